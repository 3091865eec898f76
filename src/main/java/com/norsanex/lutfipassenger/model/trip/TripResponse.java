/*
 * Gson target for a response with a status flag, an error object and the trip directly under data,
 * one level shallower than in TripDataResponse.
 */
package com.norsanex.lutfipassenger.model.trip;

import com.norsanex.lutfipassenger.model.Error;
import com.google.gson.annotations.SerializedName;

public class TripResponse {

    @SerializedName("status")
    private  boolean status ;
    /**
     * The JSON key data fills the field trip; it stays null when the key is absent.
     */
    @SerializedName("data")
    private Trip trip ;

    @SerializedName("error")
    private Error error =new Error();

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }
}
