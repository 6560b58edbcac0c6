/*
 * An immutable drawer entry. menuId identifies the entry, and icon and background are drawable
 * resource ids.
 */
package com.dalbetor.calendar.model;

// Navigation drawer entry: menu id, caption, icon and background drawables.
public class DrawerMenuItem {
    /**
     * The identifier to act on; title is only display text.
     */
    private int menuId;
    private String title;
    private int icon;
    private int background;

    public DrawerMenuItem(int menuId, String title, int icon, int background) {
        this.menuId = menuId;
        this.title = title;
        this.icon = icon;
        this.background = background;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getBackground() {
        return background;
    }
}
