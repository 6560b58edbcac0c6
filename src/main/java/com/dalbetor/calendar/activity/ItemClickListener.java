/*
 * Flips the tick state of a tapped line in NoteActivity's noteItems and redraws the list.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.NoteItem;

/**
 * Tapping a line of a list note ticks it off, or clears the tick: its type goes from 0 to 1 and
 * back. The note then counts as changed.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	final NoteActivity	activity;

	ItemClickListener(NoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NoteItem item = (NoteItem) activity.noteItems.get(position);
		// A new NoteItem replaces the old one and keeps its text and colour; type 1 becomes 0 and
		// any other value becomes 1.
		activity.noteItems.set(position,
				new NoteItem(item.getText(), item.getColor(), item.getType() == 1 ? 0 : 1));
		activity.dirty = true;
		activity.listAdapter.notifyDataSetChanged();
		activity.noteList.invalidate();
	}
}
