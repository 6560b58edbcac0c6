/*
 * Shows the selected day's agenda in an expandable list and opens four dialogs from it: edit or
 * delete an item, a folder dialog whose OK runs the export, a restore-file picker, and a tone and
 * enable picker for reminders or alarms. Each dialog is a CustomDialog with its own request code
 * and this fragment as listener, and onDialogResult dispatches on that code. promptDialog,
 * fileListView and fileAdapter are shared by all dialogs, so they always refer to the one opened
 * last. Item edits go through HolidayDatabase, opened and closed around each call, and
 * MainActivity then reloads the day. Settings, backups and tone choices go through AppSettings.
 */
package com.dalbetor.calendar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetor.calendar.activity.AgendaActivity;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.adapter.AgendaAdapter;
import com.dalbetor.calendar.adapter.EventAdapter;
import core.calendar.engine.data.HolidayDatabase;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.model.AgendaFile;
import com.dalbetor.calendar.model.AgendaItem;
import com.dalbetor.calendar.model.EventItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.AudioPlayer;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.settings.FontLoader;
import com.dalbetor.calendar.settings.ToastMessage;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Fields without a modifier are package-private so the listener classes in this package can read
 * and set them directly.
 */
public class AgendaFragment extends Fragment implements DialogResultListener {
    /**
     * Sent by openAgenda as the "date" and "time" extras. Nothing shown here assigns them, so they
     * must be set before that call.
     */
    String agendaDate, agendaTime;
    /**
     * Must be set before showEventDialog, which reads its id, date, title, icon and start and end
     * times.
     */
    AgendaItem selectedItem;
    ExpandableListView agendaList;
    AgendaAdapter agendaAdapter;
    MainActivity mainActivity;
    /**
     * Replaced by each show method, so onDialogResult always dismisses the dialog opened most
     * recently.
     */
    private CustomDialog promptDialog;

    AppSettings agendaStore;
    private HolidayDatabase eventStore;
    private int agendaYear, agendaMonth, agendaDay;
    /**
     * Day position passed to loadDayAgenda after a save or delete so the list shows that day
     * again.
     */
    int dayPosition;
    /**
     * Captured in showEventDialog and used later by saveEvent and deleteEvent, which run from
     * onDialogResult once the dialog is gone.
     */
    private long eventId;

    private Spinner startHourSpinner, startMinuteSpinner, endHourSpinner, endMinuteSpinner, eventSpinner;
    private EditText titleEdit;

    /**
     * Shared by the folder, restore and tone dialogs. The 4000 result reads its selected index, so
     * it must belong to the dialog that is currently open.
     */
    EventAdapter fileAdapter;
    ListView fileListView;
    /**
     * Read by the 3000 OK branch. An empty string means no file has been picked.
     */
    String currentDir, selectedFile;
    private CheckBox enableAgendaCheck;

    AudioPlayer audioPlayer;
    private Typeface typeface;
    /**
     * Reset to an empty string each time the notification dialog opens.
     */
    String playingFile;

    ImageButton backupRestoreButton, notifyButton, playButton, stopButton;
    private ArrayList eventList;

    /**
     * 0 edits the reminder settings and 1 the alarm settings. It is set when the dialog opens and
     * read again when OK is pressed.
     */
    private int notifyType;

    /**
     * The activity is cast to MainActivity, so passing any other activity throws
     * ClassCastException.
     */
    public AgendaFragment(Activity act) {
        mainActivity = (MainActivity) act;
        agendaStore = new AppSettings(act);
        eventStore = new HolidayDatabase(act);
    }

    final void openAgenda() {
        Intent intent = new Intent(mainActivity, AgendaActivity.class);
        intent.putExtra("date", agendaDate);
        intent.putExtra("time", agendaTime);
        startActivity(intent);
    }

