/*
 * Row holder that lets an adapter set a TextView's text by id, returning itself so calls can be
 * chained.
 */
package com.chinaums.basic.uiDemo.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseRecyclerAdapter.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view with viewId must be a TextView in this row, or the cast fails.
     */
    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }
}
