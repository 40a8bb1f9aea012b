/*
 * Shows one OfferWallItemView per offer wall. Each view gets the click listener when it is made,
 * so clicks are handled inside the view and binding only passes the item.
 */
package com.ixretec.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixretec.app.api2.model.OfferWallItem;
import com.ixretec.app.ui.listener.OfferWallClickListener;
import com.ixretec.app.ui.view.OfferWallItemView;

import java.util.List;

/**
 * One OfferWallItemView row per item of the list it is given, which it keeps by reference.
 */
public class OfferwallsAdapter extends RecyclerView.Adapter<OfferwallsAdapter.ViewHolder> {

    private final Context context;
    private final OfferWallClickListener offerWallClickListener;
    /**
     * Changes to this list show only once the caller notifies the adapter.
     */
    private final List<OfferWallItem> offerWallItems;

    public OfferwallsAdapter(Context context, OfferWallClickListener offerWallClickListener,
                             List<OfferWallItem> offerWallItems) {
        this.context = context;
        this.offerWallClickListener = offerWallClickListener;
        this.offerWallItems = offerWallItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new OfferWallItemView(context, offerWallClickListener));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reaches the holder's typed field, so bind needs no cast.
        holder.itemView.bind(offerWallItems.get(position));
    }

    @Override
    public int getItemCount() {
        return offerWallItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the base class's itemView with the same view typed as OfferWallItemView.
         */
        private final OfferWallItemView itemView;

        ViewHolder(OfferWallItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
