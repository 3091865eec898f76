/*
 * Serializable Gson model of a phone number record linked to passenger, driver and country ids,
 * with an active flag and timestamp strings; equality compares the id alone.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallOnNumber implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("passenger_id")
    private int passenger_id;
    @SerializedName("number")
    private String number;
    @SerializedName("country_id")
    private int country_id;
    @SerializedName("active")
    private int active;
    /**
     * Timestamps are kept as the raw strings from the reply and are not parsed anywhere in this
     * class.
     */
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("updated_at")
    private String updated_at;
    @SerializedName("driver_id")
    private int driver_id;
    @SerializedName("country_code")
    private String country_code;

    /**
     * Records with the same id are equal even when the number or other fields differ, so list
     * lookups such as contains or indexOf match by id. Objects of other types, and null, are never
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CallOnNumber) {
            CallOnNumber fake = (CallOnNumber) obj;
            return fake.getId() == this.getId();
        }
        return false;
    }

    /**
     * This form leaves created_at, updated_at and country_code null and driver_id at 0 until a
     * setter or Gson fills them.
     */
    public CallOnNumber(int id, int passenger_id, String number, int country_id, int active) {
        this.id = id;
        this.passenger_id = passenger_id;
        this.number = number;
        this.country_id = country_id;
        this.active = active;
    }

    /**
     * Same as the five-argument form plus the two timestamp strings; driver_id and country_code
     * still start as 0 and null.
     */
    public CallOnNumber(int id, int passenger_id, String number, int country_id, int active, String created_at, String updated_at) {
        this.id = id;
        this.passenger_id = passenger_id;
        this.number = number;
        this.country_id = country_id;
        this.active = active;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPassenger_id() {
        return passenger_id;
    }

    public void setPassenger_id(int passenger_id) {
        this.passenger_id = passenger_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
