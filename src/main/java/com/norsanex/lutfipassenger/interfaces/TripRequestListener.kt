/*
 * Callbacks for a trip request: category choice, confirmation with its TripRequest, two cancel
 * events and an estimated route as points.
 */
package com.norsanex.lutfipassenger.interfaces

import app.ixmetia.toomapssdk.maps.LngLat
import com.norsanex.lutfipassenger.model.CarCategory
import com.norsanex.lutfipassenger.model.trip.TripRequest

interface TripRequestListener {

    fun onCategorySelected(category: CarCategory)
    fun onTripConfirmed(tripRequest: TripRequest)
    fun onTripCanceled()
    fun onCanceled()
    fun onEstimateSuccess(route: List<LngLat>)

}
