/*
 * Shows one past trip. It fetches the trip from the backend using the "id" extra, fills a driver
 * card and a fare breakdown that folds open and shut, and draws the trip on a map. The trip data
 * and the map arrive on their own schedules, and they meet through the shared shownTrip and
 * mGoogleMap fields: whichever arrives second calls setUpMap. A failed fetch is retried every two
 * seconds until the activity is destroyed. The activity's lifecycle methods pass the MapView
 * lifecycle calls on to it.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.adapters.GeneralAdapter;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.BillInfo;
import com.norsanex.lutfipassenger.model.TaxDetails;
import com.norsanex.lutfipassenger.model.TripDetails;
import com.norsanex.lutfipassenger.utils.LocaleManager;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.Ui.UiUtil;
import com.norsanex.lutfipassenger.utils.Utils;
import com.norsanex.lutfipassenger.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class HistoryActivity extends AppCompatActivity {
    /**
     * Built in displayRideData and reused for every expand or collapse animation, so it stays null
     * until the trip details have arrived.
     */
    private AutoTransition changeTransform;
    private Button btnReport;
    private GeneralAdapter generalAdapter;
    private ConstraintLayout btnRideFare, layDriver,layRootScroll;
    private TextView tvCar, tvCarNumber, tvName, tvRideFare;
    private RatingBar ratingBar;
    private ImageView arrow, imgDriver;
    private RecyclerView rcTripFare;
    /**
     * The fare list is inflated collapsed, so the first tap on the fare button expands it.
     */
    private boolean expanded = false;
    /**
     * The expanded set copies the collapsed one and changes two things: the fare list height
     * becomes wrap-content and the arrow is rotated 180 degrees. Both sets are filled from
     * layRootScroll only after the details load.
     */
    private ConstraintSet expandedFare = new ConstraintSet();
    private ConstraintSet unExpanded = new ConstraintSet();
    private GoogleMap mGoogleMap;
    private MapView mMapView;
    private View pbar;

    /**
     * A static handle that getInstance reads and only setInstance writes.
     */
    public static HistoryActivity instance;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The locale is set before super.onCreate and setContentView, so it is already in place
        // when the layout is inflated.
        LocaleManager.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.history));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener((View.OnClickListener) v -> finish());
        pbar = findViewById(R.id.progressBar);

        mMapView = findViewById(R.id.mapView);
        tvCarNumber=findViewById(R.id.tvCarNumber);
        rcTripFare=findViewById(R.id.rcTripFare);
        tvName=findViewById(R.id.tvName);
        tvRideFare=findViewById(R.id.tvRideFare);
        tvCar=findViewById(R.id.tvCar);
        ratingBar=findViewById(R.id.ratingBar);
        imgDriver=findViewById(R.id.imgDriver);
        layDriver=findViewById(R.id.layDriver);
        arrow=findViewById(R.id.arrow);
        rcTripFare=findViewById(R.id.rcTripFare);
        btnRideFare=findViewById(R.id.btnRideFare);
        layRootScroll=findViewById(R.id.layRootScroll);
        btnReport=findViewById(R.id.btnReport);

        // The MapView must get onCreate with the saved state before getMapAsync. The lifecycle
        // overrides below pass on the later calls.
        mMapView.onCreate(savedInstanceState);
        // The map may come before or after the trip details (or never, without Play services);
        // the path and markers are drawn once both are there.
        mMapView.getMapAsync(googleMap -> {
            mGoogleMap = googleMap;
            try {
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));
            } catch (Exception r) {
                r.printStackTrace();
            }
            // Returning true consumes every marker tap. The map therefore does not run its default
            // handling, which would move the camera to the marker and open its info window.
            mGoogleMap.setOnMarkerClickListener(marker -> {
                return true;
            });
            if (shownTrip != null)
                setUpMap(shownTrip);
        });
        // The trip is found by its long "id" extra. If the extras lack that key, the screen closes
        // at once.
        if (getIntent().getExtras().containsKey("id")) {
            Long id =getIntent().getExtras().getLong("id");
            getTripDetails(id);
        } else
            finish();
    }

    /**
     * Holds the current request's subscription so onDestroy can dispose it. Each retry replaces it
     * with the new subscription.
     */
    Disposable detailsDisposal;
    /**
     * Set by displayRideData. The map-ready callback reads it to draw a trip whose details arrived
     * before the map.
     */
    private TripDetails shownTrip;

    /**
     * Shows the progress bar, then runs the request on the io scheduler and delivers the result on
     * the main thread. On error it calls itself again with the same id.
     */
    public void getTripDetails(Long id) {
        pbar.setVisibility(View.VISIBLE);
        HttpRequestUtils.backendUncachedService.getTripDetails(LutfiApp.getApplication().getApiToken(), id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Response<TripDetails>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                detailsDisposal = d;

                            }

                            @Override
                            public void onNext(Response<TripDetails> response) {
                                // The progress bar is hidden whatever the response is. Data is
                                // shown only when the HTTP call succeeded, the body is non-null
                                // and its status flag is true. Otherwise the screen stays
                                // unfilled.
                                Log.e("trip details ", "success");
                                pbar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        if (response.body().getStatus())
                                            displayRideData(response.body());
                                    }

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Retries after 2000 ms and leaves the progress bar visible
                                // meanwhile. isDestroyed is checked now and again when the delayed
                                // task runs, because the activity may close during the wait.
                                if (isDestroyed())
                                    return;
                                try {
                                    e.printStackTrace();
                                    new Handler().postDelayed(() -> {
                                        if (!isDestroyed())
                                            getTripDetails(id);
                                    }, 2000);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (isDestroyed())
                                    return;
                                runOnUiThread(() -> {
                                    pbar.setVisibility(View.GONE);
                                });
                            }
                        }
                );

    }

    /**
     * Fills the total and currency, plus the driver card when the trip has a driver, and then sets
     * up the fare toggle, the report button and the map. The two try blocks are separate, so an
     * exception while filling the driver card does not stop the fare and map setup.
     */
    private void displayRideData(TripDetails tripDetails) {
        try {
            tvRideFare.setText(tripDetails.getData().getTotal() + " " + tripDetails.getData().getCurrency());
            if (tripDetails.getData().getDriver() != null) {
                layDriver.setVisibility(View.VISIBLE);
                Glide.with(this).load(tripDetails.getData().getDriver().getImage()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into
                        (imgDriver);
                tvName.setText(tripDetails.getData().getDriver().getName());
                tvCar.setText(tripDetails.getData().getCarModel().getBrand().getName() + " " + tripDetails.getData().getCarModel().getName());
                tvCarNumber.setText(tripDetails.getData().getCarModel().getNumber());
                // A rate of exactly 0 is shown as 5 stars. For example, a driver whose rate is 0
                // shows 5, while a rate of 3.5 shows 3.5.
                ratingBar.setRating(tripDetails.getData().getDriver().getRate() != 0 ? tripDetails.getData().getDriver().getRate() : 5f);
            }
        } catch (Exception thr) {
            thr.printStackTrace();
        }
        try {
            rcTripFare.setLayoutManager(new LinearLayoutManager(this));
            // Taken from the layout as inflated, so this set holds the collapsed state.
            // expandedFare then starts from the same constraints and differs only in the two
            // changes below.
            unExpanded.clone(layRootScroll);
            expandedFare.clone(unExpanded);
            expandedFare.constrainHeight(R.id.rcTripFare, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            expandedFare.setRotation(R.id.arrow, 180f);
            changeTransform = new AutoTransition();
            changeTransform.setDuration(200);
            changeTransform.setInterpolator(new AccelerateInterpolator());
            // shownTrip is stored before mGoogleMap is checked. If the map is already ready, it is
            // drawn here. If not, the getMapAsync callback draws it later.
            shownTrip = tripDetails;
            if (mGoogleMap != null)
                setUpMap(tripDetails);
            // throttleFirst passes one tap and then drops any others within 300 ms, so a quick
            // double tap cannot expand and collapse together. beginDelayedTransition must run
            // before applyTo for the constraint change to animate. The bill list is rebuilt on
            // every toggle.
            RxView.clicks(btnRideFare).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(unit -> {
                        TransitionManager.beginDelayedTransition(layRootScroll, changeTransform);
                        if (!expanded) {
                            expandedFare.applyTo(layRootScroll);
                            expanded = true;
                        } else {
                            unExpanded.applyTo(layRootScroll);
                            expanded = false;
                        }
                        displayBillList(tripDetails);
                    });
            /**      open the report screen       */
            RxView.clicks(btnReport).throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(unit -> startActivityForResult(new Intent(this, SendReportActivity.class)
                            .putExtra("trip_history", tripDetails.getData().getId())
                            .putExtra("trip_date", tripDetails.getData().getCreatedAt())
                    , Constants.REQUEST_NEW_COMPLAIN));

        } catch (Exception thr) {
            thr.printStackTrace();
        }
        // Called outside the try block, so the fare list is filled even when the layout or map
        // setup above throws.
        displayBillList(tripDetails);
    }

    /**
     * Builds the rows in a fixed order: taxes, base, time and distance fares, optional cross-area
     * and surge, cancel fee, subtotal, special areas, promotion, old debit, total and collected
     * amount. Every value goes through String.valueOf except the promotion, which is joined to
     * "-". For example, one tax and no surge, promotion or debit gives 1 + 3 + 1 + 2 = 7 rows.
     */
    private void displayBillList(TripDetails tripDetails) {
        List<Object> billInfoList = new ArrayList<>();
        // Tax rows are skipped when the list is null. An empty list simply adds none.
        if (tripDetails.getData().getTaxDetails()!=null)
        for (TaxDetails tax : tripDetails.getData().getTaxDetails()) {
            billInfoList.add(new BillInfo(tax.getName(), String.valueOf(tax.getValue())));
        }
        billInfoList.add(new BillInfo(getString(R.string.base_fare), String.valueOf(tripDetails.getData().getBaseFare())));
        billInfoList.add(new BillInfo(getString(R.string.time_fare), String.valueOf(tripDetails.getData().getTimeFare())));
        billInfoList.add(new BillInfo(getString(R.string.distance_fare), String.valueOf(tripDetails.getData().getDistanceFare())));
        // Zero and negative cross-area prices are both left out. The surge value below is treated
        // the same way.
        if (tripDetails.getData().getCrossAreaPrice() > 0) {
            billInfoList.add(new BillInfo(getString(R.string.cros_area), String.valueOf(tripDetails.getData().getCrossAreaPrice())));
        }
        if (tripDetails.getData().getSurgeVal() > 0)
            billInfoList.add(new BillInfo(getString(R.string.surge_value), String.valueOf(tripDetails.getData().getSurgeVal())));
        // For status 6 or 7, a row under the cancel-fee label repeats the trip total, which
        // therefore appears twice in the list.
        if (tripDetails.getData().getStatus() == 7 || tripDetails.getData().getStatus() == 6)
            billInfoList.add(new BillInfo(getString(R.string.cancel_fee), String.valueOf(tripDetails.getData().getTotal())));
        billInfoList.add(new BillInfo(getString(R.string.subtotal), String.valueOf(tripDetails.getData().getSubtotal())));
        // Pickup and destination surcharges are merged into one row holding their sum. For
        // example, pickup 2 and destination 3 give a single row of 5, and pickup 0 with
        // destination 3 gives 3.
        if (tripDetails.getData().getSpecialAreasPickup() > 0 || tripDetails.getData().getSpecialAreasDestination() > 0)
            billInfoList.add(new BillInfo(getString(R.string.special_area), String.valueOf(tripDetails.getData().getSpecialAreasPickup() + tripDetails.getData().getSpecialAreasDestination())));
        // Shown as a deduction with a "-" in front. For example, a promotion of 4 is displayed as
        // -4.
        if (tripDetails.getData().getPromotion() > 0)
            billInfoList.add(new BillInfo(getString(R.string.promotion), "-" + tripDetails.getData().getPromotion()));
        // Shown for any non-zero value, negative ones included.
        if (tripDetails.getData().getOldDebit() != 0)
            billInfoList.add(new BillInfo(getString(R.string.old_debit), String.valueOf(tripDetails
                    .getData().getOldDebit())));
        billInfoList.add(new BillInfo(getString(R.string.total), String.valueOf(tripDetails.getData().getTotal())));

        billInfoList.add(new BillInfo(getString(R.string.collected_amount), String.valueOf(tripDetails.getData().getPrice_payed())));
        // A new adapter is made on each call and replaces the previous one, so toggling never adds
        // rows twice.
        generalAdapter = new GeneralAdapter(this, billInfoList);
        rcTripFare.setAdapter(generalAdapter);
    }

    /**
     * If the trip has an encoded path of at least two points, it draws that path with pickup and
     * destination markers. Otherwise it places a marker at the pickup coordinates, and at the
     * destination coordinates too when latTo is non-zero, and then frames them with focusOnBounds.
     */
    private void setUpMap(TripDetails tripDetails) {
        try {
            if (tripDetails.getData().getTripPath() != null) {
                // PolyUtil.decode reads the encoded polyline format the Google Maps APIs use.
                List<LatLng> decoded = PolyUtil.decode(tripDetails.getData().getTripPath());
                if (decoded.size() > 1) {
                    List<Polyline> polylines = new ArrayList<>();
                    final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    PolylineOptions mapPoly = new PolylineOptions();
                    mapPoly.color(LutfiApp.getApplication().getResources().getColor(R.color.colorPrimary));
                    mapPoly.width(5);
                    mapPoly.addAll(decoded);
                    // Drawing waits for the map-loaded callback because newLatLngBounds with
                    // padding needs the map view's size. setOnMapLoadedCallback replaces any
                    // callback set earlier.
                    if (mGoogleMap != null)
                        mGoogleMap.setOnMapLoadedCallback(() -> {
                            Polyline polyline = mGoogleMap.addPolyline(mapPoly);
                            polylines.add(polyline);
                            // The bounds builder is fed the drawn polyline's points, so the camera
                            // fits the whole route plus 20 dp of padding.
                            for (LatLng latLng : polyline.getPoints()) {
                                builder.include(latLng);
                            }
                            LatLngBounds latLngBounds = builder.build();
                            mGoogleMap.setOnMapLoadedCallback(() -> mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, UiUtil.dpToPx(20))));
                            // The pickup marker goes on the first decoded point and the
                            // destination marker on the last.
                            addMarker(decoded.get(0), R.drawable.ic_pickup_marker);
                            addMarker(decoded.get(decoded.size() - 1), R.drawable.ic_destination);
                        });

                } else {
                    // A path that decodes to one point or none falls back to the raw coordinates.
                    // A latTo of 0 counts as no destination, so null is passed and the camera
                    // centers on the pickup.
                    focusOnBounds(addMarker(new LatLng(tripDetails.getData().getLat(), tripDetails.getData().getLng()), R.drawable.ic_pickup_marker),
                            tripDetails.getData().getLatTo() != 0 ? addMarker(new LatLng(tripDetails.getData().getLatTo(), tripDetails.getData().getLngTo()), R.drawable.ic_destination) : null);
                }

            } else
                focusOnBounds(addMarker(new LatLng(tripDetails.getData().getLat(), tripDetails.getData().getLng()), R.drawable.ic_pickup_marker)
                        , tripDetails.getData().getLatTo() != 0 ? addMarker(new LatLng(tripDetails.getData().getLatTo(), tripDetails.getData().getLngTo()), R.drawable.ic_destination) : null);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * With no target marker, the camera animates to the origin at zoom 12. With both markers, it
     * moves to fit both with 50 dp of padding. The markers already exist when this is called, but
     * the camera waits for the map-loaded callback.
     */
    public void focusOnBounds(Marker originMarker, Marker targetMarker) {
        mGoogleMap.setOnMapLoadedCallback(() -> {
            if (targetMarker == null) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(originMarker.getPosition()).zoom(12f).build();
                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
                latLngBuilder.include(originMarker.getPosition());
                latLngBuilder.include(targetMarker.getPosition());
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), UiUtil.dpToPx(50));
                mGoogleMap.moveCamera(cu);
            }
        });
    }

    /**
     * Turns the drawable into a bitmap, since BitmapDescriptorFactory takes bitmaps, and adds a
     * marker with it. Every marker gets the same title string. Returns null if the drawable or the
     * map call throws.
     */
    private Marker addMarker(LatLng latLng, int icon) {
        try {
            Bitmap bitmap = Utils.drawableToBitmap(ContextCompat.getDrawable(this, icon));
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            return mGoogleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(getString(R.string.dest_place))
                    .icon(bitmapDescriptor));
        } catch (Exception er) {
            er.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a report sent back with RESULT_OK shows the success message, and it is shown after
        // a 300 ms delay.
        if (requestCode == Constants.REQUEST_NEW_COMPLAIN && resultCode == RESULT_OK) {
            new Handler().postDelayed(() -> Utils.displayError(getString(R.string.message_sent_successfully), true), 300);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // MapView does not follow the activity lifecycle by itself. Each override passes the
        // matching call on, with a null check.
        if (mMapView != null)
            mMapView.onResume();
        super.onResume();
    }


    @Override
    public void onPause() {
        if (mMapView != null)
            mMapView.onPause();
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Disposing the pending request means its callbacks can no longer reach views after
        // destruction. A retry already posted checks isDestroyed itself.
        Utils.hideCurrentNetworkError(this);
        if (detailsDisposal != null)
            detailsDisposal.dispose();
        if (mMapView != null)
            mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Returns whatever setInstance last stored, or null if it has never been called.
     */
    public static HistoryActivity getInstance(){
        return   instance;
    }
    public void setInstance(HistoryActivity contextSet) {
        HistoryActivity.instance =  contextSet;
    }
}
