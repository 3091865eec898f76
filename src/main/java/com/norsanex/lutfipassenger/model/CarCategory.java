package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car category (the kind of ride). selected is list state kept on the client only.
 */
public class CarCategory implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("image_active")
    private String image_active;
    /**
     * 0 marks a category that is not available yet.
     */
    @SerializedName("active")
    private int active;
    /**
     * 1 for a delivery category, 0 for a ride.
     */
    @SerializedName("delivery")
    private int delivery;
    /**
     * Position of the category in the estimate list.
     */
    @SerializedName("order")
    private int order;
    @SerializedName("dimmed")
    private boolean dimmed;

    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getImage_active() {
        return image_active;
    }

    public int getActive() {
        return active;
    }

    public int getDelivery() {
        return delivery;
    }

    public int getOrder() {
        return order;
    }

    public boolean isDimmed() {
        return dimmed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
