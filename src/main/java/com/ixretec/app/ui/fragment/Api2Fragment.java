/*
 * Base fragment for screens that load data through the Api and switch between four visual states:
 * loading, content, empty and error. A subclass inflates its layout and passes the root and its
 * content view to setupBaseViews. It then calls onStartLoading before a request and one of onOk,
 * onEmpty or onError when the request ends. Each of those three stops the refresh spinner and
 * leaves only one of the content, empty and error views visible. The fragment is also the
 * swipe-refresh and error-retry listener, so both gestures reach the subclass's onRefresh and
 * onRetry.
 */
package com.ixretec.app.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import com.ixretec.app.R;
import com.ixretec.app.api2.Api;
import com.ixretec.app.api2.ApiFactory;
import com.ixretec.app.api2.response.BaseResponse;

import tr.xip.errorview.ErrorView;

public abstract class Api2Fragment extends Fragment implements ErrorView.RetryListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built in the constructor through initApi, so it is ready before any lifecycle callback runs;
     * a subclass can override initApi to supply another instance.
     */
    protected Api api;

    protected View containerView;
    protected View emptyView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ErrorView errorView;

    public Api2Fragment() {
        initApi();
    }

    /**
     * Must run before any state method. Views missing from the layout stay null and every state
     * method skips them, so a layout may leave out the empty, refresh or error view.
     */
    protected void setupBaseViews(View view, View containerView) {
        emptyView = view.findViewById(R.id.empty_tv);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        errorView = view.findViewById(R.id.error_view);
        if (errorView != null) {
            errorView.setOnRetryListener(this);
        }

        this.containerView = containerView;
    }

    protected void initApi() {
        api = ApiFactory.newInstance();
    }

    protected void showNetworkErrorToast() {
        showErrorToast(R.string.network_error_message);
    }

    /**
     * The toasts show only while the fragment is added: an answer can arrive after it has left
     * its activity.
     */
    protected void showErrorToast(String text) {
        if (isAdded()) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks isAdded before getString, which needs the fragment attached to resolve resources.
     */
    protected void showErrorToast(int textResId) {
        if (isAdded()) {
            showErrorToast(getString(textResId));
        }
    }

    protected void showToast(String text) {
        if (isAdded()) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
        }
    }

    protected void showToast(int textResId) {
        if (isAdded()) {
            showToast(getString(textResId));
        }
    }

    protected void onError() {
        hideSwipeRefreshLayout();

        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    protected void onEmpty() {
        hideSwipeRefreshLayout();

        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSwipeRefreshLayout() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void onOk() {
        hideSwipeRefreshLayout();

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With hideContainerView false the current list stays on screen under the spinner, which suits
     * pull-to-refresh; true blanks the list for a first load.
     */
    protected void onStartLoading(boolean hideContainerView) {
        if (containerView != null && hideContainerView) {
            containerView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    protected void onStartLoading() {
        onStartLoading(false);
    }

    /**
     * Matches the error text exactly; a null text yields false because equals is called on the
     * constant.
     */
    protected static boolean checkIfUserNotAuth(BaseResponse baseResponse) {
        return "USER_NOT_AUTH".equals(baseResponse.getErrorText());
    }
}
