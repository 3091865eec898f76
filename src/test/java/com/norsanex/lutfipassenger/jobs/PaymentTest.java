/*
 * Tests the drawer's payment screen: a new user signs in, may get a saved card paid through the
 * backend, and openPayments opens MainActivity, reports the place, opens the screen and waits for
 * its rows (cash, wallet, each card, add card). The place chooses the card provider: Cairo by
 * default, or Saudi Arabia after inSaudiArabia, where adding a card goes through the bound
 * ConnectService binder. The provider bound in @Before can be replaced, as PayingProvider does, to
 * complete a card payment and return through the app link. Row lookups, settling and message
 * checks come from HistoryTest's helpers.
 */
package com.norsanex.lutfipassenger.jobs;

import static com.norsanex.lutfipassenger.jobs.HistoryTest.drawer;
import static com.norsanex.lutfipassenger.jobs.HistoryTest.settle;
import static com.norsanex.lutfipassenger.jobs.HistoryTest.sleepPastThrottle;
import static com.norsanex.lutfipassenger.jobs.HistoryTest.texts;
import static com.norsanex.lutfipassenger.jobs.HistoryTest.told;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.gson.Gson;
import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.activity.PaymentActivity;
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.oppwa.mobile.connect.payment.PaymentParams;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.ITransactionListener;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;
import com.oppwa.mobile.connect.service.ConnectService;
import com.oppwa.mobile.connect.service.IProviderBinder;
import com.paymob.acceptsdk.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Payment method and default card, adding a card, topping up the wallet, deleting a card. */
public class PaymentTest extends AppTest {
    /**
     * Set by openPayments; later used to deliver activity results and new intents to MainActivity.
     */
    private ActivityController<MainActivity> controller;

    /** A card the signed-in passenger saved earlier: checked out through the app's calls and paid by the test. */
    private static void savedCard(String digits) {
        String token = app().getApiToken();
        // addCard returns a checkout id; the test backend pays it with the given last digits, and
        // checkoutInfo must then report success.
        String checkout = HttpRequestUtils.backendUncachedService.addCard(token, "VISA").blockingFirst().body().getData().getCheckout_id();
        backend.payCheckout(checkout, digits);
        assertTrue(HttpRequestUtils.backendUncachedService.checkoutInfo(token, checkout).blockingFirst().body().getStatus());
    }

    /**
     * Read by openPayments; inSaudiArabia must change them before openPayments is called.
     */
    private double lat = 30.0444, lng = 31.2357;

    /** The phone is in Saudi Arabia, where cards go through the OPPWA provider. */
    private void inSaudiArabia() {
        lat = 24.7136;
        lng = 46.6753;
        // The country pref is written from the backend's answer for the new coordinates.
        SharedData.getPrefsHelper().savePref("country", new Gson().toJson(
                HttpRequestUtils.backendUncachedService.getCountry(lat, lng, "en").blockingFirst().body().getData()));
    }

