/*
 * Wraps a reply whose data is a Passenger, together with a status flag and an Error.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

public class UserResponse{

    @SerializedName("status")
    private Boolean status;

    @SerializedName("data")
    private Passenger data;

    /**
     * Starts as a new Error, so getError gives an object rather than null unless parsing or
     * setError replaces it.
     */
    @SerializedName("error")
    private Error error = new Error();

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Passenger getData() {
        return data;
    }

    public void setData(Passenger data) {
        this.data = data;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

}
