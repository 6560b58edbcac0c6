/*
 * Drives the app in Robolectric tests the way a user would: it starts MainActivity, picks drawer
 * rows, follows started activities and reads back what views show as plain text. Each step that
 * can post work ends with idle(), so callers see the screen after its handlers have run. show(),
 * current() and started() act on an activity that start() returned. gps() only prepares the shadow
 * location service, so it must run before the screen that reads it.
 */
package com.dalbetor.calendar;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.model.DrawerMenuItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// Test helper: starts the app as its launcher does and reaches a page as a user does.
public final class Pages {

    private Pages() {
    }

    // MainActivity with its Up-button extra, which leaves out the start-up dialog.
    public static MainActivity start() {
        // The extra makes MainActivity skip the start-up dialog, so tests see the page without a
        // dialog over it. setup() takes the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("noshowdialog", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    // Picks the drawer row of a menu id and returns the fragment the pager then shows.
    public static Fragment show(MainActivity activity, int menuId) {
        ListView drawer = activity.findViewById(R.id.lvwDrawerMenu);
        // Rows are searched by menu id, not by position, because the rows the drawer holds depend
        // on the country. An id that is not there fails the test.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((DrawerMenuItem) drawer.getItemAtPosition(i)).getMenuId() == menuId) {
                // A null view is enough for the drawer's click listener. The row position is
                // passed as both position and id.
                drawer.performItemClick(null, i, i);
                idle();
                return current(activity);
            }
        }
        throw new AssertionError("no drawer row " + menuId);
    }

    // The activity that `from` asked to start, of the expected class, built and shown.
    public static <T extends Activity> T started(Activity from, Class<T> cls) {
        // Takes the intent the activity last asked to start and removes it from the shadow's
        // queue, so each call reads the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from that same intent hands its extras, such as the agenda's date and time, to
        // the new activity.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    // The month card (list_holiday_month) of a Holiday or Important page, scrolled into view.
    public static View monthCard(Fragment page, int month) {
        RecyclerView list = page.getView().findViewById(R.id.rvHolidays);
        list.scrollToPosition(month);
        // Without an exact measure and layout, the RecyclerView creates no view holders in a test
        // and findViewHolderForAdapterPosition returns null. 480 by 800 is a screen large enough
        // to lay out the card it scrolled to.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(month).itemView;
    }

    public static Fragment current(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Asks the pager's adapter for the page at the current position without a swipe. The cast
        // assumes the adapter's pages are Fragments.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    public static void idle() {
        // Runs the tasks due now on the main looper, including those they post, but not delayed
        // ones. MainActivityTest.settle advances the clock for those.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The texts of a view's TextViews that are not empty, joined by spaces.
    public static String text(View view) {
        // A TextView gives its own trimmed text. A ViewGroup joins the non-empty texts of its
        // children with single spaces, depth first. Any other view gives an empty string. For
        // example, a row with TextViews "16" and "Mawlid of the Prophet" reads "16 Mawlid of the
        // Prophet".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String part = text(((ViewGroup) view).getChildAt(i));
            if (part.length() > 0) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        return text.toString();
    }

    // The text of each row of a list, as its adapter draws it.
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // getView with a null convert view inflates a fresh row for each position, so rows off
        // screen are read too. A list with no adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    // The device's GPS switched on or off, with a last known fix (none for 0,0); network location off.
    public static void gps(boolean on, double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The fine-location permission is granted on every call, so code that checks it before
        // asking for a location goes on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // Network location is always off, so only the GPS state and its last location decide what
        // the app finds.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The pair 0,0 means no location at all: the last known GPS location becomes null.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                latitude == 0 && longitude == 0 ? null : fix);
    }
}
