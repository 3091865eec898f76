package com.norsanex.lutfipassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.UserResponse;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

    /**
     * Robolectric empties the main looper between tests, so a snackbar still up when a test ends never
     * times out, and the material library's one snackbar queue (a static) would hold back every later
     * message. A new process starts with none.
     */
    @Before
    public void noSnackbarLeftOver() throws Exception {
        java.lang.reflect.Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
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
        Response<UserResponse> response = HttpRequestUtils.backendUncachedService.register(null, part("Omar"), part("Adel"),
                part(""), part(PASSWORD), part(CODE + localPhone), part("1"), part(CODE), part("1"),
                part("0"), part("en"), part("{}"), part("")).blockingFirst();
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
        Response<UserResponse> response = HttpRequestUtils.backendUncachedService.register(null, part(name), part("Test"),
                part(""), part(PASSWORD), part(mobile), part("1"), part(CODE), part("1"),
                part("0"), part("en"), part(""), part("")).blockingFirst();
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

    /** A text part of a multipart form, as the app's register calls send them. */
    protected static okhttp3.RequestBody part(String value) {
        return okhttp3.RequestBody.create(okhttp3.MultipartBody.FORM, value);
    }

    /** The next screen the app opened for a result, past the system's permission prompts. */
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

    /** Answers the gallery with a new photo, then the screen's cropper with its crop; returns the cropper. */
    protected static ActivityController<CropImageActivity> pickAndCropPhoto(Activity screen, Intent gallery) throws IOException {
        File photo = new File(app().getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = nextForResult(screen, CropImageActivity.class);
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup();
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
        return crop;
    }
}
