package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response of an added call-on number: the stored record.
 */
public class CallOnNumberResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private CallOnNumber data;

    public boolean isStatus() {
        return status;
    }

    public CallOnNumber getData() {
        return data;
    }
}
