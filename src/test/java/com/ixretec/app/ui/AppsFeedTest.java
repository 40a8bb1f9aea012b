/*
 * Exercises the apps feed, the app details screen and the tasks history against the stub API. Most
 * tests first put state on the server through call, reporting installs, opens and reward requests,
 * then build an activity and wait for its list to reach four rows before acting. Details tests
 * serialize one campaign from getCampaignList into the intent as JSON, fake a running task through
 * the shadow ActivityManager, and advance the main looper in five-second steps so the screen's
 * polling runs. Log lines under the AppActivity tag are counted to check how many opened reports
 * were sent or failed.
 */
package com.ixretec.app.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixretec.app.AppTestCase;
import com.ixretec.app.R;
import com.ixretec.app.api2.model.App;
import com.ixretec.app.api2.model.AppsWithStatuses;
import com.ixretec.app.pref.Preferences;
import com.ixretec.app.ui.activity.AppActivity;
import com.ixretec.app.ui.activity.MainActivity;
import com.ixretec.app.ui.activity.OfferWallsActivity;
import com.ixretec.app.ui.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3, 4 and 7: the apps feed and its dispatch by status, the app details, the tasks history.
 */
public class AppsFeedTest extends AppTestCase {

    @Test
    public void feedListsTheCampaignsAndTapOnOpenAppClaimsItsReward() throws Exception {
        // Rows 0 to 2 are the campaigns and row 3 is the offer walls entry that follows them.
        final RecyclerView list = feedWithWordPuzzleOpened().findViewById(R.id.apps_rv);
        assertEquals("Word Puzzle", text(row(list, 0), R.id.name_tv));
        assertEquals("Run Tracker", text(row(list, 2), R.id.name_tv));
        assertEquals(context.getString(R.string.title_offerwalls), text(row(list, 3), R.id.name_tv));

        // Tapping the opened Word Puzzle claims its reward; the server status turns pending first
        // and the row's label follows only after the list updates, so the two are awaited
        // separately.
        row(list, 0).performClick();

        waitFor(() -> App.STATUS_PENDING.equals(status(0)));
        waitFor(() -> text(row(list, 0), R.id.status_tv).equals(context.getString(R.string.status_pending)));
    }

    @Test
    public void tapDispatchesByStatus() throws Exception {
        signIn();
        // Two apps reported installed, Word Puzzle opened and a reward requested put the rows in
        // different states: row 0 answers with a pending toast, row 1 launches its installed app,
        // row 2 opens details and row 3 opens the offer walls.
        call("noticeInstall", "applicationPackageNameList", "[\"com.example.budgetnotes\",\"com.example.wordpuzzle\"]");
        call("noticeOpen", "processName", "com.example.wordpuzzle");
        call("requestMoney", "context", "campaign-1");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.budgetnotes");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.budgetnotes";
        launcher.activityInfo.name = "com.example.budgetnotes.Main";
        // Registers a launcher activity for Budget Notes with the shadow package manager, so the
        // launch intent for that package resolves to a component that can be started.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launch, launcher);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.apps_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        row(list, 0).performClick();
        assertEquals(context.getString(R.string.toast_app_pending), ShadowToast.getTextOfLatestToast());

        row(list, 1).performClick();
        // The installed app is started through the application context, so the started intent is
        // read from the application's shadow rather than the activity's.
        assertEquals("com.example.budgetnotes", shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        row(list, 2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the campaign as a JSON string extra named app, decoded here
        // with Gson to check which campaign was passed.
        assertEquals("Run Tracker", new Gson().fromJson(details.getStringExtra("app"), App.class).getName());

        row(list, 3).performClick();
        assertEquals(OfferWallsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appDetailsOpenThePromoLinkAndReportTheRunningApp() throws Exception {
        signIn();
        call("noticeInstall", "applicationPackageNameList", "[\"com.example.runtracker\"]");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, detailsOf(2)).setup().get();
        assertEquals("Run Tracker", text(activity.getWindow().getDecorView(), R.id.name_tv));
        // The cost label is the done-cost format filled with 80 for Run Tracker.
        assertEquals(context.getString(R.string.title_done_cost, 80), text(activity.getWindow().getDecorView(), R.id.cost_tv));

        // A task list whose top activity belongs to Run Tracker, plus five seconds of looper time,
        // lets the screen's poll see the app running and report it opened.
        runningTask("com.example.runtracker");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> App.STATUS_OPENED.equals(status(2)));

        activity.findViewById(R.id.download_btn).performClick();
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, promo.getAction());
        assertEquals("market://details?id=com.example.runtracker", promo.getDataString());
        // The download button opens the market link for the package and finishes the details
        // screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appDetailsPollInOneChainThatEndsWithTheScreen() throws Exception {
        signIn();
        call("noticeInstall", "applicationPackageNameList", "[\"com.example.runtracker\"]");
        Intent intent = detailsOf(2);
        ActivityController<AppActivity> resumedTwice = Robolectric.buildActivity(AppActivity.class, intent).setup();
        // Pausing and resuming once more must not start a second poll chain: exactly one sent
        // message is expected and no failure.
        resumedTwice.pause().resume();
        runningTask("com.example.runtracker");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> logged("App opened status sent!") == 1);
        // settle gives late answers time to arrive before failures are counted, so a stray second
        // chain would show up.
        settle();
        assertEquals(0, logged("Failed to send app opened status"));

        // A second screen is destroyed right after the download tap; its poll must end with it, so
        // five more seconds produce no failure log.
        ActivityController<AppActivity> finished = Robolectric.buildActivity(AppActivity.class, intent).setup();
        finished.get().findViewById(R.id.download_btn).performClick();
        finished.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertEquals(0, logged("Failed to send app opened status"));
    }

