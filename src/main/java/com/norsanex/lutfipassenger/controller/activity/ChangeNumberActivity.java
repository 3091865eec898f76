/*
 * Lets the signed-in passenger change their mobile number in two stages: enter a new number, then
 * enter the SMS code. While the done button reads change_phone, a press sends the number through
 * changePhone, saves the returned user and locks the phone field. Later presses submit the code
 * through activationCode and hand the number back to the caller with RESULT_OK. Each send moves to
 * the next SMS provider loaded for the user's country, and that provider's waiting value sets the
 * countdown before the resend button appears. The static instance is set in onCreate and cleared
 * in onDestroy.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.TransitionManager;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.Country;
import com.norsanex.lutfipassenger.model.Passenger;
import com.norsanex.lutfipassenger.model.SmsProvider;
import com.norsanex.lutfipassenger.model.SmsProviderResponse;
import com.norsanex.lutfipassenger.model.UserResponse;
import com.norsanex.lutfipassenger.utils.LocaleManager;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.Utils;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class ChangeNumberActivity extends AppCompatActivity {
    public static final String OTP_REGEX = "[0-9]{1,6}" ;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no screen is
     * alive.
     */
    public static  ChangeNumberActivity instance ;

    public static ChangeNumberActivity getInstance() {
        return instance ;
    }

    public void setInstance(ChangeNumberActivity instance) {
        ChangeNumberActivity.instance = instance;
    }

    /**
     * Seconds left before resend shows; it starts at 30 and is overwritten by the chosen
     * provider's waiting value.
     */
    private int timerCount = 30 ;

    /**
     * A cold interval that ticks every second; each subscription counts afresh, so runTimer
     * disposes the previous one first.
     */
    private final Observable<Long> timer = Observable.interval(1, TimeUnit.SECONDS);
    private Disposable counterTimerDisposable ;
    private CountryPicker layPhone;
    private Button btnResend, btnDone;
    private ImageButton btnEditPhone ;
    private TextView tvTimer;

    private EditText etVerificationCode;
    private Observable<Response<ResponseBody>> resendSmsCall ;
    private Passenger user;
    private Country country;
    private Drawable phoneBg;
    private Disposable changePhoneDisposable, activeDisposable, resendSmsToNumDisposable, getSmsProviderWithCountryIdDisposable;

    private View progressBar;
    private ConstraintLayout layChangePhone;
    private List<SmsProvider> smsProviders;
    /**
     * An index into smsProviders, not a provider id; startResend advances it before use, so with
     * three providers the first send uses index 1, then 2, then 0.
     */
    private int smsProviderid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate so the layout and strings load in the chosen
        // language.
        LocaleManager.setLocale(this);

        super.onCreate(savedInstanceState);
        instance = this ;
        setContentView(R.layout.activity_change_phone);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
        getSupportActionBar().setTitle(getString(R.string.change_phone));
        btnEditPhone = findViewById(R.id.btnEditPhone) ;
        layPhone = findViewById(R.id.lay_phone) ;
        // The saved user supplies the starting country, which both the picker default and the
        // provider lookup read.
        user = LutfiApp.getApplication().getUser_2() ;
        country = user.getCountry();
        // Views
        btnResend = findViewById(R.id.btnResend);
        tvTimer = findViewById(R.id.tvTimer);

        btnDone = findViewById(R.id.btnDone);

        progressBar = findViewById(R.id.progressBar) ;

        // Edit texts
        etVerificationCode = findViewById(R.id.etVerificationCode);
        layChangePhone = findViewById(R.id.layRoot) ;

        layPhone.setCountryPickerListener(new CountryPicker.CountryPickerListener() {

            @Override
            public void onCountryPick(Country _country) {
                country = _country ;
            }

            @Override
            public void onListCountries(List<Country> countriesList) {
                // Once the picker has its list, it preselects the current country, which is the
                // user's own unless another was picked.
                layPhone.setDefaultCountry(country);
            }
        });


        phoneBg = layPhone.getBackground() ;

        // Providers are fetched once, for the user's country at this point; picking another
        // country later does not refetch them.
        getsmsProvider();
        updateUi(true);
        RxView.clicks(btnDone)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    layPhone.clearFocus();
                    if (layPhone.isValidPhone()) {
                        // The button label chooses the stage: the change_phone label means a
                        // number is being sent, any other label means a code is being submitted.
                        // An invalid phone does nothing.
                        if (btnDone.getText().toString().equalsIgnoreCase(getString(R.string.change_phone))) {
                            startResend();
                        } else done();
                    }


                });

        RxView.clicks(btnResend)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> startResend());

        RxView.clicks(btnEditPhone).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> updateUi(true));



    }

    /**
     * Trace with two providers: index 0 becomes 1 because 1 > 0; on the next send 1 is not greater
     * than 1, so it wraps to 0.
     */
    private void startResend() {

        if (smsProviders != null) {
            if (smsProviders.size()-1 > smsProviderid) {
                smsProviderid++;
            } else {
                smsProviderid = 0 ;
            }
        }
        else smsProviderid = 0 ;


        // Without a provider list, provider id 1 is used and timerCount keeps its previous value.
        if (smsProviders != null && smsProviders.size() > smsProviderid) {

            timerCount = smsProviders.get(smsProviderid).getWaitnig();
            resendSms(smsProviders.get(smsProviderid).getId());
        }
        else
        resendSms(1);
    }


    @Override
    protected void onResume() {
        super.onResume();




    }

    @Override
    protected void onPause() {
        Utils.hideCurrentNetworkError(this);

        super.onPause();
    }

    private void getsmsProvider() {
        Utils.disposeObserver(getSmsProviderWithCountryIdDisposable);
        // On an unsuccessful response, a false status or an error, smsProviders stays null and
        // sends fall back to provider id 1.
        HttpRequestUtils.backendCachedService.getSmsProviderWithCountryId(country.getId(),Utils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<SmsProviderResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                getSmsProviderWithCountryIdDisposable = d ;
            }

            @Override
            public void onNext(Response<SmsProviderResponse> smsProviderResponse) {
                try {
                    if (smsProviderResponse.isSuccessful() && smsProviderResponse.body().isStatus()){
                        smsProviders = smsProviderResponse.body().getProviders() ;

                    }

                }catch (Exception e){
                    Utils.log("#SignupActivity getsmsProvider: country/getSmsProviderWithCountryId/{id}"+e.getMessage());

                }

                Utils.disposeObserver(getSmsProviderWithCountryIdDisposable);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }

    // Timer
    private void stopCounterTimer() {
        if (counterTimerDisposable != null && !counterTimerDisposable.isDisposed())
            counterTimerDisposable.dispose();

        tvTimer.setVisibility(View.GONE);

    }
    /**
     * timerCount is not reset here, so callers set it first. From 30, the first tick after one
     * second shows 29, and at 0 the text hides and resend shows.
     */
    private void runTimer() {

        stopCounterTimer();

        timer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        counterTimerDisposable = d ;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        timerCount-- ;

                        if (timerCount <= 0){
                            tvTimer.setVisibility(View.GONE);
                            btnResend.setVisibility(View.VISIBLE);
                            // Disposes this subscription from inside its own onNext, ending the
                            // countdown.
                            stopCounterTimer();
                        } else {
                            tvTimer.setVisibility(View.VISIBLE);
                            tvTimer.setText(String.valueOf(timerCount));
                            btnResend.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Resend sms
    private void resendSms(int smsPrivderId) {
        Utils.disposeObserver(changePhoneDisposable);
        // Once the saved user holds this number, a new code goes through the chosen provider.
        if (layPhone.getPhone().equals(LutfiApp.getApplication().getUser_2().getMobile())) {
            changePhoneDisposable = HttpRequestUtils.backendUncachedService.resendSms(LutfiApp.getApplication().getApiToken(), smsPrivderId, "mobile", Utils.getLang())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // Only a successful response restarts the countdown; failures are just
                        // printed.
                        if (response.isSuccessful()) runTimer();
                    }, Throwable::printStackTrace);
            return;
        }
        // Language
        RequestBody lang = RequestBody.create(MultipartBody.FORM, Utils.getLang()) ;
        // Phone
        RequestBody phone = RequestBody.create(MultipartBody.FORM, layPhone.getPhone());

        // yes
        RequestBody resend = RequestBody.create(MultipartBody.FORM, "yes");
        
        // Country mobile code
        RequestBody country_mobile_code = RequestBody.create(MultipartBody.FORM, layPhone.getSelectedCountryCode()) ;
        // Results are observed on an io thread, so every view change below is posted through
        // runOnUiThread.
        HttpRequestUtils.backendUncachedService
                .changePhone(LutfiApp.getApplication().getApiToken(),LutfiApp.getApplication().getUser_2().getId(),phone, country_mobile_code,lang,resend).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).subscribe(new Observer<Response<UserResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

                changePhoneDisposable  = d ;

            }

            @Override
            public void onNext(Response<UserResponse> donetResponseResponse) {

                try {
                    // A null body throws into the catch, and a false status changes nothing on
                    // screen.
                    if (donetResponseResponse.body().getStatus() && donetResponseResponse.body().getData() != null) {

                          LutfiApp.getApplication().saveUser(donetResponseResponse.body().getData());


                        // Switches to the code stage and starts the countdown from the current
                        // timerCount.
                        runOnUiThread(() -> {
                            updateUi(false);
                            runTimer();
                        });





                    }


                }catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.disposeObserver(changePhoneDisposable);

            }

            @Override
            public void onError(Throwable e) {
                // Posted to the main thread because the toast cannot be shown from the io thread
                // this observer runs on.
                runOnUiThread(() -> Toast.makeText(ChangeNumberActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onComplete() {

            }
        }) ;
    }

    // Update UI
    private void updateUi(boolean canChange) {
        // Visibility changes below animate. user is reread because changePhone may have just saved
        // a new one.
        TransitionManager.beginDelayedTransition(layChangePhone);
        user = LutfiApp.getApplication().getUser_2() ;
        if (!canChange) {
            if (layPhone.itemCountryCode  != null) {
                layPhone.itemCountryCode.setPaddingRelative(120, 0, 0, 0);
            }
            // Removes the first occurrence of the selected code, quoted so a plus sign is matched
            // literally: with code "+44" and phone "+447000000" the field shows "7000000".
            layPhone.etPhone.setText(layPhone.getPhone().replaceFirst(Pattern.quote(layPhone.getSelectedCountryCode()), ""));
            layPhone.setBackgroundColor(0);
            layPhone.etPhone.setEnabled(false);
            btnEditPhone.setVisibility(View.VISIBLE);
            btnDone.setText(getString(R.string.done));
            layPhone.etPhone.setEnabled(false);
            layPhone.etPhone.setClickable(false);
            layPhone.setCcpClicable(false);
            etVerificationCode.setVisibility(View.VISIBLE);
            etVerificationCode.setText("");

        } else {
            // Going back to the number stage stops any running countdown so resend stays hidden.
            stopCounterTimer() ;
            if (layPhone.itemCountryCode  != null) {
                layPhone.itemCountryCode.setPaddingRelative(0, 0, 0, 0);
            }
            layPhone.setBackgroundResource(R.drawable.et_rounded_strock);
            btnEditPhone.setVisibility(View.GONE);
            btnDone.setText(getString(R.string.change_phone));
            layPhone.etPhone.setEnabled(true);
            layPhone.etPhone.setClickable(true);
            layPhone.setCcpClicable(true);
            etVerificationCode.setVisibility(View.GONE);
            btnResend.setVisibility(View.GONE);
            tvTimer.setVisibility(View.GONE);


        }
    }

    // Done button method
    private void done() {

        // An empty code only marks the field; nothing is sent.
        if (etVerificationCode.getText().toString().isEmpty()) {
            etVerificationCode.setError(getString(R.string.required_field));
            return;
        }

        Utils.disposeObserver(activeDisposable);


        // Verifies against the mobile and mobile code of the user saved by changePhone, not the
        // text currently in the phone field.
        HttpRequestUtils.backendUncachedService
                .activationCode(LutfiApp.getApplication().getApiToken(),etVerificationCode.getText().toString(), LutfiApp.getApplication().getUser_2().getMobile(), LutfiApp.getApplication().getUser_2().getCountry_mobile_code(),Utils.getLang()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<UserResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

                activeDisposable = d ;
            }

            @Override
            public void onNext(Response<UserResponse> userResponseResponse) {
                progressBar.setVisibility(View.GONE);
                try {
                    // On success the new user is saved and the number is returned under the
                    // "phone" extra; otherwise the screen stays as it is.
                    if (userResponseResponse.isSuccessful() && userResponseResponse.body().getStatus() && userResponseResponse.body().getData() != null){

                          LutfiApp.getApplication().saveUser(userResponseResponse.body().getData());

                        Utils.disposeObserver(activeDisposable);
                        Intent intent = getIntent() ;
                        intent.putExtra("phone", layPhone.getPhone()) ;
                        setResult(RESULT_OK , intent) ;
                        finish();
                    }

                }catch (Exception e){
                    Utils.log("#SignupActivity active: passenger/active"+e.getMessage());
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


    @Override
    public void onBackPressed() {
        // When a screen of this app started it for a result, it reports RESULT_CANCELED with the
        // original intent before closing.
        if (getCallingActivity().getPackageName().equals(getApplication().getPackageName())) {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown, disposes every pending request and clears the static instance so
        // nothing keeps this activity alive.
        stopCounterTimer();


        Utils.disposeObserver(getSmsProviderWithCountryIdDisposable);
        Utils.disposeObserver(changePhoneDisposable);
        Utils.disposeObserver(resendSmsToNumDisposable);
        Utils.disposeObserver(activeDisposable);
        instance = null ;
        super.onDestroy();
    }
}
