/*
 * Marks a list entry as the offerwall type; its icon and name are always null.
 */
package com.ixretec.app.api2.model;

/**
 * Offerwall item
 */
public class OfferWall implements Offer {
    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public OfferType getType() {
        return OfferType.OFFERWALL;
    }
}
