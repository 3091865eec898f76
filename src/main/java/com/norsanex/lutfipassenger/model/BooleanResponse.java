package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * A response whose data is a single yes or no.
 */
public class BooleanResponse {

    @SerializedName("data")
    private boolean data;

    public boolean isData() {
        return data;
    }
}
