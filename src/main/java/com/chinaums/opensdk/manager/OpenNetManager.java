/*
 * Keeps the open-platform client configuration as one shared object. A Builder collects a context,
 * clientId, pkExp, pkMod and optional settings, init validates the required ones, and the
 * resulting constructor installs itself as the getInstance singleton. Getters fill gaps with
 * defaults: an environment-based platform URL, a fixed client type, app version and name read
 * through AppUtils, and lazily created OpenNetDefaultImpl widgets. The user agent is built once at
 * construction from those getters, so it reflects the settings as they were when init ran.
 */
package com.chinaums.opensdk.manager;

import android.content.Context;

import com.chinaums.opensdk.cons.OpenEnv;
import com.chinaums.opensdk.net.ILoadingWidget;
import com.chinaums.opensdk.net.IProcessLoginTimeout;
import com.chinaums.opensdk.net.IProcessSessionInvalid;
import com.chinaums.opensdk.net.IProcessUserInvalid;
import com.chinaums.opensdk.net.IToast;
import com.chinaums.opensdk.net.OpenNetDefaultImpl;
import com.chinaums.opensdk.net.action.model.ExternalSession;
import com.chinaums.opensdk.util.AppUtils;
import com.chinaums.opensdk.util.UmsLog;
import com.chinaums.opensdk.util.UmsStringUtils;

public class OpenNetManager {

    private Context context;
    private ILoadingWidget dialogWidget;
    private IToast toastView;
    private String openPlatformUrl;
    private String pkMod;
    private String pkExp;
    private String clientId;
    private String clientType;
    private String clientVersion;
    private String appName;
    private ExternalSession externalSession;
    /**
     * Defaults to false unless the Builder sets it, and is only stored and exposed here.
     */
    private boolean sessionTimeOutSelfProcess;
    /**
     * Set once during Builder-based construction, and stays null on a manager made by the
     * no-argument constructor.
     */
    private String userAgent;
    private IProcessUserInvalid processUserInvalid;
    private IProcessSessionInvalid processSessionInvalid;
    private IProcessLoginTimeout processLoginTimeout;

    /**
     * Replaced by every Builder init, so callers holding an earlier reference keep the old
     * configuration.
     */
    private static OpenNetManager instance;

    /**
     * Before any init, this creates a bare manager whose getters fall back to defaults.
     * getClientVersion and getAppName then pass a null context to AppUtils.
     */
    public static synchronized OpenNetManager getInstance() {
        if (instance == null) {
            instance = new OpenNetManager();
        }
        return instance;
    }

    /**
     * Public, so an unconfigured manager can also be made outside getInstance; such a manager does
     * not become the shared instance.
     */
    public OpenNetManager() {
    }

    /**
     * The built manager becomes the shared getInstance() object and takes the Builder values.
     */
    public OpenNetManager(Builder builder) {//init
        // Assigned first so each getInstance() below returns this object, making the copies writes
        // to this manager's own fields.
        instance = this;
        getInstance().context = builder.context;
        getInstance().openPlatformUrl = builder.openPlatformUrl;
        getInstance().dialogWidget = builder.dialogWidget;
        getInstance().pkMod = builder.pkMod;
        getInstance().pkExp = builder.pkExp;
        getInstance().clientId = builder.clientId;
        getInstance().clientType = builder.clientType;
        getInstance().clientVersion = builder.clientVersion;
        getInstance().appName = builder.appName;
        getInstance().toastView = builder.toastView;
        getInstance().processUserInvalid = builder.processUserInvalid;
        getInstance().processSessionInvalid = builder.processSessionInvalid;
        getInstance().processLoginTimeout = builder.processLoginTimeout;
        getInstance().externalSession = builder.externalSession;
        getInstance().sessionTimeOutSelfProcess = builder.sessionTimeOutSelfProcess;
        // Must come after all the copies, since createUserAgent reads clientId, clientType and
        // clientVersion through the getters. For example, clientId abc, no clientType and
        // clientVersion 2.1 give UmsOpenCore/1.0.0 abc/ANDROIDPHONE/2.1.
        getInstance().userAgent = getInstance().createUserAgent(getInstance().context);
    }

    public IProcessLoginTimeout getProcessLoginTimeout() {
        return processLoginTimeout;
    }

    public IProcessUserInvalid getProcessUserInvalid() {
        return processUserInvalid;
    }

    public Context getContext() {
        return context;
    }

    public String getOpenPlatformUrl() {
        // An unset or empty URL falls back to the environment default, which is recomputed on each
        // call rather than stored.
        if (UmsStringUtils.isNotEmpty(openPlatformUrl)) {
            return openPlatformUrl;
        } else {
            return getDefaultOpenPlatformUrl();
        }
    }

    public ILoadingWidget getDialogWidget() {
        // Created on first access and kept. The toast getter makes its own separate
        // OpenNetDefaultImpl, so the two are distinct objects.
        if (dialogWidget == null) {
            dialogWidget = new OpenNetDefaultImpl();
        }
        return dialogWidget;
    }

    public String getPkMod() {
        // Unset values read as an empty string rather than null.
        return UmsStringUtils.isNotEmpty(pkMod) ? pkMod : "";
    }

