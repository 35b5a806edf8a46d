package com.netease.nis.quicklogin.listener;

import android.content.Context;
import android.view.View;

/** Stand-in for NetEase quick login's custom view listener: a plain replacement; not the real library. */
public interface CustomViewListener {
    void onClick(Context context, View view);
}
