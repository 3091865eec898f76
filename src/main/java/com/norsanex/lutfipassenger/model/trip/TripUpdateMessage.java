package com.norsanex.lutfipassenger.model.trip;

import com.google.gson.annotations.SerializedName;

/**
 * A trip event from the trip socket: its type, such as "start-trip" or
 * "change-destination-location", and the trip as it now stands.
 */
public class TripUpdateMessage {

    @SerializedName("type")
    private String type;
    @SerializedName("trip")
    private Trip trip;

    public String getType() {
        return type;
    }

    public Trip getTrip() {
        return trip;
    }
}
