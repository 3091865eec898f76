package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A provider that sends the verification SMS, with the seconds to wait before a resend.
 */
public class SmsProvider implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("waitnig")
    private int waitnig;

    public int getId() {
        return id;
    }

    public int getWaitnig() {
        return waitnig;
    }
}
