package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A message from the service to the passenger. Messages are equal and ordered by id only;
 * compareTo sorts by descending id, so a sorted list shows the newest first.
 */
public class DashboardMessage implements Serializable, Comparable<DashboardMessage> {

    @SerializedName("id")
    private int id;
    @SerializedName("message")
    private String message;
    @SerializedName("text")
    private String text;
    /**
     * date and time are in GMT.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;
    /**
     * 0 while unread, 1 once seen.
     */
    @SerializedName("seen_int")
    private int seen_int;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DashboardMessage) {
            return ((DashboardMessage) obj).getId() == this.getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int compareTo(DashboardMessage o) {
        return Integer.compare(o.getId(), this.getId());
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public int getSeen_int() {
        return seen_int;
    }

    public void setSeen_int(int seen_int) {
        this.seen_int = seen_int;
    }
}
