package com.norsanex.lutfipassenger.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Brings TripService back when it is not running and a user is logged in (without a user the
 * service has no feeds to keep). LutfiApp registers it for the minute tick, and TripService's
 * alarm and JobSchedulerService send it direct broadcasts.
 */
public class RestartSocketService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.logToMe("RestartSocketService", "onReceive " + intent.getAction());
        if (LutfiApp.getApplication().getUser_2() != null) {
            Utils.startSrvIfNRunning(context);
        }
    }
}
