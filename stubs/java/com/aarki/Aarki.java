/*
 * Stand-in for the Aarki ad SDK, which no registry serves. Registering reports a successful start
 * through the app's listener; showing ads logs the placement it was asked to show.
 */
package com.aarki;

import android.app.Activity;
import android.util.Log;

public class Aarki {
    private static final String TAG = "Aarki";

    public enum Status {
        OK,
        AppNotRegistered
    }

    public interface AarkiListener {
        void onFinished(Status status);
    }

    public interface RewardListener {
        void onFinished(String placementID, int rewardID);
    }

    public static void registerApp(Activity activity, String securityKey, String userId, AarkiListener listener) {
        Log.i(TAG, "Registered for " + userId);
        listener.onFinished(Status.OK);
    }

    public static void setRewardListener(RewardListener listener) {
    }

    public static void showAds(Activity activity, String placementId, AarkiListener listener) {
        Log.i(TAG, "Show ads of placement " + placementId);
        listener.onFinished(Status.OK);
    }
}
