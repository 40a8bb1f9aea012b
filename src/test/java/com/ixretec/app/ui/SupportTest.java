/*
 * Robolectric tests that drive the support screens as a user would: CreateApplicationActivity
 * sends messages, SupportActivity shows open and closed tickets in two lists, and FaqActivity
 * lists questions and leads to a new ticket. Lists fill through adapters, so each check first
 * waits with waitFor until the adapter count reaches the expected number. The first test must keep
 * its order: a ticket is written, found in the open list, opened through the recorded intent,
 * closed, and then found in the closed list.
 */
package com.ixretec.app.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ixretec.app.AppTestCase;
import com.ixretec.app.R;
import com.ixretec.app.api2.model.Application;
import com.ixretec.app.api2.response.ApplicationsResponse;
import com.ixretec.app.ui.activity.CreateApplicationActivity;
import com.ixretec.app.ui.activity.FaqActivity;
import com.ixretec.app.ui.activity.SupportActivity;
import com.ixretec.app.ui.adapter.ChatAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13, 14 and 15: the ticket lists, the FAQ screen and the support chat.
 */
public class SupportTest extends AppTestCase {

    @Test
    public void newTicketIsOpenThenRepliedAndClosed() throws Exception {
        signIn();
        CreateApplicationActivity chat = Robolectric.buildActivity(CreateApplicationActivity.class).setup().get();
        final RecyclerView messages = chat.findViewById(R.id.applications_rv);
        EditText text = chat.findViewById(R.id.application_et);

        click(chat.findViewById(R.id.send_btn));
        // Sending with an empty field adds no message and only raises this toast.
        assertEquals("Text of application is empty", ShadowToast.getTextOfLatestToast());
        text.setText("My coins did not come");
        click(chat.findViewById(R.id.send_btn));
        // Each send adds one item to the same chat, so the count goes 1 then 2; the ticket later
        // reports both as its items.
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        text.setText("It was Word Puzzle");
        click(chat.findViewById(R.id.send_btn));
        waitFor(() -> messages.getAdapter().getItemCount() == 2);

        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // Both tabs use the same applications_rv id, so each list is looked up inside its own
        // container; findViewById on the activity would return only the first match.
        final RecyclerView opened = support.findViewById(R.id.first_fl).findViewById(R.id.applications_rv);
        final RecyclerView closed = support.findViewById(R.id.second_fl).findViewById(R.id.applications_rv);
        waitFor(() -> opened.getAdapter().getItemCount() == 6 && closed.getAdapter().getItemCount() == 5);
        assertEquals("My coins did not come", text(row(opened, 0), R.id.message_tv));

        click(row(opened, 0).findViewById(R.id.container));
        // Robolectric records started intents instead of launching them, so the chat is built from
        // the recorded intent to open the same ticket.
        Intent open = shadowOf(support).getNextStartedActivity();
        chat = Robolectric.buildActivity(CreateApplicationActivity.class, open).setup().get();
        final View input = chat.findViewById(R.id.create_application_rl);
        // The action button on the first chat row closes the ticket, and the input area is hidden
        // once that happens.
        click(row((RecyclerView) chat.findViewById(R.id.applications_rv), 0).findViewById(R.id.action_btn));
        waitFor(() -> input.getVisibility() == View.GONE);
        Application ticket = ((ApplicationsResponse.SupportTickets) call("getSupportTicketsList")).getSupportTickets().get(0);
        // The list from call("getSupportTicketsList") must show the ticket closed and still
        // holding both messages.
        assertEquals(Application.STATUS_CLOSED, ticket.getStatus());
        assertEquals(2, ticket.getItems().size());

        support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        final RecyclerView closedNow = support.findViewById(R.id.second_fl).findViewById(R.id.applications_rv);
        // A fresh SupportActivity reloads the lists, and the closed list grows from 5 to 6 by the
        // ticket just closed.
        waitFor(() -> closedNow.getAdapter().getItemCount() == 6);
        assertEquals("My coins did not come", text(row(closedNow, 0), R.id.message_tv));
    }

    @Test
    public void chatShowsItsTimesOnA24HourClock() {
        Calendar afternoon = Calendar.getInstance();
        // The expected text is day.month.two-digit year, then hours and minutes on a 24-hour
        // clock, so 15:30 must stay 15:30 and not become 3:30; seconds left from now are not
        // shown.
        afternoon.set(2026, Calendar.MARCH, 5, 15, 30);
        ChatAdapter adapter = new ChatAdapter(null);
        adapter.setApplication(new Gson().fromJson("{\"status\":\"new\",\"items\":[{\"text\":\"Hello\",\"date\":"
                + afternoon.getTimeInMillis() + "}]}", Application.class));

        // The FrameLayout supplies the context for inflating, since the adapter gets null.
        ChatAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("05.03.26 15:30", holder.dateTv.getText().toString());
    }

    @Test
    public void faqScreenListsQuestionsAndOpensANewTicket() throws Exception {
        signIn();
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        final RecyclerView faq = activity.findViewById(R.id.popular_questions_rv);
        waitFor(() -> faq.getAdapter().getItemCount() == 4);
        assertEquals("When do I get my coins?", text(row(faq, 0), R.id.question_tv));

        click(activity.findViewById(R.id.create_application_btn));

        assertEquals(CreateApplicationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening a new ticket also finishes the FAQ screen.
        assertTrue(activity.isFinishing());
    }
}
