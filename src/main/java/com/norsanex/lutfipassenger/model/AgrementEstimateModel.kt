package com.norsanex.lutfipassenger.model

import app.ixmetia.toomapssdk.maps.LngLat
import com.google.gson.annotations.SerializedName

/**
 * The estimate of an agreement trip: the suggested price with the share it may be moved by, and
 * the route as [longitude, latitude] pairs.
 */
data class AgrementEstimateModel(
    @SerializedName("estimates")
    var estimates: Estimates? = null,
    @SerializedName("points")
    var points: List<List<Double>>? = null
) {
    /**
     * The route points as LngLat, empty when the estimate has no route.
     */
    fun pointsAsListOfLngLat(): List<LngLat> =
        points?.map { LngLat(it[0], it[1]) } ?: emptyList()
}
