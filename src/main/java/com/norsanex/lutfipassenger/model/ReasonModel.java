package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reasons a passenger can give for cancelling a trip. Kept in prefs under "key_reason".
 */
public class ReasonModel {

    @SerializedName("data")
    private ArrayList<Reason> data;

    public ArrayList<Reason> getData() {
        return data;
    }

    public static class Reason {

        @SerializedName("id")
        private int id;
        @SerializedName("reason")
        private String reason;

        public int getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }
    }
}
