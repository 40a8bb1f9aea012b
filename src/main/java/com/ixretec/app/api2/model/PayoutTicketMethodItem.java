/*
 * Describes one payout method read from JSON by field name: its id, currency, display name, coin
 * amount and icon, plus a destination property name and its placeholder text.
 */
package com.ixretec.app.api2.model;

/**
 * Payout method model
 */
public class PayoutTicketMethodItem {
    private String id;

    private String currency;

    private String name;

    private int coins;

    private String iconUrl;

    private String destinationProperty;

    private String destinationPropertyPlaceholder;

    public String getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getName() {
        return name;
    }

    public int getCoins() {
        return coins;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDestinationProperty() {
        return destinationProperty;
    }

    public String getDestinationPropertyPlaceholder() {
        return destinationPropertyPlaceholder;
    }
}
