/*
 * Shows a blocking update screen with an animation. Each time the animation repeats, it calls
 * checkForUpdate from the base activity, and the back button is ignored so the screen cannot be
 * left.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.animation.Animator;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.LocaleManager;

public class UrgentUpdateActivity extends BaseActivity {
    private LottieAnimationView lottieAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocaleManager.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgent_update);
        lottieAnimationView = findViewById(R.id.animation_view);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Repeat is the only callback with a body, so the check runs once per animation
                // loop.
                checkForUpdate();
            }
        });
    }

    /**
     * Left empty so the back button does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
