package com.netease.nis.quicklogin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.UUID;

/**
 * Stand-in for NetEase quick login, a sign-in service: a plain replacement with no server that
 * signs in with the number the device reports (TelephonyManager), shows it masked on a plain auth
 * page (AuthPageActivity) and hands out random tokens; not the real library.
 */
public class QuickLogin {
    private static final QuickLogin INSTANCE = new QuickLogin();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String ydToken;
    UnifyUiConfig config = new UnifyUiConfig.Builder().build(null);
    String maskNumber;
    QuickLoginTokenListener tokenListener;
    AuthPageActivity page;

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        this.config = config;
    }

    /** Succeeds with the masked number when the device reports its phone number, else fails. */
    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String token = UUID.randomUUID().toString();
        String number = phoneNumber();
        handler.post(() -> {
            ydToken = token;
            maskNumber = number.length() < 7 ? null : number.substring(0, 3) + "****" + number.substring(number.length() - 4);
            if (maskNumber == null) {
                listener.onGetMobileNumberError(token, "未能获取本机号码");
            } else {
                listener.onGetMobileNumberSuccess(token, maskNumber);
            }
        });
    }

    /** Opens the auth page for the prefetched number; its login, back and close reach the listener. */
    public void onePass(QuickLoginTokenListener listener) {
        if (maskNumber == null) {
            handler.post(() -> listener.onGetTokenError(ydToken, "请先预取号"));
            return;
        }
        tokenListener = listener;
        context.startActivity(new Intent(context, AuthPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Login with the privacy box ticked: a token while the device still reports its number. */
    void login() {
        String number = phoneNumber();
        maskNumber = null;
        quitActivity();
        if (number.length() < 7) {
            tokenListener.onGetTokenError(ydToken, "本机号码已不可用");
        } else {
            tokenListener.onGetTokenSuccess(ydToken, UUID.randomUUID().toString());
        }
    }

    /** Back on the auth page: click event 3, then onCancelGetToken. */
    void cancel() {
        quitActivity();
        if (config.clickEventListener != null) {
            config.clickEventListener.onClick(3, null);
        }
        tokenListener.onCancelGetToken();
    }

    public void setPrivacyState(boolean checked) {
        if (page != null) {
            page.check.setChecked(checked);
        }
    }

    public void quitActivity() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    /** Operator of the SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or another. */
    public int checkNetWork(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        switch (operator == null ? "" : operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /** The device's number, digits only and without a country prefix; "" when it reports none. */
    private String phoneNumber() {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            number = number == null ? "" : number.replaceAll("\\D", "");
            return number.length() > 11 ? number.substring(number.length() - 11) : number;
        } catch (SecurityException e) {
            return "";
        }
    }
}
