/*
 * Wraps one PopupMenu: call inflate with a menu resource, then setListener, then show. Each
 * inflate adds to the same menu, so calling it twice shows the items of both resources.
 */
package com.dalbetor.calendar.settings;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A popup menu from a menu resource, anchored to a button.
 */
public class PopupMenuHelper {

    private final PopupMenu popupMenu;

    public PopupMenuHelper(Activity activity, View anchor) {
        popupMenu = new PopupMenu(activity, anchor);
    }

    public void inflate(int menuRes) {
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
    }

    public void setListener(MenuItemListener listener) {
        popupMenu.setOnMenuItemClickListener(listener);
    }

    public void show() {
        popupMenu.show();
    }
}
