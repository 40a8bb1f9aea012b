/*
 * Renders balance history entries one BalanceHistoryItemView per row, each built from the stored
 * context. The row count equals the list size, and each holder hands its entry to the view's bind.
 * setBalanceHistoryItems swaps the list without calling notifyDataSetChanged.
 */
package com.ixretec.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixretec.app.api2.model.BalanceHistoryItem;
import com.ixretec.app.ui.view.BalanceHistoryItemView;

import java.util.ArrayList;
import java.util.List;

public class BalanceHistoryAdapter extends RecyclerView.Adapter<BalanceHistoryAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty, so the adapter shows no rows before a list is set.
     */
    private List<BalanceHistoryItem> balanceHistoryItems = new ArrayList<>(0);

    public BalanceHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setBalanceHistoryItems(List<BalanceHistoryItem> balanceHistoryItems) {
        this.balanceHistoryItems = balanceHistoryItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewHolder(new BalanceHistoryItemView(context));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bind(balanceHistoryItems.get(position));
    }

    @Override
    public int getItemCount() {
        return balanceHistoryItems.size();
    }

    /**
     * The constructor accepts any View but casts it to BalanceHistoryItemView, so only that class
     * may be passed. onCreateViewHolder always passes one.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final BalanceHistoryItemView itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = (BalanceHistoryItemView) itemView;
        }

        public void bind(BalanceHistoryItem balanceHistoryItem) {
            itemView.bind(balanceHistoryItem);
        }

    }

}
