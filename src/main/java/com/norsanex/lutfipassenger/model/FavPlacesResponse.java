/*
 * Gson fills status and the data list of places, each the same CustomPlace type that
 * FavAddPlaceResponse returns.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The passenger's favourite places.
 */
public class FavPlacesResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<CustomPlace> data;

    public boolean isStatus() {
        return status;
    }

    public List<CustomPlace> getData() {
        return data;
    }
}
