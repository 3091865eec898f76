package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * A saved payment card. Two cards are the same whenever their ids match. number holds only the
 * visible digits.
 */
public class Card {

    @SerializedName("id")
    private int id;
    @SerializedName("number")
    private String number;
    /**
     * 1 on the passenger's default card.
     */
    @SerializedName("default")
    private int defaultCard;
    @SerializedName("checkout_id")
    private String checkout_id;
    @SerializedName("get_way_ndc")
    private String get_way_ndc;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Card) {
            return ((Card) obj).getId() == this.getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public int getDefault() {
        return defaultCard;
    }

    public void setDefault(int defaultCard) {
        this.defaultCard = defaultCard;
    }

    public String getCheckout_id() {
        return checkout_id;
    }

    public String getGet_way_ndc() {
        return get_way_ndc;
    }
}
