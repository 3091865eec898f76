/*
 * Serializable Gson model of a country's settings: identity, flag, codes, currency, latitude and
 * longitude as strings, its cities, SMS providers, accepted mobile number lengths and several
 * integer settings. Equality compares the id alone. Two helpers derive values from the fields:
 * getMaxLenth returns the longest allowed mobile number length, and isEligibleForQuery tests
 * whether the country matches a search text.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Country implements Serializable {
    /**
     * Defaults to 1 when the reply has no id, so such a country compares equal to the one whose
     * real id is 1.
     */
    @SerializedName("id")
    private int id = 1;
    @SerializedName("name")
    private String name;
    @SerializedName("flag")
    private String flag;
    @SerializedName("code")
    private String code;
    @SerializedName("currency")
    private String currency;
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;
    @SerializedName("city")
    private List<City> City;

    @SerializedName("call_center")
    private String call_center;
    @SerializedName("visa")
    private String visa;
    @SerializedName("sms")
    private List<SmsProvider> sms;
    @SerializedName("mobile_code")
    private String mobile_code;
    @SerializedName("pinckcar")
    private int pinckcar = 0;
    /**
     * Lengths arrive as strings and are parsed to ints again on every getMaxLenth call.
     */
    @SerializedName("mobile_length")
    private List<String> mobile_length;
    @SerializedName("phone_code")
    private String phone_code = "";
    @SerializedName("grace_period")
    private int grace_period;

    /**
     * credit_card and passenger_limit fall back to 1 and 50 when the reply omits them; credit_card
     * and grace_period have getters but no setters.
     */
    @SerializedName("credit_card")
    private int credit_card = 1;

    @SerializedName("passenger_limit")
    private int passenger_limit = 50;

    /**
     * Countries match by id only, so differing names or codes are ignored; non-Country objects and
     * null give false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Country){
            Country citse = (Country) obj;
            return citse.getId() == this.getId();
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<City> getCity() {
        return City;
    }

    public void setCity(List<com.norsanex.lutfipassenger.model.City> city) {
        City = city;
    }

    public String getCall_center() {
        return call_center;
    }

    public void setCall_center(String call_center) {
        this.call_center = call_center;
    }
    /**
     * Starts from the first entry and keeps the largest parsed value, so ["9", "11", "10"] gives
     * 11. An empty list throws IndexOutOfBoundsException, a null list throws NullPointerException,
     * and a non-numeric entry throws NumberFormatException.
     */
    public int getMaxLenth(){
        int maxLenth = Integer.parseInt(this.getMobile_length().get(0));
        for (String length:this.getMobile_length()) {
            if (Integer.parseInt(length)>maxLenth){
                maxLenth=Integer.parseInt(length);
            }
        }
        return maxLenth;
    }
    public String getVisa() {
        return visa;
    }

    public void setVisa(String visa) {
        this.visa = visa;
    }

    public List<SmsProvider> getSms() {
        return sms;
    }

    public void setSms(List<SmsProvider> sms) {
        this.sms = sms;
    }



    public String getMobile_code() {
        return mobile_code;
    }

    public void setMobile_code(String mobile_code) {
        this.mobile_code = mobile_code;
    }

    public int getPinckcar() {
        return pinckcar;
    }

    public void setPinckcar(int pinckcar) {
        this.pinckcar = pinckcar;
    }

    public List<String> getMobile_length() {
        return mobile_length;
    }

    public void setMobile_length(List<String> mobile_length) {
        this.mobile_length = mobile_length;
    }

    /**
     * Lower-cases the query and the name but compares phone_code and code in their stored case. A
     * query like "+20" matches phone code "+20" because digits are unaffected, while a code stored
     * as "EG" can only be reached through the name or phone code. A null query, name or code
     * throws NullPointerException; phone_code starts as "".
     */
    public boolean isEligibleForQuery(String query){
        String queryString = query.toLowerCase();
        if(this.getName().toLowerCase().contains(queryString) || this.getPhone_code().contains(queryString) || this.getCode().contains(queryString)){
            return true;
        }
        return false;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public int getCredit_card() {
        return credit_card;
    }


    public int getPassenger_limit() {
        return passenger_limit;
    }

    public void setPassenger_limit(int passenger_limit) {
        this.passenger_limit = passenger_limit;
    }

    public int getGrace_period() {
        return grace_period;
    }
}
