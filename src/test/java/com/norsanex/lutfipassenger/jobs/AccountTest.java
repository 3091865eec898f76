package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.ChangeNumberActivity;
import com.norsanex.lutfipassenger.controller.activity.ForgetPassActivity;
import com.norsanex.lutfipassenger.controller.activity.LoginActivity;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.activity.SplashActivity;
import com.norsanex.lutfipassenger.utils.TripService;
import com.norsanex.lutfipassenger.utils.Utils;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** Forgot password, change phone, logout and session expiry. */
public class AccountTest extends AppTest {

    /** A new, verified passenger signed in with the given local number. */
    private static void activeUser(String local) {
        // The inactive sign-up leaves an API token in the app. Activation sends the last SMS code
        // the backend issued for the full number (CODE + local). blockingFirst holds the test
        // thread until the response arrives, and the returned user is saved as the signed-in one.
        signUpInactive(local);
        app().saveUser(HttpRequestUtils.backendUncachedService.activationCode(app().getApiToken(),
                backend.lastSmsCode(CODE + local), CODE + local, CODE, "en").blockingFirst().body().getData());
    }

    private static CountryPicker picker(Activity activity) {
        CountryPicker picker = activity.findViewById(R.id.lay_phone);
        // The picker picks its country asynchronously. The test waits so that the typed local
        // number is read against a selected country code.
        waitUntil(() -> picker.getSelectedCountry() != null);
        return picker;
    }

