/*
 * Cancel handler that delegates to NoteActivity.showNoteList; unlike DoneClickListener it neither
 * touches noteItems nor sets the dirty flag.
 */
package com.dalbetor.calendar.activity;

import android.view.View;

/**
 * Closes the line editor without keeping what was typed.
 */
class CancelClickListener implements View.OnClickListener {

	final NoteActivity	activity;

	CancelClickListener(NoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNoteList();
	}
}
