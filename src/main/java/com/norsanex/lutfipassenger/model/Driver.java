/*
 * Serializable Gson model of a driver's profile, car, rating, messaging channels and location,
 * exposed through plain getters and setters. Text fields start as empty strings and car starts as
 * a new Car, so a reply that omits those keys leaves these defaults rather than null.
 * getRateAsString is the only method that derives a value instead of returning a field.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Driver implements Serializable {
    /**
     * The id is a long, while the other models shown here use int ids.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name = "";
    @SerializedName("full_name")
    private String full_name = "";
    @SerializedName("gender")
    private String gender = "";
    /**
     * gender holds text and gender_int holds a number; each is filled from its own key, and this
     * class keeps no mapping between them.
     */
    @SerializedName("gender_int")
    private int gender_int = 0;
    /**
     * prefer_type has no initializer and reads 0 when the reply omits it.
     */
    @SerializedName("prefer_type")
    private int prefer_type;
    @SerializedName("licence_id")
    private String licence_id = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("mobile")
    private String mobile = "";
    /**
     * Starts as an empty Car, so getCar returns an object when the reply has no car key.
     */
    @SerializedName("car")
    private Car car = new Car();
    /**
     * rate reads 0 when the reply omits it.
     */
    @SerializedName("rate")
    private float rate;
    @SerializedName("email")
    private String email = "";
    @SerializedName("adress")
    private String adress = "";
    @SerializedName("birth_date")
    private String birth_date = "";
    @SerializedName("api_token")
    private String api_token = "";
    @SerializedName("userChannel")
    private String userChannel = "";
    @SerializedName("messageFeed")
    private String messageFeed = "";
    @SerializedName("locationFeed")
    private String locationFeed = "";

    @SerializedName("referral_code_driver")
    private String referral_code_driver = "";

    @SerializedName("referral_code_passenger")
    private String referral_code_passenger = "";

    /**
     * admin_active starts at 1 when the reply omits it, unlike the other int fields, which start
     * at 0.
     */
    @SerializedName("admin_active")
    private int admin_active = 1;

    /**
     * location has no default and stays null until a setter or the reply provides it.
     */
    @SerializedName("location")
    private NearBy location;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLicence_id() {
        return licence_id;
    }

    public void setLicence_id(String licence_id) {
        this.licence_id = licence_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public float getRate() {
        return rate;
    }
    /**
     * "%.2g" keeps two significant digits, so a rate of 4.567 becomes "4.6", and 100 switches to
     * scientific form, "1.0e+02". "%n" appends the platform line separator, and the decimal mark
     * follows the default locale.
     */
    public String getRateAsString() {
        return String.format("%.2g%n", rate);
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(String userChannel) {
        this.userChannel = userChannel;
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

    public String getReferral_code_driver() {
        return referral_code_driver;
    }

    public void setReferral_code_driver(String referral_code_driver) {
        this.referral_code_driver = referral_code_driver;
    }

    public String getReferral_code_passenger() {
        return referral_code_passenger;
    }

    public void setReferral_code_passenger(String referral_code_passenger) {
        this.referral_code_passenger = referral_code_passenger;
    }

    public int getAdmin_active() {
        return admin_active;
    }

    public void setAdmin_active(int admin_active) {
        this.admin_active = admin_active;
    }

    public NearBy getLocation() {
        return location;
    }

    public void setLocation(NearBy location) {
        this.location = location;
    }

    public int getPrefer_type() {
        return prefer_type;
    }

    public void setPrefer_type(int prefer_type) {
        this.prefer_type = prefer_type;
    }

    public int getGender_int() {
        return gender_int;
    }

    public void setGender_int(int gender_int) {
        this.gender_int = gender_int;
    }
}
