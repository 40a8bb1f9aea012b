/*
 * One balance history entry read from JSON by field name, which exposes its creation time as
 * formatted text rather than a raw number.
 */
package com.ixretec.app.api2.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Balance history item model
 */
public class BalanceHistoryItem {
    /**
     * Shared by every instance; the pattern gives a day.month.year string with a two-digit day and
     * month.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

    private String name;

    private String destination;

    private String iconUrl;

    private int coins;

    private long createdAt;

    private String code;

    private String status;

    public String getDestination() {
        return destination;
    }

    public int getCoins() {
        return coins;
    }

    public String getStatus() {
        return status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * createdAt is in seconds, so it is scaled by 1000 to milliseconds and then formatted in the
     * default time zone.
     */
    public String getCreatedAt() {
        return SIMPLE_DATE_FORMAT.format(new Date(createdAt * 1000));
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
