package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in passenger, read from JSON and kept in prefs under "user". Serializable because it
 * is passed between activities as the "passenger" extra. The social fields default to empty so
 * they can be tested with isEmpty() on a user who did not sign in through a social account.
 */
public class Passenger implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("token")
    private String token;
    @SerializedName("name")
    private String name;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("country_mobile_code")
    private String country_mobile_code;
    @SerializedName("image")
    private String image;
    /**
     * "Male" or "FeMale".
     */
    @SerializedName("gender")
    private String gender;
    /**
     * "yyyy-MM-dd".
     */
    @SerializedName("birth_date")
    private String birth_date;
    /**
     * 0 until the account is verified, then 1.
     */
    @SerializedName("active")
    private int active;
    @SerializedName("country")
    private Country country;
    @SerializedName("city")
    private City city;
    @SerializedName("payment")
    private Payment payment;
    @SerializedName("rate")
    private float rate;
    @SerializedName("balance")
    private double balance;
    @SerializedName("referral_code")
    private String referral_code;
    @SerializedName("sms_providers")
    private List<SmsProvider> smsProviders;
    @SerializedName("messageFeed")
    private String messageFeed;
    @SerializedName("numbers")
    private List<CallOnNumber> numbers;
    /**
     * Id of the current trip, 0 when there is none.
     */
    @SerializedName("trip")
    private long trip;

    @SerializedName("social_id")
    private String socialId = "";
    @SerializedName("social_token")
    private String socialToken = "";
    @SerializedName("social_type")
    private String socialType = "";

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCountry_mobile_code() {
        return country_mobile_code;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public int getActive() {
        return active;
    }

    public Country getCountry() {
        return country;
    }

    public City getCity() {
        return city;
    }

    public Payment getPayment() {
        return payment;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public List<CallOnNumber> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<CallOnNumber> numbers) {
        this.numbers = numbers;
    }

    public List<SmsProvider> getSmsProviders() {
        return smsProviders;
    }

    public String getMessageFeed() {
        return messageFeed;
    }

    public long getTrip() {
        return trip;
    }

    public void setTrip(long trip) {
        this.trip = trip;
    }

    /**
     * Keeps what a social sign-in returned: the provider ("facebook", "google" or "twitter"), its
     * access token and the user's id there.
     */
    public void setSocialData(String type, String token, String id) {
        this.socialType = type;
        this.socialToken = token;
        this.socialId = id;
    }

    /**
     * Clears the social sign-in data, so the passenger registers as a plain phone user.
     */
    public void removeSocialUser() {
        this.socialType = "";
        this.socialToken = "";
        this.socialId = "";
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public String getSocialToken() {
        return socialToken;
    }

    public void setSocialToken(String socialToken) {
        this.socialToken = socialToken;
    }

    public String getSocialType() {
        return socialType;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }
}
