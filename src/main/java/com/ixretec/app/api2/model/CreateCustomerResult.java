/*
 * Carries the access token returned after a customer is created, read from the JSON key
 * access_token.
 */
package com.ixretec.app.api2.model;

import com.google.gson.annotations.SerializedName;

/**
 * Create customer model
 */
public class CreateCustomerResult {
    @SerializedName("access_token")
    private String token;

    public String getToken() {
        return token;
    }
}
