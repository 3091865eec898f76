/*
 * Runs SplashActivity under Robolectric in several start-up cases and checks which screen it opens
 * next: a fresh install, a saved user, a referral link, a required update and a mock location. It
 * also checks that the app's RxJava error hook consumes an undeliverable network error. The tests
 * share the application and backend state through AppTest helpers such as app(), deviceAt,
 * nextActivity and nextIntent. Location permission is granted before the splash is built. The
 * device position is fed only after setup, while the splash is already waiting for a fix.
 */
package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.controller.activity.BaseActivity;
import com.norsanex.lutfipassenger.controller.activity.LoginActivity;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.activity.SignupActivity;
import com.norsanex.lutfipassenger.controller.activity.SplashActivity;
import com.norsanex.lutfipassenger.controller.activity.UrgentUpdateActivity;
import com.norsanex.lutfipassenger.model.Passenger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;


/** Start-up routing from the launcher activity, the urgent update and the device guard; the app's RxJava error handler. */
public class StartupTest extends AppTest {

    /**
     * Grants both location permissions on the application shadow, so the splash's permission check
     * passes without a prompt.
     */
    private static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void freshInstallLooksUpCountryAndCityAndOpensLogin() {
        grantLocation();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The fix arrives after setup, so the splash is already listening for it; the country
        // lookup it triggers gives the code asserted below.
        deviceAt(30.0444, 31.2357);
        nextActivity(LoginActivity.class);
        assertEquals("eg", app().getCountryAndCity().getCountry().getCode());
    }

    @Test
    public void savedUserIsRefreshedThenActiveOpensMainWithTheShortcutPlaceAndInactiveOpensVerify() throws Exception {
        // The stored copy gets a different name than the backend holds, so the later name check
        // shows the splash fetched the user again instead of reusing the saved one.
        signIn();
        Passenger stale = app().getUser_2();
        stale.setName("Old name");
        app().saveUser(stale);
        String place = "{\"name\":\"Home\",\"lat\":30.05,\"lng\":31.24}";
        // The "type" and "data" extras carry a place as JSON; the test expects MainActivity to
        // receive "data" unchanged.
        Robolectric.buildActivity(SplashActivity.class, new Intent(app(), SplashActivity.class)
                .putExtra("type", "make_trip").putExtra("data", place)).setup();
        Intent main = nextIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(place, main.getStringExtra("data"));
        assertEquals("Sara", app().getUser_2().getName());

        // A second, inactive account replaces the signed-in one; the splash must then route to
        // SignupActivity with status "verify" rather than to Main.
        signUpInactive(freshLocalPhone());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent verify = nextIntent();
        assertEquals(SignupActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("verify", verify.getStringExtra("status"));
    }

    @Test
    public void referralLinkOpensSignupRegisterWithItsCode() {
        grantLocation();
        // The referral code sits in the link's "code" query parameter; the extra tracking
        // parameter must not stop it from being read.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://passenger.app.example/invite?code=SARA1&utm_source=share"))).setup();
        deviceAt(30.0444, 31.2357);
        SignupActivity signup = nextActivity(SignupActivity.class);
        assertEquals("register", signup.getIntent().getStringExtra("status"));
        assertEquals("SARA1", ((EditText) signup.findViewById(R.id.etReferalCode)).getText().toString());
    }

    @Test
    public void urgentUpdateOpensTheUpdateScreenWhichChecksAgain() throws Exception {
        grantLocation();
        // The flag is reset in finally so later tests in the run are not sent to the update
        // screen.
        backend.requireUpdate(true);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            deviceAt(30.0444, 31.2357);
            UrgentUpdateActivity screen = nextActivity(UrgentUpdateActivity.class);
            assertNull(app().getUser_2());
            // Each repeat of the screen's animation checks for the update again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // appUpdateManager is private in BaseActivity, so reflection reads it; a non-null
            // value after the idle shows the update screen set up its check.
            Field manager = BaseActivity.class.getDeclaredField("appUpdateManager");
            manager.setAccessible(true);
            assertNotNull(manager.get(screen));
        } finally {
            backend.requireUpdate(false);
        }
    }

    @Test
    public void mockLocationAsksToTurnItOffAndIsNotUsed() {
        grantLocation();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Accuracy and a recent time make this look like a usable fix, so the mock flag is what
        // the app must react to.
        Location fake = new Location(LocationManager.GPS_PROVIDER);
        fake.setLatitude(30.0444);
        fake.setLongitude(31.2357);
        fake.setAccuracy(5);
        fake.setTime(System.currentTimeMillis() - 5000);
        fake.setMock(true);
        shadowOf((LocationManager) app().getSystemService(LocationManager.class)).simulateLocation(fake);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.fake_gps_msg), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // No next activity and no stored country show that the fake position was used neither to
        // route nor to look up the country.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertNull(app().getCountryAndCity());
    }

    @Test
    public void undeliverableNetworkErrorIsSwallowed() {
        // A one-element array lets the lambda record the exception, since a lambda may only
        // capture effectively final locals.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // RxJavaPlugins.onError hands an error it has no handler for to the current thread's
        // uncaught handler, so this recorder sees it only if the app's hook did not consume it.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            RxJavaPlugins.onError(new UndeliverableException(new IOException("closed")));
        } finally {
            // Restored in finally so a throwing call cannot leave the recorder on the test thread.
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }
}
