package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * The country and city found for a location. code names a failure, for example
 * "get-country-city-by-lat-lng-404" when the service does not run there.
 */
public class CountryCityResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private CountryCity data;
    @SerializedName("code")
    private String code;
    /**
     * Starts as an empty Error, so it can be read when the payload omits it.
     */
    @SerializedName("error")
    private Error error = new Error();

    public boolean isStatus() {
        return status;
    }

    public CountryCity getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public Error getError() {
        return error;
    }
}
