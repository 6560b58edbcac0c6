/*
 * Binds each EventItem2 into a list_holiday row and gives the row a click listener that passes the
 * row's item to the public listener field. The item is captured as final in the anonymous
 * listener.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbetor.calendar.listener.HolidayItemListener;
import com.dalbetor.calendar.model.EventItem2;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Holidays or events of one month: the day, then the title. A tap on a row is passed to listener
 * when one is set.
 */
public class DayEventsAdapter extends RowAdapter<EventItem2> {

    public HolidayItemListener listener;

    public DayEventsAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.list_holiday, items);
    }

    @Override
    void bind(View view, final EventItem2 item, int position) {
        ((TextView) view.findViewById(R.id.lblHolidayDateItem)).setText(item.getDay());
        ((TextView) view.findViewById(R.id.lblHolidayInfoItem)).setText(item.getName());
        // A new listener replaces the old one on every bind, so a recycled row always reports the
        // item it was last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, since it is set after the adapter is built.
                if (listener != null) {
                    listener.onHolidaySelected(item);
                }
            }
        });
    }
}
