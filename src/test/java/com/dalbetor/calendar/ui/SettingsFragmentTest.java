/*
 * Tests the settings page, drawer id 100. The page is an expandable list of EventManager items
 * whose ids give their group: 101 to 104 are in group 0, 201 to 204 in group 1, and so on. open
 * runs background tasks inline, starts the activity and shows the page. tap expands the item's
 * group as a user would and clicks the item, which either toggles a setting in place or opens a
 * dialog that pick and ok then complete. Each test checks the value read back from AppSettings and
 * its visible effect on the activity, the list item or a later activity start.
 */
package com.dalbetor.calendar.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.adapter.SectionAdapter;
import com.dalbetor.calendar.model.AgendaFile;
import com.dalbetor.calendar.model.CheckItem;
import com.dalbetor.calendar.model.DrawerMenuItem;
import com.dalbetor.calendar.model.EventManager;
import com.dalbetor.calendar.model.ListItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.philippines.calendar.renew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import core.calendar.engine.type.Country;
import core.calendar.engine.type.Region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Tests store values here before open and read back what the page stored.
     */
    private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
    private MainActivity activity;

    // Background tasks (the calendar reload) run at once, so their callbacks have run when a step ends.
    private void open() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Pages.start();
        Pages.show(activity, 100);
    }

    // The settings list of the page shown; a theme change puts up a new page.
    private ExpandableListView settingsList() {
        // The page is looked up each time instead of being held, because a theme change replaces
        // it. settingsList is read as a field of SettingsFragment.
        return ((SettingsFragment) Pages.current(activity)).settingsList;
    }

    // The settings item of an id, or null; its group is the id's hundreds digit less one.
    private EventManager item(int itemId) {
        ExpandableListAdapter adapter = settingsList().getExpandableListAdapter();
        // For example, 204 / 100 - 1 = 1, the second group.
        int group = itemId / 100 - 1;
        // Items are matched by id, not position, because an item may be absent. 104 is absent
        // before Malaysia is set, and this method then returns null.
        for (int c = 0; c < adapter.getChildrenCount(group); c++) {
            if (((EventManager) adapter.getChild(group, c)).getId() == itemId) {
                return (EventManager) adapter.getChild(group, c);
            }
        }
        return null;
    }

    // Expands the item's group by its row, as a user does, then taps the item.
    private void tap(int itemId) {
        ExpandableListView list = settingsList();
        int group = itemId / 100 - 1;
        if (!list.isGroupExpanded(group)) {
            // A click on the group row toggles it, so the row is clicked only when the group is
            // collapsed. Otherwise a second tap in the same test would collapse it.
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        }
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int c = 0; c < adapter.getChildrenCount(group); c++) {
            if (((EventManager) adapter.getChild(group, c)).getId() == itemId) {
                // The flat position is taken after expansion, because a child of a collapsed group
                // has no flat position. The item id is passed as the row id.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, c)), itemId);
                Pages.idle();
                return;
            }
        }
        // A missing item fails the test here instead of being skipped.
        throw new AssertionError("no settings item " + itemId);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static ListView list(int id) {
        return (ListView) dialog().findViewById(id);
    }

    private static void pick(int listId, int position) {
        // The click has no view, only a position and an id equal to that position.
        list(listId).performItemClick(null, position, position);
    }

    private static void ok() {
        dialog().getWindow().getDecorView().findViewWithTag(DialogOption.BUTTON_OK).performClick();
        Pages.idle();
    }

    private int color(View view) {
        // The cast fails if the background is not a plain colour, for example when a gradient is
        // set.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void dailySectionsAreStoredAndShapeTheDayDetail() {
        open();
        tap(101);
        // Row 2 of this check list is unticked, which turns off the Gregorian daily section and
        // leaves the Hijri one on.
        pick(R.id.lvwCheckList, 2);
        ok();
        assertEquals(0, settings.getDailyMasehi());
        assertEquals(1, settings.getDailyHijri());
        // The day detail is rebuilt, so its sections follow the new flags.
        activity.loadDayDetail();
        SectionAdapter detail = activity.getHolidayAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < detail.getCount(); i++) {
            rows.add(detail.getItem(i));
        }
        assertFalse(rows.contains(activity.getString(R.string.caption_greg_info)));
        assertTrue(rows.contains(activity.getString(R.string.caption_hijri_info)));
    }

    @Test
    public void calendarTypeChangesOnlyWhenAnotherIsChosen() {
        open();
        tap(102);
        // Surya is offered for the starting country.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.rbSurya).getVisibility());
        dialog().findViewById(R.id.rbHijr).performClick();
        ok();
        assertEquals(1, settings.getCalendarType());
        // The year is the first dash-separated field of today converted to type 1. For example,
        // "1446-09-01" gives 1446.
        String hijriYear = settings.convertDate(1, settings.getToday()).split("-")[0];
        assertEquals(Integer.parseInt(hijriYear), settings.getSelectedYear());
        assertEquals(hijriYear, ((Button) activity.findViewById(R.id.btnYear)).getText().toString());

        // OK on the type already set stores nothing.
        settings.setSelectedYear(2000);
        tap(102);
        ok();
        assertEquals(2000, settings.getSelectedYear());
    }

    @Test
    public void countrySwitchResetsRegionAndCalendar() {
        // Type 2 is preset, so the reset to 0 by the country change shows.
        settings.setCalendarType(2);
        open();
        // Item 104 is absent before the country is Malaysia.
        assertEquals(null, item(104));
        tap(103);
        ListView countries = list(R.id.lvwCountry);
        for (int i = 0; i < countries.getCount(); i++) {
            // The country is found by its code, not by its row.
            if (((ListItem) countries.getItemAtPosition(i)).getId().equals(String.valueOf(Country.MALAYSIA.getCode()))) {
                pick(R.id.lvwCountry, i);
            }
        }
        ok();
        assertEquals(Country.MALAYSIA, settings.getCountryType());
        // The region resets to Kuala Lumpur.
        assertEquals(Region.KUALA_LUMPUR, settings.getRegionType());
        assertEquals(0, settings.getCalendarType());

        // Javanese, Candra and Surya are offered only for Indonesia.
        tap(102);
        assertEquals(View.GONE, dialog().findViewById(R.id.rbJava).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(R.id.rbCandra).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(R.id.rbSurya).getVisibility());
    }

    @Test
    public void malaysianStateIsStoredAsTheRegion() {
        // Malaysia is stored before the page is shown, so item 104 exists.
        settings.setCountryType(Country.MALAYSIA);
        open();
        tap(104);
        pick(R.id.lvwLocation, 0);
        ok();
        // Row 0 is stored as Johor.
        assertEquals(Region.JOHOR, settings.getRegionType());
        tap(104);
        // After reopening, row 0 is marked selected with the value 1.
        assertEquals(1, ((ListItem) list(R.id.lvwLocation).getItemAtPosition(0)).getSelected());
        // OK on the country already set keeps the state.
        tap(103);
        ok();
        assertEquals(Region.JOHOR, settings.getRegionType());
    }

    @Test
    public void themeColourFromToolbarAndSettings() {
        open();
        View toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's teal item stores theme 6 and repaints the toolbar at once.
        shadowOf(activity).clickMenuItem(R.id.action_style_teal);
        assertEquals(6, settings.getTheme());
        assertEquals(activity.getResources().getColor(R.color.teal_primary), color(toolbar));

        tap(204);
        // Row 2 of the theme list stores theme 2, blue.
        pick(R.id.lvwTheme, 2);
        ok();
        assertEquals(2, settings.getTheme());
        assertEquals(activity.getResources().getColor(R.color.blue_primary), color(toolbar));
        // item() reads the page shown after the theme change, so the icon is checked on the new
        // page.
        assertEquals(R.drawable.circle_blue, item(204).getIcon());
    }

    @Test
    public void backgroundTypeTogglesInPlace() {
        open();
        // 201 toggles without a dialog. The drawer and pager are repainted at once with
        // general_icons.
        tap(201);
        assertEquals(0, settings.getBgColorType());
        assertEquals(activity.getResources().getColor(R.color.general_icons), color(activity.findViewById(R.id.lvwDrawerMenu)));
        assertEquals(activity.getResources().getColor(R.color.general_icons), color(activity.findViewById(R.id.pager)));
        assertTrue(item(201).getTitle().endsWith(activity.getString(R.string.caption_base_color)));
    }

    @Test
    public void gradientTogglesInPlace() {
        open();
        tap(203);
        assertEquals(1, settings.getGradientType());
        // Gradient 1 gives the toolbar a drawable created from gradient_red.
        assertEquals(R.drawable.gradient_red, shadowOf(activity.findViewById(R.id.toolbar).getBackground()).getCreatedFromResId());
        assertTrue(item(203).getTitle().endsWith(activity.getString(R.string.caption_enable)));
    }

    @Test
    public void fontFromStorageIsStoredAndApplied() throws Exception {
        // An empty file at the root of public storage is enough, since only its path is checked.
        File root = Environment.getExternalStoragePublicDirectory("");
        root.mkdirs();
        File font = new File(root, "My_Font.ttf");
        new FileOutputStream(font).close();
        open();
        tap(202);
        // OK with no font picked keeps the dialog open.
        ok();
        // With no font picked, OK leaves the dialog showing.
        assertTrue(dialog().isShowing());
        ListView fonts = list(R.id.lvwFile);
        for (int i = 0; i < fonts.getCount(); i++) {
            // The font row is matched by path.
            if (font.getPath().equals(((AgendaFile) fonts.getItemAtPosition(i)).getPath())) {
                pick(R.id.lvwFile, i);
            }
        }
        ok();
        assertEquals(font.getPath(), settings.getFontSelected());
        // The chosen font is applied to the month button, so its typeface is no longer the
        // default.
        assertNotEquals(android.graphics.Typeface.DEFAULT, ((Button) activity.findViewById(R.id.btnMonth)).getTypeface());
    }

    @Test
    public void reminderViewAndVibrationToggleInPlace() {
        open();
        tap(301);
        // Both items toggle in place: the notification type becomes 0 and vibration becomes 1.
        tap(302);
        assertEquals(0, settings.getNotificationType());
        assertEquals(1, settings.getVibration());
        assertTrue(item(301).getTitle().endsWith(activity.getString(R.string.caption_view_messagebar)));
        assertTrue(item(302).getTitle().endsWith(activity.getString(R.string.caption_enable)));
    }

    @Test
    public void alarmVolumeFollowsTheSeekBar() {
        open();
        tap(303);
        ((SeekBar) dialog().findViewById(R.id.seekRadius)).setProgress(3);
        ok();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void drawerSectionsTakeEffectAfterRestart() {
        open();
        tap(402);
        ListView menus = list(R.id.lvwCheckList);
        // There are nine drawer sections, and row 2 is menu id 104.
        assertEquals(9, menus.getCount());
        assertEquals(104, ((CheckItem) menus.getItemAtPosition(2)).getId());
        pick(R.id.lvwCheckList, 2);
        ok();
        assertEquals(0, settings.getMenuEnabled(104));
        // Unticking a section stores 0 and shows the restart alert.
        assertEquals(activity.getString(R.string.label_alert_restart),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Only a newly started activity builds its drawer without menu id 104.
        ListView drawer = Pages.start().findViewById(R.id.lvwDrawerMenu);
        for (int i = 0; i < drawer.getCount(); i++) {
            assertNotEquals(104, ((DrawerMenuItem) drawer.getItemAtPosition(i)).getMenuId());
        }
    }
}
