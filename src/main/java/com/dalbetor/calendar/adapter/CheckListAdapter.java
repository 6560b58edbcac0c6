package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbetor.calendar.model.CheckItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Options with a check box each. The box only shows the item's flag; a tap on the row is handled
 * by the list's click listener.
 */
public class CheckListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;

    public CheckListAdapter(Activity activity, ArrayList items) {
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
            view = LayoutInflater.from(activity).inflate(R.layout.list_check_item, parent, false);
        }
        CheckItem item = (CheckItem) items.get(position);
        ((TextView) view.findViewById(R.id.tvwCheckTitle)).setText(item.getTitle());
        ((CheckBox) view.findViewById(R.id.chkCheckItem)).setChecked(item.isChecked());
        return view;
    }
}
