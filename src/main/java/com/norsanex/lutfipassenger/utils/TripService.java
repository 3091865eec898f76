/*
 * Runs a background Android service that keeps two WebSocket feeds open for the signed-in
 * passenger: a user feed whenever a user is stored, and a trip feed while the cached trip's status
 * is below 5. A repeating timer started from onCreate and onStartCommand drives runSocketTimer,
 * which opens or closes the sockets on each tick. Every text message from either socket goes
 * through msgReceive to ifMessage. ifMessage dispatches on the message type to update cached
 * prefs, the saved Passenger, on-screen fragments and activities, or to post notifications. When
 * the task is removed, memory is trimmed or the service is destroyed, an active user gets a
 * repeating RestartSocketService alarm and a delayed JobSchedulerService job. Other classes reach
 * the running service through the static getInstance, which is null until the service first
 * starts.
 */
package com.norsanex.lutfipassenger.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.controller.activity.ComplainActivity;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment;
import com.norsanex.lutfipassenger.controller.fragments.SupportFragment;
import com.norsanex.lutfipassenger.model.CarCategory;
import com.norsanex.lutfipassenger.model.Chat;
import com.norsanex.lutfipassenger.model.DashboardMessage;
import com.norsanex.lutfipassenger.model.Driver;
import com.norsanex.lutfipassenger.model.EstimatesModel;
import com.norsanex.lutfipassenger.model.NearBy;
import com.norsanex.lutfipassenger.model.Passenger;
import com.norsanex.lutfipassenger.model.SupportTicket;
import com.norsanex.lutfipassenger.model.trip.Offer;
import com.norsanex.lutfipassenger.model.trip.Trip;
import com.norsanex.lutfipassenger.model.trip.TripUpdateMessage;
import com.norsanex.lutfipassenger.newui.OffersFragment;
import com.norsanex.lutfipassenger.utils.Ui.PopUpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clients cannot bind to this service because onBind returns null. It is driven only through start
 * commands, the static getInstance accessor and its own timer.
 */
public class TripService extends Service {
    public static Trip trip;
    /**
     * Assigned in both onCreate and onStartCommand, so getInstance returns the running service
     * once either has run.
     */
    private static TripService instance;
    /**
     * When true, the next token-expired message is ignored and the flag is cleared, so exactly one
     * expiry is skipped each time it is set.
     */
    public boolean isChangePassword = false;
    private RXWebSocket.RxWebSocket userSocket, tripSocket;
    /**
     * checkSocketTimerDis holds the current timer subscription so runSocketTimer can dispose it
     * before subscribing again. Without it, the calls from onCreate and onStartCommand would leave
     * two timers ticking in parallel.
     */
    private Disposable userSocketDisposable, tripSocketDisposable, checkSocketTimerDis;
    /**
     * Both fields are recomputed by removeAlarm and addAlaram. Each method builds the same
     * broadcast PendingIntent (request code 0, RestartSocketService intent), so cancel matches the
     * alarm that setRepeating registered.
     */
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    private Gson gson = new Gson();
    /**
     * The first tick comes after 1 second, then one every 10 seconds. The Observable is cold, so
     * each subscribe in runSocketTimer starts a fresh sequence from tick 0.
     */
    private Observable<Long> checkSocketTimer = Observable.interval(1, 10, TimeUnit.SECONDS);

    /**
     * Static, so any caller can use it. It removes the cached trip and countryCity_Trip prefs and
     * resets the stored Passenger's trip id to 0, so the next timer tick also sees no trip.
     */
    public static void deleteTripFromCache() {
        SharedData.getPrefsHelper().delete("trip");
        SharedData.getPrefsHelper().delete("countryCity_Trip");
        Passenger user = LutfiApp.getApplication().getUser_2();
        user.setTrip(0L);
        LutfiApp.getApplication().saveUser(user);
        // The service may not be running, hence the null check. When it is, the trip socket closes
        // at once instead of up to 10 seconds later, when the timer notices the missing pref.
        if (TripService.getInstance() != null) {
            TripService.getInstance().closeTripSocket();
        }
    }

