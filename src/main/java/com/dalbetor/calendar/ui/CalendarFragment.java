/*
 * Shows a month calendar: a weekday label grid, a day grid and a list of month information, whose
 * adapters MainActivity builds when the fragment is constructed. Tapping a day goes through
 * CalendarItemClickListener, which stores the date in settings, asks the activity for the day's
 * detail, puts the resulting adapter in eventAdapter and then calls showDailyDialog. Buttons in
 * that dialog return to onListItemAction, which starts AgendaActivity for the stored date or
 * NoteActivity for a new note stamped with the current time. eventAdapter must be set before
 * showDailyDialog runs, or the dialog list has no adapter.
 */
package com.dalbetor.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dalbetor.calendar.activity.AgendaActivity;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.activity.NoteActivity;
import com.dalbetor.calendar.adapter.CalendarAdapter;
import com.dalbetor.calendar.adapter.DayDetailAdapter;
import com.dalbetor.calendar.adapter.DayGridAdapter;
import com.dalbetor.calendar.adapter.SectionAdapter;
import com.dalbetor.calendar.listener.CalendarEventListener;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.Calendar;

/**
 * Displaying main calendar
 */
public class CalendarFragment extends Fragment implements CalendarEventListener {
    /**
     * Package-visible because CalendarItemClickListener writes the selected date through settings
     * and asks activity for day detail.
     */
    MainActivity activity;
    AppSettings settings;
    private DayDetailAdapter dailyAdapter;
    private Resources resources;
    private GridView labelGrid;
    private GridView calendarGrid;
    private ListView dailyList;
    private DayGridAdapter labelAdapter;
    private CalendarAdapter calendarAdapter;

    /**
     * Initialize
     */
    public CalendarFragment(Activity activity) {
        // The cast means only MainActivity can host this fragment; any other Activity throws
        // ClassCastException here. Each adapter field is assigned right after its matching load
        // call and only here, so onCreateView binds whatever adapters existed at construction
        // time.
        this.activity        = (MainActivity) activity;
        this.resources       = this.activity.getResources();
        this.settings        = new AppSettings(activity);

        // generate calendar grid
        this.activity.loadCalendarGrid();

        // get adapter to label grid
        this.labelAdapter = this.activity.getDayGridAdapter();

        // get adapter to calendar grid
        this.calendarAdapter   = this.activity.getCalendarGridAdapter();

        // generate view of monthly result
        this.activity.loadMonthData();

        // get adapter to information list
        this.dailyAdapter = this.activity.getMonthInfoAdapter();
    }

    /**
     * Start AgendaActivity to display list of event in daily
     */
    private void startAgendaActivity() {
        Intent agenda = new Intent(activity, AgendaActivity.class);
        // The date is the one CalendarItemClickListener saved before the dialog opened, so the
        // agenda opens on the tapped day rather than today.
        agenda.putExtra("date", this.settings.getSelectedDate());
        agenda.putExtra("time", "0");
        activity.startActivity(agenda);
    }

    /**
     * Start NoteActivity to create text note
     */
    private void startNoteActivity() {
        Intent note = new Intent(this.activity, NoteActivity.class);
        Calendar calendar = Calendar.getInstance();
        int now_year      = calendar.get(Calendar.YEAR);
        int now_month     = calendar.get(Calendar.MONTH);
        int now_day       = calendar.get(Calendar.DAY_OF_MONTH);
        int now_hour      = calendar.get(Calendar.HOUR_OF_DAY);
        int now_minute    = calendar.get(Calendar.MINUTE);
        int now_second    = calendar.get(Calendar.SECOND);
        // Calendar.MONTH is zero-based, hence the +1; month index 0 with day 5 gives the suffix
        // "-01-05". The hour in the time text below is not padded, so 9:05:07 becomes "9-05-07".
        String dateText = String.valueOf(now_year)+"-"+String.format("%02d", (now_month + 1))+"-"+String.format("%02d", now_day);
        String timeText = String.valueOf(now_hour)+"-"+String.format("%02d", now_minute)+"-"+String.format("%02d", now_second);
        String type     = "text";
        String path     = "";
        String filename = "";

        note.putExtra("date", dateText); // create current date
        note.putExtra("time", timeText); // create current time
        note.putExtra("type", type);
        note.putExtra("path", path); // create from NEW
        note.putExtra("file", filename);
        this.activity.startActivity(note);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);

        // calendar view
        labelGrid     = (GridView) view.findViewById(R.id.grdLabelDay);
        calendarGrid  = (GridView) view.findViewById(R.id.grdCalendar);

        // information view
        dailyList = (ListView) view.findViewById(R.id.lvwHolidayInfo);

        // setting style
        calendarGrid.setSelector(this.settings.getShapeDrawable());
        dailyList.setSelector(this.settings.getShapeDrawable());

        // inject content
        labelGrid.setAdapter(this.labelAdapter);
        // These adapters are the ones captured in the constructor; a later reload in the activity
        // is not seen unless a new fragment is built.
        calendarGrid.setAdapter(this.calendarAdapter);
        dailyList.setAdapter(this.dailyAdapter);

        // assign onClick events
        calendarGrid.setOnItemClickListener(new CalendarItemClickListener(this));

        return view;
    }

    /**
     * Show dialog with information of the selected day
     */
    public void showDailyDialog() {
        // The dialog id 4000 does not affect dispatch, because onListItemAction switches only on
        // the button id.
        CustomDialog diag = new CustomDialog(this.activity, 4000,
                this.resources.getString(R.string.caption_daily), R.drawable.ic_calendar_white,
                R.layout.dialog_daily, DialogOption.STYLE_OK_ONLY);
        ListView lvwDaily = (ListView) diag.getView().findViewById(R.id.lvwDailyInfo);
        // eventAdapter is filled by the day-click listener just before this call; if the method
        // ran before any day was tapped it would still be null.
        lvwDaily.setAdapter(this.eventAdapter);
        lvwDaily.setBackgroundResource(R.drawable.shape_light);

        // Button clicks in this dialog come back through onListItemAction.
        diag.listener = this;
        diag.setCancelable(true);
        diag.setShadow(true);
        diag.setFullWidth(true);
        diag.setAnimated(true);
        diag.show();
    }

    /**
     * Package-visible so CalendarItemClickListener can set the day's holiday adapter before
     * opening the dialog.
     */
    SectionAdapter eventAdapter;

    @Override
    public void onListItemAction(int id, int which) {
        // which carries the clicked button's view id; ids other than the two buttons are ignored.
        switch (which) {
            case R.id.btnAlert:
                this.startAgendaActivity();
                break;
            case R.id.btnReceipt:
                this.startNoteActivity();
                break;
        }
    }
}
