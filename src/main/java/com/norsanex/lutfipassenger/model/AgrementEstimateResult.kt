package com.norsanex.lutfipassenger.model

import com.google.gson.annotations.SerializedName

/**
 * Response of trip/estimateAgreementTrip.
 */
data class AgrementEstimateResult(
    @SerializedName("status")
    var status: Boolean = false,
    @SerializedName("data")
    var data: AgrementEstimateModel? = null
)
