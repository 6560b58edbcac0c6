/*
 * Gives the settings list accordion behaviour. Opening a group collapses every other group, then
 * MainActivity.buildSettingsItems fills the rows of the opened group.
 */
package com.dalbetor.calendar.ui;

import android.widget.ExpandableListView;

/**
 * Keeps one settings group open. The opened group's items are built by the activity, which also
 * stores the group as the one to open next time.
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final SettingsFragment	owner;

	GroupExpandListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		int groupCount = owner.settingsList.getExpandableListAdapter().getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			if (i != groupPosition) {
				owner.settingsList.collapseGroup(i);
			}
		}
		// ChildClickListener makes the same call after a toggle to refresh a group's rows.
		owner.activity.buildSettingsItems(groupPosition);
	}
}
