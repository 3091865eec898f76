/*
 * Wraps a reply whose data is a single TypeCard, together with a status flag and an Error.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

public class TypeCardResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("data")
    private TypeCard data ;

    /**
     * Starts as a new Error, so getError returns an object rather than null until parsing or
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

    public TypeCard getData() {
        return data;
    }

    public void setData(TypeCard data) {
        this.data = data;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
