/*
 * Lists the app's reward offer sources (two Supersonic, two Fyber, one Aarki and one NativeX
 * entry) and opens the chosen one when it is tapped. The SDKs are started again on every onResume,
 * and their callbacks report back through onOfferReady. That method sets the ready flag on the
 * matching entries of the shared static list and refreshes the adapter on the UI thread.
 * onOfferWallClick ignores entries that are not ready, so an SDK's show call runs only after that
 * SDK has reported readiness. Flags are only raised, except for Supersonic video availability, and
 * they persist across instances because the list is static.
 */
package com.ixretec.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aarki.Aarki;
import com.aarki.Aarki.AarkiListener;
import com.aarki.Aarki.Status;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.ixretec.app.R;
import com.ixretec.app.api2.model.OfferWallItem;
import com.ixretec.app.api2.model.OfferWallItem.OfferWallType;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.ui.adapter.OfferwallsAdapter;
import com.ixretec.app.ui.listener.OfferWallClickListener;
import com.ixretec.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that shows available offerwalls.
 */

public class OfferWallsActivity extends ApiActivity implements OfferWallClickListener {

    /**
     * Shared by every instance of this activity and handed directly to the adapter. A flag raised
     * by setReady therefore appears in the list as soon as notifyDataSetChanged runs, and it stays
     * set when the screen is reopened.
     */
    private static final List<OfferWallItem> offerwallItems = new ArrayList<>();

