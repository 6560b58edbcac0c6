/*
 * Opens the note fragment's search dialog on click. The query itself is applied in
 * NoteFragment.onDialogResult.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

class SearchNoteClickListener implements View.OnClickListener {

  final NoteFragment fragment;

  SearchNoteClickListener(NoteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.showSearchDialog();
  }
}
