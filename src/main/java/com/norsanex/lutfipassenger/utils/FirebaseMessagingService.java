/*
 * Receives Firebase Cloud Messaging data pushes and keeps the device's push token registered with
 * the backend. onMessageReceived reads type, title and a JSON-string body from the data map, then
 * dispatches by type: offers go to the offers list; ticket replies, dashboard and chat messages go
 * to open screens or system notifications; trip events update HomeFragment's current trip through
 * updateTripIfStatusisOld; token-expired can end the session. onNewToken and updateYourTokenPlease
 * both lead to updatePushToken, which uploads the token with retries and keeps at most one upload
 * running through the shared static disposable.
 */
package com.norsanex.lutfipassenger.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.ComplainActivity;
import com.norsanex.lutfipassenger.controller.activity.LoginActivity;
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment;
import com.norsanex.lutfipassenger.controller.fragments.SupportFragment;
import com.norsanex.lutfipassenger.model.Car;
import com.norsanex.lutfipassenger.model.Chat;
import com.norsanex.lutfipassenger.model.DashboardMessage;
import com.norsanex.lutfipassenger.model.Driver;
import com.norsanex.lutfipassenger.model.NearBy;
import com.norsanex.lutfipassenger.model.SupportTicket;
import com.norsanex.lutfipassenger.model.trip.Offer;
import com.norsanex.lutfipassenger.newui.OffersFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMsgService";
    /**
     * Notification id used both for trip-status events and for unrecognised types, so those
     * notifications share one id.
     */
    public int id = 101;
    /**
     * Shared by every branch to map body JSON into model objects.
     */
    Gson gson = new Gson();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Timber.tag(TAG).d("Message data payload: %s", message.getMessageId());

        // Only data messages are handled; a push with an empty data map does nothing.
        if (message.getData().size() > 0) {
            try {
                // A missing key or malformed JSON from here on throws, is caught at the bottom and
                // only logged, so such a push is dropped with no notification.
                JSONObject json = new JSONObject(message.getData());
                String type = json.getString("type");
                String title = json.getString("title");
                // body arrives as a JSON string inside the data map, so it is parsed a second
                // time; several types nest a further JSON string under data.
                JSONObject body = new JSONObject(json.getString("body"));
                Timber.tag(TAG).d("Message data payload JSON: %s", body);
                Timber.tag(TAG).d("Message data payload type: %s", type);

                switch (type) {
                    case "trip-offer": {

                        Driver driver = new Driver();
                        driver.setId(body.getLong("driver_id"));
                        driver.setName(body.getString("driver_name"));
                        // The one driver_name value fills both the name and the full name.
                        driver.setFull_name(body.getString("driver_name"));
                        driver.setRate((float) (body.getDouble("driver_rate")));
                        NearBy nearBy = gson.fromJson(body.getJSONObject("driver_loc").toString(), NearBy.class);
                        // The location JSON fills last_lat and last_lng; they are copied to lat
                        // and lng so both pairs hold the same position.
                        nearBy.setLat(nearBy.getLast_lat());
                        nearBy.setLng(nearBy.getLast_lng());
                        driver.setLocation(nearBy);

                        Car car = gson.fromJson(body.getJSONObject("car").toString(), Car.class);
                        driver.setCar(car);
                        // offer_created_at is passed for both timestamp arguments of Offer.
                        Offer offer = new Offer(body.getLong("trip_id"),
                                body.getLong("driver_id"),
                                body.getInt("offer"),
                                body.getString("offer_created_at"),
                                body.getString("offer_created_at"),
                                body.getLong("offer_id"),
                                driver);

                        // Goes straight to the offers screen's singleton; no notification is
                        // posted for an offer.
                        OffersFragment.Companion.getInstance().updateOffersAdapter(offer);

                    }

                    break;

                    case "new-ticket-reply":
                        try {
                            // The reply itself is the JSON string under data, so body is parsed
                            // again and then its data field.
                            body = new JSONObject(json.getString("body"));
                            body = new JSONObject(body.getString("data"));
                            SupportTicket.Replay replay = gson.fromJson(body.toString(), SupportTicket.Replay.class);

                            // The reply is delivered in-screen only when the complaint screen is
                            // alive and showing the same ticket; otherwise a notification with id
                            // 202 carries the ticket id as its extra.
                            if (ComplainActivity.getInstance() != null && !ComplainActivity.getInstance().isDestroyed() && ComplainActivity.getInstance().isSameTicket(replay.getTicket_id())) {
                                ComplainActivity.getInstance().receiveTicket(replay);
                            } else {
                                NotificationUtilsKt.pushNotif(getString(R.string.n_ticket_replay), replay.getDescription(), type, 202, null, String.valueOf(replay.getTicket_id()), this);

                            }

                        } catch (Exception e) {
                            // Errors in this case stop here and never reach the outer catch, so
                            // the log call after the switch still runs.
                            Utils.logToMe("Constants.TICKET_REPLAY", e);
                        }
                        break;

                    case "dashboard_messages":
                        Timber.tag(TAG).d("Message JSON: %s", body);
                        DashboardMessage dashboardMessage = gson.fromJson(body.toString(), DashboardMessage.class);
                        // Duplicates are dropped by id: the last handled id is kept under
                        // ls_ds_msg_id, -1 when none. With 5 stored, a message with id 5 or lower
                        // is ignored; id 6 is saved, passed to an attached SupportFragment and
                        // notified with id 201.
                        int lastId = SharedData.getPrefsHelper().getPref("ls_ds_msg_id", -1);

                        if (lastId < dashboardMessage.getId()) {
                            // Saved before display, so a repeat delivery of the same id is dropped
                            // even if the display step throws.
                            SharedData.getPrefsHelper().savePref("ls_ds_msg_id", dashboardMessage.getId());
                            if (SupportFragment.getInstance() != null && SupportFragment.getInstance().isAdded()) {
                                SupportFragment.getInstance().reciveMessage(dashboardMessage);
                            }
                            NotificationUtilsKt.pushNotif(getString(R.string.app_name), dashboardMessage.getMessage(), type, 201, null, null, this);


                        }
                        break;

                    case "private_chat":
                        JSONObject data = new JSONObject(body.getString("data"));
                        Timber.tag(TAG).d("Message JSON: " + data);
                        // The sender image is downloaded synchronously before the notification is
                        // built; a failed download gives null and the notification has no picture.
                        Bitmap bitmap = getBitmapFromURL(data.getString("image"));
                        Chat chat = gson.fromJson(data.toString(), Chat.class);
                        // An open chat dialog also receives the message, but the notification is
                        // posted either way.
                        if (Utils.isChatDialogOpen()) {
                            Utils.updateChats(chat);
                        }

                        // The chat's id, narrowed to int, is the notification id.
                        NotificationUtilsKt.pushNotif(chat.getName(), chat.getText(), "private_chat", (int) chat.getId(), bitmap, null, this);

                        break;

                    case "trip-accepted":
                    case "driver-arrived":
                    case "driver-cancel":
                    case "finish-trip":
                    case "start-trip":
                        try {
                            // price is optional; the 0 used when it is absent is never applied to
                            // the trip.
                            updateTripIfStatusisOld(type, body.getLong("trip_id"), body.getInt("trip_status"), body.has("price") ? body.getDouble("price") : 0d);
                            NotificationUtilsKt.pushNotif(getString(R.string.app_name), title, type, id, null, null, this);
                            // Any open chat is closed after each trip-status event.
                            Utils.closeChatifOpened();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;



                    case "marketing_messages":

                        // The top activity is read once to choose the branch; the dialog looks it
                        // up again when the UI task runs.
                        Activity topActivity = Utils.getTopActivity();
                        JSONObject jsonBody = new JSONObject(body.getString("data"));
                        if (topActivity != null) {

                            // The dialog must be built on the UI thread, while this callback runs
                            // on a background thread.
                            topActivity.runOnUiThread(() -> {
                                try {
                                    Utils.messageDialog(Utils.getTopActivity(), jsonBody.getString("text"), type);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });

                            // Notification id 231 is posted whether or not the dialog is shown,
                            // with the text also passed as its extra.
                            NotificationUtilsKt.pushNotif(getString(R.string.app_name), jsonBody.getString("text"), type, 231, null,
                                    jsonBody.getString("text"), this);

                        } else {
                            NotificationUtilsKt.pushNotif(getString(R.string.app_name), jsonBody.getString("text"), type, 231, null,
                                    jsonBody.getString("text"), this);

                        }

                        break;

                    case "token-expired":
                        try {
                            // During a password change the old token expires on purpose: the flag
                            // is cleared once and nothing else happens.
                            if (TripService.getInstance() != null && TripService.getInstance().isChangePassword)
                                TripService.getInstance().isChangePassword = false; // avoid clear data when change password
                            else if (LutfiApp.getApplication().getUser_2() != null) {

                                // Returning here also skips the log call after the switch.
                                if (Utils.getTopActivity() != null && Utils.getTopActivity() instanceof LoginActivity)
                                    return;  // avoid clear data while on login activity

                                // Acts only when the expired token matches the stored one,
                                // ignoring case, so a push about an older token leaves the session
                                // alone.
                                if (body.getString("token_expired").equalsIgnoreCase(LutfiApp.getApplication().getUser_2().getToken())) {
                                    // With no visible activity, the session is torn down here and
                                    // notification id 2021 is posted; otherwise handling is left
                                    // to Utils.tokenVerificationFailed with 401.
                                    if (Utils.getTopActivity() == null) {
                                        LutfiApp.getApplication().removeUser();
                                        SharedData.getPrefsHelper().reset();
                                        stopService(new Intent(getApplicationContext(), TripService.class));
                                        NotificationUtilsKt.pushNotif(getString(R.string.app_name), title, type, 2021, null, null, this);

                                    } else {
                                        Utils.tokenVerificationFailed(401);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);

                        }
                        break;


                    default:

                        NotificationUtilsKt.pushNotif(getString(R.string.app_name), title, type, id, null, null, this);

                        break;
                }
                Utils.logToMe("TripService", "start");
            } catch (Exception e) {
                Timber.tag(TAG).d(e);
            }
        }

    }

    /**
     * Applies a trip event to HomeFragment's static trip only when that screen exists, the trip
     * ids match and the status differs. With trip 42 at status 2, an event for trip 42 with status
     * 2, or one for trip 41, is ignored; trip 42 with status 3 sets status 3, the status text to
     * the event type and the price when positive, then redraws. driver-cancel calls driverCancel
     * instead of changing the status. Any exception is only logged.
     */
    private void updateTripIfStatusisOld(String type, long trip_id, int trip_status, double price) {
        try {
            if (HomeFragment.instance != null && HomeFragment.trip != null) {

                if (HomeFragment.trip.getId() != trip_id || trip_status == HomeFragment.trip.getStatus())
                    return;
                else {

                    if (Objects.equals(type, "driver-cancel"))
                        HomeFragment.instance.driverCancel();
                    else {
                        HomeFragment.trip.setStatus(trip_status);
                        HomeFragment.trip.setStatus_text(type);
                        if (price > 0)
                            HomeFragment.trip.setPrice(String.valueOf(price));
                        // requireActivity throws if the fragment is detached; the catch below
                        // absorbs that.
                        HomeFragment.instance.requireActivity().runOnUiThread(() -> HomeFragment.instance.updateUi(HomeFragment.trip));
                    }

                }
            }
        } catch (Exception e) {
            Utils.logToMe(e);
        }
    }

    @Override
    public void onNewToken(String s) {
        Timber.tag(TAG).d("Refreshed token: %s", s);

        updatePushToken(s);


    }

    /**
     * Uploads only when a user is saved, since the request is authorised with that user's API
     * token. Any earlier upload still running is disposed first, so at most one runs through
     * updatePushDisposable.
     */
    public static void updatePushToken(String token) {

        Timber.e(token);
        if (LutfiApp.getApplication().getUser_2() != null) {
            Utils.disposeObserver(updatePushDisposable);
            updatePushDisposable = HttpRequestUtils.backendUncachedService.
                    updatePushToken(LutfiApp.getApplication().getApiToken(), token, "android")
                    .subscribeOn(Schedulers.io()).
                    observeOn(Schedulers.io())
                    .flatMap(response -> {
                        // Unsuccessful responses become errors so they take the same retry path as
                        // network failures.
                        if (!response.isSuccessful())
                            return Observable.error(new IOException("Something went wrong!"));
                        return Observable.just(response);
                    })

                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .retryWhen(observable -> observable.zipWith(Observable.range(1, 1000), (o, i) -> i)
                            .doOnNext(integer -> System.out.println("No. of errors: " + String.valueOf(integer)))
                            .takeWhile(integer -> integer < 1000)
                            .flatMapSingle(integer -> Single.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())))
                    .subscribe(
                            o -> {

                                // On success the subscription disposes itself, so the next call
                                // finds nothing live to cancel.
                                Utils.disposeObserver(updatePushDisposable);
                            },
                            Throwable::printStackTrace,
                            () -> System.out.println("onComplete")
                    );
        }

    }

    private static final int PRIORITY_MAX = 2;

    /**
     * Blocking download and decode of an image URL. Returns null on any IOException, including a
     * malformed URL, and decodeStream itself gives null for data it cannot decode. Once the stream
     * is open, it and the connection are closed in finally.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    private static Disposable updatePushDisposable;

    /**
     * Fetches the current FCM token and uploads it, but only when a user is saved; a failed fetch
     * is ignored.
     */
    public static void updateYourTokenPlease() {
        if (LutfiApp.getApplication().getUser_2() != null)
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();
                            updatePushToken(token);
                            Timber.tag(TAG).d(token);
                        }
                    });


    }

}
