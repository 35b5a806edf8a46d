package com.chinaums.ui_utils.dialog;

/**
 * One cell of DialogUtil.showBottomGridList: icon, text, tag and the QMUI grid line (style 0 is the
 * first line, 1 the second).
 */
public class GridItem {
    private final int imageRes;
    private final String text;
    private final Object tag;
    private final int style;

    public GridItem(int imageRes, String text, Object tag, int style) {
        this.imageRes = imageRes;
        this.text = text;
        this.tag = tag;
        this.style = style;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getText() {
        return text;
    }

    public Object getTag() {
        return tag;
    }

    public int getStyle() {
        return style;
    }
}
