/*
 * Serializable Gson model of a car model record with names, image references, a colour code, a
 * number and a nested brand that reuses this same class. The brand's own name field then supplies
 * the brand name for getBrandAndModelName.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarDetails implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("image_active")
    private String image_active = "";
    @SerializedName("brand_id")
    private int brand_id;
    @SerializedName("active")
    private int active;
    /**
     * This default is kept when the reply omits a colour; it is a plain string and is not parsed
     * here.
     */
    @SerializedName("color_code")
    private String color_code = "#ffff";
    /**
     * Deserialized as another CarDetails and left null when the reply has no brand object.
     */
    @SerializedName("brand")
    private CarDetails brand;

    /**
     * There is no setter, so this value comes only from the number key during deserialization.
     */
    @SerializedName("number")
    private String number = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Joins the brand's name and this model's name with one space, so brand "Alpha" and model
     * "Sedan" give "Alpha Sedan". A null brand makes this throw NullPointerException.
     */
    public String getBrandAndModelName() {
        return this.getBrand().name + " " + this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_active() {
        return image_active;
    }

    public void setImage_active(String image_active) {
        this.image_active = image_active;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public CarDetails getBrand() {
        return brand;
    }

    public void setBrand(CarDetails brand) {
        this.brand = brand;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public String getNumber() {
        return number;
    }
}
