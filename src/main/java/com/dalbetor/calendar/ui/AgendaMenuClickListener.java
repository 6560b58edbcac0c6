/*
 * Opens a popup menu anchored on the fragment's notify button and hands the chosen item to
 * AgendaMenuItemListener.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

import com.dalbetor.calendar.settings.PopupMenuHelper;
import com.dalbetor.philippines.calendar.renew.R;

class AgendaMenuClickListener implements View.OnClickListener {

    /**
     * Package-private so AgendaMenuItemListener can reach the fragment through this listener.
     */
    final AgendaFragment fragment;

    AgendaMenuClickListener(AgendaFragment agendaFragment) {
        fragment = agendaFragment;
    }

    @Override
    public void onClick(View v) {
        PopupMenuHelper menu = new PopupMenuHelper(fragment.mainActivity, fragment.notifyButton);
        menu.inflate(R.menu.agenda_item);
        menu.setListener(new AgendaMenuItemListener(this));
        menu.show();
    }

}
