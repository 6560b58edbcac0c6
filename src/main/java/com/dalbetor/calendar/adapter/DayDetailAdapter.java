package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetor.calendar.model.DetailItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Holidays of the shown month under the calendar grid: the day, then the holiday text.
 */
public class DayDetailAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;

    public DayDetailAdapter(Activity activity, ArrayList items) {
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
            view = LayoutInflater.from(activity).inflate(R.layout.list_holiday, parent, false);
        }
        DetailItem item = (DetailItem) items.get(position);
        ((TextView) view.findViewById(R.id.lblHolidayDateItem)).setText(item.getDay());
        ((TextView) view.findViewById(R.id.lblHolidayInfoItem)).setText(item.getTitle());
        return view;
    }
}
