/*
 * Shows a non-cancelable dialog asking the user to accept three privacy documents. The Builder
 * collects a JSON string and an agree listener; show() is the only way to build the dialog and it
 * parses that JSON, so setData must be called first. Each document title becomes a red link in one
 * sentence, and agreeing runs the listener before dismissing.
 */
package com.chinaums.basic.miniAppDemo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.basic.R;
import com.chinaums.basic.miniAppDemo.util.ProtocolClickableSpan;

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {

        private Context mContext;
        private View.OnClickListener listener;
        /**
         * JSON text with appFPrivacyText/URL, appSPrivacyText/URL and appTPrivacyText/URL, read by
         * create.
         */
        private String data;

        public Builder(Context context) {
            mContext = context;
        }

        private PrivacyDialog create() {
            final PrivacyDialog dialog = new PrivacyDialog(mContext);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_privacy);
            final TextView tv = dialog.findViewById(R.id.tv_privacy);
            JSONObject jsonObject = JSONObject.parseObject(data);
            String appFPrivacyText = jsonObject.getString("appFPrivacyText");
            String appFPrivacyURL = jsonObject.getString("appFPrivacyURL");
            String appSPrivacyText = jsonObject.getString("appSPrivacyText");
            String appSPrivacyURL = jsonObject.getString("appSPrivacyURL");
            String appTPrivacyText = jsonObject.getString("appTPrivacyText");
            String appTPrivacyURL = jsonObject.getString("appTPrivacyURL");
            // Joining the titles into one string lets indexOf locate each: a four-character first
            // title follows the six-character prefix, spanning 6 to 10.
            String text = "已阅读并同意" + appFPrivacyText + "和" + appSPrivacyText + "以及" + appTPrivacyText;
            SpannableString message = new SpannableString(text);
            // Each title gets a colour span and a ProtocolClickableSpan with its URL over the same
            // range. indexOf finds the first occurrence, so a title that also appears earlier,
            // such as inside a previous title, gets its spans at that earlier place.
            message.setSpan(new ForegroundColorSpan(Color.parseColor("#EE0A24")), text.indexOf(appFPrivacyText), text.indexOf(appFPrivacyText) + appFPrivacyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setSpan(new ProtocolClickableSpan(mContext, appFPrivacyURL), text.indexOf(appFPrivacyText), text.indexOf(appFPrivacyText) + appFPrivacyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setSpan(new ForegroundColorSpan(Color.parseColor("#EE0A24")), text.indexOf(appSPrivacyText), text.indexOf(appSPrivacyText) + appSPrivacyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setSpan(new ProtocolClickableSpan(mContext, appSPrivacyURL), text.indexOf(appSPrivacyText), text.indexOf(appSPrivacyText) + appSPrivacyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setSpan(new ForegroundColorSpan(Color.parseColor("#EE0A24")), text.indexOf(appTPrivacyText), text.indexOf(appTPrivacyText) + appTPrivacyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setSpan(new ProtocolClickableSpan(mContext, appTPrivacyURL), text.indexOf(appTPrivacyText), text.indexOf(appTPrivacyText) + appTPrivacyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod lets the clickable spans receive taps; without it the titles are
            // only coloured.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(message);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(view -> dialog.dismiss());
            // Cancel only dismisses; agree calls the listener, if set, with the clicked view and
            // then dismisses.
            dialog.findViewById(R.id.btn_agree).setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            });
            return dialog;
        }

        public PrivacyDialog show() {
            PrivacyDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setListener(View.OnClickListener onClickListener) {
            listener = onClickListener;
            return this;
        }
    }
}
