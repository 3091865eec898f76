/*
 * Serializable Gson model of a place: coordinates, an optional place_id, a general address with
 * English, Arabic and French variants, a provider tag that defaults to "local", and type and
 * favourite marks. getAddress picks the variant for the language Utils reports and falls back when
 * it is empty. Equality treats two places as one when their place ids match or when they lie
 * within 20 metres of each other.
 */
package com.norsanex.lutfipassenger.model;

import android.location.Location;

import com.norsanex.lutfipassenger.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomPlaceFake implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("place_id")
    private String place_id = "";
    @SerializedName("adress")
    private String adress = "";
    @SerializedName("address_en")
    private String address_en = "";
    @SerializedName("address_ar")
    private String address_ar = "";
    @SerializedName("address_fr")
    private String address_fr = "";
    @SerializedName("provider")
    private String provider = "local";
    /**
     * type and isFav have no SerializedName; getAddress reads type, and only the value "fav"
     * enables its fallback to the general address.
     */
    private String type = "";
    private boolean isFav = false;

    public CustomPlaceFake() {
    }

    /**
     * Field initializers still run, so adress stays "" and provider stays "local", while type and
     * isFav are reset to their defaults.
     */
    public CustomPlaceFake(int id, String place_id, String address_en, String address_ar, String address_fr, double lat, double lng) {
        this.id = id;
        this.place_id = place_id;
        this.address_en = address_en;
        this.address_ar = address_ar;
        this.address_fr = address_fr;
        this.lat = lat;
        this.lng = lng;
        type = "";
        isFav = false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CustomPlaceFake) {
            CustomPlaceFake fake = (CustomPlaceFake) obj;
            // The id test applies only when both ids are non-null and this one is non-empty,
            // compared ignoring case. In every other case, including ids that differ, the places
            // count as equal when they are under 20 metres apart, so two places with different ids
            // 15 metres apart are equal.
            if (fake.getPlace_id() != null && this.getPlace_id() != null && !this.getPlace_id().isEmpty() &&
                    fake.getPlace_id().equalsIgnoreCase(this.getPlace_id()))
                return true;
            else
                return distanceFrom((CustomPlaceFake) obj) < 20;
        }
        return false;
    }

    /**
     * Builds two Android Location objects from the latitudes and longitudes and returns the
     * distance between them in metres.
     */
    private float distanceFrom(CustomPlaceFake placeFake) {
        Location location1 = new Location("gps");
        location1.setLatitude(this.getLat());
        location1.setLongitude(this.getLng());

        Location location2 = new Location("gps");
        location2.setLatitude(placeFake.getLat());
        location2.setLongitude(placeFake.getLng());
        return location1.distanceTo(location2);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getId() {
        return id;
    }

    /**
     * Language "ar" selects address_ar and "fr" selects address_fr, compared ignoring case; any
     * other language uses address_en.
     */
    public String getAddress() {
        String address;
        if (Utils.getLang().equalsIgnoreCase("ar")) {
            address = address_ar;
        } else if (Utils.getLang().equalsIgnoreCase("fr")) {
            address = address_fr;
        } else {
            address = address_en;
        }

        address = Utils.getCleanAdress(address);

        // For a place whose type is "fav" and whose chosen variant cleans to empty, the cleaned
        // general address is tried next. If that is also empty, the raw, uncleaned address_en is
        // returned.
        if (address.isEmpty() && this.type.equalsIgnoreCase("fav")) {
            address = Utils.getCleanAdress(this.adress);
        }
        return address.isEmpty() ? address_en : address;

    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public String getAddress_ar() {
        return Utils.getCleanAdress(address_ar);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isFav() {
        return isFav;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getAddress_en() {
        // Falls back to the general address when address_en is empty, then cleans whichever one
        // was chosen.
        return Utils.getCleanAdress(address_en.isEmpty() ? adress : address_en);
    }

    public void setAddress_en(String address_en) {
        this.address_en = address_en;
    }

    public void setAddress_ar(String address_ar) {
        this.address_ar = address_ar;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getAddres() {
        return Utils.getCleanAdress(adress);
    }

    public void setAddres(String address) {
        this.adress = address;
    }

    public String getAddress_fr() {
        return Utils.getCleanAdress(address_fr);
    }

    public void setAddress_fr(String address_fr) {
        this.address_fr = address_fr;
    }

    public String getProvider() {
        return provider;
    }
}
