/*
 * Lists frequently asked questions loaded from the API and offers a button that opens a new
 * support ticket. onCreate binds the views, sets up the list, starts the request through loadFaq
 * and attaches the adapter. The success callback fills that adapter; when the session has expired,
 * it is renewed and the whole load repeated.
 */
package com.ixretec.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.response.FaqResponse;
import com.ixretec.app.ui.adapter.FaqAdapter;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class FaqActivity extends ApiActivity {

    @Bind(R.id.popular_questions_rv)
    RecyclerView popularQuestionsRv;

    @Bind(R.id.create_application_btn)
    Button createApplicationBtn;

    /**
     * The success callback writes the loaded list into this adapter, so it has to be assigned by
     * the time that callback runs.
     */
    FaqAdapter faqAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        popularQuestionsRv.setLayoutManager(layoutManager);

        initApi();
        loadFaq();

        faqAdapter = new FaqAdapter();
        popularQuestionsRv.setAdapter(faqAdapter);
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

    @OnClick(R.id.create_application_btn)
    protected void onCreateApplicationClick() {
        openCreateApplicationActivity();
    }

    /**
     * CreateApplicationActivity gets no extra, so it starts a new ticket. Finishing here keeps
     * this screen off the back stack, so leaving the ticket screen skips the FAQ.
     */
    private void openCreateApplicationActivity() {
        Intent intent = new Intent(this, CreateApplicationActivity.class);
        startActivity(intent);
        finish();
    }

    private void loadFaq() {

        onStartLoading(false);

        // The device id is the only field, and it is signed before sending.
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(FaqActivity.this));
        }};

        params = ApiUtils.addSign(params);

        api.faqList(params, new ApiCallback<FaqResponse>() {
            @Override
            public void onSuccess(FaqResponse result, Response response) {
                faqAdapter.setFaq(result.getData().getFaq());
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
                // A renewed session reruns loadFaq from the start with a newly signed map, while a
                // failed renewal or a network error goes to onError.
                ApiUtils.renewSession(getBaseContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadFaq();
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