    /**
     * Request code 1000: edits the agenda item in selectedItem. Save writes it through saveEvent,
     * Delete removes it through deleteEvent.
     */
    final void showEventDialog() {
        promptDialog = new CustomDialog(mainActivity, 1000, mainActivity.getString(R.string.caption_edit), R.layout.dialog_agenda,
                DialogOption.STYLE_SAVE_DELETE);
        promptDialog.setCancelable(true);
        promptDialog.listener = this;
        View promptView = promptDialog.getView();
        // Stored in a field because the save or delete happens later, in onDialogResult.
        eventId = selectedItem.getId();
        // The date is read as year, month and day joined by '-', and parseInt turns "05" into 5.
        // The month stays 1-based because toEpochSeconds subtracts one. A missing part throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        String[] date = selectedItem.getDate().split("-");
        agendaYear = Integer.parseInt(date[0]);
        agendaMonth = Integer.parseInt(date[1]);
        agendaDay = Integer.parseInt(date[2]);

        titleEdit = (EditText) promptView.findViewById(R.id.editAgendaTitle);
        titleEdit.setText(selectedItem.getTitle());
        // The item carries only its icon, so the type is the one whose icon it shows.
        eventList = new ArrayList();
        // Stays 0 when no icon matches. When several types share the icon, the last match wins.
        int type = 0;
        // Builds 21 types, 0 to 20. Each type's index in eventList equals its number, which lets
        // saveEvent map the spinner position back to a type.
        for (int i = 0; i <= 20; i++) {
            eventList.add(new EventItem(i));
            if (agendaStore.getAgendaIcon(i, 0) == selectedItem.getIcon()) {
                type = i;
            }
        }
        eventSpinner = (Spinner) promptView.findViewById(R.id.spinAgendaType);
        eventSpinner.setAdapter(AgendaActivity.typeAdapter(mainActivity, agendaStore));
        eventSpinner.setSelection(type);

        // Times are read as hour and minute joined by ':'. The parsed numbers become the initial
        // spinner selections, with ranges of 24 hours and 60 minutes.
        String[] start = selectedItem.getStartTime().split(":");
        String[] end = selectedItem.getEndTime().split(":");
        startHourSpinner = (Spinner) promptView.findViewById(R.id.spinStartHour);
        startMinuteSpinner = (Spinner) promptView.findViewById(R.id.spinStartMinute);
        endHourSpinner = (Spinner) promptView.findViewById(R.id.spinReminderHour);
        endMinuteSpinner = (Spinner) promptView.findViewById(R.id.spinReminderMinute);
        AgendaActivity.setupTimeSpinner(mainActivity, startHourSpinner, 24, Integer.parseInt(start[0]));
        AgendaActivity.setupTimeSpinner(mainActivity, startMinuteSpinner, 60, Integer.parseInt(start[1]));
        AgendaActivity.setupTimeSpinner(mainActivity, endHourSpinner, 24, Integer.parseInt(end[0]));
        AgendaActivity.setupTimeSpinner(mainActivity, endMinuteSpinner, 60, Integer.parseInt(end[1]));
        promptDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached here and applied later to the tone title in the notification dialog.
        FontLoader fontLoader = new FontLoader(mainActivity);
        typeface = fontLoader.getTypeface();

        // The grid is loaded before the adapter is fetched, the same order the restore branch of
        // onDialogResult uses.
        mainActivity.loadMonthGrid();
        agendaAdapter = mainActivity.getAgendaAdapter();

        View view = inflater.inflate(R.layout.fragment_agenda, container, false);
        agendaList = (ExpandableListView) view.findViewById(R.id.lvwAgenda);
        backupRestoreButton = (ImageButton) view.findViewById(R.id.btnBackupRestore);
        notifyButton = (ImageButton) view.findViewById(R.id.btnNotify);
        backupRestoreButton.setBackgroundResource(agendaStore.getCircleDrawable());
        notifyButton.setBackgroundResource(agendaStore.getCircleDrawable());

        agendaList.setBackgroundResource(R.drawable.shape_light);
        agendaList.setSelector(mainActivity.getListSelectorRes());
        agendaList.setAdapter(agendaAdapter);
        agendaList.setOnGroupExpandListener(new AgendaGroupExpandListener(this));
        agendaList.setOnChildClickListener(new AgendaChildClickListener(this));

        // Closes every group so only the selected day ends up open.
        for (int i = 0; i < agendaList.getCount(); i++) {
            agendaList.collapseGroup(i);
        }

        // The selected day's index serves as the group position to scroll to, select and expand.
        int themeIndex = mainActivity.getSelectedDayIndex();
        agendaList.smoothScrollToPosition(themeIndex);
        agendaList.setSelectedGroup(themeIndex);
        // Collapsing first means expandGroup always changes the group's state, even if the group
        // was already open.
        agendaList.collapseGroup(themeIndex);
        agendaList.expandGroup(themeIndex);
        agendaList.invalidate();
        notifyButton.setOnClickListener(new AgendaMenuClickListener(this));
        backupRestoreButton.setOnClickListener(new BackupMenuClickListener(this));
        return view;
    }

