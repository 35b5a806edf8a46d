package com.netease.nis.quicklogin.listener;

import android.widget.Button;
import android.widget.TextView;

/** Stand-in for NetEase quick login's login listener: a plain replacement; not the real library. */
public interface LoginListener {
    /** Login tapped with the privacy box unticked; true when the app handles it (no toast). */
    boolean onDisagreePrivacy(TextView privacyView, Button loginButton);
}
