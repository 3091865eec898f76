package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * A response whose data is a single text, such as the address of an uploaded image.
 */
public class StringResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private String data;

    public boolean isStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
