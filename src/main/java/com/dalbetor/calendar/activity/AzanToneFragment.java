/*
 * Shows and edits the azan and notification settings of one prayer section, reading and writing
 * PraytimeNotifActivity.settings under sectionIndex. onCreateView loads the stored values into
 * checkboxes, spinners and text views, then attaches listener objects that write every change back
 * and raise the shared praytimeChanged flag. Tapping the voice or tone section opens a
 * CustomDialog listing bundled sounds plus audio files from external storage. Tapping a row
 * previews it through notifHelper. On OK, onDialogResult stores the selected row's title and path
 * for the picker kind held in mode. The fragment relies on the static activity, settings, typeface
 * and background fields of PraytimeNotifActivity being set before it is built.
 */
package com.dalbetor.calendar.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetor.calendar.adapter.EventAdapter;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.model.AgendaFile;
import com.dalbetor.calendar.settings.AudioPlayer;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

public class AzanToneFragment extends Fragment implements DialogResultListener {
	
	/**
	 * Created when the fragment is constructed, so it takes whatever
	 * PraytimeNotifActivity.activity holds at that moment; all previews in the picker and on the
	 * page share this one player.
	 */
	AudioPlayer notifHelper 	= new AudioPlayer(PraytimeNotifActivity.activity);
	/**
	 * Zero-based section of this page, set in onCreateView; the spinner and checkbox listener
	 * classes read it to pick which section's settings they write.
	 */
	int sectionIndex;
	private int beforeIndex, afterIndex, azanEnabled, notifEnabled;
	/**
	 * Hold the section's current voice and tone choices; loaded in onCreateView, replaced by
	 * onDialogResult and shown in the four title and path views.
	 */
	private String toneTitle, voiceTitle, tonePath, voicePath;
	private TextView voiceTitleView, toneTitleView, voicePathView, tonePathView;
	/**
	 * Rebuilt by each loadSoundList call that finds files; its selected index is the row that the
	 * play button and the OK result act on.
	 */
	EventAdapter fileAdapter;
	private LinearLayout mainLayout, toneLayout, voiceLayout;
	/**
	 * Stores the one-based section number in the arguments bundle, which the framework keeps when
	 * it re-creates the fragment, so onCreateView can always read it back.
	 */
	public static AzanToneFragment newInstance(int sectionNumber) {
		
		AzanToneFragment fragment = new AzanToneFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Set by showSoundDialog to 0 for voice or 1 for tone at the two call sites; onDialogResult's
	 * switch handles only these two values.
	 */
	private int mode;
	ImageButton playFileButton;
	ImageButton stopFileButton;
	
	ListView fileListView;
	
	/**
	 * Fragment re-creation needs this public no-argument constructor; the section then comes from
	 * the arguments set by newInstance.
	 */
	public AzanToneFragment() {
		
	}
	
	@SuppressLint("DefaultLocale")
	private void loadSoundList(String path, int mode) {
		ArrayList<AgendaFile> files = PraytimeNotifActivity.settings.listFiles(path);
		ArrayList<AgendaFile> soundList = new ArrayList<AgendaFile>();
		AgendaFile agendaFile = new AgendaFile();
		// When listFiles returns null nothing is built, not even the bundled entries, and
		// fileAdapter keeps whatever it held before.
		if(files != null) {
			
			// If a getString lookup throws, the bundled entries added before the failure stay in
			// the list and the file entries are still appended.
			try {
				
				// mode 0 lists the bundled azan voices, any other mode the bundled tones;
				// "Assets/" marks a raw resource id instead of a file path
				if(mode == 0) {
					
					// The first two voice titles contain the caption_general text, which the voice
					// play button on the page searches for.
					String title = PraytimeNotifActivity.activity.getString(R.string.caption_azan) + " " + PraytimeNotifActivity.activity.getString(R.string.caption_general) + " 1";
					// The path is "Assets/" followed by the decimal raw resource id; the play
					// handlers use this prefix to tell bundled entries from files.
					String _path = "Assets/"  + String.valueOf(R.raw.adzan_others_1);
					int type = 1;
					
					agendaFile = new AgendaFile();
					agendaFile.setPath(_path);
					agendaFile.setTitle(title);
					agendaFile.setType(type);
					agendaFile.setIcon(R.drawable.ic_audiotrack_black);
					
					soundList.add(agendaFile);
					
					title = PraytimeNotifActivity.activity.getString(R.string.caption_azan) + " " + PraytimeNotifActivity.activity.getString(R.string.caption_general) + " 2";
					_path = "Assets/"  + String.valueOf(R.raw.adzan_others_2);
					type = 1;
					
					agendaFile = new AgendaFile();
					agendaFile.setPath(_path);
					agendaFile.setTitle(title);
					agendaFile.setType(type);
					agendaFile.setIcon(R.drawable.ic_audiotrack_black);
					
					soundList.add(agendaFile);
					
					title = "Azan " + PraytimeNotifActivity.activity.getString(R.string.caption_maghrib);
					_path = "Assets/"  + String.valueOf(R.raw.adzan_maghrib);
					type = 1;
					
					agendaFile = new AgendaFile();
					agendaFile.setPath(_path);
					agendaFile.setTitle(title);
					agendaFile.setType(type);
					agendaFile.setIcon(R.drawable.ic_audiotrack_black);
					
					soundList.add(agendaFile);
					
					title = "Azan " + PraytimeNotifActivity.activity.getString(R.string.caption_fajr);
					_path = "Assets/"  + String.valueOf(R.raw.adzan_shubuh);
					type = 1;
					
					agendaFile = new AgendaFile();
					agendaFile.setPath(_path);
					agendaFile.setTitle(title);
					agendaFile.setType(type);
					agendaFile.setIcon(R.drawable.ic_audiotrack_black);
					
					soundList.add(agendaFile);
					
					
				}
				
				else {
					
					// Each tone title is the caption_tone text plus its number, such as
					// "<caption_tone> 3" for tone_3.
					String title = PraytimeNotifActivity.activity.getString(R.string.caption_tone) + " 1";
					String _path = "Assets/"  + String.valueOf(R.raw.tone_1);
					int type = 1;
					
					agendaFile = new AgendaFile();
					agendaFile.setPath(_path);
					agendaFile.setTitle(title);
					agendaFile.setType(type);
					agendaFile.setIcon(R.drawable.ic_audiotrack_black);
					
					soundList.add(agendaFile);
					
					title = PraytimeNotifActivity.activity.getString(R.string.caption_tone) + " 2";
					_path = "Assets/"  + String.valueOf(R.raw.tone_2);
					type = 1;
					
					agendaFile = new AgendaFile();
					agendaFile.setPath(_path);
					agendaFile.setTitle(title);
					agendaFile.setType(type);
					agendaFile.setIcon(R.drawable.ic_audiotrack_black);
					
					soundList.add(agendaFile);
					
					title = PraytimeNotifActivity.activity.getString(R.string.caption_tone) + " 3";
					_path = "Assets/"  + String.valueOf(R.raw.tone_3);
					type = 1;
					
					agendaFile = new AgendaFile();
					agendaFile.setPath(_path);
					agendaFile.setTitle(title);
					agendaFile.setType(type);
					agendaFile.setIcon(R.drawable.ic_audiotrack_black);
					
					soundList.add(agendaFile);
					
					title = PraytimeNotifActivity.activity.getString(R.string.caption_tone) + " 4";
					_path = "Assets/"  + String.valueOf(R.raw.tone_4);
					type = 1;
					
					agendaFile = new AgendaFile();
					agendaFile.setPath(_path);
					agendaFile.setTitle(title);
					agendaFile.setType(type);
					agendaFile.setIcon(R.drawable.ic_audiotrack_black);
					
					soundList.add(agendaFile);
					
					title = PraytimeNotifActivity.activity.getString(R.string.caption_tone) + " 5";
					_path = "Assets/"  + String.valueOf(R.raw.tone_5);
					type = 1;
					
					agendaFile = new AgendaFile();
					agendaFile.setPath(_path);
					agendaFile.setTitle(title);
					agendaFile.setType(type);
					agendaFile.setIcon(R.drawable.ic_audiotrack_black);
					
					soundList.add(agendaFile);
					
				}

				
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
			}


			// Files keep the order listFiles gave them and come after the bundled sounds.
			for (int i = 0; i < files.size(); i++) {

				final String name = files.get(i).getPath();
				
				final int type = files.get(i).getType();
				
				
				// entries of type 1 are kept only for .wav and .mp3 names, all others are kept
				if(type != 1) {
					
					soundList.add(files.get(i));
					
				} else {
					// The extension is the text after the last dot, lower-cased: "song.Mp3" gives
					// "mp3" and is kept, while "README" gives "readme" and "a.wav.txt" gives
					// "txt", so both are dropped.
					String[] split = name.split("\\.");
					String ext = split[split.length - 1].toLowerCase();
					if (ext.equals("wav") || ext.equals("mp3"))
						soundList.add(files.get(i));
				}

			}
			
			// The adapter is rebuilt on every call, so a previous row selection does not carry
			// into a newly opened picker.
			fileAdapter = new EventAdapter(PraytimeNotifActivity.activity, soundList);

		}
		
	}
	
	/**
	 * Kept in a field so onDialogResult can dismiss the picker after handling its result.
	 */
	private CustomDialog dialog;
	
	/**
	 * Opens the sound picker for mode 0 (voices) or any other value (tones). The result comes back
	 * through onDialogResult with request code 2000.
	 */
	private void showSoundDialog(int mode) {
		
		final String dialogTitle = mode == 0 ? PraytimeNotifActivity.activity.getString(R.string.caption_voice) : 
			PraytimeNotifActivity.activity.getString(R.string.caption_tone);
		
		// 2000 is the dialog id that onDialogResult switches on.
		dialog = new CustomDialog(PraytimeNotifActivity.activity, 2000, 
				dialogTitle, 
				R.layout.dialog_tone, DialogOption.STYLE_OK_CANCEL);
		
		// onDialogResult reads this field to decide whether OK stores the voice or the tone,
		// so it must be set before the dialog can close.
		this.mode = mode;
		
		dialog.setCancelable(true);
		dialog.listener = this;
		
		// Lists the top of the shared external storage directory; this must run before the adapter
		// is attached below.
		loadSoundList(Environment.getExternalStoragePublicDirectory("").getPath(), mode);
		
		View layout = dialog.getView();
		
		fileListView = (ListView) layout.findViewById(R.id.lvwFile);
		playFileButton = (ImageButton) layout.findViewById(R.id.btnPlayFile);
		stopFileButton = (ImageButton) layout.findViewById(R.id.btnStopFile);
		
		// Both preview buttons stay hidden until a row is tapped, since there is nothing to play
		// before then.
		playFileButton.setVisibility(View.GONE);
		stopFileButton.setVisibility(View.GONE);
		
		playFileButton.setBackgroundResource(PraytimeNotifActivity.settings.getCircleDrawable());
		stopFileButton.setBackgroundResource(PraytimeNotifActivity.settings.getCircleDrawable());
		
		playFileButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Plays the row last stored with setSelectedIndex, and returns quietly when there
				// is no such item or it has no path.
				AgendaFile agendaFile = (AgendaFile) fileAdapter.getItem(fileAdapter.getSelectedIndex());
				
				if(agendaFile == null) return;
				
				String path = agendaFile.getPath();
				
				if(path == null) return;
				
				
				
				// Any running preview is stopped first, and the stop button is shown in place of
				// play.
				notifHelper.stop();
				playFileButton.setVisibility(View.GONE);
				stopFileButton.setVisibility(View.VISIBLE);
				
				soundPlayedPath = path;
				
				// Only paths built by loadSoundList begin with "Assets/", so the flag is true for
				// bundled sounds and false for files from storage.
				if(soundPlayedPath.startsWith("Assets/")) {
					
					notifHelper.setSoundPath(soundPlayedPath, true);
					
				}
				
				else notifHelper.setSoundPath(soundPlayedPath, false);
				notifHelper.startPlayer();
				
				
				
			}
		});
		
		stopFileButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Ends the preview and shows the play button again so the same row can be
				// replayed.
				notifHelper.stop();
				playFileButton.setVisibility(View.VISIBLE);
				stopFileButton.setVisibility(View.GONE);
				
			}
		});
		
		// The list gets an adapter only if loadSoundList has built one at some point.
		if(fileAdapter != null)
			fileListView.setAdapter(fileAdapter);
		
		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The tap is recorded as the selection before playing, so a later OK stores this
				// row; notifyDataSetChanged redraws the list to show the new selection.
				fileAdapter.setSelectedIndex(position);
				
				fileAdapter.notifyDataSetChanged();
				
				AgendaFile agendaFile = (AgendaFile) fileAdapter.getItem(position);
				
				if(agendaFile == null) return;
				
				String path = agendaFile.getPath();
				
				if(path == null) return;
				
				
				
				notifHelper.stop();
				playFileButton.setVisibility(View.GONE);
				stopFileButton.setVisibility(View.VISIBLE);
				
				soundPlayedPath = path;
				
				if(soundPlayedPath.startsWith("Assets/")) {
					
					notifHelper.setSoundPath(soundPlayedPath, true);
					
				}
				
				else notifHelper.setSoundPath(soundPlayedPath, false);
				notifHelper.startPlayer();
				
			}});
		
		dialog.show();
		
	}
	
	/**
	 * Path of the most recent preview started from the picker.
	 */
	String soundPlayedPath = "";

	
	
	private static final String ARG_SECTION_NUMBER = "section_number";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.dialog_notif_content, container, false);
		
		// The pager passes position + 1, so page 0 arrives as section number 1 and becomes
		// sectionIndex 0.
		sectionIndex = getArguments().getInt(ARG_SECTION_NUMBER) - 1;
		
		Log.i("sectionNumber", "" + sectionIndex);
		
		mainLayout = (LinearLayout) rootView.findViewById(R.id.linMainDialog);
		
		// Backgrounds and fonts come from static fields of PraytimeNotifActivity, so they must be
		// set before this view is built.
		mainLayout.setBackgroundResource(PraytimeNotifActivity.rootBackground);
		
		toneLayout = (LinearLayout) rootView.findViewById(R.id.linTone);
		voiceLayout = (LinearLayout) rootView.findViewById(R.id.linVoice);
		
		toneLayout.setBackgroundResource(PraytimeNotifActivity.sectionBackground);
		voiceLayout.setBackgroundResource(PraytimeNotifActivity.sectionBackground);
		
		// A tap on the voice or tone section opens its sound picker.
		voiceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSoundDialog(0);
			}
		});
		toneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSoundDialog(1);
			}
		});
		
		TextView txtLabelTone01 = (TextView) rootView.findViewById(R.id.txtLabelTone01);
		TextView txtLabelTone02 = (TextView) rootView.findViewById(R.id.txtLabelTone02);
		TextView txtLabelTone03 = (TextView) rootView.findViewById(R.id.txtLabelTone03);
		TextView txtLabelTone04 = (TextView) rootView.findViewById(R.id.txtLabelTone04);
		TextView txtLabelTone05 = (TextView) rootView.findViewById(R.id.txtLabelTone05);
		TextView txtLabelTone06 = (TextView) rootView.findViewById(R.id.txtLabelTone06);
		TextView txtLabelTone07 = (TextView) rootView.findViewById(R.id.txtLabelTone07);
		TextView txtLabelTone08 = (TextView) rootView.findViewById(R.id.txtLabelTone08);
		
		voiceTitleView = (TextView) rootView.findViewById(R.id.txtVoiceTitle);
		toneTitleView = (TextView) rootView.findViewById(R.id.txtToneTitle);
		
		voicePathView = (TextView) rootView.findViewById(R.id.txtVoicePath);
		tonePathView = (TextView) rootView.findViewById(R.id.txtTonePath);
		
		TextView txtHeader00 = (TextView) rootView.findViewById(R.id.txtHeader00);
		TextView txtHeader01 = (TextView) rootView.findViewById(R.id.txtHeader01);
		
		voiceTitleView.setTypeface(PraytimeNotifActivity.typeface, Typeface.BOLD);
		toneTitleView.setTypeface(PraytimeNotifActivity.typeface, Typeface.BOLD);
		
		voicePathView.setTypeface(PraytimeNotifActivity.typeface, Typeface.NORMAL);
		tonePathView.setTypeface(PraytimeNotifActivity.typeface, Typeface.NORMAL);
		
		final CheckBox azan = (CheckBox) rootView.findViewById(R.id.chkEnableAzan);
		final CheckBox notif = (CheckBox) rootView.findViewById(R.id.chkEnableNotif);
		
		Spinner spinBefore = (Spinner) rootView.findViewById(R.id.spinBefore);
		Spinner spinAfter = (Spinner) rootView.findViewById(R.id.spinAfter);
		ImageButton btnPlayVoice = (ImageButton) rootView.findViewById(R.id.btnPlayVoice);
		ImageButton btnPlayTone = (ImageButton) rootView.findViewById(R.id.btnPlayTone);
		
		btnPlayVoice.setBackgroundResource(PraytimeNotifActivity.settings.getCircleDrawable());
		btnPlayTone.setBackgroundResource(PraytimeNotifActivity.settings.getCircleDrawable());
		
		
		
		txtLabelTone01.setTypeface(PraytimeNotifActivity.typeface, Typeface.NORMAL);
		txtLabelTone02.setTypeface(PraytimeNotifActivity.typeface, Typeface.NORMAL);
		txtLabelTone03.setTypeface(PraytimeNotifActivity.typeface, Typeface.NORMAL);
		txtLabelTone04.setTypeface(PraytimeNotifActivity.typeface, Typeface.NORMAL);
		txtLabelTone05.setTypeface(PraytimeNotifActivity.typeface, Typeface.NORMAL);
		txtLabelTone06.setTypeface(PraytimeNotifActivity.typeface, Typeface.NORMAL);
		txtLabelTone07.setTypeface(PraytimeNotifActivity.typeface, Typeface.NORMAL);
		txtLabelTone08.setTypeface(PraytimeNotifActivity.typeface, Typeface.NORMAL);
		
		txtHeader00.setTypeface(PraytimeNotifActivity.typeface, Typeface.BOLD);
		txtHeader01.setTypeface(PraytimeNotifActivity.typeface, Typeface.BOLD);
		
		// Reads this section's stored state; the index, enabled flag, title and path fields mirror
		// settings until a picker result changes them.
		afterIndex = PraytimeNotifActivity.settings.getAfterIndex(sectionIndex);
		beforeIndex = PraytimeNotifActivity.settings.getBeforeIndex(sectionIndex);
		
		beforeIndex = PraytimeNotifActivity.settings.getBeforeIndex(sectionIndex);
		afterIndex = PraytimeNotifActivity.settings.getAfterIndex(sectionIndex);
		azanEnabled = PraytimeNotifActivity.settings.getAzanEnabled(sectionIndex);
		notifEnabled = PraytimeNotifActivity.settings.getNotifEnabled(sectionIndex);
		
		toneTitle = PraytimeNotifActivity.settings.getToneTitle(sectionIndex);
		voiceTitle = PraytimeNotifActivity.settings.getVoiceTitle(sectionIndex);

		
		tonePath = PraytimeNotifActivity.settings.getTonePath(sectionIndex);
		
		voicePath = PraytimeNotifActivity.settings.getVoicePath(sectionIndex);
		
		// Spinner positions are the stored indices, and the spinner listeners write any new
		// position back under the same section.
		spinBefore.setSelection(beforeIndex);
		spinAfter.setSelection(afterIndex);
		
		voiceTitleView.setText(voiceTitle);
		toneTitleView.setText(toneTitle);
		
		voicePathView.setText(voicePath);
		tonePathView.setText(tonePath);
		
		
		
		// A stored 1 shows as checked and any other value as unchecked; these are set before the
		// listeners are attached, so restoring them does not call EnableAzanListener or
		// EnableNotifListener.
		azan.setChecked(azanEnabled == 1);
		notif.setChecked(notifEnabled == 1);
		
		azan.setOnCheckedChangeListener(new EnableAzanListener(this));
		
		notif.setOnCheckedChangeListener(new EnableNotifListener(this));
		
		spinBefore.setOnItemSelectedListener(new BeforeSpinnerListener(this));
		
		spinAfter.setOnItemSelectedListener(new AfterSpinnerListener(this));
		
		btnPlayVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				notifHelper.stop();
				// The title is read from settings at tap time, so a voice chosen in the picker
				// since onCreateView is played.
				String vTitle = PraytimeNotifActivity.settings.getVoiceTitle(sectionIndex);
				
				// With no voice chosen the player stays stopped and nothing starts.
				if(vTitle.length() == 0) return;
				
				// A title that contains the caption_general text is played as a bundled resource;
				// any other title is played as a file path. Here the title, not the path prefix,
				// decides the flag; AudioPlayer itself goes by the "Assets/" prefix of the path.
				int index = vTitle.indexOf(PraytimeNotifActivity.activity.getString(R.string.caption_general));
				
				if(index != -1) {
					String newPath = PraytimeNotifActivity.settings.getVoicePath(sectionIndex);
					notifHelper.setSoundPath(newPath, true);
				} else {
					String newPath = PraytimeNotifActivity.settings.getVoicePath(sectionIndex);
					notifHelper.setSoundPath(newPath, false);
				}
				
				
				notifHelper.startPlayer();
				
			}
		});
		
		btnPlayTone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				notifHelper.stop();
				String tTitle;
				// Follows the same rules as the voice button: stop, read fresh from settings, skip
				// on an empty title, and use the caption_general match to pick the flag.
				tTitle = PraytimeNotifActivity.settings.getToneTitle(sectionIndex);
				
				if(tTitle.length() == 0) return;
				
				
				int index = tTitle.indexOf(PraytimeNotifActivity.activity.getString(R.string.caption_general));
				
				if(index != -1) {
					String newPath = PraytimeNotifActivity.settings.getTonePath(sectionIndex);
					notifHelper.setSoundPath(newPath, true);
				} else {
					String newPath = PraytimeNotifActivity.settings.getTonePath(sectionIndex);
					notifHelper.setSoundPath(newPath, false);
				}
				
				notifHelper.startPlayer();
				
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onDialogResult(int dialogId,
			DialogOption selectedOption) {

		switch(dialogId) {

		
		case 2000:
			// OK and Cancel both end the preview of the tapped row.
			notifHelper.stop();
			switch(selectedOption) {
			case BUTTON_OK: 
				
				// The saved row is the one last tapped in the list.
				AgendaFile agendaFile = (AgendaFile) fileAdapter.getItem(fileAdapter.getSelectedIndex());
				
				// With no selected item the method returns before dismissing, so the picker stays
				// open.
				if(agendaFile == null) return;
				
				
				switch(mode) {
				case 0: 
					
					// Both the field and settings are updated, so the view below and a later press
					// of the page's play button agree.
					voiceTitle = agendaFile.getTitle();
					voicePath = agendaFile.getPath();
					
					PraytimeNotifActivity.settings.setVoiceTitle(sectionIndex, voiceTitle);
					PraytimeNotifActivity.settings.setVoicePath(sectionIndex, voicePath);
					PraytimeNotifActivity.praytimeChanged = true;
					
					break;
				case 1:
					
					toneTitle = agendaFile.getTitle();
					tonePath = agendaFile.getPath();
					
					PraytimeNotifActivity.settings.setToneTitle(sectionIndex, toneTitle);
					PraytimeNotifActivity.settings.setTonePath(sectionIndex, tonePath);
					PraytimeNotifActivity.praytimeChanged = true;
					
					break;
				
				}
				
				// All four views are refreshed from the fields; the kind not edited just shows its
				// unchanged value again.
				voiceTitleView.setText(voiceTitle);
				toneTitleView.setText(toneTitle);
				
				voicePathView.setText(voicePath);
				tonePathView.setText(tonePath);
				
				dialog.dismiss();
				
				break;
				
				// Cancel and any other non-OK option close the picker without touching settings.
				default: dialog.dismiss(); break;
			}
		}
		
	}
}
