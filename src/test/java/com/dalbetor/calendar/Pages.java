package com.dalbetor.calendar;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.model.DrawerMenuItem;
import com.dalbetor.philippines.calendar.renew.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

// Test helper: starts the app as its launcher does and reaches a page as a user does.
public final class Pages {

    private Pages() {
    }

    // MainActivity with its Up-button extra, which leaves out the start-up dialog.
    public static MainActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("noshowdialog", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    // Picks the drawer row of a menu id and returns the fragment the pager then shows.
    public static Fragment show(MainActivity activity, int menuId) {
        ListView drawer = activity.findViewById(R.id.lvwDrawerMenu);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((DrawerMenuItem) drawer.getItemAtPosition(i)).getMenuId() == menuId) {
                drawer.performItemClick(null, i, i);
                idle();
                return current(activity);
            }
        }
        throw new AssertionError("no drawer row " + menuId);
    }

    public static Fragment current(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
