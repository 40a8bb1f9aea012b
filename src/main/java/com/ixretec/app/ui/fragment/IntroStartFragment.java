/*
 * Registers the device and creates a customer account when the start button is tapped, then opens
 * the main screen. The steps run as a fixed chain: a GCM token is fetched on a background thread,
 * then the advertising id, then the device is created or updated on the server, then a customer is
 * created and its token saved. The progress dialog is shown at the start of the chain. Each end of
 * the chain, success or any failure, dismisses it, and every failure also shows a toast.
 */
package com.ixretec.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.TokenStorage;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.model.CheckDeviceResult;
import com.ixretec.app.api2.model.CreateCustomerResult;
import com.ixretec.app.api2.response.GenericResponse;
import com.ixretec.app.ui.activity.MainActivity;
import com.ixretec.app.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class IntroStartFragment
        extends Api2Fragment {

    /**
     * A new dialog is created on each start tap and dismissed by whichever callback ends the
     * chain. It is not cancelable, so the back button cannot close it while the requests run.
     */
    private ProgressDialog progressDialog;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.start_earn_btn:
                    checkDevice();
                    break;
            }
        }
    };

    public static IntroStartFragment newInstance() {
        return new IntroStartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_start, container, false);
        view.findViewById(R.id.start_earn_btn).setOnClickListener(onClickListener);
        // initApi runs as the view is created, before any tap can start a request that uses api.
        initApi();
        return view;
    }

    private void checkDevice() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.show();
        // getToken blocks on the network, so it runs off the main thread; the result comes back on
        // the main thread in onPostExecute.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(@NonNull Void... params) {
                InstanceID instanceID = InstanceID.getInstance(getContext());
                String token = "";
                try {
                    token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                            GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                } catch (IOException ex) {
                    // On IOException the token stays empty and the chain continues, so the device
                    // is still registered without a push token.
                    Logger.e(IntroStartFragment.class, "Failed to get GCM token: " + ex.getMessage());
                }
                return token;
            }

            @Override
            protected void onPostExecute(String gcmToken) {
                super.onPostExecute(gcmToken);
                getAdvertisingId(gcmToken);
            }
        }.execute();
    }

    private void getAdvertisingId(final String gcmToken) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String advertisingId;
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                    // A null info, or any of the three caught exceptions, gives an empty id, and
                    // the chain carries on either way.
                    advertisingId = adInfo != null ? adInfo.getId() : "";
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    Logger.e(IntroStartFragment.class, "Failed to get advertising id: " + e.getMessage());
                    advertisingId = "";
                }
                return advertisingId;
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                super.onPostExecute(advertisingId);
                // The map is built on the main thread inside onPostExecute, where getString and
                // getResources are called.
                Map<String, String> params = new HashMap<String, String>() {{
                    put("mobileApplicationName", getString(getContext().getApplicationInfo().labelRes));
                    try {
                        // If the package lookup fails, mobileApplicationVersion is left out rather
                        // than sent empty.
                        put("mobileApplicationVersion",
                                String.valueOf(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode));
                    } catch (PackageManager.NameNotFoundException ignore) {
                    }
                    put("udidLight", ApiUtils.getDeviceId(getContext()));
                    put("token", gcmToken);
                    put("name", Build.DEVICE);
                    put("model", Build.MODEL);
                    // For example, SDK_INT 26 is sent as "26"; locale sends only the language
                    // code, such as "en".
                    put("version", String.valueOf(Build.VERSION.SDK_INT));
                    put("idfa", advertisingId);
                    put("os", "android");
                    put("platform", "android");
                    put("locale", getResources().getConfiguration().locale.getLanguage());
                }};
                params = ApiUtils.addSign(params);

                // Only success moves on to createCustomer. Failure, network error and session
                // expiry all stop the chain the same way, with no session renewal at this stage.
                api.createOrUpdateDevice(params, new ApiCallback<GenericResponse<CheckDeviceResult>>() {
                    @Override
                    public void onSuccess(GenericResponse<CheckDeviceResult> response, Response rawResponse) {
                        createCustomer();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        showNetworkErrorToast();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNetworkError() {
                        showNetworkErrorToast();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSessionExpired() {
                        showNetworkErrorToast();
                        progressDialog.dismiss();
                    }
                });
            }
        }.execute();
    }

    private void createCustomer() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("client_id", "YOUR_CLIENT_ID");
            put("udidLight", ApiUtils.getDeviceId(getContext()));
        }};
        params = ApiUtils.addSign(params);

        api.createCustomer(params, new ApiCallback<GenericResponse<CreateCustomerResult>>() {
            @Override
            public void onSuccess(GenericResponse<CreateCustomerResult> response, Response rawResponse) {
                // The token is saved before MainActivity starts, and finishing the host activity
                // keeps the back button from returning to the intro.
                TokenStorage.getInstance().saveToken(response.getData().getToken());
                progressDialog.dismiss();
                startActivity(new Intent(getContext(), MainActivity.class));
                getActivity().finish();
            }

            @Override
            public void onFailure(ApiError error) {
                progressDialog.dismiss();
                showErrorToast(error.getErrorText());
            }

            @Override
            public void onNetworkError() {
                progressDialog.dismiss();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                progressDialog.dismiss();
                showNetworkErrorToast();
            }
        });
    }

    /**
     * This screen has no list to refresh or retry; a new attempt starts only from the start
     * button.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }
}
