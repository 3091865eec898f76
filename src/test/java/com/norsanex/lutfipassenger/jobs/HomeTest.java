/*
 * Drives MainActivity's home screen under Robolectric: each test signs in, grants location,
 * reports the device's place and waits until HomeFragment's static fields hold the pin's place
 * name. Helpers then open the search screen, type a destination and fetch the map controller, and
 * the tests check the search list, favourites, pick-on-map, saved-place shortcuts, pickup
 * confirmation and the country check. HomeFragment and the other fragments keep static state, so
 * every test starts and ends by clearing it through MainShellTest.freshHomeState. closeMain first
 * tears down the activity that openMain stored in opened, then clears that state.
 */
package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.activity.SplashActivity;
import com.norsanex.lutfipassenger.controller.fragments.CreateTripFragment;
import com.norsanex.lutfipassenger.controller.fragments.FragmentConfirmPickup;
import com.norsanex.lutfipassenger.controller.fragments.FragmentWhereTo;
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment;
import com.norsanex.lutfipassenger.controller.fragments.SearchFragment;
import com.norsanex.lutfipassenger.model.CustomPlace;
import com.norsanex.lutfipassenger.model.trip.TripRequest;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.TripService;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import app.ixmetia.toomapssdk.maps.CameraPosition;
import app.ixmetia.toomapssdk.maps.CameraUpdateFactory;
import app.ixmetia.toomapssdk.maps.MapController;
import app.ixmetia.toomapssdk.maps.LngLat;

/** The home map, search and favourites, the shortcut and confirming the pickup, from MainActivity. */
public class HomeTest extends AppTest {

    /** The device's place and the named place the map SDK stand-in finds there. */
    private static final double LAT = 30.0444, LNG = 31.2357;
    /**
     * The name the app resolves for LAT/LNG; tests wait for it as the sign that the home map has
     * finished looking up the pin's place.
     */
    private static final String PIN_PLACE = "Museum Square Parking";

    /**
     * Set only by openMain; tests that build MainActivity themselves leave it null, so closeMain
     * skips them.
     */
    private ActivityController<MainActivity> opened;

    @Before
    public void freshProcess() {
        // Static fields of HomeFragment and its fragments outlive an activity, so they are emptied
        // before each test.
        MainShellTest.freshHomeState();
    }

    /** The test's home closes, so none of its work reaches the next test's. */
    @After
    public void closeMain() {
        // Pause, stop and destroy follow the activity lifecycle in order; the null check covers
        // tests that never called openMain or that already closed it.
        if (opened != null) opened.pause().stop().destroy();
        opened = null;
        // Static state is cleared again once the activity is gone, so the next test starts empty
        // even when this one failed midway.
        freshProcess();
    }

    /** Signed in, location allowed, MainActivity opens and the device reports its place; waits for the pin's place name. */
    private MainActivity openMain(Intent intent) throws Exception {
        // Both location permissions are granted before setup, because the home screen asks for the
        // location while it opens.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn();
        // setup runs create, start, resume and makes the activity visible.
        opened = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = opened.get();
        // home listens once it knows there is no trip; the device reports its place until then
        waitUntil(() -> {
            // The place is reported again on each poll until lstLocation is set, because a report
            // sent before the home listens is lost.
            if (HomeFragment.lstLocation == null) deviceAt(LAT, LNG);
            // All three must hold: a known location, a resolved place, and that place being
            // PIN_PLACE rather than an earlier or empty lookup.
            return HomeFragment.lstLocation != null && HomeFragment.mapPlace != null && PIN_PLACE.equals(HomeFragment.mapPlace.getName());
        });
        return main;
    }

    private static void idle() {
        // Runs everything queued on the main looper, so fragment transactions and posted work
        // started by a click finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MapController map(MainActivity main) {
        // A one-element array lets the callback lambda hand the controller out; it stays null if
        // the callback has not run by the time idle returns.
        MapController[] controller = new MapController[1];
        // The SDK's map view is the first child of the app's mapView container.
        View sdkMap = ((ViewGroup) main.findViewById(R.id.mapView)).getChildAt(0);
        ((app.ixmetia.toomapssdk.maps.MapView) sdkMap).getMapAsync(c -> controller[0] = c, true);
        idle();
        return controller[0];
    }

    private static View search(MainActivity main) {
        // Tapping Where-to opens SearchFragment; idle commits that transaction so getInstance
        // returns the new fragment with a view.
        main.findViewById(R.id.btnWhereTo).performClick();
        idle();
        return SearchFragment.getInstance().getView();
    }

    private static RecyclerView typeDestination(View search, String text) {
        EditText destination = search.findViewById(R.id.etDestination);
        // The destination field must already have focus when search opens.
        assertTrue(destination.isFocused());
        // Setting the text starts the search; results can arrive later, so callers wait on the
        // returned list rather than reading it at once.
        destination.setText(text);
        idle();
        return search.findViewById(R.id.rvPlaces);
    }