    @Override
    public void onCreate() {
        Utils.logToMe("TripService", "onCreate");
        // From here on getInstance returns this service.
        instance = this;
        runSocketTimer();
        // Cancelling first, with the same PendingIntent, replaces any earlier alarm before a new
        // one is set 20 seconds out.
        removeAlarm();
        addAlaram();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        Utils.logToMe("TripService", "onStartCommand");
        // The timer restarts on every start command; runSocketTimer disposes the previous
        // subscription first, so repeated starts do not stack timers.
        runSocketTimer();
        // With START_NOT_STICKY the system does not recreate the service after killing it. Coming
        // back relies on the alarm and the job set in restartServiceAfterSeconds.
        return START_NOT_STICKY;
    }

    // Periodically makes sure the user feed (and the trip feed while a trip is active) is connected
    private void runSocketTimer() {
        // Disposing the old subscription first keeps a single timer alive. onSubscribe below
        // stores the new disposable.
        closeSocketTimer();
        checkSocketTimer
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        checkSocketTimerDis = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        try {
                            // A stored user is required for any socket. startUserFeed does nothing
                            // once userSocket exists, so later ticks leave an existing socket
                            // alone.
                            if (LutfiApp.getApplication().getUser_2() != null) {
                                startUserFeed(LutfiApp.getApplication().getUser_2().getMessageFeed());
                                if (SharedData.getPrefsHelper().isPrefExists("trip")) {
                                    // The cached trip is re-read from prefs on every tick, so a
                                    // trip saved by ifMessage or cleared by deleteTripFromCache
                                    // takes effect within 10 seconds.
                                    Trip trip = gson.fromJson(SharedData.getPrefsHelper().getPref("trip").toString(), Trip.class);
                                    // Only statuses below 5 keep the trip feed. For example, a
                                    // cached status 4 opens it, while 5 (an ending status in
                                    // ifMessage) or higher closes it.
                                    if (trip != null && (trip.getStatus() < 5)) {
                                        startTripMessageFeed(trip.getMessageFeed());
                                    } else {
                                        closeTripSocket();
                                    }
                                } else {
                                    closeTripSocket();
                                }
                            } else {
                                // Without a user, both sockets and the timer itself stop. Ticking
                                // resumes only when onCreate or onStartCommand calls
                                // runSocketTimer again.
                                closeTripSocket();
                                closeUserSocket();
                                closeSocketTimer();
                            }
                        } catch (Exception e) {
                            // A failure here, such as bad JSON in prefs or a bad feed URL, is only
                            // logged, so the subscription carries on to the next tick.
                            e.printStackTrace();
                        }
                    }

