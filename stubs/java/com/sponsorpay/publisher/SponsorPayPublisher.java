/*
 * Stand-in for the Fyber (SponsorPay) SDK, which no registry serves. Its intents open SponsorPayActivity,
 * which names the wall it stands for.
 */
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public class SponsorPayPublisher {
    public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen) {
        return new Intent(context, SponsorPayActivity.class).putExtra(SponsorPayActivity.EXTRA_WALL, "offer wall");
    }

    /**
     * Video offers are always available here.
     */
    public static void getIntentForMBEActivity(Activity activity, SPBrandEngageRequestListener listener) {
        listener.onSPBrandEngageOffersAvailable(
                new Intent(activity, SponsorPayActivity.class).putExtra(SponsorPayActivity.EXTRA_WALL, "video"));
    }
}
