package com.dalbetor.calendar.model;

/**
 * A selectable row: a country, a Malaysian state or a prayer location. selected is 1 for the
 * marked row and 0 otherwise. Prayer locations also carry their coordinates and time zone.
 */
public class ListItem {
    private String id;
    private String name;
    private String info;
    private int icon;
    private int selected;
    private double latitude;
    private double longitude;
    private double timezone;

    public ListItem(String id, String name, String info, int icon, int selected) {
        this.id = id;
        this.name = name;
        this.info = info;
        this.icon = icon;
        this.selected = selected;
    }

    public ListItem(String id, String name, String info, int icon, int selected, double latitude,
            double longitude, double timezone) {
        this(id, name, info, icon, selected);
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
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

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getTimezone() {
        return timezone;
    }
}
