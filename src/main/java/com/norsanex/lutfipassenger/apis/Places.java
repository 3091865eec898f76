/*
 * Gathers the passenger's saved and nearby places and edits where a trip starts or ends. Favourite
 * and recent places come from a JSON cache in shared preferences and from the backend, nearby
 * places come from reverse geocoding the pickup, and a map bottom sheet lets the pickup be dragged
 * and sent to the server. The static methods share state: the last PlaceListener given, one
 * FavRecentLists instance, the open subscriptions, and the sheet's pickup point and marker. Moving
 * the pickup runs from the sheet's Done button through getNearsPlaces and its gettingCurrentPlace
 * callback into changePickupDropPlace, whose reply reaches onUpdatePickupOrDestination.
 */
package com.norsanex.lutfipassenger.apis;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.ixmetia.toomapssdk.geometry.Feature;
import app.ixmetia.toomapssdk.geometry.PlacesResponse;
import app.ixmetia.toomapssdk.net.places.ReverseGeocodingTask;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment;
import com.norsanex.lutfipassenger.interfaces.PlaceListener;
import com.norsanex.lutfipassenger.model.CustomPlace;
import com.norsanex.lutfipassenger.model.FavAddPlaceResponse;
import com.norsanex.lutfipassenger.model.NewTripsHistoryResponse;
import com.norsanex.lutfipassenger.model.PlaceButton;
import com.norsanex.lutfipassenger.model.trip.Trip;
import com.norsanex.lutfipassenger.model.trip.TripRequest;
import com.norsanex.lutfipassenger.model.trip.TripResponse;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.PermissionListner;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class Places {

    public Places() {
    }

    /**
     * One shared Gson instance both parses and writes the JSON kept in preferences for the place
     * lists and the nearby results.
     */
    private static final Gson gson = new Gson();
    /**
     * Set in onSubscribe of the backend zip in getMyPlaces; disposed before a new fetch starts and
     * when the caller disposes the outer observable.
     */
    public static Disposable getPlacesDisposable;
    /**
     * Holds the running add-favourite request; it is disposed on error or on completion.
     */
    public static Disposable addfavouritePlaceDisposable;
    /**
     * At most one reverse-geocoding task is kept: each call to getNearsPlaces cancels the previous
     * task before starting a new one.
     */
    private static ReverseGeocodingTask nearbyTask;
    /**
     * Last listener passed to getNearsPlaces or addfavouritePlace. Because it is shared, a later
     * call redirects the callbacks of a request that is still running.
     */
    private static PlaceListener placeListener;
    /**
     * Single cache shared by all callers. It holds the same list objects the caller passed to
     * getMyPlaces, not copies, so later edits to those lists show through here.
     */
    private static FavRecentLists favRecentLists = new FavRecentLists();


    /****
     * all fav places ans recent trips
     *
     * @param recentPlaces
     * @param favplaces
     * @param isForce
     * @return Observable<FavRecentLists>
     **/
    public static Observable<FavRecentLists> getMyPlaces(List<CustomPlace> recentPlaces, List<CustomPlace> favplaces, boolean isForce) {
        // With both preference keys present and non-empty lists, the cached value is emitted
        // first. Without isForce, that value ends the stream. With isForce, a backend refresh
        // follows and emits a second value. With an empty cache, the backend result is the only
        // emission.
        return Observable.<FavRecentLists>create(emitter -> {

            // Both keys must exist. If only one is saved, the cache read is skipped and
            // favRecentLists keeps whatever an earlier call left in it.
            if (SharedData.getPrefsHelper().isPrefExists("recent") && SharedData.getPrefsHelper().isPrefExists("fav_places")) {
                Type type = new TypeToken<ArrayList<CustomPlace>>() {
                }.getType();

                // The caller's lists are cleared and refilled in place, so any object holding
                // them, such as adapter data, sees the new contents.
                favplaces.clear();
                favplaces.addAll(gson.fromJson(SharedData.getPrefsHelper().getPref("fav_places", "[]"), type));
                recentPlaces.clear();
                recentPlaces.addAll(gson.fromJson(SharedData.getPrefsHelper().getPref("recent", "[]"), type));

                favRecentLists.setFavplaces(favplaces);
                favRecentLists.setRecentPlaces(recentPlaces);
            }
            Utils.logToMe("favRecentLists=", String.valueOf(favRecentLists.getAllPlaces().size()));
            // The emptiness check uses favRecentLists rather than this call's read alone, so lists
            // kept in memory from an earlier call also count as cached.
            if (!favRecentLists.getAllPlaces().isEmpty()) {
                emitter.onNext(favRecentLists);
                if (!isForce) {
                    emitter.onComplete();
                    return;
                }
            }
            // Drops a backend fetch still running from an earlier call before starting this one.
            Utils.disposeObserver(getPlacesDisposable);
            // zip waits for both requests and pairs one favourites reply with one reply of the 20
            // latest trips at offset 0. If either request fails, the combiner is skipped and the
            // error goes to the outer emitter.
            Observable.zip(
                    HttpRequestUtils.backendUncachedService.getFavPlaces(LutfiApp.getApplication().getApiToken(), Utils.getLang()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
                    HttpRequestUtils.backendUncachedService.getTripHistory(LutfiApp.getApplication().getApiToken(), 20, 0, Utils.getLang()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
                    (fav_respons, trips_respons) -> {
                        // An exception inside, such as a null body, is logged and the lists built
                        // so far are still returned, so a partial failure does not error the
                        // stream.
                        try {
                            if (fav_respons.isSuccessful() && fav_respons.body().isStatus()) {
                                favplaces.clear();
                                favplaces.addAll(fav_respons.body().getData());
                                for (CustomPlace customPlace : favplaces) {
                                    // Server names hold the full address. The text before the
                                    // first comma becomes the name and the rest becomes the
                                    // address: "City Mall, King Road, Town" gives name "City Mall"
                                    // and address "King Road, Town". A name with no comma ends up
                                    // as both name and address.
                                    String name = customPlace.getName().split(",")[0];
                                    customPlace.setAddress(customPlace.getName().replace(name + ", ", ""));
                                    customPlace.setName(name);
                                    customPlace.setPlace_type("fav");
                                    if (!favplaces.contains(customPlace))
                                        favplaces.add(customPlace);
                                }
                            }
                            // Recent places are rebuilt only from trip destinations. Trips with an
                            // empty or null destination address, or with a zero latitude or
                            // longitude, are left out.
                            if (trips_respons.isSuccessful() && trips_respons.body().getStatus()) {
                                recentPlaces.clear();
                                for (NewTripsHistoryResponse.Datum trip : trips_respons.body().getData()) {
                                    if (trip.getAdress_to() != null && !trip.getAdress_to().isEmpty()
                                            && trip.getLat_to() != 0 && trip.getLng_to() != 0) {
                                        // The trip id becomes the place id, and the destination
                                        // text fills the name, address and parent address before
                                        // the same comma split as the favourites.
                                        CustomPlace customPlace = new CustomPlace(trip.getId().longValue(), trip.getAdress_to(), trip.getAdress_to(),
                                                trip.getAdress_to(), trip.getLat_to(), trip.getLng_to(), "recent");
                                        String name = customPlace.getName().split(",")[0];
                                        customPlace.setAddress(customPlace.getName().replace(name + ", ", ""));
                                        customPlace.setName(name);
                                        // A destination equal to a favourite or to an already kept
                                        // trip is dropped, so the recent list holds each place
                                        // once, judged by CustomPlace.equals.
                                        if (!favplaces.contains(customPlace) && !recentPlaces.contains(customPlace))
                                            recentPlaces.add(customPlace);
                                    }
                                }
                            }

                            // Both lists are written back so the next call can emit them at once
                            // from the cache. A reply that failed leaves its list as loaded from
                            // the cache, and that version is saved.
                            SharedData.getPrefsHelper().savePref("recent", gson.toJson(recentPlaces));
                            SharedData.getPrefsHelper().savePref("fav_places", gson.toJson(favplaces));
                            favRecentLists.setFavplaces(favplaces);
                            favRecentLists.setRecentPlaces(recentPlaces);
                        } catch (Exception e) {
                            Utils.log("#TripFragment getHistory: passenger/tripHistory  " + e.getMessage());
                        }
                        return favRecentLists;
                    })
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(new Observer<FavRecentLists>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            getPlacesDisposable = d;
                        }

                        // The outer stream completes right after the single zipped value, so a
                        // forced call emits at most two values: the cache and the refresh.
                        @Override
                        public void onNext(@NonNull FavRecentLists response) {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // onError ends the outer stream in RxJava, so the onComplete after it
                            // has no further effect.
                            emitter.onError(e);
                            emitter.onComplete();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

            // Disposing the outer subscription cancels the backend fetch through the shared
            // getPlacesDisposable field.
            emitter.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    Utils.disposeObserver(getPlacesDisposable);
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        });
    }

    /*** reverse-geocodes the pickup point and reports the places around it */
    public static void getNearsPlaces(CustomPlace pickup, boolean stratFromPick, PlaceListener placesListner) {
        // Stored in the shared field, so the results go to the listener of the latest call.
        placeListener = placesListner;
        if (nearbyTask != null)
            nearbyTask.cancel();

        // Reverse geocoding of the pickup's coordinates, in the app's language, through the maps
        // SDK task.
        nearbyTask = new ReverseGeocodingTask.Builder()
                .point(pickup.getLat(), pickup.getLng())
                .lang(Utils.getLang())
                .build();
        nearbyTask.start(new app.ixmetia.toomapssdk.net.places.PlaceListener() {
            @Override
            public void onComplete(PlacesResponse response) {
                // A null feature list produces no listener callback, and errors are only recorded
                // to Crashlytics, so in both cases the listener hears nothing.
                if (response.getFeatures() != null) {
                    // The country code of the first feature is stored on the application object.
                    if (!response.getFeatures().isEmpty())
                        LutfiApp.getApplication().setCountryCode(response.getFeatures().get(0).getProperties().getCountryA());
                    List<CustomPlace> places = new ArrayList<>();
                    if (response.getFeatures() != null)
                        for (Feature feature : response.getFeatures()) {
                            CustomPlace place;
                            // The code reads coordinate index 1 as latitude and index 0 as
                            // longitude. Geocoded places get id 0 and an empty place type.
                            place = new CustomPlace(
                                    0,
                                    feature.getProperties().getName(),
                                    feature.getProperties().getformatedAdress(),
                                    feature.getProperties().getParentAdress(),
                                    feature.getGeometry().getCoordinates().get(1),
                                    feature.getGeometry().getCoordinates().get(0),
                                    "");
                            places.add(place);
                        }
                    // The first feature becomes the current place only if CustomPlace.distanceFrom
                    // puts it within 50 of the pickup. Otherwise the pickup keeps its own
                    // coordinates but takes that feature's name and addresses, is marked for
                    // loading more, and is put first in the list. For example, a first feature at
                    // 30 is used as is, while one at 80 only lends its name.
                    if (!places.isEmpty()) {
                        if (places.get(0).distanceFrom(pickup) <= 50) {
                            places.get(0).setNearByLoadMore(false);
                            placeListener.gettingCurrentPlace(places.get(0));
                        } else {
                            pickup.setNearByLoadMore(true);
                            pickup.setName(places.get(0).getName());
                            pickup.setAddress(places.get(0).getAddress());
                            pickup.setParent_address(places.get(0).getParent_address());
                            places.add(0, pickup);
                            placeListener.gettingCurrentPlace(pickup);
                        }
                    } else {
                        // With no features at all, the pickup is named by its raw coordinates, for
                        // example "12.5,45.25", and reported as the current place.
                        pickup.setName(pickup.getLat() + "," + pickup.getLng());
                        places.add(0, pickup);
                        placeListener.gettingCurrentPlace(pickup);
                    }

                    // Only places within 200 of the pickup are kept. That filtered list is saved
                    // under "nearby" in preferences before the listener gets it, along with the
                    // stratFromPick flag passed in.
                    List<CustomPlace> results = new ArrayList<>();
                    for (CustomPlace place : places)
                        if (place.distanceFrom(pickup) <= 200)
                            results.add(place);
                    SharedData.getPrefsHelper().savePref("nearby", gson.toJson(results));
                    placeListener.onGettingNearsPlaces(results, stratFromPick);
                }
            }

            @Override
            public void onError(Throwable e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /***
     * //// warning used with skip destination too
     **/
    public static void changePickupDropPlace(CustomPlace customPlace, Trip trip, String placeType, PlaceListener placeListener) {
        // Sends a new destination when placeType equals "destination" in any case, and a new
        // pickup for any other value, including the empty string updatePickup passes. The updated
        // trip goes to the listener given here, not to the shared field.
        String api_token = LutfiApp.getApplication().getApiToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("lang", Utils.getLang());
        Observable<Response<TripResponse>> res;
        // The place's complete name is sent as all three address fields.
        TripRequest.Address address = new TripRequest.Address(customPlace.getCompleteName(), customPlace.getCompleteName(), customPlace.getCompleteName());
        if (placeType.equalsIgnoreCase("destination")) {
            params.put("place_id_to", customPlace.getId());
            params.put("lat_to", customPlace.getLat());
            params.put("lng_to", customPlace.getLng());
            //// warning if skip destination
            if (customPlace.getPlace_type().equalsIgnoreCase("SKIP_DESTINATION"))
                address = new TripRequest.Address("", "", "");
            // A place of type SKIP_DESTINATION keeps its id and coordinates in the request but
            // sends an address of three empty strings.
            params.put("adress_to", address);
            res = HttpRequestUtils.backendUncachedService.updateDestination(api_token, trip.getId(), params);
        } else {
            params.put("place_id", customPlace.getId());
            params.put("lat", customPlace.getLat());
            params.put("lng", customPlace.getLng());
            params.put("adress", address);
            res = HttpRequestUtils.backendUncachedService.updatePickUp(api_token, trip.getId(), params);
        }
        // The request both runs and delivers on an io thread, so the listener must switch to the
        // UI thread itself, as updatePickup does.
        res.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<Response<TripResponse>>() {
                    @Override
                    public void onNext(@NonNull Response<TripResponse> response) {
                        // A missing body throws, which is caught and logged, so the listener is
                        // not called for a failed reply.
                        try {
                            placeListener.onUpdatePickupOrDestination(response.body().getTrip());
                        } catch (Exception e) {
                            Utils.log("#Utils changePickupDropPlace " + e.getMessage());
                        }
                        // The observer disposes itself after the first reply.
                        dispose();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network errors are only logged; the listener is not told.
                        Utils.log("#Utils changePickupDropPlace   " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens a full-height bottom sheet with a map where the passenger drags the pickup within 500
     * m of the trip's origin. Done geocodes the chosen point and sends it as the new pickup.
     * mContext is cast to AppCompatActivity, and the permission request goes through
     * MainActivity.getInstance().
     */
    public static void updatePickup(Activity mContext, Trip mTrip) {
        // Working copy of the trip's pickup: its coordinates follow the camera, while its address
        // text stays the trip's.
        CustomPlace place = new CustomPlace(
                0,
                mTrip.getAdress(),
                mTrip.getAdress(),
                mTrip.getAdress(),
                mTrip.getLat(),
                mTrip.getLng(),
                ""
        );
        // Cleared so that a point picked in an earlier sheet is not reused. Until the camera moves
        // within range, Done returns early.
        pickupLatlng = null;
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
        View sheetView = View.inflate(mContext, R.layout.dialog_update_pickup, null);
        mBottomSheetDialog.setContentView(sheetView);
        // The sheet view's parent is the bottom-sheet container, whose layout params are changed
        // so the sheet fills the screen.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) ((View) sheetView.getParent()).getLayoutParams();
        lp.getBehavior();
        View bottomSheet = (View) sheetView.getParent();
        bottomSheet.setFitsSystemWindows(true);

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetView.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        // Screen height minus the status bar is used both as the peek height and as the container
        // height, so the sheet opens fully expanded. For example, a 2400 px screen with a 72 px
        // status bar gives 2328.
        int maxHeight = height - Utils.getStatusBarHeight(mContext);
        bottomSheetBehavior.setPeekHeight(maxHeight);

        lp.height = maxHeight;
        bottomSheet.setLayoutParams(lp);

        Button btnDone = mBottomSheetDialog.findViewById(R.id.btnDone);
        Button btnCancel = mBottomSheetDialog.findViewById(R.id.btnCancel);
        View progressBar = mBottomSheetDialog.findViewById(R.id.progressBar);
        // Back presses and outside taps cannot close the sheet, so it ends only through Cancel or
        // a reply to Done.
        mBottomSheetDialog.setCancelable(false);

        SupportMapFragment mapFragment = (SupportMapFragment) ((AppCompatActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.mapView);

        // Each Done tap shows progress and starts a nearby lookup at the chosen point; the chain
        // continues in gettingCurrentPlace below.
        RxView.clicks(btnDone).subscribe(unit -> {
            progressBar.setVisibility(View.VISIBLE);
            if (pickupLatlng == null) return;
            // The lookup place carries the trip's address text and the camera point.
            // getNearsPlaces then gives it a geocoded name or its raw coordinates.
            getNearsPlaces(new CustomPlace(0, place.getAddress(), place.getAddress(), place.getAddress(), pickupLatlng.latitude, pickupLatlng.longitude, ""), false, new PlaceListener() {
                @Override
                public void onButtonClick(PlaceButton placeButton) {

                }

                @Override
                public void onPlaceSelect(CustomPlace customPlace) {

                }

                @Override
                public void onPlaceFav(CustomPlace customPlace) {

                }

                @Override
                public void onPlaceUnFav(CustomPlace customPlace) {

                }

                @Override
                public void onPickupConfirm(TripRequest tripRequest) {

                }

                @Override
                public void onGettingNearsPlaces(List<CustomPlace> customPlace, boolean forAction) {

                }

                @Override
                public void onUpdatePickupOrDestination(Trip trip) {
                    // Called on an io thread by changePickupDropPlace, hence the switch to the UI
                    // thread. The sheet closes even when no trip came back, and the home screen is
                    // refreshed only when a trip did.
                    mContext.runOnUiThread(() -> {
                        mBottomSheetDialog.dismiss();
                        if (trip != null)
                            HomeFragment.instance.updateUi(trip);
                    });
                }

                @Override
                public void gettingCurrentPlace(CustomPlace customPlace) {
                    // An empty place type makes changePickupDropPlace update the pickup, and
                    // passing this listener routes the reply to onUpdatePickupOrDestination above.
                    changePickupDropPlace(customPlace, mTrip, "", this);
                    mContext.runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                }
            });
        });
        RxView.clicks(btnCancel).subscribe(unit -> {
            mBottomSheetDialog.dismiss();
        });
        MainActivity.getInstance().requestPermissions(new String[]
                {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, 191, new PermissionListner() {
            @Override
            public void onPermissionSucced(int requestCode) {
                // The trip's origin, not the working place, is the fixed centre that bounds
                // dragging.
                final LatLng ltlnPickup = new LatLng(Double.valueOf(mTrip.getLat_origin()), Double.valueOf(mTrip.getLng_origin()));
                mapFragment.getMapAsync(mMap -> {
                    // The circle marks the area, with a radius of 500 m, within which the pickup
                    // can be moved.
                    mMap.addCircle(new CircleOptions()
                            .center(ltlnPickup)
                            .fillColor(ContextCompat.getColor(mContext, R.color.transe_light_cyan))
                            .strokeColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                            .radius(500));
                    // Returning true consumes marker taps, so the default info window and camera
                    // move do not happen.
                    mMap.setOnMarkerClickListener(marker -> true);
                    if (ltlnPickup != null) {
                        // pickupMarker is static, so a marker left from an earlier sheet is
                        // removed first.
                        if (pickupMarker != null)
                            pickupMarker.remove();
                        pickupMarker = mMap.addMarker(new MarkerOptions()
                                .position(ltlnPickup)
                                .title("Current Location")
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickup_marker)));
                    }
                    CameraPosition cp = new CameraPosition.Builder().target(ltlnPickup).zoom(15.5f).build();

                    if (mMap != null) {
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
                        // This call is reached only inside the permission-granted callback.
                        mMap.setMyLocationEnabled(true);
                    }

                    // the pickup may only be moved within 500 m of the original point
                    mMap.setOnCameraMoveListener(() -> {
                        // For example, a camera target 620 m from the origin is ignored and the
                        // marker stays at the last point in range, while 480 m moves both the
                        // marker and the working place there.
                        float[] distance = new float[1];
                        if (mMap == null) return;
                        LatLng latLng2 = mMap.getCameraPosition().target;
                        Location.distanceBetween(latLng2.latitude, latLng2.longitude, ltlnPickup.latitude, ltlnPickup.longitude, distance);
                        if (distance[0] > 500) return;
                        pickupLatlng = mMap.getCameraPosition().target;
                        place.setLat(pickupLatlng.latitude);
                        place.setLng(pickupLatlng.longitude);
                        pickupMarker.setPosition(pickupLatlng);
                    });
                });
            }

            @Override
            public void onPermissionDenied(int requestCode) {
                Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.if_u_need_to_take_this_action_accept_the_permission), Toast.LENGTH_SHORT).show();
            }
        });
        // Once the sheet is dismissed, the map fragment is removed from the activity.
        mBottomSheetDialog.setOnDismissListener(dialogInterface -> {
            ((AppCompatActivity) mContext).getSupportFragmentManager()
                    .beginTransaction().remove(mapFragment)
                    .commit();
        });
        mBottomSheetDialog.show();
    }

    /**
     * Static; cleared when a sheet opens, and only the camera listener sets it.
     */
    private static LatLng pickupLatlng;

    /**
     * Static like pickupLatlng; it is created in the permission callback and moved by the camera
     * listener.
     */
    private static Marker pickupMarker;


    /***
     * add fav place
     **/
    public static void addfavouritePlace(CustomPlace customPlace, View progressBar, PlaceListener placesListener) {
        // Replaces the shared listener; the new favourite is reported through it on the main
        // thread.
        placeListener = placesListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("lat", customPlace.getLat());
        params.put("lng", customPlace.getLng());
        // The complete name goes as all three address fields, the same as in
        // changePickupDropPlace.
        params.put("adress", new TripRequest.Address(customPlace.getCompleteName(), customPlace.getCompleteName(), customPlace.getCompleteName()));
        params.put("lang", Utils.getLang());
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestUtils.backendUncachedService.addFavPlace(LutfiApp.getApplication().getApiToken(), params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<FavAddPlaceResponse>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addfavouritePlaceDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Response<FavAddPlaceResponse> response) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful() && response.body().isStatus()) {
                                CustomPlace favPlace = response.body().getData();
                                favPlace.setPlace_type("fav");
                                // Same comma split as in getMyPlaces: "City Mall, King Road"
                                // becomes name "City Mall" with address "King Road".
                                String name = favPlace.getName().split(",")[0];
                                favPlace.setAddress(favPlace.getName().replace(name + ", ", ""));
                                favPlace.setName(name);
                                placeListener.onPlaceFav(favPlace);
                            }
                        } catch (Exception ex) {
                            Utils.log("#PickerActivity addfavouritePlace: passengerfav/add" + ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the progress view is hidden and the listener is not called.
                        Utils.disposeObserver(addfavouritePlaceDisposable);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        Utils.disposeObserver(addfavouritePlaceDisposable);
                    }
                });
    }

    /**
     * Pair of lists with null-safe getters. A null list reads as a new empty list, so anything
     * added to that returned list is not kept.
     */
    public static class FavRecentLists {
        public List<CustomPlace> favplaces;
        public List<CustomPlace> recentPlaces;

        public List<CustomPlace> getFavplaces() {
            return favplaces == null ? new ArrayList<>() : favplaces;
        }

        /**
         * The setters store the given list itself without copying, so the caller and this holder
         * share one list.
         */
        void setFavplaces(List<CustomPlace> favplaces) {
            this.favplaces = favplaces;
        }

        public List<CustomPlace> getRecentPlaces() {
            return recentPlaces == null ? new ArrayList<>() : recentPlaces;
        }

        void setRecentPlaces(List<CustomPlace> recentPlaces) {
            this.recentPlaces = recentPlaces;
        }

        /**
         * Returns a new list with favourites first, then recents; entries present in both are not
         * merged here.
         */
        public List<CustomPlace> getAllPlaces() {
            List<CustomPlace> allPlaces = new ArrayList<>();
            allPlaces.addAll(getFavplaces());
            allPlaces.addAll(getRecentPlaces());
            return allPlaces;
        }
    }

    /**
     * Empties the in-memory lists in place, which also empties the lists last passed to
     * getMyPlaces because they are the same objects. It then deletes both preference keys, so the
     * next getMyPlaces finds no cache and goes to the backend.
     */
    public static void clearCahcedPlaces() {
        if (favRecentLists.favplaces != null)
            favRecentLists.favplaces.clear();
        if (favRecentLists.recentPlaces != null)
            favRecentLists.recentPlaces.clear();
        SharedData.getPrefsHelper().delete("fav_places");
        SharedData.getPrefsHelper().delete("recent");
    }
}
