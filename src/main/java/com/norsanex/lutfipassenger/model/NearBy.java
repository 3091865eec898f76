package com.norsanex.lutfipassenger.model;

import app.ixmetia.toomapssdk.maps.LngLat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * A driver's position: a nearby car, or the location of a trip's driver. Two instances are the
 * same car whenever their ids match.
 */
public class NearBy implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("last_lat")
    private double last_lat;
    @SerializedName("last_lng")
    private double last_lng;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NearBy) {
            return Objects.equals(((NearBy) obj).getId(), this.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLast_lat() {
        return last_lat;
    }

    public void setLast_lat(double last_lat) {
        this.last_lat = last_lat;
    }

    public double getLast_lng() {
        return last_lng;
    }

    public void setLast_lng(double last_lng) {
        this.last_lng = last_lng;
    }

    /**
     * The lat/lng position as a LngLat, which takes longitude first.
     */
    public LngLat getLngLat() {
        return new LngLat(lng, lat);
    }
}
