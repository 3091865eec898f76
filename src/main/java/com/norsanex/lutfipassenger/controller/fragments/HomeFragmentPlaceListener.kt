/*
 * Implements PlaceListener so that only the current-place callback has an effect: it stores the
 * place in HomeFragment's shared static mapPlace. Every other callback has an empty body, so
 * selections, button clicks, confirmations, favourites and nearby lists pass through with no
 * effect.
 */
package com.norsanex.lutfipassenger.controller.fragments

import com.norsanex.lutfipassenger.interfaces.PlaceListener
import com.norsanex.lutfipassenger.model.CustomPlace
import com.norsanex.lutfipassenger.model.PlaceButton
import com.norsanex.lutfipassenger.model.trip.Trip
import com.norsanex.lutfipassenger.model.trip.TripRequest

class HomeFragmentPlaceListener : PlaceListener {
    override fun gettingCurrentPlace(customPlace: CustomPlace) {
        // Each call overwrites the shared value, so the latest reported place wins for any
        // HomeFragment code that reads mapPlace.
        HomeFragment.mapPlace = customPlace
    }

    override fun onPlaceSelect(place: CustomPlace) {
    }

    override fun onButtonClick(button: PlaceButton) {
    }

    override fun onPickupConfirm(tripRequest: TripRequest) {
    }

    override fun onUpdatePickupOrDestination(trip: Trip) {
    }

    override fun onPlaceFav(place: CustomPlace) {
    }

    override fun onPlaceUnFav(place: CustomPlace) {
    }

    override fun onGettingNearsPlaces(nearByPls: List<CustomPlace>, deep: Boolean) {
    }


}
