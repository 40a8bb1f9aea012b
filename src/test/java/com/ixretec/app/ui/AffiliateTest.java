/*
 * Drives the affiliate screens under Robolectric against the stub API that the base test case
 * starts. The sharing test switches between two device identities by rewriting ANDROID_ID and
 * dropping the stored token, so the following sign-in acts as that device's customer. It reads
 * both promo codes first, acts as test-device on the affiliate screen, then returns to
 * partner-device to read the statistics. Every step that depends on a server answer is awaited
 * with waitFor instead of asserted at once, because the screens fill in asynchronously.
 */
package com.ixretec.app.ui;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixretec.app.AppTestCase;
import com.ixretec.app.R;
import com.ixretec.app.api2.TokenStorage;
import com.ixretec.app.api2.model.User;
import com.ixretec.app.ui.activity.AffiliateActivity2;
import com.ixretec.app.ui.activity.AffiliateFaqActivity;
import com.ixretec.app.ui.activity.AffiliateStatisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10, 11 and 12: the affiliate screen, its FAQ and its statistics.
 */
public class AffiliateTest extends AppTestCase {

    @Test
    public void promoCodeIsSharedEnteredAndCountedInThePartnerStatistics() throws Exception {
        // The order matters: the partner's code is read first, so the session left in place is
        // test-device's, and the affiliate screen built next shows ownCode.
        String partnerCode = switchDevice("partner-device").getPartnerPromoCode();
        String ownCode = switchDevice("test-device").getPartnerPromoCode();
        AffiliateActivity2 activity = Robolectric.buildActivity(AffiliateActivity2.class).setup().get();
        final EditText codeEt = activity.findViewById(R.id.partner_link_et);
        // The code field is filled by an asynchronous profile load, so the test waits for the
        // exact text rather than asserting right after setup.
        waitFor(() -> ownCode.equals(codeEt.getText().toString()));

        // Copying puts a formatted referral message holding the code on the clipboard, not the
        // bare code, and shows a dialog.
        click(activity.findViewById(R.id.copy_ib));
        String copied = ((ClipboardManager) context.getSystemService(ClipboardManager.class)).getPrimaryClip()
                .getItemAt(0).getText().toString();
        assertEquals(context.getString(R.string.message_copy_referral_code, ownCode), copied);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Sharing starts a chooser whose wrapped intent sits under EXTRA_INTENT and carries the
        // formatted share text as EXTRA_TEXT.
        click(activity.findViewById(R.id.share_in_social_btn));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.message_referral_share_format, ownCode),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Entering one's own code is refused: once the answer arrives, the TextInputLayout shows
        // the error text and the dialog stays open for a second try.
        click(activity.findViewById(R.id.enter_promo_code_btn));
        final MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        final TextInputLayout codeTil = dialog.getCustomView().findViewById(R.id.enter_promo_code_til);
        ((EditText) dialog.getCustomView().findViewById(R.id.enter_promo_code_et)).setText(ownCode);
        click(dialog.getActionButton(DialogAction.POSITIVE));
        waitFor(() -> codeTil.getError() != null);
        assertEquals(context.getString(R.string.affiliate_enter_promo_code_error), codeTil.getError().toString());
        ((EditText) dialog.getCustomView().findViewById(R.id.enter_promo_code_et)).setText(partnerCode);
        click(dialog.getActionButton(DialogAction.POSITIVE));
        waitFor(() -> !dialog.isShowing() && ((User) call("getProfile")).getBalancePartnerIn() == 10);

        // After the referred customer earns, switching back to partner-device makes the statistics
        // screen load that partner's figures.
        earn("2", "com.example.budgetnotes");
        switchDevice("partner-device");
        AffiliateStatisticsActivity statistics = Robolectric.buildActivity(AffiliateStatisticsActivity.class).setup().get();
        final View screen = statistics.getWindow().getDecorView();
        // All three income fields are awaited because they fill from one answer; reading them
        // earlier would give empty strings.
        waitFor(() -> !text(screen, R.id.income_overall_tv).isEmpty() && !text(screen, R.id.income_today_tv).isEmpty()
                && !text(screen, R.id.income_total_tv).isEmpty());
        // One referral both today and in total, with the income figures the stub reports for this
        // scenario.
        assertEquals("1", text(screen, R.id.referrals_today_tv));
        assertEquals("1", text(screen, R.id.referrals_total_tv));
        assertEquals("5", text(screen, R.id.income_today_tv));
        assertEquals("5", text(screen, R.id.income_total_tv));
        assertEquals("25", text(screen, R.id.income_overall_tv));
    }

    @Test
    public void promoCodeCanBeEnteredOnlyWithinADayOfSignUp() throws Exception {
        // With old-device as the customer, the enter button must end disabled after the screen
        // loads, and a tap on it shows the 24-hour notice as a toast.
        switchDevice("old-device");
        AffiliateActivity2 activity = Robolectric.buildActivity(AffiliateActivity2.class).setup().get();
        final View enter = activity.findViewById(R.id.enter_promo_code_btn);
        waitFor(() -> !enter.isEnabled());

        click(enter);
        assertEquals(context.getString(R.string.title_promo_code_24), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partnerFaqListsThePartnerQuestions() throws Exception {
        signIn();
        AffiliateFaqActivity activity = Robolectric.buildActivity(AffiliateFaqActivity.class).setup().get();
        final RecyclerView faq = activity.findViewById(R.id.faq_rv);
        // The FAQ list fills asynchronously and must hold exactly the two partner questions.
        waitFor(() -> faq.getAdapter().getItemCount() == 2);
        assertEquals("How do I invite a friend?", text(row(faq, 0), R.id.question_tv));

        // Tapping a question expands it; idling the main looper runs the posted update before the
        // answer's visibility is checked.
        row(faq, 0).findViewById(R.id.question_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(faq, 0).findViewById(R.id.answer_tv).getVisibility());
    }

    /** Signs in as the customer of another device. */
    private User switchDevice(String deviceId) throws Exception {
        // The new device id is set before the token is removed and signIn runs, so the sign-in
        // starts from no session and under that id; the returned profile is read with the new
        // session.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        TokenStorage.getInstance().removeToken();
        signIn();
        return (User) call("getProfile");
    }
}
