/*
 * Bottom sheet whose content is the dialog_more_bottom layout; the tv_cancel text view dismisses
 * it, and nothing else in the sheet is given behaviour here.
 */
package com.chinaums.webview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 更多对话框
 */
public class MoreBottomDialog extends BottomSheetDialog {

    public MoreBottomDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_more_bottom, null);
        setContentView(view);

        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(v -> dismiss());
    }
}
