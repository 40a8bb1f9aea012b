/*
 * Stand-in for the NativeX monetization SDK, which no registry serves.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;

public interface OnAdEvent extends OnAdEventBase {
    void onEvent(AdEvent adEvent, String errorMessage);
}