    private void saveEvent() {
        int startHour, startMinute, endHour, endMinute, type;
        long minTime, maxTime;
        String title;

        // Each spinner position is used as the value itself: start positions 9 and 30 give 9:30
        // with 0 seconds.
        startHour = startHourSpinner.getSelectedItemPosition();
        startMinute = startMinuteSpinner.getSelectedItemPosition();
        endHour = endHourSpinner.getSelectedItemPosition();
        endMinute = endMinuteSpinner.getSelectedItemPosition();
        // Works only because eventList follows the same 0 to 20 order as the spinner rows.
        type = ((EventItem) eventList.get(eventSpinner.getSelectedItemPosition())).getType();
        // Both times fall on the item's own day. The values are used as they are, even when the
        // end comes before the start.
        minTime = toEpochSeconds(agendaYear, agendaMonth, agendaDay, startHour, startMinute, 0);
        maxTime = toEpochSeconds(agendaYear, agendaMonth, agendaDay, endHour, endMinute, 0);
        title = titleEdit.getText().toString();

        // The store is opened and closed around this single update, the same pattern deleteEvent
        // uses.
        eventStore.open();
        eventStore.updateEvent(eventId, minTime, maxTime, title, type, 0);
        eventStore.close();

        // The day is reloaded before invalidate so the list redraws with the stored change.
        mainActivity.loadDayAgenda(dayPosition);
        agendaList.invalidate();
    }

    /**
     * Deletes the item whose id showEventDialog captured last, without asking for confirmation.
     */
    private void deleteEvent() {
        eventStore.open();
        eventStore.deleteEvent(eventId);
        eventStore.close();

        mainActivity.loadDayAgenda(dayPosition);

        agendaList.invalidate();
    }

    // Returns the epoch time in seconds; month is 1-based.
    private long toEpochSeconds(int year, int month, int date, int hour, int minute, int second){
        // GregorianCalendar months start at 0, so month 1 becomes 0, which is January. The time is
        // read in the device's default time zone.
        Calendar eventTime = new GregorianCalendar(year, month - 1, date, hour, minute, second);
        // The constructor leaves milliseconds at 0, so dividing by 1000 drops nothing.
        return (eventTime.getTimeInMillis() / 1000);
    }

    @SuppressLint("DefaultLocale")
    void loadFileList(String path) {
        // When listFiles returns null, nothing changes and the list keeps its previous adapter.
        ArrayList fileList = agendaStore.listFiles(path);

        if (fileList != null) {
            ArrayList filterFiles = new ArrayList();
            AgendaFile ai = new AgendaFile();
            for (int i = 0; i < fileList.size(); i++) {
                ai = (AgendaFile) fileList.get(i);
                // Only entries whose type is not 1 are listed here. loadInodataFiles also admits
                // some type-1 entries.
                if (ai.getType() != 1) {
                    filterFiles.add(ai);
                }
            }
            // A new adapter is built on every call, so any selection made in the previous listing
            // is lost.
            fileAdapter = new EventAdapter(mainActivity, filterFiles);
            fileListView.setAdapter(fileAdapter);
            fileListView.invalidate();
        }
    }

    @SuppressLint("DefaultLocale")
    void loadInodataFiles(String path) {
        ArrayList fileList = agendaStore.listFiles(path);
        if (fileList != null) {
            ArrayList filterFiles = new ArrayList();
            AgendaFile ai = new AgendaFile();
            for (int i = 0; i < fileList.size(); i++) {
                ai = (AgendaFile) fileList.get(i);
                String fileName = ai.getPath();
                if (ai.getType() == 1) {
                    // The extension is the text after the last dot, in lower case.
                    // "backup.INODATA" gives "inodata" and is kept, while "notes.txt" is dropped.
                    // A name with no dot is compared as a whole.
                    String[] parts = fileName.split("\\.");
                    String ext = parts[parts.length - 1].toLowerCase();
                    if (ext.equals("inodata")) {
                        filterFiles.add(ai);
                    }
                } else {
                    filterFiles.add(ai);
                }
            }
            fileAdapter = new EventAdapter(mainActivity, filterFiles);
            // When no list view has been set yet, only fileAdapter is built.
            if (fileListView != null) {
                fileListView.setAdapter(fileAdapter);
                fileListView.invalidate();
            }
        }
    }

