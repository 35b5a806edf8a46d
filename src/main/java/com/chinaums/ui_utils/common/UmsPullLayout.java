/*
 * Subclasses QMUI's pull layout, adding nothing; all three constructors pass their arguments
 * straight to the QMUI parent.
 */
package com.chinaums.ui_utils.common;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class UmsPullLayout extends QMUIPullLayout {
    public UmsPullLayout(Context context) {
        super(context);
    }

    public UmsPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UmsPullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
