package com.dalbetor.calendar.model;

// Header cell of the monthly prayer table; the colour is a resolved colour value.
public class PrayerHeaderItem {
    private String title;
    private int color;

    public PrayerHeaderItem(String title, int color) {
        this.title = title;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }
}