    /** Payments bind to the OPPWA stand-in's provider, as on a device (Robolectric binds a null one by default). */
    @Before
    public void provider() {
        // Every test gets a provider bound to a real ConnectService binder; a test can bind
        // another one before openPayments.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ConnectService.class),
                Robolectric.setupService(ConnectService.class).onBind(new Intent(app(), ConnectService.class)));
    }

    /** The drawer's payment screen, once home is up; its list: cash, wallet, the cards, add card. */
    private RecyclerView openPayments(int rows) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        deviceAt(lat, lng);
        // Payments are opened only once home is resumed and is the registered HomeFragment
        // instance.
        waitUntil(() -> main.mainFragment.isResumed() && HomeFragment.instance == main.mainFragment);
        drawer(main, R.id.navPayment);
        waitUntil(() -> main.paymentFragment.isResumed());
        RecyclerView list = main.paymentFragment.requireView().findViewById(R.id.rcCards);
        try {
            waitUntil(() -> {
                settle(20);
                // Both the adapter count and the laid-out children must equal rows, because row()
                // searches children only; e.g. one saved card gives 4.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
            });
        } catch (AssertionError e) {
            // On timeout the error reports the row count, child count and row texts.
            throw new AssertionError((list.getAdapter() == null ? "no adapter" : list.getAdapter().getItemCount() + " rows") + " " + list.getChildCount() + " " + texts(list), e);
        }
        return list;
    }

    /** The next activity the app starts that fits, past others (such as the permission screen). */
    private static Intent started(Predicate<Intent> wanted) {
        waitUntil(() -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            // Starts that do not match, such as the permission screen, are discarded as the poll
            // runs.
            if (next != null && !wanted.test(next)) shadowOf(app()).getNextStartedActivity();
            return next != null && wanted.test(next);
        });
        // Removes and returns the matching start found by the wait.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(list));
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        settle(20);
    }

    @Test
    public void choosingACardOrCashChangesTheDefaultPayment() {
        signInNewUser("Mona");
        savedCard("4242");
        RecyclerView list = openPayments(4);
        // The card row masks all but the last four digits behind thirteen stars.
        View card = row(list, "*************4242");
        click(card, R.id.layCard);
        waitUntil(() -> {
            settle(20);
            // The user's payment id becomes 1 and the card's checkbox is checked.
            return app().getUser_2().getPayment().getId() == 1 && ((CheckBox) row(list, "*************4242").findViewById(R.id.chkCard)).isChecked();
        });

        // From create-trip: PaymentActivity, where a choice closes the screen with it.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, new Intent(app(), PaymentActivity.class)).setup().get();
        RecyclerView methods = payment.findViewById(R.id.rcCards);
        waitUntil(() -> {
            settle(20);
            return methods.getChildCount() == 4;
        });
        click(row(methods, "Cash"), R.id.layPayment);
        waitUntil(payment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        assertEquals("Cash", app().getUser_2().getPayment().getName());
    }

    @Test
    public void addingACardThroughPaymobIsRefusedUnpaid() {
        signInNewUser("Mona");
        RecyclerView list = openPayments(3);
        View add = row(list, "Add card");
        click(add, R.id.layPayment);
        click(add, R.id.btnAddCard);
        Intent pay = started(i -> new ComponentName(app(), PayActivity.class).equals(i.getComponent()));
        // The gateway activity finishes at once; its result code and intent are handed back to
        // MainActivity.
        PayActivity gateway = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertTrue(gateway.isFinishing());

        shadowOf(controller.get()).receiveResult(pay, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        waitUntil(() -> told(controller.get(), "Reason == Card payments are not available here"));
        // After 500 ms the list still has 3 rows, and the backend holds no card.
        settle(500);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(0, HttpRequestUtils.backendUncachedService.getCards(app().getApiToken(), "en").blockingFirst().body().getData().size());
    }

    /** Fills the add-card form with a VISA card and sends it. */
    private static void addVisa(RecyclerView list) {
        View add = row(list, "Add card");
        click(add, R.id.layPayment);
        ((EditText) add.findViewById(R.id.etNameOnCreditCard)).setText("Mona Adel");
        ((EditText) add.findViewById(R.id.etCreditCardNum)).setText("4111111111111111");
        ((EditText) add.findViewById(R.id.etCvv)).setText("123");
        ((Spinner) add.findViewById(R.id.spCarrdType)).setSelection(1);
        click(add, R.id.btnAddCard);
    }

    @Test
    public void addingACardThroughOppwaIsRefusedUnpaid() {
        signInNewUser("Mona");
        inSaudiArabia();
        RecyclerView list = openPayments(3);
        addVisa(list);
        waitUntil(() -> told(controller.get(), "Card payments are not available here"));
        assertEquals(0, HttpRequestUtils.backendUncachedService.getCards(app().getApiToken(), "en").blockingFirst().body().getData().size());
    }

    /** The test's own provider: it takes the card, asks for 3-D Secure and lets the test pay. */
    private static final class PayingProvider extends Binder implements IProviderBinder {
        /**
         * Holds every listener the app adds, so the test can report a completed transaction.
         */
        final List<ITransactionListener> listeners = new ArrayList<>();
        PaymentParams params;

        @Override
        public void initializeProvider(Connect.ProviderMode providerMode) {
        }

        @Override
        public void submitTransaction(Transaction transaction) {
            // Keeps the submitted params; the test reads the checkout id and shopper result URL
            // from them.
            params = transaction.getPaymentParams();
        }

        @Override
        public void addTransactionListener(ITransactionListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeTransactionListener(ITransactionListener listener) {
            listeners.remove(listener);
        }
    }

    @Test
    public void aPaidCardComesBackThroughTheAppLinkAndIsListed() {
        signInNewUser("Mona");
        inSaudiArabia();
        PayingProvider provider = new PayingProvider();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ConnectService.class), provider);
        RecyclerView list = openPayments(3);
        addVisa(list);
        waitUntil(() -> provider.params != null && !provider.listeners.isEmpty());
        // The 3-D Secure page is the backend URL plus "3ds/" plus the checkout id.
        String secure = backend.url() + "3ds/" + provider.params.getCheckoutId();
        // An ASYNC transaction with a redirect URL must make the app open that URL with
        // ACTION_VIEW.
        provider.listeners.get(0).transactionCompleted(new Transaction(provider.params) {
            @Override
            public TransactionType getTransactionType() {
                return TransactionType.ASYNC;
            }

            @Override
            public String getRedirectUrl() {
                return secure;
            }
        });
        started(i -> Intent.ACTION_VIEW.equals(i.getAction()) && secure.equals(i.getDataString()));

        backend.payCheckout(provider.params.getCheckoutId(), "1111");
        // The return link is the shopper result URL with "?id=" and the checkout id; it must
        // resolve to MainActivity.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(provider.params.getShopperResultUrl() + "?id=" + provider.params.getCheckoutId()));
        assertEquals(MainActivity.class.getName(), app().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        controller.newIntent(back);
        // Delivering the link lets the app check the paid checkout and list the card, giving 4
        // rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Position 2 is the first card, after cash and wallet, and is scrolled in so its row is
        // laid out.
        list.scrollToPosition(2);
        waitUntil(() -> {
            settle(20);
            return texts(list).contains("*************1111");
        });
    }

    @Test
    public void walletTopUpStaysUnpaid() {
        signInNewUser("Mona");
        RecyclerView list = openPayments(3);
        View wallet = row(list, "Wallet");
        click(wallet, R.id.layPayment);
        EditText amount = wallet.findViewById(R.id.etAmount);
        assertEquals(View.VISIBLE, amount.getVisibility());
        // 0.5 is refused with "Please fill in all fields" before any payment starts.
        amount.setText("0.5");
        click(wallet, R.id.btnAddCard);
        waitUntil(() -> told(controller.get(), "Please fill in all fields"));

        // The same button is tapped again, so the test waits past the throttle first.
        sleepPastThrottle();
        amount.setText("50");
        click(wallet, R.id.btnAddCard);
        waitUntil(() -> told(controller.get(), "The card payment was not completed"));
        // The balance stays 0, with no tolerance.
        assertEquals(0, HttpRequestUtils.backendUncachedService.getUserByToken(app().getApiToken(), app().getUser_2().getId(), "en")
                .blockingFirst().body().getData().getBalance(), 0);
    }

    @Test
    public void deletingACardAsksFirstThenRemovesIt() {
        signInNewUser("Mona");
        savedCard("5555");
        RecyclerView list = openPayments(4);
        // The delete button is hidden under the row until the swipe opens it.
        SwipeRevealLayout swipe = row(list, "*************5555").findViewById(R.id.swipeRevealLayout);
        swipeOpen(swipe);
        assertTrue(swipe.isOpened());

        View delete = swipe.findViewById(R.id.btnDelete);
        delete.performClick();
        settle(20);
        // No dismisses the dialog and keeps the card: still 4 rows after 300 ms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        settle(300);
        assertEquals(4, list.getAdapter().getItemCount());

        delete.performClick();
        settle(20);
        // Yes deletes on the backend, and the list drops to 3 rows without the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        waitUntil(() -> {
            settle(20);
            return list.getAdapter().getItemCount() == 3 && !texts(list).contains("*************5555");
        });
        assertTrue(told(controller.get(), "Card deleted"));
        assertEquals(0, HttpRequestUtils.backendUncachedService.getCards(app().getApiToken(), "en").blockingFirst().body().getData().size());
    }

    /** A finger drawn across the row from its start edge, where the delete button lies. */
    private static void swipeOpen(View view) {
        long now = SystemClock.uptimeMillis();
        // The finger runs from 5 px inside the start edge to 5 px before the far edge, in two
        // moves over 30 ms.
        float y = view.getHeight() / 2f, from = 5, to = view.getWidth() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, to, y, 0));
        settle(300);
    }
}
