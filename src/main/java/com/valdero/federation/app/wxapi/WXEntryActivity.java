/*
 * Takes responses from the WeChat SDK and rebroadcasts them inside the app as a "JSCallback"
 * intent that carries a JSON string under "data". Mini-program launch results are passed to the
 * pay plugin's listener and then serialized whole. Login responses are reduced to respCode and
 * respInfo, with the auth code under params on success. Every response then goes on to the base
 * class.
 */
package com.valdero.federation.app.wxapi;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 微信回调事件
 */
public class WXEntryActivity extends AbsWXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            UnifyPayPlugin.getInstance(this).getWXListener().onResponse(this, resp);
            invoke(JSON.toJSONString(resp));
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;

            JSONObject json = new JSONObject();
            // On success the result looks like
            // {"respCode":"0000","respInfo":…,"params":{"type":"wechat","code":<auth code>}}. On
            // failure respCode holds the numeric SDK error code and respInfo holds its error
            // string.
            if (auth.errCode == BaseResp.ErrCode.ERR_OK) {
                json.put("respCode", "0000");
                json.put("respInfo", "微信登录成功");

                JSONObject params = new JSONObject();
                params.put("type", "wechat");
                params.put("code", auth.code);
                json.put("params", params);
            } else {
                json.put("respCode", auth.errCode);
                json.put("respInfo", auth.errStr);
            }

            invoke(json.toJSONString());
        }else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) { // 打开小程序
            invoke(JSON.toJSONString(resp));
        }

        // Runs after any broadcast for every response type, including types that none of the
        // branches above match.
        super.onResp(resp);
    }

    private void invoke(String data) {
        Intent intent = new Intent("JSCallback");
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("data", data);
        sendBroadcast(intent);
    }
}
