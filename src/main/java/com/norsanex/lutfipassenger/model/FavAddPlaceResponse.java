package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response of adding a favourite place: the stored place.
 */
public class FavAddPlaceResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private CustomPlace data;

    public boolean isStatus() {
        return status;
    }

    public CustomPlace getData() {
        return data;
    }
}
