package com.chinaums.basic.miniAppDemo.util;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chinaums.webview.UMSWebViewActivity;

/**
 * A protocol name in a privacy text: a tap opens its link in the app's web view (UMSWebViewActivity).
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
        Intent intent = new Intent(context, UMSWebViewActivity.class);
        intent.putExtra(UMSWebViewActivity.KEY_URL, url);
        context.startActivity(intent);
    }
}
