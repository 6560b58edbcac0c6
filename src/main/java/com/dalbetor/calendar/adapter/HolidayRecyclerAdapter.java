/*
 * Each MonthHolder card shows a Holiday's month name on the theme colour, taken from the
 * month-name array of the current calendar type. Below the name sits a LinearLayout with one view
 * per row of the holiday's events Adapter. Those rows are built with getView and a null
 * convertView, so nothing is recycled inside a card; only the cards themselves are recycled by the
 * RecyclerView.
 */
package com.dalbetor.calendar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.model.Holiday;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * One card per month of the selected calendar: the month name, then the rows of that month's
 * events adapter.
 */
public class HolidayRecyclerAdapter extends RecyclerView.Adapter<HolidayRecyclerAdapter.MonthHolder> {

    private final MainActivity activity;
    private final AppSettings settings;
    private final ArrayList holidays;

    static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView monthName;
        final LinearLayout events;

        MonthHolder(View view) {
            super(view);
            monthName = (TextView) view.findViewById(R.id.tvwHolidayMonth);
            events = (LinearLayout) view.findViewById(R.id.linHolidayEvents);
        }
    }

    public HolidayRecyclerAdapter(MainActivity activity, ArrayList holidays) {
        this.activity = activity;
        this.settings = new AppSettings(activity);
        this.holidays = holidays;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthHolder(LayoutInflater.from(activity).inflate(R.layout.list_holiday_month, parent, false));
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        Holiday holiday = (Holiday) holidays.get(position);
        // getMonth() indexes the name array directly, so it must be zero-based and inside the
        // array. For example, month 0 gives the first name.
        holder.monthName.setText(settings.getMonthNames(settings.getCalendarType())[holiday.getMonth()]);
        holder.monthName.setBackgroundResource(settings.getPrimaryColor());
        // Removes the rows of the card's previous binding; without it a recycled card would show
        // the old month's events followed by the new ones.
        holder.events.removeAllViews();
        // The events adapter is null when the month could not be loaded; the month is then empty.
        Adapter events = holiday.getEvents();
        if (events != null) {
            for (int i = 0; i < events.getCount(); i++) {
                holder.events.addView(events.getView(i, null, holder.events));
            }
        }
    }

    @Override
    public int getItemCount() {
        return holidays.size();
    }
}
