/*
 * Checks the offer walls screen: it lists six walls, all ready after setup, and a ready wall's
 * button opens its partner activity. The second test builds one screen fully and a second only
 * through create, so the wall it opens must rely on readiness reached while the earlier screen
 * ran.
 */
package com.ixretec.app.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixretec.app.AppTestCase;
import com.ixretec.app.R;
import com.ixretec.app.ui.activity.OfferWallsActivity;
import com.sponsorpay.publisher.SponsorPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: the partner offer walls turn ready when their SDKs start, and open.
 */
public class OfferWallsTest extends AppTestCase {

    @Test
    public void readyOfferWallOpensItsWall() {
        OfferWallsActivity activity = Robolectric.buildActivity(OfferWallsActivity.class).setup().get();
        RecyclerView walls = activity.findViewById(R.id.offers_rv);
        // Every one of the six buttons is enabled, so each wall reported ready during setup.
        assertEquals(6, walls.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            assertTrue(row(walls, i).findViewById(R.id.download_btn).isEnabled());
        }
        assertEquals(context.getString(R.string.partner_fyber_offerwall), text(row(walls, 3), R.id.name_tv));

        // Row 3 is the Fyber wall; its button starts the SponsorPay activity for a result.
        row(walls, 3).findViewById(R.id.download_btn).performClick();

        Intent wall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.sponsorpay.publisher.SponsorPayActivity", wall.getComponent().getClassName());
    }

    @Test
    public void videoWallReadyFromAnEarlierScreenOpensBeforeNewOffersArrive() {
        Robolectric.buildActivity(OfferWallsActivity.class).setup();
        // create() alone skips start and resume, so row 4's video wall can only be ready from
        // state left by the first screen.
        OfferWallsActivity activity = Robolectric.buildActivity(OfferWallsActivity.class).create().get();
        RecyclerView walls = activity.findViewById(R.id.offers_rv);

        row(walls, 4).findViewById(R.id.download_btn).performClick();

        Intent video = shadowOf(activity).getNextStartedActivity();
        // The video wall starts with EXTRA_WALL set to video, through startActivity rather than
        // for a result.
        assertEquals("video", video.getStringExtra(SponsorPayActivity.EXTRA_WALL));
    }
}
