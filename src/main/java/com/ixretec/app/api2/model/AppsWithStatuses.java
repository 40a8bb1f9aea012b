/*
 * Holds a country code and the task list that Gson reads from an app list response; either stays
 * null if its key is absent.
 */
package com.ixretec.app.api2.model;

import java.util.List;

/**
 * App list response model
 */
public class AppsWithStatuses {
    private String countryCode;

    private List<App> apps;

    public String getCountryCode() {
        return countryCode;
    }

    public List<App> getApps() {
        return apps;
    }
}
