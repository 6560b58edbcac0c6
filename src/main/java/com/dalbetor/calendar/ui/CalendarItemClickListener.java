package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.philippines.calendar.renew.R;

/**
 * Handle event when user click a day on calendar:
 * save its date, load information about it and show dialog
 */
class CalendarItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarFragment calendarFragment;

    CalendarItemClickListener(CalendarFragment _calendarFragment) {
        this.calendarFragment = _calendarFragment;
    }

    /**
     * Respond to user click item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The date comes from the cell's tag, not from position. A cell without this tag yields
        // null, and null is then saved as the selected date.
        String itemDate       = (String) view.getTag(R.string.tag_date_masehi);
        // save date
        this.calendarFragment.settings.setSelectedDate(itemDate);
        // create daily information
        this.calendarFragment.activity.loadDayDetail();

        // Order matters: save the date, build the day detail, then fetch the adapter, so the
        // dialog shows the clicked day.
        this.calendarFragment.eventAdapter = this.calendarFragment.activity.getHolidayAdapter();

        // display event dialog
        this.calendarFragment.showDailyDialog();
    }
}
