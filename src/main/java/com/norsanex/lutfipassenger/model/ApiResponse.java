package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * The plain response envelope: a status and the data it carries.
 */
public class ApiResponse<T> {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private T data;

    public boolean getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
