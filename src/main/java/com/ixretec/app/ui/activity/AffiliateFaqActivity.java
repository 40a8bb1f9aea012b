/*
 * Shows the partner FAQ in a vertical list. onCreate binds the list view, sets up the toolbar with
 * an up arrow, creates the API client, starts one signed request and attaches an empty adapter.
 * When the request succeeds, its FAQ entries are handed to that adapter. An API error shows a
 * toast, a network error switches to the base error state, and an expired session is renewed
 * before the request is sent again.
 */
package com.ixretec.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.response.FaqResponse;
import com.ixretec.app.ui.adapter.AffiliateFaqAdapter;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class AffiliateFaqActivity extends ApiActivity {

    @Bind(R.id.faq_rv)
    RecyclerView faqRv;

    AffiliateFaqAdapter affiliateFaqAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_faq);
        ButterKnife.bind(this);
        // Fills the toolbar field inherited from ApiActivity, because ButterKnife binds only the
        // list in this class.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        faqRv.setLayoutManager(layoutManager);

        // initApi has to run before loadFaq, which sends its request through api.
        initApi();
        loadFaq();

        affiliateFaqAdapter = new AffiliateFaqAdapter();
        faqRv.setAdapter(affiliateFaqAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_affiliate_faq, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_info:
                // The info item is consumed with no action; returning true stops further handling.
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    private void loadFaq() {
        // false keeps the list visible; the base class only changes views that were set through
        // setupBaseViews.
        onStartLoading(false);
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateFaqActivity.this));
            put("type", "Partner");
        }};
        // The map returned by addSign is the one that gets sent, so the result replaces params.
        params = ApiUtils.addSign(params);

        api.faqList(params, new ApiCallback<FaqResponse>() {
            @Override
            public void onSuccess(FaqResponse response, Response rawResponse) {
                affiliateFaqAdapter.setFaq(response.getData().getFaq());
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
                // After renewal the whole method runs again, rebuilding and re-signing the
                // parameters; if renewal fails the base error state is shown.
                ApiUtils.renewSession(AffiliateFaqActivity.this, api, new ApiUtils.SessionRenewListener() {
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
