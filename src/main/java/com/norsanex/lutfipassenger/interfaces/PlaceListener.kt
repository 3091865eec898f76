/*
 * Callback contract for place handling: selecting, favouriting and unfavouriting a CustomPlace,
 * button clicks, delivery of the current place and nearby places, pickup confirmation as a
 * TripRequest, and a changed pickup or destination on a Trip.
 */
package com.norsanex.lutfipassenger.interfaces

import com.norsanex.lutfipassenger.model.CustomPlace
import com.norsanex.lutfipassenger.model.PlaceButton
import com.norsanex.lutfipassenger.model.trip.Trip
import com.norsanex.lutfipassenger.model.trip.TripRequest

interface PlaceListener {
    fun onPlaceSelect( place: CustomPlace)
    fun onPlaceFav( place: CustomPlace)
    fun onPlaceUnFav(place: CustomPlace)
    fun onButtonClick(button: PlaceButton)
    fun gettingCurrentPlace(customPlace: CustomPlace)
    fun onGettingNearsPlaces(nearByPls: List<CustomPlace>, deep: Boolean)
    fun onPickupConfirm(tripRequest: TripRequest)
    fun onUpdatePickupOrDestination(trip: Trip)
}
