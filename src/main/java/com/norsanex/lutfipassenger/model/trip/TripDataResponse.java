/*
 * Gson target for a response carrying a status flag, an error object and the trip two levels down,
 * under data and then trip_data.
 */
package com.norsanex.lutfipassenger.model.trip;

import com.norsanex.lutfipassenger.model.Error;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TripDataResponse {
    @SerializedName("status")
    private  boolean status ;
    @SerializedName("data")
    private TripData data ;
    @SerializedName("error")
    private Error error =new Error();

    public boolean isStatus() {
        return status;
    }

    public TripData getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public class TripData implements Serializable{

        @SerializedName("trip_data")
        private Trip trip_data;

        public Trip getTrip_data() {
            return trip_data;
        }
    }
}
