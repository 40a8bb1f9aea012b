/*
 * Started service that carries out one command per start intent; the only command handled gathers
 * every installed package name and posts it, with a device id and a signature, to the server.
 * Every outcome except a successful session renewal calls stopSelf, either right away for a null,
 * missing or unknown command or from the request callback. A successful renewal reruns the upload,
 * repeating while the server keeps reporting an expired session.
 */
package com.ixretec.app.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.ixretec.app.api2.Api;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiFactory;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.response.EmptyResponse;
import com.ixretec.app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit.client.Response;

/**
 * A default API service. Sends data to the server.
 */
public class ApiService extends Service {

    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_SEND_INSTALLED_APPS = "send_installed_apps";
    private final Api api;

    /**
     * One API client per service instance, reused by the retry after session renewal.
     */
    public ApiService() {
        api = ApiFactory.newInstance();
    }

    @Override
    public IBinder onBind(@NonNull Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {
        // The system can still pass a null intent despite the NonNull annotation, so the service
        // stops instead of dereferencing it.
        if (intent == null) {
            stopSelf();
        } else if (!intent.hasExtra(EXTRA_COMMAND)) {
            Logger.e(ApiService.class, "Command should not be null");
            stopSelf();
        } else {
            String command = intent.getStringExtra(EXTRA_COMMAND);
            // hasExtra is true even for an extra holding null or a non-string value, and
            // getStringExtra then returns null, so it is checked again.
            if(command != null){
                switch (command) {
                    case COMMAND_SEND_INSTALLED_APPS:
                        sendInstalledApps();
                        break;
                    default:
                        Logger.e(ApiService.class, "Unknown command: " + command);
                        stopSelf();
                }
            } else {
                Logger.e(ApiService.class, "Command should not be null");
                stopSelf();
            }
        }
        // If the process is killed, the system does not restart the service until a new start
        // intent arrives.
        return START_NOT_STICKY;
    }

    /**
     * Sends the list of the installed apps to the API.
     */
    private void sendInstalledApps() {
        Logger.i(ApiService.class, "Sending the installed apps");
        List<String> packages = getInstalledPackages();

        // Packed as a JSON array string, e.g. ["com.a","com.b"], because every param value is a
        // String.
        final String packagesSerialized = new JSONArray(packages).toString();

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(ApiService.this));
            put("applicationPackageNameList", packagesSerialized);
        }};

        // Signing runs after both params are set, and its returned map replaces the one sent.
        params = ApiUtils.addSign(params);

        api.noticeInstall(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onFailure(ApiError error) {
                Logger.e(ApiService.class, "Failed to send the packages: " + error.getErrorText());
                stopSelf();
            }

            @Override
            public void onNetworkError() {
                Logger.e(ApiService.class, "Failed to send the packages: Network error");
                stopSelf();
            }

            @Override
            public void onSuccess(EmptyResponse emptyResponse, Response response) {
                Logger.i(ApiService.class, "Packages sent!");
                stopSelf();
            }

            @Override
            public void onSessionExpired() {
                // A renewed session reruns the whole upload, re-reading the packages and
                // re-signing the params.
                ApiUtils.renewSession(ApiService.this, api, new ApiUtils.SessionRenewListener() {

                    @Override
                    public void onSessionRenewed() {
                        sendInstalledApps();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        stopSelf();
                    }
                });
            }
        });
    }

    /**
     * Collects the package name of every installed application, system apps included, in the order
     * the package manager returns them.
     */
    private List<String> getInstalledPackages() {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo applicationInfo : getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            packages.add(applicationInfo.packageName);
        }
        return packages;
    }
}
