/*
 * Fills each list_holiday row with a DetailItem's day and title. No listener or tag is set, so
 * taps go only through the list's own click handling.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbetor.calendar.model.DetailItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Holidays of the shown month under the calendar grid: the day, then the holiday text.
 */
public class DayDetailAdapter extends RowAdapter<DetailItem> {

    public DayDetailAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.list_holiday, items);
    }

    @Override
    void bind(View view, DetailItem item, int position) {
        ((TextView) view.findViewById(R.id.lblHolidayDateItem)).setText(item.getDay());
        ((TextView) view.findViewById(R.id.lblHolidayInfoItem)).setText(item.getTitle());
    }
}
