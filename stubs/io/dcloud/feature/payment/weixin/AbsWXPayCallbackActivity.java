package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * Stand-in for the uni-MP SDK's WeChat pay callback screen: like the sign-in one, a plain
 * replacement over the real WeChat SDK that hands WeChat's intent to onReq/onResp and closes; not
 * the real library.
 */
public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
