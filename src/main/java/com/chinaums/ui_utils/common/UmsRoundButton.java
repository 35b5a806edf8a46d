/*
 * Subclasses QMUI's round button, adding nothing; all three constructors pass their arguments
 * straight to the QMUI parent.
 */
package com.chinaums.ui_utils.common;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class UmsRoundButton extends QMUIRoundButton {
    public UmsRoundButton(Context context) {
        super(context);
    }

    public UmsRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UmsRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
