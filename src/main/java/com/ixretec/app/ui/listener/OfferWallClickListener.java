/*
 * Callback receiving an offer-wall item; OfferWallItemView calls it only for ready items.
 */
package com.ixretec.app.ui.listener;

import com.ixretec.app.api2.model.OfferWallItem;

public interface OfferWallClickListener {

    void onOfferWallClick(OfferWallItem offerWallItem);
}
