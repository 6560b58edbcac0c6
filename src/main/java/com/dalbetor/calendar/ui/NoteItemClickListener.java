/*
 * Opens the note behind a tapped row. It copies the row's path and file name into the fragment and
 * picks the editor type from the file's extension.
 */
package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.AgendaFile;

import java.util.Locale;

class NoteItemClickListener implements AdapterView.OnItemClickListener {

  final NoteFragment fragment;

  NoteItemClickListener(NoteFragment fragment) {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    AgendaFile selected = fragment.adapter.getItem(position);

    fragment.path = selected.getPath();

    String filename = selected.getName();
    fragment.file = filename;

    // The file extension decides which kind of note is opened
    String extension = filename.split("\\.")[filename.split("\\.").length - 1].toLowerCase(Locale.getDefault());
    if (extension.equals("inotext")) {
      fragment.type = "text";
      fragment.openNote();
    } else {
      // Any other extension opens nothing, although path and file have already been overwritten.
      if (extension.equals("inolist")) {
        filename = filename.replace("." + extension, "");
        fragment.type = "list";
        fragment.openNote();
      }
    }
  }
}
