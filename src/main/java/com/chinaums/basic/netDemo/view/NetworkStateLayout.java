/*
 * A LinearLayout that inflates layout_network_state into itself and shows a network-state hint in
 * the TextView it holds. The constructor sets the first text, and setHintText replaces it later.
 */
package com.chinaums.basic.netDemo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.basic.R;

public class NetworkStateLayout extends LinearLayout {
    private View rootView;
    private TextView networkStateHintTV;

    public NetworkStateLayout(Context context, String text) {
        super(context);
        // With this layout passed as the root, the inflated views are attached to it and inflate
        // returns the root itself, so rootView refers to this layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_network_state, this);
        networkStateHintTV = rootView.findViewById(R.id.network_state_hint_tv);
        networkStateHintTV.setText(text);
    }

    public void setHintText(String text) {
        if (networkStateHintTV != null) {
            networkStateHintTV.setText(text);
        }
    }
}
