/*
 * Gson-mapped fare estimate: each field reads the JSON key in its SerializedName and stays null
 * when that key is absent.
 */
package com.norsanex.lutfipassenger.model

import com.google.gson.annotations.SerializedName

data class Estimates(
    @SerializedName("prices")
    var prices: Prices? = null,
    @SerializedName("price")
    var price: Double? = null,
    @SerializedName("price_after_discount")
    var priceAfterDiscount : String? = null,
    @SerializedName("percentage_increase")
    var percentageIncrease: Int? = null,
    @SerializedName("percentage_decrease")
    var percentageDecrease: Int? = null
)
