/*
 * Only the status key is mapped, and Gson skips any other key in the response.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response of a card deletion.
 */
public class DeleteCardResponse {

    @SerializedName("status")
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
