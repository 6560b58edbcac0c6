/*
 * Runs when a day group opens. It collapses every other group, records the index in the fragment
 * and in MainActivity, then asks the activity to load that day's agenda.
 */
package com.dalbetor.calendar.ui;

import android.widget.ExpandableListView;

/**
 * Keeps one day open. The opened day becomes the stored selected day, and its agenda rows are
 * loaded from the database.
 */
class AgendaGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final AgendaFragment	fragment;

	AgendaGroupExpandListener(AgendaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		int groupCount = fragment.agendaList.getExpandableListAdapter().getGroupCount();
		// Collapsing a group that is already closed has no effect, so the loop need not know which
		// group was open.
		for (int i = 0; i < groupCount; i++) {
			if (i != groupPosition) {
				fragment.agendaList.collapseGroup(i);
			}
		}
		fragment.dayPosition = groupPosition;
		fragment.mainActivity.setSelectedDayIndex(groupPosition);
		fragment.mainActivity.loadDayAgenda(groupPosition);
	}
}
