/*
 * Fare rates read by Gson from an estimate's prices object; any missing rate stays null.
 */
package com.norsanex.lutfipassenger.model

import com.google.gson.annotations.SerializedName

data class Prices(
    @SerializedName("base_fare")
    var baseFare: Double? = null,
    @SerializedName("minute_fare")
    var minuteFare: Double? = null,
    @SerializedName("km_fare")
    var kmFare: Double? = null
)
