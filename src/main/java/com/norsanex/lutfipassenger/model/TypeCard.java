package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * The card types a passenger can add, as their display names.
 */
public class TypeCard {

    @SerializedName("master")
    private String master;
    @SerializedName("visa")
    private String visa;

    public String getMaster() {
        return master;
    }

    public String getVisa() {
        return visa;
    }
}
