/*
 * Single callback that receives the payout ticket method item the user picked.
 */
package com.ixretec.app.ui.listener;

import com.ixretec.app.api2.model.PayoutTicketMethodItem;

public interface GiftClickListener {

    void onGiftClick(PayoutTicketMethodItem gift);
}
