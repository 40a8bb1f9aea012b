package com.ixretec.app.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixretec.app.service.ApiService;

/**
 * This receiver listens to the packages added and sends them to the server.
 */
public class PackageAddedReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast reaching this receiver, whatever its action, triggers a resend of the full
        // package list, not only the added package.
        Intent serviceIntent = new Intent(context, ApiService.class);
        serviceIntent.putExtra(ApiService.EXTRA_COMMAND, ApiService.COMMAND_SEND_INSTALLED_APPS);
        context.startService(serviceIntent);
    }
}
