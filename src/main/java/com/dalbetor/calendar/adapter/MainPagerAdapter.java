/*
 * Turns each pager position into a new page fragment, chosen by the menu id of its drawer entry,
 * and titles the page with that entry's upper-cased title. getItem and getPageTitle both go
 * through getMenuItem, so a page's content and its title always come from the same entry.
 * getItemPosition and saveState together make the pager discard its pages: on a data change every
 * page is rebuilt, and no page state is kept.
 */
package com.dalbetor.calendar.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.model.DrawerMenuItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.ui.AboutFragment;
import com.dalbetor.calendar.ui.AgendaFragment;
import com.dalbetor.calendar.ui.CalendarFragment;
import com.dalbetor.calendar.ui.CurrencyFragment;
import com.dalbetor.calendar.ui.HolidayFragment;
import com.dalbetor.calendar.ui.HolidayListFragment;
import com.dalbetor.calendar.ui.NearbyPlacesFragment;
import com.dalbetor.calendar.ui.NoteFragment;
import com.dalbetor.calendar.ui.PraytimeFragment;
import com.dalbetor.calendar.ui.QiblaFragment;
import com.dalbetor.calendar.ui.SettingsFragment;
import com.dalbetor.calendar.ui.ToolsFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Circular pager of the main screen. The drawer entries except the last one (Exit) form one cycle,
 * repeated over getMenuExtent pages, so page p shows drawer entry p % getLastMenuIndex, the same
 * rule as MainActivity.swapPage. The drawer list is read once, as MainActivity reads it, so a
 * changed menu takes effect after a restart.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private final MainActivity activity;
    private final AppSettings settings;
    /**
     * Read once in the constructor, while getLastMenuIndex is read on each call. The two must
     * agree so that the modulo index stays inside this list.
     */
    private final ArrayList menuItems;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.settings = new AppSettings(activity);
        this.menuItems = settings.getMenuItems();
    }

    private DrawerMenuItem getMenuItem(int position) {
        // With getLastMenuIndex 12, position 25 gives 25 % 12 = 1, the second drawer entry. A
        // value of 0 would throw ArithmeticException.
        return (DrawerMenuItem) menuItems.get(position % settings.getLastMenuIndex());
    }

    @Override
    public int getCount() {
        // The page count comes from the settings, not from menuItems, so it does not depend on the
        // list's size.
        return settings.getMenuExtent();
    }

    // Each call builds a new page, since the pages read their data from MainActivity when they
    // are created.
    @Override
    public Fragment getItem(int position) {
        // Menu ids 100 to 110 each pick one page type. Any other id, not only 111, falls to the
        // default and shows AboutFragment.
        switch (getMenuItem(position).getMenuId()) {
            case 100:
                return new SettingsFragment(activity);
            case 101:
                return new CalendarFragment(activity);
            case 102:
                return new HolidayFragment(activity);
            case 103:
                return new HolidayListFragment(activity);
            case 104:
                return new AgendaFragment(activity);
            case 105:
                return new PraytimeFragment(activity);
            case 106:
                return new CurrencyFragment(activity);
            case 107:
                return new QiblaFragment(activity);
            case 108:
                return new ToolsFragment(activity);
            case 109:
                return new NearbyPlacesFragment(activity);
            case 110:
                return new NoteFragment(activity);
            default:
                // 111, the last entry of the cycle.
                return new AboutFragment(activity);
        }
    }

    // refreshPager calls notifyDataSetChanged; POSITION_NONE makes the pager replace every page
    // with a new one, so the pages show the reloaded data.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // No page is kept in the saved state: MainActivity starts its fragments afresh, and the pager
    // builds each page again from the reloaded data.
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-cased with the device's default locale, so the casing follows that language's
        // rules.
        return getMenuItem(position).getTitle().toUpperCase(Locale.getDefault());
    }
}
