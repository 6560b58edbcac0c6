package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetor.calendar.model.PrayerItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Body of the monthly prayer table: seven cells per day (day, imsak, fajr, dhuhr, asr, maghrib,
 * isha), laid out row by row in a seven-column grid. Today's row is highlighted.
 */
public class PrayerAdapter extends BaseAdapter {

    private final Activity activity;
    private final AppSettings settings;
    private final ArrayList items;

    public PrayerAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.settings = new AppSettings(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.grid_cell, parent, false);
        }
        PrayerItem item = (PrayerItem) items.get(position);
        TextView cell = (TextView) view.findViewById(R.id.tvwGridCell);
        cell.setText(item.getValue());
        if (item.getDate().equals(settings.getToday())) {
            cell.setBackgroundResource(settings.getPrimaryLightColor());
        } else {
            cell.setBackgroundColor(0);
        }
        return view;
    }
}
