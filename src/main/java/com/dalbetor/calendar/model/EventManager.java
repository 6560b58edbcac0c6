/*
 * A settings entry that adds a request id to SettingsItem. SettingsAdapter uses that id as the
 * child id, and setThemeIndex swaps the inherited icon for a theme circle.
 */
package com.dalbetor.calendar.model;

import com.dalbetor.philippines.calendar.renew.R;

/**
 * One entry of a settings section. The id is the request id of the dialog the entry opens; its
 * hundreds digit is the section.
 */
public class EventManager extends SettingsItem {
    // Theme colour circles in theme index order, as in AppSettings.getCircleDrawable.
    private static final int[] THEME_ICONS = {R.drawable.circle_red, R.drawable.circle_green,
            R.drawable.circle_blue, R.drawable.circle_orange, R.drawable.circle_purple,
            R.drawable.circle_indigo, R.drawable.circle_teal, R.drawable.circle_brown,
            R.drawable.circle_grey, R.drawable.circle_blue_grey, R.drawable.circle_light_green,
            R.drawable.circle_deep_orange, R.drawable.circle_deep_purple, R.drawable.circle_pink,
            R.drawable.circle_black};

    private int id;

    public EventManager(int id, String title, String description, int icon) {
        super(title, description, icon);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    // Shows the colour circle of a newly chosen theme on the theme colour entry.
    public void setThemeIndex(int themeIndex) {
        // Writes the protected icon field of SettingsItem. themeIndex must lie in 0..14, the range
        // of THEME_ICONS, and the row shows the new circle the next time it is bound.
        icon = THEME_ICONS[themeIndex];
    }
}
