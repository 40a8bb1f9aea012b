/*
 * Shows the items of one Application as chat rows, all inflated from the same layout. Only the
 * first row can show the action button, whose label, listener and background depend on the
 * application's status and the first item's status. Later rows hide it. setApplication replaces
 * the application and refreshes every row, and before it is called the list is empty.
 */
package com.ixretec.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixretec.app.R;
import com.ixretec.app.api2.model.Application;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.US);

    /**
     * Null until setApplication is called. getItemCount returns 0 while it is null, so
     * onBindViewHolder never reads it before it is set.
     */
    private Application application;

    private OnApplicationChatInteractListener onApplicationChatInteractListener;

    public ChatAdapter(OnApplicationChatInteractListener onApplicationChatInteractListener) {
        this.onApplicationChatInteractListener = onApplicationChatInteractListener;
    }

    public void setApplication(Application application) {
        this.application = application;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_application_chat_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both branches set the button's visibility because holders are recycled, and a first-row
        // holder reused further down would otherwise keep a visible button.
        if (position == 0) {
            // Only a STATUS_NEW application (ignoring case) shows the close button. For any other
            // status the reopen label and listener are still set, but the button stays gone.
            if (Application.STATUS_NEW.equalsIgnoreCase(application.getStatus())) {
                holder.actionBtn.setVisibility(View.VISIBLE);
                holder.actionBtn.setText(R.string.action_close_application);
                holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onApplicationChatInteractListener != null)
                            onApplicationChatInteractListener.onCloseApplicationClick();
                    }
                });
            } else {
                holder.actionBtn.setVisibility(View.GONE);
                holder.actionBtn.setText(R.string.action_reopen_application);
                holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onApplicationChatInteractListener != null)
                            onApplicationChatInteractListener.onReopenApplicationClick();
                    }
                });
            }

            // The background follows the first item's status, since position is 0 here, not the
            // application's status. STATUS_CLOSED gives btn_2 and anything else btn_1.
            if (Application.STATUS_CLOSED.equalsIgnoreCase(application.getItems().get(position).getStatus()))
                holder.actionBtn.setBackgroundResource(R.drawable.btn_2);
            else
                holder.actionBtn.setBackgroundResource(R.drawable.btn_1);
        } else {
            holder.actionBtn.setVisibility(View.GONE);
        }


        // Every row shows the pending icon whatever its status.
        holder.iconIv.setImageResource(R.drawable.ic_support_application_status_pending);
        // getDate is taken as epoch milliseconds and formatted as day, month, two-digit year, then
        // 24-hour time.
        holder.dateTv.setText(SIMPLE_DATE_FORMAT.format(new Date(application.getItems().get(position).getDate())));
        holder.messageTv.setText(application.getItems().get(position).getText());
    }

    @Override
    public int getItemCount() {
        // One row per item, with no header or extra rows: 3 items give 3 rows.
        return application != null ? application.getItems().size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon_iv)
        public ImageView iconIv;
        @Bind(R.id.date_tv)
        public TextView dateTv;
        @Bind(R.id.message_tv)
        public TextView messageTv;
        @Bind(R.id.action_btn)
        public Button actionBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the first row's action button. Neither fires if the listener given to the
     * constructor is null.
     */
    public interface OnApplicationChatInteractListener {
        void onCloseApplicationClick();

        void onReopenApplicationClick();
    }
}
