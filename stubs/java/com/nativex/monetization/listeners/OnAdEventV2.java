/*
 * Stand-in for the NativeX monetization SDK, which no registry serves.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.mraid.AdInfo;

public interface OnAdEventV2 extends OnAdEventBase {
    void onEvent(AdEvent adEvent, AdInfo adInfo, String errorMessage);
}
