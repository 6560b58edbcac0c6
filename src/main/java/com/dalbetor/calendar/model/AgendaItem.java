/*
 * An immutable row value, set once in the constructor and read through getters; there are no
 * setters.
 */
package com.dalbetor.calendar.model;

/**
 * One agenda row under a day. The "create agenda" row has the start time "0" and a description
 * in place of the end time. The colour argument is not kept: no row shows it.
 */
public class AgendaItem {
    private String date;
    /**
     * Times are kept as display strings, which is what lets "0" mark the create-agenda row rather
     * than a time.
     */
    private String startTime;
    private String endTime;
    private String title;
    private int icon;
    private int id;

    public AgendaItem(String date, String startTime, String endTime, String title, int icon, int id, int color) {
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }
}
