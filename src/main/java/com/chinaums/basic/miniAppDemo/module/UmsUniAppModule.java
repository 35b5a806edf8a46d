/*
 * Bridges native Android features to the uni-app JavaScript layer: WeChat login and mini programs,
 * unified payment, location, carrier-based quick login, and push client ID and alias binding. Each
 * JS-callable method reads its arguments from the incoming JSONObject and answers through a
 * JSCallback with a JSON string that carries respCode, respInfo and sometimes params. Some methods
 * answer at once. WeChat, mobile-login and union-login flows instead register a broadcast receiver
 * for the "JSCallback" action and pass it the caller's callback. Alipay is handled separately:
 * unifyPayPlugin sets isAliPay and callback, and onActivityResume uses them.
 */
package com.chinaums.basic.miniAppDemo.module;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.basic.MyApplication;
import com.chinaums.basic.MyBroadcastReceiver;
import com.chinaums.basic.miniAppDemo.LoginActivity;
import com.chinaums.basic.miniAppDemo.PayActivity;
import com.chinaums.common.utils.UMSLocationUtil;
import com.chinaums.common.utils.core.Utils;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.igexin.sdk.PushManager;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class UmsUniAppModule extends WXModule {
    /**
     * Set only by the Alipay branch of unifyPayPlugin and cleared by onActivityResume, so at most
     * one success reply follows each Alipay request.
     */
    private boolean isAliPay = false;
    /**
     * Created and registered on the first registerBroadcastReceiver call; later calls only rebind
     * its callback.
     */
    private MyBroadcastReceiver myReceiver;
    private Intent intent;
    /**
     * Callback kept only for the Alipay reply sent from onActivityResume; other flows hand their
     * callback to myReceiver.
     */
    private JSCallback callback;

    //注册广播
    private void registerBroadcastReceiver(JSCallback callback) {
        // The filter is built on every call but used only when the receiver is first registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("JSCallback");
        if (myReceiver == null) {
            myReceiver = new MyBroadcastReceiver();
            // 只注册一次（registerReceiver 返回的粘性广播通常为 null，不能用作判断）
            intent = mUniSDKInstance.getContext().registerReceiver(myReceiver, intentFilter);
        }
        // Runs on every call, so a newer request replaces any earlier callback that has not yet
        // received a broadcast.
        myReceiver.setCallback(callback);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The flag is cleared before invoking so a later resume does not answer again; the reply
        // is "0000" without any payment result being read here.
        if (isAliPay && callback != null) {
            isAliPay = false;
            JSONObject data = new JSONObject();
            data.put("respCode", "0000");
            callback.invoke(data.toJSONString());
        }
    }

    @Override
    public void onActivityDestroy() {
        if (myReceiver != null) {
            // Unregisters only when a receiver was created, since methods that never call
            // registerBroadcastReceiver leave it null.
            mUniSDKInstance.getContext().unregisterReceiver(myReceiver);
        }
        super.onActivityDestroy();
    }

    //微信登录授权
    @JSMethod
    public void sendLoginAuthRequest(JSONObject map, JSCallback callback) {
        // The receiver is bound before the request is sent so the callback is in place when a
        // result broadcast arrives.
        registerBroadcastReceiver(callback);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = map.getString("scope");
        req.state = map.getString("state");
        MyApplication.api.sendReq(req);
    }

    //定位
    @JSMethod
    public void queryLocation(JSONObject map, JSCallback callback) {
        // Called before the location helper is used; its return value is discarded.
        Utils.getInstance(mUniSDKInstance.getContext());
        // 传入callback
        UMSLocationUtil.getInstance().setCallback((latitude, longitude) -> {
            // Location updates are removed on the first reported position before the reply is
            // built.
            UMSLocationUtil.getInstance().removeLocationUpdatesListener();
            JSONObject data = new JSONObject();
            data.put("respCode", "0000");
            data.put("respInfo", "成功");
            JSONObject location = new JSONObject();
            location.put("latitude", latitude);
            location.put("longitude", longitude);
            data.put("params", location);
            callback.invoke(data.toJSONString());
        });
    }

    //统一支付
    @JSMethod
    public void unifyPayPlugin(JSONObject map, JSCallback callback) {
        registerBroadcastReceiver(callback);
        // payData must be present for the three supported channels, because toJSONString is called
        // on it directly and a null value would throw.
        String payChannel = map.getString("payChannel");
        JSONObject payData = map.getJSONObject("payData");
        JSONObject data = new JSONObject();
        // Channel names map to plugin codes: CHANNEL_WEIXIN to "01" and CHANNEL_ALIPAY to "02".
        if ("CHANNEL_WEIXIN".equals(payChannel)) {
            UnifyPayRequest request = new UnifyPayRequest();
            request.payChannel = "01";
            request.payData = payData.toJSONString();
            UnifyPayPlugin.getInstance(mUniSDKInstance.getContext()).sendPayRequest(request);
        } else if ("CHANNEL_ALIPAY".equals(payChannel)) {
            UnifyPayRequest request = new UnifyPayRequest();
            request.payChannel = "02";
            request.payData = payData.toJSONString();
            UnifyPayPlugin.getInstance(mUniSDKInstance.getContext()).sendPayRequest(request);
            // The Alipay reply is not routed through the broadcast receiver; these two fields let
            // onActivityResume answer when the app returns to the foreground.
            isAliPay = true;
            this.callback = callback;
        } else if ("CHANNEL_UMSPAY".equals(payChannel)) {
            // CHANNEL_UMSPAY is handed to PayActivity with the channel name and serialized payData
            // as extras.
            Intent intent = new Intent(mUniSDKInstance.getContext(), PayActivity.class);
            intent.putExtra("payChannel", payChannel);
            intent.putExtra("payData", payData.toJSONString());
            mUniSDKInstance.getContext().startActivity(intent);
        } else {
            // Unknown channels get "0001" straight away, although the receiver was already
            // registered above.
            data.put("respCode", "0001");
            data.put("respInfo", "暂不支持此支付方式");
            callback.invoke(data.toJSONString());
        }
    }

    //手机号登录授权
    @JSMethod
    public void authorizeMobileLogin(JSONObject map, JSCallback callback) {
        // LoginActivity is started without extras, unlike closeAuth and unionAppLogin, which pass
        // a "type".
        registerBroadcastReceiver(callback);
        Intent intent = new Intent(mUniSDKInstance.getContext(), LoginActivity.class);
        mUniSDKInstance.getContext().startActivity(intent);
    }

    //拉起微信小程序
    @JSMethod
    public void goToWxMini(JSONObject map, JSCallback callback) {
        registerBroadcastReceiver(callback);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = map.getString("userName");
        req.path = map.getString("path");
        String appType = map.getString("miniProgramType");
        // miniProgramType is optional and arrives as a string; for example, "2" becomes 2, while a
        // non-numeric value makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(appType)) {
            req.miniprogramType = Integer.parseInt(appType);
        }
        MyApplication.api.sendReq(req);
    }

    //拉起微信小程序
    @JSMethod
    public void launchMiniProgram(JSONObject map) {
        // Same request as goToWxMini, but no callback is taken and no receiver is registered, so
        // nothing is returned to JS.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = map.getString("userName");
        req.path = map.getString("path");
        String appType = map.getString("miniProgramType");
        if (!TextUtils.isEmpty(appType)) {
            req.miniprogramType = Integer.parseInt(appType);
        }
        MyApplication.api.sendReq(req);
    }

    //获取运营商类型
    @JSMethod
    public void getCarrier(JSONObject map, JSCallback callback) {
        JSONObject data = new JSONObject();
        data.put("respCode", "0000");
        data.put("respInfo", "成功");
        // The integer carrier type from QuickLogin is returned unchanged under params.carrierType.
        int ct = QuickLogin.getInstance().checkNetWork(mWXSDKInstance.getContext());
        JSONObject carrier = new JSONObject();
        carrier.put("carrierType", ct);
        data.put("params", carrier);
        callback.invoke(data.toJSONString());
    }

    //预获取手机号
    @JSMethod
    public void prePhoneNumber(JSONObject map, JSCallback callback) {
        // Shared by both listener methods and filled only when the prefetch finishes. On success
        // only the code and message are sent back, not the token or the number.
        JSONObject data = new JSONObject();
        QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                data.put("respCode", "0000");
                data.put("respInfo", "成功");
                callback.invoke(data.toJSONString());
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                data.put("respCode", "0001");
                data.put("respInfo", msg);
                callback.invoke(data.toJSONString());
            }
        });
    }

    //关闭认证界面
    @JSMethod
    public void closeAuth(JSONObject map, JSCallback callback) {
        // Starts LoginActivity with type "close" and replies success at once, without waiting for
        // that activity.
        Intent intent = new Intent(mUniSDKInstance.getContext(), LoginActivity.class);
        intent.putExtra("type", "close");
        mUniSDKInstance.getContext().startActivity(intent);
        JSONObject data = new JSONObject();
        data.put("respCode", "0000");
        data.put("respInfo", "成功");
        callback.invoke(data.toJSONString());
    }

    //联合登录
    @JSMethod
    public void unionAppLogin(JSONObject map, JSCallback callback) {
        registerBroadcastReceiver(callback);
        Intent intent = new Intent(mUniSDKInstance.getContext(), LoginActivity.class);
        // The whole argument map is forwarded as a JSON string under the "data" extra.
        intent.putExtra("type", "union");
        intent.putExtra("data", map.toJSONString());
        mUniSDKInstance.getContext().startActivity(intent);
    }

    //获取推送cid
    @JSMethod
    public void notifyCid(JSONObject map, JSCallback callback) {
        JSONObject data = new JSONObject();
        data.put("respCode", "0000");
        data.put("respInfo", "成功");
        JSONObject cid = new JSONObject();
        // The client ID returned by PushManager at call time is placed under params.cid.
        cid.put("cid", PushManager.getInstance().getClientid(mUniSDKInstance.getContext()));
        data.put("params", cid);
        callback.invoke(data.toJSONString());
    }

    //绑定别名
    @JSMethod
    public void notifyBindAlias(JSONObject map, JSCallback callback) {
        // Reads the "bindAlias" key and replies success right after the call, without waiting for
        // the bind outcome.
        PushManager.getInstance().bindAlias(mUniSDKInstance.getContext(), map.getString("bindAlias"));
        JSONObject data = new JSONObject();
        data.put("respCode", "0000");
        data.put("respInfo", "成功");
        callback.invoke(data.toJSONString());
    }

    //解绑别名
    @JSMethod
    public void notifyUnbindAlias(JSONObject map, JSCallback callback) {
        // Reads the "alias" key, which differs from the key used by notifyBindAlias, and passes
        // true as the third argument.
        PushManager.getInstance().unBindAlias(mUniSDKInstance.getContext(), map.getString("alias"), true);
        JSONObject data = new JSONObject();
        data.put("respCode", "0000");
        data.put("respInfo", "成功");
        callback.invoke(data.toJSONString());
    }
}
