/*
 * Models a support ticket and its replies as received from the server, each identified by a
 * numeric id. Equality, hashing and ordering use only the id, so tickets with the same id match in
 * sets and lists whatever their other fields hold, and sorting puts the highest id first. Replay
 * uses the same id-only equality for replies.
 */
package com.norsanex.lutfipassenger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SupportTicket implements Serializable,Comparable<SupportTicket> {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("trip_id")
    private long trip_id;
    @SerializedName("user_id")
    private long user_id;

    @SerializedName("status")
    private String status;
    @SerializedName("replies")
    private List<Replay> replies;

    /**
     * Starts at 0, which is what getStatus_int returns when the JSON leaves the key out.
     */
    @SerializedName("status_int")
    private int status_int = 0;


    @SerializedName("created_at")
    private String created_at;

    /**
     * Two tickets are equal when their ids match, even if title, status or replies differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SupportTicket){
            return (((SupportTicket) obj).getId() == this.getId());
        }
        return false;
    }

    /**
     * Returns the id itself, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTrip_id() {
        return trip_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getStatus() {
        return status;
    }

    public List<Replay> getReplies() {
        return replies;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getStatus_int() {
        return status_int ;
    }

    public void setReplies(List<Replay> replies) {
        this.replies = replies;
    }

    /**
     * Orders by descending id: comparing id 7 with id 3 returns -1, so a sort puts 7 before 3.
     * Equal ids return 0, which agrees with equals.
     */
    @Override
    public int compareTo(SupportTicket o) {
        if  (this.getId() > o.getId()) return -1;
        if (this.getId() < o.getId() ) return 1;
        return 0;

    }


    /**
     * A single reply in a ticket thread. Unlike the ticket, it has a full constructor, so replies
     * can also be created in code.
     */
    public static class Replay implements Serializable{
        @SerializedName("ticket_id")
        private long ticket_id;
        @SerializedName("id")
        private long id;
        @SerializedName("user")
        private String user;
        @SerializedName("description")
        private String description;
        @SerializedName("created_at")
        private String created_at;

        @SerializedName("type_int")
        private int type_int = 0;

        public Replay(long ticket_id, long id, String user, String description, String created_at, int type_int) {
            this.ticket_id = ticket_id;
            this.id = id;
            this.user = user;
            this.description = description;
            this.created_at = created_at;
            this.type_int = type_int;
        }

        /**
         * Compares replies by id only, like the ticket's equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof  Replay){
                return (((Replay) obj).getId() == this.getId());
            }
            return false;
        }

        /**
         * Long.hashCode folds the 64-bit id into an int, so equal ids give equal hashes.
         */
        @Override
        public int hashCode() {
            return Long.hashCode(id);
        }

        public long getTicket_id() {
            return ticket_id;
        }

        public long getId() {
            return id;
        }

        public String getUser() {
            return user;
        }

        public String getDescription() {
            return description;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getType_int(){ return type_int;}

    }

}
