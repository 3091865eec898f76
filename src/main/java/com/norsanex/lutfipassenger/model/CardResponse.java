/*
 * Gson fills both fields from the response JSON, and nothing here sets them after that.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The passenger's saved cards.
 */
public class CardResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<Card> data;

    public boolean getStatus() {
        return status;
    }

    public List<Card> getData() {
        // Null when the payload has no data key.
        return data;
    }
}
