package com.norsanex.lutfipassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.UserResponse;
import com.norsanex.lutfipassenger.utils.LutfiApp;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import retrofit2.Response;

/**
 * Shared setup of the app's tests: the backend stand-in, one for the test JVM, on the port that the
 * build's settings (lutfi.backend.url) point the app at; waiting on the main looper; a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The stand-in's seeded active passenger. */
    protected static final String PHONE = "201001234567", CODE = "20", PASSWORD = "secret123";
    protected static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendStandIn();
            backend.start(Integer.getInteger("lutfi.backend.port"));
        }
    }

    protected static LutfiApp app() {
        return (LutfiApp) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (network answers come on io threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity, checks its type and starts it. */
    protected static <T extends Activity> T nextActivity(Class<T> type) {
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The device's GPS reports a fix at the given place. */
    protected static void deviceAt(double lat, double lng) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Signs the seeded passenger in through the app's own login call and session store. */
    protected static void signIn() throws Exception {
        HashMap<String, Object> body = new HashMap<>();
        body.put("mobile", PHONE);
        body.put("country_mobile_code", CODE);
        body.put("password", PASSWORD);
        Response<UserResponse> response = HttpRequestUtils.backendUncachedService.login(body).blockingFirst();
        assertNotNull(response.body().getData());
        app().saveUser(response.body().getData());
    }

    private static int phones;

    /** A local number (Egypt, 10 digits) that no account uses yet in this run. */
    protected static String freshLocalPhone() {
        return String.format(java.util.Locale.US, "109%07d", ++phones);
    }

    /** Registers a new passenger on the stand-in (inactive until its SMS code is entered) and saves it as the session. */
    protected static com.norsanex.lutfipassenger.model.Passenger signUpInactive(String localPhone) {
        java.util.function.Function<String, okhttp3.RequestBody> part = v -> okhttp3.RequestBody.create(okhttp3.MultipartBody.FORM, v);
        Response<UserResponse> response = HttpRequestUtils.backendUncachedService.register(null, part.apply("Omar"), part.apply("Adel"),
                part.apply(""), part.apply(PASSWORD), part.apply(CODE + localPhone), part.apply("1"), part.apply(CODE), part.apply("1"),
                part.apply("0"), part.apply("en"), part.apply("{}"), part.apply("")).blockingFirst();
        assertNotNull(response.body().getData());
        app().saveUser(response.body().getData());
        return response.body().getData();
    }

    /** Waits for the app to start an activity and returns its intent without starting it. */
    protected static Intent nextIntent() {
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The message the app's snackbar shows on this activity, or null. */
    protected static String snackbarText(Activity activity) {
        android.widget.TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Registers, activates and signs in a new passenger in Cairo (fresh phone number); returns its id. */
    protected static long signInNewUser(String name) {
        String mobile = "2010" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        okhttp3.MediaType form = okhttp3.MultipartBody.FORM;
        java.util.function.Function<String, okhttp3.RequestBody> part = v -> okhttp3.RequestBody.create(form, v);
        Response<UserResponse> response = HttpRequestUtils.backendUncachedService.register(null, part.apply(name), part.apply("Test"),
                part.apply(""), part.apply(PASSWORD), part.apply(mobile), part.apply("1"), part.apply(CODE), part.apply("1"),
                part.apply("0"), part.apply("en"), part.apply(""), part.apply("")).blockingFirst();
        app().saveUser(response.body().getData());
        response = HttpRequestUtils.backendUncachedService.activationCode(app().getApiToken(), backend.lastSmsCode(mobile), mobile, CODE, "en").blockingFirst();
        app().saveUser(response.body().getData());
        return response.body().getData().getId();
    }

    /** Like waitUntil, but the app's clock moves on with the wait (for posted delays and retries). */
    protected static void waitWithClock(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    protected static Intent nextForResult(Activity activity, Class<?> type) {
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) shadowOf(activity).getNextStartedActivityForResult();
            return next != null && next.intent.getComponent() != null;
        });
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
