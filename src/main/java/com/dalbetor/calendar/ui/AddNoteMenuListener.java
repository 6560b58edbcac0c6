/*
 * Handles the add-note popup menu. Both items mark the note as new by setting the fragment's path
 * and file to "new". Each picks "text" or "list" as the type and then opens the note editor.
 */
package com.dalbetor.calendar.ui;

import android.view.MenuItem;

import com.dalbetor.philippines.calendar.renew.R;

class AddNoteMenuListener implements com.dalbetor.calendar.settings.MenuItemListener {

  final AddNoteClickListener addNoteClick;

  AddNoteMenuListener(AddNoteClickListener addNoteClick) {
    this.addNoteClick = addNoteClick;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_note_text) {
      addNoteClick.fragment.path = "new";
      addNoteClick.fragment.type = "text";
      addNoteClick.fragment.file = "new";
      addNoteClick.fragment.openNote();
    } else if (id == R.id.action_note_list) {
      addNoteClick.fragment.path = "new";
      addNoteClick.fragment.file = "new";
      addNoteClick.fragment.type = "list";
      addNoteClick.fragment.openNote();
    }
    // Returns true for any item, whether or not it matched.
    return true;
  }
}
