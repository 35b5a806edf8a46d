package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.netease.nis.quicklogin.listener.CustomViewListener;
import com.netease.nis.quicklogin.listener.LoginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for NetEase quick login's auth page style: a plain replacement that holds what the
 * Builder is given for the plain auth page (AuthPageActivity); not the real library. Sizes and
 * offsets are dp, text sizes sp, -1 or null means unset.
 */
public class UnifyUiConfig {
    public Integer statusBarColor;
    public int navHeight = 45, navIconWidth = 24, navIconHeight = 24, navTitleColor = 0xFF262626;
    public boolean statusBarDark, privacyState, privacyCenter;
    public String navIcon, logoIcon, loginBtnBackground, backgroundImage, loginBtnText = "本机号码一键登录";
    public int logoWidth = 70, logoHeight = 70, logoTop = 40, maskColor = 0xFF000000, maskSize = 24, maskTop = 120;
    public Typeface maskTypeface;
    public int sloganSize = 12, sloganColor = 0xFF8C8C8C, sloganTop = 160, sloganBottom = -1;
    public int loginBtnTextSize = 15, loginBtnTextColor = 0xFFFFFFFF, loginBtnWidth = 240, loginBtnHeight = 45, loginBtnTop = 220;
    public int privacyColor = 0xFF8C8C8C, protocolColor = 0xFF3F51B5, privacySize = 12, privacyTop = -1, privacyBottom = 24;
    public int privacyLeft, privacyRight, privacyTextLeft, checkBoxGravity = -1, privacyLayoutGravity = -1, checkBoxWidth = 16, checkBoxHeight = 16;
    public String privacyStart = "登录即同意", protocolText, protocolLink, protocol2Text, protocol2Link, protocolConnect = "和", privacyEnd = "";
    public final List<View> customViews = new ArrayList<>();
    public final List<Integer> customPositions = new ArrayList<>();
    public final List<CustomViewListener> customListeners = new ArrayList<>();
    public LoginListener loginListener;
    public ClickEventListener clickEventListener;

    public static class Builder {
        private final UnifyUiConfig c = new UnifyUiConfig();

