/*
 * Models a message thread with an id, a status string and its list of items, where each item is
 * one message that may be an answer. Both classes are Serializable so that the whole thread can be
 * passed as a single value, and setStatus lets the thread status be changed locally.
 */
package com.ixretec.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Application implements Serializable {
    public static final String STATUS_NEW = "new";
    public static final String STATUS_CLOSED = "closed";

    @SerializedName("id")
    private long id;

    @SerializedName("status")
    private String status;

    @SerializedName("items")
    private List<Item> items; // message list

    public static class Item implements Serializable {
        @SerializedName("id")
        private long id;

        @SerializedName("status")
        private String status;

        @SerializedName("isAnswer")
        private boolean isAnswer;

        @SerializedName("text")
        private String text;

        @SerializedName("date")
        private long date;

        public long getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public boolean isAnswer() {
            return isAnswer;
        }

        public String getText() {
            return text;
        }

        public long getDate() {
            return date;
        }
    }

    public long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Counts items whose status equals new, ignoring case; item statuses new, NEW and closed give
     * 2. A null items list throws NullPointerException, while an item with a null status is simply
     * not counted.
     */
    public int getNewItemCount() {
        int newCount = 0;
        for (Item item : items) {
            if (Application.STATUS_NEW.equalsIgnoreCase(item.status)) {
                newCount++;
            }
        }
        return newCount;
    }
}
