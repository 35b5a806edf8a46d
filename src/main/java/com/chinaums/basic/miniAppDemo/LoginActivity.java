/*
 * Runs the quick-login SDK's one-tap phone login on behalf of a mini app and reports the outcome
 * back as JSON. onCreate reads the intent's "type": "close" shuts the SDK's auth page and ends,
 * "union" builds a custom auth page from the JSON in the "data" extra, and any other type uses a
 * fixed default page. For both of the last two, it then prefetches the mobile number and, on
 * success, requests a token through onePass. Results go out through invoke as a package-local
 * "JSCallback" broadcast, and reOpen brings back the mini app named in MyApplication.uniMPName.
 */
package com.chinaums.basic.miniAppDemo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.MyApplication;
import com.chinaums.basic.R;
import com.chinaums.common.utils.UMSScreenUtil;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.dcloud.feature.sdk.DCUniMPSDK;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A missing type is null; equals is called on the literal, so null simply falls through to
        // the default page.
        String type = getIntent().getStringExtra("type");
        if ("close".equals(type)) {
            // quitActivity closes the SDK's page, and this activity finishes before any UI config
            // or prefetch runs.
            QuickLogin.getInstance().quitActivity();
            finish();
            return;
        }
        if ("union".equals(type)) {
            String dataStr = getIntent().getStringExtra("data");
            // Parsed once; the WeChat click handler below captures this object and reads scope and
            // state from it.
            JSONObject paramsJson = JSONObject.parseObject(dataStr);
            String privacyText = paramsJson.getString("appPrivacyText");
            // Text before the first 《 and after the last 》 frames the protocol names, which come
            // from appFPrivacyText and appSPrivacyText. For "我已阅读并同意《A》《B》" the start is "我已阅读并同意"
            // and the end is empty. With no 《 at all, the whole text is the start.
            int protocolStart = privacyText.indexOf("《");
            String privacyTextStart = protocolStart < 0 ? privacyText : privacyText.substring(0, protocolStart);
            // lastIndexOf("》") + 1 starts just past the last 》. If the text has a 《 but no 》,
            // lastIndexOf is -1, so the end becomes the whole text.
            String privacyTextEnd = protocolStart < 0 ? "" : privacyText.substring(privacyText.lastIndexOf("》") + 1);

            TextView tvCode = new TextView(this);
            tvCode.setText("未注册的手机号验证后自动创建示例账号");
            tvCode.setTextSize(11);
            tvCode.setTextColor(Color.parseColor("#8C8C8C"));
            RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Custom views use top margins converted from dp to px, which keeps them on the same
            // dp scale as the builder offsets: 205 lies between the masked number at 163 and the
            // privacy bar at 250.
            codeParams.setMargins(0, UMSScreenUtil.dp2px(205), 0, 0);
            codeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            codeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            tvCode.setLayoutParams(codeParams);

            Button btnOtherPhone = new Button(this);
            btnOtherPhone.setBackgroundResource(R.drawable.bg_login_other_phone);
            btnOtherPhone.setText("其他手机号码登录");
            btnOtherPhone.setTextSize(16);
            btnOtherPhone.setTextColor(Color.parseColor("#262626"));
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(UMSScreenUtil.dp2px(280), UMSScreenUtil.dp2px(45));
            // 418 = login button offset 366 + height 45 + 7, so this 280 by 45 button sits just
            // under the SDK's login button at the same size.
            btnParams.setMargins(0, UMSScreenUtil.dp2px(418), 0, 0);
            btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            btnOtherPhone.setLayoutParams(btnParams);

            TextView tvWeChat = new TextView(this);
            tvWeChat.setText("微信一键登录");
            tvWeChat.setTextSize(12);
            tvWeChat.setTextColor(Color.parseColor("#3D3D3D"));
            // The WeChat icon is drawn above the text, with 8 dp between them.
            tvWeChat.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.wechat), null, null);
            tvWeChat.setCompoundDrawablePadding(UMSScreenUtil.dp2px(8));
            RelativeLayout.LayoutParams wechatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The view is anchored to the bottom with a 70 dp margin, higher than the slogan's 35
            // dp bottom offset.
            wechatParams.setMargins(0, 0, 0, UMSScreenUtil.dp2px(70));
            wechatParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            wechatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tvWeChat.setLayoutParams(wechatParams);

            // The privacy line is built as start text, first protocol, "以及", second protocol, end
            // text; the start and end come from the split above, and the protocol names and links
            // come from the data JSON.
            UnifyUiConfig uiConfig = new UnifyUiConfig.Builder().setStatusBarDarkColor(true) //状态栏亮暗色
                    .setStatusBarColor(Color.TRANSPARENT)  //状态栏颜色
                    .setNavigationHeight(45)
                    .setNavigationIcon("login_close")
                    .setNavigationBackIconWidth(24)
                    .setNavigationBackIconHeight(24)
                    .setNavigationTitleColor(Color.TRANSPARENT)
                    //设置APP的logo
                    .setLogoIconName("logo_login") //设置logo的图标名字
                    .setLogoWidth(120) //设置logo宽（dp）
                    .setLogoHeight(120) //设置logo高（dp）
                    .setLogoTopYOffset(43) //设置logo距离屏幕顶部的高度（dp）
                    //手机号
                    .setMaskNumberColor(Color.parseColor("#262626")) //设置脱敏手机号字体颜色
                    .setMaskNumberSize(32) //设置脱敏手机号字体大小
                    .setMaskNumberTopYOffset(163) //设置脱敏手机号距离屏幕顶部的高度（dp）
                    .setSloganSize(11) //设置slogan的字体大小
                    .setSloganColor(Color.parseColor("#8C8C8C")) //设置slogan字体颜色
                    .setSloganBottomYOffset(35) //设置slogan距离屏幕底部的高度（dp）
                    //登录按钮
                    .setLoginBtnTextSize(16) //设置登录按钮的字体大小（dp）
                    .setLoginBtnTextColor(Color.WHITE) //设置登录按钮的字体颜色
                    .setLoginBtnWidth(280) //设置登录按钮的宽度（dp）
                    .setLoginBtnHeight(45) //设置登录按钮的高度（dp）
                    .setLoginBtnBackgroundRes("login_auth_bt") //设置登录按钮的背景
                    .setLoginBtnTopYOffset(366)
                    .setPrivacyTextColor(Color.parseColor("#8C8C8C")) //设置隐私条款(协议)文字颜色
                    .setPrivacyProtocolColor(Color.parseColor("#EE0A24")) //设置隐私条款(协议)高亮文本颜色
                    .setPrivacySize(12) //设置隐私条款(协议)栏的字体大小（dp）
                    .setPrivacyTopYOffset(250)
                    .setPrivacyMarginLeft(48) //设置隐私条款(协议)栏距离屏幕左边的距离（dp）
                    .setPrivacyMarginRight(48) //设置隐私条款(协议)栏距离屏幕右边的距离（dp）
                    .setPrivacyTextMarginLeft(4)  //设置CheckBox后隐私文字距离CheckBox的距离（dp）
                    .setCheckBoxGravity(Gravity.TOP)  //设置CheckBox的摆放位置(Gravity值)
                    .setPrivacyCheckBoxWidth(12)  //设置CheckBox的宽(dp)
                    .setPrivacyCheckBoxHeight(12) //设置CheckBox的高(dp)
                    .setPrivacyState(false) //设置隐私是否默认勾选
                    .setPrivacyTextStart(privacyTextStart)
                    .setProtocolText(paramsJson.getString("appFPrivacyText"))
                    .setProtocolLink(paramsJson.getString("appFPrivacyURL"))
                    .setProtocol2Text(paramsJson.getString("appSPrivacyText")) //设置隐私开发者自定义协议
                    .setProtocol2Link(paramsJson.getString("appSPrivacyURL")) //设置隐私开发者自定义协议跳转连接
                    .setProtocolConnect("以及")
                    .setPrivacyTextEnd(privacyTextEnd)
                    .setBackgroundImage("login_bg")
                    .addCustomView(tvCode, "hint_tv", 0, null)
                    .addCustomView(btnOtherPhone, "other_phone_login_btn", 0,
                            (context, view) -> {
                                // Closes the auth page, reports respCode 0000 with params.type
                                // "phone", and reopens the mini app, which also finishes this
                                // activity.
                                QuickLogin.getInstance().quitActivity();
                                JSONObject result = new JSONObject();
                                result.put("respCode", "0000");
                                result.put("respInfo", "成功");
                                JSONObject params = new JSONObject();
                                params.put("type", "phone");
                                result.put("params", params);
                                invoke(result.toJSONString());
                                reOpen();
                            })
                    .addCustomView(tvWeChat, "wechat_tv", 0,
                            (context, view) -> {
                                // The WeChat authorization request takes scope and state from the
                                // data JSON and is sent through MyApplication.api. This path
                                // finishes without sending a broadcast.
                                SendAuth.Req req = new SendAuth.Req();
                                req.scope = paramsJson.getString("scope");
                                req.state = paramsJson.getString("state");
                                MyApplication.api.sendReq(req);
                                finish();
                            }
                    )
                    .setLoginListener(new LoginListener() {
                        @Override
                        public boolean onDisagreePrivacy(TextView view, Button button) {
                            // Runs when login is tapped while the privacy box is unchecked. If the
                            // user agrees in the dialog, the state is set to checked before
                            // performClick, so the repeated click passes the privacy check and
                            // login goes ahead.
                            new PrivacyDialog.Builder(button.getContext())
                                    .setData(getIntent().getStringExtra("data"))
                                    .setListener(v -> {
                                        QuickLogin.getInstance().setPrivacyState(true);
                                        button.performClick();
                                    })
                                    .show();
                            return true;
                        }
                    })
                    .setClickEventListener((eventType, data) -> {
                        // 3：用户取消登录
                        if (eventType == 3) {
                            // A cancel is reported as success with params.type "cancel", and then
                            // the mini app is reopened.
                            JSONObject result = new JSONObject();
                            result.put("respCode", "0000");
                            result.put("respInfo", "成功");
                            JSONObject params = new JSONObject();
                            params.put("type", "cancel");
                            result.put("params", params);
                            invoke(result.toJSONString());
                            reOpen();
                        }
                    })
                    .build(this);
            QuickLogin.getInstance().setUnifyUiConfig(uiConfig);
        } else {
            // The default page, used for any type other than "union" or "close", has fixed texts
            // and a single protocol.
            UnifyUiConfig regularUnifyUiConfig = new UnifyUiConfig.Builder()
                    .setStatusBarColor(Color.parseColor("#ffffff"))
                    .setStatusBarDarkColor(true)
                    .setLogoWidth(200)  //dp
                    .setLogoHeight(70) //dp
                    .setLogoTopYOffset(90)  //dp
                    .setMaskNumberColor(Color.BLACK)
                    .setMaskNumberSize(25)
                    .setMaskNumberTypeface(Typeface.SERIF)
                    .setMaskNumberTopYOffset(190) //dp
                    .setSloganSize(13)
                    .setSloganColor(Color.parseColor("#9A9A9A"))
                    .setSloganTopYOffset(240) //dp
                    .setLoginBtnText("易盾一键登录")
                    .setLoginBtnTextColor(Color.WHITE)
                    .setLoginBtnWidth(240)
                    .setLoginBtnHeight(45)
                    .setLoginBtnTextSize(15)
                    .setLoginBtnTopYOffset(280) //dp
                    .setPrivacyTextStart("我已阅读并同意")
                    .setProtocolText("用户协议")
                    .setProtocolLink("https://www.baidu.com")
                    .setPrivacyTextEnd("")
                    .setPrivacyTextColor(Color.parseColor("#292929"))
                    .setPrivacyProtocolColor(Color.parseColor("#3F51B5"))
                    .setPrivacySize(13)
                    .setPrivacyBottomYOffset(24)     //dp
                    .setPrivacyMarginLeft(40)        //距离屏幕左边的距离（dp）
                    .setPrivacyMarginRight(40)       //距离屏幕右边的距离（dp）
                    .setPrivacyTextMarginLeft(8)  // CheckBox后隐私文字距离CheckBox的距离（dp）
                    .setCheckBoxGravity(Gravity.TOP)  //CheckBox的摆放位置(Gravity值)
                    .setPrivacyTextGravityCenter(true)   //隐私条款（协议）文字是否居中显示
                    .setPrivacyTextLayoutGravity(Gravity.CENTER) //隐私栏布局容器的对齐方式（Gravity值）
                    .setPrivacyCheckBoxWidth(20)  //CheckBox的宽(dp)
                    .setPrivacyCheckBoxHeight(20) //CheckBox的高(dp)
                    .setHidePrivacySmh(true) //隐藏三网升起隐私栏
                    .setProtocolPageNavTitle("移动服务及隐私协议", "联通服务及隐私协议", "电信服务及隐私协议")
                    .setProtocolPageNavColor(Color.parseColor("#FFFFFF"))
                    .setLoadingVisible(true)
                    .build(this);
            QuickLogin.getInstance().setUnifyUiConfig(regularUnifyUiConfig);
        }
        // One JSON object is shared by every callback below, and each path fills respCode and
        // respInfo before calling invoke: 0000 is success, 0001 is a failed number prefetch, and
        // 0002 is a failed token request, with the SDK message as respInfo.
        JSONObject data = new JSONObject();
        QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                // onePass starts only after the number prefetch succeeds, and it uses the auth
                // page configured above.
                QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
                    @Override
                    public void onGetTokenSuccess(String YDToken, String accessCode) {
                        // Success carries the token and the access code under params.type
                        // "onepass"; unlike the cancel paths, this one finishes without reopening
                        // the mini app.
                        data.put("respCode", "0000");
                        data.put("respInfo", "成功");
                        JSONObject params = new JSONObject();
                        params.put("type", "onepass");
                        params.put("token", YDToken);
                        params.put("accessToken", accessCode);
                        data.put("params", params);
                        invoke(data.toJSONString());
                        finish();
                    }

                    @Override
                    public void onGetTokenError(String YDToken, String msg) {
                        // A token failure sends no params and finishes without reopening the mini
                        // app.
                        data.put("respCode", "0002");
                        data.put("respInfo", msg);
                        invoke(data.toJSONString());
                        finish();
                    }

                    /**
                     * 授权页被关闭时回调，重新打开小程序
                     */
                    @Override
                    public void onCancelGetToken() {
                        super.onCancelGetToken();
                        reOpen();
                    }
                });
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                // A prefetch failure never reaches onePass, so no auth page appears; the error is
                // reported and the activity ends.
                data.put("respCode", "0001");
                data.put("respInfo", msg);
                invoke(data.toJSONString());
                finish();
            }
        });
    }

    /**
     * Reopens the mini app last recorded by the list screen, then finishes. An open failure is
     * rethrown unchecked, so finish is skipped and the exception leaves the calling callback.
     */
    private void reOpen() {
        try {
            DCUniMPSDK.getInstance().openUniMP(this, MyApplication.uniMPName);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        finish();
    }

    /**
     * Sends the JSON with action "JSCallback" in extra "data"; setPackage limits delivery to
     * receivers inside this app.
     */
    private void invoke(String data) {
        Intent intent = new Intent("JSCallback");
        intent.putExtra("data", data);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
