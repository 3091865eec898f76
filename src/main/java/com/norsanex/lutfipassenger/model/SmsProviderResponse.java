/*
 * Holds a reply that lists SMS providers. The JSON data array maps into providers, next to a
 * status flag and an Error object, and all three have getters and setters.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmsProviderResponse {

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<SmsProvider> getProviders() {
        return providers;
    }

    public void setProviders(List<SmsProvider> providers) {
        this.providers = providers;
    }

    /**
     * A primitive, so a missing status key reads as false.
     */
    @SerializedName("status")
    private boolean status ;

    @SerializedName("data")
    private List<SmsProvider> providers;

    @SerializedName("error")
    private Error error;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
