package com.norsanex.lutfipassenger.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the app's alarms: the daily push-token refresh and the TripService restart.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Utils.logToMe("AlarmReceiver", action);
        if (Constants.ACTION_REFRESH_FCM_TOKEN.equals(action)) {
            // Uploads only while a user is logged in.
            FirebaseMessagingService.updateYourTokenPlease();
        } else if (Constants.ACTION_RESTART_SERVICE.equals(action)) {
            Utils.startSrvIfNRunning(context);
        }
    }

    /**
     * Schedules the token refresh once a day, starting a day from now. The request code is fixed,
     * so calling this again replaces the earlier alarm instead of adding one.
     */
    public static void setFcmRefreshAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(Constants.ACTION_REFRESH_FCM_TOKEN);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Constants.REQUEST_REFRESH_FCN_TOKEN, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
}
