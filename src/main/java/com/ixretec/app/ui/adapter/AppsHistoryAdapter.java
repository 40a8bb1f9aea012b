/*
 * Shows AppHistoryItem entries one per row, each row an AppHistoryItemView built from the
 * adapter's context and filled through the holder's bind. The row count equals the list size, with
 * no extra rows. setApps replaces the list reference without notifying the adapter.
 */
package com.ixretec.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixretec.app.api2.model.AppHistoryItem;
import com.ixretec.app.ui.view.AppHistoryItemView;

import java.util.ArrayList;
import java.util.List;

public class AppsHistoryAdapter extends RecyclerView.Adapter<AppsHistoryAdapter.ViewHolder> {

    private final Context context;
    private List<AppHistoryItem> apps = new ArrayList<>();

    public AppsHistoryAdapter(final Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so later changes to it appear only when rows are rebound. It
     * must not be null, because getItemCount calls size on it.
     */
    public void setApps(final List<AppHistoryItem> apps) {
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewHolder(new AppHistoryItemView(context));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bind(apps.get(position));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final AppHistoryItemView itemView;

        public ViewHolder(final AppHistoryItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bind(final AppHistoryItem app) {
            itemView.bind(app);
        }

    }

}
