/*
 * Runs a scheduled job that re-enables the socket-restart receiver and sends it a broadcast, so
 * the receiver runs again each time the system starts this job.
 */
package com.norsanex.lutfipassenger.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class JobSchedulerService extends JobService {
    private static final String TAG = "JobSchedulerService";

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e(TAG, "task started again");
        performTask();
        // false means the work above finished synchronously and the job ends here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e(TAG, "onStopJob:");
        // true asks the scheduler to reschedule the job if it is stopped early.
        return true;
        // Should we restart/reschedule job if it is stopped before it is finished executing whole of its task.
    }

    private void performTask() {
        ComponentName receiver = new ComponentName(getApplicationContext(), RestartSocketService.class);
        PackageManager packageManager = getApplicationContext().getPackageManager();
        // The component is enabled first, because a disabled component receives no broadcast;
        // DONT_KILL_APP keeps the process running.
        packageManager.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intent = new Intent(this, RestartSocketService.class);
        sendBroadcast(intent);

        Log.e(TAG, "soket restarted");
    }
}
