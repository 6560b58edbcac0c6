/*
 * A single callback that lets rows and dialogs report a button press back to the screen hosting
 * them.
 */
package com.dalbetor.calendar.listener;

/**
 * Receives a click on a button inside a list row or a dialog: the row position or request code,
 * and the id of the clicked view.
 */
public interface CalendarEventListener {

    void onListItemAction(int position, int viewId);
}
