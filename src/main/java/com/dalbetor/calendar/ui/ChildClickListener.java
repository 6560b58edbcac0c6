/*
 * Dispatches taps in the settings list on the id of the tapped EventManager item. The item is
 * stored on the fragment first, so the dialog opened next can read it from owner.eventManager.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalbetor.calendar.model.EventManager;

/**
 * Opens the dialog of the tapped settings item; its id is the dialog's request id. Background
 * (201), gradient (203), reminder view (301) and vibration (302) are two-state settings that are
 * switched in place, after which their group is rebuilt to show the new value.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

	final SettingsFragment	owner;

	ChildClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		owner.eventManager = (EventManager) parent.getExpandableListAdapter().getChild(groupPosition,
				childPosition);
		// Ids not listed fall through the switch, and the tap is still reported as handled.
		switch (owner.eventManager.getId()) {
			case 101:
				owner.showDailySettingsDialog();
				break;
			case 102:
				owner.showCalendarTypeDialog();
				break;
			case 103:
				owner.showCountryDialog();
				break;
			case 104:
				owner.showLocationDialog();
				break;
			case 201:
				// Flips 1 to 0 and any other value to 1. The theme toggles reload preferences and
				// reapply the theme before the group is rebuilt, so the rebuilt rows show the new
				// look.
				owner.preferences.setBgColorType(owner.preferences.getBgColorType() == 1 ? 0 : 1);
				owner.activity.loadPreferences();
				owner.activity.applyTheme();
				owner.activity.buildSettingsItems(groupPosition);
				break;
			case 202:
				owner.showFontDialog();
				break;
			case 203:
				owner.preferences.setGradientType(owner.preferences.getGradientType() == 1 ? 0 : 1);
				owner.activity.loadPreferences();
				owner.activity.applyTheme();
				owner.activity.buildSettingsItems(groupPosition);
				break;
			case 204:
				owner.showThemeDialog();
				break;
			case 301:
				// These toggles change no theme, so only the group is rebuilt to show the new
				// value.
				owner.preferences.setNotificationType(owner.preferences.getNotificationType() == 1 ? 0 : 1);
				owner.activity.buildSettingsItems(groupPosition);
				break;
			case 302:
				owner.preferences.setVibration(owner.preferences.getVibration() == 1 ? 0 : 1);
				owner.activity.buildSettingsItems(groupPosition);
				break;
			case 303:
				owner.showVolumeDialog();
				break;
			case 401:
				owner.showDirectoryDialog();
				break;
			case 402:
				owner.showMenuDialog();
				break;
		}
		return true;
	}
}
