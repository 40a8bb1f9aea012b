/*
 * Holds the total task count and the history entries, read from the JSON keys tasks_total and
 * tasks_history.
 */
package com.ixretec.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tasks history model
 */
public class TasksHistory {
    @SerializedName("tasks_total")
    private int tasksTotal;

    @SerializedName("tasks_history")
    private List<AppHistoryItem> apps;

    public int getTasksTotal() {
        return tasksTotal;
    }

    public List<AppHistoryItem> getApps() {
        return apps;
    }
}
