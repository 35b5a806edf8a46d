/*
 * Callback for a tapped list item, with its position and tag.
 */
package com.chinaums.ui_utils.dialog;

import android.content.DialogInterface;
import android.view.View;

public interface BottomSheetListener {
    void onClick(DialogInterface dialog, View itemView, int position, String tag);
}
