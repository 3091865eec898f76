package com.norsanex.lutfipassenger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendStandIn;

/**
 * The start: runs the app in its host, Robolectric. Boots the real LutfiApp, launches the
 * manifest's launcher activity, follows each activity that the app starts, prints each screen's
 * name and saves a PNG of it under target/screens. Run it with
 * {@code mvn -pl app surefire:test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        backend.start(Integer.getInteger("lutfi.backend.port"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            File dir = new File("target/screens");
            dir.mkdirs();
            // The walk ends when no screen starts another activity, or after eight screens, so a
            // screen that reopens itself cannot loop forever.
            for (int screen = 1; intent != null && screen <= 8; screen++) {
                // The class comes from the intent's explicit component; asSubclass throws if that
                // class is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // The fix is simulated after setup, so location listeners the activity registered
                // while starting are there to receive it.
                deviceAt(app, 30.0444, 31.2357);
                for (int i = 0; i < 20 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    Thread.sleep(100);
                }
                System.out.println("screen " + screen + ": " + type.getSimpleName());
                save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + type.getSimpleName() + ".png"));
                intent = shadowOf(app).getNextStartedActivity();
                // An intent without a component names no activity class, so it cannot be built
                // here; it is printed and skipped.
                while (intent != null && intent.getComponent() == null) {
                    System.out.println("asks another app for: " + intent);
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
        } finally {
            backend.shutdown();
        }
    }

    /** The device's GPS reports a fix in Cairo, as a phone there would. */
    private static void deviceAt(Application app, double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private static void save(View view, File file) throws Exception {
        // A view that has not been laid out reports 0 by 0, so a 480 by 800 size is used instead
        // of creating an empty bitmap.
        int w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
