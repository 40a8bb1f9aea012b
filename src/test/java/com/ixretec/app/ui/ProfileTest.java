/*
 * Tests ProfileActivity's profile page: level and balance display, the checks on nickname, email
 * and phone, saving a nickname, confirming a phone by SMS code, merging another account, and
 * scaling a gallery photo for the avatar. Each test starts signed in with one earned app and waits
 * until the balance text is filled. System.out is redirected to an in-memory buffer before
 * sign-in, and the SMS code is read back from it by matching "code" and four digits, so the tests
 * type the code printed during the run. The avatar test serves a JPEG through a Gallery content
 * provider created under the authority gallery.
 */
package com.ixretec.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixretec.app.AppTestCase;
import com.ixretec.app.R;
import com.ixretec.app.api2.model.User;
import com.ixretec.app.ui.activity.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: the profile, its fields with their checks, the phone's SMS code, merging accounts and the
 * avatar photo.
 */
public class ProfileTest extends AppTestCase {
    /**
     * Collects everything printed to System.out while a test runs.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * The real System.out, saved before redirection and put back after each test.
     */
    private PrintStream systemOut;
    /**
     * Kept so a test can drive the screen through pause, stop and destroy.
     */
    private ActivityController<ProfileActivity> controller;
    private ProfileActivity activity;
    /**
     * The profile fragment's container; field lookups are scoped to it.
     */
    private View profile;

    @Before
    public void openProfile() throws Exception {
        systemOut = System.out;
        // Autoflush makes each println reach the buffer at once, so smsCode sees a code as soon as
        // it is printed.
        System.setOut(new PrintStream(console, true));
        signIn();
        earn("2", "com.example.budgetnotes");
        controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        activity = controller.get();
        profile = activity.findViewById(R.id.first_fl);
        // The balance text fills once the profile has loaded, which marks the screen as ready.
        waitFor(() -> !text(profile, R.id.tasks_tv).isEmpty());
    }

    @After
    public void restoreConsole() {
        System.setOut(systemOut);
    }

