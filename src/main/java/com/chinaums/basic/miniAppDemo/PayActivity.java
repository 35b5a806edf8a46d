/*
 * Returns payment results to the mini app as JSON broadcasts. With payChannel CHANNEL_UMSPAY it
 * reads tn from the payData extra and starts the UnionPay control, whose result arrives in
 * onActivityResult; on any other launch it reads errCode and errStr from the intent's data URI.
 * Each path ends with one JSCallback broadcast carrying respCode and respInfo in its data extra,
 * then finishes.
 */
package com.chinaums.basic.miniAppDemo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.MyApplication;
import com.chinaums.basic.R;
import com.unionpay.UPPayAssistEx;

public class PayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        if ("CHANNEL_UMSPAY".equals(getIntent().getStringExtra("payChannel"))) {
            startPay();
        } else {
            // 回传支付结果
            getAlipayResponse();
        }
    }

    private void getAlipayResponse() {
        JSONObject jsonObject = new JSONObject();

        if (getIntent() != null) {
            try {
                // Without a data URI, getQueryParameter throws and the catch reports respCode 9999
                // with the exception message.
                Uri uri = getIntent().getData();//是获取Intent携带的data。其中包括uri和所有参数

                String code = uri.getQueryParameter("errCode");
                String desc = uri.getQueryParameter("errStr");
                jsonObject.put("respCode", code);
                jsonObject.put("respInfo", desc);
            } catch (Exception e) {
                e.getStackTrace();
                jsonObject.put("respCode", "9999");
                jsonObject.put("respInfo", e.getMessage());
            }

        } else {
            jsonObject.put("respCode", "0002");
            jsonObject.put("respInfo", "支付失败");
        }
        invoke(jsonObject.toJSONString());
        finish();
    }

    /**
     * A JSON parse error is reported as 0002 and the activity finishes without paying; otherwise
     * the control starts with the tn and "00" passed as the environment argument.
     */
    private void startPay() {
        String tn = "";
        try {
            JSONObject data = JSON.parseObject(getIntent().getStringExtra("payData"));
            tn = data.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("respCode", "0002");
            jsonObject.put("respInfo", "支付失败");
            invoke(jsonObject.toJSONString());
            finish();
            return;
        }
        // 调用银联支付控件进行支付，最后一个参数为支付环境
        UPPayAssistEx.startPay(MyApplication.getAppContext(), null, null, tn, "00");
    }

    private void invoke(String result) {
        Intent intent = new Intent("JSCallback");
        intent.putExtra("data", result);
        sendBroadcast(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSONObject jsonObject = new JSONObject();
        // A missing result intent is reported as failure 0002; otherwise pay_result is passed
        // through under respCode 0000, whatever its value.
        if (data == null) {
            jsonObject.put("respCode", "0002");
            jsonObject.put("respInfo", "支付失败");
            invoke(jsonObject.toJSONString());
            finish();
            return;
        }
        /*
         * 银联支付结果在此处返回
         */
        String result = data.getExtras().getString("pay_result");
        jsonObject.put("respCode", "0000");
        jsonObject.put("respInfo", result);
        invoke(jsonObject.toJSONString());
        finish();
    }
}
