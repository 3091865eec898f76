/*
 * Hosts a PaymentsFragment in R.id.container under a toolbar, and ends with RESULT_OK through
 * done() or RESULT_CANCELED through the back arrow, returning its starting intent either way. The
 * running activity is kept in the static instance from onCreate until onDestroy, so other code can
 * reach it and its paymentFragment.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.controller.fragments.PaymentsFragment;
import com.norsanex.lutfipassenger.utils.LocaleManager;
import com.norsanex.lutfipassenger.utils.Utils;

public class PaymentActivity extends BaseActivity {

    public static PaymentActivity instance = null;
    private FragmentManager fragmentManager;
    public PaymentsFragment paymentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and the layout, so the title and views use
        // the chosen language.
        LocaleManager.setLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        instance=this;
        fragmentManager = getSupportFragmentManager();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.payment_methods));
        toolbar.setNavigationOnClickListener(a -> back());
        findViewById(R.id.appBar).bringToFront();

        replaceFragment(paymentFragment=PaymentsFragment.newInstance());
    }

    @Override
    protected void onPause() {
        Utils.hideCurrentNetworkError(this);

        super.onPause();
    }

    public void done() {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void back() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses the fragment's class name as both back-stack name and tag. If that name is on the back
     * stack, popBackStackImmediate pops the entries above it and nothing else happens. Otherwise f
     * replaces the container only when no fragment with that tag is present, without being added
     * to the back stack.
     */
    public void replaceFragment(Fragment f) {
        String fragName = f.getClass().getName();
        if (!fragmentManager.popBackStackImmediate(fragName, 0)) {
            if (fragmentManager.findFragmentByTag(fragName) == null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();


                ft.replace(R.id.container, f, fragName);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public static PaymentActivity getInstance() {
        return instance;
    }

    public void setInstance(PaymentActivity instance) {
        PaymentActivity.instance = instance;
    }
}
