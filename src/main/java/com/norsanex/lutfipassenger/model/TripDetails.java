/*
 * Models a trip-details reply: a code, a status and an error around a Data payload that describes
 * one trip. Data carries pickup and destination coordinates and addresses, a status, the driver,
 * payment and car details, and a fare breakdown with tax lines, promotion, surge, special-area and
 * cross-area charges, plus the trip path and currency. Data has getters only, so its values come
 * only from parsing. Callers read them as the server sent them, and nothing here computes totals.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripDetails {

    @SerializedName("code")
    @Expose
    private Long code;
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * A plain Object, so Gson fills it with whatever structure the JSON value has.
     */
    @SerializedName("error")
    @Expose
    private Object error;
    @SerializedName("status")
    @Expose
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }
    /**
     * A non-static inner class, so each instance belongs to an enclosing TripDetails.
     */
    public  class Data {

        /**
         * Boxed fields such as id, lat, price, subtotal and total stay null when their key is
         * missing. Primitive fields such as tax, promotion, surgeVal and distance read 0 instead,
         * so a zero charge looks the same as an absent one.
         */
        @SerializedName("id")
        @Expose
        private Long id;
        @SerializedName("lat")
        @Expose
        private Double lat;
        @SerializedName("lng")
        @Expose
        private Double lng;
        @SerializedName("lat_to")
        @Expose
        private Double latTo;
        @SerializedName("lng_to")
        @Expose
        private Double lngTo;
        /**
         * The JSON keys are spelled adress and adress_to, and these names must match the server
         * exactly for the values to parse.
         */
        @SerializedName("adress")
        @Expose
        private String adress;
        @SerializedName("adress_to")
        @Expose
        private String adressTo;
        @SerializedName("status_text")
        @Expose
        private String statusText;
        /**
         * A numeric status, with statusText sent alongside it as a separate string.
         */
        @SerializedName("status")
        @Expose
        private Long status;
        @SerializedName("driver")
        @Expose
        private Driver driver;
        @SerializedName("payment")
        @Expose
        private Payment payment;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("price")
        @Expose
        private Double price;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("type_integer")
        @Expose
        private Long typeInteger;
        @SerializedName("tax")
        @Expose
        private double tax;

        /**
         * Starts null and stays null when tax_details is absent, so callers must check it before
         * iterating.
         */
        @SerializedName("tax_details")
        @Expose
        private List<TaxDetails> taxDetails = null;

        @SerializedName("old_debit")
        @Expose
        private double oldDebit;
        @SerializedName("base_fare")
        @Expose
        private Double baseFare;
        @SerializedName("distance_fare")
        @Expose
        private double distanceFare;
        @SerializedName("time_fare")
        @Expose
        private double timeFare;
        @SerializedName("subtotal")
        @Expose
        private Double subtotal;
        @SerializedName("total")
        @Expose
        private Double total;
        @SerializedName("promotion")
        @Expose
        private double promotion;
        @SerializedName("special_areas_pickup")
        @Expose
        private double specialAreasPickup;
        @SerializedName("special_areas_destination")
        @Expose
        private double specialAreasDestination;
        @SerializedName("surge_val")
        @Expose
        private double surgeVal;
        @SerializedName("waiting_time")
        @Expose
        private double waitingTime;
        /**
         * tripTime and tripPath stay strings, unlike the numeric waitingTime and distance; nothing
         * here parses them.
         */
        @SerializedName("trip_time")
        @Expose
        private String tripTime;
        @SerializedName("distance")
        @Expose
        private double distance;
        @SerializedName("trip_path")
        @Expose
        private String tripPath;
        @SerializedName("cross_area_price")
        @Expose
        private double crossAreaPrice;

        @SerializedName("carModel")
        @Expose
        private CarDetails carModel;

        @SerializedName("currency")
        @Expose
        private String currency;


        @SerializedName("price_payed")
        private double price_payed;

        public Long getId() {
            return id;
        }

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }

        public Double getLatTo() {
            return latTo;
        }

        public Double getLngTo() {
            return lngTo;
        }

        public String getAdress() {
            return adress;
        }

        public String getAdressTo() {
            return adressTo;
        }

        public String getStatusText() {
            return statusText;
        }

        public Long getStatus() {
            return status;
        }

        public Driver getDriver() {
            return driver;
        }

        public Payment getPayment() {
            return payment;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public Double getPrice() {
            return price;
        }

        public String getType() {
            return type;
        }

        public Long getTypeInteger() {
            return typeInteger;
        }

        public double getTax() {
            return tax;
        }

        public List<TaxDetails> getTaxDetails() {
            return taxDetails;
        }

        public double getOldDebit() {
            return oldDebit;
        }

        public Double getBaseFare() {
            return baseFare;
        }

        public double getDistanceFare() {
            return distanceFare;
        }

        public double getTimeFare() {
            return timeFare;
        }

        public Double getSubtotal() {
            return subtotal;
        }

        public Double getTotal() {
            return total;
        }

        public double getPromotion() {
            return promotion;
        }

        public double getSpecialAreasPickup() {
            return specialAreasPickup;
        }

        public double getSpecialAreasDestination() {
            return specialAreasDestination;
        }

        public double getSurgeVal() {
            return surgeVal;
        }

        public double getWaitingTime() {
            return waitingTime;
        }

        public String getTripTime() {
            return tripTime;
        }

        public double getDistance() {
            return distance;
        }

        public String getTripPath() {
            return tripPath;
        }

        public double getCrossAreaPrice() {
            return crossAreaPrice;
        }
        public CarDetails getCarModel() {
            return carModel;
        }

        public String getCurrency() {
            return currency;
        }

        public double getPrice_payed() {
            return price_payed;
        }
    }
}
