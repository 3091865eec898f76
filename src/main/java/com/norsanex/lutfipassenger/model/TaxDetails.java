package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * One tax line of a trip's bill.
 */
public class TaxDetails {

    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private double value;

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
