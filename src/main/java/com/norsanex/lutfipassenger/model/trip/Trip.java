/*
 * Models one trip as Gson maps it to and from JSON, each field tied to a key by @SerializedName.
 * With only the implicit no-argument constructor, Gson runs the field initializers, so keys
 * missing from a response keep 0, 0.0 or an empty string, while an explicit JSON null overwrites
 * them. Besides plain accessors, it turns stored coordinates into LatLng (latitude first), LngLat
 * (longitude first) and CustomPlace objects. A destination latitude of exactly 0.0 means no
 * destination, and driver points come from the nested driver's location, not from this object's
 * own fields.
 */
package com.norsanex.lutfipassenger.model.trip;

import app.ixmetia.toomapssdk.maps.LngLat;

import com.norsanex.lutfipassenger.model.CarCategory;
import com.norsanex.lutfipassenger.model.CustomPlace;
import com.norsanex.lutfipassenger.model.DeliveryDetails;
import com.norsanex.lutfipassenger.model.Driver;
import com.norsanex.lutfipassenger.model.Passenger;
import com.norsanex.lutfipassenger.model.Payment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of a Trip also writes payment, driver, passenger, car_category and
 * delivery_details, so each of those classes must implement Serializable or writeObject throws
 * NotSerializableException.
 */
public class Trip implements Serializable {

    @SerializedName("payment")
    private Payment payment;

    @SerializedName("id")
    private long id = 0;
    /**
     * Pickup latitude; together with lng it feeds getPickupLatLng, getPickupLngLat and
     * getPickupPlace.
     */
    @SerializedName("lat")
    private double lat = 0.0;
    @SerializedName("lng")
    private double lng = 0.0;
    /**
     * Read only by getOriginLatLng and kept apart from lat and lng, so the origin and pickup
     * points can differ.
     */
    @SerializedName("lat_origin")
    private double lat_origin = 0.0;
    @SerializedName("lng_origin")
    private double lng_origin = 0.0;
    /**
     * Exactly 0.0, the default when the key is absent, makes getDestinationPlace and
     * getDestinationLngLat return null; any destination whose latitude is 0.0 also counts as
     * absent.
     */
    @SerializedName("lat_to")
    private double lat_to = 0.0;
    /**
     * Never tested on its own; only lat_to decides whether a destination exists.
     */
    @SerializedName("lng_to")
    private double lng_to = 0.0;
    /**
     * Used as the pickup address and also as the first text argument of getDestinationPlace.
     */
    @SerializedName("adress")
    private String adress = "";
    @SerializedName("adress_to")
    private String adress_to = "";
    @SerializedName("status")
    private int status;
    @SerializedName("status_text")
    private String status_text = "";
    @SerializedName("channel")
    private String channel = "";
    @SerializedName("messageFeed")
    private String messageFeed = "";
    @SerializedName("locationFeed")
    private String locationFeed = "";
    @SerializedName("driver")
    private Driver driver;
    @SerializedName("price")
    private String price = "";
    @SerializedName("place_id")
    private String place_id = "";
    @SerializedName("place_id_to")
    private String place_id_to = "";
    @SerializedName("api_token")
    private String api_token = "";
    @SerializedName("passenger")
    private Passenger passenger;
    /**
     * A float, unlike the int driver_rate and passenger_rate fields below.
     */
    @SerializedName("rate")
    private float rate;

    @SerializedName("change_pick_location_number")
    private int change_pick_location_number = 0;
    /**
     * These strings, down to hour_type, have no initializer, so an omitted key leaves them null
     * rather than an empty string as with adress or price.
     */
    @SerializedName("create_date")
    private String create_date;
    @SerializedName("create_time")
    private String create_time;
    @SerializedName("type")
    private String type;
    /**
     * Independent of type: nothing here keeps the two in step, and it is 0 when the key is absent.
     */
    @SerializedName("type_integer")
    private int type_integer;
    @SerializedName("day")
    private String day;
    @SerializedName("hour")
    private String hour;
    @SerializedName("hour_type")
    private String hour_type;

    // Ratings
    @SerializedName("driver_rate")
    private int driver_rate = 0;
    /**
     * Ints starting at 0, separate from the float rate above.
     */
    @SerializedName("passenger_rate")
    private int passenger_rate = 0;

    // City & Country
    @SerializedName("city_id")
    private int city_id = 0;
    /**
     * Like city_id, it has a getter but no setter, so its value comes only from JSON or
     * deserialization.
     */
    @SerializedName("country_id")
    private int country_id = 0;

    // Times
    @SerializedName("accept_time")
    private long accept_time ;
    /**
     * Like accept_time, a long with only a getter; with no initializer it stays 0 when the key is
     * absent.
     */
    @SerializedName("arrived_time")
    private long arrived_time;

    // Car Category
    @SerializedName("car_category")
    private CarCategory car_category;

    /**
     * Null when the key is absent; like car_category, it has only a getter.
     */
    @SerializedName("delivery_details")
    private DeliveryDetails delivery_details;


