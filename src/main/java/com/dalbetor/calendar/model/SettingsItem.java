/*
 * Holds a title, a description and an icon. Only icon can change afterwards, since it is protected
 * and EventManager.setThemeIndex writes it.
 */
package com.dalbetor.calendar.model;

// An icon row with a title and a description: a settings section, whose title keys the section's
// entries, and the base of a settings entry and of a tools entry.
public class SettingsItem {
    private String title;
    private String description;
    protected int icon;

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
