package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The passenger's support tickets.
 */
public class TicketsResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("tickets")
    private List<SupportTicket> tickets;

    public boolean getStatus() {
        return status;
    }

    public List<SupportTicket> getTickets() {
        return tickets;
    }
}
