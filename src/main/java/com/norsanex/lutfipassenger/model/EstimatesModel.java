/*
 * Holds a fare-estimate reply: a code, a status and an error around a Data payload that carries a
 * route as coordinate pairs, distance and duration text, and a list of Estimate entries. Each
 * Estimate pairs a CarCategory with price strings and a Prices breakdown of fare components. Data
 * converts the raw pairs into LngLat objects on request and can flatten the estimates into one
 * list grouped under two Section headers. Every type here is Serializable, so the whole reply can
 * travel as one object.
 */
package com.norsanex.lutfipassenger.model;

import app.ixmetia.toomapssdk.maps.LngLat;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EstimatesModel implements Serializable{

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Kept as a plain Object, so Gson fills it with whatever structure the JSON value has, such as
     * a map or a string.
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

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing EstimatesModel, and
     * serializing it also writes that outer object.
     */
    public  class Data  implements Serializable{

        @SerializedName("points")
        @Expose
        private List<List<Double>> points;

        /**
         * Builds a new list on each call, passing each pair's first number as the first LngLat
         * argument and its second as the second: [[44.1, 36.2]] gives one LngLat(44.1, 36.2).
         * Returns null when points was absent and an empty list when it was empty. Each inner list
         * must hold at least two numbers.
         */
        public List<LngLat> getPoints() {
            List<LngLat> list = new ArrayList<>();
            if (points!=null) {
                for (int i = 0; i < points.size(); i++) {
                    List<Double> points2 = points.get(i);
                    LngLat p = new LngLat(points2.get(0), points2.get(1));
                    list.add(p);
                }
                return list;
            }
            return null;
        }

        @SerializedName("distance")
        @Expose
        private String distance;
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("estimates")
        @Expose
        private List<Estimate> estimates = null;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public List<Estimate> getEstimates() {
            return estimates;
        }

        public void setEstimates(List<Estimate> estimates) {
            this.estimates = estimates;
        }

        /**
         * Returns Section headers and Estimate items in one list: the popular header and every
         * estimate whose category delivery value is 0, then the delivery header and every estimate
         * with value 1, each group in its original order. For delivery values [1, 0, 0] on e1, e2,
         * e3 the result is [popular, e2, e3, delivery, e1]. A header appears only if its group has
         * a match, estimates with any other value are left out, and estimates must not be null.
         */
        public List<Object> getEstimatesWithHeaders() {
            Section popularCategories = new Section(0,LutfiApp.getApplication().getString(R.string.popular));
            Section deliveryCategories = new Section(1,LutfiApp.getApplication().getString(R.string.delivery));

            List<Object> list = new ArrayList<>();

            for (Estimate estimate : estimates) {
                if (estimate.category.getDelivery() ==0) {
                    if (!list.contains(popularCategories)){
                        list.add(popularCategories);
                    }
                    list.add(estimate);
                }
            }

            // A second pass keeps every popular item ahead of every delivery item, however the
            // server interleaved them.
            for (Estimate estimate : estimates) {
                if (estimate.category.getDelivery() ==1) {
                    if (!list.contains(deliveryCategories)){
                        list.add(deliveryCategories);
                    }
                    list.add(estimate);

                }
            }
            return list;
        }
    }


    /**
     * Static nested, unlike Data and Prices. Data still reads its private category field directly,
     * which Java allows inside the same top-level class.
     */
    public static class  Estimate  implements Serializable{

        @SerializedName("category")
        @Expose
        private CarCategory category;
        @SerializedName("price")
        @Expose
        private String price;

        @SerializedName("price_after_discount")
        @Expose
        private String priceAfterDiscount;

        @SerializedName("prices")
        @Expose
        private Prices prices;

        public CarCategory getCategory() {
            return category;
        }

        public void setCategory(CarCategory category) {
            this.category = category;
        }

        public Prices getPrices() {
            return prices;
        }

        public void setPrices(Prices prices) {
            this.prices = prices;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPriceAfterDiscount() {
            return priceAfterDiscount;
        }

        public void setPriceAfterDiscount(String priceAfterDiscount) {
            this.priceAfterDiscount = priceAfterDiscount;
        }
    }



    /**
     * baseFare and kmFare are boxed, while waitingMinuteFare and minuteFare are primitives that
     * read 0 when their key is missing. All four getters return double.
     */
    public  class   Prices  implements Serializable{

        @SerializedName("base_fare")
        @Expose
        private Double baseFare;
        @SerializedName("waiting_minute_fare")
        @Expose
        private double waitingMinuteFare;
        @SerializedName("km_fare")
        @Expose
        private Double kmFare;
        @SerializedName("minute_fare")
        @Expose
        private double minuteFare;

        public double getBaseFare() {
            return baseFare;
        }

        public void setBaseFare(double baseFare) {
            this.baseFare = baseFare;
        }

        public double getWaitingMinuteFare() {
            return waitingMinuteFare;
        }

        /**
         * The Integer argument is unboxed and widened to double on assignment.
         */
        public void setWaitingMinuteFare(Integer waitingMinuteFare) {
            this.waitingMinuteFare = waitingMinuteFare;
        }

        public double getMinuteFare() {
            return minuteFare;
        }

        public void setMinuteFare(double minuteFare) {
            this.minuteFare = minuteFare;
        }

        public double getKmFare() {
            return kmFare;
        }

        public void setKmFare(Double kmFare) {
            this.kmFare = kmFare;
        }

    }
}
