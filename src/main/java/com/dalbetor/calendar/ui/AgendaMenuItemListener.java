/*
 * Maps the agenda popup menu choices to the fragment's notification dialog, reaching the fragment
 * through the click listener that built the menu.
 */
package com.dalbetor.calendar.ui;

import android.view.MenuItem;

import com.dalbetor.calendar.settings.MenuItemListener;
import com.dalbetor.philippines.calendar.renew.R;

class AgendaMenuItemListener implements MenuItemListener {

    private final AgendaMenuClickListener _listener;

    AgendaMenuItemListener(AgendaMenuClickListener agendaMenuClickListener) {
        _listener = agendaMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The reminder item opens the dialog with type 0 and the time item with type 1.
        switch (item.getItemId()) {
            case R.id.action_reminder:
                _listener.fragment.showNotifDialog(0);
                break;
            case R.id.action_time:
                _listener.fragment.showNotifDialog(1);
                break;
        }
        // Reports every item as handled, including ids that match no case and do nothing.
        return true;
    }
}
