/*
 * Shows the same twelve-month holiday RecyclerView as HolidayFragment but read-only: each month's
 * model takes the activity's day-events adapter, no listener is registered on it, and no database
 * edits are made.
 */
package com.dalbetor.calendar.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.adapter.DayEventsAdapter;
import com.dalbetor.calendar.adapter.HolidayRecyclerAdapter;
import com.dalbetor.calendar.model.Holiday;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Holiday list fragment
 */
public class HolidayListFragment extends Fragment {
    private MainActivity activity;
    private RecyclerView               holidayList;
    private RecyclerView.Adapter       holidayAdapter;
    private RecyclerView.LayoutManager layoutManager;

    public HolidayListFragment(Activity activity) {
        this.activity    = (MainActivity) activity;
    }

    /**
     * Aggregate list of holiday with existing holiday list
     */
    private ArrayList buildHolidayList() {
        ArrayList holidays   = new ArrayList();
        Holiday holiday;
        // Index i holds month i, 0 through 11, because each add appends in order.
        for(int i = 0; i < 12; i++) {
            holiday        = new Holiday();
            // retrieve monthly notes
            DayEventsAdapter events = this.activity.getDayEventsAdapter(i);
            // insert value
            holiday.setMonth(i);
            holiday.setEvents(events);
            // add to array
            holidays.add(i, holiday);
        }
        return holidays;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_holiday, container, false);
        this.holidayList = (RecyclerView) view.findViewById(R.id.rvHolidays);

        this.holidayList.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this.activity);
        this.holidayList.setLayoutManager(this.layoutManager);

        // The list is rebuilt each time the view is created, so it reflects the adapters the
        // activity holds at that moment.
        this.holidayAdapter = new HolidayRecyclerAdapter(this.activity, this.buildHolidayList());
        this.holidayList.setAdapter(this.holidayAdapter);
        this.holidayList.invalidate();

        return view;
    }
}
