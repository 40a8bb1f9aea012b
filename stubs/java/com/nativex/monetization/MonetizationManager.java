/*
 * Stand-in for the NativeX monetization SDK, which no registry serves. A session starts at once and
 * reports success, a fetch reports the ad as fetched, and show calls log the placement they were
 * asked to show.
 */
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEvent;
import com.nativex.monetization.listeners.OnAdEventBase;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;

public class MonetizationManager {
    private static final String TAG = "NativeX";

    public static void createSession(Context context, String appId, String publisherUserId, SessionListener listener) {
        Log.i(TAG, "Session for " + publisherUserId);
        listener.createSessionCompleted(true, true, null);
    }

    public static void fetchAd(Activity activity, String placement, OnAdEvent listener) {
        Log.i(TAG, "Fetched " + placement);
        listener.onEvent(AdEvent.FETCHED, null);
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        Log.i(TAG, "Fetched " + placement);
        listener.onEvent(AdEvent.FETCHED, null, null);
    }

    public static void showReadyAd(Activity activity, String placement, OnAdEventBase listener) {
        Log.i(TAG, "Show the ready ad of " + placement);
    }

    public static void showAd(Activity activity, String placement) {
        Log.i(TAG, "Show an ad of " + placement);
    }

    public static void setCurrencyListener(CurrencyListenerV2 listener) {
    }
}
