/*
 * An immutable pair; both values are strings, so the day number is held as display text.
 */
package com.dalbetor.calendar.model;

// One row of the month summary: the day number and the holiday title.
public class DetailItem {
    private String day;
    private String title;

    public DetailItem(String day, String title) {
        this.day = day;
        this.title = title;
    }

    public String getDay() {
        return day;
    }

    public String getTitle() {
        return title;
    }
}
