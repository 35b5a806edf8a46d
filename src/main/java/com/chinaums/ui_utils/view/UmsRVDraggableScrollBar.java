package com.chinaums.ui_utils.view;

import com.qmuiteam.qmui.recyclerView.QMUIRVDraggableScrollBar;

/**
 * Draggable RecyclerView scroll bar; QMUIRVDraggableScrollBar under this library's name.
 */
public class UmsRVDraggableScrollBar extends QMUIRVDraggableScrollBar {

    public UmsRVDraggableScrollBar(int startMargin, int endMargin, int inwardOffset) {
        super(startMargin, endMargin, inwardOffset);
    }
}
