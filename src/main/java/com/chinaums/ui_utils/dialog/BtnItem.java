/*
 * Holds one dialog button's label, click action and optional styling, which BaseDialog.initBtn
 * applies to a button.
 */
package com.chinaums.ui_utils.dialog;

import android.graphics.drawable.Drawable;

public class BtnItem {

    private String btnName;
    private Runnable clickEvent;
    /**
     * Zero means unset, and initBtn then keeps the button's layout text color.
     */
    private int color;
    /**
     * Null keeps the layout background.
     */
    private Drawable bgSrc;
    /**
     * Size in sp; zero keeps the layout size, while 18, for example, becomes 18sp.
     */
    private int textSize;

    public BtnItem(String btnName, Runnable clickEvent) {
        this.btnName = btnName;
        this.clickEvent = clickEvent;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public Runnable getClickEvent() {
        return clickEvent;
    }

    public void setClickEvent(Runnable clickEvent) {
        this.clickEvent = clickEvent;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Drawable getBgSrc() {
        return bgSrc;
    }

    public void setBgSrc(Drawable bgSrc) {
        this.bgSrc = bgSrc;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
