/*
 * Runs passenger sign-up as a small state machine keyed by a status string. "select_register"
 * shows the sign-up choices, "register" shows the form, "verify" shows SMS-code entry with a
 * countdown, and "change_number" edits the phone number. updateUi moves between these screens by
 * applying one of four ConstraintSets, all cloned from the same layout in onCreate and animated by
 * a shared ChangeBounds transition. Facebook, Google and Twitter sign-in fill a Passenger that
 * pre-fills the form. signup() posts a multipart form to the plain or social endpoint, saves the
 * returned user app-wide and moves to "verify", where active() submits the code and opens
 * MainActivity. Most network calls keep their Disposable in a field, so a repeated call disposes
 * the one before it.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.Country;
import com.norsanex.lutfipassenger.model.CountryCity;
import com.norsanex.lutfipassenger.model.DeviceInfo;
import com.norsanex.lutfipassenger.model.Passenger;
import com.norsanex.lutfipassenger.model.SmsProvider;
import com.norsanex.lutfipassenger.model.SmsProviderResponse;
import com.norsanex.lutfipassenger.model.UserResponse;
import com.norsanex.lutfipassenger.utils.Device;
import com.norsanex.lutfipassenger.utils.FileUtils;
import com.norsanex.lutfipassenger.utils.FirebaseMessagingService;
import com.norsanex.lutfipassenger.utils.GeoLocationManger;
import com.norsanex.lutfipassenger.utils.LocaleManager;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.PermissionListner;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.Ui.UiUtil;
import com.norsanex.lutfipassenger.utils.Utils;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.facebook.AccessToken;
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
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds all screen state in fields shared across the click handlers, network callbacks and
 * activity results. Every network callback is observed on the main thread, so these fields are
 * only changed from that thread.
 */
