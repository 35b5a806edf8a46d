/*
 * Shows every UserBean in the app's Realm as the rows of a RecyclerView. An inline adapter reads
 * them from the query results.
 */
package com.chinaums.basic.storageDemo.realm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.MyApplication;
import com.chinaums.basic.R;
import com.chinaums.basic.storageDemo.realm.bean.UserBean;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Lists the Realm users in a RecyclerView, one row per user (UserBean.toString).
 */
public class RecyclerViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realm_recycler_view);
        // findAll returns RealmResults, which the adapter reads by index at bind time, so the row
        // count and the row items come from the same result set.
        final RealmResults<UserBean> users = Realm.getInstance(MyApplication.getConfig()).where(UserBean.class).findAll();
        RecyclerView recyclerView = findViewById(R.id.realm_user_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract. The root of simple_list_item_1 is itself a TextView, which the bind
                // step casts itemView to.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(users.get(position).toString());
            }

            @Override
            public int getItemCount() {
                // The row count comes straight from the results, so an empty Realm gives an empty
                // list.
                return users.size();
            }
        });
    }
}