    final void showDirDialog() {
        promptDialog = new CustomDialog(mainActivity, 2000, mainActivity.getString(R.string.caption_select_dir), R.layout.dialog_dir,
                DialogOption.STYLE_OK_CANCEL);
        promptDialog.setCancelable(true);
        promptDialog.listener = this;
        // Each time the dialog opens, listing starts again from the stored backup path.
        currentDir = agendaStore.getBackupPath();
        fileListView = (ListView) promptDialog.getView().findViewById(R.id.lvwFile);
        loadFileList(currentDir);
        // The click listeners share this fragment's currentDir and fileListView to move between
        // folders.
        fileListView.setOnItemLongClickListener(new DirectoryLongClickListener(this));
        fileListView.setOnItemClickListener(new DirectoryClickListener(this));
        promptDialog.show();
    }

    /**
     * Request code 3000: OK restores from selectedFile, which starts empty so that OK does nothing
     * until a file is picked.
     */
    final void showFileDialog() {
        promptDialog = new CustomDialog(mainActivity, 3000, mainActivity.getString(R.string.caption_select_file), R.layout.dialog_dir,
                DialogOption.STYLE_OK_CANCEL);
        promptDialog.setCancelable(true);
        promptDialog.listener = this;
        selectedFile = "";
        currentDir = agendaStore.getBackupPath();
        fileListView = (ListView) promptDialog.getView().findViewById(R.id.lvwFile);
        // Cleared so that, if listFiles returns null, no adapter left from an earlier dialog is
        // attached.
        fileAdapter = null;
        loadInodataFiles(currentDir);

        if (fileAdapter != null) {
            fileListView.setAdapter(fileAdapter);
        }

        fileListView.setOnItemClickListener(new FileClickListener(this));
        promptDialog.show();
    }

