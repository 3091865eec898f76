package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A payment method: id 1 is card, 2 cash and 3 wallet. Two methods are the same whenever their ids
 * match. defaultCard is 1 on the method the passenger has chosen.
 */
public class Payment implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * Short code of the method, for example "ca" for cash or "wl" for wallet.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("default_card")
    private int defaultCard;

    public Payment(int id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Payment) {
            return ((Payment) obj).getId() == this.getId();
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

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getDefaultCard() {
        return defaultCard;
    }

    public void setDefaultCard(int defaultCard) {
        this.defaultCard = defaultCard;
    }
}
