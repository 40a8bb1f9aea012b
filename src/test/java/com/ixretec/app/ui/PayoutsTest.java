/*
 * Tests PayoutActivity: a countries spinner with payout methods per country, a gift payout that
 * lowers the balance, a payout refused for low balance, and the history whose gift row copies its
 * code. The gift test earns two apps before opening the screen so there is balance to spend. The
 * retry test stops the server, waits for the error view, then starts a new ApiStubServer on the
 * same port so the URL the app already uses reaches it again. The gift code row is checked alone
 * by binding a GiftCode parsed from JSON.
 */
package com.ixretec.app.ui;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.ixretec.app.AppTestCase;
import com.ixretec.app.R;
import com.ixretec.app.api.model.GiftCode;
import com.ixretec.app.api2.model.Balance;
import com.ixretec.app.api2.model.BalanceHistory;
import com.ixretec.app.ui.activity.PayoutActivity;
import com.ixretec.app.ui.fragment.BalanceHistoryFragment;
import com.ixretec.app.ui.view.GiftCodeItemView;
import stubs.api.ApiStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Jobs 8, 9 and 19: payouts by country, the payout history, and the gift code row.
 */
public class PayoutsTest extends AppTestCase {

    @Test
    public void giftPayoutLowersTheBalanceAndShowsItsCodeInTheHistory() throws Exception {
        signIn();
        earn("2", "com.example.budgetnotes");
        earn("3", "com.example.runtracker");
        PayoutActivity activity = Robolectric.buildActivity(PayoutActivity.class).setup().get();
        final Spinner countries = activity.findViewById(R.id.countries_spinner);
        final RecyclerView gifts = activity.findViewById(R.id.gifts_rv);
        // Both the spinner's adapter and the two methods of the first country must be in before
        // rows are read.
        waitFor(() -> countries.getAdapter() != null && gifts.getAdapter().getItemCount() == 2);
        assertEquals("United States", countries.getAdapter().getItem(0).toString());
        assertEquals("Gift card", text(row(gifts, 1), R.id.text_tv));

        row(gifts, 1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The gift card dialog hides the email field, so it can be confirmed without typing.
        assertEquals(View.GONE, dialog.findViewById(R.id.email_et).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> context.getString(R.string.message_gift_ok).equals(ShadowToast.getTextOfLatestToast()));
        // The server balance after the gift payout must be 80.
        assertEquals(80, ((Balance) call("getBalance")).getBalance());

        // Row 0 needs an email, and the balance left is too low, so the server's refusal text is
        // shown as a toast.
        row(gifts, 0).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email_et)).setText("me@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "You have not enough coins".equals(ShadowToast.getTextOfLatestToast()));

        ((BalanceHistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.second_fl)).onRefresh();
        final RecyclerView history = activity.findViewById(R.id.balance_history_rv);
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        View payout = row(history, 0);
        assertEquals("Gift card", text(payout, R.id.name_tv));
        assertEquals(View.VISIBLE, payout.findViewById(R.id.copy_iv).getVisibility());
        // Tapping the payout row copies the code the server stored for it, read back through
        // getBalanceHistory.
        payout.performClick();
        String code = ((BalanceHistory) call("getBalanceHistory")).getPaymentHistory().get(0).getCode();
        assertNotNull(code);
        assertEquals(code, clipboard());
    }

    @Test
    public void anotherCountryListsItsOwnMethods() throws Exception {
        signIn();
        PayoutActivity activity = Robolectric.buildActivity(PayoutActivity.class).setup().get();
        final Spinner countries = activity.findViewById(R.id.countries_spinner);
        final RecyclerView gifts = activity.findViewById(R.id.gifts_rv);
        waitFor(() -> countries.getAdapter() != null);

        // Selecting country 1 reloads the methods; the wait checks the first row's name too, since
        // the count alone also matches the first country's two methods.
        countries.setSelection(1);
        waitFor(() -> gifts.getAdapter().getItemCount() == 2 && "Mobile top-up".equals(text(row(gifts, 0), R.id.text_tv)));
    }

    @Test
    public void retryAfterAFailedLoadAsksForTheCountriesToo() throws Exception {
        // The port is read before stopping, so the new server can take the same address.
        int port = URI.create(server.getUrl()).getPort();
        server.stop();
        PayoutActivity activity = Robolectric.buildActivity(PayoutActivity.class).setup().get();
        final View error = activity.findViewById(R.id.first_fl).findViewById(R.id.error_view);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        server = new ApiStubServer(port);
        server.start();

        error.findViewById(R.id.error_retry).performClick();

        final Spinner countries = activity.findViewById(R.id.countries_spinner);
        final RecyclerView gifts = activity.findViewById(R.id.gifts_rv);
        // Retry must reload the countries as well as the methods, so the wait requires the spinner
        // adapter along with two method rows.
        waitFor(() -> countries.getAdapter() != null && gifts.getAdapter().getItemCount() == 2);
    }

    @Test
    public void giftCodeRowCopiesItsKey() {
        GiftCodeItemView view = new GiftCodeItemView(context);
        // Only key and name are checked; created is in the JSON so the item parses fully.
        view.bind(new Gson().fromJson("{\"key\":\"AB12CD\",\"name\":\"Gift card\",\"created\":1500000000}", GiftCode.class));
        assertEquals("Gift card", text(view, R.id.text_tv));

        view.findViewById(R.id.copy_btn).performClick();

        assertEquals("AB12CD", clipboard());
        assertEquals(context.getString(R.string.message_gift_code_copied), ShadowToast.getTextOfLatestToast());
    }

    private String clipboard() {
        // Reads the text of the primary clip's first item; it fails with an exception if nothing
        // was copied.
        return ((ClipboardManager) context.getSystemService(ClipboardManager.class)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }
}
