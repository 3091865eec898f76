/*
 * Drives a passenger's trip from MainActivity's home screen against the backend, which plays the
 * driver through calls such as acceptTrip, arrive and finishTrip. openHome signs in a new
 * passenger and clears a leftover static trip request. It then builds MainActivity and the
 * TripService from its recorded start, and feeds a fix in Cairo until HomeFragment is resumed with
 * a location. createTripScreen, createTrip and acceptedTrip build on one another to reach the
 * category screen, a created trip and an accepted one. The screens and dialogs are reached through
 * static fields polled with waitUntil. closeApp destroys the service and then the activity, and
 * only after that ends the rides listed in ridesToEnd.
 */
package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.fragments.CreateTripFragment;
import com.norsanex.lutfipassenger.controller.fragments.FragmentConfirmPickup;
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment;
import com.norsanex.lutfipassenger.controller.fragments.TripFragments;
import com.norsanex.lutfipassenger.controller.activity.PaymentActivity;
import com.norsanex.lutfipassenger.controller.activity.ShipmentActivity;
import com.norsanex.lutfipassenger.model.DeliveryDetails;
import com.norsanex.lutfipassenger.newui.OffersFragment;
import com.norsanex.lutfipassenger.utils.Ui.PopUpUtils;
import com.norsanex.lutfipassenger.model.CustomPlace;
import com.norsanex.lutfipassenger.model.trip.TripRequest;
import com.norsanex.lutfipassenger.utils.TripService;
import com.norsanex.lutfipassenger.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Requesting and riding a trip, from the home screen of a signed-in passenger. */
public class TripTest extends AppTest {
    /**
     * Pickup and destination in Cairo; LAT and LNG also give the device position, and LAT_TO and
     * LNG_TO reappear in the navigation URI and in the destination check.
     */
    private static final double LAT = 30.0444, LNG = 31.2357, LAT_TO = 30.0626, LNG_TO = 31.2497;

    /**
     * Set by openHome; they stay null in a test that never opened home, which closeApp allows for.
     */
    private ActivityController<MainActivity> mainController;
    private ServiceController<TripService> service;
    private MainActivity main;
    /** Accepted trips the driver control ends once the app is closed (frees the stand-in's drivers). */
    private final java.util.List<Long> ridesToEnd = new java.util.ArrayList<>();
    private HomeFragment home;

    /** The home screen of a new signed-in passenger whose phone is in Cairo. */
    private void openHome() {
        signInNewUser("Nour"); // a fresh passenger: the stand-in keeps one open trip a user
        // A trip request left open by an earlier test outlives its screen in a static field (a new process
        // starts without it); with it the new home screen never asks for the trip nor for location updates.
        HomeFragment.tripRequest = null;
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // MainActivity's recorded start is replayed into a real service, so trip updates reach the
        // app over its socket.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(TripService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(TripService.class, started).create().startCommand(0, 1);
        deviceAt(LAT, LNG);
        // The fix is sent again on every check because the fragment may only start listening after
        // it resumes, and a fix sent earlier would be lost.
        waitUntil(() -> {
            deviceAt(LAT, LNG);
            return HomeFragment.instance != null && HomeFragment.instance.isResumed() && HomeFragment.lstLocation != null;
        });
        home = HomeFragment.instance;
    }

    /** The search hands home a pickup and a destination (as SearchFragment.done does); the pickup is confirmed. */
    private CreateTripFragment createTripScreen(int type) {
        openHome();
        // The type goes into the request unchanged; with 5 the screen shows a price to adjust and
        // drivers answer with offers, with 0 it shows priced categories.
        TripRequest request = new TripRequest(null, 0, type, LAT, LNG, LAT_TO, LNG_TO,
                new TripRequest.Address("Tahrir", "Tahrir", "Tahrir"), new TripRequest.Address("Zamalek", "Zamalek", "Zamalek"));
        request.setPickupPlace(new CustomPlace(1, "Tahrir", "Tahrir", "", LAT, LNG, ""));
        request.setDestinationPlace(new CustomPlace(2, "Zamalek", "Zamalek", "", LAT_TO, LNG_TO, ""));
        // pickupDrop with a "trip" extra opens the pickup confirmation first, before any category
        // is shown.
        home.pickupDrop(new Intent().putExtra("trip", request));
        waitUntil(() -> FragmentConfirmPickup.getInstance() != null && FragmentConfirmPickup.getInstance().isResumed());
        FragmentConfirmPickup.getInstance().requireView().findViewById(R.id.btnDone).performClick();
        waitUntil(() -> CreateTripFragment.getInstance() != null && CreateTripFragment.getInstance().isResumed());
        return CreateTripFragment.getInstance();
    }

