/*
 * Demo screen with seven buttons, each opening a bottom sheet through DialogUtil. Six of them open
 * a list sheet built from the same three-item array or from a generated 100-entry list. These
 * calls differ only in the boolean flags, the title and the item source passed. The seventh opens
 * a grid of four share entries and one save entry. Every list tap shows a toast with the tapped
 * index plus one, and all data is built once in initView and captured by the click lambdas.
 */
package com.chinaums.basic.uiDemo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.chinaums.basic.R;
import com.chinaums.common.utils.UMSToastUtil;
import com.chinaums.ui_utils.dialog.BottomGridListener;
import com.chinaums.ui_utils.dialog.BottomSheetListener;
import com.chinaums.ui_utils.dialog.DialogUtil;
import com.chinaums.ui_utils.dialog.GridItem;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetListActivity extends AppCompatActivity {
    final int TAG_SHARE_WECHAT_FRIEND = 0;
    final int TAG_SHARE_WECHAT_MOMENT = 1;
    final int TAG_SHARE_WEIBO = 2;
    final int TAG_SHARE_CHAT = 3;
    final int TAG_SHARE_LOCAL = 4;
    /**
     * The three labels shown by the first five list demos.
     */
    private String[] items = {"Item1", "Item2", "Item3"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_sheet_list);
        initView();
    }

    /**
     * Both data sets are built before the buttons are wired because the lambdas capture them as
     * effectively final locals.
     */
    private void initView() {
        List<String> lst = new ArrayList<>();
        // Generates 100 labels, Item0 through Item99, for the long-list demo.
        for (int i = 0; i < 100; i++) {
            lst.add("Item" + i);
        }

        // Each GridItem takes an icon, a label, a zero value and the grid line it belongs to.
        List<GridItem> operations = new ArrayList<>();
        operations.add(new GridItem(R.drawable.icon_more_operation_share_friend, "分享到微信", 0, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE));
        operations.add(new GridItem(R.drawable.icon_more_operation_share_moment, "分享到朋友圈", 0, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE));
        operations.add(new GridItem(R.drawable.icon_more_operation_share_weibo, "分享到微博", 0, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE));
        operations.add(new GridItem(R.drawable.icon_more_operation_share_chat, "分享到私信", 0, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE));
        // Only this entry goes on the second line; the four share entries share the first.
        operations.add(new GridItem(R.drawable.icon_more_operation_save, "保存到本地", 0, QMUIBottomSheet.BottomGridSheetBuilder.SECOND_LINE));

        findViewById(R.id.dialog_test_simple).setOnClickListener(view ->
                DialogUtil.showBottomSheetList(BottomSheetListActivity.this, true, false,
                        false, null, items, false, new BottomSheetListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View view, int which, String text) {
                                // which is zero-based, so tapping the first row (which 0) shows
                                // "Item 1".
                                UMSToastUtil.showToast("Item " + (which + 1));
                            }
                        })
        );
        // Same call as the simple demo, but with the first boolean false and the third true.
        findViewById(R.id.dialog_test_icon).setOnClickListener(view ->
                DialogUtil.showBottomSheetList(BottomSheetListActivity.this, false, false,
                        true, null, items, false, new BottomSheetListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View view, int which, String text) {
                                UMSToastUtil.showToast("Item " + (which + 1));
                            }
                        })
        );
        // Differs from the simple demo only by passing a title string instead of null.
        findViewById(R.id.dialog_test_title).setOnClickListener(view ->
                DialogUtil.showBottomSheetList(BottomSheetListActivity.this, true, false,
                        false, "测试标题", items, false, new BottomSheetListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View view, int which, String text) {
                                UMSToastUtil.showToast("Item " + (which + 1));
                            }
                        })
        );
        // Differs from the simple demo only in the second boolean, which is true here.
        findViewById(R.id.dialog_test_cancel).setOnClickListener(view ->
                DialogUtil.showBottomSheetList(BottomSheetListActivity.this, true, true,
                        false, null, items, false, new BottomSheetListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View view, int which, String text) {
                                UMSToastUtil.showToast("Item " + (which + 1));
                            }
                        })
        );

        // Same flags as the previous demo, plus the last boolean before the listener set to true.
        findViewById(R.id.dialog_test_drag).setOnClickListener(view ->
                DialogUtil.showBottomSheetList(BottomSheetListActivity.this, true, true,
                        false, null, items, true, new BottomSheetListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View view, int which, String text) {
                                UMSToastUtil.showToast("Item " + (which + 1));
                            }
                        })
        );
        // Uses the generated 100-entry list; toArray with an empty array allocates a fresh String
        // array on every click.
        findViewById(R.id.dialog_test_list).setOnClickListener(view ->
                DialogUtil.showBottomSheetList(BottomSheetListActivity.this, true, true,
                        false, null, lst.toArray(new String[0]), false, new BottomSheetListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View view, int which, String text) {
                                UMSToastUtil.showToast("Item " + (which + 1));
                            }
                        })
        );
        // Converts the five operations to an array each time the button is pressed and passes them
        // to the grid sheet.
        findViewById(R.id.dialog_test_grid).setOnClickListener(view ->
                DialogUtil.showBottomGridList(BottomSheetListActivity.this, true,
                        operations.toArray(new GridItem[0]), new BottomGridListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View view) {
                            }
                        })
        );
    }
}