    @Test
    public void mapCentresOnTheDeviceNamesThePinAndDrawsNearbyCars() throws Exception {
        // This test builds MainActivity itself, so opened stays null and closeMain does nothing
        // for it.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the system starts the feed service that MainActivity asked for
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(TripService.class.getName(), service.getComponent().getClassName());
        ServiceController<TripService> feeds = Robolectric.buildService(TripService.class, service).create().startCommand(0, 1);
        try {
            deviceAt(LAT, LNG);
            waitUntil(() -> HomeFragment.mapPlace != null && PIN_PLACE.equals(HomeFragment.mapPlace.getName()));
            // The country pref is written after the location lookup, so the test waits for it
            // before reading its JSON.
            waitUntil(() -> SharedData.getPrefsHelper().isPrefExists("country"));
            assertTrue(SharedData.getPrefsHelper().getPref("country").toString().contains("\"code\":\"eg\""));
            // The camera must be centred on the reported place to within 1e-6 degrees.
            LngLat centre = map(main).getCameraPosition().getPosition();
            assertEquals(LAT, centre.getLatitude(), 1e-6);
            assertEquals(LNG, centre.getLongitude(), 1e-6);
            // Two markers have to appear, which depends on the feed service started above.
            waitUntil(() -> HomeFragment.instance.getMarkers().size() == 2);
        } finally {
            // The service is destroyed even when an assertion fails, so it does not keep running
            // into later tests.
            feeds.destroy();
        }
    }

    @Test
    public void searchListsMatchingPlacesAndTheChosenOneBecomesTheDestination() throws Exception {
        View search = search(openMain(new Intent()));
        // The pickup field shows the pin's place name followed by its area, city last.
        assertEquals(PIN_PLACE + ", Museum Square, Old Town, Cairo", ((EditText) search.findViewById(R.id.etPickup)).getText().toString());
        RecyclerView places = typeDestination(search, "mall");
        // Two rows come back for "mall"; the matching place sits at position 1.
        waitUntil(() -> places.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder row = places.findViewHolderForAdapterPosition(1);
        assertEquals("Riverside Mall", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());

        // Choosing the row makes it the trip request's destination and moves on to
        // FragmentConfirmPickup, which still shows the pin's place as pickup.
        row.itemView.performClick();
        idle();
        assertEquals("Riverside Mall", HomeFragment.tripRequest.getDestinationPlace().getName());
        assertEquals(PIN_PLACE, ((TextView) FragmentConfirmPickup.getInstance().getView().findViewById(R.id.tvPlaceName)).getText().toString());
    }

    @Test
    public void theStarAddsThePickupToFavouritesAndRemovesItAgain() throws Exception {
        View search = search(openMain(new Intent()));
        // The star toggles the pickup in the backend's favourites; progress hides when the save
        // call ends.
        View star = search.findViewById(R.id.chPickupFav);
        View progress = search.findViewById(R.id.progress_bar);
        star.performClick();
        // The first tap is done only when progress is gone and the backend's list contains the
        // place; the second tap must remove it.
        waitUntil(() -> progress.getVisibility() == View.GONE && favourites().contains(PIN_PLACE));
        star.performClick();
        waitUntil(() -> !favourites().contains(PIN_PLACE));
    }

    @Test
    public void aSearchWithNoMatchListsNoPlaceAndPickOnMapTakesThePinsPlace() throws Exception {
        MainActivity main = openMain(new Intent());
        View search = search(main);
        RecyclerView places = typeDestination(search, "zzqx");
        assertEquals(1, places.getAdapter().getItemCount()); // only "load more"

        search.findViewById(R.id.btnSetOnMap).performClick();
        SlidingUpPanelLayout panel = search.findViewById(R.id.sliding_layout);
        // At most 50 steps of 20 ms, one second of looper time in all, for the panel to reach
        // COLLAPSED.
        for (int i = 0; i < 50 && panel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            panel.computeScroll(); // what each drawn frame does while the panel settles
        }
        // A visible Done button shows that pick-on-map mode is active.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnDone).getVisibility());
        // the user drags the map to a park
        map(main).updateCameraPosition(CameraUpdateFactory.INSTANCE.newCameraPosition(
                new CameraPosition.Builder().target(new LngLat(31.262, 30.044)).zoom(17f).build()), 0, null);
        // Done takes the place at the new camera centre as the pickup; LngLat takes longitude
        // first, so the target is 30.044 N, 31.262 E.
        main.findViewById(R.id.btnDone).performClick();
        // The pickup field fills asynchronously, once the place at the moved camera is looked up.
        waitUntil(() -> ((EditText) search.findViewById(R.id.etPickup)).getText().toString().startsWith("Lotus Park"));
    }

    /** The dynamic shortcut the search screen publishes for a saved place. */
    private Intent shortcutTo(String name, double lat, double lng) throws Exception {
        // The favourite is created straight through the backend API; the "adress" key and an
        // Address holding the name three times make up the place body.
        HashMap<String, Object> place = new HashMap<>();
        place.put("lat", lat);
        place.put("lng", lng);
        place.put("adress", new TripRequest.Address(name, name, name));
        place.put("lang", "en");
        signIn();
        // blockingFirst waits for the response; the returned id names the shortcut and is used to
        // delete the favourite afterwards.
        long id = HttpRequestUtils.backendUncachedService.addFavPlace(app().getApiToken(), place).blockingFirst().body().getData().getId();
        try {
            MainActivity main = openMain(new Intent());
            search(main);
            ShortcutManager shortcuts = app().getSystemService(ShortcutManager.class);
            // Opening search makes the app publish dynamic shortcuts; this one's id is the
            // favourite id followed by "place", e.g. 42 gives "42place".
            waitUntil(() -> shortcuts.getDynamicShortcuts().stream().anyMatch(s -> s.getId().equals(id + "place")));
            Intent intent = shortcuts.getDynamicShortcuts().stream().filter(s -> s.getId().equals(id + "place")).findFirst().get().getIntent();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            return intent;
        } finally {
            // The favourite is deleted and MainActivity closed even when an assertion fails;
            // closeMain also clears static state, so callers open the returned intent in a fresh
            // home.
            HttpRequestUtils.backendUncachedService.deleteFavPlace(app().getApiToken(), id, "en").blockingFirst();
            closeMain();
        }
    }

    @Test
    public void theShortcutOfASavedPlaceStartsATripRequestToIt() throws Exception {
        // The shortcut intent opens a new MainActivity, which must route straight to confirming
        // the pickup with the saved place as destination.
        Intent shortcut = shortcutTo("Riverside Mall", 30.051, 31.229);
        MainActivity main = openMain(shortcut);
        waitUntil(() -> FragmentConfirmPickup.getInstance() != null);
        assertEquals("Riverside Mall", HomeFragment.tripRequest.getDestinationPlace().getName());
        // After handling, the activity's intent no longer carries the "type" extra.
        assertFalse(main.getIntent().hasExtra("type"));
    }

    @Test
    public void aShortcutPlaceOpenedThroughSplashReachesHome() throws Exception {
        // The place travels to SplashActivity as JSON under "data", with type "make_trip".
        String place = new Gson().toJson(new CustomPlace(0, "Riverside Mall", "Corniche Road", "Riverside, Cairo", 30.051, 31.229, ""));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn();
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("type", "make_trip").putExtra("data", place)).setup();
        // The place is reported once while Splash runs and again once MainActivity has started,
        // since each screen waits for its own location.
        deviceAt(LAT, LNG);
        nextActivity(MainActivity.class);
        deviceAt(LAT, LNG);
        waitUntil(() -> FragmentConfirmPickup.getInstance() != null);
        assertEquals("Riverside Mall", HomeFragment.tripRequest.getDestinationPlace().getName());
    }

