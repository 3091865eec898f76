package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response of opening or replying to a ticket: the whole ticket with its replies.
 */
public class SupportTicketResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("support_ticket")
    private SupportTicket supportTicket;

    public boolean getStatus() {
        return status;
    }

    public SupportTicket getSupportTicket() {
        return supportTicket;
    }
}
