/*
 * Gson holder for a trip-estimate reply, made of a status flag, the EstimatedTripValues data and
 * an Error.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

public class EstimatedTripValuesResponse {

    /**
     * Status is a primitive boolean, so a reply without it reads as false, unlike the boxed status
     * in AddCardResponse, which stays null.
     */
    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private EstimatedTripValues data;
    /**
     * Starts as an empty Error, so getError returns an object when the reply has no error key.
     */
    @SerializedName("error")
    private Error error = new Error();

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public EstimatedTripValues getData() {
        return data;
    }

    public void setData(EstimatedTripValues data) {
        this.data = data;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
