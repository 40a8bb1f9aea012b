/*
 * Unit tests of ApplicationsAdapter2 without an activity: tickets and FAQ are parsed with Gson,
 * passed in through setApplications with a flag for the open or closed list and through setFaq,
 * and each position is then created and bound with its own view type to check the row contents.
 * JUnit makes a new instance for each test, so every test starts from a fresh adapter.
 */
package com.ixretec.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixretec.app.R;
import com.ixretec.app.api2.model.Application;
import com.ixretec.app.api2.model.Faq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The support list: tickets of one state, the label row, then the FAQ.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsAdapter2Test {
    private final Gson gson = new Gson();
    /**
     * Ticket 2 has the upper-case status CLOSED, while its item has lower-case closed, so the
     * tests expect the split to take this ticket as closed.
     */
    private final List<Application> tickets = gson.fromJson("["
            + "{\"id\":1,\"status\":\"new\",\"items\":[{\"text\":\"Open one\",\"status\":\"new\",\"date\":1}]},"
            + "{\"id\":2,\"status\":\"CLOSED\",\"items\":[{\"text\":\"Closed one\",\"status\":\"closed\",\"date\":1}]}]",
            new TypeToken<List<Application>>() {}.getType());
    private final List<Faq> faq = gson.fromJson("[{\"question\":\"Q1\",\"answer\":\"A1\"},{\"question\":\"Q2\",\"answer\":\"A2\"}]",
            new TypeToken<List<Faq>>() {}.getType());
    private final ApplicationsAdapter2 adapter = new ApplicationsAdapter2(null);

    @Test
    public void openedListHoldsOpenTicketsThenTheLabelThenTheFaq() {
        adapter.setApplications(tickets, true);
        adapter.setFaq(faq);

        // Four rows: one open ticket, one label row, two FAQ questions.
        assertEquals(4, adapter.getItemCount());
        View ticket = bind(0);
        assertEquals("Open one", text(ticket, R.id.message_tv));
        // The count view shows on open tickets and is hidden on closed ones.
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.count_tv).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.create_application_info), text(bind(1), R.id.label_tv));
        assertEquals("Q1", text(bind(2), R.id.question_tv));
        assertEquals("Q2", text(bind(3), R.id.question_tv));
    }

    @Test
    public void closedListHoldsOnlyClosedTickets() {
        // No FAQ is set here.
        adapter.setApplications(tickets, false);

        assertEquals(2, adapter.getItemCount());
        View ticket = bind(0);
        assertEquals("Closed one", text(ticket, R.id.message_tv));
        assertEquals(View.GONE, ticket.findViewById(R.id.count_tv).getVisibility());
    }

    private View bind(int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The holder is made for the view type of that position, as RecyclerView would do, so
        // label and FAQ rows get their own layouts; nothing is recycled between calls.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }
}
