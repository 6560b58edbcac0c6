/*
 * An immutable wrapper around one int, so that a spinner adapter can hold agenda types as list
 * items.
 */
package com.dalbetor.calendar.model;

/**
 * An agenda type for the type spinner of the event dialog: the agenda icon index that is stored
 * with the event. The spinner shows the icons itself.
 */
public class EventItem {
    private int type;

    public EventItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
