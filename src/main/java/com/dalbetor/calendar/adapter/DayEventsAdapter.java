package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetor.calendar.listener.HolidayItemListener;
import com.dalbetor.calendar.model.EventItem2;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Holidays or events of one month: the day, then the title. A tap on a row is passed to listener
 * when one is set.
 */
public class DayEventsAdapter extends BaseAdapter {

    public HolidayItemListener listener;
    private final Activity activity;
    private final ArrayList items;

    public DayEventsAdapter(Activity activity, ArrayList items) {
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
        final EventItem2 item = (EventItem2) items.get(position);
        ((TextView) view.findViewById(R.id.lblHolidayDateItem)).setText(item.getDay());
        ((TextView) view.findViewById(R.id.lblHolidayInfoItem)).setText(item.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, since it is set after the adapter is built.
                if (listener != null) {
                    listener.onHolidaySelected(item);
                }
            }
        });
        return view;
    }
}
