/*
 * Walks the sign-up screen under Robolectric: registering with a photo and a phone number,
 * rejecting unequal passwords and a wrong SMS code, activating with the real code, and changing
 * the number while verifying. The @Before step sets up what the splash screen leaves behind, a
 * GeoLocationManger built on a SplashActivity and the located country saved under the country
 * preference. The phone pickers read these to choose their starting country. The tests then ask
 * backend.lastSmsCode and lastSmsProvider what the app caused to be sent.
 */
package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.activity.SignupActivity;
import com.norsanex.lutfipassenger.controller.activity.SplashActivity;
import com.norsanex.lutfipassenger.model.Passenger;
import com.norsanex.lutfipassenger.utils.GeoLocationManger;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up by phone number with SMS verification. */
public class SignupTest extends AppTest {

    @Before
    public void locatedAsSplashLeavesIt() {
        // The app opens Signup after Splash, which has made the location manager the pickers read
        // and saved the located country and city.
        new GeoLocationManger(Robolectric.buildActivity(SplashActivity.class).get(), 200, 0);
        // The country and city found at these coordinates are saved as JSON under country; the
        // second test expects the picker to start on eg.
        SharedData.getPrefsHelper().savePref("country", new Gson().toJson(HttpRequestUtils.backendUncachedService
                .getCountryAndCity(30.0444, 31.2357, "en").blockingFirst().body().getData()));
    }

    @Test
    public void theTappableNumberChangesItInItsOwnCountryAndResendUsesTheNextProvider() throws Exception {
        String local = freshLocalPhone();
        // The passenger is registered but not yet active, and SignupActivity is opened with status
        // verify so it starts on the verification step.
        Passenger passenger = signUpInactive(local);
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, new Intent(app(), SignupActivity.class)
                .putExtra("passenger", passenger).putExtra("status", "verify")).setup().get();
        signup.findViewById(R.id.btnResend).performClick();
        // Resend must go through SMS provider 2 for the local number with CODE in front.
        waitUntil(() -> backend.lastSmsProvider(CODE + local) == 2);

        // Tapping the shown number opens a second picker filled with the current local number.
        signup.findViewById(R.id.tvPhone).performClick();
        CountryPicker second = signup.findViewById(R.id.lay_phone2);
        waitUntil(() -> second.getSelectedCountry() != null);
        assertEquals(local, second.etPhone.getText().toString());
        // Switches the picker to the country whose code is sa.
        second.setDefaultCountry(CountryPicker.countryList.stream().filter(c -> c.getCode().equals("sa")).findFirst().get());
        // Builds a fresh local number of 5 followed by the fresh number without its first two
        // characters.
        String saudi = "5" + freshLocalPhone().substring(2);
        second.etPhone.setText(saudi);
        signup.findViewById(R.id.btnSaveContinue).performClick();
        // The saved mobile is the dialling code 966 put before the local number; the shown number
        // adds a plus sign as well.
        waitUntil(() -> app().getUser_2().getMobile().equals("966" + saudi));
        assertEquals("966", app().getUser_2().getCountry_mobile_code());
        assertEquals("+966" + saudi, ((TextView) signup.findViewById(R.id.tvPhone)).getText().toString());
    }

    @Test
    public void signupWithAPhotoRegistersAndTheSmsCodeActivatesTheAccountAfterAWrongOne() throws Exception {
        CountryPicker.countryList.clear(); // the pickers load their country list afresh
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        signup.findViewById(R.id.btnSignupNumber).performClick();
        CountryPicker phone = signup.findViewById(R.id.lay_phone);
        waitUntil(() -> phone.getSelectedCountry() != null);
        // The picker starts on the country saved by the @Before step.
        assertEquals("eg", phone.getSelectedCountry().getCode());

        String local = freshLocalPhone();
        ((EditText) signup.findViewById(R.id.etFName)).setText("Mona");
        ((EditText) signup.findViewById(R.id.etLName)).setText("Said");
        ((EditText) signup.findViewById(R.id.etMail)).setText("mona@example.com");
        ((EditText) signup.findViewById(R.id.etPassword)).setText(PASSWORD);
        ((EditText) signup.findViewById(R.id.etRePassword)).setText(PASSWORD);
        phone.etPhone.setText(local);
        ((CheckBox) signup.findViewById(R.id.chTermsCond)).setChecked(true);
        // Photo: gallery, Compressor, then the cropper; its result goes with the register call.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signup.findViewById(R.id.imgProfile).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the photo-source list is clicked, with its view, position and id passed
        // together.
        options.performItemClick(options.getChildAt(1), 1, 1);
        pickAndCropPhoto(signup, shadowOf(signup).getNextStartedActivityForResult().intent)
                .pause().stop().destroy(); // as after the cropper closes, the app knows no top screen: errors are toasts
        // Drops the intents started by the photo flow, so nextIntent later sees the screen opened
        // after verification.
        shadowOf(app()).clearNextStartedActivities();
        EditText again = signup.findViewById(R.id.etRePassword);
        // Upper-casing the repeat makes the two passwords differ, so the error must appear on the
        // TextInputLayout two parents above the password field.
        again.setText(PASSWORD.toUpperCase());
        signup.findViewById(R.id.btnSignup).performClick();
        assertEquals(signup.getString(R.string.password_didnt_match),
                String.valueOf(((TextInputLayout) signup.findViewById(R.id.etPassword).getParent().getParent()).getError()));
        again.setText(PASSWORD);
        signup.findViewById(R.id.btnSignup).performClick();
        // With equal passwords the register call completes and the user is saved locally.
        waitUntil(() -> app().getUser_2() != null);
        assertTrue(app().getUser_2().getImage().contains("/files/"));
        assertEquals("+" + CODE + local, ((TextView) signup.findViewById(R.id.tvPhone)).getText().toString());
        // The account stays inactive until the SMS code is confirmed.
        assertEquals(0, app().getUser_2().getActive());

        EditText code = signup.findViewById(R.id.etVerificationCode);
        // A code the server rejects must give its error toast and leave the screen open.
        code.setText("00000");
        signup.findViewById(R.id.btnDone).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The activation code is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(signup.isFinishing());

        Thread.sleep(600); // the done button takes one tap per 500 ms
        // The code the backend recorded for this number activates the account and leads on to
        // MainActivity.
        code.setText(backend.lastSmsCode(CODE + local));
        signup.findViewById(R.id.btnDone).performClick();
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(1, app().getUser_2().getActive());
    }
}
