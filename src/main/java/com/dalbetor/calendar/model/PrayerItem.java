/*
 * An immutable cell value paired with the date of its row, both fixed at construction.
 */
package com.dalbetor.calendar.model;

// One cell of the monthly prayer table and the "yyyy-MM-dd" date of its row.
public class PrayerItem {
    private String value;
    private String date;

    public PrayerItem(String value, String date) {
        this.value = value;
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }
}