                    // onError and onComplete are empty: interval never completes on its own, and
                    // exceptions thrown inside onNext are caught above.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void closeSocketTimer() {
        // Does nothing when no timer has been subscribed yet or it is already disposed.
        if (checkSocketTimerDis != null && !checkSocketTimerDis.isDisposed()) {
            checkSocketTimerDis.dispose();
        }
    }

    /**
     * Synchronized with closeTripSocket so creating and closing tripSocket from different threads
     * do not interleave. A non-null tripSocket makes the call a no-op, so messageFeed is read only
     * when a socket is built.
     */
    public synchronized void startTripMessageFeed(String messageFeed) {
        if (tripSocket == null) {
            tripSocket = new RXWebSocket.RxWebSocketImpl("TRIP_SOCKET_FEED", new OkHttpClient(), new Request.Builder()
                    .url(messageFeed)
                    .build());

            // Every event is logged, but only text messages are passed on to msgReceive; other
            // event kinds stop at the log.
            tripSocketDisposable = tripSocket
                    .onOpen()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(event -> {
                        Utils.logToMe("TRIP_SOCKET_FEED", event.toString());
                        if (event instanceof RXWebSocket.RxWebSocketEvent.RxWebSocketMessage) {
                            msgReceive(((RXWebSocket.RxWebSocketEvent.RxWebSocketMessage) event).getMessage());
                        }
                    });
        }
    }

    /**
     * Works like startTripMessageFeed but for the user feed, and without synchronization; in the
     * code here it is only called from the timer callback.
     */
    private void startUserFeed(String messageFeed) {
        if (userSocket == null) {

            userSocket = new RXWebSocket.RxWebSocketImpl("USER_SOCKET_FEED", new OkHttpClient(), new Request.Builder()
                    .url(messageFeed)
                    .build());

            userSocketDisposable = userSocket
                    .onOpen()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(event -> {
                        Utils.logToMe("USER_SOCKET_FEED", event.toString());
                        if (event instanceof RXWebSocket.RxWebSocketEvent.RxWebSocketMessage) {
                            msgReceive(((RXWebSocket.RxWebSocketEvent.RxWebSocketMessage) event).getMessage());
                        }
                    });
        }
    }

    /**
     * The wrapper is destroyed before the field is nulled, so the next tick's startUserFeed builds
     * a fresh socket from the current feed URL.
     */
    public void closeUserSocket() {
        Utils.logToMe("USER_SOCKET_FEED", "closeUSerSocket method");
        if (userSocket != null) {
            userSocket.onDestroy();
            userSocket = null;
        }
    }

    public synchronized void closeTripSocket() {
        Utils.logToMe("TRIP_SOCKET_FEED", "closeTripSocket method");
        if (tripSocket != null) {
            tripSocket.onDestroy();
            tripSocket = null;
        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs before super, so the restart alarm and job are in place as the task goes away.
        restartServiceAfterSeconds();
        Utils.logToMe("TripService", "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level, not only the severe ones, reschedules the restart.
        restartServiceAfterSeconds();
        Utils.logToMe("mainService", "onTrimMemory");
        super.onTrimMemory(level);
    }

    /**
     * Only an active user (getActive() == 1) gets the restart alarm re-armed and the restart job
     * (JobSchedulerService, 20 s later) scheduled; otherwise both sockets are closed.
     */
    private void restartServiceAfterSeconds() {
        if (LutfiApp.getApplication().getUser_2() != null && LutfiApp.getApplication().getUser_2().getActive() == 1) {
            // Removing and then adding re-arms the alarm from now: first firing 20 seconds later,
            // then every 7 minutes.
            removeAlarm();
            addAlaram();
            ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(Constants.REQUEST_RESTART_SERVICE,
                    new ComponentName(this, JobSchedulerService.class)).setMinimumLatency(20 * 1000).build());
        } else {
            closeTripSocket();
            closeUserSocket();
        }

    }

    @Override
    public void onDestroy() {
        // The timer and both sockets are torn down before the restart is scheduled, so nothing
        // from this instance keeps ticking. restartServiceAfterSeconds then uses the user's active
        // flag to decide whether to come back.
        closeSocketTimer();
        closeTripSocket();
        closeUserSocket();
        Utils.logToMe("TripService", "onDestroy");
        restartServiceAfterSeconds();
        super.onDestroy();
    }

    /**
     * Entry point for both socket subscriptions. It runs on an io scheduler thread, which is why
     * ifMessage posts UI work with runOnUiThread.
     */
    public void msgReceive(String message) {
        ifMessage(message);
    }

    /**
     * The envelope has an optional root type and a payload that is itself a JSON string. A root
     * type of nearby carries a list of cars; any other payload is parsed as an object whose own
     * type picks a branch. Most branches return early, and the rest fall through to the common
     * notification at the end. The outer catch swallows all errors, so one malformed message is
     * dropped without affecting later ones.
     */
    private void ifMessage(String message) {
        try {
            final JSONObject rootObj = new JSONObject(message);
            // getString throws when payload is missing, which drops the message through the outer
            // catch.
            String payload = rootObj.getString("payload");
            if (rootObj.has("type") && rootObj.getString("type").equalsIgnoreCase("nearby")) {
                List<NearBy> nearBies = gson.fromJson(payload, new TypeToken<List<NearBy>>() {
                }.getType());
                // Cars are only pushed to a HomeFragment that is attached. A null parse is
                // replaced by an empty list, so updateCars always receives a list.
                if (HomeFragment.instance != null && HomeFragment.instance.isAdded()) {
                    if (nearBies != null) {
                        HomeFragment.instance.updateCars(nearBies);
                    } else {
                        HomeFragment.instance.updateCars(new ArrayList<>());
                    }
                }
            } else {
                final JSONObject obj = new JSONObject(payload);

                // Nested objects may arrive as JSON strings; turn them into objects before parsing
                try {
                    // optJSONObject returns null when data is absent or not an object, so this
                    // conversion is skipped for string-valued data. Otherwise getString gives the
                    // object's text, which is re-parsed into a copy that can be edited.
                    if (obj.has("data") && obj.optJSONObject("data") != null) {

                        JSONObject json = new JSONObject(obj.getString("data"));
                        // For example, delivery_details arriving as the string {"a":1} becomes a
                        // nested object, so the later Gson parse sees an object rather than text.
                        if (json.has("delivery_details") && !json.isNull("delivery_details")) {
                            String deliveryDetails = json.getString("delivery_details");
                            json.put("delivery_details", new JSONObject(deliveryDetails));
                            obj.put("data", json);
                        }
                        if (json.has("car_category")) {
                            String carCategory = json.getString("car_category");
                            // A car_category holding JSON null comes back from getString as the
                            // text null. It is skipped because it would not parse as an object.
                            if (!carCategory.equals("null")) {
                                json.put("car_category", new JSONObject(carCategory));
                                obj.put("data", json);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed conversion is logged, and the message goes on with data as it was.
                    e.printStackTrace();
                }


                // The inner type, not the root one, selects the branch; getString throws if it is
                // missing.
                String type = obj.getString("type");
                // title stays empty except for dashboard messages and trip updates, which set it
                // for the final notification.
                String title = "";
                Utils.logToMe("Message", rootObj.toString());
                if (type.equalsIgnoreCase("dashboard_messages")) {
                    title = getString(R.string.msg_from_lutfi);
                    DashboardMessage dashboardMessage = gson.fromJson(obj.toString(), DashboardMessage.class);
                    // The id of the latest dashboard message is kept under ls_ds_msg_id. The
                    // message then also reaches the common notification at the end.
                    SharedData.getPrefsHelper().savePref("ls_ds_msg_id", dashboardMessage.getId());
                    if (SupportFragment.getInstance() != null && SupportFragment.getInstance().isAdded()) {
                        SupportFragment.getInstance().reciveMessage(dashboardMessage);
                    }
                } else if (type.equalsIgnoreCase("private_chat")) {
                    Chat chat = gson.fromJson(obj.getJSONObject("data").toString(), Chat.class);
                    // Every chat is stored through updateChats; only chats whose type is not
                    // passenger go on to a notification.
                    Utils.updateChats(chat);
                    if (chat.getType().equalsIgnoreCase("passenger")) {
                        return;
                    }

                    // The sender's image is loaded as a bitmap. Both listener callbacks post the
                    // notification, with the bitmap on success and without it on failure.
                    // Returning false lets Glide finish its normal handling.
                    Glide.with(LutfiApp.getApplication()).asBitmap().load(chat.getImage()).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            NotificationUtilsKt.pushNotif(chat.getName(), chat.getText(), type, (int) chat.getId(), null, null, TripService.this);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            NotificationUtilsKt.pushNotif(chat.getName(), chat.getText(), type, Constants.NOT_ID_PRIVATE_CHAT, resource, null, TripService.this);
                            return false;
                        }
                    }).into(200, 200).get();
                    return;

                } else if (type.equalsIgnoreCase("trip-later-process")) {
                    // The trip from this message replaces the cached one, and its id is written to
                    // the stored Passenger, so the next timer tick opens its feed while its status
                    // is below 5.
                    TripUpdateMessage updateMessage = gson.fromJson(obj.toString(), TripUpdateMessage.class);
                    Trip trip1 = updateMessage.getTrip();
                    SharedData.getPrefsHelper().savePref("trip", gson.toJson(trip1));
                    Passenger user = LutfiApp.getApplication().getUser_2();
                    user.setTrip(trip1.getId());
                    LutfiApp.getApplication().saveUser(user);
                    // Only later and city-to-city-later trips open MainActivity with the trip as
                    // the new-trip extra. FLAG_ACTIVITY_NEW_TASK is required to start an activity
                    // from a Service context.
                    if (trip1.getType_integer() == Constants.TYPE_INTEGER_LATER || trip1.getType_integer() == Constants.TYPE_INTEGER_CITY_TO_CITY_LATER) {
                        if (MainActivity.getInstance() != null) {
                            startActivity(new Intent(this, MainActivity.class).putExtra("new-trip", trip1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {
                            startActivity(new Intent(this, MainActivity.class).putExtra("new-trip", trip1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }
                } else if (type.equalsIgnoreCase(Constants.CHANGE_CAR_CATEGORY)) {
                    // Without data or available_car_category this branch does nothing, and the
                    // type check near the end returns before any notification.
                    if (obj.has("data")) {
                        if (obj.getJSONObject("data").has("available_car_category")) {
                            JSONObject jsonObject = new JSONObject(obj.getJSONObject("data").toString());
                            int available_car_category = jsonObject.getInt("available_car_category");
                            Trip trip1 = gson.fromJson(jsonObject.getJSONObject("trip").getJSONObject("data").toString(), Trip.class);
                            CarCategory c = new CarCategory();
                            c.setId(available_car_category);

                            Type listType = new TypeToken<ArrayList<EstimatesModel.Estimate>>() {
                            }.getType();
                            // trip_car_cats holds the cached estimate list, and the offered
                            // category is acted on only if its id appears there. An empty pref
                            // parses to null, the loop throws, and the outer catch drops the
                            // message.
                            String response = SharedData.getPrefsHelper().getPref("trip_car_cats", "");
                            List<EstimatesModel.Estimate> carCategoryList = gson.fromJson(response, listType);

                            boolean isMyCategoryAvsilable = false;
                            for (EstimatesModel.Estimate category : carCategoryList) {
                                if (category.getCategory().getId() == c.getId()) {
                                    isMyCategoryAvsilable = true;
                                }
                            }
                            if (!isMyCategoryAvsilable) {
                                return;
                            }
                            // With MainActivity on top, the user is notified and the category
                            // changes in place. With any other activity or none, only a
                            // notification carrying the category id is posted.
                            Activity activity = Utils.getTopActivity();

                            if (activity != null && activity instanceof MainActivity) {
                                if (activity != null && activity instanceof MainActivity) {

                                    String body = obj.has("text") ? obj.getString("text") : obj.getString("message");
                                    String carCatId = String.valueOf(available_car_category);
                                    Trip finalTrip = trip1;
                                    NotificationUtilsKt.pushNotif("", body, type, 101, null, carCatId, TripService.this);

                                    // When HomeFragment is not attached, the change goes through
                                    // MainActivity. Otherwise HomeFragment gets the category and
                                    // the message's trip on its UI thread.
                                    if (HomeFragment.instance == null || !HomeFragment.instance.isAdded()) {

                                        MainActivity.getInstance().changeCarCategory(available_car_category);
                                    } else {
                                        HomeFragment.instance.requireActivity().runOnUiThread(() -> {
                                            HomeFragment.instance.changeCarCategoty(available_car_category, finalTrip);
                                        });
                                    }
                                }
                            } else {

                                Utils.logToMe("Open Main Activity", "Change Car Category");
                                NotificationUtilsKt.pushNotif("", obj.has("text") ? obj.getString("text") : obj.getString("message"), type, 101, null, String.valueOf(available_car_category), this);
                            }
                            return;
                        }

                    }
                } else if (type.equalsIgnoreCase("new-ticket-reply")) {
                    // Here text is a nested object holding the reply, not a plain string.
                    JSONObject jsonTicket = new JSONObject(obj.getJSONObject("text").toString());
                    SupportTicket.Replay replay = gson.fromJson(jsonTicket.toString(), SupportTicket.Replay.class);
                    // An open ComplainActivity showing the same ticket id receives the reply in
                    // place. Otherwise a notification with id 202 carries the ticket id.
                    if (ComplainActivity.getInstance() != null && !ComplainActivity.getInstance().isDestroyed() && ComplainActivity.getInstance().isSameTicket(replay.getTicket_id())) {
                        ComplainActivity.getInstance().receiveTicket(replay);
                    } else {
                        NotificationUtilsKt.pushNotif(getString(R.string.n_ticket_replay), replay.getDescription(), type, 202, null, String.valueOf(replay.getTicket_id()), this);
                    }
                    return;
                } else if (type.equalsIgnoreCase("token-expired")) {
                    if (isChangePassword) {
                        isChangePassword = false;
                        return;
                    }
                    // Only an expiry naming the stored user's current token counts; expiries for
                    // other tokens are ignored.
                    if (LutfiApp.getApplication().getUser_2() != null && obj.getJSONObject("data").getString("token_expired").equalsIgnoreCase(LutfiApp.getApplication().getUser_2().getToken())) {
                        Activity activity = Utils.getTopActivity();
                        // With no activity on top, the session is wiped here: the user is removed,
                        // prefs are reset, cached places and nearby data are deleted, a
                        // notification is posted and the service stops. With an activity showing,
                        // tokenVerificationFailed(401) handles it instead.
                        if (activity == null) {
                            LutfiApp.getApplication().removeUser();
                            SharedData.getPrefsHelper().reset();
                            SharedData.getPrefsHelper().delete("fav_places");
                            SharedData.getPrefsHelper().delete("recent");
                            SharedData.getPrefsHelper().delete("nearby");
                            NotificationUtilsKt.pushNotif("", obj.has("text") ? obj.getString("text") : obj.getString("message"), type, 2021, null, null, this);
                            stopSelf();
                        } else {
                            Utils.tokenVerificationFailed(401);
                        }

                    }
                } else if (obj.getString("type").equalsIgnoreCase("marketing_messages")) {
                    Activity activity = Utils.getTopActivity();
                    // Here data arrives as a string and is parsed before use. The dialog goes
                    // through the activity's UI thread because this runs on an io thread, and the
                    // id 231 notification is posted whether or not an activity is showing.
                    JSONObject data = new JSONObject(obj.getString("data"));
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            try {
                                Utils.messageDialog(activity, data.getString("text"), obj.getString("type"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                        NotificationUtilsKt.pushNotif(getString(R.string.app_name), data.getString("text"), obj.getString("type"), 231, null, data.getString("text"), this);
                    } else {
                        NotificationUtilsKt.pushNotif(getString(R.string.app_name), data.getString("text"), obj.getString("type"), 231, null, data.getString("text"), this);
                    }
                    return;
                } else if (obj.getString("type").equalsIgnoreCase("trip-offer")) {
                    // The offer and its driver arrive as sibling objects; the driver is attached
                    // to the offer before it is added to OffersFragment's list.
                    JSONObject offerJsonObject = new JSONObject(obj.getString("data"));
                    JSONObject offerObject = offerJsonObject.getJSONObject("offer");
                    Offer offer = gson.fromJson(offerObject.toString(), Offer.class);
                    JSONObject driverObject = offerJsonObject.getJSONObject("driver");
                    Driver driver = gson.fromJson(driverObject.toString(), Driver.class);
                    offer.setDriver(driver);
                    OffersFragment.Companion.getInstance().updateOffersAdapter(offer);
                    return;
                } else {

                    title = getString(R.string.lutfi);

                    // Every remaining type is read as a trip update, and its embedded trip drives
                    // the home screen.
                    TripUpdateMessage updateMessage = gson.fromJson(obj.toString(), TripUpdateMessage.class);
                    // A trip at status 5, 6 or 9 ends here. The passenger's balance and rate are copied
                    // into the saved user, the cached trip is removed and its feed is closed.
                    if (updateMessage.getTrip() != null && (updateMessage.getTrip().getStatus() == 5 || (updateMessage.getTrip().getStatus() == 6 || updateMessage.getTrip().getStatus() == 9))) {
                        Passenger user = LutfiApp.getApplication().getUser_2();
                        user.setBalance(updateMessage.getTrip().getPassenger().getBalance());
                        user.setRate(updateMessage.getTrip().getPassenger().getRate());
                        LutfiApp.getApplication().saveUser(user);
                        SharedData.getPrefsHelper().delete("trip");
                        closeTripSocket();
                    }
                    // The UI steps below run only while HomeFragment is attached and the update
                    // carries a trip.
                    if (updateMessage.getTrip() != null && HomeFragment.instance != null && HomeFragment.instance.isAdded()) {
                        Utils.logToMe("TRIP_SOCKET_FEED", updateMessage.getTrip().getStatus_text());
                        if (HomeFragment.instance != null) {
                            HomeFragment.foucesedOnMyLocation = true;
                        }
                        // Above status 3, any open cancel dialog is dismissed and
                        // HomeFragment.dislogDisposable is disposed. A start-trip update also
                        // opens the share-trip dialog.
                        if (updateMessage.getTrip().getStatus() > 3) {
                            if (HomeFragment.instance != null && HomeFragment.instance.isAdded()) {
                                if (PopUpUtils.cancelDialog != null && PopUpUtils.cancelDialog.isShowing()) {
                                    PopUpUtils.cancelDialog.dismiss();
                                }
                                if (updateMessage.getType().equals("start-trip")) {
                                    PopUpUtils.shareTripDialog(updateMessage.getTrip());
                                }
                                Utils.disposeObserver(HomeFragment.dislogDisposable);
                            }
                        }
                        // Status 7 reloads the current trip through getCurrentTrip(false), closes
                        // any open chat and returns, skipping both updateUi and the notification.
                        if (updateMessage.getTrip().getStatus() == 7) {

                            if (HomeFragment.instance != null && HomeFragment.instance.isAdded()) {
                                HomeFragment.instance.getCurrentTrip(false);
                                Utils.closeChatifOpened();
                            }

                            return;
                        }
                        // Destination changes return here, so they neither redraw the trip nor
                        // raise a notification.
                        if (updateMessage.getType().equalsIgnoreCase("change-destination-location")) {
                            return;
                        }
                        if (HomeFragment.instance != null && HomeFragment.instance.isAdded() && updateMessage.getTrip() != null) {
                            // updateUi is posted to the UI thread because this handler runs on an
                            // io thread.
                            HomeFragment.instance.requireActivity().runOnUiThread(() -> {
                                HomeFragment.instance.updateUi(updateMessage.getTrip());
                            });
                        }
                    }
                }

                // This common tail is reached by dashboard messages, trip-later-process and trip
                // updates that did not return. Messages tagged with user_type driver get no
                // notification.
                if (obj.has("user_type") && obj.getString("user_type").equalsIgnoreCase("driver"))
                    return;
                // These types were handled above, and their own branches already posted any
                // notification they need, so no generic one is added.
                if (type.equalsIgnoreCase("trip-offer") || type.equalsIgnoreCase("new-ticket-reply") || type.equalsIgnoreCase(Constants.CHANGE_CAR_CATEGORY) || type.equalsIgnoreCase("marketing_messages") || type.equals("token-expired")) {
                    return;
                }
                // The body is text when present, otherwise message; a missing message field throws
                // and is swallowed by the outer catch.
                NotificationUtilsKt.pushNotif(title, obj.has("text") ? obj.getString("text") : obj.getString("message"), type, 101, null, null, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the PendingIntent that addAlaram uses (request code 0, RestartSocketService), so
     * cancel matches the alarm set there. It then disables the RestartSocketService component.
     * FLAG_IMMUTABLE is used from API 23 and FLAG_CANCEL_CURRENT before that.
     */
    private void removeAlarm() {
        Intent intent = new Intent(getApplicationContext(), RestartSocketService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.
                    FLAG_IMMUTABLE);
        } else {

            alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null && alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
        }
        ComponentName receiver = new ComponentName(this, RestartSocketService.class);
        PackageManager pm = this.getPackageManager();
        // DONT_KILL_APP keeps this process running while the component state changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * The component is enabled first, because the immediate broadcast and the alarm target it and
     * removeAlarm leaves it disabled.
     */
    private void addAlaram() {
        ComponentName receiver = new ComponentName(this, RestartSocketService.class);
        PackageManager pm = this.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent myIntent = new Intent(this, RestartSocketService.class);
        // This immediate broadcast reaches RestartSocketService now, ahead of the first alarm.
        sendBroadcast(myIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_IMMUTABLE);

        } else {
            alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The first alarm fires 20 seconds from now, then every 7 * 60 * 1000 = 420000 ms, which
        // is 7 minutes. RTC_WAKEUP wakes the device for it.
        calendar.add(Calendar.SECOND, 20);
        try {

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), 7 * 60 * 1000, alarmIntent);

        } catch (Exception e) {
            // A failure to set the alarm is only logged, and the service keeps running without it.
            e.printStackTrace();
        }
    }

    /**
     * Null until onCreate or onStartCommand has run.
     */
    public static TripService getInstance() {
        return instance;
    }

    /**
     * Asks the user socket for drivers near lat and Lon. Nothing is sent, and nothing is reported,
     * when the socket is missing or not connected. Messages of type nearby are handled in
     * ifMessage.
     */
    public void getNearByDrivers(double lat, double Lon) {
        try {
            // The payload value is itself an escaped JSON string with lat, lng, a radius of 3 and
            // the unit km, the same envelope shape ifMessage reads. For lat 1.5 and Lon 2.5 it
            // unescapes to {"lat":1.5,"lng":2.5,"radius":3,"unit":"km"}.
            String fierbaseMessage = "{\"type\":\"nearby\",\"payload\":\"{\\\"lat\\\":" + lat + ",\\\"lng\\\":" + Lon + ",\\\"radius\\\":3,\\\"unit\\\":\\\"km\\\"}\"}";

            if (userSocket != null && userSocket.isConnected()) {
                Utils.logToMe("getNearByDrivers", fierbaseMessage);
                // The observer disposes itself after the first result or on completion, and a
                // failed send is ignored.
                userSocket.sendText(fierbaseMessage).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .subscribe(new DisposableObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                dispose();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                dispose();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
