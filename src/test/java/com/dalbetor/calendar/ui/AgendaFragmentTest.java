/*
 * Exercises the agenda page shown with id 104 against HolidayDatabase: a month listed day by day
 * in an ExpandableListView, editing and deleting through the item dialog, backup and restore of
 * .inodata files in the backup path, and the reminder and tone dialogs. Before every test,
 * AppSettings selects day 14 of month 3 of 2024. Group 14 is the group the page opens, and its
 * date is DATE, so the stored day is the group index, one below the day of the month. Items go
 * straight into the database through insert, open() then builds the page, and records() reads back
 * what the dialogs saved.
 */
package com.dalbetor.calendar.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.model.AgendaFile;
import com.dalbetor.calendar.model.AgendaItem;
import com.dalbetor.calendar.model.DayCell;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.data.AgendaRecord;
import core.calendar.engine.data.HolidayDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgendaFragmentTest {

    /**
     * The date of group 14, and the key records() reads the day's rows by.
     */
    private static final String DATE = "2024-03-15";
    private AppSettings settings;
    private HolidayDatabase database;
    private ExpandableListView list;

    @Before
    public void selectDay() {
        settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setSelectedYear(2024);
        settings.setSelectedMonth(3);
        settings.setSelectedDay(14);
        database = new HolidayDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void monthListedDayByDay() {
        // Inserted out of time order, so the child order below proves the list sorts by start
        // time.
        insert(9, 30, "Dentist");
        insert(7, 0, "Run");
        open();
        // One group for each of March's 31 days.
        assertEquals(31, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(14));
        assertEquals(DATE, ((DayCell) list.getExpandableListAdapter().getGroup(14)).getDate());
        assertEquals(2, ((DayCell) list.getExpandableListAdapter().getGroup(14)).getAgendaCount());
        // The create row, then the day's items by start time.
        assertEquals("0", child(14, 0).getStartTime());
        assertEquals("07:00", child(14, 1).getStartTime());
        assertEquals("Dentist", child(14, 2).getTitle());

        // Opening another day closes this one and lists that day.
        list.expandGroup(2);
        // Only one group stays open; expanding group 2 stores 2 as the selected day, and its only
        // child is the create row.
        assertFalse(list.isGroupExpanded(14));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(2));
        assertEquals(2, settings.getSelectedDay());
    }

    @Test
    public void itemTapEditsAndDeletes() {
        insert(9, 30, "Dentist");
        open();
        // Child 1 is the only inserted item; child 0 is the create row.
        tapChild(1);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getView().findViewById(R.id.editAgendaTitle)).setText("Doctor");
        // The hour spinner opens at position 9 for a 09:30 start, so the position equals the hour;
        // selecting 11 gives 11:30 with the minutes kept.
        assertEquals(9, ((Spinner) dialog.getView().findViewById(R.id.spinStartHour)).getSelectedItemPosition());
        ((Spinner) dialog.getView().findViewById(R.id.spinStartHour)).setSelection(11);
        click(dialog, "Save");
        assertFalse(dialog.isShowing());
        // The edited title and start time are written to the database, with the start time in
        // epoch seconds as seconds() computes it.
        AgendaRecord record = (AgendaRecord) records().get(0);
        assertEquals("Doctor", record.getTitle());
        assertEquals(seconds(11, 30), record.getStartTime());
        // The open list shows the new time without the page being reopened.
        assertEquals("11:30", child(14, 1).getStartTime());

        tapChild(1);
        click(ShadowDialog.getLatestDialog(), "Delete");
        assertTrue(records().isEmpty());
        // After the delete only the create row is left in group 14.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(14));
    }

    @Test
    public void backupWritesAgendaFile() throws Exception {
        // With no items the backup reports failure and writes no .inodata file.
        open();
        menu(R.id.btnBackupRestore, R.id.action_backup);
        click(ShadowDialog.getLatestDialog(), "OK");
        assertEquals("Backup failed", toast());
        assertEquals(0, backups().length);

        insert(9, 30, "Dentist");
        // The item edited to 11:30 is backed up with its edited start.
        list.expandGroup(14);
        tapChild(1);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.getView().findViewById(R.id.spinStartHour)).setSelection(11);
        click(dialog, "Save");
        // The backup runs after the edit, so the file must carry the edited start, not the
        // inserted one.
        menu(R.id.btnBackupRestore, R.id.action_backup);
        click(ShadowDialog.getLatestDialog(), "OK");
        assertEquals("Backup saved", toast());
        File[] files = backups();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".agenda.inodata"));
        // Date is the edited 11:30 start. Reminder is the inserted value, 900 seconds (15 minutes)
        // before the original 09:30, because editing the hour does not change it.
        assertTrue(new String(Files.readAllBytes(files[0].toPath()))
                .contains("{\"Date\":" + seconds(11, 30) + ", \"Reminder\":" + (seconds(9, 30) - 900) + ", \"Agenda\":\"Dentist\""));
    }

    @Test
    public void restoreImportsChosenFile() throws Exception {
        // The file goes into the backup folder before the page opens; notes.txt shares the folder,
        // and the test only requires the backup file to be the last row.
        File file = new File(settings.getBackupPath(), "old.agenda.inodata");
        FileWriter writer = new FileWriter(file);
        // After the restore, Reminder (07:45) comes back as the record's end time, and Icon and
        // Color come back as its type and color.
        writer.write("{\"data\":[{\"Date\":" + seconds(8, 0) + ", \"Reminder\":" + seconds(7, 45)
                + ", \"Agenda\":\"Gym\", \"Icon\":3, \"Color\":2}]}");
        writer.close();
        new File(settings.getBackupPath(), "notes.txt").createNewFile();
        open();
        menu(R.id.btnBackupRestore, R.id.action_restore);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView files = (ListView) dialog.findViewById(R.id.lvwFile);
        // OK with no file picked does nothing.
        click(dialog, "OK");
        assertTrue(dialog.isShowing());
        int row = files.getCount() - 1;
        assertEquals(file.getPath(), ((AgendaFile) files.getItemAtPosition(row)).getPath());
        // Picks the last row; the same index is passed as both position and id.
        files.performItemClick(null, row, row);
        click(dialog, "OK");
        assertEquals("Restore finished", toast());
        AgendaRecord record = (AgendaRecord) records().get(0);
        assertEquals("Gym", record.getTitle());
        assertEquals(seconds(7, 45), record.getEndTime());
        assertEquals(3, record.getType());
        assertEquals(2, record.getColor());
        // Expanding group 14 again lets the list show the restored item as child 1.
        list.expandGroup(14);
        assertEquals("Gym", child(14, 1).getTitle());
    }

    @Test
    public void toneChosenAndSwitched() {
        open();
        menu(R.id.btnNotify, R.id.action_reminder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox enable = (CheckBox) dialog.findViewById(R.id.chkEnableAgenda);
        assertTrue(enable.isChecked());
        ListView tones = (ListView) dialog.findViewById(R.id.lvwFile);
        // Row 2 is the third tone. It is stored as "Assets/" plus the raw resource id of tone_3,
        // with the title "Tone 3".
        tones.performItemClick(null, 2, 2);
        // Unchecking the box makes OK store 0 as the agenda reminder setting.
        enable.setChecked(false);
        click(dialog, "OK");
        assertEquals("Assets/" + R.raw.tone_3, settings.getReminderTonePath());
        assertEquals("Tone 3", settings.getReminderToneTitle());
        assertEquals(0, settings.getAgendaReminder());

        // With no tone picked only the switch is stored.
        String alarmTone = settings.getAgendaTonePath();
        // The time dialog is the same kind of dialog, since it has chkEnableAgenda, but it writes
        // the agenda alarm and the agenda tone path instead.
        menu(R.id.btnNotify, R.id.action_time);
        dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chkEnableAgenda)).setChecked(false);
        click(dialog, "OK");
        assertEquals(alarmTone, settings.getAgendaTonePath());
        assertEquals(0, settings.getAgendaAlarm());

        // A backup folder that is gone lists nothing in the restore dialog, not the tones.
        settings.setBackupPath(new File(settings.getBackupPath(), "gone").getPath());
        menu(R.id.btnBackupRestore, R.id.action_restore);
        // The dialog built for a missing folder must have an empty list.
        assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvwFile)).getCount());
    }

    /**
     * Starts a new MainActivity and shows page 104, keeping its agenda list for the helpers. Items
     * that should be listed from the start must be inserted before this call.
     */
    private AgendaFragment open() {
        MainActivity activity = Pages.start();
        AgendaFragment page = (AgendaFragment) Pages.show(activity, 104);
        list = page.getView().findViewById(R.id.lvwAgenda);
        return page;
    }

    private AgendaItem child(int group, int child) {
        return (AgendaItem) list.getExpandableListAdapter().getChild(group, child);
    }

    private void tapChild(int child) {
        // Converts child `child` of group 14 to a flat list position, counting every group header
        // and expanded child above it. With only group 14 open, child 1 is at 14 + 1 + 1 = 16.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(14, child));
        list.performItemClick(null, flat, child);
        Pages.idle();
    }

    private void menu(int button, int item) {
        // The button is looked up from the root view because it sits outside the list. The popup
        // it opened is then answered by calling its listener with the chosen item directly.
        list.getRootView().findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Pages.idle();
    }

    private static void click(Dialog dialog, String text) {
        // The button text is the assertion message, so a button that is not found names itself in
        // the failure.
        assertTrue(text, clickIn(dialog.getWindow().getDecorView(), text));
        Pages.idle();
    }

    private static boolean clickIn(View view, String text) {
        // Matches button text ignoring case, so "OK" also finds "Ok". The first match in
        // depth-first order is clicked, and the search stops there.
        if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickIn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String toast() {
        // Reads the message from the second child of the toast's view, which must be a ViewGroup.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString();
    }

    private File[] backups() {
        return new File(settings.getBackupPath()).listFiles((dir, name) -> name.endsWith(".inodata"));
    }

    private static long seconds(int hour, int minute) {
        // GregorianCalendar counts months from 0, so month 2 is March and the result falls on
        // DATE. It is epoch seconds in the default time zone.
        return new GregorianCalendar(2024, 2, 15, hour, minute).getTimeInMillis() / 1000;
    }

    private void insert(int hour, int minute, String title) {
        database.open();
        // The start and the second time are both the given moment, and the third is 900 seconds
        // earlier; the database is opened and closed around each insert.
        database.insertAgenda(seconds(hour, minute), seconds(hour, minute), seconds(hour, minute) - 900, title, 5, 0);
        database.close();
    }

    private List records() {
        database.open();
        List records = database.getAgendaRecords(DATE);
        database.close();
        return records;
    }
}