    static {
        // Insertion order is the order rows appear in the list.
        offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.SUPERSONIC_OFFERWALL));
        offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.SUPERSONIC_VIDEO));
        offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.AARKI));
        offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.FYBER_OFFERWALL));
        offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.FYBER_VIDEO));
        offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.NATIVEX));
    }

    /**
     * Assigned in initSuperSonic from onResume. Android always calls onResume before onPause, so
     * it is set by the time onPause uses it.
     */
    private Supersonic supersonic;
    private OfferwallsAdapter offerwallsAdapter;
    /**
     * Static like the ready flags, so a later screen that finds FYBER_VIDEO ready has its intent.
     */
    private static Intent fyberVideoIntent;

    /**
     * Request code that tags the Fyber offerwall launch made with startActivityForResult.
     */
    private static final int FYBER_OFFERWALL_REQUEST_CODE = 8795;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_walls);
        // Only the views are built here; the SDKs start in onResume so their readiness is
        // re-checked on every return to the screen.
        setupUi();
    }

    private void setupUi() {
        setSupportActionBar(findViewById(R.id.toolbar));
        initDrawer();
        setupDisclaimer();
        setupOfferwallsRv();
    }

    private void setupDisclaimer() {
        // Tapping the rules card switches the rules text between shown and hidden. Any state other
        // than GONE, including INVISIBLE, is treated as shown and hides it.
        findViewById(R.id.rules_cv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View rulesTv = findViewById(R.id.rules_tv);
                if (rulesTv.getVisibility() == View.GONE) {
                    rulesTv.setVisibility(View.VISIBLE);
                } else {
                    rulesTv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupOfferwallsRv() {
        RecyclerView recyclerView = findViewById(R.id.offers_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as its click listener along with the static list, so taps
        // come back to onOfferWallClick.
        offerwallsAdapter = new OfferwallsAdapter(this, this, offerwallItems);
        recyclerView.setAdapter(offerwallsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSdks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with supersonic.onResume in initSuperSonic.
        supersonic.onPause(this);
    }

    private void initSdks() {
        initSuperSonic();
        initNativeX();
        initAarki();
        initFyber();
    }

    private void initSuperSonic() {
        supersonic = SupersonicFactory.getInstance();
        // Both listeners are registered before the init calls, so the init and availability
        // callbacks reach them.
        supersonic.setOfferwallListener(superSonicOfferwallListener);
        supersonic.setRewardedVideoListener(superSonicVideoListener);

        // The device id serves as the user id for every SDK started here.
        supersonic.initOfferwall(this, getString(R.string.supersonic_app_key), ApiUtils.getDeviceId(this));
        supersonic.initRewardedVideo(this, getString(R.string.supersonic_app_key), ApiUtils.getDeviceId(this));
        supersonic.onResume(this);
    }

    private void initNativeX() {
        MonetizationManager.createSession(getApplicationContext(), "YOUR_NATIVEX_APP_ID", ApiUtils.getDeviceId(this), nativeXSessionListener);
        // Both a completed session and a fetched ad raise the NATIVEX flag. Either one alone makes
        // the row tappable.
        MonetizationManager.fetchAd(this, NativeXAdPlacement.Store_Open, nativeXOnAdEvent);
    }

    private void initAarki() {
        // aarkiListener raises the AARKI flag for any registration status except AppNotRegistered.
        Aarki.registerApp(this, getString(R.string.aarki_client_security_key), ApiUtils.getDeviceId(this), aarkiListener);

        Aarki.setRewardListener(new Aarki.RewardListener() {
            @Override
            public void onFinished(String placementID, int rewardID) {
                Logger.i(OfferWallsActivity.class, "Aarki rewarded: " + placementID + ", " + rewardID);
            }
        });
    }

    private void initFyber() {
        SponsorPay.start(getString(R.string.fyber_app_id), ApiUtils.getDeviceId(this), getString(R.string.fyber_token), this);

        // The offerwall is marked ready right after start, without waiting for any SDK callback.
        onOfferReady(OfferWallType.FYBER_OFFERWALL, true);

        SponsorPayPublisher.getIntentForMBEActivity(this, new SPBrandEngageRequestListener() {
            @Override public void onSPBrandEngageOffersAvailable(Intent intentToLaunchActivity) {
                // Stored before the flag is raised, so a ready FYBER_VIDEO entry always has an
                // intent for onOfferWallClick to launch.
                fyberVideoIntent = intentToLaunchActivity;

                onOfferReady(OfferWallType.FYBER_VIDEO, true);
            }

            @Override public void onSPBrandEngageOffersNotAvailable() { }
            @Override public void onSPBrandEngageError(String message) { }
        });
    }

    private final OfferwallListener superSonicOfferwallListener = new OfferwallListener() {
        @Override public void onOfferwallInitSuccess() {
            onOfferReady(OfferWallType.SUPERSONIC_OFFERWALL, true);
        }
        @Override public void onOfferwallInitFail(SupersonicError supersonicError) { }
        @Override public void onOfferwallOpened() { }
        @Override public void onOfferwallShowFail(SupersonicError supersonicError) { }
        // Logs each credit and returns true for every credit.
        @Override public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
            Logger.i(OfferWallsActivity.class, "Supersonic ad credited: " + credits);

            return true;
        }
        @Override public void onGetOfferwallCreditsFail(SupersonicError supersonicError) { }
        @Override public void onOfferwallClosed() { }
    };

    private final RewardedVideoListener superSonicVideoListener = new RewardedVideoListener() {
        @Override public void onRewardedVideoInitSuccess() { }
        @Override public void onRewardedVideoInitFail(SupersonicError supersonicError) { }
        @Override public void onRewardedVideoAdOpened() { }
        @Override public void onRewardedVideoAdClosed() { }
        // The only callback here that can clear a flag: a false value makes the SUPERSONIC_VIDEO
        // row ignore taps again.
        @Override public void onVideoAvailabilityChanged(boolean available) {
            onOfferReady(OfferWallType.SUPERSONIC_VIDEO, available);
        }

        @Override public void onVideoStart() { }
        @Override public void onVideoEnd() { }
        @Override public void onRewardedVideoAdRewarded(Placement placement) {
            Logger.i(OfferWallsActivity.class, "Supersonic video rewarded: " + placement.getPlacementName());
        }
    };

    private final SessionListener nativeXSessionListener = new SessionListener() {
        @Override
        public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String errorMessage) {
            if (success) {
                Logger.i(OfferWallsActivity.class, "NativeX initialized!");

                onOfferReady(OfferWallType.NATIVEX, true);
            } else {
                Logger.e(OfferWallsActivity.class, "Failed to initialize NativeX!");
            }
        }
    };

    private final OnAdEventV2 nativeXOnAdEvent = new OnAdEventV2() {
        @Override
        public void onEvent(AdEvent adEvent, AdInfo adInfo, String errorMessage) {
            // ERROR only logs and leaves the flag as it is. FETCHED raises NATIVEX, and any other
            // event is ignored.
            switch (adEvent) {
                case ERROR:
                    Logger.e(OfferWallsActivity.class, "Failed to fetch ad!");

                    return;
                case FETCHED:
                    onOfferReady(OfferWallType.NATIVEX, true);
            }
        }
    };

    private final AarkiListener aarkiListener = new AarkiListener() {
        @Override
        public void onFinished(Status status) {
            if (status == Status.AppNotRegistered) {
                Logger.e(OfferWallsActivity.class, "App is not registered in Aarki!");
            } else {
                onOfferReady(OfferWallType.AARKI, true);
            }
        }
    };

    @Override
    public void onRefresh() { }

    @Override
    public void onRetry() { }

    @Override
    public void onOfferWallClick(OfferWallItem item) {
        // Null or not-ready items do nothing. This keeps the show calls below from running before
        // the matching SDK has signalled readiness, and for FYBER_VIDEO before fyberVideoIntent is
        // set.
        if (item == null || !item.isReady()) {
            return;
        }

        switch (item.getOfferWallType()) {
            case SUPERSONIC_OFFERWALL:
                supersonic.showOfferwall();
                break;
            case SUPERSONIC_VIDEO:
                supersonic.showRewardedVideo();
                break;
            case AARKI:
                // The listener passed here only logs the outcome of showing the ad; rewards arrive
                // through the RewardListener set in initAarki.
                Aarki.showAds(this, getString(R.string.aarki_placement_id), new AarkiListener() {
                    @Override public void onFinished(Status status) {
                        if (status == Status.OK) {
                            Logger.i(OfferWallsActivity.class, "Aarki add was shown!");
                        } else {
                            Logger.e(OfferWallsActivity.class, "Failed to show Aarki ad: " + status.name());
                        }
                    }
                });
                break;
            case FYBER_OFFERWALL:
                Intent offerWallIntent = SponsorPayPublisher.getIntentForOfferWallActivity(getApplicationContext(), true);
                startActivityForResult(offerWallIntent, FYBER_OFFERWALL_REQUEST_CODE);
                break;
            case FYBER_VIDEO:
                startActivity(fyberVideoIntent);
                break;
            case NATIVEX:
                MonetizationManager.showAd(this, "Store Open");
                break;
        }
    }

    /**
     * May be called from SDK callback threads. The list is changed and the adapter notified inside
     * the posted Runnable, so every change happens on the UI thread. Example:
     * onOfferReady(SUPERSONIC_VIDEO, false) clears only that entry's flag, and then the whole list
     * is rebound.
     */
    private synchronized void onOfferReady(final OfferWallType offerWallType, final boolean isReady) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Checks every entry rather than stopping at the first match, so any duplicates of
                // a type would all be updated.
                for (OfferWallItem offerWallItem : offerwallItems) {
                    if (offerWallItem.getOfferWallType() == offerWallType) {
                        offerWallItem.setReady(isReady);
                    }
                }

                offerwallsAdapter.notifyDataSetChanged();
            }
        });
    }
}
