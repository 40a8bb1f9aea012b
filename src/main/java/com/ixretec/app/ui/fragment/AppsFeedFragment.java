/*
 * Shows the list of apps with their statuses, fetched with a signed request keyed by the device
 * id, and acts on taps according to each app's status. Loads start in onViewCreated, on
 * pull-to-refresh and on retry, all through loadApps. Tapping an opened app claims the reward
 * through getMoneyForInstall, which reloads the list on success so the statuses update. An expired
 * session in either request is renewed and the same request repeated. Building the view also
 * fetches an ad for the placement named "Exit ad" and shows it once it is ready.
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
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEvent;
import com.nativex.monetization.listeners.OnAdEventBase;
import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.model.App;
import com.ixretec.app.api2.model.Offer;
import com.ixretec.app.api2.response.AppsWithStatusesResponse;
import com.ixretec.app.api2.response.EmptyResponse;
import com.ixretec.app.ui.activity.AppActivity;
import com.ixretec.app.ui.activity.OfferWallsActivity;
import com.ixretec.app.ui.adapter.AppsFeedAdapter;
import com.ixretec.app.ui.listener.AppClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class AppsFeedFragment extends Api2Fragment {
    private AppsFeedAdapter appsFeedAdapter;
    /**
     * The install and get-coins buttons both route to onAppClick, so one status switch decides the
     * action.
     */
    private final AppClickListener appClickListener = new AppClickListener() {
        @Override
        public void onInstallClick(App app) {
            onAppClick(app);
        }

        @Override
        public void onGetCoinsClick(App app) {
            onAppClick(app);
        }

        @Override
        public void onAppClick(Offer offer) {
            // Only APP offers are cast to App; any other offer type opens the offer walls screen
            // instead.
            if (offer.getType() == Offer.OfferType.APP) {
                App app = (App) offer;
                // Statuses not listed below fall through with no action. STATUS_OPENED claims
                // coins, STATUS_INSTALLED launches the installed package, and STATUS_NEW opens the
                // detail screen with the app passed as a JSON string.
                switch (app.getStatus()) {
                    case App.STATUS_OPENED:
                        getMoneyForInstall(app);
                        break;
                    case App.STATUS_INSTALLED:
                        launchApp(app);
                        break;
                    case App.STATUS_NEW:
                        Intent intent = new Intent(getActivity(), AppActivity.class);
                        intent.putExtra(AppActivity.EXTRA_APP, new Gson().toJson(app));
                        startActivity(intent);
                        break;
                    case App.STATUS_PENDING:
                    case App.STATUS_WAITING_REVIEW:
                    case App.STATUS_WAITING_POSTBACK:
                        Toast.makeText(getActivity(), R.string.toast_app_pending, Toast.LENGTH_LONG).show();
                        break;
                }
            } else {
                startActivity(new Intent(getActivity(), OfferWallsActivity.class));
            }
        }
    };

    public static AppsFeedFragment newInstance() {
        return new AppsFeedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps_feed, container, false);

        final RecyclerView appsRv = view.findViewById(R.id.apps_rv);
        appsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        appsFeedAdapter = new AppsFeedAdapter(getActivity(), appClickListener);
        appsRv.setAdapter(appsFeedAdapter);

        // The recycler view is the content view that the state methods show and hide.
        setupBaseViews(view, appsRv);

        // The callback reacts to every ad event without inspecting it. It tries to show the ad
        // even when the fetch reported an error, and each time it sets a currency listener that
        // ignores the redeemed data.
        MonetizationManager.fetchAd(getActivity(), "Exit ad", new OnAdEvent() {
            @Override
            public void onEvent(AdEvent adEvent, String errorMessage) {
                MonetizationManager.showReadyAd(getActivity(), "Exit ad", new OnAdEventBase() {
                });
                MonetizationManager.setCurrencyListener(new CurrencyListenerV2() {
                    @Override
                    public void onRedeem(RedeemCurrencyData currencyData) {
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadApps();
    }

    private void loadApps() {
        onStartLoading();

        // The double-brace map is an anonymous HashMap subclass. addSign returns the map that is
        // actually sent, so the result is reassigned.
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
        }};
        params = ApiUtils.addSign(params);
        api.getCampaignList(params, new ApiCallback<AppsWithStatusesResponse>() {
            @Override
            public void onSuccess(AppsWithStatusesResponse appsWithStatusesResponse, Response response) {
                // There is no empty check here: an empty list still ends in onOk with a blank
                // recycler, unlike the history screens.
                appsFeedAdapter.setApps(appsWithStatusesResponse.getData().getApps());
                appsFeedAdapter.notifyDataSetChanged();
                onOk();
            }

            @Override
            public void onFailure(ApiError errors) {
                // On an API error the list is emptied and the empty view shows.
                showErrorToast(errors.getErrorTextLocalized());
                appsFeedAdapter.setApps(new ArrayList<App>());
                appsFeedAdapter.notifyDataSetChanged();
                onEmpty();
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                // A successful renewal repeats the whole load; a failed one falls back to the
                // error view and its retry button.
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

    private void launchApp(App app) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and then the tap does nothing.
        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launchIntent != null) {
            getContext().startActivity(launchIntent);
        }
    }

    private void getMoneyForInstall(final App app) {
        // The no-argument form keeps the list visible, so the spinner runs over the current items
        // while the claim is pending.
        onStartLoading();

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
            // The claim adds the app's context value to the device id before signing.
            put("context", app.getContext());
        }};
        params = ApiUtils.addSign(params);
        api.requestMoney(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse emptyResponse, Response response) {
                // The tracking event is sent before the reload, so it is recorded even if the
                // reload then fails.
                Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
                loadApps();
            }

            @Override
            public void onFailure(ApiError errors) {
                showErrorToast(errors.getErrorTextLocalized());
                // A failed claim is followed by onOk, not onError: the list from the last load is
                // still valid, so only the spinner stops.
                onOk();
            }

            @Override
            public void onNetworkError() {
                showNetworkErrorToast();
                onOk();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // After renewal the same app is claimed again with a freshly signed map.
                        getMoneyForInstall(app);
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
    public void onRefresh() {
        loadApps();
    }
}