    @Test
    public void profileShowsLevelAndBalances() {
        assertEquals("Bronze", text(profile, R.id.status_tv));
        assertEquals(context.getString(R.string.balance_format, 50), text(profile, R.id.tasks_tv));
        // The linking block is shown while no phone is confirmed; the phone test checks it turns
        // gone afterwards.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.new_account_ll).getVisibility());

        profile.findViewById(R.id.group_vk_iv).performClick();
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, group.getAction());
    }

    @Test
    public void shortValuesAreRefusedAndSendNothing() throws Exception {
        // Each value is too short or malformed, so each save must set an error on its field and
        // send nothing: the server profile keeps a null name and email and no SMS code is printed.
        type(R.id.nickname_et, "Bob");
        profile.findViewById(R.id.save_nickname_btn).performClick();
        type(R.id.email_et, "a@b");
        profile.findViewById(R.id.save_email_btn).performClick();
        type(R.id.phone_et, "+1234");
        profile.findViewById(R.id.save_phone_btn).performClick();

        assertEquals(context.getString(R.string.error_nickname_length), field(R.id.nickname_et).getError().toString());
        assertEquals(context.getString(R.string.error_email_format), field(R.id.email_et).getError().toString());
        assertEquals(context.getString(R.string.error_phone_length), field(R.id.phone_et).getError().toString());
        User user = (User) call("getProfile");
        assertNull(user.getName());
        assertNull(user.getEmail());
        assertNull(smsCode());
    }

    @Test
    public void savedNicknameShowsAfterTheReloadLocked() throws Exception {
        type(R.id.nickname_et, "Tester");
        profile.findViewById(R.id.save_nickname_btn).performClick();

        // The disabled save button marks that the save and reload are done; the field then holds
        // the name and can no longer take focus.
        waitFor(() -> !profile.findViewById(R.id.save_nickname_btn).isEnabled());
        assertEquals("Tester", text(profile, R.id.nickname_et));
        assertFalse(field(R.id.nickname_et).isFocusable());
        assertEquals("Tester", ((User) call("getProfile")).getName());
    }

    @Test
    public void phoneIsSavedOnceItsSmsCodeIsConfirmed() throws Exception {
        type(R.id.phone_et, "+12345678901");
        profile.findViewById(R.id.save_phone_btn).performClick();

        // The SMS code is typed from the console once both it and the code dialog exist.
        enterSmsCode();
        waitFor(() -> "+12345678901".equals(text(profile, R.id.phone_et)));
        assertEquals(View.GONE, profile.findViewById(R.id.new_account_ll).getVisibility());
    }

    @Test
    public void wrongSmsCodeEndsTheLoadingAndReopensTheDialog() throws Exception {
        type(R.id.phone_et, "+12345678901");
        profile.findViewById(R.id.save_phone_btn).performClick();
        final SwipeRefreshLayout loading = profile.findViewById(R.id.swipeRefreshLayout);
        // Waits for the dialog to show and the spinner to stop, so the later check reflects the
        // state after the wrong answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !loading.isRefreshing());
        final AlertDialog codeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.code_et)).setText("wrong");
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A wrong code replaces the dialog with a new one, and the loading spinner must stay off.
        waitFor(() -> ShadowDialog.getLatestDialog() != codeDialog);
        assertFalse(loading.isRefreshing());
    }

    @Test
    public void smsCountdownStopsWhenTheScreenCloses() throws Exception {
        type(R.id.phone_et, "+12345678901");
        profile.findViewById(R.id.save_phone_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.timer_tv) != null);

        // The screen is destroyed while the code countdown runs; two seconds of looper time
        // follow, and the test passes as long as the remaining ticks throw nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void linkingAccountsMergesTheOtherAccount() throws Exception {
        // Linking asks for another account's phone and then its SMS code; afterwards the profile
        // shows that account's phone and nickname.
        profile.findViewById(R.id.link_accounts_btn).performClick();
        AlertDialog phoneDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) phoneDialog.findViewById(R.id.phone_et)).setText("+10000000001");
        phoneDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        enterSmsCode();
        waitFor(() -> "+10000000001".equals(text(profile, R.id.phone_et)));
        assertEquals("Old timer", text(profile, R.id.nickname_et));
    }

    @Test
    public void galleryPhotoIsScaledToFitTheAvatar() throws Exception {
        final File photo = new File(context.getCacheDir(), "photo.jpg");
        // A 960 by 640 JPEG is written to the cache dir as the gallery's picture.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create("gallery").get().path = photo.getAbsolutePath();
        profile.findViewById(R.id.avatar_iv).performClick();
        ListView variants = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the avatar options picks from the gallery and starts an activity for a result.
        variants.performItemClick(variants.getAdapter().getView(1, null, variants), 1, 1);

        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivering the picked URI makes the activity read the path and rewrite the file; 960 by
        // 640 must come back as 480 by 320, half in each side.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), bounds);
        assertEquals(480, bounds.outWidth);
        assertEquals(320, bounds.outHeight);
    }

    /** A gallery whose one picture lies at path. */
    public static class Gallery extends ContentProvider {
        /**
         * Set after the provider is created; each query returns it.
         */
        String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Answers any query with one row holding path; addRow needs as many values as
            // projected columns, so a one-column projection is expected.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a JPEG type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void enterSmsCode() throws Exception {
        // Both a printed code and a dialog with a code field must exist, so an earlier dialog
        // without the field is not used.
        waitFor(() -> smsCode() != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.code_et) != null);
        AlertDialog codeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.code_et)).setText(smsCode());
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String smsCode() {
        // Keeps the last match, so the code of the latest request wins; with "code 1234" printed
        // twice the result is the second one, and null if none was printed.
        Matcher matcher = Pattern.compile("code (\\d{4})").matcher(console.toString());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    private EditText field(int id) {
        return profile.findViewById(id);
    }

    private void type(int id, String text) {
        // Asserting first makes a wrong id fail with a clear assertion instead of a null pointer
        // on setText.
        assertNotNull(field(id));
        field(id).setText(text);
    }
}
