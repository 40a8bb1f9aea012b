/*
 * Plain holder for four integer balances. Gson fills them by matching JSON keys to the field
 * names, since none carries @SerializedName.
 */
package com.ixretec.app.api2.model;

/**
 * Balance model
 */
public class Balance {
    private int balance;

    private int taskBalance;

    private int partnerBalance;

    private int payoutBalance;

    public int getBalance() {
        return balance;
    }

    public int getTaskBalance() {
        return taskBalance;
    }

    public int getPartnerBalance() {
        return partnerBalance;
    }

    public int getPayoutBalance() {
        return payoutBalance;
    }
}
