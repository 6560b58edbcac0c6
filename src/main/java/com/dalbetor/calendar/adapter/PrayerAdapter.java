/*
 * Writes each PrayerItem's value into a grid_cell and gives it the primary light colour background
 * when its date equals settings.getToday(). Cells are matched one by one on their own date, so a
 * cell of today's row is lit only if it carries today's date.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalbetor.calendar.model.PrayerItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Body of the monthly prayer table: seven cells per day (day, imsak, fajr, dhuhr, asr, maghrib,
 * isha), laid out row by row in a seven-column grid. Today's row is highlighted.
 */
public class PrayerAdapter extends RowAdapter<PrayerItem> {

    private final AppSettings settings;

    public PrayerAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.grid_cell, items);
        this.settings = new AppSettings(activity);
    }

    @Override
    void bind(View view, PrayerItem item, int position) {
        TextView cell = (TextView) view.findViewById(R.id.tvwGridCell);
        // the times come as HH:mm:ss, rounded to the minute; the cell shows HH:mm
        cell.setText(item.getValue().length() == 8 ? item.getValue().substring(0, 5) : item.getValue());
        if (item.getDate().equals(settings.getToday())) {
            cell.setBackgroundResource(settings.getPrimaryLightColor());
        } else {
            cell.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
