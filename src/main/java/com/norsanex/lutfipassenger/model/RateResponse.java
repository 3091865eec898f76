/*
 * Gson fills the single status flag, which is false when the JSON omits it.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response of rating a trip.
 */
public class RateResponse {

    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
