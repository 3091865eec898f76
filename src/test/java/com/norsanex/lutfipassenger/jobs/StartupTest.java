package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.controller.activity.LoginActivity;
import com.norsanex.lutfipassenger.controller.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J01: start-up routing from the launcher activity. */
public class StartupTest extends AppTest {

    @Test
    public void freshInstallLooksUpCountryAndCityAndOpensLogin() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(SplashActivity.class).setup();
        deviceAt(30.0444, 31.2357);
        nextActivity(LoginActivity.class);
        assertEquals("eg", app().getCountryAndCity().getCountry().getCode());
    }
}
