/*
 * Stand-in for the MobileAppTracking (TUNE) SDK, which no registry serves: it logs what it is
 * asked to measure and sends nothing.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
    private static final String TAG = "MobileAppTracker";

    private static MobileAppTracker instance;

    public static synchronized MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        if (instance == null) {
            instance = new MobileAppTracker();
        }
        return instance;
    }

    public void setExistingUser(boolean existingUser) {
        Log.i(TAG, "Existing user: " + existingUser);
    }

    public void setReferralSources(Activity activity) {
        Log.i(TAG, "Referral source: " + activity.getCallingPackage());
    }

    public void measureSession() {
        Log.i(TAG, "Session");
    }
}
