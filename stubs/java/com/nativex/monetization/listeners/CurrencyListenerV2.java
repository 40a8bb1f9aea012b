/*
 * Stand-in for the NativeX monetization SDK, which no registry serves.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemCurrencyData;

public interface CurrencyListenerV2 {
    void onRedeem(RedeemCurrencyData currencyData);
}
