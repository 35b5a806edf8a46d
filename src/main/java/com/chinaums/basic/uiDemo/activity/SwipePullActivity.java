/*
 * Demonstrates edge-pull loading on a horizontal list. onCreate makes the status bar translucent
 * with light mode and finds the views, then initData wires everything. A pull on either edge waits
 * three seconds, adds ten generated rows at the matching end and finishes the pull action. The
 * list starts with twenty fixed words in random order, and a tap shows the tapped position in a
 * toast.
 */
package com.chinaums.basic.uiDemo.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.R;
import com.chinaums.basic.uiDemo.view.BaseRecyclerAdapter;
import com.chinaums.basic.uiDemo.view.RecyclerViewHolder;
import com.chinaums.ui_utils.common.UmsPullLayout;
import com.chinaums.ui_utils.helper.UmsStatusBarHelper;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 左右滑动刷新的Demo
 * The list of CommonPullActivity laid out horizontally: pulling from the left edge prepends ten
 * rows, from the right edge appends ten.
 */
public class SwipePullActivity extends BaseActivity {

    private UmsPullLayout mPullLayout;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_pull);
        UmsStatusBarHelper.getInstance().translucent(this);
        UmsStatusBarHelper.getInstance().setStatusBarLightMode(this);
        mPullLayout = findViewById(R.id.pull_layout);
        mRecyclerView = findViewById(R.id.recyclerView);
        initData();
    }

    private void initData() {
        // The listener is set before mAdapter is assigned, but it only runs after a user pull, by
        // which time initData has finished. The 3000 ms delay runs the update later on the UI
        // thread, and the pull indicator stays visible meanwhile.
        mPullLayout.setActionListener(pullAction -> mPullLayout.postDelayed(() -> {
            if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_LEFT) {
                mAdapter.prepend(newItems("onRefreshData-"));
                // Prepended rows land before the old first row. Scrolling to 0 brings them into
                // view instead of keeping the old scroll position.
                mRecyclerView.scrollToPosition(0);
            } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_RIGHT) {
                mAdapter.append(newItems("onLoadMore-"));
            }
            // This runs for every edge, including one matched by neither branch, so each pull
            // leaves its loading state.
            mPullLayout.finishActionRun(pullAction);
        }, 3000));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Passing null starts the adapter empty. The shuffled words are set at the end of
        // initData.
        mAdapter = new BaseRecyclerAdapter<String>(this, null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, String item) {
                holder.setText(android.R.id.text1, item);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_swipe_pull;
            }
        };
        // pos is the adapter position at tap time. For example, after one prepend of ten rows, the
        // first original word reports 10.
        mAdapter.setOnItemClickListener((view, pos) ->
                Toast.makeText(SwipePullActivity.this, "click position=" + pos, Toast.LENGTH_SHORT).show());
        mRecyclerView.setAdapter(mAdapter);
        String[] items = {"Helps", "Maintain", "Liver", "Health", "Function", "Supports", "Healthy", "Fat", "Metabolism", "Nuturally", "Bracket", "Refrigerator", "Bathtub", "Wardrobe", "Comb", "Apron", "Carpet", "Bolster", "Pillow", "Cushion"};
        // The words are copied into an ArrayList, so the shuffle reorders the copy and leaves the
        // items array as written.
        List<String> temp = new ArrayList<>(Arrays.asList(items));
        Collections.shuffle(temp);
        mAdapter.setData(temp);
    }

    private List<String> newItems(String prefix) {
        List<String> temp = new ArrayList<>();
        // One timestamp is shared by the batch, and the index runs from 0 to 9. With prefix
        // onLoadMore- and time t, the rows are onLoadMore-t-0 through onLoadMore-t-9, and two
        // batches made in the same millisecond would repeat those labels.
        long time = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            temp.add(prefix + time + "-" + i);
        }
        return temp;
    }
}