    public String getPkExp() {
        return UmsStringUtils.isNotEmpty(pkExp) ? pkExp : "";
    }

    public String getClientId() {
        return UmsStringUtils.isNotEmpty(clientId) ? clientId : "";
    }

    public String getClientType() {
        return UmsStringUtils.isNotEmpty(clientType) ? clientType : "ANDROIDPHONE";
    }

    public String getClientVersion() {
        // Falls back to the app version from AppUtils, which needs the context given to the
        // Builder.
        return UmsStringUtils.isNotEmpty(clientVersion) ? clientVersion : AppUtils.getVersionName(context);
    }

    public IToast getToastView() {
        if (toastView == null) {
            toastView = new OpenNetDefaultImpl();
        }
        return toastView;
    }


    public String getAppName() {
        return UmsStringUtils.isNotEmpty(appName) ? appName : AppUtils.getAppName(context);
    }

    public ExternalSession getExternalSession() {
        return externalSession;
    }

    public boolean isSessionTimeOutSelfProcess() {
        return sessionTimeOutSelfProcess;
    }

    public IProcessSessionInvalid getProcessSessionInvalid() {
        return processSessionInvalid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static final class Builder {

        private final Context context;

        private ILoadingWidget dialogWidget;
        private IToast toastView;
        private String openPlatformUrl;
        private String pkMod;
        private String pkExp;
        private String clientId;
        private String clientType;
        private String clientVersion;
        private String appName;
        private ExternalSession externalSession;
        private boolean sessionTimeOutSelfProcess;
        private IProcessUserInvalid processUserInvalid;
        private IProcessSessionInvalid processSessionInvalid;
        private IProcessLoginTimeout processLoginTimeout;

        /**
         * The argument order is context, clientId, pkExp, then pkMod; init's checks would not
         * catch the last two being swapped.
         */
        public Builder(Context context, String clientId, String pkExp, String pkMod) {
            this.context = context;
            this.clientId = clientId;
            this.pkMod = pkMod;
            this.pkExp = pkExp;
        }

        public Builder setOpenPlatformUrl(String openPlatformUrl) {
            this.openPlatformUrl = openPlatformUrl;
            return this;
        }

        public Builder setDialogWidget(ILoadingWidget dialogWidget) {
            this.dialogWidget = dialogWidget;
            return this;
        }

        public Builder setClientType(String clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setToastView(IToast toastView) {
            this.toastView = toastView;
            return this;
        }

        public Builder setProcessUserInvalid(IProcessUserInvalid processUserInvalid) {
            this.processUserInvalid = processUserInvalid;
            return this;
        }

        public Builder setProcessSessionInvalid(IProcessSessionInvalid processSessionInvalid) {
            this.processSessionInvalid = processSessionInvalid;
            return this;
        }

        public Builder setProcessLoginTimeout(IProcessLoginTimeout processLoginTimeout) {
            this.processLoginTimeout = processLoginTimeout;
            return this;
        }

        public Builder setExternalSession(ExternalSession externalSession) {
            this.externalSession = externalSession;
            return this;
        }

        public Builder setSessionTimeOutSelfProcess(boolean sessionTimeOutSelfProcess) {
            this.sessionTimeOutSelfProcess = sessionTimeOutSelfProcess;
            return this;
        }

        /**
         * Rejects a null context and an empty or null clientId, pkMod or pkExp with
         * IllegalStateException before anything is built. Optional settings are not checked.
         */
        public OpenNetManager init() {
            if (context == null) {
                throw new IllegalStateException("context param cannot be \"\" or null");
            }
            if (UmsStringUtils.isEmpty(clientId)) {
                throw new IllegalStateException("clientId param cannot be \"\" or null");
            }
            if (UmsStringUtils.isEmpty(pkMod)) {
                throw new IllegalStateException("pkMod param cannot be \"\" or null");
            }
            if (UmsStringUtils.isEmpty(pkExp)) {
                throw new IllegalStateException("pkExp param cannot be \"\" or null");
            }


            // Building also replaces the shared instance, so calling init again reconfigures what
            // getInstance returns.
            return new OpenNetManager(this);
        }
    }

    /**
     * The context parameter is not read; values come from the getters. Any exception is logged and
     * leaves the user agent null.
     */
    private String createUserAgent(Context context) {
        try {
            return "UmsOpenCore/1.0.0 " + getClientId() + "/" + getClientType() + "/" + getClientVersion();
        } catch (Exception e) {
            UmsLog.e("", e);
            return null;
        }
    }

    private String getDefaultOpenPlatformUrl() {
        String defaultOpenPlatformUrl;

        // UAT and PROD each have their own fixed URL, and any other environment value takes the
        // default branch.
        switch (OpenEnv.getCurrentEnvironment()) {
            case UAT:

                defaultOpenPlatformUrl = "http://203.0.113.2:9006/api-portal-phone";
                break;

            case PROD:

                defaultOpenPlatformUrl = "https://phone-api.example";
                break;

            default:

                defaultOpenPlatformUrl = "http://203.0.113.1:29014/api-portal-phone";
                break;
        }

        return defaultOpenPlatformUrl;
    }
}
