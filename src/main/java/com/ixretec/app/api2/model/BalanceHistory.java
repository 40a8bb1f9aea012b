/*
 * Wraps the list of balance history entries, which the JSON sends under the key itemList rather
 * than paymentHistory.
 */
package com.ixretec.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Balance history model
 */
public class BalanceHistory {
    @SerializedName("itemList")
    private List<BalanceHistoryItem> paymentHistory;

    public List<BalanceHistoryItem> getPaymentHistory() {
        return paymentHistory;
    }

}
