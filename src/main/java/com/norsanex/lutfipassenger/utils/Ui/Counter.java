/*
 * A ConstraintLayout that shows a minutes:seconds countdown inside a tinted oval and hides itself
 * when the countdown ends or is stopped. startTimer builds a CountDownTimer whose one-second ticks
 * update tvTimer and move the background tint through blue, pink and red shades as time runs low.
 * startForTripAccept works out the remaining time from a trip's accept timestamp and the country
 * grace period. stop and onFinish both restore the dark blue tint, reset the label to 00:00 and
 * set the view GONE.
 */
package com.norsanex.lutfipassenger.utils.Ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.Utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class Counter extends ConstraintLayout {
    /**
     * Null when no countdown is running; stop() clears it and startTimer replaces it.
     */
    private CountDownTimer countDown;
    private TextView tvTimer;
    private final Context context;
    private final Drawable unwrappedDrawable;
    /**
     * Tintable form of the oval that every colour change mutates; the constructors, the timer
     * callbacks and stop all share it and re-set it as the background after tinting.
     */
    private final Drawable wrappedDrawable;

    /**
     * Each constructor inflates the layout first, then tints the oval dark blue and applies it as
     * the background.
     */
    public Counter(Context context) {
        super(context);
        this.context = context;
        init(null);

        unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.oval_white);
        wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.dark_blue));

        setBackground(wrappedDrawable);
    }

    public Counter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);

        unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.oval_white);
        wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.dark_blue));

        setBackground(wrappedDrawable);
    }

    public Counter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);

        unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.oval_white);
        wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.dark_blue));

        setBackground(wrappedDrawable);
    }

    /**
     * Inflates view_counter with attachToRoot true, so the inflated children are added to this
     * layout and tvTimer is found through the returned view.
     */
    private void init(@Nullable AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_counter, this, true);
        tvTimer = view.findViewById(R.id.tvTimer);
    }

    public void startTimer(long time) {
        try {
            Utils.logToMe("TIME_COUNTER", "START");
            // stop() always leaves countDown null, so the null check below is always true and a
            // new timer with the new duration is built on every call.
            stop();
            setVisibility(View.VISIBLE);
            if (countDown == null) {
                countDown = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: 125500 ms left gives secs 125, minutes 2 and second 5, so the
                        // label reads 02:05 and changeColor(125) picks pink.
                        int secs = (int) (millisUntilFinished / 1000);
                        int minutes = secs / 60;
                        int second = secs % 60;

                        changeColor(secs);

                        tvTimer.setText(String.format("%02d", minutes) + ":" + String.format("%02d", second));
                    }

                    @Override
                    public void onFinish() {
                        tvTimer.setText("00:00");

                        // Resetting to dark blue here means the next countdown starts from the
                        // same colour as a freshly created view.
                        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.dark_blue));
                        setBackground(wrappedDrawable);

                        setVisibility(View.GONE);
                    }
                };
            }
            countDown.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startForTripAccept(long acceptTime) {
        try {
            stop();
            // acceptTime is in seconds, hence the multiplication. Example: a 5-minute grace period
            // gives grace 300 s and 300000 ms; a trip accepted 120 s ago gives diff 120000 ms and
            // diffSeconds 120, so the timer runs for 180000 ms.
            Date d1 = new Date(acceptTime * 1000);
            Date d2 = new Date(System.currentTimeMillis());
            long diff = d2.getTime() - d1.getTime();
            long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
            // A grace period that does not parse as a whole number throws here; the catch below
            // only prints it, and the view keeps whatever visibility stop() left.
            long gracePeriodInMin = Long.parseLong(String.valueOf(LutfiApp.getApplication().getCountryAndCity().getCountry().getGrace_period()));
            long gracePeriodInMils = TimeUnit.MINUTES.toMillis(gracePeriodInMin);
            long grace = TimeUnit.MINUTES.toSeconds(gracePeriodInMin);

            if (diffSeconds < grace) {
                startTimer(gracePeriodInMils - diff);
            } else {
                // Once the grace period has passed, no timer is started and the counter is hidden.
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the tint by the first threshold the remaining seconds exceed, from above 260 for dark
     * blue down to above 50 for red_google; 50 or less gives red_dark. Called from onTick with
     * each whole-second value.
     */
    private void changeColor(long seconds) {
        if (seconds > 260)
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.dark_blue));

        else if (seconds > 220)
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.blue_grey));

        else if (seconds > 190)
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.blue));

        else if (seconds > 150)
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.pink_light));

        else if (seconds > 110)
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.pink));

        else if (seconds > 80)
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.red));

        else if (seconds > 50)
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.red_google));


        else
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.red_dark));

        setBackground(wrappedDrawable);
    }

    public void stop() {
        try {
            if (countDown != null) {
                countDown.cancel();
                // Calling onFinish directly applies its reset at once, since a cancelled
                // CountDownTimer does not call onFinish by itself.
                countDown.onFinish();

                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.dark_blue));
                setBackground(wrappedDrawable);

                setVisibility(View.GONE);

                tvTimer.setText("00:00");
                // Clearing the field makes a second stop() do nothing and lets startTimer build a
                // fresh timer.
                countDown = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets only the label; a running timer overwrites it on its next tick.
     */
    public void setText() {
        tvTimer.setText("00:00");
    }

}
