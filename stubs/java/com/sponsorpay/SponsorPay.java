/*
 * Stand-in for the Fyber (SponsorPay) SDK, which no registry serves: starting it only logs.
 */
package com.sponsorpay;

import android.app.Activity;
import android.util.Log;

public class SponsorPay {
    public static void start(String appId, String userId, String securityToken, Activity activity) {
        Log.i("SponsorPay", "Started for " + userId);
    }
}
