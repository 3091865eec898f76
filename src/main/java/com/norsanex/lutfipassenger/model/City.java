package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city the service runs in. lat and lng come as strings. distanceToLocation is not sent by the
 * server; CountryCity fills it to find the city nearest a location.
 */
public class City implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;
    /**
     * Seconds to wait for a driver to accept a trip.
     */
    @SerializedName("wait_time")
    private int wait_time;
    /**
     * Seconds to wait for driver offers on an agreement trip.
     */
    @SerializedName("agreement_wait_time")
    private int agreement_wait_time;
    /**
     * The lowest price a passenger may offer on an agreement trip.
     */
    @SerializedName("ag_minimum_total")
    private double ag_minimum_total;

    private Long distanceToLocation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getWait_time() {
        return wait_time;
    }

    public int getAgreement_wait_time() {
        return agreement_wait_time;
    }

    public double getAg_minimum_total() {
        return ag_minimum_total;
    }

    public Long getDistanceToLocation() {
        return distanceToLocation;
    }

    public void setDistanceToLocation(long distanceToLocation) {
        this.distanceToLocation = distanceToLocation;
    }
}
