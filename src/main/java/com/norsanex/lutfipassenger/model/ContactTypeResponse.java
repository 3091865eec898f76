/*
 * Gson maps the response's contact_types key, not data, onto the list, next to status.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The kinds of contact-us ticket a passenger can open.
 */
public class ContactTypeResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("contact_types")
    private List<ContactType> contactTypes;

    public boolean getStatus() {
        return status;
    }

    public List<ContactType> getContactTypes() {
        // Null when the payload leaves out contact_types.
        return contactTypes;
    }
}
