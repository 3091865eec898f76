/*
 * Gson fills every field from one chat message object, and the class offers getters only, with no
 * setters.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * One message of a trip chat. type names the sender's side, "passenger" or "driver".
 */
public class Chat {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("text")
    private String text;
    @SerializedName("image")
    private String image;
    @SerializedName("type")
    private String type;
    /**
     * Kept as the raw text the server sent, and nothing here parses it into a date.
     */
    @SerializedName("created_at")
    private String created_at;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    /**
     * A type other than the two names matches neither side.
     */
    public String getType() {
        return type;
    }

    public String getCreated_at() {
        return created_at;
    }
}
