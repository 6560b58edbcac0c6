/*
 * A selectable row value in which only the selected mark changes after construction. The longer
 * constructor delegates to the shorter one.
 */
package com.dalbetor.calendar.model;

/**
 * A selectable row: a country, a Malaysian state or a prayer location. selected is 1 for the
 * marked row and 0 otherwise.
 */
public class ListItem {
    /**
     * A string id; for a country row it holds the country code as text, as CountryRepository
     * builds it.
     */
    private String id;
    private String name;
    private String info;
    private int icon;
    /**
     * An int flag rather than a boolean, the same convention as ColorItem's selected state.
     */
    private int selected;

    public ListItem(String id, String name, String info, int icon, int selected) {
        this.id = id;
        this.name = name;
        this.info = info;
        this.icon = icon;
        this.selected = selected;
    }

    // A prayer location; its coordinates and time zone are not kept: nothing reads them back from
    // the row.
    public ListItem(String id, String name, String info, int icon, int selected, double latitude,
            double longitude, double timezone) {
        this(id, name, info, icon, selected);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public int getIcon() {
        return icon;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
