/*
 * Gson holder for an add-card reply, made of a status flag, the returned Card and an Error. Status
 * is a boxed Boolean, so it stays null when the reply omits it.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

public class AddCardResponse {
    @SerializedName("status")
    private Boolean status;
    @SerializedName("data")
    private Card data;
    @SerializedName("error")
    private Error error = new Error();

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Card getData() {
        return data;
    }

    public void setData(Card data) {
        this.data = data;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
