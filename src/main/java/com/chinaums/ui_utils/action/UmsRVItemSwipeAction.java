package com.chinaums.ui_utils.action;

import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;

/**
 * Swipe action for RecyclerView rows; QMUIRVItemSwipeAction under this library's name.
 */
public class UmsRVItemSwipeAction extends QMUIRVItemSwipeAction {

    public UmsRVItemSwipeAction(boolean swipeDeleteIfOnlyOneAction, Callback callback) {
        super(swipeDeleteIfOnlyOneAction, callback);
    }

    public abstract static class Callback extends QMUIRVItemSwipeAction.Callback {
    }
}
