/*
 * Binds a list of mini app names to RecyclerView rows inflated from item_mini_app, each showing
 * one name in tv_mini_name. A tap on a row hands the row's current adapter position to the
 * OnItemClickListener given at construction, so the caller maps that position back to its own
 * list.
 */
package com.chinaums.basic.miniAppDemo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinaums.basic.R;

import java.util.List;

/**
 * One row per mini app name; a tap reports the row's position.
 */
public class MiniAppAdapter extends RecyclerView.Adapter<MiniAppAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> names;
    private final OnItemClickListener listener;

    /**
     * The list is kept as given, not copied, so any later change to it must be followed by a
     * notify call.
     */
    public MiniAppAdapter(List<String> names, OnItemClickListener listener) {
        this.names = names;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mini_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        // The position is read when the row is tapped rather than captured at bind time, so a
        // moved row reports where it is now. It can be NO_POSITION (-1) if the row is being
        // removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_mini_name);
        }
    }
}
