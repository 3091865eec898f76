/*
 * Serializable Gson model of a balance, holding three double amounts and a currency string that
 * starts empty rather than null.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Balance implements Serializable {
    @SerializedName("clear_balance")
    private double clear_balance;
    @SerializedName("positive_balance")
    private double positive_balance;
    @SerializedName("negative_balance")
    private double negative_balance;
    @SerializedName("currency")
    private String currency = "";

    public double getClear_balance() {
        return clear_balance;
    }

    /**
     * These setters take an int and widen it to double, so values set through them carry no
     * fraction, while Gson writes fractional amounts straight into the fields.
     */
    public void setClear_balance(int clear_balance) {
        this.clear_balance = clear_balance;
    }

    public double getPositive_balance() {
        return positive_balance;
    }

    public void setPositive_balance(int positive_balance) {
        this.positive_balance = positive_balance;
    }

    public double getNegative_balance() {
        return negative_balance;
    }

    public void setNegative_balance(int negative_balance) {
        this.negative_balance = negative_balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
