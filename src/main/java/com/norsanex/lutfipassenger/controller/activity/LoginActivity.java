/*
 * Signs a passenger in, either with a phone number and password or through a Facebook, Google or
 * Twitter account, and sends the result to one of two backend login calls. Each social flow fills
 * the shared passenger field from its provider's reply and then calls login(true). The phone form
 * calls login(false), which reads the country picker and the password instead. login builds the
 * request body and blocks touch with the progress view shown until the call answers. It then saves
 * the returned user and opens either the verification screen or the main screen. Google, Facebook,
 * Twitter and app-update results all come back through onActivityResult.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.Country;
import com.norsanex.lutfipassenger.model.CountryCity;
import com.norsanex.lutfipassenger.model.DeviceInfo;
import com.norsanex.lutfipassenger.model.Passenger;
import com.norsanex.lutfipassenger.model.UserResponse;
import com.norsanex.lutfipassenger.utils.Device;
import com.norsanex.lutfipassenger.utils.FirebaseMessagingService;
import com.norsanex.lutfipassenger.utils.GeoLocationManger;
import com.norsanex.lutfipassenger.utils.LocaleManager;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.Ui.UiUtil;
import com.norsanex.lutfipassenger.utils.Utils;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.norsanex.lutfipassenger.utils.Constants;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    private Button btnLogin;
    private Button btnRegister;

    private ImageButton btnFacebook;

    private ImageButton btnTwitter;

    private GoogleSignInOptions gso;
    private ImageButton btnGoogle;

    private EditText etPassword;
    private View progressBar;
    /**
     * The pending backend call built by login; its subscription is kept in loginDisposable so a
     * new login or onDestroy can cancel it.
     */
    private Observable<Response<UserResponse>> loginCall;
    private Disposable loginDisposable;
    /**
     * Fields checked by UiUtil.Validate before a phone login; here only the password.
     */
    private View[] views;
    private CountryPicker countryPicker;
    private TwitterAuthClient twitterAuthClient;
    private ConstraintLayout layRoot;
    /**
     * Set on a touch-down on the language spinner and cleared once a selection is handled, so a
     * selection made without a touch, such as the setSelection in setupLangSwitch, does not
     * restart the screen.
     */
    private boolean spinnerTouched = false;
    private AppCompatSpinner spLang;
    /**
     * Filled by whichever social sign-in finished last and read by login(true) for the social id,
     * token and type.
     */
    private Passenger passenger;
    /**
     * Facebook profile picture address, set and copied into passenger only in loginFacebook.
     */
    private String imgProfileUrl;


    private Button btnForgetBassword;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Receives Facebook login results forwarded from onActivityResult; onActivityResult uses it
     * unconditionally, so it must be created in onCreate.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved locale is applied before the layout is inflated, so the strings in
        // activity_login come out in the chosen language.
        LocaleManager.setLocale(this);
        setContentView(R.layout.activity_login);

        btnLogin = findViewById(R.id.btnLogin);
        btnRegister = findViewById(R.id.btnRegister);
        btnFacebook = findViewById(R.id.btnFacebook);
        btnTwitter = findViewById(R.id.btnTwitter);
        btnGoogle = findViewById(R.id.btnGoogle);
        etPassword = findViewById(R.id.etPassword);
        layRoot = findViewById(R.id.layRoot);
        countryPicker = findViewById(R.id.lay_phone);
        spLang = findViewById(R.id.swLang);


        //forget
        btnForgetBassword=findViewById(R.id.btnForgetPassword);
        //


        views = new View[]{
                etPassword
        };

        progressBar = findViewById(R.id.progressBar);
        twitterAuthClient = new TwitterAuthClient();

        // Only on Android 13 (API 33) and later, where posting notifications needs a runtime
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            reqNotification();

        setupLangSwitch();
        // The phone form goes through login(false); each social button starts its provider flow,
        // which later calls login(true).
        RxView.clicks(btnLogin).subscribe(a -> login(false));
        RxView.clicks(btnFacebook).subscribe(a -> loginFacebook());
        RxView.clicks(btnGoogle).subscribe(a -> loginGoogle());
        // Register and forget-password open their screen and finish this one, so it is no longer
        // on the back stack.
        RxView.clicks(btnRegister).subscribe(blank -> {
            startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            finish();
        });

        RxView.clicks(btnForgetBassword).subscribe(blank -> {
            startActivity(new Intent(LoginActivity.this, ForgetPassActivity.class));
            finish();
        });
        countryPicker.setClickable(true);
        countryPicker.setCountryPickerListener(new CountryPicker.CountryPickerListener() {
            @Override
            public void onCountryPick(Country country) {
                // The pick is stored only when the app already holds a CountryCity. The city is
                // the one nearest the last known location, or else the country's first city, if it
                // has one.
                if (LutfiApp.getApplication().getCountryAndCity() != null) {
                    CountryCity cc = LutfiApp.getApplication().getCountryAndCity();
                    cc.setCountry(country);
                    if (GeoLocationManger.Companion.getInstance().getLastLocation() != null)
                        cc.setCityBasedNearest(country.getCity(), GeoLocationManger.Companion.getInstance().getLastLocation());
                    else if (country.getCity() != null && !country.getCity().isEmpty())
                        cc.setCity(country.getCity().get(0));

                    // The updated pair is stored as JSON under the key "country".
                    SharedData.getPrefsHelper().savePref("country", new Gson().toJson(cc));
                }
            }

            @Override
            public void onListCountries(List<Country> countries) {
                try {
                    // The default country is chosen in three steps: the stored country if the list
                    // contains it (contains and indexOf go by Country equality), else the first
                    // country whose code equals the SIM's ISO country code exactly, else the first
                    // in the list. An empty list makes countries.get(0) throw; the catch prints it
                    // and no default is set.
                    if (LutfiApp.getApplication().getCountryAndCity() != null && countries.contains(LutfiApp.getApplication().getCountryAndCity().getCountry()))
                        countryPicker.setDefaultCountry(countries.get(countries.indexOf(LutfiApp.getApplication().getCountryAndCity().getCountry())));
                    else {
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        String countryCodeValue = tm.getSimCountryIso();

                        Country country = null;
                        for (Country c : countries
                        ) {
                            if (c.getCode().equals(countryCodeValue)) {
                                country = c;
                                break;
                            }
                        }

                        if (country != null)
                            countryPicker.setDefaultCountry(country);
                        else
                            countryPicker.setDefaultCountry(countries.get(0));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RxView.clicks(btnTwitter).subscribe(a -> {
            LoginByTwitter();
        });
        // Configure Google Sign In
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken(getString(R.string.google_web_api_client))
                .build();

        // The options ask for email, profile and an ID token for the web client id in
        // google_web_api_client; handleGoogleSignInResult passes that token into the passenger's
        // social data.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Initialize login
        callbackManager = CallbackManager.Factory.create();
        checkForUpdate();
    }

    /**
     * Selects the current language in the spinner and restarts the activity when the user picks
     * another one.
     */
    private void setupLangSwitch() {
        List<String> langs = Arrays.asList(getResources().getStringArray(R.array.langs));
        // indexOf gives -1 when Utils.getLang() is not among the entries of R.array.langs.
        spLang.setSelection(langs.indexOf(Utils.getLang()));
        // Returning false leaves the touch to the spinner so it still opens its list; the listener
        // only records that the user touched it.
        spLang.setOnTouchListener((view, motionEvent) ->
        {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                spinnerTouched = true;
            }
            return false;
        });
        spLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // only react to selections made by the user
                if (spinnerTouched) {
                    spinnerTouched = false;
                    // The entry text serves both as the value matched against Utils.getLang()
                    // above and as the locale passed here.
                    LocaleManager.setNewLocale(LoginActivity.this, spLang.getSelectedItem().toString());

                    // NEW_TASK with CLEAR_TASK ends every activity in the task and starts a fresh
                    // LoginActivity, so the whole screen is rebuilt in the new language.
                    startActivity(new Intent(LoginActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Builds a passenger with social type "twitter", the session token and the user id.
     * login(true) runs only after requestEmail succeeds; the email itself is not stored, and a
     * failure is logged and shown, with no login.
     */
    private void LoginByTwitter() {
        twitterAuthClient.authorize(LoginActivity.this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                // Success
                TwitterSession session = twitterSessionResult.data;
                TwitterAuthToken token = session.getAuthToken();
                // A new passenger replaces any earlier one, so login(true) sends only these
                // Twitter values.
                passenger = new Passenger();
                passenger.setName(twitterSessionResult.data.getUserName());
                passenger.setSocialData("twitter", token.token, String.valueOf(twitterSessionResult.data.getUserId()));
                twitterAuthClient.requestEmail(session, new Callback<String>() {
                    @Override
                    public void success(Result<String> result) {
                        login(true);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        // Neither failure path has started login, so progress and touch need no
                        // resetting.
                        Utils.logToMe("Twitter", exception.getMessage());
                        Utils.displayError(exception.getMessage(), false);

                    }
                });

            }

            @Override
            public void failure(TwitterException e) {
                Utils.logToMe("Twitter", e.getMessage());
                Utils.displayError(e.getMessage(), false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending login keeps onNext or onError from touching the views of a
        // destroyed activity.
        if (loginDisposable != null && !loginDisposable.isDisposed())
            loginDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Utils.hideCurrentNetworkError(this);

        super.onPause();
    }

    private void loginGoogle() {
        // Signing out first drops the account used last time, so the sign-in screen offers the
        // account choice again instead of reusing it.
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // REQUEST_SIGNIN_GOOGLE is the request code matched in onActivityResult.
        startActivityForResult(signInIntent, Constants.REQUEST_SIGNIN_GOOGLE);
    }

    /**
     * Each press registers a callback on the shared LoginManager, logs out any existing Facebook
     * session and asks for a new login with public_profile and email. The result arrives through
     * callbackManager in onActivityResult.
     */
    private void loginFacebook() {

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                passenger = new Passenger();


                try {
                    // With no current profile this throws; the catch leaves imgProfileUrl as it
                    // was, null on a first attempt.
                    Uri imgFbUri = Profile.getCurrentProfile().getProfilePictureUri(300, 300);
                    imgProfileUrl = imgFbUri.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The Graph request runs asynchronously; its callback fills passenger and only
                // then starts login(true).
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    Log.v("LoginByFacebook : ", response.toString());


                    try {
                        // name has no has() guard, so a reply without it throws JSONException,
                        // which is printed, and no login is made; email, birthday and gender fall
                        // back to empty strings.
                        passenger.setName(object.getString("name"));
                        passenger.setEmail(object.has("email") ? object.getString("email") : "");
                        passenger.setBirth_date(object.has("birthday") ? object.getString("birthday") : "");
                        passenger.setSocialType("facebook");
                        passenger.setSocialId(loginResult.getAccessToken().getUserId());
                        passenger.setSocialToken(loginResult.getAccessToken().getToken());

                        passenger.setGender(object.has("gender") ? object.getString("gender") : "");
                        passenger.setImage(imgProfileUrl);

                        login(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
                Bundle bundle = new Bundle();
                bundle.putString("fields", "id,name,email");
                request.setParameters(bundle);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });

        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore every touch while a login is in flight; login
     * clears it again in onNext and onError.
     */
    private void disapleEnableTouch(boolean enable) {
        if (enable) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == Constants.REQUEST_SIGNIN_GOOGLE) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
        // After the update flow, RESULT_OK restarts the app from SplashActivity in a fresh task, a
        // cancel runs checkForUpdate again, and any other result code does nothing.
        if (requestCode == Constants.REQUEST_APP_UPDATE) {
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                checkForUpdate();

            }
        }

        // Every result, whatever its request code, is also handed to the Twitter client and then
        // to the Facebook callback manager.
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result to the Facebook callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; a null account
            // is ignored without a message.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                Utils.logToMe("account", account.getId());

                passenger = new Passenger();
                passenger.setName(account.getDisplayName());
                passenger.setEmail(account.getEmail());
                // The ID token requested in onCreate goes in as the token, with "google" as the
                // type and the account id; without a photo the image is an empty string.
                passenger.setSocialData("google", account.getIdToken(), account.getId());
                passenger.setImage(account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");

                login(true);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Utils.logToMe("Google signInResult:failed code=", e.getMessage());
        }
    }


    /**
     * Sends one login request and handles its answer. social=true sends what a provider flow
     * already put in passenger, so it must only run after one of them has filled it. Any earlier
     * pending request is disposed first, so at most one answer is handled.
     */
    private void login(boolean social) {
        Utils.disposeObserver(loginDisposable);
        Utils.hideVirtualKeyBoard(this);
        countryPicker.clearFocus();

        if (!social) {
            // Validation stops at the first failure, phone number first and then the password
            // field; nothing is sent and touch stays enabled.
            if (!countryPicker.isValidPhone()) {
                return;
            }

            String mobileNumber = countryPicker.getPhone();

            if (!UiUtil.Validate(this, views)) {
                return;
            }


            String password = etPassword.getText().toString();

            HashMap<String, Object> Body = new HashMap<>();
            // The number is trimmed and sent apart from the picker's country code, the password is
            // sent as typed, and DeviceInfo carries the build's maker, model, OS release and the
            // device UUID.
            Body.put("mobile", mobileNumber.trim());
            Body.put("country_mobile_code", countryPicker.getSelectedCountryCode());
            Body.put("password", password);
            Body.put("lang", Utils.getLang());
            Body.put("other", new DeviceInfo(Build.MANUFACTURER, Build.MODEL, "android", Build.VERSION.RELEASE, Device.INSTANCE.getUUID(), "2.7.6"));
            loginCall = HttpRequestUtils.backendUncachedService.login(Body);


        } else {
            HashMap<String, Object> Body = new HashMap<>();

            Body.put("social_id", passenger.getSocialId());
            Body.put("access_token", passenger.getSocialToken());
            Body.put("slug", passenger.getSocialType());
            Body.put("lang", Utils.getLang());
            Body.put("other", new DeviceInfo(Build.MANUFACTURER, Build.MODEL, "android", Build.VERSION.RELEASE, Device.INSTANCE.getUUID(), "2.7.6"));
            loginCall = HttpRequestUtils.backendUncachedService.loginWithSocialMedia(Body);
        }

        // Touch is blocked and progress shown before subscribing; onNext and onError both undo
        // this, while onComplete does nothing.
        disapleEnableTouch(false);
        progressBar.setVisibility(View.VISIBLE);
        final String finalApiNAme = social ? "passenger/loginWithSocialMedia" : "passenger/login";
        // The call runs on the IO scheduler and its answer is handled on the main thread, since
        // handling it touches views and starts activities.
        loginCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<UserResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loginDisposable = d;
                    }

                    @Override
                    public void onNext(Response<UserResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        disapleEnableTouch(true);
                        try {
                            // A login counts only with an HTTP success, status true and non-null
                            // data; any other answer leaves this screen open with touch restored.
                            // A null body throws inside the try and is only logged.
                            if (response.isSuccessful() && response.body().getStatus() && response.body().getData() != null) {
                                LutfiApp.getApplication().saveUser(response.body().getData());
                                FirebaseMessagingService.updateYourTokenPlease();
                                // A saved user whose active value is 0 goes to SignupActivity with
                                // the passenger and status "verify"; any other goes to
                                // MainActivity, and this activity finishes in both cases.
                                if (LutfiApp.getApplication().getUser_2().getActive() == 0)
                                    startActivity(new Intent(LoginActivity.this, SignupActivity.class).putExtra("passenger", LutfiApp.getApplication().getUser_2()).putExtra("status", "verify"));
                                else
                                    if (response.body().getData() != null)
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            }
                        } catch (Exception e) {
                            Utils.log("#LoginActivity login: " + finalApiNAme + e.getMessage());
                        }
                        Utils.disposeObserver(loginDisposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure only restores the screen; the error is
                        // printed, not shown.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        disapleEnableTouch(true);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
