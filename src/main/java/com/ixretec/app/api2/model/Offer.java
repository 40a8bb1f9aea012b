/*
 * Common view of list entries: an icon, a name and a type that tells apps from offerwalls.
 */
package com.ixretec.app.api2.model;

/**
 * Base offer item
 */
public interface Offer {
    enum OfferType {
        APP,
        OFFERWALL
    }

    String getIconUrl();
    String getName();
    OfferType getType();
}
