/*
 * Runs the passenger's main screen: a navigation drawer whose header shows the signed-in user, and
 * one container where screens are swapped by replaceFragment, keyed by class name in the back
 * stack. A back-stack listener keeps the toolbar title, the checked drawer item and the content's
 * scrolling behaviour in step with whichever fragment is on top. Incoming intents, either a
 * "too-app" deep link carrying a checkout id or notification extras keyed by "type", are routed to
 * the home, support or payments screens, to a dialog, or to a car-category change. The activity
 * exposes itself through a static reference that is set in onCreate and cleared in onDestroy. It
 * sends the user to LoginActivity whenever no user is stored, and it fetches the cancellation
 * reasons into the application object, retrying on failure.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.ads.AdView;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.fragments.BaseFragment;
import com.norsanex.lutfipassenger.controller.fragments.ContactUsFragment;
import com.norsanex.lutfipassenger.controller.fragments.CreateTripFragment;
import com.norsanex.lutfipassenger.controller.fragments.FragmentConfirmPickup;
import com.norsanex.lutfipassenger.controller.fragments.HelpFragment;
import com.norsanex.lutfipassenger.controller.fragments.HistoryFragments;
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment;
import com.norsanex.lutfipassenger.controller.fragments.PaymentsFragment;
import com.norsanex.lutfipassenger.controller.fragments.ProfileFragment;
import com.norsanex.lutfipassenger.controller.fragments.SearchFragment;
import com.norsanex.lutfipassenger.controller.fragments.SharingCodeFragment;
import com.norsanex.lutfipassenger.controller.fragments.SupportFragment;
import com.norsanex.lutfipassenger.model.AddCardResponse;
import com.norsanex.lutfipassenger.model.ReasonModel;
import com.norsanex.lutfipassenger.model.trip.Trip;
import com.norsanex.lutfipassenger.utils.AlarmReceiver;
import com.norsanex.lutfipassenger.utils.Constants;
import com.norsanex.lutfipassenger.utils.LocaleManager;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.TripService;
import com.norsanex.lutfipassenger.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Response;

/**
 * Registered in onCreate as the drawer's item listener, so every drawer menu tap reaches
 * onNavigationItemSelected.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private ImageView imgProfileNav;
    private TextView tvNameNav, tvBalanceValue, tvRating;
    private RatingBar rtUser;
    /**
     * Returned by getInstance. It is only non-null between onCreate and onDestroy, so static
     * callers must check for null.
     */
    private static MainActivity mainActivity;
    private ConstraintLayout layContentMain;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Obtained once when the activity is constructed, then shared by replaceFragment, the
     * back-stack listener and onBackPressed.
     */
    private final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Static because getReasons is static. It holds the subscription of the latest reasons request
     * and is handed to Utils.disposeObserver before each new request starts.
     */
    private static Disposable reasonsDisposable;


    public static MainActivity getInstance() {
        return mainActivity;
    }

    /**
     * Each screen is created once per activity and reused by replaceFragment, so reopening a
     * screen brings back the same object and any field set on it, such as the support ticket id
     * set in checkNotificationIntent.
     */
    public BaseFragment paymentFragment = PaymentsFragment.newInstance();
    public BaseFragment messagesFragment = SupportFragment.newInstance();
    public BaseFragment shareCodeFragment = SharingCodeFragment.newInstance();
    public BaseFragment helpFragment = HelpFragment.newInstance();
    public BaseFragment contactUsFragment = ContactUsFragment.newInstance();
    public BaseFragment profileFragment = new ProfileFragment();
    public HomeFragment mainFragment = HomeFragment.newInstance();
    public BaseFragment historyFragment = new HistoryFragments();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate, so the layout inflated by setContentView
        // already resolves strings in the chosen language.
        LocaleManager.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Published early so fragments created below can reach the activity through getInstance.
        mainActivity = this;
        layContentMain = findViewById(R.id.layContentMain);
        View btnBecomeAcaptain = findViewById(R.id.btnBecomeAcaptain);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's menu icon to the drawer. syncState makes the icon match
        // whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.blue_grey));
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        View appbar = findViewById(R.id.appBar);
        // Brought to the front so the app bar draws over the content container, which on the home
        // screen is laid out from the top with no scrolling behaviour.
        appbar.bringToFront();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint keeps each drawer icon's own colours.
        navigationView.setItemIconTintList(null);
        View headerView = navigationView.getHeaderView(0);
        imgProfileNav = headerView.findViewById(R.id.imgProfileNav);
        imgProfileNav.setOnClickListener(view -> {
            replaceFragment(profileFragment, true);
            drawer.closeDrawer(GravityCompat.START);
        });
        tvNameNav = headerView.findViewById(R.id.tvNameNav);
        TextView tvAppVersion = headerView.findViewById(R.id.tvAppVersion);
        tvAppVersion.setText("V 2.7.6");
        rtUser = headerView.findViewById(R.id.rt_user);
        tvBalanceValue = headerView.findViewById(R.id.tvBalanceValue);
        tvRating = headerView.findViewById(R.id.tvRating);
        Menu menu = navigationView.getMenu();
        // The custom font goes to every top-level item and to one level of sub-items; deeper
        // nesting is not visited.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    Utils.applyFontToMenuItem(this, subMenuItem);
                }
            }
            Utils.applyFontToMenuItem(this, mi);
        }
        // finish() does not return from onCreate, so the setup below still runs before the
        // activity closes.
        if (LutfiApp.getApplication().getUser_2() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        AdView adView = headerView.findViewById(R.id.adView);
        adView.loadAd(AdView.AD_TYPE_SIDE_MENU);
        btnBecomeAcaptain.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.altawasolgulf.lutfidriver"))));
        // Home becomes the first back-stack entry; onBackPressed reads a count of 1 as "only home
        // is left".
        replaceFragment(mainFragment, true);
        // Runs after each back-stack change, comparing the top fragment's simple class name. For
        // example, when PaymentsFragment is on top, the content gets the scrolling behaviour, the
        // title becomes payment_methods and navPayment is checked. On home, scrolling is removed,
        // the title is emptied and any checked item is cleared.
        fragmentManager.addOnBackStackChangedListener(() -> {
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);
            if (currentFragment != null) {
                changeLayBehaviorToScroll(!currentFragment.getClass().getSimpleName().equalsIgnoreCase(HomeFragment.class.getSimpleName()));
                if (currentFragment.getClass().getSimpleName().equalsIgnoreCase(HomeFragment.class.getSimpleName())) {
                    Objects.requireNonNull(MainActivity.this.getSupportActionBar()).setTitle("");
                    if (navigationView.getCheckedItem() != null) navigationView.getCheckedItem().setChecked(false);
                } else if (currentFragment.getClass().getSimpleName().equalsIgnoreCase(PaymentsFragment.class.getSimpleName())) {
                    Objects.requireNonNull(MainActivity.this.getSupportActionBar()).setTitle(R.string.payment_methods);
                    navigationView.setCheckedItem(R.id.navPayment);
                } else if (currentFragment.getClass().getSimpleName().equalsIgnoreCase(ProfileFragment.class.getSimpleName())) {
                    Objects.requireNonNull(MainActivity.this.getSupportActionBar()).setTitle(R.string.user_profile);
                    if (navigationView.getCheckedItem() != null) navigationView.getCheckedItem().setChecked(false);
                } else if (currentFragment.getClass().getSimpleName().equalsIgnoreCase(HistoryFragments.class.getSimpleName())) {
                    Objects.requireNonNull(MainActivity.this.getSupportActionBar()).setTitle(R.string.your_trips);
                    navigationView.setCheckedItem(R.id.navYourTrips);
                } else if (currentFragment.getClass().getSimpleName().equalsIgnoreCase(SupportFragment.class.getSimpleName())) {
                    Objects.requireNonNull(MainActivity.this.getSupportActionBar()).setTitle(R.string.messages);
                    navigationView.setCheckedItem(R.id.nav_messages);
                } else if (currentFragment.getClass().getSimpleName().equalsIgnoreCase(SharingCodeFragment.class.getSimpleName())) {
                    navigationView.setCheckedItem(R.id.navSharingCode);
                    Objects.requireNonNull(MainActivity.this.getSupportActionBar()).setTitle(R.string.share_app);
                } else if (currentFragment.getClass().getSimpleName().equalsIgnoreCase(HelpFragment.class.getSimpleName())) {
                    navigationView.setCheckedItem(R.id.navHelp);
                    Objects.requireNonNull(MainActivity.this.getSupportActionBar()).setTitle(R.string.help);
                } else if (currentFragment.getClass().getSimpleName().equalsIgnoreCase(ContactUsFragment.class.getSimpleName())) {
                    navigationView.setCheckedItem(R.id.navContactUs);
                    Objects.requireNonNull(MainActivity.this.getSupportActionBar()).setTitle(R.string.contact_us);
                }
                // When any screen other than home comes to the top and a search fragment instance
                // still exists, its onDestroy is called directly; any exception is only printed.
                if (!currentFragment.getClass().getSimpleName().equalsIgnoreCase(HomeFragment.class.getSimpleName()) && SearchFragment.getInstance() != null) {
                    try {
                        SearchFragment.getInstance().onDestroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Each time the drawer opens, the keyboard is hidden and the header is refreshed,
                // so name, photo, rating and balance reflect the user as currently stored.
                Utils.hideVirtualKeyBoard(MainActivity.this);
                updateUserView();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        updateUserView();
        // Without force, getReasons skips the network when a non-empty reasons list is already
        // cached.
        checkForUpdate();
        getReasons(false);

        AlarmReceiver.setFcmRefreshAlarm(this);
        // Handles the notification extras of the launch intent; intents that arrive later go
        // through onNewIntent.
        checkNotificationIntent(getIntent());
        // The POST_NOTIFICATIONS runtime permission only exists from API level 33.
        if (Build.VERSION.SDK_INT >= 33) {

            reqNotification();

        }
    }

    @Override
    void reqNotification() {
        // Overrides the BaseActivity hook and asks the system for the notification-posting
        // permission.
        requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 878);
    }

    /**
     * Loads the cancellation reasons into the application object. Any earlier request is disposed
     * first. The network is skipped only when the cache holds at least one reason and force is
     * false. For example, with 5 cached reasons and force false the method returns; with 0 cached
     * reasons or force true it fetches. Both subscription and delivery run on io threads, so
     * saveReasons is called off the main thread. Failures keep retrying until a request completes.
     */
    public static void getReasons(boolean force) {
        Utils.disposeObserver(reasonsDisposable);

        if (LutfiApp.getApplication().getReasons() != null) {
            if (LutfiApp.getApplication().getReasons().getData().size() > 0 && !force) {
                return;
            }
        }
        HttpRequestUtils.backendUncachedService.getReasons(Utils.getLang()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Observer<Response<ReasonModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        reasonsDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ReasonModel> response) {
                        // For a non-2xx status, Retrofit's body() is null, and that null is passed
                        // to saveReasons as well; a response of that kind does not schedule a
                        // retry.
                        LutfiApp.getApplication().saveReasons(response.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // The retry is posted to the main thread's Looper, because this io
                            // thread has no Looper that runs.
                            // Schedules another attempt 10000 ms (10 s) later with the same force
                            // flag.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> getReasons(force), 10000);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cleared so getInstance stops returning a destroyed activity.
        mainActivity = null;
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        Utils.hideCurrentNetworkError(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utils.startSrvIfNRunning(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so a user removed while the activity was in the
        // background is sent to login on return.
        if (LutfiApp.getApplication().getUser_2() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * When true, ScrollingViewBehavior places the content below the app bar and scrolls it with
     * the bar. When false, the behaviour is removed and the content is laid out from the top,
     * under the app bar, as the home screen needs. requestLayout applies the change right away.
     */
    private void changeLayBehaviorToScroll(boolean b) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) layContentMain.getLayoutParams();
        layoutParams.setBehavior(b ? new AppBarLayout.ScrollingViewBehavior() : null);
        layContentMain.requestLayout();
    }

    /**
     * Brings home back without a new back-stack entry. After 1000 ms it reads the trip saved as
     * JSON under the "trip" preference and passes it, with the category, to the home screen. When
     * no trip is stored, nothing further happens.
     */
    public void changeCarCategory(int category) {
        replaceFragment(mainFragment, false);
        new Handler().postDelayed(() -> {
            if (SharedData.getPrefsHelper().isPrefExists("trip")) {
                Trip trip = new Gson().fromJson(SharedData.getPrefsHelper().getPref("trip").toString(), Trip.class);
                runOnUiThread(() -> mainFragment.changeCarCategoty(category, trip));
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Set before any branch, so every activity result makes the home map focus on the
            // user's location again.
            HomeFragment.foucesedOnMyLocation = true;
            // REQUEST_PAYMENT_METHOD refreshes the payment method shown on the trip-creation screen.
            if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_PAYMENT_METHOD) {
                CreateTripFragment.getInstance().updatePaymentMethodUI();
            }
            // Codes 10, 20, 30, 203, 123 and 232 are passed on to the profile screen, but only
            // while it is attached.
            if (requestCode == 10 || requestCode == 20 ||
                    requestCode == 30 ||
                    requestCode == 203 || requestCode == 123 || requestCode == 232) {
                if (profileFragment != null && profileFragment.isAdded()) {
                    // The profile screen only receives results on API level 19 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        ((ProfileFragment) profileFragment).onResult(requestCode, resultCode,
                                data);

                }
            }
            // REQUEST_APP_UPDATE is the update flow. Success restarts from the splash screen, and cancel
            // asks for the update again.
            if (requestCode == Constants.REQUEST_APP_UPDATE) {
                if (resultCode == RESULT_OK) {
                    // NEW_TASK together with CLEAR_TASK empties the task, so the splash screen
                    // starts as the only activity.
                    startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else if (resultCode == RESULT_CANCELED)
                    checkForUpdate();
            }
        } catch (Exception ex) {
            // Any exception raised while handling a result is shown to the user as a short toast
            // with its message.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * true clears FLAG_NOT_TOUCHABLE. false sets it, and the whole window then ignores touches
     * until this method is called again with true.
     */
    public void disapleEnableTouch(boolean b) {
        if (b)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        else
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The name and photo are only set when a user is stored, and Glide shows ic_user while the
     * image loads. updateRateBalance repeats the null check itself. Any exception is printed and
     * leaves the header partly updated.
     */
    public void updateUserView() {
        try {
            if (LutfiApp.getApplication().getUser_2() != null) {
                tvNameNav.setText(LutfiApp.getApplication().getUser_2().getName());
                Glide.with(this).asBitmap().load(LutfiApp.getApplication().getUser_2().getImage()).
                        placeholder(R.drawable.ic_user).into(imgProfileNav);
            }
            updateRateBalance();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopTripService() {
        stopService(new Intent(this, TripService.class));
    }

    /**
     * The currency label comes from the user's country, so the balance is shown in that country's
     * currency.
     */
    public void updateRateBalance() {
        if (LutfiApp.getApplication().getUser_2() != null) {
            displayRate(LutfiApp.getApplication().getUser_2().getRate());
            displayBalance(LutfiApp.getApplication().getUser_2().getBalance(),
                    LutfiApp.getApplication().getUser_2().getCountry().getCurrency());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }

    /**
     * US formatting keeps a dot separator and Western digits whatever the app language, with at
     * most one decimal. For example, 4.67 shows as "4.7" and 5.0 shows as "5"; the stars receive
     * the unrounded value.
     */
    private void displayRate(Float rate) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMaximumFractionDigits(1);
        String rStr = format.format(rate);
        runOnUiThread(() -> {
            tvRating.setText(rStr);
            rtUser.setRating(rate);
        });
    }

    /**
     * The raw double is concatenated without formatting. For example, 10 and "USD" give "10.0
     * USD".
     */
    private void displayBalance(double balance, String currency) {
        tvBalanceValue.setVisibility(View.VISIBLE);
        try {
            tvBalanceValue.setText(balance +
                    " " + currency);

        } catch (Exception ex) {
            Utils.logToMe("Balance", ex.getMessage());
        }
    }


    /**
     * Both the fragment tag and the back-stack name are the fragment's class name. If an entry
     * with that name is on the stack, popBackStackImmediate with flag 0 pops everything above it
     * and that fragment is shown again. For example, [Home, Payments, History] plus Payments
     * leaves [Home, Payments]. Otherwise the fragment replaces the container, unless a fragment
     * with that tag is already attached, in which case nothing happens. commitAllowingStateLoss
     * lets the commit go through even after the state has been saved.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        String backStateName = fragment.getClass().getName();
        if (backStateName != null) {
            boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);
            if (!fragmentPopped && fragmentManager.findFragmentByTag(backStateName) == null) {
                // fragment not in back stack, create it.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, fragment, backStateName);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (addToBackStack)
                    ft.addToBackStack(backStateName);
                ft.commitAllowingStateLoss();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back is handled in priority order: open drawer, trip creation, pickup confirmation,
        // search, and finally the back stack.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);

        else {
            if (CreateTripFragment.getInstance() != null) {
                // A trip with status 1 is cancelled through home. Any other state only returns
                // home to its normal UI.
                if (HomeFragment.trip != null && HomeFragment.trip.getStatus() == 1)
                    HomeFragment.instance.cancelTrip();
                else
                    HomeFragment.instance.normalUI();
            } else {
                if (FragmentConfirmPickup.getInstance() != null
                        && FragmentConfirmPickup.getInstance().isAdded()
                ) {
                    HomeFragment.instance.normalUI();
                } else if (SearchFragment.getInstance() != null && SearchFragment.getInstance().isAdded()) {
                    HomeFragment.instance.normalIfNoTrip();
                } else {
                    Utils.logToMe("backStakCount", "" + fragmentManager.getBackStackEntryCount());
                    // With more than one entry, a null name with flag 1 (POP_BACK_STACK_INCLUSIVE)
                    // pops every entry, and home is then added as a fresh single entry. For
                    // example, [Home, Help] becomes [Home]. With zero entries nothing happens.
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack(null, 1);
                        replaceFragment(mainFragment, true);
                    } else if (fragmentManager.getBackStackEntryCount() == 1) {
                        // With only the home entry left, the activity finishes unless this check
                        // holds, in which case home returns to its normal UI.
                        if (mainFragment != null && CreateTripFragment.getInstance() != null &&
                                HomeFragment.trip == null) {
                            mainFragment.normalUI();
                        } else
                            finish();
                    }
                }
            }

        }

    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.navYourTrips) {
            replaceFragment(historyFragment, true);
        } else if (id == R.id.navPayment) {
            // The payment screen only opens when home exists and no current trip is held;
            // otherwise a snackbar explains why it cannot.
            if (HomeFragment.instance != null && HomeFragment.trip == null)
                replaceFragment(paymentFragment, true);
            else
                Utils.showSnackbar(true, getString(R.string.u_cant_update_payment_in_mid_ride), this);
        } else if (id == R.id.nav_messages) {
            replaceFragment(messagesFragment, true);
        } else if (id == R.id.navSharingCode) {
            replaceFragment(shareCodeFragment, true);
        } else if (id == R.id.navHelp) {
            replaceFragment(helpFragment, true);
        } else if (id == R.id.navContactUs) {
            replaceFragment(contactUsFragment, true);
        } else if (id == R.id.navLang) {
            // Returns before the drawer closes, so the language popup can anchor to this item's
            // action view.
            changeLanguage(item.getActionView());
            return true;
        } else if (id == R.id.navLogout) {
            // On confirmation, the stored place lists and all preferences are cleared, the user is
            // removed, the trip service is stopped and the app restarts from the splash screen.
            // The observer disposes itself after the first answer, whether it was yes or no.
            Utils.CancelDialog(this, getString(R.string.logout_ques)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
                @Override
                public void onNext(Boolean isConfirmed) {
                    if (isConfirmed) {
                        SharedData.getPrefsHelper().delete("fav_places");
                        SharedData.getPrefsHelper().delete("recent");
                        SharedData.getPrefsHelper().delete("nearby");
                        SharedData.getPrefsHelper().reset();
                        LutfiApp.getApplication().removeUser();
                        MainActivity.this.stopTripService();
                        startActivity(new Intent(MainActivity.this, SplashActivity.class));
                        finish();
                    }
                    dispose();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }

        // Every item except the language item closes the drawer after it is handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Picking the language already in use does nothing. Any other choice closes the drawer, checks
     * the home item and starts updatelang.
     */
    private void changeLanguage(View actionView) {
        PopupMenu popup = new PopupMenu(this, actionView);
        popup.inflate(R.menu.menu_language);
        popup.setOnMenuItemClickListener(item -> {

            if (item.getItemId() == R.id.nav_ar) {
                if (!Utils.getLang().equalsIgnoreCase("ar")) {
                    drawer.closeDrawer(GravityCompat.START);
                    navigationView.setCheckedItem(R.id.home);
                    updatelang("ar");
                }
                return true;
            } else if (item.getItemId() == R.id.nav_en) {
                if (!Utils.getLang().equalsIgnoreCase("en")) {
                    drawer.closeDrawer(GravityCompat.START);
                    navigationView.setCheckedItem(R.id.home);
                    updatelang("en");
                }
                return true;

            } else if (item.getItemId() == R.id.nav_fr) {
                if (!Utils.getLang().equalsIgnoreCase("fr")) {
                    drawer.closeDrawer(GravityCompat.START);
                    navigationView.setCheckedItem(R.id.home);
                    updatelang("fr");
                }
                return true;
            }
            return false;
        });
        popup.show();
    }

    /**
     * Utils.updateLang runs on an io thread and its result arrives on the main thread. Any emitted
     * value, even false, applies the new locale and recreates the activity so every screen reloads
     * its strings. An error only shows a toast.
     */
    private void updatelang(final String lang) {

        Utils.updateLang(lang).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean b) {
                        LocaleManager.setNewLocale(MainActivity.this, lang);
                        MainActivity.this.recreate();

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    public void hideActionBar() {
        Objects.requireNonNull(getSupportActionBar()).hide();
    }

    public void shoeActionBar() {
        Objects.requireNonNull(getSupportActionBar()).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // A deep link with the "too-app" scheme asks the backend about the checkout named by
            // its "id" query parameter. When the response is successful with status true, the
            // payments screen is told on the main thread that a card was added, if that screen
            // exists. Network errors are ignored. Deep links never reach checkNotificationIntent.
            if (intent.getScheme() != null && intent.getScheme().equals("too-app")) {
                Uri uri = intent.getData();
                String id = uri.getQueryParameter("id");
                HttpRequestUtils.backendUncachedService.checkoutInfo(LutfiApp.getApplication().getApiToken(), id).
                        subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .subscribe(new DisposableObserver<Response<AddCardResponse>>() {
                            @Override
                            public void onNext(Response<AddCardResponse> response) {

                                try {
                                    if (response.isSuccessful() && response.body() != null
                                            && response.body().getStatus()) {
                                        runOnUiThread(() -> {
                                            if (PaymentsFragment.getInstance() != null) {
                                                PaymentsFragment.getInstance().onCardAdded();
                                            }
                                        });
                                    }
                                } catch (Exception exception) {
                                    // Exceptions raised while reading the response are reported to
                                    // Crashlytics rather than thrown.
                                    FirebaseCrashlytics.getInstance().recordException(exception);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {

                // setIntent makes getIntent return this new intent, so home reads the make_trip
                // extras from it. Home is resumed directly when attached; otherwise it is brought
                // back without a new back-stack entry.
                if (intent.hasExtra("type") && intent.getStringExtra("type").equalsIgnoreCase("make_trip")) {
                    setIntent(intent);
                    if (HomeFragment.instance != null && HomeFragment.instance.isAdded()) {
                        HomeFragment.instance.onResume();
                    } else {
                        replaceFragment(mainFragment, false);

                    }
                }
                checkNotificationIntent(intent);
            }
        } catch (Exception e) {
            // Any exception here, for example from a deep link without data, is only logged.
            Utils.logToMe(e);
        }
    }

    /**
     * Routes notification intents by their "type" extra: private_chat, dashboard_messages or
     * new-ticket-reply, marketing_messages, and the car-category change. Other types, or no type,
     * only reach the extra removal at the end.
     */
    private void checkNotificationIntent(Intent intent) {
        String notificationType = intent.getStringExtra("type");
        if (notificationType != null && notificationType.equalsIgnoreCase("private_chat")) {// chat
            // When home is not attached, back is pressed first to return to it, and then the chat
            // is opened. On a cold start home does not exist yet: the type is kept, and home opens
            // the chat once the trip shows (HomeFragment.checkifFromChat).
            if (HomeFragment.instance != null && HomeFragment.instance.isAdded())
                HomeFragment.instance.openChatWithCurrentTrip();
            else if (HomeFragment.instance == null)
                return;
            else {
                onBackPressed();
                HomeFragment.instance.openChatWithCurrentTrip();
            }
        } else if (notificationType != null && (notificationType.equalsIgnoreCase("dashboard_messages") || notificationType.equalsIgnoreCase("new-ticket-reply"))) {
            // When the support screen is open, the ticket id from "data" is set and its reports
            // reload in place. Otherwise the id is stored on the kept support instance before that
            // screen is shown.
            if (SupportFragment.getInstance() != null && SupportFragment.getInstance().isAdded() && SupportFragment.isOpen) {
                if (intent.hasExtra("data")) {
                    SupportFragment.getInstance().ticketID = intent.getStringExtra("data");
                    SupportFragment.getInstance().getReports();
                }
            } else {
                if (intent.hasExtra("data"))
                    ((SupportFragment) messagesFragment).ticketID = intent.getStringExtra("data");
                replaceFragment(messagesFragment, true);
            }

        } else if (notificationType != null && notificationType.equalsIgnoreCase("marketing_messages")) {
            // Shows the "data" text in a message dialog, posted to the UI thread.
            runOnUiThread(() -> Utils.messageDialog(MainActivity.this, intent.getStringExtra("data"), notificationType));
        } else if (notificationType != null && notificationType.equalsIgnoreCase(Constants.CHANGE_CAR_CATEGORY)) {
            // Integer.parseInt throws on missing or non-numeric data. When called from
            // onNewIntent, that exception is caught and logged there.
            changeCarCategory(Integer.parseInt(intent.getStringExtra("data")));
        }
        // Removing the type means checking the same Intent again does nothing. A make_trip type
        // is left for HomeFragment, which reads it once the location is known and removes it.
        if (!"make_trip".equalsIgnoreCase(notificationType)) intent.removeExtra("type");
    }
}
