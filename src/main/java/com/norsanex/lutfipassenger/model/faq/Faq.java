package com.norsanex.lutfipassenger.model.faq;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The questions of the help page.
 */
public class Faq {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<Question> data;

    public boolean isStatus() {
        return status;
    }

    public List<Question> getData() {
        return data;
    }
}
