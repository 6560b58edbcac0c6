/*
 * Handles a tap on an agenda row. It first copies the row's item, day index, date and start time
 * into the fragment, so that openAgenda or showEventDialog read the tapped row from those fields.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalbetor.calendar.model.AgendaItem;

/**
 * The first row of a day ("create agenda", time "0") opens the agenda screen for a new agenda on
 * that date; any other row opens the edit dialog of its agenda.
 */
class AgendaChildClickListener implements ExpandableListView.OnChildClickListener {

	final AgendaFragment	fragment;

	AgendaChildClickListener(AgendaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		AgendaItem item = (AgendaItem) parent.getExpandableListAdapter().getChild(groupPosition,
				childPosition);
		fragment.selectedItem = item;
		fragment.dayPosition = groupPosition;
		fragment.agendaDate = item.getDate();
		fragment.agendaTime = item.getStartTime();
		// A string comparison against "0", the start time the create-agenda row carries. Returning
		// true marks the tap as handled either way.
		if (item.getStartTime().equals("0")) {
			fragment.openAgenda();
		} else {
			fragment.showEventDialog();
		}
		return true;
	}
}
