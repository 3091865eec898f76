package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response of a promo code check; status is true for a valid code.
 */
public class PromoResponse {

    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