    @After
    public void closeApp() {
        // The service goes first so its socket closes before the activity; idling after each step
        // lets posted work finish before the next.
        if (service != null) service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        if (mainController != null) mainController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Rides are ended only after the app is closed, so no screen is left to react to the
        // arrive, start and finish updates.
        for (long tripId : ridesToEnd) finishRide(tripId);
        ridesToEnd.clear();
    }

    private static RecyclerView layout(RecyclerView list) {
        // Measures the list 1080 wide and up to 3000 high and lays it out, so its rows exist as
        // child views; without a layout pass it can have no children to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    /** The category row showing this name. */
    private static View categoryRow(CreateTripFragment screen, String name) {
        RecyclerView list = screen.requireView().findViewById(R.id.rv_categories);
        // Waits for estimated categories before laying out, since an empty adapter would lay out
        // no rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_categories_name);
            if (title != null && title.getText().toString().equals(name)) return list.getChildAt(i);
        }
        // The failure names the category, so a missing or renamed row is easy to spot.
        throw new AssertionError("no category " + name);
    }

    /** A trip of the new passenger, created from the Economy row. */
    private long createTrip() {
        CreateTripFragment screen = createTripScreen(0);
        categoryRow(screen, "Economy").performClick();
        screen.requireView().findViewById(R.id.btnCreateTrip).performClick();
        waitUntil(() -> HomeFragment.trip != null);
        return HomeFragment.trip.getId();
    }

    /** A trip requested from home that the stand-in's driver has accepted, as home shows it. */
    private long acceptedTrip() {
        long tripId = createTrip();
        // The backend accepts the trip; status 2 reaching HomeFragment.trip shows the acceptance
        // arrived in the app.
        backend.acceptTrip(tripId);
        waitForStatus(2);
        return tripId;
    }

    /** The passenger cancels from the menu and confirms. */
    private void confirmCancelFromMenu() {
        shadowOf(main).clickMenuItem(R.id.nav_trip_cancel);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The confirm dialog is found as the latest shown dialog, which holds btnYes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
    }

    /** The driver control takes the trip to its end (frees the stand-in's driver). */
    private static void finishRide(long tripId) {
        // Arrive, start and finish must go in this order; the tests see them as statuses 3, 4 and
        // then the rating sheet.
        backend.arrive(tripId);
        backend.startTrip(tripId);
        backend.finishTrip(tripId);
    }

    /** Whether the backend still has a trip to show this passenger. */
    private static boolean hasCurrentTrip() {
        // isStatus is false once the backend has no current trip for the passenger.
        return HttpRequestUtils.backendUncachedService.getTrip(app().getApiToken(), "en").blockingFirst().body().isStatus();
    }