    @Test
    public void confirmingThePickupStartsTheEstimate() throws Exception {
        MainActivity main = openMain(shortcutTo("Riverside Mall", 30.051, 31.229));
        waitUntil(() -> FragmentConfirmPickup.getInstance() != null);
        // the user drags the map to a park: the map's camera follows the finger, the pickup the map
        View mapView = main.findViewById(R.id.mapView);
        // Down, move and up wrap the camera change, so it arrives as a drag made by the user
        // rather than a programmatic move.
        long now = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        map(main).updateCameraPosition(CameraUpdateFactory.INSTANCE.newCameraPosition(
                new CameraPosition.Builder().target(new LngLat(31.262, 30.044)).zoom(17f).build()), 0, null);
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x - 100, y, 0));
        TextView pickup = FragmentConfirmPickup.getInstance().getView().findViewById(R.id.tvPlaceName);
        // The pickup name follows the new camera centre after the place lookup completes.
        waitUntil(() -> pickup.getText().toString().startsWith("Lotus Park"));
        FragmentConfirmPickup.getInstance().getView().findViewById(R.id.btnDone).performClick();
        // Done starts the estimate; CreateTripFragment exists once it is shown.
        waitUntil(() -> CreateTripFragment.getInstance() != null);
        // The trip request carries country id 1 and the dragged pickup longitude 31.262.
        assertEquals(1, HomeFragment.tripRequest.getCountry_id());
        assertEquals(31.262, HomeFragment.tripRequest.getLng(), 1e-6);
    }

    @Test
    public void aDestinationInAnotherCountryIsRefusedWithADialog() throws Exception {
        // The saved place here lies in another country than the device's Cairo position, so the
        // app refuses the trip.
        MainActivity main = openMain(shortcutTo("Oasis Mall", 24.724, 46.656));
        waitUntil(() -> FragmentConfirmPickup.getInstance() != null);
        FragmentConfirmPickup.getInstance().getView().findViewById(R.id.btnDone).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        assertEquals(main.getString(R.string.lutfi_cant_do_this), message.getText().toString());
        // After refusing, home stays on FragmentWhereTo and no CreateTripFragment is made.
        assertTrue(HomeFragment.instance.getChildFragmentManager().findFragmentById(R.id.fragments_container) instanceof FragmentWhereTo);
        assertTrue(CreateTripFragment.getInstance() == null);
    }

    private static String favourites() {
        // Serialising the backend's current list to JSON lets callers check for a place by
        // substring.
        return new Gson().toJson(HttpRequestUtils.backendUncachedService.getFavPlaces(app().getApiToken(), "en").blockingFirst().body().getData());
    }
}
