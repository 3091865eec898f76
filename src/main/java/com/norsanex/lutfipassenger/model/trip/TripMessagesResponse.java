/*
 * Gson target for a response carrying a status flag, a list of Chat messages under data, and an
 * error object.
 */
package com.norsanex.lutfipassenger.model.trip;

import com.norsanex.lutfipassenger.model.Chat;
import com.norsanex.lutfipassenger.model.Error;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripMessagesResponse {
    @SerializedName("status")
    private boolean status;
    /**
     * Null, not an empty list, when data is missing, so check before iterating.
     */
    @SerializedName("data")
    private List<Chat> data;

    /**
     * Starts as a new Error, so getError stays non-null when the key is missing.
     */
    @SerializedName("error")
    private Error error = new Error();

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

    public List<Chat> getData() {
        return data;
    }

    public void setData(List<Chat> data) {
        this.data = data;
    }
}
