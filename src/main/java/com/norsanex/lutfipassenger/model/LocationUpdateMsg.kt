package com.norsanex.lutfipassenger.model

import com.google.gson.annotations.SerializedName

/**
 * A driver position from the location socket. object_id names the car when the position is a
 * nearby car's; a trip driver's position may leave it empty.
 */
class LocationUpdateMsg(
    @SerializedName("object_id")
    var object_id: String = "",
    @SerializedName("lat")
    var lat: Double = 0.0,
    @SerializedName("lng")
    var lng: Double = 0.0
) {
    constructor(lat: Double, lng: Double) : this("", lat, lng)
}
