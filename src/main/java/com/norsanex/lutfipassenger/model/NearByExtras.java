/*
 * Carries one carCategory value from the JSON key of the same name, which defaults to 0 when
 * missing.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

public class NearByExtras {

    @SerializedName("carCategory")
    private int carCategory ;

    public int getCarCategory() {
        return carCategory;
    }

    public void setCarCategory(int carCategory) {
        this.carCategory = carCategory;
    }
}
