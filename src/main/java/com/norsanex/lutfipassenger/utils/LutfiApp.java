/*
 * Application object that does process-wide setup and holds the passenger's session. onCreate
 * starts the map SDK, preferences, Firebase and Twitter, registers the per-minute socket-restart
 * receiver, starts a ping, installs a global RxJava error handler and tracks the current activity.
 * Session data is kept as JSON in preferences: getUser_2, getReasons and the country getters parse
 * it on every call, saveUser and saveReasons write it, and removeUser wipes it and shuts down trip
 * sockets and the trip service. Other classes reach it through getApplication, which works once
 * onCreate has run.
 */
package com.norsanex.lutfipassenger.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import app.ixmetia.toomapssdk.TooMapsSdk;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.apis.Places;
import com.norsanex.lutfipassenger.model.City;
import com.norsanex.lutfipassenger.model.Country;
import com.norsanex.lutfipassenger.model.CountryCity;
import com.norsanex.lutfipassenger.model.Passenger;
import com.norsanex.lutfipassenger.model.ReasonModel;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class LutfiApp extends Application {

    /**
     * Set in onCreate and null before then.
     */
    private static LutfiApp myApplication;
    /**
     * Last parsed or saved passenger; getUser_2 always parses again instead of returning it.
     */
    private Passenger user;
    private CountryCity coutryCity;
    /**
     * Kept up to date by the lifecycle callbacks in onCreate, and null when no activity is
     * visible.
     */
    public static Activity currentActivity;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class from a secondary dex is loaded.
        MultiDex.install(this);
    }

    public static LutfiApp getApplication() {
        return myApplication;
    }

    public static Context getContext() {
        // Throws if called before onCreate has set the instance.
        return getApplication().getApplicationContext();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the setup steps below can already call getApplication.
        myApplication = this;
        TooMapsSdk.INSTANCE.init(this);

        // Has to run before any SharedData.getPrefsHelper call in this class.
        new SharedData(this);
        // The default Firebase app, from the google_app_id/google_api_key/project_id settings in strings.xml.
        FirebaseApp.initializeApp(this);
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getString(R.string.com_twitter_sdk_android_CONSUMER_KEY), getString(R.string.com_twitter_sdk_android_CONSUMER_SECRET)))
                .debug(true)
                .build();
        Twitter.initialize(config);

        try {
            receiver = new RestartSocketService();
            // ACTION_TIME_TICK reaches only receivers registered in code, so the restart check
            // runs once a minute for as long as the process lives.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK); // Every Min
            // The same receiver instance is also kept in the static receiver field.
            registerReceiver(receiver, intentFilter);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Utils.startping("8.8.8.8", 10);

        // Handles errors RxJava cannot deliver to a subscriber. An UndeliverableException is
        // unwrapped first. I/O and interruption errors are only recorded. Null-pointer,
        // illegal-argument and illegal-state errors are recorded and then handed to the thread's
        // uncaught handler. Anything else is logged.
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                e = e.getCause();

            }
            if ((e instanceof IOException) || (e instanceof SocketException)) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return;
            }
            if (e instanceof InterruptedException) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return;
            }
            if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                FirebaseCrashlytics.getInstance().recordException(e);
                // Passing the error to the uncaught handler keeps these errors from being
                // swallowed.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            if (e instanceof IllegalStateException) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            Utils.logToMe("Undeliverable exception received, not sure what to do", e.getMessage());
        });

        // Tracks the latest created, started or resumed activity. Stopping or destroying the
        // tracked activity clears the field. The old activity stops after the new one resumes,
        // so its stop leaves the new activity in the field.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() { //For get current Activity

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (currentActivity == activity)
                    currentActivity = null;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity)
                    currentActivity = null;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }
        });
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public String getApiToken() {
        // The header value starts with a space before Bearer and is empty when no user is saved.
        if (getUser_2() != null)
            return " Bearer " + getUser_2().getToken();
        return "";
    }

    Gson gson = new Gson();

    private String countryCode;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Uses the value from setCountryCode, or else the SIM country ISO in lower case; that fallback
     * is not cached and is read again on each call.
     */
    public String getCountryCode() {
        if (countryCode != null)
            return countryCode;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimCountryIso().toLowerCase();
    }

    public void saveReasons(ReasonModel reasons) {
        // null is ignored, so earlier saved reasons stay.
        if (reasons != null) {
            SharedData.getPrefsHelper().savePref("key_reason", gson.toJson(reasons));
            Timber.tag("Reason").e("saved to shared prefs");
        }
    }

    ReasonModel reasons;

    /**
     * Reads preferences on every call; a stored value that fails to parse is deleted and null is
     * returned, so later calls do not fail the same way.
     */
    public ReasonModel getReasons() {
        try {
            reasons = gson.fromJson(SharedData.getPrefsHelper().getPref("key_reason", ""), ReasonModel.class);
            return reasons;
        } catch (Exception e) {
            reasons = null;
            SharedData.getPrefsHelper().delete("key_reason");
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Parses the saved passenger on every call, so the result follows the latest saveUser or
     * preferences reset. Unparsable JSON deletes the stored user, which then counts as logged out.
     */
    public Passenger getUser_2() {
        try {
            user = gson.fromJson(SharedData.getPrefsHelper().getPref("user", ""), Passenger.class);
            return user;
        } catch (Exception e) {
            e.printStackTrace();

            user = null;
            SharedData.getPrefsHelper().delete("user");
            return null;
        }

    }

    public CountryCity getCountryAndCity() {
        // With no saved country but a logged-in user, builds a CountryCity from the user's country
        // and city, giving the country a one-element city list, and does not save it. Otherwise
        // the saved country JSON is parsed.
        if (!SharedData.getPrefsHelper().isPrefExists("country") && getUser_2() != null) {
            coutryCity = new CountryCity();
            Country country = getUser_2().getCountry();
            List<City> listCity = new ArrayList<>();
            listCity.add(getUser_2().getCity());
            country.setCity(listCity);
            coutryCity.setCity(getUser_2().getCity());
            coutryCity.setCountry(country);
            return coutryCity;
        } else
            coutryCity = gson.fromJson(SharedData.getPrefsHelper().getPref("country", ""), CountryCity.class);
        return coutryCity;

    }

    public CountryCity getTripCountryCity() {
        // A saved trip-specific country and city takes precedence over the user's.
        if (!SharedData.getPrefsHelper().getPref("countryCity_Trip", "").isEmpty())
            return gson.fromJson(SharedData.getPrefsHelper().getPref("countryCity_Trip", ""), CountryCity.class);
        return getCountryAndCity();
    }

    public static RestartSocketService receiver;

    /**
     * Ends the session: the preferences reset removes the saved user along with the other stored
     * keys, then cached places are cleared, the open trip and user sockets are closed,
     * HttpRequestUtils is cleaned and the trip service is stopped. The sockets are closed before
     * the service stops.
     */
    public void removeUser() {
        user = null;
        SharedData.getPrefsHelper().reset();
        Places.clearCahcedPlaces();
        if (TripService.getInstance() != null) {
            TripService.getInstance().closeTripSocket();
            TripService.getInstance().closeUserSocket();
        }
        HttpRequestUtils.Companion.clean();
        stopService(new Intent(getApplication(), TripService.class));
    }

    public void saveUser(Passenger user) {
        this.user = user;
        // Stored as JSON under user, the key getUser_2 reads.
        SharedData.getPrefsHelper().savePref("user", gson.toJson(user));
    }

    @Override
    public void onTerminate() {
        // Releases the map SDK and stops the ping started in onCreate.
        TooMapsSdk.INSTANCE.onDestroy();
        Utils.disposePing();
        super.onTerminate();
    }

    private Disposable gisSocketConnecion;


}
