/*
 * Shows the user's payment history, loaded with a signed request as soon as the view is built and
 * again on pull-to-refresh or retry. An empty history shows the empty view, and a non-empty one
 * fills the adapter and shows the list. An API or network error shows the error view. An expired
 * session is renewed before the load repeats.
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
import com.ixretec.app.api2.response.BalanceHistoryResponse;
import com.ixretec.app.ui.adapter.BalanceHistoryAdapter;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class BalanceHistoryFragment extends Api2Fragment {
    private BalanceHistoryAdapter balanceHistoryAdapter;

    /**
     * The implicit super call still runs initApi, so api is set here too.
     */
    public BalanceHistoryFragment() {
    }

    public static BalanceHistoryFragment newInstance() {
        return new BalanceHistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_history, container, false);

        balanceHistoryAdapter = new BalanceHistoryAdapter(getActivity());
        RecyclerView balanceHistoryRv = view.findViewById(R.id.balance_history_rv);
        // Vertical and not reversed, matching the defaults of the one-argument constructor used by
        // the other screens.
        balanceHistoryRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        balanceHistoryRv.setAdapter(balanceHistoryAdapter);

        setupBaseViews(view, balanceHistoryRv);

        // Loading from onCreateView must follow setupBaseViews, since onStartLoading needs the
        // refresh and error views already found.
        loadHistory();

        return view;
    }

    private void loadHistory() {
        onStartLoading();

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
            // Offset 0 and a limit of Integer.MAX_VALUE, 2147483647, request every payment in one
            // page.
            put("offset", "0");
            put("limit", String.valueOf(Integer.MAX_VALUE));
        }};
        params = ApiUtils.addSign(params);
        api.getBalanceHistory(params, new ApiCallback<BalanceHistoryResponse>() {
            @Override
            public void onSuccess(BalanceHistoryResponse balanceHistoryResponse, Response response) {
                // When the history is empty the adapter keeps its previous items, hidden behind
                // the empty view.
                if (balanceHistoryResponse.getData().getPaymentHistory().isEmpty()) {
                    onEmpty();
                } else {
                    balanceHistoryAdapter.setBalanceHistoryItems(balanceHistoryResponse.getData().getPaymentHistory());
                    balanceHistoryAdapter.notifyDataSetChanged();
                    onOk();
                }
            }

            @Override
            public void onFailure(ApiError errors) {
                // The error view comes first and the toast with the localized server text follows;
                // the toast shows only while the fragment is added.
                onError();
                showErrorToast(errors.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadHistory();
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
        loadHistory();
    }

    @Override
    public void onRefresh() {
        loadHistory();
    }
}
