/*
 * Gives PopupMenuHelper.setListener its own listener type; the contract is PopupMenu's own click
 * callback.
 */
package com.dalbetor.calendar.settings;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Handles a pick from a PopupMenuHelper menu; returns true when the pick is handled.
 */
public interface MenuItemListener extends PopupMenu.OnMenuItemClickListener {

    @Override
    boolean onMenuItemClick(MenuItem item);
}
