/*
 * Shows a support ticket conversation and lets the user open a ticket, reply to it or close it.
 * onCreate binds views through ButterKnife and reads an optional serialized Application from the
 * extras. When there is one, it goes to the chat adapter, and the input row shows only if the
 * ticket is not closed. sendApplication creates a ticket while the application field is null and
 * replies to it otherwise. The ticket the server returns replaces the field, so every later send
 * is a reply. closeApplication is reached through the adapter's close callback and marks the
 * ticket closed only after the server confirms.
 */
package com.ixretec.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.model.Application;
import com.ixretec.app.api2.response.ApplicationResponse;
import com.ixretec.app.api2.response.CloseApplicationResponse;
import com.ixretec.app.ui.adapter.ChatAdapter;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class CreateApplicationActivity extends ApiActivity implements ChatAdapter.OnApplicationChatInteractListener {

    /**
     * Extra key for the ticket to show; its value must be a Serializable Application, and without
     * it the screen starts a new ticket.
     */
    public static final String EXTRAS_KEY_APPLICATION = "extras_key_application";

    /**
     * Filled by the generated binder during ButterKnife.bind, which assigns these fields directly,
     * so they can't be private and are null before that call.
     */
    @Bind(R.id.applications_rv)
    RecyclerView applicationsRv;
    @Bind(R.id.application_et)
    EditText applicationEt;
    @Bind(R.id.send_btn)
    Button sendBtn;
    @Bind(R.id.create_application_rl)
    RelativeLayout createApplicationRl;

    private ChatAdapter chatAdapter;

    /**
     * Null until a ticket exists; it decides between creating and replying, and supplies ticketId
     * to both requests.
     */
    private Application application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_application);
        // Binding has to follow setContentView, since the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chatAdapter = new ChatAdapter(this);
        applicationsRv.setLayoutManager(new LinearLayoutManager(this));
        applicationsRv.setAdapter(chatAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(EXTRAS_KEY_APPLICATION)){
                application = (Application) extras.getSerializable(EXTRAS_KEY_APPLICATION);
            }
        }

        // With no application, the title, button text, hint and input row keep what the layout
        // gives them.
        if (application != null) {
            chatAdapter.setApplication(application);
            getSupportActionBar().setTitle(R.string.title_support);
            // The status is compared ignoring case, so the closed status in any letter case hides
            // the input row.
            if (Application.STATUS_CLOSED.equalsIgnoreCase(application.getStatus())) {
                createApplicationRl.setVisibility(View.GONE);
            } else {
                createApplicationRl.setVisibility(View.VISIBLE);
                sendBtn.setText(R.string.action_send);
                applicationEt.setHint(R.string.hint_enter_text);
            }
        }

        // No request is made in onCreate; the first one comes from a send or a close.
        initApi();
    }

    @OnClick(R.id.send_btn)
    protected void onSendBtnClick() {
        // Only an empty string is refused; text made of spaces is still sent.
        if (!applicationEt.getText().toString().isEmpty()) {
            sendApplication();
        } else {
            Toast.makeText(this, "Text of application is empty", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onCloseApplicationClick() {
        closeApplication();
    }

    @Override
    public void onReopenApplicationClick() {

    }

    private void sendApplication() {

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(CreateApplicationActivity.this));
            put("type", "Support_Ticket");
            put("data", applicationEt.getText().toString());
            if (application != null) {
                put("ticketId", String.valueOf(application.getId()));
            }
        }};

        // Replies to an existing ticket use a dedicated signature
        if (application != null) {
            // The reply signature goes into the same map under sign, whereas for a new ticket the
            // map returned by addSign replaces it.
            params.put("sign", ApiUtils.generateSignForSupportReply(params));
        } else {
            params = ApiUtils.addSign(params);
        }

        api.createSupportTicket(params, new ApiCallback<ApplicationResponse>() {
            @Override
            public void onSuccess(ApplicationResponse result, Response response) {
                // The returned ticket becomes current, so the next send carries its ticketId and
                // the reply signature. The input is then cleared, the keyboard hidden, and the
                // title, button text and hint set as onCreate sets them for an open ticket.
                application = result.getData();
                chatAdapter.setApplication(application);
                applicationEt.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(applicationEt.getWindowToken(), 0);
                getSupportActionBar().setTitle(R.string.title_support);
                sendBtn.setText(R.string.action_send);
                applicationEt.setHint(R.string.hint_enter_text);
            }

            @Override
            public void onFailure(ApiError error) {
                showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                // A renewed session does not resend; since the field is only cleared on success,
                // the message stays there for the user to send again.
                ApiUtils.renewSession(CreateApplicationActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {

                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    private void closeApplication() {

        // ticketId is put only when a ticket is loaded.
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(CreateApplicationActivity.this));
            if (application != null) {
                put("ticketId", String.valueOf(application.getId()));
            }
        }};

        params = ApiUtils.addSign(params);

        api.createCloseSupportTicket(params, new ApiCallback<CloseApplicationResponse>() {
            @Override
            public void onSuccess(CloseApplicationResponse result, Response response) {
                // The server confirms a close with result 1. Then the status is set locally, the
                // adapter redrawn and the input row hidden; any other value leaves the ticket open
                // and shows a toast.
                if (result.getData().getResult() == 1) {
                    application.setStatus(Application.STATUS_CLOSED);
                    chatAdapter.setApplication(application);
                    createApplicationRl.setVisibility(View.GONE);
                } else {
                    Toast.makeText(CreateApplicationActivity.this, "Application hasn't been closed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                // As with sending, a renewed session does not repeat the close request.
                ApiUtils.renewSession(CreateApplicationActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {

                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }
}
