/*
 * Callback contract that delivers the tapped holiday row itself, not its position.
 */
package com.dalbetor.calendar.listener;

import com.dalbetor.calendar.model.EventItem2;

/**
 * Told when a holiday row of a month list is tapped.
 */
public interface HolidayItemListener {

    void onHolidaySelected(EventItem2 item);
}
