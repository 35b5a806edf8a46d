package com.chinaums.basic.miniAppDemo.util;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A protocol name in a privacy text: a tap opens its link in the app's web view.
 */
public class ProtocolClickableSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    public ProtocolClickableSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        // UMSWebViewActivity and its KEY_URL ("url").
        intent.setClassName(context, "com.chinaums.webview.UMSWebViewActivity");
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
