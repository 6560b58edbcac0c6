/*
 * Shows a popup menu anchored on the note fragment's add button. The chosen item goes to an
 * AddNoteMenuListener, which reaches the fragment through this listener.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

import com.dalbetor.calendar.settings.PopupMenuHelper;
import com.dalbetor.philippines.calendar.renew.R;

class AddNoteClickListener implements View.OnClickListener {

  final NoteFragment fragment;

  AddNoteClickListener(NoteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    final PopupMenuHelper popup = new PopupMenuHelper(fragment.activity,
        fragment.addButton);
    popup.inflate(R.menu.note_item);
    popup.setListener(new AddNoteMenuListener(this));
    popup.show();
  }
}
