/*
 * Animates a map marker's rotation from its current angle to a target over one second, re-posting
 * the same Runnable on a Handler every 16 ms until it reaches the end. A static flag makes any
 * call that arrives while an animation is running return without doing anything.
 */
package com.norsanex.lutfipassenger.geo;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.Marker;

public class MapUtilsExtension {
    /**
     * One flag is shared by every marker, so while any marker is rotating, a rotateMarker call for
     * another marker is dropped rather than queued.
     */
    private static boolean isMarkerRotating;

    public static void rotateMarker(final Marker marker, final float toRotation) {
        if(!isMarkerRotating) {
            isMarkerRotating = true;
            // The Handler binds to the calling thread's Looper, so rotateMarker must run on a
            // thread that has one, such as the main thread.
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final float startRotation = marker.getRotation();
            final long duration = 1000;

            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    isMarkerRotating = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));

                    // Linear blend of the two angles: going from 10 to 90 degrees, t = 0.5 gives
                    // 50, and the final frame at t = 1 gives exactly toRotation.
                    float rot = t * toRotation + (1 - t) * startRotation;

                    // A blended angle below -180 is shifted up by 360, so -200 is set as 160.
                    marker.setRotation(-rot > 180 ? rot + 360 : rot);

                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }
}
