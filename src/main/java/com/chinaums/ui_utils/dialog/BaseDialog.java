/*
 * Builds a fixed dialog layout whose parts come from subclasses: onCreate inflates dialog_default,
 * sizes it to 80% of the screen width, then fills the title, up to three buttons and an optional
 * content view from the abstract getters. initBtn wires each button to dismiss the dialog and then
 * run its BtnItem action. Cancelability is kept in a field mirrored by setCancelable, and onCreate
 * finally applies isCanCancel, replacing any value given to the constructor once the dialog is
 * created.
 */
package com.chinaums.ui_utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.ui_utils.R;
import com.chinaums.ui_utils.helper.UmsDisplayHelper;

public abstract class BaseDialog extends Dialog {

    /**
     * Kept so getCancelListener can return what setCancelListener registered on the dialog.
     */
    private DialogInterface.OnCancelListener cancelListener;

    private boolean cancelable;

    public abstract String getTitle();

    public abstract View getShowContent();

    public abstract BtnItem getLeftBtn();

    public abstract BtnItem getCenterBtn();

    public abstract BtnItem getRightBtn();

    // 是否可以点返回键取消
    public abstract boolean isCanCancel();

    protected BaseDialog(Context context) {
        this(context, R.style.umsDialogStyle);
    }

    protected BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.umsDialogStyle);
        this.setCancelable(cancelable);
        this.setCancelListener(cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default);
        LinearLayout content = findViewById(R.id.dialog_layout);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        // Index 0 of the returned size is used as the width; for example, 1080 px gives a content
        // width of (int)(1080 * 0.8) = 864.
        int[] screenSize = UmsDisplayHelper.getRealScreenSize(getContext());
        layoutParams.width = (int) (screenSize[0] * 0.8); // 宽度为屏幕宽度0.8
        content.setLayoutParams(layoutParams);
        // 设置标题栏
        TextView dialog_title = findViewById(R.id.dialog_title);
        // A null or empty title hides the title view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(getTitle())) {
            dialog_title.setText(getTitle());
            dialog_title.setVisibility(View.VISIBLE);
        } else {
            dialog_title.setVisibility(View.GONE);
        }

        Button btn_left = this.findViewById(R.id.btn_left);
        Button btn_center = this.findViewById(R.id.btn_center);
        Button btn_right = this.findViewById(R.id.btn_right);

        // A null BtnItem leaves its button untouched, so which buttons show depends on what the
        // getters return.
        initBtn(getLeftBtn(), btn_left);
        initBtn(getCenterBtn(), btn_center);
        initBtn(getRightBtn(), btn_right);

        // 获取内容布局
        FrameLayout show_content_layout = findViewById(R.id.data_show_content);
        // getShowContent is called twice here; a subclass that builds a new view on each call, as
        // DefaultDialog does, gets only the second one added.
        if (getShowContent() != null) {
            show_content_layout.addView(getShowContent()); // 添加内容
            show_content_layout.setVisibility(View.VISIBLE);
        }

        // Runs last, so the subclass's isCanCancel decides back-key cancelling over the
        // constructor's cancelable argument.
        setCancelable(isCanCancel());
    }

    public DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        setOnCancelListener(cancelListener);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Stores the flag, which isCancelable reads back, and applies it to the back key.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    private void initBtn(final BtnItem btnItem, Button button) {
        if (btnItem == null) {
            return;
        }
        button.setText(btnItem.getBtnName());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs, and a null action only
                // dismisses.
                dismiss();
                if (btnItem.getClickEvent() != null) {
                    btnItem.getClickEvent().run();
                }
            }
        });
        if (btnItem.getBgSrc() != null) {
            button.setBackground(btnItem.getBgSrc());
        }
        // Zero means unset for both color and size, so a fully transparent color (0) is never
        // applied; the size is read in sp.
        if (btnItem.getColor() != 0) {
            button.setTextColor(btnItem.getColor());
        }
        if (btnItem.getTextSize() != 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnItem.getTextSize());
        }
        button.setVisibility(View.VISIBLE);
    }
}
