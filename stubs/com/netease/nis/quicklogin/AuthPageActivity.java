package com.netease.nis.quicklogin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;

/**
 * Stand-in for NetEase quick login's auth page: a plain page built from the UnifyUiConfig (masked
 * number, login button, privacy check box and protocol text, the custom views); not the real
 * library. Drawables are named as in the config and looked up in the app's resources.
 */
public class AuthPageActivity extends Activity {
    CheckBox check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuickLogin quickLogin = QuickLogin.getInstance();
        quickLogin.page = this;
        UnifyUiConfig c = quickLogin.config;
        if (c.statusBarColor != null) {
            getWindow().setStatusBarColor(c.statusBarColor);
        }
        if (c.statusBarDark) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);
        if (drawable(c.backgroundImage) != 0) {
            root.setBackgroundResource(drawable(c.backgroundImage));
        }

        ImageView logo = new ImageView(this);
        logo.setImageResource(drawable(c.logoIcon) != 0 ? drawable(c.logoIcon) : getApplicationInfo().icon);
        root.addView(logo, place(c.logoWidth, c.logoHeight, c.logoTop, -1));

        TextView mask = text(quickLogin.maskNumber, c.maskColor, c.maskSize);
        mask.setTypeface(c.maskTypeface);
        root.addView(mask, place(-2, -2, c.maskTop, -1));
        TextView slogan = text("本机号码认证服务", c.sloganColor, c.sloganSize);
        root.addView(slogan, place(-2, -2, c.sloganBottom < 0 ? c.sloganTop : -1, c.sloganBottom));

        Button login = new Button(this);
        login.setText(c.loginBtnText);
        login.setTextColor(c.loginBtnTextColor);
        login.setTextSize(c.loginBtnTextSize);
        if (drawable(c.loginBtnBackground) != 0) {
            login.setBackgroundResource(drawable(c.loginBtnBackground));
        } else {
            login.setBackgroundColor(0xFF3F51B5);
        }
        root.addView(login, place(c.loginBtnWidth, c.loginBtnHeight, c.loginBtnTop, -1));

        LinearLayout privacy = new LinearLayout(this);
        if (c.privacyLayoutGravity != -1) {
            privacy.setGravity(c.privacyLayoutGravity);
        }
        check = new CheckBox(this);
        check.setChecked(c.privacyState);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(dp(c.checkBoxWidth), dp(c.checkBoxHeight));
        checkParams.gravity = c.checkBoxGravity;
        privacy.addView(check, checkParams);
        SpannableStringBuilder terms = new SpannableStringBuilder(c.privacyStart);
        protocol(terms, c.protocolText, c.protocolLink, c.protocolColor);
        if (c.protocol2Text != null) {
            terms.append(c.protocolConnect);
            protocol(terms, c.protocol2Text, c.protocol2Link, c.protocolColor);
        }
        terms.append(c.privacyEnd);
        TextView termsView = text(terms, c.privacyColor, c.privacySize);
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        if (c.privacyCenter) {
            termsView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        LinearLayout.LayoutParams termsParams = new LinearLayout.LayoutParams(0, -2, 1);
        termsParams.leftMargin = dp(c.privacyTextLeft);
        privacy.addView(termsView, termsParams);
        RelativeLayout.LayoutParams privacyParams = place(-1, -2, c.privacyTop, c.privacyTop < 0 ? c.privacyBottom : -1);
        privacyParams.leftMargin = dp(c.privacyLeft);
        privacyParams.rightMargin = dp(c.privacyRight);
        root.addView(privacy, privacyParams);

        login.setOnClickListener(v -> {
            if (check.isChecked()) {
                quickLogin.login();
            } else if (c.loginListener == null || !c.loginListener.onDisagreePrivacy(termsView, login)) {
                Toast.makeText(this, "请先阅读并勾选协议", Toast.LENGTH_SHORT).show();
            }
        });

        RelativeLayout nav = new RelativeLayout(this);
        ImageView back = new ImageView(this);
        back.setImageResource(drawable(c.navIcon) != 0 ? drawable(c.navIcon) : android.R.drawable.ic_menu_close_clear_cancel);
        back.setOnClickListener(v -> quickLogin.cancel());
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dp(c.navIconWidth), dp(c.navIconHeight));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.leftMargin = dp(12);
        nav.addView(back, backParams);
        TextView title = text("一键登录", c.navTitleColor, 17);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        nav.addView(title, titleParams);
        root.addView(nav, new RelativeLayout.LayoutParams(-1, dp(c.navHeight)));

        for (int i = 0; i < c.customViews.size(); i++) {
            View view = c.customViews.get(i);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            (c.customPositions.get(i) == 1 ? nav : root).addView(view);
            if (c.customListeners.get(i) != null) {
                int index = i;
                view.setOnClickListener(v -> c.customListeners.get(index).onClick(this, v));
            }
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        QuickLogin.getInstance().cancel();
    }

    @Override
    protected void onDestroy() {
        if (QuickLogin.getInstance().page == this) {
            QuickLogin.getInstance().page = null;
        }
        super.onDestroy();
    }

    private void protocol(SpannableStringBuilder terms, String text, String link, int color) {
        if (text == null) {
            return;
        }
        int start = terms.length();
        terms.append(text);
        terms.setSpan(new ForegroundColorSpan(color), start, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (link != null) {
            terms.setSpan(new URLSpan(link), start, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private TextView text(CharSequence value, int color, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        return view;
    }

    /** Centred horizontally, topDp from the top or else bottomDp from the bottom; sizes in dp, -1/-2 match/wrap. */
    private RelativeLayout.LayoutParams place(int widthDp, int heightDp, int topDp, int bottomDp) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthDp < 0 ? widthDp : dp(widthDp),
                heightDp < 0 ? heightDp : dp(heightDp));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (topDp >= 0) {
            params.topMargin = dp(topDp);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = dp(bottomDp);
        }
        return params;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private int drawable(String name) {
        return name == null ? 0 : getResources().getIdentifier(name, "drawable", getPackageName());
    }
}
