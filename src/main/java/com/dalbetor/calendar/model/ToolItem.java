package com.dalbetor.calendar.model;

// An entry of the tools page.
public class ToolItem {
    private String title;
    private String description;
    private int icon;

    public ToolItem(String title, String description, int icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }
}
