/*
 * Supplies BaseDialog with a text message dialog: the title and message come from the constructor
 * arguments, the message is shown as a centered 16sp TextView, and the buttons are the BtnItems
 * passed in. When no left button is given, a center button with white text labeled 确定 that only
 * dismisses replaces any center button. The shortest constructors therefore give a message with a
 * single confirm button.
 */
package com.chinaums.ui_utils.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chinaums.ui_utils.R;

public class DefaultDialog extends BaseDialog {

    private String title;
    private String msg; // 中间内容
    private BtnItem leftBtnItem;
    private BtnItem centerBtnItem;
    private BtnItem rightBtnItem;
    private Context context;

    public DefaultDialog(Context context, String msg) {
        this(context, null, msg);
    }

    public DefaultDialog(Context context, String title, String msg) {
        this(context, title, msg, null, null);
    }

    public DefaultDialog(Context context, String title, String msg, BtnItem leftBtnItem, BtnItem rightBtnItem) {
        this(context, title, msg, leftBtnItem, null, rightBtnItem);
    }

    public DefaultDialog(Context context, String title, String msg, BtnItem leftBtnItem, BtnItem centerBtnItem,
                         BtnItem rightBtnItem) {
        super(context);
        this.context = context;
        this.title = title;
        this.msg = msg;
        // For example, new DefaultDialog(ctx, "msg") passes a null left button, so only this
        // default center button shows; a caller's center button is kept only when a left one is
        // also given.
        if (leftBtnItem == null) {
            this.centerBtnItem = new BtnItem("确定", () -> this.dismiss());
            this.centerBtnItem.setColor(context.getResources().getColor(R.color.umswhite));
            this.centerBtnItem.setBgSrc(context.getResources().getDrawable(R.drawable.bg_btn_center));
        } else {
            this.centerBtnItem = centerBtnItem;
        }
        this.leftBtnItem = leftBtnItem;
        this.rightBtnItem = rightBtnItem;
    }

    @Override
    public boolean isCanCancel() {
        return false;
    }

    @Override
    public BtnItem getLeftBtn() {
        return this.leftBtnItem;
    }

    @Override
    public BtnItem getCenterBtn() {
        return this.centerBtnItem;
    }

    @Override
    public BtnItem getRightBtn() {
        return this.rightBtnItem;
    }

    @Override
    public View getShowContent() {
        // A new TextView is built from the stored context on each call.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(R.color.gray_text_title));
        textView.setText(msg);
        return textView;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
