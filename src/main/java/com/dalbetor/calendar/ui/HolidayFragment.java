/*
 * Lists holidays month by month in a RecyclerView built from twelve Holiday models, each holding
 * the activity's events adapter for that month, with this fragment registered as that adapter's
 * listener. Selecting a holiday that falls on a weekend stores its date, name, month and weekday
 * in fields and opens a date-picker dialog with id 1000. Confirming that dialog deletes the old
 * database entry, saves the holiday under the picked date, and has MainActivity reload its data
 * and refresh the pager. The stored fields link onHolidaySelected, showEditDialog and
 * onDialogResult, so they must be set before the dialog opens.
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
import android.widget.DatePicker;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.adapter.DayEventsAdapter;
import com.dalbetor.calendar.adapter.HolidayRecyclerAdapter;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.listener.HolidayItemListener;
import com.dalbetor.calendar.model.EventItem2;
import com.dalbetor.calendar.model.Holiday;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.type.Country;
import core.calendar.engine.type.Region;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holiday list fragment
 */
public class HolidayFragment extends Fragment implements DialogResultListener, HolidayItemListener {
    private MainActivity activity;
    private RecyclerView               holidayList;
    private RecyclerView.Adapter       holidayAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private DatePicker                 datePicker;

    private AppSettings      settings;

    private HolidayDatabase         database;
    private Country country;
    private Region      region;
    private CustomDialog       editDialog;

    /**
     * dateText is split on "-" into year, month and day, so it must hold three integer parts.
     */
    private String dateText = "";
    private String holidayName = "";
    private int month;
    private int weekday;


    public HolidayFragment(Activity activity) {
        this.activity    = (MainActivity) activity;
        this.settings    = new AppSettings(activity);
        this.database    = new HolidayDatabase(this.activity);
        // Country and region are read once here, so later settings changes are not seen by this
        // instance.
        this.country     = this.settings.getCountryType();
        this.region      = this.settings.getRegionType();
    }

    /**
     * Aggregate list of holiday with existing holiday list
     */
    private ArrayList buildHolidayList() {
        // Index i holds month i, 0 through 11, because each add appends in month order.
        ArrayList holidays   = new ArrayList();
        Holiday holiday;
        for(int i = 0; i < 12; i++) {
            holiday        = new Holiday();
            // retrieve monthly notes
            DayEventsAdapter events = this.activity.getMonthEventsAdapter(i);
            // insert value
            holiday.setMonth(i);
            holiday.setEvents(events);
            // add to array
            holidays.add(i, holiday);

            // Registering here routes taps on any month's holidays to onHolidaySelected.
            events.listener = this;
        }
        return holidays;
    }

    private void showEditDialog() {
        // create view component
        this.editDialog = new CustomDialog(this.activity, 1000, this.activity.getString(R.string.caption_edit), R.layout.dialog_spc_date, DialogOption.STYLE_OK_CANCEL);
        // set listener
        this.editDialog.listener = this;
        this.editDialog.setCancelable(true);
        // generate view
        this.datePicker = (DatePicker) this.editDialog.getView().findViewById(R.id.dtpDate);
        // A non-numeric part throws NumberFormatException, and fewer than three parts throw an
        // index error.
        String[] splitResult = this.dateText.split("-");
        int ryear  = Integer.parseInt(splitResult[0]);
        int rmonth = Integer.parseInt(splitResult[1]);
        int rday   = Integer.parseInt(splitResult[2]);
        Calendar c = this.settings.getCalendarInstance();
        // A month or day of 0 is replaced from the settings calendar, so a date text with day part
        // "00" opens on that calendar's day of month.
        if(rmonth == 0)
            rmonth = c.get(Calendar.MONTH) + 1;
        if(rday == 0)
            rday   = c.get(Calendar.DAY_OF_MONTH);

        // DatePicker months are zero-based, so month part 3 shows as picker month 2; no change
        // listener is needed because the values are read when OK is pressed.
        this.datePicker.init(ryear, rmonth - 1, rday, null);

        this.editDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_holiday, container, false);
        this.holidayList = (RecyclerView) view.findViewById(R.id.rvHolidays);

        this.holidayList.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this.activity);
        this.holidayList.setLayoutManager(this.layoutManager);

        // The list and its adapter are rebuilt on every view creation, re-registering this
        // fragment on each month adapter.
        this.holidayAdapter = new HolidayRecyclerAdapter(this.activity, this.buildHolidayList());
        this.holidayList.setAdapter(this.holidayAdapter);
        this.holidayList.invalidate();

        return view;
    }

    @Override
    public void onDialogResult(int id, DialogOption option) {
        switch (id) {
            case 1000:
                switch (option) {
                    case BUTTON_OK:
                        int newYear = this.datePicker.getYear();
                        int newMonth = this.datePicker.getMonth();
                        int newDay = this.datePicker.getDayOfMonth();
                        // getMonth is zero-based; picker month 0 with day 7 yields the suffix
                        // "-01-07".
                        String newDate = String.valueOf(newYear) + "-" + String.format("%02d", (newMonth + 1)) + "-" + String.format("%02d", newDay);
                        // do edit to database
                        this.database.beginTransaction();
                        // The old entry is found by the old date, weekday, country code and region
                        // options; the replacement keeps the stored name, month and weekday and
                        // adds the Hijri form of the new date.
                        this.database.deleteHoliday(this.dateText, this.weekday, this.country.getCode(), this.region.getOptions());

                        String hijriDate = this.database.convertToHijri(newDate);
                        this.database.saveHoliday(newDate, hijriDate, this.month, this.weekday, this.holidayName, this.country.getCode(), this.region.getOptions());
                        // The activity reloads preferences, events, grid and month data before
                        // refreshPager, so the pager refresh runs after all reloads.
                        this.database.close();
                        // update settings
                        this.activity.loadPreferences();
                        // update database
                        this.activity.loadCalendarEvents();
                        // generate calendar grid
                        this.activity.loadCalendarGrid();
                        // generate view of monthly result
                        this.activity.loadMonthData();
                        // refresh pager
                        this.activity.refreshPager();

                        this.editDialog.dismiss();
                        break;

                    // Any option other than OK closes the dialog without touching the database.
                    default:
                        this.editDialog.dismiss();
                        break;
                }
                break;
        }
    }

    @Override
    public void onHolidaySelected(EventItem2 item) {
        int weekDay = item.getDayOfWeek(); // 0 = Sunday & 6 = Saturday
        // Weekday holidays are ignored, so only weekend entries can be moved to another date.
        if(weekDay == 0 || weekDay == 6) {
            this.dateText      = item.getDate();
            this.holidayName   = item.getName();
            this.month         = item.getMonth();
            this.weekday       = item.getDayOfWeek();
            this.showEditDialog();
        }
    }
}
