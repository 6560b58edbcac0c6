/*
 * Lists the main activity's notes and starts the note editor for new or chosen notes. The helper
 * listeners in this package set type, path and file on this fragment and then call openNote.
 * openNote packs those fields into the intent along with the current date and time, so they must
 * be set before the call. The search button opens a dialog, and its OK result rebuilds the
 * activity's agenda adapter with the query and puts it into the list.
 */
package com.dalbetor.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.activity.NoteActivity;
import com.dalbetor.calendar.adapter.EventAdapter;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.settings.FontLoader;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.Calendar;

public class NoteFragment extends Fragment implements DialogResultListener {

  ImageButton addButton;
  private ImageButton searchButton;
  private ListView listView;
  MainActivity activity;
  EventAdapter adapter;
  private CustomDialog searchDialog;
  private Typeface typeface;
  private EditText searchInput;
  private String date;
  private String time;
  String type;
  String path;
  String file;
  private AppSettings theme;

  /**
   * The activity must be a MainActivity, or this cast fails. The agenda adapter is built with an
   * empty query and kept for the list.
   */
  public NoteFragment(Activity aActivity) {
    activity = (MainActivity) aActivity;
    theme = new AppSettings(aActivity);
    activity.setAgendaAdapter("");
    adapter = activity.getEventAdapter();
    final FontLoader font = new FontLoader(aActivity);
    typeface = font.getTypeface();
    // openNote fills date and time, and the note listeners fill type, path and file before calling
    // it.
    date = "";
    time = "";
    type = "";
    path = "";
    file = "";
  }

  final void showSearchDialog() {
    // onDialogResult matches request code 1000 to recognise this dialog's result.
    searchDialog = new CustomDialog(activity, 1000, getString(R.string.caption_search),
        R.drawable.ic_search_white, R.layout.dialog_search, DialogOption.STYLE_OK_CANCEL);
    searchDialog.setCancelable(true);
    searchDialog.listener = this;
    final View searchView = searchDialog.getView();
    final TextView labelSearch = (TextView) searchView.findViewById(R.id.txtLabelSearch);
    labelSearch.setTypeface(typeface);
    // Kept in a field so onDialogResult can read the query after OK is pressed.
    searchInput = (EditText) searchView.findViewById(R.id.editSearch);
    searchDialog.show();
  }

  final void openNote() {
    final Intent aIntent = new Intent(activity, NoteActivity.class);
    final Calendar cal = Calendar.getInstance();

    final int aYear = cal.get(Calendar.YEAR);
    final int aMonth = cal.get(Calendar.MONTH);
    final int aDay = cal.get(Calendar.DAY_OF_MONTH);
    final int aHour = cal.get(Calendar.HOUR_OF_DAY);
    final int aMinute = cal.get(Calendar.MINUTE);
    final int aSecond = cal.get(Calendar.SECOND);

    // The hour is not padded but minutes and seconds are. So 9:05:07 gives "9-05-07" and 14:30:00
    // gives "14-30-00".
    time = (aHour) + "-" + String.format("%02d", aMinute) + "-" + String.format("%02d", aSecond);
    // Calendar.MONTH counts from 0 for January, hence the +1. Month index 2 with day 7 ends in
    // "-03-07".
    date = (aYear) + "-" + String.format("%02d", aMonth + 1) + "-" + String.format("%02d", aDay);

    aIntent.putExtra("date", date);
    aIntent.putExtra("time", time);
    aIntent.putExtra("type", type);
    aIntent.putExtra("path", path);
    aIntent.putExtra("file", file);

    startActivity(aIntent);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_note, container, false);
    listView = (ListView) view.findViewById(R.id.lvwNote);
    addButton = (ImageButton) view.findViewById(R.id.btnAddNote);
    searchButton = (ImageButton) view.findViewById(R.id.btnSearchNote);

    addButton.setBackgroundResource(theme.getCircleDrawable());
    searchButton.setBackgroundResource(theme.getCircleDrawable());

    listView.setBackgroundResource(R.drawable.shape_light);
    listView.setSelector(theme.getShapeDrawable());
    // setAdapter is skipped when the activity returned no adapter.
    if (adapter != null) {
      listView.setAdapter(adapter);
    }

    listView.setOnItemClickListener(new NoteItemClickListener(this));
    searchButton.setOnClickListener(new SearchNoteClickListener(this));
    addButton.setOnClickListener(new AddNoteClickListener(this));
    return view;
  }

  @Override
  public void onDialogResult(int requestCode, DialogOption option) {
    switch (requestCode) {
      case 1000:
        switch (option) {
          // OK rebuilds the adapter from the trimmed query and replaces the list's adapter. There
          // is no break, so it falls through to default and closes the dialog, as every other
          // option does.
          case BUTTON_OK:
            // Apply search query
            String search = searchInput.getText().toString().trim();
            activity.setAgendaAdapter(search);
            adapter = activity.getEventAdapter();
            listView.setAdapter(adapter);
            listView.invalidate();
          default:
            searchDialog.dismiss();
            break;
        }
    }
  }
}
