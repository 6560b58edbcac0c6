/*
 * Button handler that delegates to NoteActivity.showListEditor, so every tap switches the note
 * screen to its line editor.
 */
package com.dalbetor.calendar.activity;

import android.view.View;

/**
 * Opens the editor for a new line of the list note.
 */
class AddListClickListener implements View.OnClickListener {

	final NoteActivity	activity;

	AddListClickListener(NoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showListEditor();
	}
}
