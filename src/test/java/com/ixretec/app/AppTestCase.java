package com.ixretec.app;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixretec.app.api2.Api;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiFactory;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.TokenStorage;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.response.GenericResponse;
import com.ixretec.app.pref.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit.client.Response;
import stubs.api.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server on a free port and points the app's api_server setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ApiStubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = new ApiStubServer(0);
        server.start();
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        Preferences.getInstance().setApiServer(server.getUrl());
        TokenStorage.getInstance().removeToken();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the API answers arrive, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs this device's customer in the way the app renews a session. */
    protected void signIn() throws Exception {
        final String[] result = {null};
        ApiUtils.renewSession(context, ApiFactory.newInstance(), new ApiUtils.SessionRenewListener() {
            @Override
            public void onSessionRenewed() {
                result[0] = "renewed";
            }

            @Override
            public void onSessionRenewFailed() {
                result[0] = "failed";
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("renewed", result[0]);
    }

    /** Makes one of the app's Api calls, signed as the app signs it, and answers its data. */
    protected Object call(String method, String... keysAndValues) throws Exception {
        Object answer = send(method, keysAndValues);
        if (answer instanceof String) {
            throw new AssertionError(method + " refused: " + answer);
        }
        return answer;
    }

    /** Makes an Api call that the server is to refuse, and answers the error text. */
    protected String refused(String method, String... keysAndValues) throws Exception {
        return (String) send(method, keysAndValues);
    }

    private Object send(String method, String... keysAndValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("udidLight", ApiUtils.getDeviceId(context));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        final Object[] answer = {null};
        Api.class.getMethod(method, Map.class, ApiCallback.class).invoke(ApiFactory.newInstance(),
                ApiUtils.addSign(params), new ApiCallback<GenericResponse<?>>() {
                    @Override
                    public void onSuccess(GenericResponse<?> response, Response rawResponse) {
                        answer[0] = response.getData();
                    }

                    @Override
                    public void onNetworkError() {
                        answer[0] = "network";
                    }

                    @Override
                    public void onSessionExpired() {
                        answer[0] = "expired";
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        answer[0] = error.getErrorText();
                    }
                });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Takes a campaign through install, open and its reward, as the app reports them. */
    protected void earn(String campaignId, String packageName) throws Exception {
        call("noticeInstall", "applicationPackageNameList", "[\"" + packageName + "\"]");
        call("noticeOpen", "processName", packageName);
        call("requestMoney", "context", "campaign-" + campaignId);
    }

    /** The row of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks, then runs the main looper: ButterKnife takes one click until it has run. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
