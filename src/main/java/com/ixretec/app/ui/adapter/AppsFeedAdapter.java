/*
 * Lists offers as AppItemView rows and always adds one final row, backed by a new OfferWall, after
 * the offers. Each holder remembers the offer it last bound, and its click handler passes that
 * offer to the shared AppClickListener. setApps stores the list without calling any notify method,
 * so the RecyclerView only reflects it once a refresh happens elsewhere.
 */
package com.ixretec.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixretec.app.api2.model.Offer;
import com.ixretec.app.api2.model.OfferWall;
import com.ixretec.app.ui.listener.AppClickListener;
import com.ixretec.app.ui.view.AppItemView;

import java.util.ArrayList;
import java.util.List;

public class AppsFeedAdapter extends RecyclerView.Adapter<AppsFeedAdapter.ViewHolder> {

    private final Context context;
    private final AppClickListener appClickListener;
    /**
     * The wildcard type lets callers pass a list of any Offer subtype; the adapter only reads from
     * it.
     */
    private List<? extends Offer> apps = new ArrayList<>();

    public AppsFeedAdapter(final Context context, final AppClickListener appClickListener) {
        this.context = context;
        this.appClickListener = appClickListener;
    }

    public void setApps(final List<? extends Offer> apps) {
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Rows are built in code with the stored context rather than inflated from parent.
        // viewType is ignored because every row is the same view class.
        return new ViewHolder(new AppItemView(context, appClickListener));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bind(getOffer(position));
    }

    /**
     * Only position apps.size() falls past the offers, and it gets a new OfferWall on every bind.
     * With 4 offers, positions 0 to 3 are offers and position 4 is the OfferWall.
     */
    private Offer getOffer(final int position) {
        return position < apps.size() ? apps.get(position) : new OfferWall();
    }

    @Override
    public int getItemCount() {
        // always increment size, because here is extra view that calls for another apps
        return apps.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Null until the first bind; the click handler ignores taps while it is null.
         */
        private Offer offer;
        private final AppItemView itemView;

        public ViewHolder(final AppItemView itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (offer != null) {
                        appClickListener.onAppClick(offer);
                    }
                }
            });
        }

        /**
         * Binds the view and then records the offer, so a recycled holder's taps go to the offer
         * it now shows.
         */
        public void bind(final Offer offer) {
            itemView.bind(offer);
            this.offer = offer;
        }

    }

}
