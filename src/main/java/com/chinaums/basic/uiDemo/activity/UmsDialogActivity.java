/*
 * Demo screen whose buttons each trigger one dialog sample from DialogUtil, or open
 * BottomSheetListActivity for the bottom-sheet case. Each click builds a fresh dialog with fixed
 * text and this activity as context. No state is kept between clicks apart from the menu items
 * captured by their own listener.
 */
package com.chinaums.basic.uiDemo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chinaums.basic.R;
import com.chinaums.common.utils.UMSToastUtil;
import com.chinaums.ui_utils.dialog.DialogUtil;

public class UmsDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null and
        // setOnClickListener throws.
        setContentView(R.layout.activity_ums_dialog);

        findViewById(R.id.dialog_test_one).setOnClickListener(v -> createDialogOne());
        findViewById(R.id.dialog_test_two).setOnClickListener(v -> createDialogTwo());
        findViewById(R.id.dialog_test_three).setOnClickListener(v -> createDialogThree());
        findViewById(R.id.dialog_test_loading).setOnClickListener(v -> createDialogLoading());
        findViewById(R.id.dialog_test_menu).setOnClickListener(v -> createDialogMenu());
        findViewById(R.id.dialog_test_input).setOnClickListener(v -> createDialogInput());
        findViewById(R.id.dialog_test_bottom).setOnClickListener(v -> startActivity(new Intent(this, BottomSheetListActivity.class)));
    }

    private void createDialogOne() {
        DialogUtil.showDialog(this, "测试1", "使用单个按钮");
    }

    private void createDialogTwo() {
        // Arguments follow title, message, then a label plus callback for each button; only the
        // second button gets a Runnable, which shows a toast.
        DialogUtil.showDialog(this, "测试2", "使用两个按钮", "确定", null, "取消", new Runnable() {
            @Override
            public void run() {
                UMSToastUtil.showToast("你点击了取消");
            }
        });
    }

    private void createDialogThree() {
        // Three label and callback pairs are passed, all callbacks null, so no button runs code of
        // its own here.
        DialogUtil.showDialog(this, "测试3", "使用三个按钮", "确定", null, "取消", null, "第三个", null);
    }

    private void createDialogLoading() {
        // The meaning of the boolean flag is defined by DialogUtil.showLoading.
        DialogUtil.showLoading(this, "正在加载", true);
    }

    private void createDialogMenu() {
        // The array is captured by the listener, so the clicked index maps straight to its label,
        // for example i = 1 gives "item2".
        String[] items = {"item1", "item2", "item3"};
        DialogUtil.showMenuDialog(this, items, R.style.MenuDialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(UmsDialogActivity.this, "你选择了 " + items[i], Toast.LENGTH_SHORT).show();
                // Dismissing here closes the menu once the toast for the chosen item is queued.
                dialogInterface.dismiss();
            }
        });
    }

    private void createDialogInput() {
        // TYPE_CLASS_TEXT asks for a plain text keyboard; the first listener shows the confirm
        // toast and the second the cancel toast.
        DialogUtil.showEditTextDialog(this, "标题", "在此输入您的昵称", InputType.TYPE_CLASS_TEXT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UMSToastUtil.showToast("确定");
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UMSToastUtil.showToast("取消");
                    }
                });
    }
}
