/*
 * Checks the lifecycle of TripService. MainActivity starts it, it keeps the user's socket feed
 * open and it raises a notification for a pushed message. It opens a trip's feed from the stored
 * trip and closes that feed when the trip finishes. A JobScheduler job and the minute tick restart
 * it, the tick only once a user is signed in. Robolectric records startService without running the
 * service, so startedService pops the recorded intent and each test builds the service from it.
 * alarmFor scans the shadow AlarmManager for an alarm whose PendingIntent targets a given
 * receiver.
 */
package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.utils.AlarmReceiver;
import com.norsanex.lutfipassenger.utils.Constants;
import com.norsanex.lutfipassenger.utils.JobSchedulerService;
import com.norsanex.lutfipassenger.utils.RestartSocketService;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.TripService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The background socket service and what keeps it running. */
public class TripServiceTest extends AppTest {

    /**
     * getNextStartedService removes the intent from the shadow's queue, so each call consumes one
     * start; a null intent fails the assertion instead of throwing a NullPointerException.
     */
    private static Intent startedService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(TripService.class.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A null action matches an alarm for the receiver whatever its action.
     */
    private static boolean alarmFor(Class<?> receiver, String action) {
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // getSavedIntent returns the Intent the PendingIntent was created with, which holds
            // the target component and action.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(receiver.getName()) && (action == null || action.equals(intent.getAction())))
                return true;
        }
        return false;
    }

    @Test
    public void mainStartsTheServiceWhichOpensTheUserFeed() throws Exception {
        signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity schedules the token refresh alarm during its setup.
        assertTrue(alarmFor(AlarmReceiver.class, Constants.ACTION_REFRESH_FCM_TOKEN));
        // The service is built from the intent MainActivity recorded; startCommand(0, 1) passes
        // flags 0 and start id 1.
        ServiceController<TripService> service = Robolectric.buildService(TripService.class, startedService()).create().startCommand(0, 1);
        waitUntil(() -> backend.feedOpen("user/" + app().getUser_2().getId()));
        // Once the feed is open, an alarm aimed at RestartSocketService must be set.
        assertTrue(alarmFor(RestartSocketService.class, null));
        backend.pushDashboardMessage(app().getUser_2().getId(), "Your receipt is ready");
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id 101 is the one the test expects for a pushed dashboard message.
        waitUntil(() -> shadowOf(notifications).getNotification(101) != null);
        assertEquals("Your receipt is ready", shadowOf(shadowOf(notifications).getNotification(101)).getContentText().toString());
        service.destroy();
        // Destroying the service must close the user's feed on the backend.
        waitUntil(() -> !backend.feedOpen("user/" + app().getUser_2().getId()));
    }

    @Test
    public void tripFeedIsOpenWhileTheTripRunsAndClosedWhenItEnds() throws Exception {
        signIn();
        // 800000 plus the remainder of nanoTime by 100000, e.g. 800000 + 12345 = 812345, so
        // separate runs seldom reuse an id.
        long tripId = 800_000 + System.nanoTime() % 100_000;
        String feed = "ws" + backend.url().substring(4) + "feeds/trip/" + tripId;
        // The stored trip with status 4 and its messageFeed is what the service reads on create to
        // open the trip feed.
        SharedData.getPrefsHelper().savePref("trip", "{\"id\":" + tripId + ",\"status\":4,\"messageFeed\":\"" + feed + "\"}");
        ServiceController<TripService> service = Robolectric.buildService(TripService.class).create();
        waitUntil(() -> backend.feedOpen("trip/" + tripId));
        // The frame's payload is itself a JSON string, so the inner event is escaped twice; status
        // 5 and the balance 12.5 are read back below.
        service.get().msgReceive("{\"type\":\"finish-trip\",\"payload\":\"{\\\"type\\\":\\\"finish-trip\\\",\\\"text\\\":\\\"Trip ended\\\","
                + "\\\"trip\\\":{\\\"id\\\":" + tripId + ",\\\"status\\\":5,\\\"passenger\\\":{\\\"balance\\\":12.5,\\\"rate\\\":4.5}}}\"}");
        waitUntil(() -> !backend.feedOpen("trip/" + tripId));
        // Finishing removes the stored trip and takes the passenger's balance from the payload,
        // 12.5 here.
        assertFalse(SharedData.getPrefsHelper().isPrefExists("trip"));
        assertEquals(12.5, app().getUser_2().getBalance(), 0.001);
        service.destroy();
    }

    @Test
    public void stoppedServiceIsRestartedByTheJobAndTheMinuteTickOnlyForAUser() throws Exception {
        // With nobody signed in, a minute tick must start nothing.
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitUntil(() -> true);
        assertNull(shadowOf(app()).getNextStartedService());
        signIn();
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitUntil(() -> shadowOf(app()).peekNextStartedService() != null);
        startedService();

        // Creating and then destroying the service is enough to schedule the restart job checked
        // below.
        Robolectric.buildService(TripService.class).create().destroy();
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = jobs.getPendingJob(Constants.REQUEST_RESTART_SERVICE);
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
        // Clearing the recorded starts leaves the job as the only possible source of the next
        // start.
        shadowOf(app()).clearStartedServices();
        // The job is run directly with null parameters, so its start must not read them.
        Robolectric.buildService(JobSchedulerService.class).create().get().onStartJob(null);
        waitUntil(() -> shadowOf(app()).peekNextStartedService() != null);
        startedService();
    }
}
