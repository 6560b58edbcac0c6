package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetor.calendar.model.MenuItemData;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Day-name header of the calendar grid, Sunday first, each name in its own colour.
 */
public class DayGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;

    public DayGridAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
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
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.grid_cell, parent, false);
        }
        MenuItemData item = (MenuItemData) items.get(position);
        TextView label = (TextView) view.findViewById(R.id.tvwGridCell);
        label.setText(item.getTitle());
        label.setTextColor(item.getColor());
        return view;
    }
}
