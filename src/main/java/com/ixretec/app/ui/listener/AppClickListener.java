/*
 * Callbacks that app list rows use to report taps on an offer entry.
 */
package com.ixretec.app.ui.listener;

import com.ixretec.app.api2.model.App;
import com.ixretec.app.api2.model.Offer;

public interface AppClickListener {

    void onInstallClick(App app);

    void onGetCoinsClick(App app);

    void onAppClick(Offer offer);
}