    // Built-in tones first, then the wav/mp3 files and folders found under the given path.
    @SuppressLint("DefaultLocale")
    void loadTones(String path, int type) {

        // The built-in entries are added only inside the null check, so a null listing yields
        // neither built-ins nor files.
        ArrayList fileList = agendaStore.listFiles(path);
        if (fileList != null) {
            ArrayList filterFiles = new ArrayList();
            AgendaFile ai = new AgendaFile();
            try {
                // Type 0 adds four built-in entries, and any other type adds five numbered tones.
                if (type == 0) {
                    String title = mainActivity.getString(R.string.caption_azan) + " " + mainActivity.getString(R.string.caption_general) + " 1";
                    // The path is "Assets/" followed by the raw resource id number, not a file
                    // path. It is marked type 1 like the real audio files.
                    String titlePath = "Assets/" + R.raw.adzan_others_1;
                    ai = new AgendaFile();
                    ai.setPath(titlePath);
                    ai.setTitle(title);
                    ai.setType(1);
                    ai.setIcon(R.drawable.ic_audiotrack_black);
                    filterFiles.add(ai);

                    title = mainActivity.getString(R.string.caption_azan) + " " + mainActivity.getString(R.string.caption_general) + " 2";
                    titlePath = "Assets/" + R.raw.adzan_others_2;
                    ai = new AgendaFile();
                    ai.setPath(titlePath);
                    ai.setTitle(title);
                    ai.setType(1);
                    ai.setIcon(R.drawable.ic_audiotrack_black);
                    filterFiles.add(ai);

                    title = "Azan " + mainActivity.getString(R.string.caption_maghrib);
                    titlePath = "Assets/" + R.raw.adzan_maghrib;
                    ai = new AgendaFile();
                    ai.setPath(titlePath);
                    ai.setTitle(title);
                    ai.setType(1);
                    ai.setIcon(R.drawable.ic_audiotrack_black);
                    filterFiles.add(ai);

                    title = "Azan " + mainActivity.getString(R.string.caption_fajr);
                    titlePath = "Assets/" + R.raw.adzan_shubuh;
                    ai = new AgendaFile();
                    ai.setPath(titlePath);
                    ai.setTitle(title);
                    ai.setType(1);
                    ai.setIcon(R.drawable.ic_audiotrack_black);
                    filterFiles.add(ai);
                } else {
                    String title = mainActivity.getString(R.string.caption_tone) + " 1";
                    String titlePath = "Assets/" + R.raw.tone_1;
                    ai = new AgendaFile();
                    ai.setPath(titlePath);
                    ai.setTitle(title);
                    ai.setType(1);
                    ai.setIcon(R.drawable.ic_audiotrack_black);
                    filterFiles.add(ai);

                    title = mainActivity.getString(R.string.caption_tone) + " 2";
                    titlePath = "Assets/" + R.raw.tone_2;
                    ai = new AgendaFile();
                    ai.setPath(titlePath);
                    ai.setTitle(title);
                    ai.setType(1);
                    ai.setIcon(R.drawable.ic_audiotrack_black);
                    filterFiles.add(ai);

                    title = mainActivity.getString(R.string.caption_tone) + " 3";
                    titlePath = "Assets/" + R.raw.tone_3;
                    ai = new AgendaFile();
                    ai.setPath(titlePath);
                    ai.setTitle(title);
                    ai.setType(1);
                    ai.setIcon(R.drawable.ic_audiotrack_black);
                    filterFiles.add(ai);

                    title = mainActivity.getString(R.string.caption_tone) + " 4";
                    titlePath = "Assets/" + R.raw.tone_4;
                    ai = new AgendaFile();
                    ai.setPath(titlePath);
                    ai.setTitle(title);
                    ai.setType(1);
                    ai.setIcon(R.drawable.ic_audiotrack_black);
                    filterFiles.add(ai);

                    title = mainActivity.getString(R.string.caption_tone) + " 5";
                    titlePath = "Assets/" + R.raw.tone_5;
                    ai = new AgendaFile();
                    ai.setPath(titlePath);
                    ai.setTitle(title);
                    ai.setType(1);
                    ai.setIcon(R.drawable.ic_audiotrack_black);
                    filterFiles.add(ai);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < fileList.size(); i++) {
                ai = (AgendaFile) fileList.get(i);
                String fileName = ai.getPath();
                // Type-1 entries pass only as wav or mp3, in any letter case, so "ring.MP3"
                // passes. Entries of other types always pass.
                if (ai.getType() == 1) {
                    String[] parts = fileName.split("\\.");
                    String ext = parts[parts.length - 1].toLowerCase();
                    if (ext.equals("wav") || ext.equals("mp3")) {
                        filterFiles.add(ai);
                    }
                } else {
                    filterFiles.add(ai);
                }

            }
            // fileAdapter is replaced only when listFiles returned a list. Otherwise it stays as
            // it was: none when the dialog has just opened, else the folder listed before.
            fileAdapter = new EventAdapter(mainActivity, filterFiles);
        }
    }

    void showNotifDialog(int type) {
        promptDialog = new CustomDialog(mainActivity, 4000, mainActivity.getString(R.string.caption_notification), R.layout.dialog_notif_agenda,
                DialogOption.STYLE_OK_CANCEL);
        promptDialog.setCancelable(true);
        promptDialog.listener = this;
        View promptView;
        int enable = 0;

        // An empty name gives the root of the public external storage directory.
        String folderPath = Environment.getExternalStoragePublicDirectory("").getPath();
        notifyType = type;
        fileAdapter = null;
        // Always passes 1, so this dialog lists the numbered tones, never the type 0 set.
        loadTones(folderPath, 1);
        String title = "";

        // Any value other than 0 or 1 leaves enable at 0 and the title empty, and OK then saves
        // nothing.
        switch (notifyType) {
            case 0:
                enable = agendaStore.getAgendaReminder();
                title = agendaStore.getReminderToneTitle();
                break;
            case 1:
                enable = agendaStore.getAgendaAlarm();
                title = agendaStore.getAgendaToneTitle();
                break;
        }
        promptView = promptDialog.getView();
        fileListView = (ListView) promptView.findViewById(R.id.lvwFile);
        enableAgendaCheck = (CheckBox) promptView.findViewById(R.id.chkEnableAgenda);
        TextView txtTitle = (TextView) promptView.findViewById(R.id.txtToneTitle);
        txtTitle.setTypeface(typeface, Typeface.NORMAL);
        txtTitle.setText(title);
        // Checked only when the stored flag is exactly 1.
        enableAgendaCheck.setChecked(enable == 1);

        playButton = (ImageButton) promptView.findViewById(R.id.btnPlayFile);
        stopButton = (ImageButton) promptView.findViewById(R.id.btnStopFile);
        // Both buttons start hidden each time the dialog opens.
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        playButton.setBackgroundResource(agendaStore.getCircleDrawable());
        stopButton.setBackgroundResource(agendaStore.getCircleDrawable());
        // A new player is created on every open.
        audioPlayer = new AudioPlayer(mainActivity);
        playingFile = "";

        playButton.setOnClickListener(new AgendaPlayClickListener(this));
        stopButton.setOnClickListener(new AgendaStopClickListener(this));

        // Attached only when loadTones built an adapter on this open.
        if (fileAdapter != null) {
            fileListView.setAdapter(fileAdapter);
        }

        fileListView.setOnItemClickListener(new NotifyFileClickListener(this));
        promptDialog.show();
    }

    @Override
    public void onDialogResult(int requestCode, DialogOption result) {
        // The codes are 1000 edit, 2000 backup folder, 3000 restore file and 4000 notification
        // tone.
        switch (requestCode) {
            case 1000:
                switch (result) {
                    case BUTTON_CANCEL:
                        promptDialog.dismiss();
                        break;
                    case BUTTON_SAVE:
                        saveEvent();
                        promptDialog.dismiss();
                        break;
                    case BUTTON_DELETE:
                        deleteEvent();
                        promptDialog.dismiss();
                        break;
                    // Edit is handled the same way as Save.
                    case BUTTON_EDIT:
                        saveEvent();
                        promptDialog.dismiss();
                        break;
                }
                break;
            case 2000:
                switch (result) {
                    case BUTTON_OK:
                        // The dialog is dismissed before the result toast is shown.
                        boolean success = agendaStore.exportAgenda();
                        promptDialog.dismiss();
                        if (success) {
                            new ToastMessage(mainActivity, mainActivity.getString(R.string.caption_backup_success),
                                    R.drawable.ic_backup_white);
                        } else {
                            new ToastMessage(mainActivity, mainActivity.getString(R.string.caption_backup_fail),
                                    R.drawable.ic_backup_white);
                        }
                        break;
                    default:
                        promptDialog.dismiss();
                        break;
                }
                break;
            case 3000:
                switch (result) {
                    case BUTTON_OK:
                        // When no file is picked, OK does nothing and the dialog stays open.
                        if (!selectedFile.equals("")) {
                            boolean success = agendaStore.importAgenda(selectedFile);
                            promptDialog.dismiss();
                            if (success) {
                                new ToastMessage(mainActivity, mainActivity.getString(R.string.caption_restore_success),
                                        R.drawable.ic_restore_white);
                                // After a restore, the grid is reloaded and the new adapter
                                // rebound so the list shows the restored data.
                                mainActivity.loadMonthGrid();
                                agendaAdapter = mainActivity.getAgendaAdapter();

                                agendaList.setAdapter(agendaAdapter);
                                agendaList.invalidate();
                            } else {
                                new ToastMessage(mainActivity, mainActivity.getString(R.string.caption_restore_fail),
                                        R.drawable.ic_restore_white);
                            }
                        }
                        break;
                    default:
                        promptDialog.dismiss();
                        break;
                }
                break;
            case 4000:
                switch (result) {
                    case BUTTON_OK:
                        AgendaFile ai;
                        // Falls back to -1 when no tone list was built, which skips the tone
                        // update below.
                        int fileIndex = fileAdapter != null ? fileAdapter.getSelectedIndex() : -1;
                        Log.i("indexSelect", "" + fileIndex);
                        // A negative index means no row was picked or none was listed. The tone is
                        // then kept and only the enable flag below is saved.
                        if (fileIndex >= 0) {
                            try {
                                // Guards the upper bound. The item is then fetched by reading the
                                // selected index again.
                                if (fileIndex < fileAdapter.getCount()) {
                                    ai = fileAdapter.getItem(fileAdapter.getSelectedIndex());
                                    if (ai != null) {
                                        switch (notifyType) {
                                            case 0:
                                                agendaStore.setReminderTonePath(ai.getPath());
                                                agendaStore.setReminderToneTitle(ai.getTitle());
                                                break;
                                            case 1:
                                                agendaStore.setAgendaTonePath(ai.getPath());
                                                agendaStore.setAgendaToneTitle(ai.getTitle());
                                                break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // An exception here skips only the tone update. The enable flag
                                // below is still saved.
                                e.printStackTrace();
                            }
                        }

                        // Saved on every OK, whether or not a tone was picked.
                        int enable = enableAgendaCheck.isChecked() ? 1 : 0;
                        switch (notifyType) {
                            case 0:
                                agendaStore.setAgendaReminder(enable);
                                break;
                            case 1:
                                agendaStore.setAgendaAlarm(enable);
                                break;
                        }
                        promptDialog.dismiss();
                        break;
                    default:
                        promptDialog.dismiss();
                        break;
                }
                break;
        }
    }
}
