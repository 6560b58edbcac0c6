package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetor.calendar.model.CurrencyItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Body of the currency table: four cells per rate (code, value, sell, buy), laid out row by row in
 * a four-column grid.
 */
public class CurrencyAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;

    public CurrencyAdapter(Activity activity, ArrayList items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.grid_cell, parent, false);
        }
        CurrencyItem item = (CurrencyItem) items.get(position);
        ((TextView) view.findViewById(R.id.tvwGridCell)).setText(item.getValue());
        return view;
    }
}
