/*
 * Gson reads the list from the messages key, and DashboardMessage's compareTo lets a caller sort
 * it newest first.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The messages the service has sent to the passenger.
 */
public class MessageHistoryResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("messages")
    private List<DashboardMessage> messages;

    public boolean getStatus() {
        return status;
    }

    public List<DashboardMessage> getMessages() {
        // Null when messages is absent.
        return messages;
    }
}
