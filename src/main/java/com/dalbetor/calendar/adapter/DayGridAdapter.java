/*
 * Draws each MenuItemData title in grid_cell with the item's own text colour and disables every
 * position, so the header cells ignore taps.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbetor.calendar.model.MenuItemData;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Day-name header of the calendar grid, Sunday first, each name in its own colour.
 */
public class DayGridAdapter extends RowAdapter<MenuItemData> {

    public DayGridAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.grid_cell, items);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    void bind(View view, MenuItemData item, int position) {
        TextView label = (TextView) view.findViewById(R.id.tvwGridCell);
        label.setText(item.getTitle());
        // setTextColor takes a colour value, so getColor must return a resolved colour rather than
        // a resource id.
        label.setTextColor(item.getColor());
    }
}
