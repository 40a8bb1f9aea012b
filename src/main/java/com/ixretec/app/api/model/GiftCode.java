package com.ixretec.app.api.model;

import java.util.Date;

/**
 * Gift code model
 */
public class GiftCode {
    private String key;

    private String icon;

    private String name;

    /**
     * Unix seconds, like the other dates of the API.
     */
    private long created;

    public String getKey() {
        return key;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public Date getCreatedDate() {
        return new Date(created * 1000);
    }
}
