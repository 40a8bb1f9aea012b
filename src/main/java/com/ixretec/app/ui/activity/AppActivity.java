/*
 * Shows one promoted app passed in as a JSON extra, sends the user to its promo link, and watches
 * for that app to start so the open can be reported. onResume parses the app, fills the views and
 * starts a polling chain on the shared handler. Each tick calls checkIfAppIsRunning, and the first
 * match hands the app to sendAppOpened, which calls the API and schedules its own resends on the
 * same handler. The poller, the resends and onDestroy share that handler, and onDestroy clears
 * every pending post.
 */
package com.ixretec.app.ui.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.model.App;
import com.ixretec.app.api2.response.EmptyResponse;
import com.ixretec.app.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class AppActivity extends ApiActivity {

    /**
     * Key of the intent extra holding the app as a JSON string; onResume reads it on every resume
     * and parses it with Gson into App.
     */
    public static final String EXTRA_APP = "app";

    private ImageView iconIv;
    private ImageView bannerIv;
    private TextView nameTv;
    private TextView sizeTv;
    private TextView costTv;
    private Button downloadBtn;
    private TextView rulesTv;
    private TextView descriptionTv;

    /**
     * Looked up on the first poll and kept for later ones.
     */
    private ActivityManager activityManager;
    /**
     * Created while the activity is built, so it is bound to that thread's looper, and the polling
     * and resend runnables run there too.
     */
    private final Handler handler = new Handler();
    /**
     * Replaced on each resume; the download listener, the poller and checkIfAppIsRunning read this
     * field rather than a copy.
     */
    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initApi();
        initDrawer();

        // Views are looked up once here; onResume only fills them.
        initUi();

        // Reports the view event to Adjust once per creation, not on each resume.
        Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN_APP_VIEW"));
    }

    private void initUi() {
        iconIv = findViewById(R.id.icon_iv);
        nameTv = findViewById(R.id.name_tv);
        sizeTv = findViewById(R.id.size_tv);
        costTv = findViewById(R.id.cost_tv);
        downloadBtn = findViewById(R.id.download_btn);
        rulesTv = findViewById(R.id.rules_tv);
        descriptionTv = findViewById(R.id.description_tv);
        bannerIv = findViewById(R.id.banner_iv);
    }

    @Override
    protected void onResume() {
        super.onResume();

        app = new Gson().fromJson(getIntent().getExtras().getString(EXTRA_APP), App.class);

        ImageLoader.getInstance().displayImage(app.getIconUrl(), iconIv);
        ImageLoader.getInstance().displayImage(app.getBanner(), bannerIv);

        nameTv.setText(app.getName());
        sizeTv.setText(String.format(getString(R.string.title_size_format), app.getAppSize()));
        costTv.setText(String.format(getString(R.string.title_done_cost), app.getCost()));
        // Tapping download reports the event, hands the promo link to whichever app handles
        // ACTION_VIEW for it, and finishes this screen, whose onDestroy then drops the pending
        // poll.
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN_DOWNLOAD"));

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPromoLink())));
                finish();
            }
        });
        rulesTv.setText(app.getTermsExecution());
        descriptionTv.setText(app.getBannerText());

        // Poll every 5 seconds until the promoted app shows up among running tasks. An earlier
        // resume's chain is dropped first, so only one chain runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first tick that finds the package ends the chain and sends the report;
                // otherwise the same runnable is reposted, so an app started 12 s after resume is
                // seen on the third tick, at 15 s.
                if (checkIfAppIsRunning()) {
                    sendAppOpened(app);
                } else {
                    handler.postDelayed(this, 5000);
                }
            }
        }, 5000);
    }

    /**
     * Polling and resending stop with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reports that the promoted package was opened, keyed by device id. The report is resent at
     * once after a session renewal, and 5 s after a network error or a failed renewal.
     */
    private void sendAppOpened(final App app) {
        final Runnable resend = new Runnable() {
            @Override
            public void run() {
                // An answer that arrives after finish posts this too late for onDestroy to drop it.
                if (!isFinishing()) {
                    sendAppOpened(app);
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AppActivity.this));
            put("processName", app.getPackageName());
        }};

        // Both fields are in the map before signing, and the map returned by addSign is what gets
        // sent.
        params = ApiUtils.addSign(params);

        api.noticeOpen(params, new ApiCallback<EmptyResponse>() {
            // Success and an API error only log; just a network error or an expired session leads
            // to a resend.
            @Override
            public void onSuccess(EmptyResponse result, Response response) {
                Logger.i(AppActivity.class, "App opened status sent!");
            }

            @Override
            public void onFailure(ApiError error) {
                Logger.e(AppActivity.class, "Failed to send app opened status: " + error.getErrorText());
            }

            @Override
            public void onNetworkError() {
                Logger.e(AppActivity.class, "Failed to send app opened status: Network error");
                // Resending through the shared handler lets onDestroy cancel a resend that has not
                // run yet.
                handler.postDelayed(resend, 5000);
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AppActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // A renewed session resends right away by calling sendAppOpened directly,
                        // without the finishing check in resend.
                        sendAppOpened(app);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        Logger.e(AppActivity.class, "Failed to renew session");
                        handler.postDelayed(resend, 5000);
                    }
                });
            }
        });
    }

    /**
     * Checks up to 1024 running tasks and returns true when a task's top activity belongs to the
     * app's package. A task whose package can't be read is logged and skipped, and an empty list
     * or no match gives false.
     */
    private boolean checkIfAppIsRunning() {
        if (activityManager == null) {
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        }

        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1024);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
            try {
                if (runningTaskInfo.topActivity.getPackageName().equals(app.getPackageName())) {
                    return true;
                }
            } catch (Exception e) {
                Logger.e(AppActivity.class, "Failed to get package name!");
            }
        }

        return false;
    }

    /**
     * ApiActivity requires these; this screen does nothing on retry or refresh.
     */
    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh() {

    }
}
