/*
 * Binds each GridCell into a grid_calendar_day view: the day and sub-day texts, a day colour
 * chosen from the holiday flag and the weekday, a today background from the settings, and the
 * cell's date as a keyed tag. isEnabled looks only at the length of that date, so a cell with an
 * empty date is disabled. Because areAllItemsEnabled returns false, the grid asks isEnabled for
 * each position.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;
import java.util.Calendar;

import core.calendar.engine.util.GridCell;

/**
 * Month grid of the calendar page, seven columns from Sunday. Each day cell shows its day number
 * and a second date, coloured red on Sundays and holidays and green on Fridays, with today on the
 * theme's divider colour. Every day cell carries its Gregorian date under the tag
 * R.string.tag_date_masehi for the click listener; the blank cells before the first day cannot be
 * clicked.
 */
public class CalendarAdapter extends RowAdapter<GridCell> {

    /**
     * Read on each bind to get the divider colour resource for today's cell.
     */
    private final AppSettings settings;

    public CalendarAdapter(Activity activity, ArrayList cells) {
        super(activity, R.layout.grid_calendar_day, cells);
        this.settings = new AppSettings(activity);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Cells whose date has no characters cannot be tapped; any other length enables the cell.
        return getItem(position).getDate().length() > 0;
    }

    @Override
    void bind(View view, GridCell cell, int position) {
        TextView day = (TextView) view.findViewById(R.id.tvwGridDay);
        day.setText(cell.getDay());
        ((TextView) view.findViewById(R.id.tvwGridSubDay)).setText(cell.getSubDay());
        // The holiday test runs first, so a holiday on a Friday still gets red_primary_dark. Other
        // weekdays keep red_primary_text.
        int color = R.color.red_primary_text;
        if (cell.isHoliday() || cell.getDayOfWeek() == Calendar.SUNDAY) {
            color = R.color.red_primary_dark;
        } else if (cell.getDayOfWeek() == Calendar.FRIDAY) {
            color = R.color.green_primary_dark;
        }
        day.setTextColor(getContext().getResources().getColor(color));
        // Both branches set a background because views are recycled; without the transparent
        // reset, a reused view would keep today's background.
        if (cell.isToday()) {
            view.setBackgroundResource(settings.getDividerColor());
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        // The tag is keyed by a resource id, so it sits beside the view's plain tag and does not
        // replace it.
        view.setTag(R.string.tag_date_masehi, cell.getDate());
    }
}
