/*
 * Shows partner statistics by firing three independent signed requests from onCreate. Two go to
 * getCustomerPartnerInfo: one without a date range fills the total referral and income fields, and
 * one limited to today's local day fills the today fields. The third reads the profile and shows
 * the partner balance as overall income. The requests may finish in any order, since each writes
 * only its own text views, and each one re-sends itself after a successful session renewal.
 */
package com.ixretec.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.model.Statistics;
import com.ixretec.app.api2.response.AffiliateStatisticsResponse;
import com.ixretec.app.api2.response.UserResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class AffiliateStatisticsActivity extends ApiActivity {

    /**
     * This field hides the toolbar field declared in ApiActivity; ButterKnife fills this one, and
     * setSupportActionBar uses it.
     */
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.referrals_today_tv)
    protected TextView referralsTodayTv;

    @Bind(R.id.referrals_total_tv)
    protected TextView referralsTotalTv;

    @Bind(R.id.income_today_tv)
    protected TextView incomeTodayTv;

    @Bind(R.id.income_total_tv)
    protected TextView incomeTotalTv;

    @Bind(R.id.income_overall_tv)
    protected TextView incomeOverallTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_statistics);
        ButterKnife.bind(this);
        // setSupportActionBar gets this class's toolbar, which ButterKnife.bind has just filled,
        // so bind must come first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // api must exist before the loaders below use it.
        initApi();
        // Sent back to back without waiting, so their completion order is not fixed.
        loadOverallStats();
        loadTodayStats();
        loadOverallIncome();
    }

    private void loadOverallStats() {
        // udidLight is the only parameter; the map goes through addSign, and its result is what is
        // sent.
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateStatisticsActivity.this));
        }};
        params = ApiUtils.addSign(params);

        api.getCustomerPartnerInfo(params, new ApiCallback<AffiliateStatisticsResponse>() {

            @Override
            public void onSuccess(AffiliateStatisticsResponse response, Response rawResponse) {
                Statistics statistics = response.getData();
                // Only the level1 figures are shown; this request sends no from or to, and its
                // counts go to the total fields.
                referralsTotalTv.setText(String.valueOf(statistics.getReportPeriod().getLevel1().getCustomerRegistrationCount()));
                incomeTotalTv.setText(String.valueOf(statistics.getReportPeriod().getLevel1().getMoneyForInstall()));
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
                // Each loader renews on its own, so if all three requests see an expired session,
                // renewSession is called three times.
                ApiUtils.renewSession(AffiliateStatisticsActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadOverallStats();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    private void loadTodayStats() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateStatisticsActivity.this));
            // from and to are Unix seconds bounding the current local day, as computed by
            // getStartOfDay and getEndOfDay.
            put("from", String.valueOf(getStartOfDay()));
            put("to", String.valueOf(getEndOfDay()));
        }};
        params = ApiUtils.addSign(params);

        api.getCustomerPartnerInfo(params, new ApiCallback<AffiliateStatisticsResponse>() {

            @Override
            public void onSuccess(AffiliateStatisticsResponse response, Response rawResponse) {
                Statistics statistics = response.getData();
                // Same fields as the overall request, written to the today views instead.
                referralsTodayTv.setText(String.valueOf(statistics.getReportPeriod().getLevel1().getCustomerRegistrationCount()));
                incomeTodayTv.setText(String.valueOf(statistics.getReportPeriod().getLevel1().getMoneyForInstall()));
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
                ApiUtils.renewSession(AffiliateStatisticsActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadTodayStats();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    private void loadOverallIncome() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateStatisticsActivity.this));
        }};
        params = ApiUtils.addSign(params);

        // Uses the profile endpoint, not partner info, for the overall figure.
        api.getProfile(params, new ApiCallback<UserResponse>() {

            @Override
            public void onSuccess(UserResponse response, Response rawResponse) {
                // getBalancePartnerIn is shown as is through String.valueOf, with no formatting.
                incomeOverallTv.setText(String.valueOf(response.getData().getBalancePartnerIn()));
            }

            @Override
            public void onFailure(ApiError error) {
            }

            @Override
            public void onNetworkError() {
            }

            @Override
            public void onSessionExpired() {
                // On renewal failure the base error state is shown.
                ApiUtils.renewSession(AffiliateStatisticsActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadOverallIncome();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    /**
     * Returns the last millisecond of today in the default time zone, as Unix seconds; dividing by
     * 1000 truncates, so 23:59:59.999 becomes the second for 23:59:59.
     */
    private static long getEndOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime() / 1000;
    }

    /**
     * Returns local midnight of today as Unix seconds. On a day with no clock change, getEndOfDay
     * minus this is 86399; a daylight saving switch makes it 82799 or 89999.
     */
    private static long getStartOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime() / 1000;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_affiliate_statistics, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The info item is consumed with no action.
            case R.id.action_info:
                break;
            // The up arrow enabled in onCreate closes this screen.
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
}
