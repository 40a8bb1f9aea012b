/*
 * Shows one GiftItemView per payout method and reports the method of a tapped row to the
 * GiftClickListener. Each holder sets its click listener once at creation and binding only swaps
 * the item it stores, so a recycled row reports its current method. After setGifts, the caller
 * must notify the adapter itself.
 */
package com.ixretec.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixretec.app.api2.model.PayoutTicketMethodItem;
import com.ixretec.app.ui.listener.GiftClickListener;
import com.ixretec.app.ui.view.GiftItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * One GiftItemView row per payout method; a tap on a row chooses its method.
 */
public class GiftsAdapter extends RecyclerView.Adapter<GiftsAdapter.ViewHolder> {

    private final Context context;
    private final GiftClickListener giftClickListener;
    private List<PayoutTicketMethodItem> gifts = new ArrayList<>();

    public GiftsAdapter(Context context, GiftClickListener giftClickListener) {
        this.context = context;
        this.giftClickListener = giftClickListener;
    }

    /**
     * Keeps the list by reference and does not notify observers.
     */
    public void setGifts(List<PayoutTicketMethodItem> gifts) {
        this.gifts = gifts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new GiftItemView(context));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(gifts.get(position));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Not static, so the click listener can reach the adapter's giftClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final GiftItemView itemView;
        /**
         * Read when the row is tapped, not when the listener is made, so it always matches the
         * last bind; before the first bind it is null.
         */
        private PayoutTicketMethodItem gift;

        ViewHolder(GiftItemView itemView) {
            super(itemView);
            this.itemView = itemView;
            // Set once per holder rather than in every bind, so rebinding a recycled row adds no
            // listeners.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    giftClickListener.onGiftClick(gift);
                }
            });
        }

        void bind(PayoutTicketMethodItem gift) {
            this.gift = gift;
            itemView.bind(gift);
        }
    }
}
