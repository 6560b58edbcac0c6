/*
 * Finishes the line editor by writing the text field and the colour spinner into NoteActivity's
 * noteItems, then marks the note changed and returns to the list.
 */
package com.dalbetor.calendar.activity;

import java.util.ArrayList;

import android.view.View;

import com.dalbetor.calendar.adapter.NoteListAdapter;
import com.dalbetor.calendar.model.NoteItem;

/**
 * Keeps the typed line with the chosen colour: in mode "edit" it replaces the line at
 * editPosition, otherwise it is added as a new, unticked line. The colour is the spinner
 * position. The note then counts as changed and the list is shown again.
 */
class DoneClickListener implements View.OnClickListener {

	final NoteActivity	activity;

	DoneClickListener(NoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.listContentEdit.getText().toString();
		int color = activity.colorSpinner.getSelectedItemPosition();
		// Only mode "edit" replaces a line, and in that case editPosition must be a valid index
		// into noteItems.
		if (activity.mode.equals("edit")) {
			NoteItem item = (NoteItem) activity.noteItems.get(activity.editPosition);
			item.setText(text);
			item.setColor(color);
		} else {
			// A new note has no list yet; the first line creates it and its adapter.
			if (activity.noteItems == null) {
				activity.noteItems = new ArrayList();
			}
			if (activity.listAdapter == null) {
				// The adapter wraps the same list object, so the line added below appears through
				// it; its listener is the NoteActivity.
				activity.listAdapter = new NoteListAdapter(activity.activity, activity.noteItems, true);
				activity.listAdapter.listener = activity;
				activity.noteList.setAdapter(activity.listAdapter);
			}
			// Type 0 is the unticked state that ItemClickListener flips to 1.
			activity.noteItems.add(new NoteItem(text, color, 0));
		}
		// dirty is set even if the text and the colour did not change.
		activity.dirty = true;
		activity.showNoteList();
	}
}
