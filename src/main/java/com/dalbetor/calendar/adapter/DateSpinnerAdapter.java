package com.dalbetor.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetor.calendar.model.YearItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Spinner of days, months, years or calendar types. The closed spinner sits on the dark theme
 * colour, so its text is white; the drop-down marks the selected entry.
 */
public class DateSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final AppSettings settings;
    private final ArrayList items;
    private int selectedIndex;

    public DateSpinnerAdapter(Context context, ArrayList items, int selectedIndex) {
        this.context = context;
        this.settings = new AppSettings(context);
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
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

    private TextView bindRow(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) convertView;
        if (label == null) {
            label = (TextView) LayoutInflater.from(context).inflate(R.layout.list_text_item, parent, false);
        }
        label.setText(((YearItem) items.get(position)).getLabel());
        return label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = bindRow(position, convertView, parent);
        label.setTextColor(0xFFFFFFFF);
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = bindRow(position, convertView, parent);
        if (position == selectedIndex) {
            label.setTextColor(0xFFFFFFFF);
            label.setBackgroundResource(settings.getPrimaryColor());
        } else {
            label.setTextColor(context.getResources().getColor(R.color.general_primary_text));
            label.setBackgroundColor(0);
        }
        return label;
    }
}