    /**
     * This is a depth-first search over the view tree; it returns the first ListView found or null
     * when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        return null;
    }

    /** Skips what the activity started for other results and returns the one for this request code. */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, int requestCode) {
        // Queued results with other request codes are discarded one by one. The matching one is
        // only peeked, so it stays queued for the take below.
        waitUntil(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(activity).peekNextStartedActivityForResult()) != null && next.requestCode != requestCode)
                shadowOf(activity).getNextStartedActivityForResult();
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void drainStartedActivities() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    @Test
    public void forgotPasswordFromLoginGoesBackWithoutCrashAndResetsAndSignsIn() {
        String local = freshLocalPhone();
        activeUser(local);
        // Removing the user makes the login screen act signed out, so the forgot-password button
        // leads to the reset flow.
        app().removeUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnForgetPassword).performClick();
        ForgetPassActivity forgot = nextActivity(ForgetPassActivity.class);
        forgot.onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());

        // A fresh reset screen is built directly, since the first one was left by going back.
        forgot = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        picker(forgot).etPhone.setText(local);
        forgot.findViewById(R.id.btnForgetPassword).performClick();
        View timer = forgot.findViewById(R.id.tvTimer);
        // The countdown timer showing means the code request reached the backend, so the SMS code
        // is there to read.
        waitUntil(() -> timer.getVisibility() == View.VISIBLE);
        ((EditText) forgot.findViewById(R.id.etVerificationCode)).setText(backend.lastSmsCode(CODE + local));
        forgot.findViewById(R.id.btnDone).performClick();
        // The timer hiding marks the code as accepted, and only then are the new-password fields
        // used.
        waitUntil(() -> timer.getVisibility() == View.GONE);
        ((EditText) forgot.findViewById(R.id.etPassword)).setText("newpass1");
        ((EditText) forgot.findViewById(R.id.etRePassword)).setText("newpass1");
        forgot.findViewById(R.id.btnReset).performClick();
        android.content.Intent started = nextIntent();
        // A notification-permission request (no component) may be queued around it; it isn't the screen opened.
        while (started.getComponent() == null) started = nextIntent();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The signed-in user's mobile is the full number, country code plus local part.
        assertEquals(CODE + local, app().getUser_2().getMobile());
    }

    @Test
    public void changePhoneSendsACodeThroughEachProviderVerifiesAndReturnsTheNumber() throws Exception {
        activeUser(freshLocalPhone());
        ChangeNumberActivity change = Robolectric.buildActivity(ChangeNumberActivity.class).setup().get();
        String newLocal = freshLocalPhone(), number = CODE + newLocal;
        picker(change).etPhone.setText(newLocal);
        change.findViewById(R.id.btnDone).performClick();
        EditText code = change.findViewById(R.id.etVerificationCode);
        waitUntil(() -> code.getVisibility() == View.VISIBLE);
        // The stored user already carries the new number once the code is sent, before any
        // verification.
        assertEquals(number, app().getUser_2().getMobile());

        String first = backend.lastSmsCode(number);
        change.findViewById(R.id.btnResend).performClick();
        // The wait ends when either the code or the provider changes. This covers a resend that
        // reuses the same code through another provider.
        waitUntil(() -> !first.equals(backend.lastSmsCode(number)) || backend.lastSmsProvider(number) != 1);
        long firstProvider = backend.lastSmsProvider(number);
        Thread.sleep(600); // the resend button takes one tap per 500 ms
        String second = backend.lastSmsCode(number);
        change.findViewById(R.id.btnResend).performClick();
        waitUntil(() -> !second.equals(backend.lastSmsCode(number)) || backend.lastSmsProvider(number) != firstProvider);
        // Two resends in a row use different SMS providers.
        assertNotEquals(firstProvider, backend.lastSmsProvider(number));

        Thread.sleep(600); // the done button takes one tap per 500 ms
        code.setText(backend.lastSmsCode(number));
        change.findViewById(R.id.btnDone).performClick();
        waitUntil(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals(number, shadowOf(change).getResultIntent().getStringExtra("phone"));
        // After the code is verified the user is marked active (1), and the new number goes back
        // to the caller in the "phone" extra.
        assertEquals(1, app().getUser_2().getActive());
    }

    @Test
    public void profileOpensPasswordAndPhoneChangesAndTheirResultsReachIt() throws Exception {
        signIn();
        // Tapping the header's profile image is how the drawer opens the profile fragment, which
        // then gets a view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.imgProfileNav).performClick();
        waitUntil(() -> main.profileFragment.getView() != null);
        View profile = main.profileFragment.getView();
        // The edit button enables the fields; a disabled password field would ignore the tap
        // below.
        profile.findViewById(R.id.btnEdit1).performClick();
        View password = profile.findViewById(R.id.etPassword);
        waitUntil(password::isEnabled);

        password.performClick();
        // Request code 123 is the password change; the same intent is fed back as the result data.
        ShadowActivity.IntentForResult forgot = startedForResult(main, 123);
        assertEquals(ForgetPassActivity.class.getName(), forgot.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(forgot.intent, Activity.RESULT_OK, forgot.intent);
        waitUntil(() -> snackbarText(main) != null);
        assertEquals(main.getString(R.string.password_updated_successfully), snackbarText(main));

        ((CountryPicker) profile.findViewById(R.id.lay_phone)).etPhone.performClick();
        // Request code 232 is the phone change; after its OK result the profile leaves edit mode,
        // so the password field turns disabled again.
        ShadowActivity.IntentForResult change = startedForResult(main, 232);
        assertEquals(ChangeNumberActivity.class.getName(), change.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(change.intent, Activity.RESULT_OK, change.intent);
        waitUntil(() -> !password.isEnabled());
    }

    @Test
    public void logoutFromTheDrawerClearsTheSessionAndReturnsToTheStart() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts queued while MainActivity was being set up are cleared, so nextIntent at the end
        // returns the one the logout made.
        drainStartedActivities();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navLogout));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Logout asks for confirmation in a dialog, and the user is removed only after its yes
        // button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        waitUntil(() -> app().getUser_2() == null);
        assertEquals(SplashActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void drawerLanguageTellsTheBackendAndRestartsTheScreenInIt() throws Exception {
        // The default locale is restored in finally, because the language switch changes it for
        // the whole JVM and later tests would otherwise run in French.
        Locale before = Locale.getDefault();
        try {
            signIn();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            NavigationView drawer = main.findViewById(R.id.nav_view);
            main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navLang));
            waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
            // The language menu shows as a popup window, and its items are found in the first
            // ListView inside the popup.
            ListView languages = findList(shadowOf(app()).getLatestPopupWindow().getContentView());
            // Each item is a MenuItem, and only the one with the nav_fr id is clicked, passing the
            // adapter's row view as the clicked view.
            for (int i = 0; i < languages.getCount(); i++)
                if (((MenuItem) languages.getItemAtPosition(i)).getItemId() == R.id.nav_fr)
                    languages.performItemClick(languages.getAdapter().getView(i, null, languages), i, i);
            waitUntil(() -> "fr".equals(Utils.getLang()));
            assertEquals("fr", backend.userLang(1));
            assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // The screen is recreated in the new language. The wait is for a different
            // MainActivity instance whose offers text has been inflated.
            waitUntil(() -> MainActivity.getInstance() != null && MainActivity.getInstance() != main
                    && MainActivity.getInstance().findViewById(R.id.tvOffers) != null);
            MainActivity again = MainActivity.getInstance();
            assertEquals("Vos trajets", ((NavigationView) again.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navYourTrips).getTitle().toString());
            assertEquals("Bonjour Sara, où allez-vous ?", ((TextView) again.findViewById(R.id.tvOffers)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void a401OrATokenExpiredFrameLogsOut() throws Exception {
        signIn();
        // The backend rejects the token from here on, and the Splash start makes a request that
        // gets the rejection.
        backend.expireToken(1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> app().getUser_2() == null);
        assertEquals(SplashActivity.class.getName(), nextIntent().getComponent().getClassName());

        signIn();
        backend.expireToken(1);
        // The trip service is the second path to the same logout. It is destroyed in finally so it
        // does not keep running after the test.
        ServiceController<TripService> service = Robolectric.buildService(TripService.class).create();
        try {
            waitUntil(() -> app().getUser_2() == null);
        } finally {
            service.destroy();
        }
    }
}