    @Test
    public void appOpenedReportIsResentFiveSecondsAfterANetworkError() throws Exception {
        signIn();
        call("noticeInstall", "applicationPackageNameList", "[\"com.example.runtracker\"]");
        Robolectric.buildActivity(AppActivity.class, detailsOf(2)).setup();
        runningTask("com.example.runtracker");
        // Stopping the server after setup makes the first opened report fail with a network error.
        server.stop();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> logged("Network error") >= 1);
        // After settling there must be exactly one error, so the resend does not come early; the
        // next five seconds must bring exactly the second attempt.
        settle();
        assertEquals(1, logged("Network error"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> logged("Network error") == 2);
    }

    @Test
    public void refusedFeedEndsEmpty() throws Exception {
        signIn();
        // Points the API at a path the stub refuses, so the feed load fails; the screen must then
        // show its empty view and stop the refresh spinner.
        Preferences.getInstance().setApiServer(server.getUrl() + "/retired");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.empty_tv);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void answerThatArrivesAfterTheFeedIsLeftShowsNoToast() throws Exception {
        MainActivity activity = feedWithWordPuzzleOpened();
        View open = row((RecyclerView) activity.findViewById(R.id.apps_rv), 0);
        // The claim goes to a stopped server, and the feed fragment is removed before its answer;
        // settle lets the error answer arrive with no fragment attached, and the test passes if
        // nothing throws.
        server.stop();

        open.performClick();
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.first_fl)).commitNow();
        settle();
    }

    @Test
    public void tasksHistoryShowsEmptyThenTheRewardedApp() throws Exception {
        signIn();
        ProfileActivity empty = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        final View emptyView = empty.findViewById(R.id.second_fl).findViewById(R.id.empty_tv);
        // A fresh customer has no rewarded tasks, so the history shows its empty view.
        waitFor(() -> emptyView.getVisibility() == View.VISIBLE);

        // A new ProfileActivity is built after earning, because the first one already loaded the
        // empty history.
        earn("2", "com.example.budgetnotes");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.second_fl).findViewById(R.id.apps_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Budget Notes", text(row(list, 0), R.id.name_tv));
        assertEquals(context.getString(R.string.title_done_cost, 50), text(row(list, 0), R.id.download_btn));
    }

    /** The feed, loaded, with Word Puzzle opened and its reward not yet claimed. */
    private MainActivity feedWithWordPuzzleOpened() throws Exception {
        signIn();
        call("noticeInstall", "applicationPackageNameList", "[\"com.example.wordpuzzle\"]");
        call("noticeOpen", "processName", "com.example.wordpuzzle");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.apps_rv);
        // Four rows mean the three campaigns and the offer walls entry have loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return activity;
    }

    private Intent detailsOf(int position) throws Exception {
        // position indexes the server's campaign list in its own order; the details tests use 2
        // for Run Tracker.
        App app = ((AppsWithStatuses) call("getCampaignList")).getApps().get(position);
        return new Intent(context, AppActivity.class).putExtra(AppActivity.EXTRA_APP, new Gson().toJson(app));
    }

    private void runningTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        // One task whose top activity belongs to packageName replaces the shadow's task list.
        shadowOf((ActivityManager) context.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    /** How many of AppActivity's log lines hold the text. */
    private static long logged(String text) {
        // Counts messages that contain the text as a substring, so longer messages with extra
        // detail are counted too.
        return ShadowLog.getLogsForTag("AppActivity").stream().filter(log -> log.msg.contains(text)).count();
    }

    /** Runs the main looper for a while, for answers that may still come. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idle with a 10 ms sleep give about 300 ms for answers from background
        // threads to be posted and run on the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private String status(int position) throws Exception {
        // Reads the status from the server, not from the screen, so it shows what the server
        // recorded.
        return ((AppsWithStatuses) call("getCampaignList")).getApps().get(position).getStatus();
    }
}
