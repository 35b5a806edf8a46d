/*
 * Builds a QMUI menu dialog from plain text labels. addItem wraps one label in an item-view
 * factory and registers it with the inherited builder along with its click listener, and addItems
 * repeats that for each label in an array. Both return the builder so calls can be chained.
 */
package com.chinaums.ui_utils.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

public class MenuDialog extends QMUIDialog.MenuBaseDialogBuilder<QMUIDialog.MenuDialogBuilder> {

    public MenuDialog(Context context) {
        super(context);
    }

    /**
     * Every label gets the same listener. An empty array adds nothing, and a null array throws a
     * NullPointerException in the loop.
     */
    public MenuDialog addItems(CharSequence[] items, DialogInterface.OnClickListener listener){
        for(CharSequence item: items){
            addItem(item,listener);
        }
        return this;
    }
    /**
     * The label is final so the anonymous factory can capture it. The text view is only made when
     * the builder calls createItemView, not here.
     */
    public MenuDialog addItem(final CharSequence item,DialogInterface.OnClickListener listener){
        addItem(new QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory() {
            @Override
            public QMUIDialogMenuItemView createItemView(Context context) {
                return new QMUIDialogMenuItemView.TextItemView(context,item);
            }
        },listener);
        return this;
    }
}
