/*
 * Carries a place-search reply: a status flag, an error text and a list of CustomPlaceFake
 * results, with a setter only for status.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    /**
     * Starts as an empty string, so getError returns it rather than null when the key is missing.
     */
    @SerializedName("error")
    private String error = "";
    @SerializedName("status")
    private Boolean status;
    @SerializedName("data")
    private List<CustomPlaceFake> data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<CustomPlaceFake> getData() {
        return data;
    }

    public String getError() {
        return error ;
    }
}