public class SignupActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once the activity is
     * gone.
     */
    public static SignupActivity instance;
    /**
     * Spinner positions, not server codes. They must match the order of the gender string array
     * bound in onCreate. signup() sends the selected position itself, so 0 or 1 is what reaches
     * the server.
     */
    private static final int IsMale = 0;
    private static final int IsFeMale = 1;

    /**
     * Null means a plain sign-up started from the choice screen. It is filled from the launching
     * intent, by a social login, or by the user saved after register or change-number. The
     * "select_register" screen and onDestroy clear it.
     */
    private Passenger passenger;
    /**
     * Set only from the app-wide saved CountryCity in onCreate and by the second phone picker.
     * signup() uses its city only when its country id matches the selected country.
     */
    private CountryCity countryCity;
    /**
     * The country used for the SMS-provider lookup, for city resolution in signup() and for
     * stripping the phone code in "change_number". The phone pickers and getsmsProvider overwrite
     * it.
     */
    private Country country;
    /**
     * Decoded from the cropped image, or from the "data" extra of request code 30. It is cleared
     * when returning to the choice screen and in onDestroy.
     */
    public Bitmap imgBitmap;
    /**
     * The fields handed to UiUtil for validation or error clearing. It is reassigned per screen,
     * so its contents depend on the last updateUi or signup call.
     */
    private View[] views;

    private View btnFaceBook, btnTwitter, btnGoogle, btnSignUpWithNum, btnSignup, btnSaveContinue, btnResend, btnDone;
    private CheckBox chTermsCond;
    private ConstraintLayout laySignup, laySignupRoot;
    private ImageView imgProfile, imgLogo;
    private EditText etPassword, etRepassword, etMail, etFName, etLName, etReferralCode, etVerificationCode;
    private TextView tvTimer, tvTermsaCondition, accept;
    private CountryPicker layPhone, layPhone2;
    private TextView tvPhone, tvHaveReferral;
    private View lay_accept;
    private Spinner spGender;
    /**
     * The current screen name. updateUi writes it and back() reads it to decide where Back goes.
     */
    private String status;
    private Observable<Response<UserResponse>> signupCall;
    public Intent getImgIntent;
    public String mCurrentPhotoPath;
    public File photoFile;
    private Uri photoURI;
    /**
     * Stays null until a cropped or downloaded picture is turned into a form part. Both register
     * endpoints receive it as it stands.
     */
    private MultipartBody.Part imagePart;
    private View progressBar;
    private GoogleSignInClient mGoogleSignInClient;
    private GoogleSignInOptions gso;
    private CallbackManager callbackManager;
    private TwitterAuthClient twitterAuthClient;
    /**
     * Holds the Facebook profile picture URL until the Graph callback copies it into the
     * passenger. The Twitter flow stores the banner URL here instead.
     */
    private String imgProfileUrl = "";
    /**
     * A copy of the inflated layout, so applying it restores the original "select_register"
     * arrangement.
     */
    private ConstraintSet constraintSetButtons = new ConstraintSet();
    /**
     * Applied for "register": the form sits under the logo, and the buttons and number editor are
     * pushed below the container.
     */
    private ConstraintSet constraintSetFields = new ConstraintSet();
    /**
     * Applied for "verify": the code entry sits under the logo and every other block is pushed
     * below the container's bottom edge.
     */
    private ConstraintSet constraintSetCode = new ConstraintSet();
    /**
     * Applied for "change_number": the number editor fills the space between the logo and the
     * container's bottom, and the other blocks are pushed out.
     */
    private ConstraintSet constraintChangeMum = new ConstraintSet();

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and Google sign-in
     * results apart.
     */
    private static final int TAKE_PICTURE = 32;
    private static final int TAKE_GALLERY = 33;
    private static final int RC_SIGN_IN = 202;

    Gson gson = new Gson();
    /**
     * A cold one-second interval. Each subscription in runTimer starts its own tick sequence, with
     * the first tick one second after subscribing.
     */
    private Observable<Long> timer;
    /**
     * The countdown's remaining seconds. runTimer only decrements it; the resend handler reloads
     * it from the chosen provider's wait value. Its default of 30 applies only until a countdown
     * or a resend changes it.
     */
    private int timerCount = 30;
    private Disposable counterTimerDisposable, signupDisposable, resendSmsDisposable, changeNumberDisposable, activeDisposable;

    /**
     * The server's SMS providers for the current country. It is loaded from the saved user in
     * onCreate and replaced by getsmsProvider on success.
     */
    private List<SmsProvider> smsProviders;
    /**
     * An index into smsProviders, not a provider id. It is not reset when the list is replaced,
     * which is why the resend handler bounds-checks it.
     */
    private int smsProviderid = 0;
    private Disposable getSmsProviderWithCountryIdDisposable;

    /**
     * Shared by every updateUi call. The listener added in onCreate hides the terms views while it
     * runs.
     */
    Transition transition = new ChangeBounds();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the saved locale before the layout is inflated, so the strings loaded below
        // resolve in that language.
        LocaleManager.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        instance = SignupActivity.this;

        // A tension of 1.0 makes blocks swing slightly back and past their target. The 1200 ms
        // duration also sets how long the terms views stay hidden.
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        transition.setDuration(1200);
        timer = Observable.interval(1, TimeUnit.SECONDS);

        // Null when the screen is opened without a pre-filled passenger. That decides whether the
        // saved status or "select_register" is shown at the end of onCreate.
        passenger = (Passenger) getIntent().getSerializableExtra("passenger");
        Toolbar mToolbar  = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.signup));

        mToolbar.setNavigationOnClickListener(v -> back());
        status = getIntent().getStringExtra("status");
        btnFaceBook = findViewById(R.id.btnSignupFacebook);
        chTermsCond = findViewById(R.id.chTermsCond);
        btnTwitter = findViewById(R.id.btnTwitter);
        btnGoogle = findViewById(R.id.btnSignupGoogle);
        btnSignUpWithNum = findViewById(R.id.btnSignupNumber);
        laySignup = findViewById(R.id.lay_signup);
        laySignupRoot = findViewById(R.id.layRoot);
        imgProfile = findViewById(R.id.imgProfile);
        imgLogo = findViewById(R.id.imgLogo);
        btnSignup = findViewById(R.id.btnSignup);
        etVerificationCode = findViewById(R.id.etVerificationCode);
        btnDone = findViewById(R.id.btnDone);
        tvPhone = findViewById(R.id.tvPhone);
        tvHaveReferral = findViewById(R.id.tvHaveReferral);
        etReferralCode = findViewById(R.id.etReferalCode);
        etPassword = findViewById(R.id.etPassword);
        etRepassword = findViewById(R.id.etRePassword);
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etRepassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etMail = findViewById(R.id.etMail);
        lay_accept = findViewById(R.id.lay_accept);
        btnSaveContinue = findViewById(R.id.btnSaveContinue);
        etFName = findViewById(R.id.etFName);
        etLName = findViewById(R.id.etLName);
        spGender = findViewById(R.id.spGender);
        btnResend = findViewById(R.id.btnResend);
        tvTimer = findViewById(R.id.tvTimer);
        accept = findViewById(R.id.accept);
        layPhone = findViewById(R.id.lay_phone);
        layPhone2 = findViewById(R.id.lay_phone2);
        tvTermsaCondition = findViewById(R.id.terms_and_condition);
        progressBar = findViewById(R.id.progressBar);
        // Clears the error on the wrapping TextInputLayout when the field gains focus. The cast
        // expects the field two levels below that layout, which signup() also relies on when it
        // sets the mismatch error.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((TextInputLayout) v.getParent().getParent()).setErrorEnabled(false);
                }
            }
        });

        etRepassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((TextInputLayout) v.getParent().getParent()).setErrorEnabled(false);
                }
            }
        });

        // The saved user's country is the first default. The app-wide CountryCity below overrides
        // it when present.
        if (LutfiApp.getApplication().getUser_2() != null)
            country = LutfiApp.getApplication().getUser_2().getCountry();

        if (LutfiApp.getApplication().getCountryAndCity() != null) {
            countryCity = LutfiApp.getApplication().getCountryAndCity();
            country = countryCity.getCountry();
        }

        // Initial validation set. "select_register" and signup() replace it with larger sets.
        views = new View[]{etFName, etLName, etPassword};
        twitterAuthClient = new TwitterAuthClient();

        // Tapping the displayed number on the verify screen opens the number editor.
        RxView.clicks(tvPhone).subscribe(o -> {
            status = "change_number";
            updateUi(status);
        });
        RxView.clicks(btnSaveContinue).subscribe(o -> changeNumber());
        RxView.clicks(btnFaceBook).subscribe(o -> {
            loginFacebook();
        });
        RxView.clicks(btnGoogle).subscribe(o -> loginGoogle());
        RxView.clicks(btnTwitter).subscribe(o -> {
            LoginByTwitter();
        });
        // Toggles the referral field. beginDelayedTransition animates the visibility and label
        // change on the next layout pass.
        RxView.clicks(tvHaveReferral).subscribe(o -> {

            TransitionManager.beginDelayedTransition(laySignupRoot);
            if (etReferralCode.getVisibility() == View.GONE) {
                etReferralCode.setVisibility(View.VISIBLE);
                tvHaveReferral.setText(getString(R.string.tv_dont_have_referral));
            }

            else {
                etReferralCode.setVisibility(View.GONE);
                tvHaveReferral.setText(getString(R.string.have_a_referral_code));
            }
        });

        // Drops any social data from a passenger pre-filled earlier, so the form is shown for a
        // number-only sign-up. signup() picks the plain endpoint when the social token is empty.
        RxView.clicks(btnSignUpWithNum).subscribe(o -> {
            if (this.passenger != null) {
                if (!passenger.getSocialType().isEmpty()) {
                    this.passenger.removeSocialUser();
                }
            }
            updateUi("register");
        });
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken(getString(R.string.google_web_api_client))
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // init for facebook auth variables
        callbackManager = CallbackManager.Factory.create();
        // All four sets are cloned before any updateUi call, so each one starts from the inflated
        // layout rather than from a screen already applied.
        constraintSetButtons.clone(laySignup);
        constraintSetFields.clone(laySignup);
        // The number editor's bottom anchor is cleared first; otherwise it would stay tied to both
        // edges and could not be pushed below the container.
        constraintSetFields.clear(R.id.layEditNum, ConstraintSet.BOTTOM);
        constraintSetFields.connect(R.id.fields, ConstraintSet.TOP, R.id.imgLogo, ConstraintSet.BOTTOM);
        constraintSetFields.connect(R.id.btns, ConstraintSet.TOP, R.id.lay_signup, ConstraintSet.BOTTOM);
        constraintSetFields.connect(R.id.layEditNum, ConstraintSet.TOP, R.id.lay_signup, ConstraintSet.BOTTOM);

        constraintSetCode.clone(laySignup);
        constraintSetCode.clear(R.id.layEditNum, ConstraintSet.BOTTOM);
        constraintSetCode.connect(R.id.layEditNum, ConstraintSet.TOP, R.id.lay_signup, ConstraintSet.BOTTOM);
        constraintSetCode.connect(R.id.lay_verification_Code, ConstraintSet.TOP, R.id.imgLogo, ConstraintSet.BOTTOM);
        constraintSetCode.connect(R.id.fields, ConstraintSet.TOP, R.id.lay_signup, ConstraintSet.BOTTOM);
        constraintSetCode.connect(R.id.btns, ConstraintSet.TOP, R.id.lay_signup, ConstraintSet.BOTTOM);

        constraintChangeMum.clone(laySignup);
        constraintChangeMum.connect(R.id.layEditNum, ConstraintSet.TOP, R.id.imgLogo, ConstraintSet.BOTTOM);
        constraintChangeMum.connect(R.id.layEditNum, ConstraintSet.BOTTOM, R.id.lay_signup, ConstraintSet.BOTTOM);
        constraintChangeMum.connect(R.id.fields, ConstraintSet.TOP, R.id.lay_signup, ConstraintSet.BOTTOM);
        constraintChangeMum.connect(R.id.btns, ConstraintSet.TOP, R.id.lay_signup, ConstraintSet.BOTTOM);
        constraintChangeMum.connect(R.id.lay_verification_Code, ConstraintSet.TOP, R.id.lay_signup, ConstraintSet.BOTTOM);

        // Provides a provider list for resend even before any country is picked. Picking a country
        // replaces it.
        if (LutfiApp.getApplication().getUser_2() != null)
            smsProviders = LutfiApp.getApplication().getUser_2().getSmsProviders();
        // A passenger without a status leaves the inflated layout as it stands. With no passenger
        // at all, the choice screen is shown.
        if(passenger != null){
            if (status != null) {
                updateUi(status);
            }

        }else {
            updateUi("select_register");
        }
        // A referral extra overrides the screen chosen above. It opens the form with the code
        // filled in and the referral field already shown.
        if(getIntent().hasExtra("referral_code")){
            this.updateUi("register");

            etReferralCode.setVisibility(View.VISIBLE);
            etReferralCode.setText(getIntent().getStringExtra("referral_code"));
            tvHaveReferral.setText(getString(R.string.tv_dont_have_referral));

        }

        // The order of the gender array fixes the spinner positions that IsMale, IsFeMale and
        // signup() depend on.
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, Arrays.asList(getResources().getStringArray(R.array.gender)));
        spGender.setAdapter(genderAdapter);
        btnSignup.setOnClickListener(v -> {
            signup();           // signup register user
        });
        // throttleFirst keeps only the first tap in each 500 ms window, so a double tap cannot
        // rotate past a provider or send two SMS.
        RxView.clicks(btnResend)
                .throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {

            // rotate to the next sms provider, wrapping around to the first
            if (smsProviders != null && smsProviders.size() - 1 > smsProviderid) {

                // With three providers the index goes 0 → 1 → 2. At 2, size-1 is not greater than
                // 2, so it wraps to 0. A stale index of 3 against a new list of two also falls
                // back to 0.
                smsProviderid = smsProviderid + 1;
            } else {
                smsProviderid = 0;

            }
            // With no provider list, or an empty one, provider id 1 is requested and timerCount is
            // left as it is.
            if (smsProviders != null && smsProviders.size() > smsProviderid) {
                timerCount = smsProviders.get(smsProviderid).getWaitnig();
                resendSms(smsProviders.get(smsProviderid).getId());
            } else {
                resendSms(1);
            }

        });

        // Only the button's look changes. active() still rejects an empty code.
        RxTextView.textChanges(etVerificationCode).subscribe(charSequence -> {
            if (etVerificationCode.getText().toString().isEmpty()) {
                btnDone.setAlpha((float) 0.6);
            } else {
                btnDone.setAlpha(1);
            }
        });

        RxView.clicks(btnDone)
                .throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> active());

        // The terms page path includes the current language code, so the page matches the app's
        // language.
        RxView.clicks(tvTermsaCondition)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://service.example/" + Utils.getLang() + "/terms_conditions_passenger"))));
        intPhoneUI();

        // Storage permission is needed because camImage writes to the public Pictures directory.
        // The source dialog opens only after the permission is granted.
        RxView.clicks(imgProfile)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 181, new PermissionListner() {
            @Override
            public void onPermissionSucced(int requestCode) {
                String title = getString(R.string.img_select);
                String camera = getString(R.string.img_cam);
                String gallery = getString(R.string.img_gal);
                String cancel = getString(R.string.img_cancel);
                final CharSequence[] options = {camera, gallery, cancel};
                AlertDialog.Builder builder = new AlertDialog.Builder(SignupActivity.this);
                builder.setTitle(title);
                builder.setItems(options, (dialog, item) -> {
                    // Choices are matched by their localized label text, not by position.
                    if (options[item].equals(camera)) {
                        camImage();
                    } else if (options[item].equals(gallery)) {
                        galleryOpen();
                    } else if (options[item].equals(cancel)) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            @Override
            public void onPermissionDenied(int requestCode) {
                Toast.makeText(SignupActivity.this, SignupActivity.this.getString(R.string.if_u_need_to_take_this_action_accept_the_permission), Toast.LENGTH_SHORT).show();

            }
        }));

        // Hiding these views at the start of every updateUi animation keeps them from sliding
        // across moving blocks. They are set visible again when any transition ends, whichever
        // screen it leads to.
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                tvTermsaCondition.setVisibility(View.GONE);
                lay_accept.setVisibility(View.GONE);
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                tvTermsaCondition.setVisibility(View.VISIBLE);
                lay_accept.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });


        checkForUpdate();
    }

    /**
     * Creates the target file first and passes its FileProvider URI as EXTRA_OUTPUT, so the camera
     * writes the full-size image there. photoFile is kept in a field because onActivityResult
     * reads it back.
     */
    public void camImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go

            try {
                photoFile = createImageFile();
                // The authority is the package name plus ".utils.MyFileProvider". It must equal
                // the provider authority declared for this app, or getUriForFile throws.
                photoURI = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".utils.MyFileProvider",
                        photoFile);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.i("ContentValues", "IOException");
                return;
            }


            // Grants read and write on the URI to every activity that can handle the capture
            // intent, since the camera runs in another package and needs write access.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                        photoURI);
                startActivityForResult(takePictureIntent, TAKE_PICTURE);
            }
        }
    }

    /**
     * The gallery result carries its own URI in the returned intent, so nothing is stored
     * beforehand.
     */
    public void galleryOpen() {
        getImgIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getImgIntent.setType("image/*");
        startActivityForResult(getImgIntent, TAKE_GALLERY);
    }

    /**
     * Names the file "JPEG_" plus a seconds-resolution timestamp, and createTempFile adds a unique
     * suffix, so two captures in the same second still get distinct files. It also creates the
     * file on disk.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Stored with a "file:" scheme prefix, unlike photoFile, which holds the plain path.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Installs the country listeners on both phone pickers. onCreate and the "register" and
     * "change_number" screens call it, so the listeners are set again each time.
     */
    private void intPhoneUI() {
        layPhone.setClickable(true);
        layPhone.setCountryPickerListener(new CountryPicker.CountryPickerListener() {
            @Override
            public void onCountryPick(Country country) {
                // Every pick updates the selected country and refetches SMS providers. The
                // app-wide CountryCity is rewritten only while no named city is saved.
                SignupActivity.this.country = country;
                getsmsProvider();
                if (LutfiApp.getApplication().getCountryAndCity() != null &&
                        (LutfiApp.getApplication().getCountryAndCity().getCity() == null
                                || LutfiApp.getApplication().getCountryAndCity().getCity().getName() == null)
                ) {
                    CountryCity countryCity = LutfiApp.getApplication().getCountryAndCity();
                    countryCity.setCountry(country);
                    // With a known last location the nearest city is chosen; otherwise the
                    // country's first city is used.
                    if (GeoLocationManger.Companion.getInstance().getLastLocation() != null) {
                        countryCity.setCityBasedNearest(country.getCity(), GeoLocationManger.Companion.getInstance().getLastLocation());
                    } else if (country.getCity() != null && !country.getCity().isEmpty()) {
                        // Only a country that lists at least one city gets its first city.
                        countryCity.setCity(country.getCity().get(0));
                    }
                    Gson gson = new Gson();
                    // Persists the updated pair as JSON under "country" so a later launch restores
                    // it.
                    SharedData.getPrefsHelper().savePref("country", gson.toJson(countryCity));
                }
            }

            @Override
            public void onListCountries(List<Country> countries) {
                // Prefers the saved country when the list contains it, matched by equals. An empty
                // list makes get(0) throw; the exception is caught, printed, and no default is
                // set.
                try {
                    if (LutfiApp.getApplication().getCountryAndCity() != null && countries.contains(LutfiApp.getApplication().getCountryAndCity().getCountry())) {
                        layPhone.setDefaultCountry(countries.get(countries.indexOf(LutfiApp.getApplication().getCountryAndCity().getCountry())));
                    } else {
                        layPhone.setDefaultCountry(countries.get(0));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        layPhone2.setClickable(true);

        // Same as the first listener, but it also stores the updated pair in this.countryCity, so
        // signup() can use its city.
        layPhone2.setCountryPickerListener(new CountryPicker.CountryPickerListener() {
            @Override
            public void onCountryPick(Country country) {
                SignupActivity.this.country = country;
                getsmsProvider();
                if (LutfiApp.getApplication().getCountryAndCity() != null &&
                        (LutfiApp.getApplication().getCountryAndCity().getCity() == null
                                || LutfiApp.getApplication().getCountryAndCity().getCity().getName() == null)) {
                    CountryCity countryCity = LutfiApp.getApplication().getCountryAndCity();
                    countryCity.setCountry(country);
                    if (GeoLocationManger.Companion.getInstance().getLastLocation() != null) {
                        countryCity.setCityBasedNearest(country.getCity(), GeoLocationManger.Companion.getInstance().getLastLocation());
                    } else if (country.getCity() != null && !country.getCity().isEmpty()) {
                        countryCity.setCity(country.getCity().get(0));
                    }
                    SignupActivity.this.countryCity = countryCity;
                    Gson gson = new Gson();
                    SharedData.getPrefsHelper().savePref("country", gson.toJson(countryCity));
                }
            }

            @Override
            public void onListCountries(List<Country> countries) {
                try {
                    if (LutfiApp.getApplication().getCountryAndCity() != null && countries.contains(LutfiApp.getApplication().getCountryAndCity().getCountry())) {
                        layPhone2.setDefaultCountry(countries.get(countries.indexOf(LutfiApp.getApplication().getCountryAndCity().getCountry())));
                    } else {
                        layPhone2.setDefaultCountry(countries.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the country from the first picker, falling back to the app-wide one. If both are null
     * the field keeps its previous value; if it is still null, getId throws and the outer catch
     * prints it.
     */
    private void getsmsProvider() {
        try {
            if (layPhone.getSelectedCountry() != null) {
                country = layPhone.getSelectedCountry();
            } else {
                if (LutfiApp.getApplication().getCountryAndCity() != null)
                    country = LutfiApp.getApplication().getCountryAndCity().getCountry();
            }
            // Disposes any lookup still running, so a slower earlier response cannot overwrite the
            // list for the newly picked country.
            Utils.disposeObserver(getSmsProviderWithCountryIdDisposable);
            HttpRequestUtils.backendCachedService.getSmsProviderWithCountryId(country.getId(), Utils.getLang())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<SmsProviderResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            getSmsProviderWithCountryIdDisposable = d;
                        }

                        @Override
                        public void onNext(Response<SmsProviderResponse> smsProviderResponse) {
                            try {
                                // The list is replaced only when the HTTP call succeeds and the
                                // body's status is true. Otherwise, and on onError, the previous
                                // providers stay in use.
                                if (smsProviderResponse.isSuccessful() && smsProviderResponse.body().isStatus()) {
                                    smsProviders = smsProviderResponse.body().getProviders();
                                }

                            } catch (Exception e) {
                                Utils.log("#SignupActivity getsmsProvider: country/getSmsProviderWithCountryId/{id}" + e.getMessage());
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Disposes any running countdown first, so two subscriptions never decrement timerCount
     * together.
     */
    private void runTimer() {
        Utils.disposeObserver(counterTimerDisposable);
        timer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        counterTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Starting from 30, ticks show 29 down to 1. The thirtieth tick reaches 0,
                        // hides the timer, shows Resend and disposes the subscription. A count
                        // already at 0 goes to -1 on the first tick and shows Resend at once.
                        --timerCount;
                        if (timerCount <= 0) {
                            tvTimer.setVisibility(View.GONE);
                            btnResend.setVisibility(View.VISIBLE);
                            Utils.disposeObserver(counterTimerDisposable);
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

    /**
     * Requires a saved user, since the request authenticates with the app's API token. Buttons are
     * disabled until a response or error arrives.
     */
    private void resendSms(int providerId) {
        if (LutfiApp.getApplication().getUser_2() == null)
            return;
        progressBar.setVisibility(View.VISIBLE);
        String token = LutfiApp.getApplication().getApiToken();
        disapleEnableTouch(false);
        Utils.disposeObserver(resendSmsDisposable);
        HttpRequestUtils.backendUncachedService.resendSms(token, providerId, "mobile", Utils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resendSmsDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        progressBar.setVisibility(View.GONE);
                        disapleEnableTouch(true);
                        try {
                            // The body is plain JSON read for a "status" flag. An unsuccessful
                            // response has a null body, so this line throws and the error is only
                            // logged.
                            JSONObject jsonObject = new JSONObject(responseBodyResponse.body().string());
                            if (responseBodyResponse.isSuccessful() && jsonObject.getBoolean("status")) {
                                // The countdown restarts only on a confirmed send. Otherwise
                                // Resend stays available.
                                runTimer();
                            }
                        } catch (Exception e) {
                            Utils.log("#SignupActivity resendSms: passenger/resend/{id}" + e.getMessage());
                        }
                        Utils.disposeObserver(resendSmsDisposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        disapleEnableTouch(true);
                    }

                    @Override
                    public void onComplete() {
                        disapleEnableTouch(true);
                    }
                });
    }

    /**
     * Uses the saved user's token and sends the picker's number with spaces removed, plus the
     * picker's country code as a separate field.
     */
    private void changeNumber() {
        layPhone2.clearFocus();
        passenger = LutfiApp.getApplication().getUser_2();
        if (passenger != null) {
            progressBar.setVisibility(View.VISIBLE);
            // The header value is built as " Bearer " plus the token, leading space included, and
            // sent exactly as built.
            String token = " Bearer " + passenger.getToken();
            String newPhone = layPhone2.getPhone();
            disapleEnableTouch(false);
            Utils.disposeObserver(changeNumberDisposable);
            HttpRequestUtils.backendUncachedService.changeNumber(token, newPhone.replace(" ",""), layPhone2.getSelectedCountryCode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<UserResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            changeNumberDisposable = d;
                        }

                        @Override
                        public void onNext(retrofit2.Response<UserResponse> response) {
                            progressBar.setVisibility(View.GONE);
                            disapleEnableTouch(true);
                            try {
                                // On success the returned user replaces the saved one and becomes
                                // the passenger, so "verify" shows the new number. A false status
                                // leaves the editor open with no message.
                                if (response.body() != null && response.body().getStatus()) {
                                    LutfiApp.getApplication().saveUser(response.body().getData());
                                    passenger = response.body().getData();
                                    updateUi("verify");
                                    Utils.disposeObserver(changeNumberDisposable);
                                }
                            } catch (Exception e) {
                                Utils.log("#SignupActivity change_number: passenger/change_number" + e.getMessage());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            disapleEnableTouch(true);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete() {
                            disapleEnableTouch(true);
                        }
                    });
        }
    }

    /**
     * beginDelayedTransition is called before any view or constraint change, so everything changed
     * below is animated on the next layout pass. The status is stored for back().
     */
    private void updateUi(String status) {
        TransitionManager.beginDelayedTransition(laySignup, transition);
        this.status = status;
        Utils.hideVirtualKeyBoard(SignupActivity.this);
        if (status.equalsIgnoreCase("register")) {
            intPhoneUI();
            layPhone.requestFocus();
            // Clears errors on the previous validation set before the form is shown again.
            UiUtil.removeError(views, false);
            if (passenger != null) {
                etFName.setText(passenger.getFirst_name());
                etLName.setText(passenger.getLast_name());
                etMail.setText(passenger.getEmail());
                if (passenger.getMobile() != null)
                    layPhone.etPhone.setText(passenger.getMobile().replaceFirst(Pattern.quote(layPhone.getSelectedCountryCode()), ""));
                if (passenger.getGender() != null && !passenger.getGender().isEmpty()) {
                    // Case-insensitive: "female" or "FEMALE" selects position 1, and any other
                    // non-empty value selects 0.
                    int genderPosition = passenger.getGender().equalsIgnoreCase("FeMale") ? IsFeMale : IsMale;
                    spGender.setSelection(genderPosition, true);
                }
                if (passenger.getImage() != null && !passenger.getImage().isEmpty()) {
                    try {
                        // Downloads the social profile photo into a new Pictures file and turns it
                        // into the upload part, so it is sent even if the user picks no picture.
                        // Download errors are ignored.
                        Utils.downloadFileFromUrl(passenger.getImage(), createImageFile())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DisposableObserver<File>() {
                                    @Override
                                    public void onNext(File file) {
                                        imageMultipart(FileUtils.getUri(file));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Stops any verify countdown that was still running when the user went back to the
            // form.
            Utils.disposeObserver(counterTimerDisposable);
            constraintSetFields.applyTo(laySignup);
            imgLogo.setVisibility(View.GONE);
            imgLogo.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase("select_register")) {
            // Resets to a fresh sign-up: the passenger, bitmap, upload part and picture URL are
            // dropped, and the placeholder avatar returns.
            views = new View[]{
                    etFName, etLName,
                    layPhone.etPhone,
                    etPassword, etRepassword};
            UiUtil.removeError(views, true);
            this.passenger = null;
            etLName.setImeOptions(EditorInfo.IME_ACTION_DONE);
            imgLogo.setVisibility(View.VISIBLE);
            imgBitmap = null;
            imagePart = null;
            imgProfileUrl = "";
            imgProfile.setImageResource(R.drawable.ic_user_blue_bg);
            constraintSetButtons.applyTo(laySignup);
            Utils.disposeObserver(counterTimerDisposable);
        } else if (status.equalsIgnoreCase("verify")) {
            imgLogo.setVisibility(View.VISIBLE);
            imgLogo.setImageResource(R.drawable.ic_code);
            tvPhone.setText("+" + passenger.getMobile().replace(" ",""));
            etVerificationCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
            constraintSetCode.applyTo(laySignup);
            // Starts the countdown from the current timerCount. Only the resend handler sets it
            // again.
            runTimer();
        } else if (status.equalsIgnoreCase("change_number")) {
            intPhoneUI();
            imgLogo.setVisibility(View.VISIBLE);
            imgLogo.setImageResource(R.drawable.ic_logo);
            Utils.disposeObserver(counterTimerDisposable);
            layPhone2.etPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Rebuilds the editable number from the verify label. With "+201234" and phone code
            // "20", replaceFirst gives "+1234" and removing "+" gives "1234".
            String phone = tvPhone.getText().toString();
            phone = phone.replaceFirst(Pattern.quote(country.getPhone_code()), "").replace("+","");
            layPhone2.etPhone.setText(phone);
            constraintChangeMum.applyTo(laySignup);
        }
    }

    /**
     * Requires a non-empty code after trimming, but sends the untrimmed text. The mobile is sent
     * without spaces, and its country code separately.
     */
    private void active() {
        Utils.hideVirtualKeyBoard(SignupActivity.this);

        if (etVerificationCode.getText().toString().trim().isEmpty()) {
            etVerificationCode.setError(getString(R.string.required_field));
            return;
        }
        disapleEnableTouch(false);
        progressBar.setVisibility(View.VISIBLE);
        Utils.disposeObserver(activeDisposable);
        HttpRequestUtils.backendUncachedService.activationCode(LutfiApp.getApplication().getApiToken(),
                etVerificationCode.getText().toString(),
                passenger.getMobile().replace(" ",""),
                passenger.getCountry_mobile_code(), Utils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<UserResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        activeDisposable = d;
                    }

                    @Override
                    public void onNext(retrofit2.Response<UserResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        disapleEnableTouch(true);
                        try {
                            if (response.isSuccessful()) {
                                // Only a true status with user data saves the user and opens
                                // MainActivity. finish() removes sign-up from the back stack. Any
                                // other response leaves the screen unchanged.
                                if (response.body().getStatus() && response.body().getData() != null) {
                                    LutfiApp.getApplication().saveUser(response.body().getData());
                                    Utils.disposeObserver(activeDisposable);
                                    startActivity(new Intent(SignupActivity.this, MainActivity.class));
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            Utils.log("#SignupActivity active: passenger/active" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disapleEnableTouch(true);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        disapleEnableTouch(true);
                    }
                });
    }

    /**
     * Back from the number editor returns to "verify", and back from the form returns to the
     * choice screen. From the choice or verify screen, LoginActivity opens and this activity
     * finishes.
     */
    private void back() {
        Utils.hideVirtualKeyBoard(SignupActivity.this);
        if (status.equalsIgnoreCase("change_number")) {
            updateUi("verify");
        } else if (status.equalsIgnoreCase("register")) {
            updateUi("select_register");
        } else {
            startActivity(new Intent(SignupActivity.this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Signing out first keeps the sign-in intent from reusing the last account. The result returns
     * through onActivityResult with RC_SIGN_IN.
     */
    private void loginGoogle() {
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void loginFacebook() {
        // Registers the callback on every click. The profile picture URL is read first, so it is
        // ready when the Graph response fills the passenger.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                passenger = new Passenger();
                try {
                    // If no current profile is available yet, this throws, the catch below logs
                    // it, and the form is not opened.
                    Uri profilePicReq = Profile.getCurrentProfile().getProfilePictureUri(300, 300);
                    imgProfileUrl = profilePicReq.toString();
                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            (object, response) -> {
                                // Only id, name and email are requested, so birthday and gender
                                // are normally absent and become empty strings. The token and user
                                // id are stored as social data for registerSocial.
                                if (object != null) {
                                    try {
                                        passenger.setName(object.getString("name"));
                                        passenger.setEmail(object.has("email") ? object.getString("email") : "");
                                        passenger.setBirth_date(object.has("birthday") ? object.getString("birthday") : "");
                                        passenger.setSocialData("facebook", loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId());
                                        passenger.setGender(object.has("gender") ? object.getString("gender") : "");
                                        passenger.setImage(imgProfileUrl);
                                        updateUi("register");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                } catch (Exception ee) {
                    Log.e("FACEBOOK ERROR : ", ee.getMessage() != null ? ee.getMessage() : "");
                }

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                AccessToken.setCurrentAccessToken(null);
            }
        });

        // Logging out first forces a fresh login and a new access token, instead of reusing a
        // cached session.
        LoginManager.getInstance().logOut();

        List<String> permissionNeeds = Arrays.asList("public_profile", "email");
        LoginManager.getInstance()
                .logInWithReadPermissions(SignupActivity.this,
                        permissionNeeds);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image results are handled only on RESULT_OK. A cancelled camera or gallery pick changes
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PICTURE) {
                Compressor compressor = new Compressor(this);
                // The captured file is compressed off the main thread and then opened in the
                // cropper. The cropped result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                compressor.compressToFileAsFlowable(FileUtils.getFile(this, Uri.fromFile(photoFile)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> CropImage.activity(Uri.fromFile(file))
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(SignupActivity.this), throwable -> {
                            throwable.printStackTrace();
                            Utils.displayError(throwable.getLocalizedMessage(), false);
                        });
            } else if (requestCode == TAKE_GALLERY) {
                // The content URI is resolved to a local file. When that fails, an error is shown
                // and nothing is compressed.
                File file = FileUtils.getFile(this, data.getData());
                if (file == null) {
                    Utils.displayError(getString(R.string.this_file_not_supported), false);
                    return;
                }
                Compressor compressor = new Compressor(this);
                compressor.compressToFileAsFlowable(file)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file1 -> {
                            CropImage.activity(Uri.fromFile(file1))
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .start(SignupActivity.this);
                        }, throwable -> {
                            throwable.printStackTrace();
                            Utils.displayError(throwable.getLocalizedMessage(), false);
                        });
            } else if (requestCode == 30 & data != null) {
                Bundle extras = data.getExtras();
                try {
                    imgBitmap = (Bitmap) extras.getParcelable("data");
                    imgProfile.setImageBitmap(imgBitmap);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try {
                        // The cropped URI feeds three things: the bitmap field, the upload part
                        // and the preview.
                        imgBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                        imageMultipart(resultUri);
                        imgProfile.setImageURI(resultUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Forwarded on every result, whatever the code, so the Twitter and Facebook clients
        // receive their own login results.
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Checked outside the RESULT_OK branch, so a cancelled Google sign-in still reaches
        // handleGoogleSignInResult, where getResult throws ApiException.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }


    }

    private void imageMultipart(Uri resultUri) {
        File file = FileUtils.getFile(SignupActivity.this, resultUri);
        RequestBody filePart = RequestBody.create(
                MediaType.parse("image/*"), file);
        imagePart = MultipartBody.Part.createFormData("image", file.getName(), filePart);
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, so the passenger
            // is built only for a real account.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                passenger = new Passenger();
                this.passenger.setName(account.getDisplayName());
                this.passenger.setEmail(account.getEmail());
                // The ID token is sent as the social token, which the token request in onCreate
                // makes available.
                this.passenger.setSocialData("google", account.getIdToken(), account.getId());
                this.passenger.setImage(account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");
                progressBar.setVisibility(View.GONE);
                updateUi("register");
            }

        } catch (ApiException e) {
            Utils.logToMe("Google signInResult:failed code=", e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The session gives the user name, token and user id. A second call fetches the account
     * details, and only its success opens the form, so a failure there leaves the choice screen
     * showing.
     */
    private void LoginByTwitter() {
        twitterAuthClient.authorize(SignupActivity.this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                final TwitterAuthToken authToken = session.getAuthToken();
                passenger = new Passenger();
                passenger.setName(session.getUserName());
                passenger.setSocialData("twitter", authToken.token, String.valueOf(session.getUserId()));
                AccountService accountService = TwitterCore.getInstance().getApiClient().getAccountService();
                Call<User> call = accountService.verifyCredentials(true, true, true);
                call.enqueue(new Callback<User>() {
                    @Override
                    public void success(Result<User> result) {
                        // A missing email becomes an empty string. The banner URL goes into
                        // imgProfileUrl, not into the passenger's image.
                        imgProfileUrl = result.data.profileBannerUrl != null ? result.data.profileBannerUrl : "";
                        passenger.setEmail(result.data.email != null ? result.data.email : "");
                        updateUi("register");
                    }

                    @Override
                    public void failure(TwitterException exception) {

                    }
                });

            }

            @Override
            public void failure(TwitterException exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Checks run in this order: phone, required fields, terms, then password match. The first
     * failure shows its error and returns.
     */
    private void signup() {
        Utils.hideVirtualKeyBoard(SignupActivity.this);
        layPhone.clearFocus();
        if (!layPhone.isValidPhone()) {
            layPhone.etPhone.setError(getString(R.string.phone_num_error));
            disapleEnableTouch(true);
            return;
        }

        views = new View[]{etFName, etLName, etPassword, etRepassword};
        if (!UiUtil.Validate(SignupActivity.this, views)) {
            disapleEnableTouch(true);
            return;
        }

        if (!chTermsCond.isChecked()) {
            Utils.displayError(getString(R.string.you_must_accept_terms_and_conditions), false);
            disapleEnableTouch(true);
            return;
        }

        // The mismatch error goes on the first password's layout. Its focus listener clears it
        // again when the field is focused.
        if (!etPassword.getText().toString().equals(etRepassword.getText().toString())) {
            ((TextInputLayout) etPassword.getParent().getParent()).setErrorEnabled(true);
            ((TextInputLayout) etPassword.getParent().getParent()).setError(getString(R.string.password_didnt_match));
            ((TextInputLayout) etPassword.getParent().getParent()).setErrorIconDrawable(null);
            disapleEnableTouch(true);
            return;
        }
        // Both ids stay empty when no country is known, which leads to the "didn't detect country"
        // error below.
        String cityId = "", countryId = "";

        if (country != null) {
            countryId = String.valueOf(country.getId());
            // use the saved city only when it is set and belongs to the selected country, otherwise the country's first city
            if (!(countryCity != null && countryCity.getCity() != null && this.country.getId() == (countryCity.getCountry().getId()))) {
                if (!(country.getCity() != null && country.getCity().size() > 0)) {
                    Utils.displayError(getString(R.string.wdidnt_open_any_cities_in_thisCountry), false);
                    disapleEnableTouch(true);
                    return;
                }
                cityId = String.valueOf(country.getCity().get(0).getId());

            } else {
                cityId = String.valueOf(countryCity.getCity().getId());
            }
        }

        if (!countryId.isEmpty() && !cityId.isEmpty()) {

            if (passenger == null) {
                passenger = new Passenger();
            }
            RequestBody firstName = RequestBody.create(MultipartBody.FORM, etFName.getText().toString());
            RequestBody lastName = RequestBody.create(MultipartBody.FORM, etLName.getText().toString());
            RequestBody email = RequestBody.create(MultipartBody.FORM, etMail.getText().toString());
            RequestBody password = RequestBody.create(MultipartBody.FORM, etPassword.getText().toString());
            RequestBody mobile = RequestBody.create(MultipartBody.FORM, layPhone.getPhone().replace(" ",""));
            RequestBody countryIdM = RequestBody.create(MultipartBody.FORM, countryId);
            RequestBody city_id = RequestBody.create(MultipartBody.FORM, cityId);
            // The gender field is the spinner position as text, for example "1" for the second
            // entry.
            RequestBody gender = RequestBody.create(MultipartBody.FORM, String.valueOf(spGender.getSelectedItemPosition()));
            RequestBody lang = RequestBody.create(MultipartBody.FORM, Utils.getLang());
            // Device details are sent as one JSON field: manufacturer, model, platform, OS
            // release, device UUID and a hard-coded app version string.
            RequestBody deviceInfo = RequestBody.create(MultipartBody.FORM, gson.toJson(new DeviceInfo(Build.MANUFACTURER, Build.MODEL,
                    "android", Build.VERSION.RELEASE, Device.INSTANCE.getUUID(), "2.7.6")));
            RequestBody refCode = RequestBody.create(MultipartBody.FORM, etReferralCode.getText().toString());
            RequestBody country_mobile_code = RequestBody.create(MultipartBody.FORM, layPhone.getSelectedCountryCode());
            Utils.disposeObserver(signupDisposable);
            progressBar.setVisibility(View.VISIBLE);
            disapleEnableTouch(false);
            // An empty social token selects the plain endpoint; otherwise the social id, token and
            // type are added. The passenger was created just above if it was null.
            if (this.passenger != null && this.passenger.getSocialToken().isEmpty()) {
                signupCall = HttpRequestUtils.backendUncachedService.register(imagePart, firstName, lastName, email, password, mobile, countryIdM,
                        country_mobile_code, city_id, gender, lang, deviceInfo, refCode);
            } else {

                RequestBody socialId = RequestBody.create(MultipartBody.FORM, passenger.getSocialId());
                RequestBody socialToken = RequestBody.create(MultipartBody.FORM, passenger.getSocialToken());
                RequestBody socialType = RequestBody.create(MultipartBody.FORM, passenger.getSocialType());

                signupCall = HttpRequestUtils.backendUncachedService.registerSocial(imagePart, socialId, socialToken, socialType, firstName, lastName, email, password, mobile, countryIdM,
                        country_mobile_code, city_id, gender, lang, deviceInfo, refCode);
            }
            signupCall.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<UserResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            signupDisposable = d;
                        }

                        @Override
                        public void onNext(retrofit2.Response<UserResponse> response) {
                            progressBar.setVisibility(View.GONE);
                            disapleEnableTouch(true);
                            try {
                                // On success the saved user is replaced, the push token is
                                // refreshed, and the passenger is re-read from the app so "verify"
                                // shows the server's mobile.
                                if (response.body() != null && response.body().getStatus()) {
                                    LutfiApp.getApplication().saveUser(response.body().getData());
                                    FirebaseMessagingService.updateYourTokenPlease();
                                    passenger = LutfiApp.getApplication().getUser_2();
                                    updateUi("verify");
                                    Utils.disposeObserver(signupDisposable);
                                }
                            } catch (Exception e) {
                                Utils.log("#SignupActivity Signup: passenger/register" + e.getMessage());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            disapleEnableTouch(true);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete() {
                            disapleEnableTouch(true);
                        }
                    });
        } else {
            Utils.displayError(getString(R.string.we_didnt_detect_u_country), false);
            disapleEnableTouch(true);
        }
    }


    /**
     * Only these three buttons are toggled. Their click streams run through the click listener, so
     * a non-clickable button emits nothing while a request is in flight.
     */
    private void disapleEnableTouch(boolean enableTouch) {
        btnSaveContinue.setClickable(enableTouch);
        btnDone.setClickable(enableTouch);
        btnSignup.setClickable(enableTouch);
    }

    /**
     * Disposes the pending activation and sign-up calls and the countdown, so their callbacks do
     * not touch views after destruction. It then clears the static instance.
     */
    @Override
    protected void onDestroy() {

        if (activeDisposable != null && !activeDisposable.isDisposed())
            activeDisposable.dispose();

        if (signupDisposable != null && !signupDisposable.isDisposed()) {
            signupDisposable.dispose();
        }

        Utils.hideCurrentNetworkError(SignupActivity.this);
        Utils.disposeObserver(counterTimerDisposable);
        imgProfileUrl = "";
        imgBitmap = null;
        passenger = null;
        instance= null;
        super.onDestroy();
    }

    /**
     * Returns null before onCreate and after onDestroy.
     */
    public static SignupActivity getInstance() {
        return instance;
    }

    public void setInstance(SignupActivity instance) {
        SignupActivity.instance = instance;
    }
}
