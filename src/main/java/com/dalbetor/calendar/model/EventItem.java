package com.dalbetor.calendar.model;

/**
 * An agenda type for the type spinner of the event dialog. The type is the agenda icon index
 * that is stored with the event; the spinner shows the icons itself, so the name and icon
 * arguments are not kept.
 */
public class EventItem {
    private int type;

    public EventItem(int type, String name, int icon) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
