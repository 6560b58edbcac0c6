/*
 * Adds no behaviour of its own; the subclass only gives the menu dialog a listener type of its
 * own.
 */
package com.dalbetor.calendar.ui;

/**
 * Ticks or clears the tapped menu entry. Nothing is stored until OK. The menu dialog's list holds
 * the same check items as the daily-view dialog, so the toggle is SettingsItemClickListener's.
 */
class MenuClickListener extends SettingsItemClickListener {

	MenuClickListener(SettingsFragment owner) {
		super(owner);
	}
}
