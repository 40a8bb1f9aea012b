/*
 * Shows support tickets and FAQ entries in one list, and lets the user open a ticket or start a
 * new one. The view binder fills the button and recycler view in onCreateView. onViewCreated then
 * attaches a vertical list with an ApplicationsAdapter2 that reports ticket taps back here.
 * loadApplications sends two requests, tickets and FAQ, with the same signed parameters, and each
 * result goes to its own setter on the adapter. Loading runs when the view is created and again on
 * every resume.
 */
package com.ixretec.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.model.Application;
import com.ixretec.app.api2.response.ApplicationsResponse;
import com.ixretec.app.api2.response.FaqResponse;
import com.ixretec.app.ui.activity.CreateApplicationActivity;
import com.ixretec.app.ui.activity.FaqActivity;
import com.ixretec.app.ui.adapter.ApplicationsAdapter2;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class SupportClosedApplicationsFragment extends Api2Fragment implements
        ApplicationsAdapter2.OnApplicationInteractListener {

    /**
     * Filled by the view binder in onCreateView and set back to null in onDestroyView, so these
     * are null outside that span.
     */
    @Bind(R.id.create_application_btn) Button createApplicationBtn;
    @Bind(R.id.applications_rv) RecyclerView applicationsRv;

    /**
     * Created in onViewCreated, and the request callbacks write into it, so loadApplications must
     * not run before that point.
     */
    private ApplicationsAdapter2 applicationsAdapter;

    public static SupportClosedApplicationsFragment newInstance() {
        return new SupportClosedApplicationsFragment();
    }

    public SupportClosedApplicationsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support_closed_applications, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        applicationsRv.setLayoutManager(layoutManager);
        applicationsAdapter = new ApplicationsAdapter2(this);
        applicationsRv.setAdapter(applicationsAdapter);

        // With the call in onResume, the first display loads twice, because onResume follows
        // onViewCreated.
        loadApplications();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadApplications();
    }

    /**
     * Retry and refresh requests from the base fragment do nothing here; reloading happens only
     * through the lifecycle and session renewal.
     */
    @Override
    public void onRetry() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment keeps no references to views after its view
        // is destroyed.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.create_application_btn)
    protected void onCreateApplicationClick() {
        openCreateApplicationActivity();
    }

    /**
     * Opens the same creation screen as the button but passes the tapped ticket under
     * EXTRAS_KEY_APPLICATION, so Application has to be storable in an Intent extra.
     */
    @Override
    public void onApplicationClick(Application application) {
        Intent intent = new Intent(getActivity(), CreateApplicationActivity.class);
        intent.putExtra(CreateApplicationActivity.EXTRAS_KEY_APPLICATION, application);
        startActivity(intent);
    }

    private void loadApplications() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getActivity()));
        }};
        // addSign returns the map that is actually sent, and both requests below reuse this same
        // signed map.
        params = ApiUtils.addSign(params);
        api.getSupportTicketsList(params, new ApiCallback<ApplicationsResponse>() {
            @Override
            public void onSuccess(ApplicationsResponse model, Response response) {
                // The false flag is what sets this list apart from the opened-tickets fragment,
                // which passes true.
                applicationsAdapter.setApplications(model.getData().getSupportTickets(),
                        false);
            }

            @Override
            public void onFailure(ApiError error) {
                // A server-reported error only shows its localized text, and the adapter keeps its
                // previous contents.
                showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            // Renews the session and on success reruns the whole load, so tickets and FAQ are both
            // requested again. If both calls expire, two renewals and two full reloads follow.
            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadApplications();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });

        // Sent with the same params right after the ticket request. Its callbacks mirror the
        // ticket ones, except that success feeds setFaq.
        api.faqList(params, new ApiCallback<FaqResponse>() {
            @Override
            public void onSuccess(FaqResponse model, Response response) {
                applicationsAdapter.setFaq(model.getData().getFaq());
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
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadApplications();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    private void openFaqActivity() {
        Intent intent = new Intent(getActivity(), FaqActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the creation screen without an application extra, unlike onApplicationClick.
     */
    private void openCreateApplicationActivity() {
        Intent intent = new Intent(getActivity(), CreateApplicationActivity.class);
        startActivity(intent);
    }
}
