/*
 * Covers WelcomeActivity: with no stored token it shows a three-page intro pager; with a token it
 * forwards to MainActivity and finishes. Registration tests move the pager to its last page, whose
 * start button signs the device up. Success finishes the screen, stores the token in memory and in
 * the files dir, and lets getProfile answer; with the server stopped the screen stays open and
 * shows the network error toast.
 */
package com.ixretec.app.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixretec.app.AppTestCase;
import com.ixretec.app.R;
import com.ixretec.app.RewardsApplication;
import com.ixretec.app.api2.TokenStorage;
import com.ixretec.app.ui.activity.MainActivity;
import com.ixretec.app.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 2: the intro, and registration from its start page.
 */
public class OnboardingTest extends AppTestCase {

    @Test
    public void withoutTokenTheAppShowsTheIntroPager() {
        // The base class's context must be the app's own Application class, which the screens rely
        // on.
        assertTrue(context instanceof RewardsApplication);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        ViewPager pager = activity.findViewById(R.id.intro_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.intro_cpi));
        assertEquals(context.getString(R.string.intro_text_1),
                ((TextView) activity.findViewById(R.id.text_tv)).getText().toString());
    }

    @Test
    public void withTokenTheAppGoesStraightToTheFeed() {
        // Any saved token sends the screen on; its value is not checked here.
        TokenStorage.getInstance().saveToken("stored");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startRegistersTheDeviceAndOpensTheFeed() throws Exception {
        final WelcomeActivity activity = startPage();

        activity.findViewById(R.id.start_earn_btn).performClick();

        // Registration answers asynchronously, so the screen finishing is the signal that the next
        // activity has been started.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(TokenStorage.getInstance().getToken());
        // The token is also written to a file named ac_token in the files dir.
        assertTrue(new File(context.getFilesDir(), "ac_token").exists());
        // The profile call succeeds with the token just stored.
        assertNotNull(call("getProfile"));
    }

    @Test
    public void startWithoutServerShowsNetworkError() throws Exception {
        WelcomeActivity activity = startPage();
        // The server is stopped after the start page is built, so only the registration request
        // fails.
        server.stop();

        activity.findViewById(R.id.start_earn_btn).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    private WelcomeActivity startPage() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.intro_vp)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }
}
