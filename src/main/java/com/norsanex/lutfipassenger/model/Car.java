package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A driver's car. The model and the colour are both CarDetails records: the model carries its
 * brand, the colour its name and color_code.
 */
public class Car implements Serializable {

    @SerializedName("carModel")
    private CarDetails carModel;
    @SerializedName("carColor")
    private CarDetails carColor;
    /**
     * The plate number.
     */
    @SerializedName("number")
    private String number;

    public CarDetails getCarModel() {
        return carModel;
    }

    public CarDetails getCarColor() {
        return carColor;
    }

    public String getNumber() {
        return number;
    }
}
