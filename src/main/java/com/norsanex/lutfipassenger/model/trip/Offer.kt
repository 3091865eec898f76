/*
 * A driver's price offer on a trip, read by Gson; equality uses id only, so offers sharing an id
 * match in sets and maps despite differing prices.
 */
package com.norsanex.lutfipassenger.model.trip

import com.norsanex.lutfipassenger.model.Driver
import com.google.gson.annotations.SerializedName

data class Offer(
    @SerializedName("trip_id")
    var tripId: Long? = null,
    @SerializedName("driver_id")
    var driverId: Long? = null,
    @SerializedName("offer_price")
    var offerPrice: Int? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("id")
    var id: Long,
    @SerializedName("driver")
    var driver: Driver? = Driver()
){
    override fun equals(other: Any?): Boolean {
        return other is Offer && other.id == id
    }

    // Offers are identified by id alone, so the hash must match equals
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
