/*
 * Shows the signed-in passenger's profile and switches it between a read-only display mode and an
 * edit mode, with the save button's label (edit or done) recording which mode is active. updateUi
 * rebuilds the screen from the user stored in the app object. updateProfile either enters edit
 * mode or validates the names and sends a multipart update, then returns to display mode on
 * success. onResult handles results the host activity forwards: camera or gallery images are
 * compressed and cropped into the image part that the next update sends. The static updateImage
 * flag lets onResume skip resetting the screen while an image is being picked.
 */
package com.norsanex.lutfipassenger.controller.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.ChangeNumberActivity;
import com.norsanex.lutfipassenger.controller.activity.ForgetPassActivity;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.model.Country;
import com.norsanex.lutfipassenger.model.Passenger;
import com.norsanex.lutfipassenger.model.UserResponse;
import com.norsanex.lutfipassenger.utils.FileUtils;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.Ui.UiUtil;
import com.norsanex.lutfipassenger.utils.Utils;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class ProfileFragment extends BaseFragment {
    Gson gson = new Gson();
    private EditText etMail, etFName, etBirthDate, etLName;
    private Button btnSave, btnAddCallingNumber;
    private ImageButton btnEdit1, btnEdit2, btnEdit3, btnEdit4, btnEdit5, btnEdit7, btnAddImage;
    private Passenger user;
    /**
     * Edit icons shown in display mode; each one switches to edit mode, and all are hidden while
     * editing.
     */
    private ImageButton[] btnClicks;
    /**
     * Fields restyled together by updateUi. Edit mode briefly swaps in a two-field array and
     * restores all four at the end, so index i keeps matching drawables.
     */
    private View[] views;
    /**
     * Cropped image to upload. It stays null until a crop succeeds, and nothing here clears it
     * afterwards, so it goes out with each later update.
     */
    private MultipartBody.Part imagePart;
    private ImageView imgProfile;
    private View linePhone, progressBar;
    private String auth;
    private Country country;
    private CountryPicker layPhone;
    /**
     * Original backgrounds of the four fields, in views order, so display mode can put them back
     * after edit mode replaced them.
     */
    private List<Drawable> drawables;
    /**
     * constraintPassword is the inflated layout with etRePassword attached below etPassword;
     * constraintSetDisplay is the inflated layout as it stands.
     */
    private ConstraintSet constraintPassword = new ConstraintSet(), constraintSetDisplay = new ConstraintSet();
    private ConstraintLayout layProfile;
    private TextInputEditText etPassword;
    private Disposable updateProfileDisposable;
    private Observable<Response<UserResponse>> updateProfileCall;
    private String updateDimage = "";

    /**
     * While true, onResume leaves the screen as it is, so coming back from the image picker or
     * cropper keeps unsaved edits. uploadImage sets it in edit mode; display mode clears it.
     */
    public static boolean updateImage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The token is read once per view creation and is passed with every profile update.
        auth = LutfiApp.getApplication().getApiToken();
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        etFName = view.findViewById(R.id.etFName);
        etLName = view.findViewById(R.id.etLName);
        etMail = view.findViewById(R.id.etMail);
        etBirthDate = view.findViewById(R.id.etDate);
        etPassword = view.findViewById(R.id.etPassword);
        // Turning off long click keeps the selection and paste menu from opening on the password
        // field.
        etPassword.setLongClickable(false);
        btnSave = view.findViewById(R.id.btnSave);
        imgProfile = view.findViewById(R.id.imgProfile);
        btnAddImage = view.findViewById(R.id.btnAddImage);
        layPhone = view.findViewById(R.id.lay_phone);
        user = LutfiApp.getApplication().getUser_2();

        layProfile = view.findViewById(R.id.lay_profile);
        btnEdit1 = view.findViewById(R.id.btnEdit1);
        btnEdit2 = view.findViewById(R.id.btnEdit2);
        btnEdit3 = view.findViewById(R.id.btnEdit3);
        btnEdit4 = view.findViewById(R.id.btnEdit4);
        btnEdit5 = view.findViewById(R.id.btnEdit5);
        btnEdit7 = view.findViewById(R.id.btnEdit7);
        linePhone = view.findViewById(R.id.linePhone);
        progressBar = view.findViewById(R.id.progressBar);
        btnAddCallingNumber = view.findViewById(R.id.btnAddCallingNumber);

        btnClicks = new ImageButton[]{btnEdit1, btnEdit2, btnEdit3, btnEdit4, btnEdit5, btnEdit7};
        constraintPassword.clone(layProfile);
        constraintPassword.connect(R.id.etRePassword, ConstraintSet.TOP, R.id.etPassword, ConstraintSet.BOTTOM);
        constraintSetDisplay.clone(layProfile);

        user = LutfiApp.getApplication().getUser_2();
        // The phone country starts from the stored user and is replaced whenever the picker
        // reports a pick.
        country = user.getCountry();
        layPhone.setCountryPickerListener(new CountryPicker.CountryPickerListener() {
            @Override
            public void onCountryPick(Country country) {
                ProfileFragment.this.country = country;
            }

            @Override
            public void onListCountries(List<Country> countries) {
                // When the picker has loaded its list, it preselects the entry equal to the
                // current country, which relies on Country's equals for indexOf.
                layPhone.setDefaultCountry(countries.get(countries.indexOf(ProfileFragment.this.country)));

            }
        });

        views = new View[]{etFName, etLName, etMail, etBirthDate};
        // One button serves both purposes: updateProfile decides from its label whether to enter
        // edit mode or submit.
        RxView.clicks(btnSave).subscribe(unit -> updateProfile());

        // The backgrounds are captured only on the first view creation; later views of the same
        // fragment instance keep the list from before.
        if (drawables == null) {
            drawables = new ArrayList<>();
            for (View field : views)
                drawables.add((((EditText) field).getBackground()));
        }
        // A validation error on the date is cleared as soon as the field has any text.
        RxTextView.textChanges(etBirthDate).subscribe(charSequence -> {
            if (etBirthDate.getText().toString().length() > 0)
                etBirthDate.setError(null);
        });

        // The phone number is changed in ChangeNumberActivity under request code 232; its result
        // arrives through onResult, which redraws display mode. Display mode disables this field,
        // so the tap only works while editing.
        RxView.clicks(layPhone.etPhone)
                .subscribe(unit -> requireActivity()
                        .startActivityForResult(new Intent(getActivity(), ChangeNumberActivity.class), 232));

        // Starts the password flow with the current phone and email under code 123. Display mode
        // disables etPassword, so this fires only in edit mode.
        RxView.clicks(etPassword).subscribe(o -> {
            requireActivity().startActivityForResult(new Intent(getActivity(), ForgetPassActivity.class)
                    .putExtra("phone", layPhone.getPhone())
                    .putExtra("email", user.getEmail()), 123);
        });
        // throttleFirst drops taps within 500 ms of the last accepted one, so a double tap opens a
        // single date picker.
        RxView.clicks(etBirthDate).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> Utils.datePicker(getActivity(), etBirthDate, "date", true));
        // The screen always starts in display mode.
        updateUi(false);
        RxView.clicks(btnAddImage).subscribe(unit -> uploadImage());
        RxView.clicks(imgProfile).subscribe(unit -> uploadImage());
        addEditClickListner();

        // The dialog's result is ignored, because every observer callback is empty.
        btnAddCallingNumber.setOnClickListener(v -> Utils.callOnnumbersDialog(getActivity(), user)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean refresh) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
        return view;
    }

    /**
     * Acts only in edit mode, which is detected by the save label reading done. The flag is set
     * before attachImage so that onResume, on returning from the picker, does not reset the screen
     * and throw away unsaved edits.
     */
    private void uploadImage() {
        if (btnSave.getText().toString().equalsIgnoreCase(getString(R.string.done))) {
            updateImage = true;
            attachImage();
        }
    }

    /**
     * Every edit icon switches straight to edit mode; none focuses its own field.
     */
    private void addEditClickListner() {
        for (ImageButton button : btnClicks)
            RxView.clicks(button).subscribe(o -> updateUi(true));

    }

    @Override
    public void onResume() {
        // While an image is being picked, the edit-mode screen is kept as it is; otherwise each
        // resume reloads display mode from the stored user.
        if (!updateImage) {
            updateUi(false);
        }
        super.onResume();
    }

    /**
     * Passing false fills the fields from the stored user and locks them; passing true unlocks
     * them and applies the rounded outline backgrounds. An exception is logged, and the screen
     * stays as far as it had got.
     */
    private void updateUi(boolean edit) {
        try {
            user = LutfiApp.getApplication().getUser_2();
            // Animates the visibility and layout changes made below.
            TransitionManager.beginDelayedTransition(layProfile);
            if (!edit) {
                // Leaving edit mode ends the image-pick protection that onResume checks.
                updateImage = false;

                // For Arabic, the country code gets 120 px of start padding in display mode; edit
                // mode sets it back to zero.
                if (layPhone.itemCountryCode != null && Utils.getLang().equalsIgnoreCase("ar"))
                    layPhone.itemCountryCode.setPaddingRelative(120, 0, 0, 0);
                layPhone.setphone(country, user);
                layPhone.etPhone.setEnabled(false);
                layPhone.etPhone.setClickable(false);


                btnAddImage.setVisibility(View.GONE);
                etFName.setText(user.getFirst_name());
                etLName.setText(user.getLast_name());
                etMail.setText(user.getEmail());
                btnAddCallingNumber.setVisibility(View.GONE);
                // The birth date is only written when the user has one; otherwise the field keeps
                // whatever text it had. The input and output patterns are the same.
                if (user.getBirth_date() != null && !user.getBirth_date().isEmpty())
                    etBirthDate.setText(Utils.getFormatedDate(user.getBirth_date(), "yyyy-MM-dd", "yyyy-MM-dd"));

                linePhone.setVisibility(View.VISIBLE);

                etPassword.setHint("*****");
                etPassword.setEnabled(false);
                if (Utils.getLang().equalsIgnoreCase("ar"))
                    etPassword.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                else
                    etPassword.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                btnSave.setText(getString(R.string.edit));
                // The password field gets a copy of the first name field's original background.
                etPassword.setBackground(drawables.get(0).getConstantState().newDrawable());
                // drawables was filled in views order, so index i gives each field back its own
                // original background.
                for (int i = 0; i < views.length; i++) {
                    ((EditText) views[i]).setGravity(Gravity.CENTER_VERTICAL);
                    ((EditText) views[i]).setTextDirection(Utils.getLang().equalsIgnoreCase("ar") ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
                    layPhone.setBackgroundColor(Color.TRANSPARENT);
                    views[i].setBackground(drawables.get(i));
                    ((EditText) views[i]).setEnabled(false);
                    ((EditText) views[i]).setError(null);
                }

                for (ImageButton imageButton : btnClicks)
                    imageButton.setVisibility(View.VISIBLE);

                // Loads through the application context rather than the fragment; the placeholder
                // shows until the image arrives.
                Glide.with(LutfiApp.getApplication()).asBitmap().load(user.getImage())
                        .placeholder(R.drawable.ic_user_blue_bg).fitCenter().into(imgProfile);
            } else {
                // views holds only mail and date here so the loop gives them the plain rounded
                // outline. The name fields get their own shapes and bold type below, and views
                // goes back to all four so the index-based restore in display mode still lines up
                // with drawables.
                views = new View[]{etMail, etBirthDate};
                if (layPhone.itemCountryCode != null)
                    layPhone.itemCountryCode.setPaddingRelative(0, 0, 0, 0);

                btnAddImage.setVisibility(View.VISIBLE);
                btnAddCallingNumber.setVisibility(View.VISIBLE);
                linePhone.setVisibility(View.GONE);
                etPassword.setGravity(Gravity.CENTER);
                etPassword.setBackgroundResource(R.drawable.et_rounded_strock);
                etPassword.setGravity(Gravity.CENTER);
                etPassword.setEnabled(true);
                btnSave.setText(getString(R.string.done));
                Glide.with(LutfiApp.getApplication()).asBitmap().load(user.getImage()).placeholder(R.drawable.ic_user_blue_bg)
                        .fitCenter().into(imgProfile);
                for (View view : views) {
                    view.setBackgroundResource(R.drawable.et_rounded_strock);
                    ((EditText) view).setGravity(Gravity.CENTER);
                    layPhone.setBackgroundResource(R.drawable.et_rounded_strock);
                    ((EditText) view).setEnabled(true);
                }
                for (ImageButton imageButton : btnClicks)
                    imageButton.setVisibility(View.GONE);
                layPhone.etPhone.setEnabled(true);
                layPhone.etPhone.setClickable(true);
                // The phone field is clickable but not focusable, so a tap opens
                // ChangeNumberActivity instead of bringing up the keyboard.
                layPhone.etPhone.setFocusable(false);

                etFName.setEnabled(true);
                etLName.setEnabled(true);
                etFName.setGravity(Gravity.CENTER);
                etLName.setGravity(Gravity.CENTER);
                etFName.setTypeface(Typeface.DEFAULT_BOLD);
                etLName.setTypeface(Typeface.DEFAULT_BOLD);

                etFName.setBackgroundResource(R.drawable.shape_field_first_name);
                etLName.setBackgroundResource(R.drawable.shape_field_last_name);
                views = new View[]{etFName, etLName, etMail, etBirthDate};

            }
        } catch (Exception e) {
            Utils.logToMe(e);
        }
    }

    /**
     * A press in display mode only switches to edit mode. In edit mode it validates the names,
     * sends every field plus any image part, and redraws display mode only after a successful
     * response that carries data.
     */
    private void updateProfile() {
        Utils.hideVirtualKeyBoard(getActivity());
        if (btnSave.getText().toString().equalsIgnoreCase(getString(R.string.edit))) {
            updateUi(true);
            return;
        }

        View[] newViews = {etFName, etLName};
        // Only first and last name are validated; mail and birth date are sent as typed, even when
        // empty.
        if (!UiUtil.Validate(getActivity(), newViews))
            return;
        progressBar.setVisibility(View.VISIBLE);

        // Each value becomes a plain form part, so an empty field is sent as an empty string.
        RequestBody fName = RequestBody.create(MultipartBody.FORM, etFName.getText().toString());
        RequestBody lName = RequestBody.create(MultipartBody.FORM, etLName.getText().toString());
        RequestBody etMail1 = RequestBody.create(MultipartBody.FORM, etMail.getText().toString());
        RequestBody birthDate = RequestBody.create(MultipartBody.FORM, etBirthDate.getText().toString());
        RequestBody lan = RequestBody.create(MultipartBody.FORM, Utils.getLang());

        // Touch on the main activity stays off for the duration of the request; onNext, onError
        // and onDestroyView each turn it back on.
        if (MainActivity.getInstance() != null && !MainActivity.getInstance().isDestroyed())
            MainActivity.getInstance().disapleEnableTouch(false);
        // Disposing any earlier request first means only one update is in flight.
        Utils.disposeObserver(updateProfileDisposable);
        updateProfileCall = HttpRequestUtils.backendUncachedService.updateProfile(auth, user.getId(), imagePart, fName, lName, etMail1, birthDate, lan);
        // The request runs on the io scheduler and its callbacks on the main thread, because they
        // touch views.
        updateProfileCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<UserResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        updateProfileDisposable = d;
                    }

                    @Override
                    public void onNext(Response<UserResponse> userResponseResponse) {
                        progressBar.setVisibility(View.GONE);
                        if (MainActivity.getInstance() != null && !MainActivity.getInstance().isDestroyed())
                            MainActivity.getInstance().disapleEnableTouch(true);
                        try {
                            // Success needs both an HTTP success and a true status. A null body
                            // throws here, and the catch below logs it.
                            if (userResponseResponse.isSuccessful() && userResponseResponse.body().getStatus()) {
                                if (userResponseResponse.body().getData() != null) {
                                    // The user is saved before updateUi(false), because updateUi
                                    // reads the stored user again.
                                    LutfiApp.getApplication().saveUser(userResponseResponse.body().getData());
                                    getMainActivity().updateUserView();
                                    updateUi(false);
                                }
                            }
                        } catch (Exception e) {

                            Utils.log("#ProfileFragment updateProfile: passenger/update/{id}" + e.getMessage());

                        }
                        // The update yields a single response, so the subscription is released
                        // once it has been handled.
                        Utils.disposeObserver(updateProfileDisposable);

                    }

                    // A failed request shows no message; it only hides the progress bar and turns
                    // touch back on.
                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        if (MainActivity.getInstance() != null && !MainActivity.getInstance().isDestroyed())
                            MainActivity.getInstance().disapleEnableTouch(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void imageMultipart(Uri uri) {
        File imgFile = FileUtils.getFile(requireContext(), uri);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imgFile);
        imagePart = MultipartBody.Part.createFormData("image", imgFile.getName(), requestFile);
    }

    @Override
    public void onDestroyView() {
        // Turns touch back on in case the view goes away mid-request, and disposes the request so
        // its callbacks do not touch destroyed views.
        if (MainActivity.getInstance() != null && !MainActivity.getInstance().isDestroyed())
            MainActivity.getInstance().disapleEnableTouch(true);
        if (updateProfileDisposable != null && !updateProfileDisposable.isDisposed())
            updateProfileDisposable.dispose();
        super.onDestroyView();
    }

    /**
     * Must be called by the host activity with its results, because requests here are started on
     * the activity. Codes 10 and 20 compress an image and open the cropper, 30 shows a bitmap from
     * the extras, 203 takes the cropper's result, 123 confirms a password change, and 232 follows
     * a phone change.
     */
    public void onResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // Compresses photoFile off the main thread, then opens the cropper with guidelines;
            // the crop result comes back to the activity as code 203.
            new Compressor(getContext())
                    .compressToFileAsFlowable(FileUtils.getFile(getActivity(), Uri.fromFile(photoFile)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        CropImage.activity(Uri.fromFile(file))
                                .setGuidelines(CropImageView.Guidelines.ON).start(getActivity());
                    }, throwable -> {
                        throwable.printStackTrace();
                        Utils.displayError(throwable.getLocalizedMessage(), false);
                    });
        } else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            Uri image = data.getData();
            final File file = FileUtils.getFile(getContext(), image);
            // A null file means the picked uri could not be resolved to a file, so the user sees
            // the unsupported-file message.
            if (file == null) {
                Utils.displayError(getString(R.string.this_file_not_supported), false);
                return;
            }
            new Compressor(getContext())
                    .compressToFileAsFlowable(file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file1 -> {
                        CropImage.activity(Uri.fromFile(file1)).setGuidelines(CropImageView.Guidelines.ON).start(getActivity());
                    }, throwable -> {
                        throwable.printStackTrace();
                        Utils.displayError(throwable.getLocalizedMessage(), false);
                    });

        } else if (requestCode == 30 & data != null) {
            // Without extras the lookup throws a NullPointerException, which is caught and
            // printed.
            Bundle extras = data.getExtras();
            try {
                imgBitmap = extras.getParcelable("data");
                imgProfile.setImageBitmap(imgBitmap);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Only a successful crop replaces the image part and preview; a cancelled crop leaves
            // the earlier choice in place.
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                imageMultipart(resultUri);
                imgProfile.setImageURI(resultUri);

            }
        } else if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            Utils.displayError(getString(R.string.password_updated_successfully), true);
        } else if (requestCode == 232 && resultCode == Activity.RESULT_OK) {
            // Redraws display mode from the stored user to show the new number, which also leaves
            // edit mode and drops unsaved edits.
            updateUi(false);
        }
    }


}
