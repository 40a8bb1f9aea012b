/*
 * Checks that adding a package makes ApiService report the installed apps, and that ApiService
 * stops itself when given no known command. The first test signs in, installs a package in the
 * shadow package manager, fires PackageAddedReceiver, runs the service it starts and polls the
 * campaign list until the report shows.
 */
package com.ixretec.app.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ixretec.app.AppTestCase;
import com.ixretec.app.api2.model.App;
import com.ixretec.app.api2.model.AppsWithStatuses;
import com.ixretec.app.receiver.PackageAddedReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: an added package makes ApiService report the installed apps.
 */
public class ApiServiceTest extends AppTestCase {

    @Test
    public void addedPackageIsReported() throws Exception {
        // The report and the campaign list need a session.
        signIn();
        PackageInfo runTracker = new PackageInfo();
        runTracker.packageName = "com.example.runtracker";
        runTracker.applicationInfo = new ApplicationInfo();
        runTracker.applicationInfo.packageName = runTracker.packageName;
        shadowOf(context.getPackageManager()).installPackage(runTracker);

        new PackageAddedReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED));
        // Robolectric records started services without running them, so the test takes the intent
        // the receiver sent and runs ApiService with it.
        Intent command = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ApiService.class, command).create().startCommand(0, 1);

        // The report runs on its own, so the list is fetched again until the third campaign reads
        // installed.
        waitFor(() -> App.STATUS_INSTALLED.equals(((AppsWithStatuses) call("getCampaignList")).getApps().get(2).getStatus()));
        // The first campaign keeps its new status.
        assertEquals(App.STATUS_NEW, ((AppsWithStatuses) call("getCampaignList")).getApps().get(0).getStatus());
    }

    /**
     * An unknown command, a missing extra and a null extra each make the service stop itself.
     */
    @Test
    public void unknownOrMissingCommandStopsTheService() {
        assertTrue(stoppedBySelf(new Intent().putExtra(ApiService.EXTRA_COMMAND, "unknown")));
        assertTrue(stoppedBySelf(new Intent()));
        assertTrue(stoppedBySelf(new Intent().putExtra(ApiService.EXTRA_COMMAND, (String) null)));
    }

    private static boolean stoppedBySelf(Intent intent) {
        // Starts the service with flags 0 and start id 1.
        Service service = Robolectric.buildService(ApiService.class, intent).create().startCommand(0, 1).get();
        return shadowOf(service).isStoppedBySelf();
    }
}
