/*
 * Wraps QMUI's progress bar; its constructors pass straight through, and it can install a
 * generator that labels the bar with a whole-number percentage.
 */
package com.chinaums.ui_utils.common;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUIProgressBar;

public class UmsProgressBar extends QMUIProgressBar {
    public UmsProgressBar(Context context) {
        super(context);
    }

    public UmsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UmsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards unchanged, so any other generator can still be set.
     */
    @Override
    public void setQMUIProgressBarTextGenerator(QMUIProgressBarTextGenerator generator) {
        super.setQMUIProgressBarTextGenerator(generator);
    }

    public void setUmsProgressBarTextGenerator(){
        super.setQMUIProgressBarTextGenerator(new QMUIProgressBarTextGenerator() {
            @Override
            public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
                // Integer division truncates: value 37 of maxValue 120 gives 3700 / 120 = 30,
                // shown as "30%"; maxValue 0 throws ArithmeticException.
                return value * 100 / maxValue + "%";
            }
        });
    }
}
