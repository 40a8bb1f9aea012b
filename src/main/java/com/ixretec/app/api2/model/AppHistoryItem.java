/*
 * One completed task entry with a name, an icon and the coins earned; created arrives in seconds
 * and is returned as a Date.
 */
package com.ixretec.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * App history item model
 */
public class AppHistoryItem {
    private String name;

    @SerializedName("icon")
    private String iconUrl;

    private int coins;

    private long created;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCoins() {
        return coins;
    }

    /**
     * Multiplies by 1000 because Date takes milliseconds: created 1500 gives 1500000 ms.
     */
    public Date getCreated() {
        return new Date(created * 1000);
    }
}
