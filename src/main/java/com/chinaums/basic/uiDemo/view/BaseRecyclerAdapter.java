/*
 * Generic RecyclerView adapter that owns its own item list and notifies the RecyclerView after
 * each change. Subclasses pick the row layout for each view type and bind each item. The base
 * class inflates the rows, attaches one click handler per holder, and offers setData, prepend,
 * append and remove to change the list.
 */
package com.chinaums.basic.uiDemo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: subclasses give the row layout and bind each item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * The adapter's own list, filled by copying, so a caller's list changed later cannot alter the
     * rows without a notify.
     */
    private final List<T> mData = new ArrayList<>();
    private final LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public BaseRecyclerAdapter(Context ctx, List<T> list) {
        if (list != null) {
            mData.addAll(list);
        }
        mInflater = LayoutInflater.from(ctx);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerViewHolder holder = new RecyclerViewHolder(mInflater.inflate(getItemLayoutId(viewType), parent, false));
        // The handler is attached once per created holder and reads the listener and the position
        // only when tapped, so setOnItemClickListener still works after the rows exist.
        holder.itemView.setOnClickListener(v -> {
            if (mClickListener != null) {
                // The position can be NO_POSITION (-1) if the row is tapped while it is being
                // removed.
                mClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<T> list) {
        mData.clear();
        mData.addAll(list);
        // A full refresh, because the old and new lists may differ anywhere.
        notifyDataSetChanged();
    }

    public void prepend(List<T> list) {
        mData.addAll(0, list);
        // The items are inserted at index 0, so every existing row shifts down by list.size().
        notifyItemRangeInserted(0, list.size());
    }

    public void append(List<T> list) {
        mData.addAll(list);
        // The start index is the old size: for example, 20 rows plus 10 new ones gives 30 - 10 =
        // 20, the index of the first new row.
        notifyItemRangeInserted(mData.size() - list.size(), list.size());
    }

    public void remove(int pos) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size - 1.
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }
}
