/*
 * Holds a Gson-read response: a status flag and the list of Payment methods offered.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The payment methods on offer.
 */
public class PaymentResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<Payment> data;

    public boolean getStatus() {
        return status;
    }

    /**
     * Null when the JSON has no data field.
     */
    public List<Payment> getData() {
        return data;
    }
}