        public Builder setStatusBarColor(int color) { c.statusBarColor = color; return this; }
        public Builder setStatusBarDarkColor(boolean dark) { c.statusBarDark = dark; return this; }
        public Builder setNavigationHeight(int dp) { c.navHeight = dp; return this; }
        public Builder setNavigationIcon(String drawableName) { c.navIcon = drawableName; return this; }
        public Builder setNavigationBackIconWidth(int dp) { c.navIconWidth = dp; return this; }
        public Builder setNavigationBackIconHeight(int dp) { c.navIconHeight = dp; return this; }
        public Builder setNavigationTitleColor(int color) { c.navTitleColor = color; return this; }
        public Builder setLogoIconName(String drawableName) { c.logoIcon = drawableName; return this; }
        public Builder setLogoWidth(int dp) { c.logoWidth = dp; return this; }
        public Builder setLogoHeight(int dp) { c.logoHeight = dp; return this; }
        public Builder setLogoTopYOffset(int dp) { c.logoTop = dp; return this; }
        public Builder setMaskNumberColor(int color) { c.maskColor = color; return this; }
        public Builder setMaskNumberSize(int sp) { c.maskSize = sp; return this; }
        public Builder setMaskNumberTypeface(Typeface typeface) { c.maskTypeface = typeface; return this; }
        public Builder setMaskNumberTopYOffset(int dp) { c.maskTop = dp; return this; }
        public Builder setSloganSize(int sp) { c.sloganSize = sp; return this; }
        public Builder setSloganColor(int color) { c.sloganColor = color; return this; }
        public Builder setSloganTopYOffset(int dp) { c.sloganTop = dp; return this; }
        public Builder setSloganBottomYOffset(int dp) { c.sloganBottom = dp; return this; }
        public Builder setLoginBtnText(String text) { c.loginBtnText = text; return this; }
        public Builder setLoginBtnTextSize(int sp) { c.loginBtnTextSize = sp; return this; }
        public Builder setLoginBtnTextColor(int color) { c.loginBtnTextColor = color; return this; }
        public Builder setLoginBtnWidth(int dp) { c.loginBtnWidth = dp; return this; }
        public Builder setLoginBtnHeight(int dp) { c.loginBtnHeight = dp; return this; }
        public Builder setLoginBtnBackgroundRes(String drawableName) { c.loginBtnBackground = drawableName; return this; }
        public Builder setLoginBtnTopYOffset(int dp) { c.loginBtnTop = dp; return this; }
        public Builder setPrivacyTextColor(int color) { c.privacyColor = color; return this; }
        public Builder setPrivacyProtocolColor(int color) { c.protocolColor = color; return this; }
        public Builder setPrivacySize(int sp) { c.privacySize = sp; return this; }
        public Builder setPrivacyTopYOffset(int dp) { c.privacyTop = dp; return this; }
        public Builder setPrivacyBottomYOffset(int dp) { c.privacyBottom = dp; return this; }
        public Builder setPrivacyMarginLeft(int dp) { c.privacyLeft = dp; return this; }
        public Builder setPrivacyMarginRight(int dp) { c.privacyRight = dp; return this; }
        public Builder setPrivacyTextMarginLeft(int dp) { c.privacyTextLeft = dp; return this; }
        public Builder setCheckBoxGravity(int gravity) { c.checkBoxGravity = gravity; return this; }
        public Builder setPrivacyCheckBoxWidth(int dp) { c.checkBoxWidth = dp; return this; }
        public Builder setPrivacyCheckBoxHeight(int dp) { c.checkBoxHeight = dp; return this; }
        public Builder setPrivacyState(boolean checked) { c.privacyState = checked; return this; }
        public Builder setPrivacyTextGravityCenter(boolean center) { c.privacyCenter = center; return this; }
        public Builder setPrivacyTextLayoutGravity(int gravity) { c.privacyLayoutGravity = gravity; return this; }
        public Builder setPrivacyTextStart(String text) { c.privacyStart = text; return this; }
        public Builder setProtocolText(String text) { c.protocolText = text; return this; }
        public Builder setProtocolLink(String url) { c.protocolLink = url; return this; }
        public Builder setProtocol2Text(String text) { c.protocol2Text = text; return this; }
        public Builder setProtocol2Link(String url) { c.protocol2Link = url; return this; }
        public Builder setProtocolConnect(String text) { c.protocolConnect = text; return this; }
        public Builder setPrivacyTextEnd(String text) { c.privacyEnd = text; return this; }
        public Builder setBackgroundImage(String drawableName) { c.backgroundImage = drawableName; return this; }

        /** Accepted; the plain page shows no operator protocols of its own, so hides nothing. */
        public Builder setHidePrivacySmh(boolean hide) { return this; }

        /** Accepted; protocol links open in the device's browser, which has its own title bar. */
        public Builder setProtocolPageNavTitle(String mobile, String unicom, String telecom) { return this; }

        /** Accepted; see setProtocolPageNavTitle. */
        public Builder setProtocolPageNavColor(int color) { return this; }

        /** Accepted; the plain page gets its token at once, with no loading to show. */
        public Builder setLoadingVisible(boolean visible) { return this; }

        /** positionType 1 puts the view in the navigation bar, any other value on the page body. */
        public Builder addCustomView(View view, String viewId, int positionType, CustomViewListener listener) {
            c.customViews.add(view);
            c.customPositions.add(positionType);
            c.customListeners.add(listener);
            return this;
        }

        public Builder setLoginListener(LoginListener listener) { c.loginListener = listener; return this; }
        public Builder setClickEventListener(ClickEventListener listener) { c.clickEventListener = listener; return this; }

        public UnifyUiConfig build(Context context) {
            return c;
        }
    }
}
