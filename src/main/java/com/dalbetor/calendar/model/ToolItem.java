/*
 * Adds nothing to SettingsItem, so ToolsAdapter binds the same three fields.
 */
package com.dalbetor.calendar.model;

// An entry of the tools page, shown like a settings section.
public class ToolItem extends SettingsItem {

    public ToolItem(String title, String description, int icon) {
        super(title, description, icon);
    }
}
