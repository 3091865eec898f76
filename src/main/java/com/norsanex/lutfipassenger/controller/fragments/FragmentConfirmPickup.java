/*
 * Pickup confirmation panel for a chosen place. It receives a CustomPlace through its arguments,
 * shows the place's name, and forwards search and done taps to HomeFragment's static instance. A
 * host can push a new place through updatePlace, which shows a shimmer while Places.getNearsPlaces
 * resolves it. The gettingCurrentPlace callback then stops the shimmer and shows the place's
 * complete name. The static instance and pickupPlace fields let other classes reach the live
 * fragment and its current pickup.
 */
package com.norsanex.lutfipassenger.controller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.Places;
import com.norsanex.lutfipassenger.interfaces.PlaceListener;
import com.norsanex.lutfipassenger.model.CustomPlace;
import com.norsanex.lutfipassenger.model.PlaceButton;
import com.norsanex.lutfipassenger.model.trip.Trip;
import com.norsanex.lutfipassenger.model.trip.TripRequest;
import com.norsanex.lutfipassenger.utils.Utils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jakewharton.rxbinding3.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentConfirmPickup#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentConfirmPickup extends Fragment implements PlaceListener {

    private Button btnSearch, btnDone;
    private ShimmerFrameLayout shimmer_pickup;
    /**
     * Set in onCreateView and cleared in onDestroy, so getInstance returns null once the fragment
     * is destroyed.
     */
    public static FragmentConfirmPickup instance;
    /**
     * Static and shared; it is overwritten by initViews, updatePlace and gettingCurrentPlace.
     */
    public static CustomPlace pickupPlace;
    private TextView tvPlaceName;

    public static FragmentConfirmPickup newInstance(CustomPlace pickup) {
        FragmentConfirmPickup fragment = new FragmentConfirmPickup();
        Bundle args = new Bundle();
        // The key "pikcup" must match the key that initViews reads back.
        args.putSerializable("pikcup", pickup);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        return inflater.inflate(R.layout.fragment_confirm_pickup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Disposes the places lookup started by updatePlace, so it cannot call back into a
        // destroyed fragment.
        Utils.disposeObserver(Places.getPlacesDisposable);
        instance = null;
        super.onDestroy();
    }

    public static FragmentConfirmPickup getInstance(){
        return instance;
    }

    private void initViews() {
        pickupPlace = (CustomPlace) getArguments().getSerializable("pikcup");
        btnSearch = getView().findViewById(R.id.btnSearch);
        shimmer_pickup = getView().findViewById(R.id.shimmer_pickup);
        btnDone = getView().findViewById(R.id.btnDone);
        tvPlaceName = getView().findViewById(R.id.tvPlaceName);

        tvPlaceName.setText(pickupPlace.getName());

        RxView.clicks(btnSearch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(unit -> {
            // The lambda reads pickupPlace at tap time, so a place updated by gettingCurrentPlace
            // is the one passed on.
            HomeFragment.instance.searchNearPickup(101, pickupPlace);
        });

        RxView.clicks(btnDone).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(unit -> {
            HomeFragment.instance.confrimPickup(pickupPlace);
        });
    }

    /**
     * Uses shimmer_pickup, so it must be called only after onViewCreated has run initViews.
     */
    public void updatePlace(CustomPlace detectedPlace) {
        pickupPlace = detectedPlace;
        shimmer_pickup.setVisibility(View.VISIBLE);
        shimmer_pickup.startShimmer();
        // Passes this fragment as the PlaceListener; the result returns through
        // gettingCurrentPlace.
        Places.getNearsPlaces(detectedPlace, false, this);
    }

    @Override
    public void gettingCurrentPlace(CustomPlace currentPlace) {
        try {
            pickupPlace = currentPlace;
            // A callback that arrives after detach is skipped, and view updates are posted to the
            // main thread.
            if (isAdded()) {
                getActivity().runOnUiThread(() -> {
                    shimmer_pickup.stopShimmer();
                    shimmer_pickup.setVisibility(View.GONE);
                    tvPlaceName.setText(pickupPlace.getCompleteName());
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The PlaceListener methods from here on have empty bodies; this fragment reacts only through
     * gettingCurrentPlace.
     */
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
    public void onButtonClick(PlaceButton placeButton) {

    }

    @Override
    public void onGettingNearsPlaces(List<CustomPlace> places, boolean isfetchAll) {

    }

    @Override
    public void onUpdatePickupOrDestination(Trip trip) {

    }
}
