/*
 * Shows one RecyclerView list made of three parts in order: the filtered support applications, one
 * fixed label row, then FAQ entries that can each expand to show their answer. Positions map to
 * parts purely by arithmetic on applications.size(). getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder dispatches by
 * holder class to a bind method that recomputes the list index. expandableItems runs parallel to
 * faq and holds each entry's expanded flag, and setFaq rebuilds both together.
 */
package com.ixretec.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixretec.app.R;
import com.ixretec.app.api2.model.Application;
import com.ixretec.app.api2.model.Faq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ApplicationsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns only these three values, and onCreateViewHolder switches on the same
     * ones to choose a layout.
     */
    private static final int VIEW_TYPE_APPLICATION = 1;
    private static final int VIEW_TYPE_LABEL = 2;
    private static final int VIEW_TYPE_FAQ = 3;

    /**
     * Dates render as two-digit day, month and year, then 24-hour hour and minute. The format is
     * fixed to the US locale so the output does not follow the device locale, and this one static
     * instance serves every row.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.US);

    /**
     * Holds one flag per FAQ entry at the same index, true when the answer is shown. Its length
     * must match faq, which setFaq ensures by refilling it with false for every entry.
     */
    private List<Boolean> expandableItems = new ArrayList<>();
    private List<Application> applications = new ArrayList<>();
    private List<Faq> faq = new ArrayList<>();

    private OnApplicationInteractListener onApplicationInteractListener;

    public ApplicationsAdapter2(OnApplicationInteractListener onApplicationInteractListener) {
        this.onApplicationInteractListener = onApplicationInteractListener;
    }

    /**
     * Keeps only applications whose open state equals opened, where an application is open when
     * its status is not STATUS_CLOSED (compared ignoring case). With opened true, closed ones are
     * dropped; with opened false, only closed ones remain. The adapter's own list is cleared and
     * refilled rather than replaced by the caller's list, and the whole view is then refreshed.
     */
    public void setApplications(List<Application> applications, boolean opened) {
        this.applications.clear();
        for (Application application : applications) {
            if ((!Application.STATUS_CLOSED.equalsIgnoreCase(application.getStatus())) == opened)
                this.applications.add(application);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference and resets every entry to collapsed, so expanded state
     * from an earlier list is discarded.
     */
    public void setFaq(List<Faq> faq) {
        this.faq = faq;
        expandableItems = new ArrayList<>();
        for (int i = 0; i < faq.size(); i++) {
            expandableItems.add(false);
        }
        notifyDataSetChanged();

    }

    /**
     * With 3 applications, positions 0 to 2 are applications, 3 is the label and 4 onward are FAQ
     * entries. With no applications the label sits at position 0.
     */
    @Override
    public int getItemViewType(int position) {
        return position < applications.size() ? VIEW_TYPE_APPLICATION : position == applications.size() ? VIEW_TYPE_LABEL : VIEW_TYPE_FAQ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder is left null only for a view type outside the three cases, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_APPLICATION:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_applications_item, parent, false);
                holder = new ApplicationViewHolder(view);
                break;
            case VIEW_TYPE_LABEL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_support_appliactions_label_item, parent, false);
                holder = new LabelViewHolder(view);
                break;
            case VIEW_TYPE_FAQ:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_popular_questions_item, parent, false);
                holder = new FaqViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class rather than on the view type. Each branch receives the raw
     * adapter position and converts it to its own list index.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ApplicationViewHolder)
            onBindApplicationViewHolder((ApplicationViewHolder) holder, position);
        else if (holder instanceof LabelViewHolder)
            onBindLabelViewHolder((LabelViewHolder) holder, position);
        else if (holder instanceof FaqViewHolder)
            onBindFaqViewHolder((FaqViewHolder) holder, position);
    }

    /**
     * Status decides first: closed shows the closed icon and hides the counter, otherwise a
     * positive new item count shows the new icon with that number, and anything else shows the
     * pending icon. Every branch sets the counter's visibility so a recycled row does not keep the
     * previous item's state.
     */
    private void onBindApplicationViewHolder(final ApplicationViewHolder holder, int position) {
        final Application application = applications.get(position);
        int newItemsCount = application.getNewItemCount();
        if (Application.STATUS_CLOSED.equalsIgnoreCase(application.getStatus())) {
            holder.iconIv.setImageResource(R.drawable.ic_support_application_status_closed);
            holder.countTv.setVisibility(View.GONE);


        } else if (newItemsCount > 0) {
            holder.iconIv.setImageResource(R.drawable.ic_support_application_status_new);
            holder.countTv.setVisibility(View.VISIBLE);
            holder.countTv.setText(String.valueOf(newItemsCount));

        } else {
            holder.iconIv.setImageResource(R.drawable.ic_support_application_status_pending);
            holder.countTv.setVisibility(View.GONE);

        }

        // Date and message come from the first entry of the application's items, so each
        // application needs at least one item. getDate is passed to the Date constructor as epoch
        // milliseconds.
        holder.dateTv.setText(SIMPLE_DATE_FORMAT.format(new Date(application.getItems().get(0).getDate())));
        holder.messageTv.setText(applications.get(position).getItems().get(0).getText());
        // The listener field is checked at click time, so a null listener given to the constructor
        // makes taps do nothing.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onApplicationInteractListener != null)
                    onApplicationInteractListener.onApplicationClick(application);
            }
        });
    }

    /**
     * position is not used; every label row shows the same string resource.
     */
    private void onBindLabelViewHolder(LabelViewHolder holder, int position) {
        holder.labelTv.setText(R.string.create_application_info);
    }

    private void onBindFaqViewHolder(final FaqViewHolder holder, final int position) {
        // Subtracting the application count and the single label row gives the FAQ index. With 3
        // applications, position 4 maps to index 0 and position 6 to index 2.
        final int correctPosition = position - applications.size() - 1;
        holder.bind(faq.get(correctPosition), expandableItems.get(correctPosition));

        // A tap flips this entry's flag and redraws only this row, which runs bind again with the
        // new state. The click handler uses the position captured when the row was bound.
        holder.questionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandableItems.set(correctPosition, !expandableItems.get(correctPosition));
                notifyItemChanged(position);
            }
        });
    }

    /**
     * The extra 1 is the label row, which is always present, so the count is at least 1 even with
     * both lists empty.
     */
    @Override
    public int getItemCount() {
        return applications.size() + 1 + faq.size();
    }

    public static class ApplicationViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.container)
        public View container;
        @Bind(R.id.icon_iv)
        public ImageView iconIv;
        @Bind(R.id.count_tv)
        public TextView countTv;
        @Bind(R.id.date_tv)
        public TextView dateTv;
        @Bind(R.id.message_tv)
        public TextView messageTv;
        @Bind(R.id.action_btn)
        public Button actionBtn;

        public ApplicationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.label_tv)
        public TextView labelTv;

        public LabelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * FAQ row holder; the question_rl area is the tap target that toggles the answer.
     */
    public static class FaqViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.question_rl)
        public RelativeLayout questionRl;

        @Bind(R.id.question_tv)
        public TextView questionTv;
        @Bind(R.id.expand_iv)
        public ImageView expandIv;
        @Bind(R.id.answer_tv)
        public TextView answerTv;


        public FaqViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the question, and the answer with an up arrow only when expanded.
         */
        public void bind(Faq faq, boolean expanded) {
            questionTv.setText(faq.getQuestion());
            expandIv.setImageResource(expanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
            answerTv.setText(faq.getAnswer());
            answerTv.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives the Application whose row container was tapped.
     */
    public interface OnApplicationInteractListener {
        void onApplicationClick(Application application);
    }
}
