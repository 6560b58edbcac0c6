package com.dalbetor.calendar.model;

// Weekday-name header cell of the calendar grid; the colour is a resolved colour value.
public class MenuItemData {
    private String title;
    private int color;

    public MenuItemData(String title, int color) {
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
