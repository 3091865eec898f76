/*
 * Runs the password recovery and change screen as three steps (phone, SMS code, new password) in
 * one ConstraintLayout, and animates between them by applying one of three ConstraintSets. The
 * flow goes forgetPassword, then updateUi("code"), then checkVerificationCode, then
 * updateUi("reset"), then resetPassword. The status field records the current step so the back
 * button can walk backwards through them. A "phone" extra means the screen was opened from the
 * profile: the phone field is locked and a successful reset returns RESULT_OK instead of opening
 * another screen. SMS providers are loaded per country, and each resend moves on to the next
 * provider in that list.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.BooleanResponse;
import com.norsanex.lutfipassenger.model.Country;
import com.norsanex.lutfipassenger.model.CountryCity;
import com.norsanex.lutfipassenger.model.SmsProvider;
import com.norsanex.lutfipassenger.model.SmsProviderResponse;
import com.norsanex.lutfipassenger.model.UserResponse;
import com.norsanex.lutfipassenger.utils.LocaleManager;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.TripService;
import com.norsanex.lutfipassenger.utils.Utils;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class ForgetPassActivity extends AppCompatActivity {

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy; it is null
     * whenever no instance exists.
     */
    public static ForgetPassActivity instance;
    /**
     * Layout as inflated, with the phone panel showing; the other two sets are built from the same
     * clone in onCreate.
     */
    private final ConstraintSet constraintPhone = new ConstraintSet();
    private final ConstraintSet constraintSetCode = new ConstraintSet();
    private final ConstraintSet constraintSetReset = new ConstraintSet();
    /**
     * Shared by every updateUi call, so each step change animates with the interpolator and
     * duration set in onCreate.
     */
    Transition transition = new ChangeBounds();
    Gson gson = new Gson();
    private ConstraintLayout layForgetPassword;
    private EditText etPassword;
    private EditText etRepassword;
    private EditText etVerificationCode;
    private Button btnForgetPassword;
    private Button btnReset;
    private Button btnDone;
    private View progressBar;
    private CountryPicker layPhone;
    private ImageView imgForgetPassword;
    /**
     * Current step: "" for phone, "code" or "reset". It stays null until updateUi("") runs at the
     * end of onCreate.
     */
    private String status;
    /**
     * myPhone is the extra passed by the profile screen and marks change-password mode when
     * non-null; phone holds the number last sent to forgetPassword.
     */
    private String myPhone, phone;
    private CountDownTimer countDown;
    private Button btnResend;
    private TextView tvTimer;
    private List<SmsProvider> smsProviders;
    private CountryCity countryCity;
    private Country country;
    private Disposable CheckActivationCodeDisposable;
    private Disposable resetPasswordDisposable;
    private Disposable forgetPasswordDisposable;
    private Disposable resendSmsDisposable;
    private Observable<Response<ResponseBody>> resendSmsCall;
    /**
     * Index into smsProviders of the provider used by the last resend; the resend handler advances
     * it.
     */
    private int smsProviderid = 0;
    private int timerCount = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the inflated views and strings use the chosen language.
        LocaleManager.setLocale(this);
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_forget_password);
        countryCity = LutfiApp.getApplication().getCountryAndCity();
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        transition.setDuration(1200);
        if (getIntent().hasExtra("phone"))
            myPhone = getIntent().getStringExtra("phone");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener((View v) -> onBackPressed());
        progressBar = findViewById(R.id.progressBar);
        layPhone = findViewById(R.id.lay_phone);
        // From the profile the country picker and number are disabled and filled from the stored
        // user, so a reset can only target that account.
        if (myPhone != null) {
            getSupportActionBar().setTitle(getString(R.string.change_password));
            layPhone.setClickable(false);
            layPhone.setCcpClicable(false);
            layPhone.etPhone.setEnabled(false);
            layPhone.setFromProfile(true);

            layPhone.setphone(LutfiApp.getApplication().getUser_2().getCountry(), LutfiApp.getApplication().getUser_2());
        } else {
            layPhone.setClickable(true);
            layPhone.setCcpClicable(true);
            getSupportActionBar().setTitle(getString(R.string.forget_password));
        }
        etPassword = findViewById(R.id.etPassword);
        etRepassword = findViewById(R.id.etRePassword);
        etVerificationCode = findViewById(R.id.etVerificationCode);
        btnDone = findViewById(R.id.btnDone);
        btnForgetPassword = findViewById(R.id.btnForgetPassword);
        imgForgetPassword = findViewById(R.id.img_forget_pass);
        btnResend = findViewById(R.id.btnResend);
        tvTimer = findViewById(R.id.tvTimer);
        btnReset = findViewById(R.id.btnReset);
        layForgetPassword = findViewById(R.id.layForgetPassword);

        // Prefers the logged-in user's country and otherwise uses the app's detected country; a
        // failure is only logged and leaves country null, which getsmsProvider fills in again
        // later.
        try {
            if (LutfiApp.getApplication().getUser_2() != null)
                country = LutfiApp.getApplication().getUser_2().getCountry();
            else
                country = countryCity.getCountry();
        } catch (Exception e) {
            Utils.logToMe(e);
        }
        layPhone.setClickable(true);
        // Picking a country reloads the SMS providers for it, so resend rotation always walks the
        // chosen country's list.
        layPhone.setCountryPickerListener(new CountryPicker.CountryPickerListener() {
            @Override
            public void onCountryPick(Country country) {
                ForgetPassActivity.this.country = country;
                getsmsProvider();
            }

            @Override
            public void onListCountries(List<Country> countries) {
                try {
                    // Defaults to the app's current country when the list holds it, otherwise to
                    // the first entry; an empty list throws there, and the exception is caught and
                    // printed.
                    if (LutfiApp.getApplication().getCountryAndCity() != null && countries.contains(LutfiApp.getApplication().getCountryAndCity().getCountry()))
                        layPhone.setDefaultCountry(countries.get(countries.indexOf(LutfiApp.getApplication().getCountryAndCity().getCountry())));
                    else
                        layPhone.setDefaultCountry(countries.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        this.constraintPhone.clone(layForgetPassword);
        this.constraintSetCode.clone(layForgetPassword);
        // Code step: the verification panel is attached under the image, and the phone and reset
        // panels are pinned below the layout's bottom edge, out of view.
        this.constraintSetCode.connect(R.id.lay_verification_Code, ConstraintSet.TOP, R.id.img_forget_pass, ConstraintSet.BOTTOM);
        constraintSetCode.connect(R.id.lay_submit_phone, ConstraintSet.TOP, R.id.layForgetPassword, ConstraintSet.BOTTOM);
        constraintSetCode.connect(R.id.lay_reset, ConstraintSet.TOP, R.id.layForgetPassword, ConstraintSet.BOTTOM);

        this.constraintSetReset.clone(layForgetPassword);
        // Reset step: same idea, with the reset panel under the image and the other two pushed
        // below the bottom.
        this.constraintSetReset.connect(R.id.lay_reset, ConstraintSet.TOP, R.id.img_forget_pass, ConstraintSet.BOTTOM);
        constraintSetReset.connect(R.id.lay_submit_phone, ConstraintSet.TOP, R.id.layForgetPassword, ConstraintSet.BOTTOM);
        constraintSetReset.connect(R.id.lay_verification_Code, ConstraintSet.TOP, R.id.layForgetPassword, ConstraintSet.BOTTOM);

        RxView.clicks(btnForgetPassword).subscribe(unit -> forgetPassword());
        // An empty code is flagged on the field and never reaches the server.
        RxView.clicks(btnDone).subscribe(unit -> {
            if (etVerificationCode.getText().toString().isEmpty())
                etVerificationCode.setError(getString(R.string.required_field));
            else
                checkVerificationCode();
        });

        RxView.clicks(btnReset).subscribe(unit -> resetPassword());
        // Applies the phone set and sets status to "" so onBackPressed can compare it from the
        // start.
        updateUi("");
        getsmsProvider();
        // Each resend moves on to the next SMS provider, wrapping around to the first
        RxView.clicks(btnResend).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(unit -> {
            // The provider request runs asynchronously, so on this click the list is usually still
            // null; the index then resets to 0 and nothing is sent until a later click.
            if (smsProviders == null) getsmsProvider();
            // With three providers the index goes 0, 1, 2, 0 and so on. Because the index is
            // advanced before use, the first resend after start uses index 1.
            if (smsProviders != null && smsProviders.size() - 1 > smsProviderid)
                smsProviderid = smsProviderid + 1;
            else
                smsProviderid = 0;

            if (smsProviders != null && smsProviders.size() > smsProviderid) {
                timerCount = smsProviders.get(smsProviderid).getWaitnig();
                resendSms(smsProviders.get(smsProviderid).getId());
            }
        });

    }

    /**
     * Sends the trimmed code. Only a successful HTTP response whose JSON "status" is true advances
     * to the reset step; a false status leaves the user on the code step.
     */
    private void checkVerificationCode() {
        progressBar.setVisibility(View.VISIBLE);
        // Drops any check still in flight so that only the newest response can change the step.
        Utils.disposeObserver(CheckActivationCodeDisposable);
        Observable<Response<ResponseBody>> call = HttpRequestUtils.backendUncachedService.CheckActivationCode(etVerificationCode.getText().toString().trim(), Utils.getLang()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        call.subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                CheckActivationCodeDisposable = d;
            }

            @Override
            public void onNext(Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The raw body is parsed by hand; a missing "status" key or bad JSON
                        // throws, and the exception is logged without changing the step.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getBoolean("status")) {
                            updateUi("reset");
                        }
                    } catch (Exception e) {
                        Utils.logToMe("CheckActivationCode", e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onPause() {
        // Clears any network error banner this screen raised before the screen leaves the
        // foreground.
        Utils.hideCurrentNetworkError(ForgetPassActivity.this);
        super.onPause();
    }

    /**
     * Used only in change-password mode; hands the starting intent back with RESULT_OK to the
     * activity that started this one for a result.
     */
    public void done() {
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    private void resetPassword() {
        Utils.hideVirtualKeyBoard(ForgetPassActivity.this);
        Utils.disposeObserver(resetPasswordDisposable);
        // The passwords must match exactly, with no trimming; on a mismatch nothing is sent and
        // the flag below is not set.
        if (!etPassword.getText().toString().equals(etRepassword.getText().toString())) {
            Utils.displayError(getString(R.string.password_didnt_match), false);
            return;
        }

        // Marks the running trip service, if there is one, before the request so that the service
        // knows a password change is in progress.
        if (TripService.getInstance() != null)
            TripService.getInstance().isChangePassword = true;
        progressBar.setVisibility(View.VISIBLE);
        // Sends the phone, country code, trimmed verification code and new password together, so
        // the reset step relies on the field values kept from the two earlier steps.
        HttpRequestUtils.backendUncachedService.resetPassword(layPhone.getPhone(), layPhone.getSelectedCountryCode(), etVerificationCode.getText().toString().trim(), etPassword.getText().toString(), Utils.getLang()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<UserResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                resetPasswordDisposable = d;
            }

            @Override
            public void onNext(Response<UserResponse> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful() && response.body().getStatus()) {
                        // The returned user is stored first, because the branch below reads
                        // getUser_2 to decide where to go next.
                        LutfiApp.getApplication().saveUser(response.body().getData());
                        if (myPhone != null) {
                            done();
                        } else {
                            // A user with active equal to 0 is sent to the signup screen in
                            // "verify" mode; any other value opens the main screen. This screen
                            // finishes in both cases.
                            if (LutfiApp.getApplication().getUser_2().getActive() == 0) {
                                startActivity(new Intent(ForgetPassActivity.this, SignupActivity.class).putExtra("passenger", LutfiApp.getApplication().getUser_2()).putExtra("status", "verify"));
                            } else {
                                startActivity(new Intent(ForgetPassActivity.this, MainActivity.class));
                            }
                            finish();
                        }
                        Utils.disposeObserver(resetPasswordDisposable);
                    }
                } catch (Exception e) {
                    // Covers a null body or user, which come from an unsuccessful or empty
                    // response; the progress bar is already hidden at that point.
                    Utils.log("#ForgetPasswordActivity resetPassword: passenger/reset " + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * First step: checks that the number is not empty, then asks the server to send a code. The
     * code panel appears only if the response body's data flag is true.
     */
    private void forgetPassword() {
        Utils.disposeObserver(forgetPasswordDisposable);
        Utils.hideVirtualKeyBoard(ForgetPassActivity.this);
        layPhone.clearFocus();
        if (layPhone.etPhone.getText().toString().isEmpty()) {
            layPhone.etPhone.setError(getString(R.string.required_field));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Kept in a field. Spaces are removed only from the copy sent, so "555 123 45" goes out as
        // "55512345".
        phone = layPhone.getPhone();
        Observable<Response<BooleanResponse>> call = HttpRequestUtils.backendUncachedService.forgetPassword(phone.replace(" ", ""), Utils.getLang()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        progressBar.setVisibility(View.VISIBLE);
        call.subscribe(new Observer<Response<BooleanResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                forgetPasswordDisposable = d;
            }

            @Override
            public void onNext(Response<BooleanResponse> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful() && response.body().isData()) {
                        updateUi("code");
                    }
                } catch (Exception e) {
                    Utils.log("#ForgetPasswordActivity forgetPassword: passenger/forgetPassword " + e.getMessage());
                }
                // A single response is expected, so the subscription is released once it has been
                // handled.
                Utils.disposeObserver(forgetPasswordDisposable);
            }

            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hides the keyboard and starts the delayed transition before applying a set, so ChangeBounds
     * animates the panels from old to new constraints. The comparison ignores case, and any
     * unknown step falls back to the phone step.
     */
    private void updateUi(String step) {
        Utils.hideVirtualKeyBoard(ForgetPassActivity.this);
        TransitionManager.beginDelayedTransition(layForgetPassword, transition);
        if (step.equalsIgnoreCase("code")) {
            // Entering the code step, including on back from reset, starts the 30-second countdown
            // that keeps the resend button hidden.
            startTimer();
            status = "code";
            constraintSetCode.applyTo(layForgetPassword);
            imgForgetPassword.setImageResource(R.drawable.ic_code);
        } else if (step.equalsIgnoreCase("reset")) {
            // The timer views are reset directly as well; stopTimer does the same only when a
            // timer exists.
            tvTimer.setVisibility(View.GONE);
            btnResend.setVisibility(View.VISIBLE);
            stopTimer();
            status = "reset";
            constraintSetReset.applyTo(layForgetPassword);
            imgForgetPassword.setImageResource(R.drawable.ic_logo);
        } else {
            status = "";
            constraintPhone.applyTo(layForgetPassword);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending requests and cancels the timer so that no callback touches views of
        // a destroyed screen.
        Utils.disposeObserver(resetPasswordDisposable);
        Utils.disposeObserver(forgetPasswordDisposable);
        Utils.disposeObserver(resendSmsDisposable);
        stopTimer();
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back moves one step earlier instead of leaving: reset goes to code, which restarts the
        // timer, and code goes to phone.
        if (status.equalsIgnoreCase("code")) {
            updateUi("");
        } else if (status.equalsIgnoreCase("reset")) {
            updateUi("code");
        } else if (status.isEmpty()) {
            // At the phone step the screen closes when the calling activity belongs to this app,
            // or when Login opened it with a plain startActivity (no calling activity): back to Login.
            if (myPhone != null) {
                if (getCallingActivity().getPackageName().equals(getApplication().getPackageName())) {
                    setResult(Activity.RESULT_CANCELED, getIntent());
                    finish();
                }
            } else {
                if (getCallingActivity() == null || getCallingActivity().getPackageName().equals(getApplication().getPackageName())) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
            }
        }
    }


    /**
     * Loads the providers for the current country from the cached service, falling back to the
     * app's country when none is set. Both subscribe and observe use the io scheduler, so
     * smsProviders is assigned off the main thread and only when the response status is true.
     */
    private void getsmsProvider() {
        try {
            if (country == null)
                country = LutfiApp.getApplication().getCountryAndCity().getCountry();

            Observable<Response<SmsProviderResponse>> call = HttpRequestUtils.backendCachedService.getSmsProviderWithCountryId(country.getId(), Utils.getLang()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            call.subscribe(new DisposableObserver<Response<SmsProviderResponse>>() {
                @Override
                public void onNext(Response<SmsProviderResponse> response) {
                    try {
                        if (response.isSuccessful() && response.body().isStatus()) {
                            smsProviders = response.body().getProviders();
                        }
                    } catch (Exception e) {
                        Utils.log("#SignupActivity getsmsProvider: country/getSmsProviderWithCountryId/{id}" + e.getMessage());
                    }
                    // This DisposableObserver disposes itself after its single response.
                    dispose();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the existing CountDownTimer if there is one and starts it again; stopTimer nulls it
     * so that a new one is built next time.
     */
    private void startTimer() {
        if (countDown == null)
            countDown = new CountDownTimer(30 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Converts the remaining time to whole seconds for display: 29000 ms shows
                    // "29" and 5000 ms shows "05". The modulo has no effect within 30 seconds.
                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                    tvTimer.setVisibility(View.VISIBLE);
                    btnResend.setVisibility(View.GONE);
                    tvTimer.setText(String.format("%02d", seconds));
                    Utils.logToMe("TIME_COUNTER", String.valueOf(seconds));

                }

                // When the count ends, the timer text gives way to the resend button.
                public void onFinish() {
                    tvTimer.setVisibility(View.GONE);
                    btnResend.setVisibility(View.VISIBLE);
                    Utils.logToMe("TIME_COUNTER", "STOP");

                }
            };
        countDown.start();
    }

    public void stopTimer() {
        if (countDown != null) {
            countDown.cancel();
            // onFinish is called by hand because cancel does not call it; this restores the resend
            // button at once.
            countDown.onFinish();
            Utils.logToMe("TIME_COUNTER", "STOP");

            countDown = null;
        }
    }

    /**
     * Clears the old code, then requests a new SMS through the given provider. A logged-in user is
     * identified by the API token with "mobile"; otherwise the number, without spaces, and the
     * selected country code are sent.
     */
    private void resendSms(int providerId) {
        etVerificationCode.setError(null);
        etVerificationCode.setText("");
        Utils.disposeObserver(resendSmsDisposable);
        progressBar.setVisibility(View.VISIBLE);
        if (LutfiApp.getApplication().getUser_2() != null) {
            resendSmsCall = HttpRequestUtils.backendUncachedService.resendSms(LutfiApp.getApplication().getApiToken(), providerId, "mobile", Utils.getLang()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            resendSmsCall = HttpRequestUtils.backendUncachedService.resendSmsNoToken(providerId, layPhone.getPhone().replace(" ", ""), layPhone.getSelectedCountryCode(), Utils.getLang()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        resendSmsCall.subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                resendSmsDisposable = d;
            }

            @Override
            public void onNext(Response<ResponseBody> response) {
                progressBar.setVisibility(View.GONE);

                try {
                    // The body is read before success is checked. An unsuccessful Retrofit
                    // response has a null body(), so the exception is logged and the timer is not
                    // restarted.
                    final JSONObject jsonObject = new JSONObject(response.body().string());
                    if (response.isSuccessful() && jsonObject.getBoolean("status")) {
                        startTimer();
                    }
                } catch (Exception e) {
                    Utils.log("#SignupActivity resendSms: passenger/resend/{id}" + e.getMessage());
                }
                Utils.disposeObserver(resendSmsDisposable);
            }

            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Returns the static handle, which is null when no screen is alive.
     */
    public static ForgetPassActivity getInstance() {
        return instance;
    }

    /**
     * Overwrites the static handle that onCreate and onDestroy also set.
     */
    public void setInstance(ForgetPassActivity instance) {
        ForgetPassActivity.instance = instance;
    }
}
