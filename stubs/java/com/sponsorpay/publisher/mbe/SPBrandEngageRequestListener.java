/*
 * Stand-in for the Fyber (SponsorPay) SDK, which no registry serves.
 */
package com.sponsorpay.publisher.mbe;

import android.content.Intent;

public interface SPBrandEngageRequestListener {
    void onSPBrandEngageOffersAvailable(Intent intentToLaunchActivity);

    void onSPBrandEngageOffersNotAvailable();

    void onSPBrandEngageError(String message);
}
