package com.ixretec.app;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.ixretec.app.api2.TokenStorage;
import com.ixretec.app.pref.Preferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts what every screen uses: the preferences, the token storage, the image loader and Adjust's
 * tracking.
 */
public class RewardsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Preferences.init(this);
        TokenStorage.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Adjust.onCreate(new AdjustConfig(this, getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_SANDBOX));
    }
}
