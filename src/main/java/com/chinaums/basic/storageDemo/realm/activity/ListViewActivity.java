/*
 * Shows every UserBean stored in the Realm configured by MyApplication as a simple text list.
 */
package com.chinaums.basic.storageDemo.realm.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.MyApplication;
import com.chinaums.basic.R;
import com.chinaums.basic.storageDemo.realm.bean.UserBean;

import io.realm.Realm;

/**
 * Lists the Realm users in a ListView, one row per user (UserBean.toString).
 */
public class ListViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realm_list_view);
        ListView listView = findViewById(R.id.realm_user_list);
        // The query runs on the UI thread, and its results go straight to the adapter, so each
        // row's text is UserBean.toString().
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                Realm.getInstance(MyApplication.getConfig()).where(UserBean.class).findAll()));
    }
}
