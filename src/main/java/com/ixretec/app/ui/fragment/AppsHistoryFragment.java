/*
 * Shows the user's campaign history in one list, loaded with a signed request when the view is
 * created, on pull-to-refresh and on retry. The response either shows the empty view, fills the
 * adapter and shows the list, or switches to the error view. An expired session is renewed and the
 * load repeated.
 */
package com.ixretec.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.response.TasksHistoryResponse;
import com.ixretec.app.ui.adapter.AppsHistoryAdapter;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class AppsHistoryFragment extends Api2Fragment {
    private AppsHistoryAdapter appsHistoryAdapter;

    public static AppsHistoryFragment newInstance() {
        return new AppsHistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps_history, container, false);

        final RecyclerView appsRv = view.findViewById(R.id.apps_rv);
        appsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        appsHistoryAdapter = new AppsHistoryAdapter(getActivity());
        appsRv.setAdapter(appsHistoryAdapter);

        setupBaseViews(view, appsRv);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts once the view exists, after setupBaseViews in onCreateView has wired the
        // state views.
        loadApps();
    }

    private void loadApps() {
        onStartLoading();

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
            // Offset 0 with a limit of Integer.MAX_VALUE, 2147483647, asks for the whole history
            // in a single page.
            put("offset", "0");
            put("limit", String.valueOf(Integer.MAX_VALUE));
        }};
        params = ApiUtils.addSign(params);
        api.getCampaignHistoryList(params, new ApiCallback<TasksHistoryResponse>() {
            @Override
            public void onSuccess(TasksHistoryResponse tasksHistoryResponse, Response response) {
                // On an empty result the adapter is left as it was, and any earlier items are only
                // hidden behind the empty view.
                if (tasksHistoryResponse.getData().getApps().isEmpty()) {
                    onEmpty();
                } else {
                    appsHistoryAdapter.setApps(tasksHistoryResponse.getData().getApps());
                    appsHistoryAdapter.notifyDataSetChanged();
                    onOk();
                }
            }

            @Override
            public void onFailure(ApiError errors) {
                // An API error shows the error view, whose retry button reloads, and a toast with
                // the server's localized text.
                onError();
                showErrorToast(errors.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                // A successful renewal repeats the load with a freshly signed map; a failed one
                // leaves the error view showing.
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadApps();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    @Override
    public void onRetry() {
        loadApps();
    }

    @Override
    public void onRefresh() {
        loadApps();
    }
}
