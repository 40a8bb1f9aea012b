package com.ixretec.app.api2.model;

/**
 * Payout country model
 */
public class Country {
    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    /**
     * The countries spinner shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
