/*
 * Gson fills the outer status and the data list of Datum trips, each with its drop-off point,
 * driver, car model, total, currency, status and payment. Datum equality and hashing rest on the
 * id alone, so a HashSet or List.contains treats two page copies of one trip as one, whatever
 * their other fields hold.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * A page of the passenger's trips, past or scheduled.
 */
public class NewTripsHistoryResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<Datum> data;

    public boolean getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * One trip of the list. Two trips are the same whenever their ids match, so overlapping pages
     * add no duplicates. type is "next" for a scheduled trip.
     */
    public static class Datum {

        /**
         * Boxed Long, so a trip without an id stays null, and Objects.equals then makes two such
         * trips equal.
         */
        @SerializedName("id")
        private Long id;
        @SerializedName("adress_to")
        private String adress_to;
        /**
         * Zero when the payload omits the coordinate, since a double cannot be null.
         */
        @SerializedName("lat_to")
        private double lat_to;
        @SerializedName("lng_to")
        private double lng_to;
        @SerializedName("driver")
        private Driver driver;
        @SerializedName("carModel")
        private CarDetails carModel;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("type")
        private String type;
        /**
         * Read as a double, with the currency given separately as a string.
         */
        @SerializedName("total")
        private double total;
        @SerializedName("currency")
        private String currency;
        /**
         * A numeric status, and statusText holds the text the server sends with it.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("status_text")
        private String statusText;
        /**
         * Null when the trip JSON has no payment object.
         */
        @SerializedName("payment")
        private Payment payment;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Datum) {
                return Objects.equals(((Datum) obj).getId(), this.getId());
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Agrees with equals by hashing only the id, and Objects.hashCode gives 0 for a null
            // id.
            return Objects.hashCode(id);
        }

        public Long getId() {
            return id;
        }

        public String getAdress_to() {
            return adress_to;
        }

        public double getLat_to() {
            return lat_to;
        }

        public double getLng_to() {
            return lng_to;
        }

        public Driver getDriver() {
            return driver;
        }

        public CarDetails getCarModel() {
            return carModel;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getType() {
            return type;
        }

        public double getTotal() {
            return total;
        }

        public String getCurrency() {
            return currency;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public Payment getPayment() {
            return payment;
        }
    }
}