    public Payment getPayment() {
        return payment;
    }


    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat_origin() {
        return lat_origin;
    }

    public void setLat_origin(double lat_origin) {
        this.lat_origin = lat_origin;
    }

    public double getLng_origin() {
        return lng_origin;
    }

    public void setLng_origin(double lng_origin) {
        this.lng_origin = lng_origin;
    }

    public double getLat_to() {
        return lat_to;
    }

    public void setLat_to(double lat_to) {
        this.lat_to = lat_to;
    }

    public double getLng_to() {
        return lng_to;
    }

    public void setLng_to(double lng_to) {
        this.lng_to = lng_to;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getAdress_to() {
        return adress_to;
    }

    public void setAdress_to(String adress_to) {
        this.adress_to = adress_to;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMessageFeed() {
        return messageFeed;
    }

    public void setMessageFeed(String messageFeed) {
        this.messageFeed = messageFeed;
    }

    public String getLocationFeed() {
        return locationFeed;
    }

    public void setLocationFeed(String locationFeed) {
        this.locationFeed = locationFeed;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getPlace_id_to() {
        return place_id_to;
    }

    public void setPlace_id_to(String place_id_to) {
        this.place_id_to = place_id_to;
    }

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public Passenger getPassenger() {
        return passenger;
    }

    public void setPassenger(Passenger passenger) {
        this.passenger = passenger;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getChange_pick_location_number() {
        return change_pick_location_number;
    }

    public void setChange_pick_location_number(int change_pick_location_number) {
        this.change_pick_location_number = change_pick_location_number;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getType_integer() {
        return type_integer;
    }

    public void setType_integer(int type_integer) {
        this.type_integer = type_integer;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getHour_type() {
        return hour_type;
    }

    public void setHour_type(String hour_type) {
        this.hour_type = hour_type;
    }

    public int getDriver_rate() {
        return driver_rate;
    }

    public void setDriver_rate(int driver_rate) {
        this.driver_rate = driver_rate;
    }

    public int getPassenger_rate() {
        return passenger_rate;
    }

    public void setPassenger_rate(int passenger_rate) {
        this.passenger_rate = passenger_rate;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getCountry_id() {
        return country_id;
    }

    /**
     * Reads the driver's last reported position, latitude first. Requires driver to be set;
     * returns null when the driver has no location object, so callers must handle null.
     */
    public LatLng getDriverLatLng() {
        if (driver.getLocation() == null) return null;
        return new LatLng(driver.getLocation().getLast_lat(), driver.getLocation().getLast_lng());
    }

    /**
     * Same source as getDriverLatLng with the order swapped: last_lat 30.05 and last_lng 31.23
     * give LngLat(31.23, 30.05).
     */
    public LngLat getDriverLngLat() {
        if (driver.getLocation() == null) return null;
        return new LngLat(driver.getLocation().getLast_lng(), driver.getLocation().getLast_lat());
    }

    /**
     * Builds a new point from lat and lng on each call and never returns null, even at the 0.0,
     * 0.0 defaults.
     */
    public LatLng getPickupLatLng() {
        return new LatLng(getLat(), getLng());
    }

    /**
     * Longitude first: lat 30.05 and lng 31.23 give LngLat(31.23, 30.05).
     */
    public LngLat getPickupLngLat() {
        return new LngLat(getLng(), getLat());
    }

    /**
     * Passes id 0, the pickup address in all three text slots, the pickup coordinates and an empty
     * string; unlike getDestinationPlace, it never returns null.
     */
    public CustomPlace getPickupPlace() {
        return new CustomPlace(0, getAdress(), getAdress(), getAdress(), getLat(), getLng(), "");
    }

    /**
     * Returns null when lat_to is exactly 0.0, as for a trip whose JSON had no lat_to key.
     * Otherwise it passes id 0, the pickup address, the destination address twice, the destination
     * coordinates and an empty string.
     */
    public CustomPlace getDestinationPlace() {
        if (getLat_to() == 0.0) return null;
        return new CustomPlace(0, getAdress(), getAdress_to(), getAdress_to(), getLat_to(), getLng_to(), "");
    }

    /**
     * Uses the same 0.0 test as getDestinationPlace, so the two return null together; otherwise
     * longitude goes first.
     */
    public LngLat getDestinationLngLat() {
        if (getLat_to() == 0.0) return null;
        return new LngLat(getLng_to(), getLat_to());
    }

    /**
     * Reads lat_origin and lng_origin rather than lat and lng, so it can differ from
     * getPickupLatLng; it does no check and returns (0.0, 0.0) when neither was set.
     */
    public LatLng getOriginLatLng() {
        return new LatLng(getLat_origin(), getLng_origin());
    }


    public long getArrived_time() {
        return arrived_time;
    }

    public CarCategory getCar_category() {
        return car_category;
    }

    public DeliveryDetails getDelivery_details() {
        return delivery_details;
    }

    public long getAccept_time() {
        return accept_time;
    }
}
