/*
 * A mutable holder filled through setters, so that each month card carries its month index and its
 * own events adapter.
 */
package com.dalbetor.calendar.model;

import com.dalbetor.calendar.adapter.DayEventsAdapter;

// One month card of the holiday list: the month index 0..11 and the adapter of its events.
public class Holiday {
    private int month;
    private DayEventsAdapter events;

    public Holiday() {
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public DayEventsAdapter getEvents() {
        return events;
    }

    public void setEvents(DayEventsAdapter events) {
        this.events = events;
    }
}
