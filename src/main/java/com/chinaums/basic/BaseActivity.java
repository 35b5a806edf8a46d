package com.chinaums.basic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chinaums.net_utils.NetworkMonitor;
import com.chinaums.net_utils.WebService;

import javax.inject.Inject;

/**
 * The activity most screens extend: injects the network graph (NetComponent) into itself.
 */
public class BaseActivity extends AppCompatActivity {
    @Inject
    public NetworkMonitor networkMonitor;
    @Inject
    public WebService webService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getNetComponent().inject(this);
    }
}
