/*
 * Gson model pairing a country with a city, plus driver and passenger Android version strings, a
 * coordinate pair and an urgent-update flag. setCityBasedNearest replaces the city by measuring
 * each candidate's distance from a given location and keeping the closest.
 */
package com.norsanex.lutfipassenger.model;

import app.ixmetia.toomapssdk.maps.LngLat;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCity {
    @SerializedName("country")
    private Country country;
    @SerializedName("city")
    private City city;
    @SerializedName("driver_android_version")
    private String driver_android_version;
    @SerializedName("passenger_android_version")
    private String passenger_android_version;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    /**
     * The flag is kept as a string and reads "0" when the reply omits it.
     */
    @SerializedName("urgent_update")
    private String urgent_update = "0";

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public String getDriver_android_version() {
        return driver_android_version;
    }

    public void setDriver_android_version(String driver_android_version) {
        this.driver_android_version = driver_android_version;
    }

    public String getPassenger_android_version() {
        return passenger_android_version;
    }

    public void setPassenger_android_version(String passenger_android_version) {
        this.passenger_android_version = passenger_android_version;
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

    public String getUrgent_update() {
        return urgent_update;
    }
    /**
     * The copy holds the same City objects, so the distances are written onto the caller's cities,
     * and the caller's own list is what gets sorted. Coordinates are strings parsed with
     * Double.parseDouble, with longitude passed to LngLat first. An empty list throws
     * IndexOutOfBoundsException at get(0), and a non-numeric coordinate throws
     * NumberFormatException.
     */
    public void setCityBasedNearest(List<City> cities, AcurateLocation location){
        List<City> cityCopy = new ArrayList<City>(cities);
        for (City city:cityCopy){
           city.setDistanceToLocation(Math.round(location.distanceTo(AcurateLocation.from(new LngLat(
                   Double.parseDouble(city.getLng()), Double.parseDouble(city.getLat()))))));
        }
        // Ascending order, so with distances 1200, 300 and 4500 the city at 300 moves to index 0
        // and becomes this.city.
        Collections.sort(cities,(c1,c2)-> c1.getDistanceToLocation().compareTo(c2.getDistanceToLocation()));
        this.setCity(cities.get(0));
    }
}
