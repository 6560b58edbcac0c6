package com.dalbetor.calendar.model;

/**
 * An agenda type for the type spinner of the event dialog. The type is the agenda icon index
 * that is stored with the event.
 */
public class EventItem {
    private int type;
    private String name;
    private int icon;

    public EventItem(int type, String name, int icon) {
        this.type = type;
        this.name = name;
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
