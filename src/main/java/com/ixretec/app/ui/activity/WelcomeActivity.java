/*
 * Entry screen that starts crash reporting and the install tracker. It then sends a returning
 * user, meaning one with a stored token, straight to the main screen, or shows the intro pages to
 * a new user. A returning user is marked as an existing user in the tracker, and the activity
 * finishes after starting MainActivity so that Back does not return here. New users get a view
 * pager with a circle indicator, and the Adjust event for each of the first three pages is sent
 * when that page comes to rest.
 */
package com.ixretec.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.crashlytics.android.Crashlytics;
import com.mobileapptracker.MobileAppTracker;
import com.viewpagerindicator.CirclePageIndicator;
import com.ixretec.app.R;
import com.ixretec.app.api2.TokenStorage;
import com.ixretec.app.ui.adapter.IntroPagerAdapter;

import io.fabric.sdk.android.Fabric;

/**
 * First/Welcome screen of application. Shows intro pages to users without a token.
 */
public class WelcomeActivity extends AppCompatActivity {


    /**
     * Created in onCreate before the token check, so it exists for onResume on both paths.
     */
    public MobileAppTracker mobileAppTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_welcome);
        // Must run before the token branch, which calls setExistingUser on the new tracker.
        mobileAppTracker = MobileAppTracker.init(getApplicationContext(), "YOUR_MAT_ADVERTISER_ID", "YOUR_MAT_CONVERSION_KEY");
        if (TokenStorage.getInstance().getToken() != null) {
            mobileAppTracker.setExistingUser(true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            initViewPager();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is measured as a new session.
        mobileAppTracker.setReferralSources(this);
        mobileAppTracker.measureSession();

    }
    /**
     * Reached only when no token is stored.
     */
    private void initViewPager() {
        ViewPager introVp = findViewById(R.id.intro_vp);
        IntroPagerAdapter introPagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        introVp.setAdapter(introPagerAdapter);
        introVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a swipe, so an event is sent only once a
                // page stands still (no offset): at the first layout and at the end of a swipe.
                // Positions above 2 send nothing.
                if (positionOffsetPixels != 0) {
                    return;
                }
                switch (position) {
                    case 0:
                        Adjust.trackEvent(new AdjustEvent("dhjwe7"));
                        break;
                    case 1:
                        Adjust.trackEvent(new AdjustEvent("u66ulk"));
                        break;
                    case 2:
                        Adjust.trackEvent(new AdjustEvent("iuomy0"));
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CirclePageIndicator introCpi = findViewById(R.id.intro_cpi);
        // Bound after the adapter is set, so the indicator reads the page count from the pager.
        introCpi.setViewPager(introVp);
    }

}
