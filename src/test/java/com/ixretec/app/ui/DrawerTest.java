/*
 * Checks MainActivity's drawer, its emulator check and the renewal of an expired session. Drawer
 * clicks are passed straight to onItemClick with null views, so only the position decides what
 * starts. The emulator test sets the build fingerprint before the activity is built, and the
 * session test stores a bad token before the feed loads.
 */
package com.ixretec.app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.ixretec.app.AppTestCase;
import com.ixretec.app.R;
import com.ixretec.app.api2.TokenStorage;
import com.ixretec.app.ui.activity.MainActivity;
import com.ixretec.app.ui.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 17 and 18: the drawer, the emulator check of every screen, and an expired session.
 */
public class DrawerTest extends AppTestCase {

    @Test
    public void drawerItemsStartTheirScreens() throws Exception {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the default build no dialog appears when the feed starts.
        assertNull(ShadowDialog.getLatestDialog());

        // Positions 0 and 5 start nothing, checked before position 1 so a stray start would be
        // caught; position 1 opens the profile.
        activity.onItemClick(null, null, 0, 0, null);
        activity.onItemClick(null, null, 5, 5, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onItemClick(null, null, 1, 1, null);
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emulatorGetsADialogThatClosesTheScreen() throws Exception {
        signIn();
        // The fingerprint must be set before setup, since the dialog is expected to be showing as
        // soon as the screen has started.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/dev-keys");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.emulator_msg),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the emulator dialog finishes the activity.
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredSessionIsRenewedAndTheCallRepeated() throws Exception {
        signIn();
        // The stored token is replaced by "expired"; the feed must still fill with four rows and
        // the stored token must end different, so the session was renewed and the call repeated.
        TokenStorage.getInstance().saveToken("expired");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.apps_rv);

        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertNotEquals("expired", TokenStorage.getInstance().getToken());
    }
}
