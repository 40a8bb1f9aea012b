/*
 * Stand-in for the Supersonic ad SDK, which no registry serves. Its init calls report a successful start through the
 * listeners the app set, and its show calls log what they were asked to show.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.util.Log;

public class Supersonic {
    private static final String TAG = "Supersonic";

    private OfferwallListener offerwallListener;
    private RewardedVideoListener rewardedVideoListener;

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        Log.i(TAG, "Offer wall started for " + userId);
        if (offerwallListener != null) {
            offerwallListener.onOfferwallInitSuccess();
        }
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        Log.i(TAG, "Rewarded video started for " + userId);
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoInitSuccess();
            rewardedVideoListener.onVideoAvailabilityChanged(true);
        }
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void showOfferwall() {
        Log.i(TAG, "Show the offer wall");
        if (offerwallListener != null) {
            offerwallListener.onOfferwallOpened();
        }
    }

    public void showRewardedVideo() {
        Log.i(TAG, "Show a rewarded video");
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAdOpened();
        }
    }
}
