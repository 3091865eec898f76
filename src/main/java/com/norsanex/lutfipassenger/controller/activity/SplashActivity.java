/*
 * Decides where the app goes at launch. A stored passenger is refreshed from the backend, which
 * leads to the main screen or to signup verification. With no stored passenger, the activity asks
 * for location permission and takes one location fix. It looks up the country and city for that
 * fix, saves them in preferences, then routes to login or signup. onResume picks the path each
 * time the activity resumes. Responses that arrive during the splash animation wait for it to end.
 * The disposable fields guard against duplicate lookups and are disposed in onDestroy.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.AcurateLocation;
import com.norsanex.lutfipassenger.model.City;
import com.norsanex.lutfipassenger.model.CountryCity;
import com.norsanex.lutfipassenger.model.CountryCityResponse;
import com.norsanex.lutfipassenger.model.UserResponse;
import com.norsanex.lutfipassenger.utils.GeoLocationManger;
import com.norsanex.lutfipassenger.utils.LocaleManager;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.PermissionListner;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.TripService;
import com.norsanex.lutfipassenger.utils.Utils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    private LottieAnimationView lottieAnimationView;
    private GeoLocationManger locationManger;
    private static final String LOG_TAG = "location";
    /**
     * Handles of in-flight requests: getCountryAndCity and getCountry return early while their own
     * handle is not yet disposed, and onDestroy disposes all three.
     */
    private Disposable getUserDisposable, getCountryAndCityDisposable, countryDisposable;
    private Observable<Response<UserResponse>> getUserCall;
    Gson gson = new Gson();
    private View progressBar;
    /**
     * Empty means no referral link was opened; gologinOrRegister sends a non-empty code to signup
     * instead of login.
     */
    private String referalCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so any locale it sets is in place when
        // the layout is inflated.
        LocaleManager.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Utils.startping("8.8.8.8",10);
        lottieAnimationView = findViewById(R.id.animation_view);
        progressBar = findViewById(R.id.progressBar);
        checkForUpdate();
        // The progress bar appears only once the splash animation ends; the response handlers
        // below hide it again.
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setVisibility(View.VISIBLE);
                super.onAnimationEnd(animation);
            }
        });

        // A launch into a task that already holds other activities of this app closes the splash;
        // the rest of onCreate still runs, since finish only takes effect later.
        if (!needStartApp()) {
            finish();
        }

        Intent appLinkIntent = getIntent();
        // A query of "code=ABC" yields "ABC". Other parameters are ignored, so "code=ABC&x=1" also
        // yields "ABC".
        if (appLinkIntent.getData() != null && appLinkIntent.getData().toString().contains("https://passenger.app.example/")) {
            Uri appLinkData = appLinkIntent.getData();
            // getQuery is checked for null first because a link without a query returns null
            // there.
            if (appLinkData.getQuery() != null && appLinkData.getQuery().contains("code=")) {
                String code = appLinkData.getQueryParameter("code");
                // getQueryParameter can return null even when the query contains "code=", e.g.
                // "promocode=X", so null falls back to an empty code.
                referalCode = code != null ? code : "";
            }
        }
    }

    // Start only when this is the sole activity in the app's running task
    private boolean needStartApp() {
        // Any exception during the lookup is treated as a fresh start and returns true.
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(0x400);
            if (!tasks.isEmpty()) {
                String packageName = getPackageName();
                int n = tasks.size();
                // Only the first task whose base activity belongs to this package decides the
                // result; a numActivities of 1 means the splash is alone in it.
                for (int i = 0; i < n; i++) {
                    ActivityManager.RunningTaskInfo task = tasks.get(i);
                    if (packageName.equals(task.baseActivity.getPackageName())) {
                        return (task.numActivities == 1);
                    }
                }
            }
            // An empty list, or no task from this package, also counts as a fresh start.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the chosen path starts again each time the
        // activity returns to the foreground.
        if (LutfiApp.getApplication().getUser_2() != null)
            getUser_2();
        else
            newUser();
    }

    //region passenger/getUser
    private void getUser_2() {
        // The previous user request is disposed before a new one starts, so only the newest
        // response is handled.
        Utils.disposeObserver(getUserDisposable);
        getUserCall = HttpRequestUtils.backendUncachedService.getUserByToken(LutfiApp.getApplication().getApiToken(), LutfiApp.getApplication().getUser_2().getId(), Utils.getLang());
        // Both subscription and delivery stay on the io scheduler, which is why every view change
        // in this observer is posted with runOnUiThread.
        getUserCall.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<UserResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getUserDisposable = d;
                    }

                    @Override
                    public void onNext(Response<UserResponse> userResponse) {
                        try {
                            // The bar is hidden for every response, successful or not.
                            runOnUiThread(() -> {
                                progressBar.setVisibility(View.GONE);
                            });
                            // A non-successful HTTP response falls back to the registration path
                            // through newUser.
                            if (userResponse.isSuccessful()) {
                                runOnUiThread(() -> {
                                    // If the splash animation is still playing, the check is
                                    // deferred to its end so navigation does not cut it short;
                                    // otherwise it runs at once.
                                    if (lottieAnimationView.isAnimating()) {
                                        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                checkUserResponse(userResponse);
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    } else {
                                        checkUserResponse(userResponse);
                                    }
                                });

                            } else newUser();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure still takes the home route using the passenger already
                        // stored, without refreshed data.
                        goHome();
                    }

                    @Override
                    public void onComplete() {
                        // Completion disposes the handle and hides the bar again.
                        Utils.disposeObserver(getUserDisposable);
                        runOnUiThread(() -> {
                            progressBar.setVisibility(View.GONE);
                        });
                    }
                });
    }

    private void checkUserResponse(Response<UserResponse> userResponse) {
        // A successful HTTP response with a false status or no data sends the user to login or
        // signup instead of home.
        if (userResponse.body().getStatus() && userResponse.body().getData() != null) {
            // The refreshed user is saved before goHome, which reads the active flag from the
            // saved user.
            LutfiApp.getApplication().saveUser(userResponse.body().getData());
            goHome();
        } else {
            gologinOrRegister();
        }
    }

    private void goHome() {
        // An active value of 0 opens signup in "verify" mode with the stored passenger attached;
        // any other value opens MainActivity.
        if (LutfiApp.getApplication().getUser_2().getActive() == 0) {
            startActivity(new Intent(SplashActivity.this, SignupActivity.class).putExtra("passenger", LutfiApp.getApplication().getUser_2()).putExtra("status",
                    "verify"));
            finish();
        } else {
            // The "type" and "data" (shortcut place) extras are forwarded to MainActivity only when
            // "type" is present.
            if (getIntent().hasExtra("type")) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("type", getIntent().getStringExtra("type"))
                        .putExtra("data", getIntent().getStringExtra("data")));
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
            finish();
        }
    }


    //region registeration
    private void newUser() {
        // Request code 191 tags this permission request. A grant leads to one location fix. A
        // denial either resumes the stored-user path or asks again after 500 ms.
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 191,
                new PermissionListner() {
                    @Override
                    public void onPermissionSucced(int requestCode) {
                        requestLocationUpdate();
                    }

                    @Override
                    public void onPermissionDenied(int requestCode) {
                        // With both a stored passenger and a saved country and city, the refresh
                        // can go ahead without location; otherwise the request repeats every half
                        // second until granted.
                        if (LutfiApp.getApplication().getUser_2() != null && LutfiApp.getApplication().getCountryAndCity() != null)
                            getUser_2();
                        else
                            new Handler().postDelayed(() -> newUser(), 500);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        Utils.hideCurrentNetworkError(this);
        // Each request is disposed only while still live, so no callback reaches the activity
        // after it is destroyed.
        if (getUserDisposable != null && !getUserDisposable.isDisposed())
            getUserDisposable.dispose();

        if (getCountryAndCityDisposable != null && !getCountryAndCityDisposable.isDisposed())
            getCountryAndCityDisposable.dispose();

        if (countryDisposable != null && !countryDisposable.isDisposed())
            countryDisposable.dispose();
        super.onDestroy();
    }

    //region passenger/getCountryCityByLatLng
    private void getCountryAndCity(AcurateLocation location) {
        // A lookup that is already running is not started twice; the handle is disposed once a
        // response has been handled.
        if (getCountryAndCityDisposable != null && !getCountryAndCityDisposable.isDisposed())
            return;
        progressBar.setVisibility(View.VISIBLE);
        getCountryAndCityDisposable = HttpRequestUtils.backendUncachedService.getCountryAndCity(location.getLatitude(), location.getLongitude(), Utils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .flatMap(Observable::just)
                .retryWhen(observable -> {

                    // Errors are counted from 1, so takeWhile(integer < 1000) stops the retries,
                    // which repeat every 5 seconds.
                    return observable
                            .zipWith(Observable.range(1, 1000), (throwable, integer) -> integer)
                            .doOnNext(integer -> {
                                System.out.println("No. of errors: " + String.valueOf(integer));

                                // While retrying, if a passenger and a country and city are
                                // already stored, this lookup is dropped and the stored user is
                                // refreshed instead.
                                if (LutfiApp.getApplication().getCountryAndCity() != null && LutfiApp.getApplication().getUser_2() != null) {
                                    Utils.disposeObserver(getCountryAndCityDisposable);
                                    getUser_2();
                                }
                            })
                            .takeWhile(integer -> integer < 1000)
                            .flatMapSingle(integer -> {
                                // Each error waits 5 seconds before resubscribing. The third
                                // attempt therefore starts about 10 seconds, plus request time,
                                // after the first.
                                return Single.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
                            });
                })
                .subscribe(
                        response -> {
                            try {
                                // observeOn already delivers on the main thread, and runOnUiThread
                                // then runs the block directly.
                                runOnUiThread(() -> {
                                    progressBar.setVisibility(View.GONE);
                                    if (lottieAnimationView.isAnimating()) {
                                        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                checkCountryCityResponse(response, location);
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    } else {
                                        checkCountryCityResponse(response, location);
                                    }

                                });
                            } catch (Exception ex) {
                                Utils.log("#Splash getCountryAndCity: passenger/getCountryCityByLatLng " + ex.getMessage());
                            }
                            // Disposing here marks the lookup finished, which lets a later
                            // getCountryAndCity call start a new one.
                            Utils.disposeObserver(getCountryAndCityDisposable);
                        },
                        Throwable::printStackTrace,
                        () -> {
                            progressBar.setVisibility(View.GONE);
                            System.out.println("onComplete");
                        }
                );
    }

    private void checkCountryCityResponse(Response<CountryCityResponse> response, AcurateLocation location) {
        // There are three outcomes. A true status saves the country and city JSON under "country".
        // The not-served code shows an error and, for a new user, falls back to a country-only
        // lookup. Anything else goes straight to checkCountryCity.
        if (response.body() != null && response.body().isStatus()) {
            CountryCity res = response.body().getData();
            SharedData.getPrefsHelper().savePref("country", gson.toJson(res));
            checkCountryCity();
        } else if (response.body() != null && response.body().getCode().equalsIgnoreCase("get-country-city-by-lat-lng-404")) {
            Utils.displayError(getString(R.string.doesnt_operate_here), false);
            if (LutfiApp.getApplication().getUser_2() == null)
                getCountry(location);
            else {
                checkCountryCity();
            }
        } else {
            checkCountryCity();
        }
    }

    private void checkCountryCity() {
        // An urgent_update of "1", in any case, stops the trip service, clears preferences and the
        // stored user, and opens the update screen; each lookup path ends here.
        if (LutfiApp.getApplication().getCountryAndCity() != null && LutfiApp.getApplication().getCountryAndCity().getUrgent_update().equalsIgnoreCase("1")) {
            stopService(new Intent(this, TripService.class));
            SharedData.getPrefsHelper().reset();
            LutfiApp.getApplication().removeUser();
            // runOnUiThread lets this step be reached from either thread.
            runOnUiThread(() -> {
                startActivity(new Intent(SplashActivity.this, UrgentUpdateActivity.class));
                finish();
            });
        } else {
            if (LutfiApp.getApplication().getUser_2() != null) {
                getUser_2();
            } else {
                gologinOrRegister();
            }
        }
    }

    //region passenger/getCountry
    private void getCountry(AcurateLocation location) {
        // Same guard as getCountryAndCity: a live request blocks a second one.
        if (countryDisposable != null && !countryDisposable.isDisposed())
            return;
        progressBar.setVisibility(View.VISIBLE);
        countryDisposable = HttpRequestUtils.backendUncachedService.getCountry(location.getLatitude(), location.getLongitude(), Utils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .flatMap(Observable::just)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(observable -> {
                    // As above, errors are counted, so the retries every 5 seconds stop at 1000.
                    return observable
                            .zipWith(Observable.range(1, 1000), (throwable, integer) -> integer)
                            .doOnNext(integer -> {
                                System.out.println("No. of errors: " + String.valueOf(integer));
                            })
                            .takeWhile(integer -> integer < 1000)
                            .flatMapSingle(integer -> {
                                return Single.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
                            });
                })
                .subscribe(
                        response -> {
                            progressBar.setVisibility(View.GONE);
                            // requireNonNull throws if a successful response carries no body.
                            if (response.isSuccessful() && Objects.requireNonNull(response.body()).getStatus()) {
                                // Only the country comes from the response; the city is a new City
                                // whose only set field is id 1.
                                CountryCity countryCity = new CountryCity();
                                countryCity.setCountry(response.body().getData().getCountry());
                                City city = new City();
                                city.setId(1);
                                countryCity.setCity(city);
                                SharedData.getPrefsHelper().savePref("country", gson.toJson(countryCity));
                            }
                            // Runs whether or not the lookup succeeded, so a failed response still
                            // moves on to the user or login route.
                            checkCountryCity();
                            Utils.disposeObserver(countryDisposable);
                        },
                        Throwable::printStackTrace,
                        () -> {
                            System.out.println("onComplete");
                        }
                );
    }

    private void gologinOrRegister() {

        // With a referral code from the app link, signup opens in "register" mode carrying the
        // code; otherwise login opens.
        if (referalCode.isEmpty())
            startActivity(new Intent(this, LoginActivity.class));
        else
            startActivity(new Intent(SplashActivity.this, SignupActivity.class)
                    .putExtra("referral_code", referalCode).putExtra("status", "register"));

        finish();
    }
    //endregion

    //region location
    public void stopLocationManger() {
        // Stops updates and detaches observers, then drops the manager so the next request creates
        // a fresh one.
        if (locationManger != null) {
            locationManger.removeUpdate();
            locationManger.getLocationResult().removeObservers(this);
            locationManger = null;
        }
    }

    public void requestLocationUpdate() {
        if (locationManger == null)
            locationManger = new GeoLocationManger(this, 200, 0);
        // Observers for this activity are removed first so repeated calls do not stack handlers.
        locationManger.getLocationResult().removeObservers(this);
        locationManger.getLocationResult().observe(this, results -> {
            // Only the first result is handled, because the manager is stopped right after.
            // Without an accurate fix, isLocationEnable is called instead of the lookup.
            if (results.getAccurateLocation() != null) {
                AcurateLocation currentLocation = results.getAccurateLocation();
                getCountryAndCity(currentLocation);
            } else
                GeoLocationManger.isLocationEnable(this);
            stopLocationManger();
        });
    }
    //endregion
}
