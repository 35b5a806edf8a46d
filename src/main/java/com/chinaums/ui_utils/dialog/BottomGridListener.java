/*
 * Callback for a tapped grid item, given its sheet and item view.
 */
package com.chinaums.ui_utils.dialog;

import android.content.DialogInterface;
import android.view.View;

public interface BottomGridListener {
    void onClick(DialogInterface qmuiBottomSheet, View itemView);
}
