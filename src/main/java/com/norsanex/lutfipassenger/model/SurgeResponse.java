/*
 * Wraps a surge reply: a status flag, a message text and a Surge payload, each read and replaced
 * through plain getters and setters with no checks.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

public class SurgeResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;
    @SerializedName("surge")
    private Surge surge;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Surge getSurge() {
        return surge;
    }

    public void setSurge(Surge surge) {
        this.surge = surge;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
