package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response of a wallet top-up; data is the message to show.
 */
public class ChargeWalletResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private String data;

    public boolean getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
