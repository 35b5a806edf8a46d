/*
 * Demo list screen with pull-to-refresh at the top, load-more at the bottom, a draggable scrollbar
 * and swipe-right to delete. initData wires the pull layout, scrollbar, swipe action, layout
 * manager and adapter, then seeds the adapter with twenty shuffled words. A top pull prepends ten
 * timestamped rows and scrolls to the top, and a bottom pull appends ten. Both pulls finish only
 * after a three-second delay that simulates a slow fetch.
 */
package com.chinaums.basic.uiDemo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.R;
import com.chinaums.basic.uiDemo.view.BaseRecyclerAdapter;
import com.chinaums.basic.uiDemo.view.RecyclerViewHolder;
import com.chinaums.ui_utils.action.UmsRVItemSwipeAction;
import com.chinaums.ui_utils.common.UmsPullLayout;
import com.chinaums.ui_utils.helper.UmsStatusBarHelper;
import com.chinaums.ui_utils.view.UmsRVDraggableScrollBar;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 自定义下拉刷新的Demo
 * 自定义了一个RecyclerView划动删除的操作,已配置
 */
public class CommonPullActivity extends BaseActivity {

    private UmsPullLayout mPullLayout;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_pull);
        UmsStatusBarHelper.getInstance().translucent(this);
        UmsStatusBarHelper.getInstance().setStatusBarLightMode(this);
        mPullLayout = findViewById(R.id.pull_layout);
        mRecyclerView = findViewById(R.id.recyclerView);
        initData();
    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // The data change and finishActionRun both run inside the delayed task, so the
                // pull indicator stays visible for the full 3000 ms and closes only after the rows
                // have changed.
                mPullLayout.postDelayed(() -> {
                    if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                        onRefreshData();
                    } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                        onLoadMore();
                    }
                    // Called for any edge, including one that matches neither branch, so every
                    // triggered action is finished.
                    mPullLayout.finishActionRun(pullAction);
                }, 3000);
            }
        });
        UmsRVDraggableScrollBar scrollBar = new UmsRVDraggableScrollBar(0, 0, 0);
        scrollBar.setEnableScrollBarFadeInOut(true);
        scrollBar.attachToRecyclerView(mRecyclerView);

        // The callback reads mAdapter, which is assigned further down; this works because the
        // callback runs only on a later swipe, after initData has finished.
        new UmsRVItemSwipeAction(true, new UmsRVItemSwipeAction.Callback() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                mAdapter.remove(viewHolder.getAdapterPosition());
            }

            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only right swipes are returned as allowed, so a left swipe removes nothing.
                return UmsRVItemSwipeAction.SWIPE_RIGHT;
            }
        }).attachToRecyclerView(mRecyclerView);

        // Overrides the default params so each row is full width and as tall as its content.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        // Starts with null data; onDataLoaded supplies the real list right after the adapter is
        // attached.
        mAdapter = new BaseRecyclerAdapter<String>(this, null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, String item) {
                holder.setText(android.R.id.text1, item);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return android.R.layout.simple_list_item_1;
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Toast.makeText(CommonPullActivity.this, "click position=" + pos, Toast.LENGTH_SHORT).show();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        onDataLoaded();
    }

    private void onDataLoaded() {
        String[] items = {"Helps", "Maintain", "Liver", "Health", "Function", "Supports", "Healthy", "Fat", "Metabolism", "Nuturally", "Bracket", "Refrigerator", "Bathtub", "Wardrobe", "Comb", "Apron", "Carpet", "Bolster", "Pillow", "Cushion"};
        // Copied into an ArrayList before shuffling, so each launch shows the twenty words in a
        // new random order on an independent list.
        List<String> temp = new ArrayList<>(Arrays.asList(items));
        Collections.shuffle(temp);
        mAdapter.setData(temp);
    }

    private void onRefreshData() {
        List<String> temp = new ArrayList<>();
        // One timestamp serves the whole batch, so the ten rows read onRefreshData-<millis>-0
        // through onRefreshData-<millis>-9.
        long time = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            temp.add("onRefreshData-" + time + "-" + i);
        }
        mAdapter.prepend(temp);
        // Jumps to the top so the newly prepended rows are visible.
        mRecyclerView.scrollToPosition(0);
    }

    private void onLoadMore() {
        List<String> temp = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            temp.add("onLoadMore-" + time + "-" + i);
        }
        // Appended at the end with no scroll, since this runs after the user has pulled at the
        // bottom.
        mAdapter.append(temp);
    }
}
