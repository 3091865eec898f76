package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.activity.SignupActivity;
import com.norsanex.lutfipassenger.model.Passenger;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J06: sign-up by phone number with SMS verification. */
public class SignupTest extends AppTest {

    @Test
    public void theTappableNumberChangesItInItsOwnCountryAndResendUsesTheNextProvider() throws Exception {
        String local = freshLocalPhone();
        Passenger passenger = signUpInactive(local);
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, new Intent(app(), SignupActivity.class)
                .putExtra("passenger", passenger).putExtra("status", "verify")).setup().get();
        signup.findViewById(R.id.btnResend).performClick();
        waitUntil(() -> backend.lastSmsProvider(CODE + local) == 2);

        signup.findViewById(R.id.tvPhone).performClick();
        CountryPicker second = signup.findViewById(R.id.lay_phone2);
        waitUntil(() -> second.getSelectedCountry() != null);
        assertEquals(local, second.etPhone.getText().toString());
        second.setDefaultCountry(CountryPicker.countryList.stream().filter(c -> c.getCode().equals("sa")).findFirst().get());
        String saudi = "5" + freshLocalPhone().substring(2);
        second.etPhone.setText(saudi);
        signup.findViewById(R.id.btnSaveContinue).performClick();
        waitUntil(() -> app().getUser_2().getMobile().equals("966" + saudi));
        assertEquals("966", app().getUser_2().getCountry_mobile_code());
        assertEquals("+966" + saudi, ((TextView) signup.findViewById(R.id.tvPhone)).getText().toString());
    }

    @Test
    public void signupRegistersAndTheSmsCodeActivatesTheAccountAfterAWrongOne() throws Exception {
        // The located country as Splash saves it; the pickers load their country list afresh.
        SharedData.getPrefsHelper().savePref("country", new Gson().toJson(HttpRequestUtils.backendUncachedService
                .getCountryAndCity(30.0444, 31.2357, "en").blockingFirst().body().getData()));
        CountryPicker.countryList.clear();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        signup.findViewById(R.id.btnSignupNumber).performClick();
        CountryPicker phone = signup.findViewById(R.id.lay_phone);
        waitUntil(() -> phone.getSelectedCountry() != null);
        assertEquals("eg", phone.getSelectedCountry().getCode());

        String local = freshLocalPhone();
        ((EditText) signup.findViewById(R.id.etFName)).setText("Mona");
        ((EditText) signup.findViewById(R.id.etLName)).setText("Said");
        ((EditText) signup.findViewById(R.id.etMail)).setText("mona@example.com");
        ((EditText) signup.findViewById(R.id.etPassword)).setText(PASSWORD);
        ((EditText) signup.findViewById(R.id.etRePassword)).setText(PASSWORD);
        phone.etPhone.setText(local);
        ((CheckBox) signup.findViewById(R.id.chTermsCond)).setChecked(true);
        signup.findViewById(R.id.btnSignup).performClick();
        waitUntil(() -> app().getUser_2() != null);
        assertEquals("+" + CODE + local, ((TextView) signup.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals(0, app().getUser_2().getActive());

        EditText code = signup.findViewById(R.id.etVerificationCode);
        code.setText("00000");
        signup.findViewById(R.id.btnDone).performClick();
        waitUntil(() -> snackbarText(signup) != null);
        assertEquals("The activation code is wrong", snackbarText(signup));
        assertFalse(signup.isFinishing());

        Thread.sleep(600); // the done button takes one tap per 500 ms
        code.setText(backend.lastSmsCode(CODE + local));
        signup.findViewById(R.id.btnDone).performClick();
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(1, app().getUser_2().getActive());
    }
}