    /** The rating sheet when it shows. */
    private static Dialog rateSheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Other dialogs can be the latest one, so the sheet is recognised by its btnRate view.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnRate) != null ? dialog : null;
    }

    private void waitForStatus(int status) {
        waitUntil(() -> HomeFragment.trip != null && HomeFragment.trip.getStatus() == status);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the app's message dialog when one shows. */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog shows or the latest one has no tvMessage.
        TextView text = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.tvMessage) : null;
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void createsATripFromTheEstimatedCategories() {
        CreateTripFragment screen = createTripScreen(0);
        // Cash is the preset method; tapping it opens PaymentActivity for a result.
        assertEquals("Cash", text(screen.requireView(), R.id.btnPaymentMethod));
        screen.requireView().findViewById(R.id.btnPaymentMethod).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        String price = text(categoryRow(screen, "Economy"), R.id.tv_price);
        categoryRow(screen, "Economy").performClick();
        screen.requireView().findViewById(R.id.btnCreateTrip).performClick();
        waitUntil(() -> HomeFragment.trip != null);
        assertEquals(backend.lastTripId(), HomeFragment.trip.getId());
        // The created trip keeps the exact price text the Economy row showed.
        assertEquals(price, HomeFragment.trip.getPrice());
        // Status 1 is a trip waiting for a driver, and its id is also saved on the stored user.
        assertEquals(1, HomeFragment.trip.getStatus());
        assertEquals(HomeFragment.trip.getId(), app().getUser_2().getTrip());
        waitUntil(() -> text(home.requireView(), R.id.tv_status).startsWith(main.getString(R.string.status_find_your_drivers)));
    }

    @Test
    public void aShipmentTakesItsPhotoAndDetailsToTheTrip() throws Exception {
        CreateTripFragment screen = createTripScreen(0);
        // The Delivery row opens ShipmentActivity for a result instead of only selecting the
        // category.
        categoryRow(screen, "Delivery").performClick();
        Intent form = nextForResult(main, ShipmentActivity.class);
        ShipmentActivity shipment = Robolectric.buildActivity(ShipmentActivity.class, form).setup().get();
        shipment.findViewById(R.id.btnDone).performClick();
        // Done without a photo is refused with a snackbar naming the missing image.
        waitUntil(() -> shipment.getString(R.string.shipment_image_required).equals(snackbarText(shipment)));

        // Photo: gallery, Compressor, then the cropper; its result is uploaded.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shipment.findViewById(R.id.imgShipment).performClick();
        // Item 1 of the source chooser starts the pick whose result pickAndCropPhoto then
        // supplies.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        pickAndCropPhoto(shipment, shadowOf(shipment).getNextStartedActivityForResult().intent);
        // The image path contains "/files/" once the cropped photo has been uploaded.
        waitUntil(() -> shipment.binding.getShipmentImage().contains("/files/"));
        ((EditText) shipment.findViewById(R.id.etName)).setText("Hany");
        shipment.binding.phoneView.etPhone.setText("1001112223");
        ((EditText) shipment.findViewById(R.id.etMessage)).setText("Two books");
        shipment.findViewById(R.id.btnDone).performClick();
        assertTrue(shipment.isFinishing());
        // The form's result is handed to MainActivity by hand, since the two activities were built
        // separately.
        shadowOf(main).receiveResult(form, Activity.RESULT_OK, shadowOf(shipment).getResultIntent());

        // Delivery again: the form opens filled, and Done keeps the uploaded photo without a new upload.
        categoryRow(screen, "Delivery").performClick();
        Intent again = nextForResult(main, ShipmentActivity.class);
        ShipmentActivity reopened = Robolectric.buildActivity(ShipmentActivity.class, again).setup().get();
        assertEquals("Hany 1001112223 Two books " + shipment.binding.getShipmentImage(),
                ((EditText) reopened.findViewById(R.id.etName)).getText() + " " + reopened.binding.phoneView.etPhone.getText()
                        + " " + ((EditText) reopened.findViewById(R.id.etMessage)).getText() + " " + reopened.binding.getShipmentImage());
        reopened.findViewById(R.id.btnDone).performClick();
        assertTrue(reopened.isFinishing());
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, shadowOf(reopened).getResultIntent());

        screen.requireView().findViewById(R.id.btnCreateTrip).performClick();
        waitUntil(() -> HomeFragment.trip != null);
        DeliveryDetails details = HttpRequestUtils.backendUncachedService.getTrip(app().getApiToken(), "en").blockingFirst()
                .body().getTrip().getDelivery_details();
        // The mobile comes back with 20 put before the typed number, so "1001112223" becomes
        // "201001112223".
        assertEquals("Hany 201001112223 Two books " + shipment.binding.getShipmentImage(),
                details.getName() + " " + details.getMobile() + " " + details.getNote() + " " + details.getImage());
    }

    @Test
    public void aPromoCodeIsAppliedAndKeptForItsUserOnly() {
        CreateTripFragment screen = createTripScreen(0);
        EditText promo = screen.requireView().findViewById(R.id.btnPromoCode);
        promo.setText("SAVE10");
        // Typing the code starts a check; an accepted code fills tv_price_offer with the
        // discounted price.
        waitUntil(() -> !text(categoryRow(screen, "Economy"), R.id.tv_price_offer).isEmpty());
        String discounted = text(categoryRow(screen, "Economy"), R.id.tv_price_offer);
        categoryRow(screen, "Economy").performClick();
        screen.requireView().findViewById(R.id.btnCreateTrip).performClick();
        waitUntil(() -> HomeFragment.trip != null);
        assertEquals(discounted, HomeFragment.trip.getPrice());
        // The first app is closed mid-test, and the second passenger's category screen must show
        // an empty promo field.
        closeApp();

        CreateTripFragment other = createTripScreen(0);
        assertEquals("", text(other.requireView(), R.id.btnPromoCode));
    }

    @Test
    public void aRefusedPromoCodeStopsTheTrip() {
        CreateTripFragment screen = createTripScreen(0);
        long before = backend.lastTripId();
        EditText promo = screen.requireView().findViewById(R.id.btnPromoCode);
        promo.setText("SAVE10");
        waitUntil(() -> HomeFragment.isValidPromo);
        promo.setText("SA"); // cut too short to be checked, it is no longer the accepted code
        waitUntil(() -> !HomeFragment.isValidPromo);
        promo.setText("NOPE5");
        categoryRow(screen, "Economy").performClick();
        // Picking the row while the code is refused must leave isValidPromo false.
        waitUntil(() -> !HomeFragment.isValidPromo);
        screen.requireView().findViewById(R.id.btnCreateTrip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged lastTripId shows no trip was created on the backend.
        assertEquals(before, backend.lastTripId());
        assertFalse(HomeFragment.isValidPromo);
        assertNull(HomeFragment.trip);
    }

    @Test
    public void theAgreementPriceStaysInItsRangeAndAnOfferIsAccepted() {
        CreateTripFragment screen = createTripScreen(5);
        TextView price = screen.requireView().findViewById(R.id.tv_price);
        waitUntil(() -> !price.getText().toString().isEmpty() && screen.requireView().findViewById(R.id.iv_plusone).isEnabled());
        int estimate = Integer.parseInt(price.getText().toString());
        for (int i = 0; i < estimate; i++) screen.requireView().findViewById(R.id.iv_plusone).performClick();
        // After estimate presses of plus, the price stops at 20% above the estimate, e.g. 50 gives
        // 60; the delta of 1 allows for rounding.
        assertEquals(Math.round(estimate * 1.2), Integer.parseInt(price.getText().toString()), 1);
        for (int i = 0; i < 2 * estimate; i++) screen.requireView().findViewById(R.id.ivMinusOne).performClick();
        // Twice as many presses of minus reach the floor of 80% of the estimate but never below
        // 20: 50 gives 40, while 20 gives max(20, 16) = 20.
        assertEquals(Math.max(20, Math.round(estimate * 0.8)), Integer.parseInt(price.getText().toString()), 1);
        String chosen = price.getText().toString();
        screen.requireView().findViewById(R.id.btnCreateTrip).performClick();
        waitUntil(() -> HomeFragment.trip != null && OffersFragment.Companion.getInstance() != null
                && OffersFragment.Companion.getInstance().isResumed());
        long tripId = HomeFragment.trip.getId();
        backend.sendOffer(tripId, 45);
        RecyclerView offers = OffersFragment.Companion.getInstance().requireView().findViewById(R.id.rvOffers);
        waitUntil(() -> offers.getAdapter().getItemCount() == 1);
        View row = layout(offers).getChildAt(0);
        // The distance fills in after the offer row is bound, so waiting for it means the row is
        // complete.
        waitUntil(() -> !text(row, R.id.tv_distance).isEmpty());
        assertEquals("45", text(row, R.id.tvPrice));
        row.findViewById(R.id.iv_accept).performClick();
        waitUntil(() -> HomeFragment.trip.getStatus() == 2 && TripFragments.instance != null && TripFragments.instance.isResumed());
        // The accepted offer becomes the trip price with two decimals: 45 gives "45.00".
        assertEquals("45.00", HomeFragment.trip.getPrice());
        assertNull(OffersFragment.Companion.getInstance());
        assertEquals(HomeFragment.trip.getDriver().getName(), text(TripFragments.instance.requireView(), R.id.tv_name));
        ridesToEnd.add(tripId);
    }

    @Test
    public void anOfferNotAnsweredIn20SecondsIsDropped() {
        CreateTripFragment screen = createTripScreen(5);
        waitUntil(() -> screen.requireView().findViewById(R.id.iv_plusone).isEnabled());
        screen.requireView().findViewById(R.id.btnCreateTrip).performClick();
        waitUntil(() -> HomeFragment.trip != null && OffersFragment.Companion.getInstance() != null
                && OffersFragment.Companion.getInstance().isResumed());
        backend.sendOffer(HomeFragment.trip.getId(), 40);
        RecyclerView offers = OffersFragment.Companion.getInstance().requireView().findViewById(R.id.rvOffers);
        waitUntil(() -> offers.getAdapter().getItemCount() == 1);
        layout(offers);
        // idleFor advances the main looper's clock; at 19 seconds the offer stays, and after two
        // more it is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(1, offers.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> offers.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theDriverAcceptsArrivesStartsAndFinishesTheTrip() {
        long tripId = acceptedTrip();
        waitUntil(() -> TripFragments.instance != null && TripFragments.instance.isResumed());
        View card = TripFragments.instance.requireView();
        assertEquals(HomeFragment.trip.getDriver().getName(), text(card, R.id.tv_name));
        waitUntil(() -> text(home.requireView(), R.id.tv_status).startsWith(main.getString(R.string.status_driver_accept)));
        backend.moveDriver(tripId, 30.046, 31.237);
        // The driver's map position must follow the backend's move, compared within 1e-6 degrees.
        waitUntil(() -> HomeFragment.Companion.getDriverLocation() != null && Math.abs(HomeFragment.Companion.getDriverLocation().getLatitude() - 30.046) < 1e-6);

        backend.arrive(tripId);
        waitForStatus(3);
        waitUntil(() -> text(home.requireView(), R.id.tv_status).startsWith(main.getString(R.string.status_driver_arrived)));
        // After arrival the waiting timer shows on home.
        assertEquals(View.VISIBLE, home.requireView().findViewById(R.id.waitingTimer).getVisibility());

        backend.startTrip(tripId);
        waitForStatus(4);
        waitUntil(() -> PopUpUtils.shareDialog != null && PopUpUtils.shareDialog.isShowing());
        PopUpUtils.shareDialog.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps a send intent whose text holds a "/trace/" link for following the
        // trip.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("/trace/"));
        PopUpUtils.shareDialog.dismiss();
        waitUntil(() -> TripFragments.instance != null && TripFragments.instance.isResumed() && TripFragments.instance.getTrip().getStatus() == 4);
        TripFragments.instance.requireView().findViewById(R.id.btnNavigation).performClick();
        Intent navigate = shadowOf(main).getNextStartedActivity();
        // The navigation URI carries the destination coordinates and mode d.
        assertEquals("google.navigation:q=" + LAT_TO + "," + LNG_TO + "&mode=d", navigate.getData().toString());

        backend.finishTrip(tripId);
        waitUntil(() -> rateSheet() != null);
        assertEquals(HomeFragment.trip.getDriver().getName(), ((TextView) rateSheet().findViewById(R.id.tvDriverRate)).getText().toString());
    }

    @Test
    public void dismissingTheRatingKeepsTheAppOpenAndTheRatingIsSent() {
        long tripId = acceptedTrip();
        // The ride is ended straight away, so the rating sheet follows without the trip cards.
        finishRide(tripId);
        waitUntil(() -> rateSheet() != null);
        rateSheet().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        // Pause and resume bring the dismissed rating back, since the finished trip is still
        // waiting for it.
        mainController.pause().resume();
        waitUntil(() -> rateSheet() != null);
        Dialog sheet = rateSheet();
        ((RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(4);
        // add_a_comment reveals the comment field that is filled next.
        sheet.findViewById(R.id.add_a_comment).performClick();
        ((EditText) sheet.findViewById(R.id.etCommment)).setText("Kind driver");
        sheet.findViewById(R.id.btnRate).performClick();
        waitUntil(() -> !sheet.isShowing());
        assertFalse(main.isFinishing());
        // After rating, the backend holds no current trip for the passenger.
        waitUntil(() -> !hasCurrentTrip());
    }

    @Test
    public void cancellingBeforeAcceptanceNeedsNoReason() {
        createTrip();
        // Before acceptance, confirming is enough; no reason dialog follows.
        confirmCancelFromMenu();
        waitUntil(() -> !hasCurrentTrip());
        waitUntil(() -> HomeFragment.trip == null);
    }

    @Test
    public void cancellingAnAcceptedTripAsksForAReason() {
        acceptedTrip();
        confirmCancelFromMenu();
        waitUntil(() -> PopUpUtils.cancelDialog != null && PopUpUtils.cancelDialog.isShowing());
        PopUpUtils.cancelDialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel with no reason chosen leaves the reason dialog open.
        assertTrue(PopUpUtils.cancelDialog.isShowing());
        RecyclerView reasons = layout(PopUpUtils.cancelDialog.findViewById(R.id.rv_resons));
        // Choosing the second reason lets the next Cancel go through.
        reasons.getChildAt(1).performClick();
        PopUpUtils.cancelDialog.findViewById(R.id.btn_cancel).performClick();
        waitUntil(() -> !hasCurrentTrip());
        waitUntil(() -> HomeFragment.trip == null);
    }

    @Test
    public void callAndChatWithTheDriver() {
        long tripId = acceptedTrip();
        waitUntil(() -> TripFragments.instance != null && TripFragments.instance.isResumed());
        View card = TripFragments.instance.requireView();
        card.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is "tel:+" followed by the driver's mobile.
        assertEquals("tel:+" + HomeFragment.trip.getDriver().getMobile(), dial.getData().toString());

        backend.sendChat(tripId, "I am near");
        // The badge counts unread chat messages, 1 after the driver's first message.
        waitUntil(() -> text(TripFragments.instance.requireView(), R.id.tvPadge).equals("1"));
        TripFragments.instance.requireView().findViewById(R.id.btnChat).performClick();
        waitUntil(() -> Utils.isChatDialogOpen());
        Dialog chat = ShadowDialog.getLatestDialog();
        RecyclerView messages = chat.findViewById(R.id.rc_view);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
        ((EditText) chat.findViewById(R.id.et_message)).setText("Coming");
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        backend.sendChat(tripId, "At the gate");
        waitUntil(() -> messages.getAdapter().getItemCount() == 3);
        // Idling binds the newest row's holder before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("At the gate", text(messages.findViewHolderForAdapterPosition(2).itemView, R.id.tv_message));
        ridesToEnd.add(tripId);
    }

    @Test
    public void noDriverWithinTheWaitTimeEndsTheRequest() {
        TestScheduler clock = new TestScheduler();
        // TestScheduler replaces the computation scheduler, so the no-driver timer only moves when
        // advanced; 61 virtual seconds end the wait with no real delay.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            createTrip();
            clock.advanceTimeBy(61, TimeUnit.SECONDS);
            waitUntil(() -> main.getString(R.string.no_driver_available).equals(shownMessage()));
            waitUntil(() -> HomeFragment.trip == null && !hasCurrentTrip());
        } finally {
            // Reset in finally so later tests get the usual computation scheduler again.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void anotherCategoryOfferedWhileWaitingReopensTheCategories() {
        long tripId = createTrip();
        // When the backend offers category 2 the category screen reopens, and categoryRow throws
        // if the Comfort row is missing.
        backend.offerCategory(tripId, 2);
        waitUntil(() -> CreateTripFragment.getInstance() != null && CreateTripFragment.getInstance().isResumed());
        categoryRow(CreateTripFragment.getInstance(), "Comfort");
    }

    @Test
    public void theDestinationChangesOnlyInsideTheTripsCountry() {
        long tripId = acceptedTrip();
        ridesToEnd.add(tripId);
        // A destination in another country is refused with a message, and the trip keeps LAT_TO.
        home.pickupDrop(new Intent().putExtra("destination", new CustomPlace(3, "Riyadh", "Riyadh", "", 24.7136, 46.6753, "")));
        waitUntil(() -> main.getString(R.string.lutfi_cant_do_this).equals(shownMessage()));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(LAT_TO, HomeFragment.trip.getLat_to(), 1e-9);
        // A destination inside the trip's country is applied and the trip stays accepted, status
        // 2.
        home.pickupDrop(new Intent().putExtra("destination", new CustomPlace(4, "Maadi", "Maadi", "", 29.9602, 31.2569, "")));
        waitUntil(() -> HomeFragment.trip != null && Math.abs(HomeFragment.trip.getLat_to() - 29.9602) < 1e-6);
        assertEquals(2, HomeFragment.trip.getStatus());
    }

    /** Changing the pickup during a trip stops at Google's map, which needs Play services: the sheet opens with it and Cancel closes it. */
    @Test
    public void tappingThePickupOpensItsMapSheetAndCancelClosesIt() {
        long tripId = acceptedTrip();
        ridesToEnd.add(tripId);
        waitUntil(() -> TripFragments.instance != null && TripFragments.instance.isResumed());
        TripFragments.instance.requireView().findViewById(R.id.tvPickup).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet hosts a SupportMapFragment in mapView; Cancel must remove it again.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mapView) instanceof SupportMapFragment);
        sheet.findViewById(R.id.btnCancel).performClick();
        assertFalse(sheet.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.mapView));
    }
}
