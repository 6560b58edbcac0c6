package com.dalbetor.calendar.model;

// A settings section; its title keys the section's entries.
public class SettingsItem {
    private String title;
    private String description;
    private int icon;

    public SettingsItem(String title, String description, int icon) {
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
