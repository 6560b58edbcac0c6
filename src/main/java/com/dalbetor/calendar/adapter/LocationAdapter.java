package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbetor.calendar.model.ListItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Prayer-time regions to pick from: icon, name, coordinates, and a mark on the picked row. Each row
 * carries the region code under the tag R.string.tag_region_id for the click listener.
 */
public class LocationAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;

    public LocationAdapter(Activity activity, ArrayList items) {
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
            view = LayoutInflater.from(activity).inflate(R.layout.list_select_item, parent, false);
        }
        ListItem item = (ListItem) items.get(position);
        ((ImageView) view.findViewById(R.id.imgItemIcon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tvwItemCaption)).setText(item.getInfo());
        ((RadioButton) view.findViewById(R.id.rbItemSelected)).setChecked(item.getSelected() == 1);
        view.setTag(R.string.tag_region_id, item.getId());
        return view;
    }
}
