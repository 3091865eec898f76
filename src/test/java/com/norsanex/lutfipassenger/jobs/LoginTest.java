/*
 * Tests LoginActivity under Robolectric: login() opens the screen, waits until the country picker
 * has a country and empties both started-activity queues, then submit fills phone and password and
 * taps login. The tests check a successful login, the error cases and the route of an inactive
 * account to verification, the Twitter, Facebook and Google buttons, and the language spinner
 * restarting the screen in French. Results are read from the next started intent, the saved user
 * and the snackbar, so each test relies on login() having left the queues empty.
 */
package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.LoginActivity;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.activity.SignupActivity;
import com.norsanex.lutfipassenger.utils.Utils;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

/** Login, social login and the language spinner, on the Login screen. */
public class LoginTest extends AppTest {

    private static LoginActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CountryPicker picker = login.findViewById(R.id.lay_phone);
        // The picker fills its country asynchronously, and the phone entered by submit is read
        // against it.
        waitUntil(() -> picker.getSelectedCountry() != null);
        // what the screen started on its own (the notification permission request)
        while (shadowOf(login).getNextStartedActivityForResult() != null) ;
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        // Both start queues are empty on return, so the intents the tests read later are only
        // those their own actions caused.
        return login;
    }

    /**
     * submit does not wait; callers poll for asynchronous results such as the snackbar.
     */
    private static void submit(LoginActivity login, String phone, String password) {
        ((CountryPicker) login.findViewById(R.id.lay_phone)).etPhone.setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void loginSavesTheUserAndOpensMain() {
        // The local number is entered without the country code; the saved user's mobile must equal
        // PHONE.
        submit(login(), "1001234567", PASSWORD);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(PHONE, app().getUser_2().getMobile());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsTheErrorAndStaysAndInactiveGoesToVerify() {
        // Starting signed out lets assertNull below show that a failed login saved no user.
        app().removeUser();
        LoginActivity login = login();
        submit(login, "1001234567", "wrong-password");
        waitUntil(() -> snackbarText(login) != null);
        assertEquals("The phone number or the password is wrong", snackbarText(login));
        assertNull(app().getUser_2());

        // An empty password fails locally with an error on the field, and an empty phone with the
        // "enter mobile" error; neither starts an activity.
        submit(login, "1001234567", "");
        assertNotNull(((EditText) login.findViewById(R.id.etPassword)).getError());
        submit(login, "", PASSWORD);
        assertEquals(login.getString(R.string.pls_enter_mob),
                ((CountryPicker) login.findViewById(R.id.lay_phone)).etPhone.getError().toString());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // A new inactive account is signed up, then the user is removed so the login below starts
        // signed out.
        String local = freshLocalPhone();
        signUpInactive(local);
        app().removeUser();
        submit(login, local, PASSWORD);
        // An inactive account is sent to SignupActivity with status "verify" instead of
        // MainActivity.
        Intent verify = nextIntent();
        assertEquals(SignupActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("verify", verify.getStringExtra("status"));
    }

    @Test
    public void socialButtonsReachTheirSdkAndAKnownGoogleAccountLogsIn() throws Exception {
        // Android starts the provider that initialises Facebook's SDK from the manifest; Robolectric doesn't.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.norsanex.lutfipassenger.FacebookInitProvider");
        app().removeUser();
        LoginActivity login = login();
        login.findViewById(R.id.btnTwitter).performClick();
        waitUntil(() -> snackbarText(login) != null);
        // Twitter sign-in is refused with a snackbar and the login screen stays open.
        assertEquals("Twitter sign-in is not available here", snackbarText(login));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.btnFacebook).performClick();
        // Facebook's activity is started for a result; a cancelled result must leave no user
        // saved.
        Intent facebook = nextForResult(login, FacebookActivity.class);
        shadowOf(login).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertNull(app().getUser_2());

        // A Google account that signed up before: the backend knows its id.
        String mobile = CODE + freshLocalPhone();
        // The social account is registered straight at the backend with id "g-" plus the mobile,
        // the same PASSWORD and a fresh phone.
        String token = HttpRequestUtils.backendUncachedService.registerSocial(null, part("g-" + mobile), part("id-token"),
                part("google"), part("Hala"), part("Adel"), part(""), part(PASSWORD), part(mobile),
                part("1"), part(CODE), part("1"), part("1"), part("en"), part(""), part(""))
                .blockingFirst().body().getData().getToken();
        // The account is activated with the SMS code the backend recorded for this mobile.
        HttpRequestUtils.backendUncachedService.activationCode(" Bearer " + token, backend.lastSmsCode(mobile), mobile, CODE, "en").blockingFirst();

        login.findViewById(R.id.btnGoogle).performClick();
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        // Google sign-in is started with request code 202; its intent is used again to deliver the
        // result.
        assertEquals(202, google.requestCode);
        // Cleared so the next intent read below is the launch that follows a successful sign-in.
        shadowOf(app()).clearNextStartedActivities();
        // The account's id matches the registered social id, which is how the backend recognises
        // it.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-" + mobile + "\",\"tokenId\":\"id-token\","
                + "\"displayName\":\"Hala Adel\",\"expirationTime\":4102444800,\"grantedScopes\":[],\"obfuscatedIdentifier\":\"x\"}");
        // The result carries a success status and the account under the extras the Google sign-in
        // result is read from.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS).putExtra("googleSignInAccount", account));
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(mobile, app().getUser_2().getMobile());
    }

    @Test
    public void languageSpinnerSwitchesTheLocaleAndRestartsLoginInIt() {
        // Switching language can change the default Locale, which other tests share, so it is
        // restored in finally.
        Locale before = Locale.getDefault();
        try {
            LoginActivity login = login();
            Spinner languages = login.findViewById(R.id.swLang);
            languages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // Position 2 is the entry the assertions below show to be French.
            languages.setSelection(2);
            Intent restart = nextIntent();
            assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
            // Only the two task flags are masked in; both must be set, and any others are ignored.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            assertEquals("fr", Utils.getLang());
            // Opening LoginActivity from the restart intent must show resources in the new
            // language.
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
            assertEquals("fr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }
}
