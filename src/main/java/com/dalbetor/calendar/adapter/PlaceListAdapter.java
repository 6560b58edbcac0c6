package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetor.calendar.model.PlaceType;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Spinner of the kinds of place to search nearby, in the order of the list.
 */
public class PlaceListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;

    public PlaceListAdapter(Activity activity, ArrayList items) {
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
        TextView label = (TextView) convertView;
        if (label == null) {
            label = (TextView) LayoutInflater.from(activity).inflate(R.layout.list_text_item, parent, false);
            label.setTextColor(activity.getResources().getColor(R.color.general_primary_text));
        }
        label.setText(((PlaceType) items.get(position)).getName());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
