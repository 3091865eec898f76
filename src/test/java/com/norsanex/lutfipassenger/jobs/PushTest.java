/*
 * Checks how the app turns push messages and feed frames into notifications and dialogs. Pushes go
 * to a newly created FirebaseMessagingService, and feed frames go to TripService.msgReceive.
 * Results are read from the shadow NotificationManager by notification id. push puts type, title
 * and body into a bundle as a RemoteMessage. tap recovers the intent inside a notification's
 * content PendingIntent, so a test can start MainActivity as a tap would. Dashboard messages are
 * shown only when their id is above the last one stored in preferences, which is why ids are
 * derived from that value.
 */
package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.fragments.SupportFragment;
import com.norsanex.lutfipassenger.utils.FirebaseMessagingService;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.TripService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Push notifications and token registration, and marketing messages. */
public class PushTest extends AppTest {

    /**
     * A new service is built and created on each call, so fields of one service instance do not
     * carry over between pushes.
     */
    private static FirebaseMessagingService service() {
        return Robolectric.buildService(FirebaseMessagingService.class).create().get();
    }

    /**
     * The body is a JSON string, and for some kinds its data field is itself an escaped JSON
     * string.
     */
    private static void push(String type, String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("title", title);
        bundle.putString("body", body);
        service().onMessageReceived(new RemoteMessage(bundle));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Gives null when no notification with that id is showing, which the assertNull checks rely
     * on.
     */
    private static Notification notification(int id) {
        return shadowOf(notifications()).getNotification(id);
    }

    private static String text(Notification n) {
        return shadowOf(n).getContentText().toString();
    }

    /**
     * Reads the intent stored in the content PendingIntent, the one a tap would send.
     */
    private static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** An id above the last dashboard message the app has seen. */
    private static int newMessageId() {
        // With nothing stored, the default 0 gives 1; with 57 stored, the next id is 58.
        return SharedData.getPrefsHelper().getPref("ls_ds_msg_id", 0) + 1;
    }

    @Test
    public void dashboardPushRaisesNotificationWhoseTapOpensMessages() throws Exception {
        signIn();
        // The id must be above the stored one or the message is dropped, as
        // dashboardMessageIdsAreShownOnce checks.
        push("dashboard_messages", "Lutfi", "{\"id\":" + newMessageId() + ",\"message\":\"Weekend offer\",\"text\":\"Weekend offer\"}");
        Notification n = notification(201);
        assertEquals("Weekend offer", text(n));
        // Starting MainActivity with the tap's intent must end on SupportFragment in the
        // container.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap(n)).setup();
        waitUntil(() -> main.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof SupportFragment);
        // The activity is taken through its ending callbacks so it does not outlive the test.
        main.pause().stop().destroy();
    }

    @Test
    public void eachPushKindRaisesItsNotification() {
        // For a ticket reply the description becomes the text of notification 202, and the ticket
        // id 77 reaches the tap intent as the string extra data.
        push("new-ticket-reply", "Support", "{\"data\":\"{\\\"ticket_id\\\":77,\\\"description\\\":\\\"We refunded you\\\"}\"}");
        assertEquals("We refunded you", text(notification(202)));
        assertEquals("77", tap(notification(202)).getStringExtra("data"));
        // A private chat uses the chat's id, 5005, as the notification id.
        push("private_chat", "Chat", "{\"data\":\"{\\\"id\\\":5005,\\\"name\\\":\\\"Sami\\\",\\\"text\\\":\\\"At the gate\\\",\\\"image\\\":\\\"\\\"}\"}");
        assertEquals("At the gate", text(notification(5005)));
        assertEquals("private_chat", tap(notification(5005)).getStringExtra("type"));
        // The trip update and the unknown promo kind share id 101, so the promo replaces the trip
        // notification, and each shows its title as the text.
        push("trip-accepted", "Your driver is on the way", "{\"trip_id\":9,\"trip_status\":2}");
        assertEquals("Your driver is on the way", text(notification(101)));
        push("promo", "Half price today", "{}");
        assertEquals("Half price today", text(notification(101)));
    }

    @Test
    public void dashboardMessageIdsAreShownOnce() {
        int id = newMessageId();
        push("dashboard_messages", "Lutfi", "{\"id\":" + id + ",\"message\":\"First\",\"text\":\"First\"}");
        assertEquals("First", text(notification(201)));
        // Clearing all notifications lets assertNull tell whether the repeats raised anything.
        notifications().cancelAll();
        push("dashboard_messages", "Lutfi", "{\"id\":" + id + ",\"message\":\"First again\",\"text\":\"First again\"}");
        // Neither the same id again nor a lower one is shown.
        push("dashboard_messages", "Lutfi", "{\"id\":" + (id - 1) + ",\"message\":\"Older\",\"text\":\"Older\"}");
        assertNull(notification(201));
        // Only an id above the highest seen raises a new notification.
        push("dashboard_messages", "Lutfi", "{\"id\":" + (id + 1) + ",\"message\":\"Next\",\"text\":\"Next\"}");
        assertEquals("Next", text(notification(201)));
    }

    @Test
    public void refreshedTokenIsRegisteredWithTheBackend() throws Exception {
        signIn();
        // Firebase starts from the placeholder settings: no token can be had here, and asking is harmless
        FirebaseMessagingService.updateYourTokenPlease();
        String token = "token-" + System.nanoTime();
        // The token from onNewToken must reach the backend for the signed-in user; the clock-based
        // suffix makes the match specific to this run.
        service().onNewToken(token);
        long userId = app().getUser_2().getId();
        waitUntil(() -> token.equals(backend.pushToken(userId)));
    }

    @Test
    public void marketingPushShowsDialogAndNotificationWhoseTapShowsItAgain() throws Exception {
        signIn();
        // An activity is set up first, so there is a screen for the dialog to appear on.
        Robolectric.buildActivity(MainActivity.class).setup();
        push("marketing_messages", "Lutfi", "{\"data\":\"{\\\"text\\\":\\\"Ride free on Friday\\\"}\"}");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Ride free on Friday", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        Notification n = notification(231);
        assertEquals("Ride free on Friday", text(n));
        ShadowDialog.getLatestDialog().dismiss();
        // Starting MainActivity from the tap's intent must show the dialog again with the same
        // text.
        Robolectric.buildActivity(MainActivity.class, tap(n)).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Ride free on Friday", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());

        // the same message as a frame on the user feed
        JSONObject payload = new JSONObject().put("type", "marketing_messages").put("data", new JSONObject().put("text", "Two rides, one price").toString());
        // The frame wraps a payload string that itself holds the data string; msgReceive must
        // update the dialog and replace notification 231, as a push would.
        Robolectric.buildService(TripService.class).get().msgReceive(new JSONObject().put("type", "marketing_messages").put("payload", payload.toString()).toString());
        assertEquals("Two rides, one price", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Two rides, one price", text(notification(231)));
    }

    @Test
    public void feedMessageFromDriverRaisesNoNotification() {
        TripService service = Robolectric.buildService(TripService.class).get();
        // A note with user_type driver must raise no notification on 101, while the same note
        // marked passenger does.
        service.msgReceive("{\"type\":\"trip\",\"payload\":\"{\\\"type\\\":\\\"driver-note\\\",\\\"text\\\":\\\"Traffic\\\",\\\"user_type\\\":\\\"driver\\\"}\"}");
        assertNull(notification(101));
        service.msgReceive("{\"type\":\"trip\",\"payload\":\"{\\\"type\\\":\\\"driver-note\\\",\\\"text\\\":\\\"Traffic\\\",\\\"user_type\\\":\\\"passenger\\\"}\"}");
        assertEquals("Traffic", text(notification(101)));
    }
}
