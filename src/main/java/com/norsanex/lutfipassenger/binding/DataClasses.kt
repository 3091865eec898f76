/*
 * Request parameters for a trip price estimate, written by Gson under snake_case keys, and a
 * result type that carries those parameters along with the estimate model's fields.
 */
package com.norsanex.lutfipassenger.binding

import com.norsanex.lutfipassenger.model.EstimatesModel
import com.google.gson.annotations.SerializedName

object DataClasses {
    data class EstimatesParams(
        @SerializedName("country_id")
        var country_id: Int,
        @SerializedName("city_id")
        var city_id: Int,
        @SerializedName("lat")
        var lat: Any, @SerializedName("lng")
        var lng: Any, @SerializedName("lat_to")
        var lat_to: Any?, @SerializedName("lng_to")
        var lng_to: Any?, @SerializedName("type")
        var type: String, @SerializedName("lang")
        var lang: String, @SerializedName("payment_id")
        var payment_id: Int, @SerializedName("promo_code")
        var promo_code: String
    )

    data class EstimatesResult(
        var estimatesParams: EstimatesParams,
    ) : EstimatesModel()
}
