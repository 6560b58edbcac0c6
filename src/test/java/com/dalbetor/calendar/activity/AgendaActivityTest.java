/*
 * Tests that saving an agenda from the Agenda page stores a record for the day that was tapped,
 * schedules the reminder service and closes the screen. The chosen date is put in settings before
 * MainActivity starts. The test then opens the Agenda page (menu id 104), taps a day's create row,
 * fills AgendaActivity's fields and saves. Finally it reads the record back from HolidayDatabase.
 */
package com.dalbetor.calendar.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.service.CalendarService;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.data.AgendaRecord;
import core.calendar.engine.data.HolidayDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgendaActivityTest {

    @Test
    public void createRowAddsAgenda() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // These settings are written before Pages.start(), so the Agenda page opens on March 2024.
        settings.setSelectedYear(2024);
        settings.setSelectedMonth(3);
        settings.setSelectedDay(14);
        MainActivity main = Pages.start();
        ExpandableListView list = Pages.show(main, 104).getView().findViewById(R.id.lvwAgenda);
        // The day's first row is "create agenda".
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(14, 0)), 0);

        // Group 14 of the expandable list is the 15th of the month, as the date extra 2024-03-15
        // shows.
        AgendaActivity activity = Pages.started(main, AgendaActivity.class);
        assertEquals("2024-03-15", activity.getIntent().getStringExtra("date"));
        assertEquals("0", activity.getIntent().getStringExtra("time"));
        ((EditText) activity.findViewById(R.id.editAgendaTitle)).setText("Dentist");
        ((Spinner) activity.findViewById(R.id.spinAgendaType)).setSelection(9);
        ((Spinner) activity.findViewById(R.id.spinAgendaColor)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.spinStartHour)).setSelection(9);
        ((Spinner) activity.findViewById(R.id.spinStartMinute)).setSelection(30);
        ((Spinner) activity.findViewById(R.id.spinReminderHour)).setSelection(9);
        ((Spinner) activity.findViewById(R.id.spinReminderMinute)).setSelection(15);
        // The spinner positions set above come back as the stored values: type 9, colour 4, start
        // hour 9 minute 30, and reminder hour 9 minute 15. So in each of these lists the position
        // equals the value.
        activity.findViewById(R.id.btnSaveAgenda).performClick();

        HolidayDatabase database = new HolidayDatabase(activity);
        // The database is opened for the query and closed after it. The raw List holds
        // AgendaRecord objects, hence the cast below.
        database.open();
        List records = database.getAgendaRecords("2024-03-15");
        database.close();
        AgendaRecord record = (AgendaRecord) records.get(0);
        assertEquals("Dentist", record.getTitle());
        assertEquals(9, record.getType());
        assertEquals(4, record.getColor());
        // GregorianCalendar months start at 0, so 2 is March. The record holds seconds, hence the
        // division by 1000. The reminder time 09:15 is what the record gives as its end time.
        assertEquals(new GregorianCalendar(2024, 2, 15, 9, 30).getTimeInMillis() / 1000, record.getStartTime());
        assertEquals(new GregorianCalendar(2024, 2, 15, 9, 15).getTimeInMillis() / 1000, record.getEndTime());
        // The reminders are scheduled again and the screen closes.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(CalendarService.class.getName(), service.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
