/*
 * Gson fills the id and name of one ticket kind, and the class exposes them read-only.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * A kind of contact-us ticket.
 */
public class ContactType {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
