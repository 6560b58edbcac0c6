/*
 * Shows, edits, saves and deletes one note file that holds either plain text or a list of coloured
 * items, chosen by the note's file extension. onCreate works out the file path, note type and
 * header title from the intent's data Uri and extras, then loads the file and switches between the
 * text editor and the list views. The fields editable, dirty, saved, pendingCreate, filePath and
 * fileName are shared state that the menu handlers, dialog callbacks and back navigation all read
 * and change. Save, delete and leave-with-changes go through numbered confirm dialogs whose
 * answers come back through onDialogResult.
 */
package com.dalbetor.calendar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dalbetor.calendar.adapter.ColorSpinnerAdapter;
import com.dalbetor.calendar.adapter.NoteListAdapter;
import com.dalbetor.calendar.listener.CalendarEventListener;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.model.ColorItem;
import com.dalbetor.calendar.model.NoteItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.ConfirmDialog;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.settings.FontLoader;
import com.dalbetor.calendar.settings.ToastMessage;
import com.dalbetor.philippines.calendar.renew.R;
import core.calendar.engine.type.Country;
import core.calendar.engine.util.AdConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogResultListener so dialogs report back by id (1000 file name, 8000 save before
 * leaving, 9000 delete), and CalendarEventListener so the list adapter can report edit and delete
 * taps on a row.
 */
@SuppressLint("DefaultLocale")
public class NoteActivity extends android.support.v7.app.AppCompatActivity implements DialogResultListener, CalendarEventListener {
	/**
	 * Root layout; applyTheme gives it the theme background.
	 */
	private LinearLayout mainLayout;
	/**
	 * Which of the two ad slots is used is chosen per screen type in bindViews; the other one is
	 * hidden.
	 */
	private LinearLayout adContainer;
	private LinearLayout adContainerAlt;
	
	/**
	 * Set to this in initFields and used as the Context for dialogs, toasts, adapters and ads.
	 */
	Activity activity;
	private Resources resources; 
	private AppSettings settings;
	private Typeface typeface;
	
	// List view objects
	private FrameLayout listFrame;
	private ImageButton addListButton;
	/**
	 * Package-visible, as are the other list-editing fields below, so other classes in the same
	 * package can read and change them.
	 */
	ListView noteList;
	private LinearLayout addListLayout;
	EditText listContentEdit;
	Spinner colorSpinner;
	private ImageButton cancelButton;
	private ImageButton doneButton;
	
	// Color resources
	private int textColor;
	private int backgroundColor;
	private int buttonColor;
	private int toolbarColor;
	
	/**
	 * Last text written to or read from disk; hasUnsavedChanges compares the text editor with it
	 * to detect edits.
	 */
	private String content;
	/**
	 * True after a successful save or delete, which makes the back key return to MainActivity
	 * instead of doing a plain back.
	 */
	private boolean saved;
	/**
	 * Whether the note is in edit mode; it decides which menu items show and whether the text
	 * field and list rows can be edited.
	 */
	private boolean editable;
	/**
	 * Index in noteItems of the row being edited while mode is "edit".
	 */
	int editPosition;
	/**
	 * Set when list items are removed and cleared after a load or save; while true, leaving asks
	 * to save first.
	 */
	boolean dirty;
	/**
	 * Set when the user agrees to save before leaving, so saveFile goes back to MainActivity once
	 * the write succeeds.
	 */
	private boolean pendingCreate;
	
	// AdMob variables
	private Country country;
	private AdView adView;
	private AdRequest adRequest;
    /**
     * Only created in non-"pro" builds; it supplies the ad unit id for the stored country.
     */
    private AdConfig adUnitProvider;
    
    // Toolbar related variables
    private Toolbar toolbar;
    private Button titleButton;
    /**
     * These three stay null until onCreateOptionsMenu runs, so code that can run before that must
     * check them.
     */
    private MenuItem saveMenuItem;
    private MenuItem editMenuItem;
    private MenuItem listMenuItem;
    /**
     * Bare file name with extension, for example "shopping.inolist"; filePath is the full path and
     * folderPath is the folder new notes are saved in.
     */
    private String fileName;
    private String filePath;
    private String folderPath;
	/**
	 * Either "text", "list" or empty; it picks the editor, the save format and the file extension.
	 */
	private String noteType="";
	
	
	// Note input
	private EditText noteContent;
	
	// Number input dialog
	private CustomDialog inputDialog;
	/**
	 * Name field inside inputDialog; onDialogResult reads it when dialog 1000 returns OK.
	 */
	private EditText fileNameEdit;
	
	
	/**
	 * Raw list of NoteItem objects; stays null until a list file is loaded.
	 */
	ArrayList noteItems;
	NoteListAdapter listAdapter;
	
	/**
	 * "new" while the add-item form is creating a row, "edit" while it changes the row at
	 * editPosition.
	 */
	String mode = "";
	
	
    /**
     * Builds the id 8000 save-before-leaving dialog; the yes or no answer arrives in
     * onDialogResult, not here.
     */
    private void showSaveConfirm() {
    	ConfirmDialog confirmStart = new ConfirmDialog(activity, 8000,
				resources.getString(R.string.caption_save),
				resources.getString(R.string.caption_change_confirm, fileName),
				DialogOption.STYLE_YES_NO, DialogOption.TYPE_QUESTION);
		confirmStart.listener = this;	
    }
    
	/**
	 * Writes the list as {"data":[...]} with one object per line. For example, one item "Milk"
	 * with color 3 and type 0 gives {"data":[ then a line {"text":"Milk", "color":3, "type":0}
	 * then ]}. An empty or null list gives "", so saving it writes an empty file.
	 */
	private String serializeList() {
		String result = "";
		if (noteItems != null && noteItems.size() > 0) {
			result = "{\"data\":[";
			String items = "";
			for(int i=0; i<noteItems.size(); i++) {
				NoteItem item = (NoteItem) noteItems.get(i);
				String line = "";
				// Only rows after the first get a leading comma, so the array stays valid JSON.
				if (i == 0) {
					line = "\n\t{";
				} else {
					line = "\n\t,{";
				}
				// quote adds the surrounding quotes and escapes quotes, backslashes and control
				// characters in the item text.
				String content = JSONObject.quote(item.getText());
				line += "\"text\":" + content + ", ";
				line += "\"color\":" + String.valueOf(item.getColor()) + ", ";
				line += "\"type\":" + String.valueOf(item.getType()) + "}";
				items += line;
			}
			result += items;
			result += "\n]}";
		}
		return result;
	}
    
	/**
	 * Reads the whole file line by line into one string joined with "\n", then trims it, so
	 * leading and trailing blank lines and spaces are lost. An empty path or a missing file
	 * returns "".
	 */
	private String readTextFile(String path) {
		String result = "";
		
		try {
			if (!path.equals("")) {
				File f = new File(path);
				if (f.exists()) {
					FileInputStream is = new FileInputStream(f);
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line = null;
					while ((line = reader.readLine()) != null) {
						result += line + "\n";
					}
					result = result.trim();
					reader.close();
					// Only a full read clears dirty; an exception keeps any text read so far and
					// marks the note as not saved.
					dirty = false;
				}
			}
		} catch (Exception e) {
			saved = false;
		}
		
    	return result;
	}
	
	/**
	 * Reads a file written by serializeList and turns each object in "data" into a NoteItem. The
	 * adapter is only rebuilt when at least one item was parsed, so an empty or broken file leaves
	 * the list view as it was. Returns the raw file text, not the parsed list.
	 */
	private String readListFile(String path) {
		String strData = "";
		
		try {
			if (!path.equals("")) {
				File f = new File(path);
				if (f.exists()) {
					FileInputStream is = new FileInputStream(f);
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line = null;
					while ((line = reader.readLine()) != null) {
						strData += line + "\n";
					}
					strData = strData.trim();
					reader.close();
				}
			}
		} catch (Exception e) {
			saved = false;
		}		
		
		if (!strData.equals("")) {
			JSONObject jobj = null;
			JSONArray jarr = null;
			
			try {
				jobj = new JSONObject(strData);
				jarr = jobj.getJSONArray("data");
				int size = jarr.length();
				// A new list is made only after the "data" array is found; a later bad entry stops
				// the loop and keeps the items read before it.
				noteItems = new ArrayList();
				for (int i=0; i < size; i++) {
					String text = jarr.getJSONObject(i).getString("text");
					int color = jarr.getJSONObject(i).getInt("color");
					int type = jarr.getJSONObject(i).getInt("type");
					noteItems.add(new NoteItem(text, color, type));
				}
				dirty = false;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (noteItems != null && noteItems.size() > 0) {
				// The adapter gets the current editable flag and this activity as its listener,
				// which routes row buttons to onListItemAction.
				listAdapter = new NoteListAdapter(activity,noteItems,editable);
				listAdapter.listener = this;
				noteList.setAdapter(listAdapter);
				noteList.invalidate();
			}			
		}
		
    	return strData;
	}
    


	/**
	 * Screen type 22 gets AdSize.g; 21 and every other value get AdSize.a.
	 */
	private AdSize chooseAdSize() {
    	AdSize result;
    	
    	int screenType = settings.getScreenType();
    	
    	switch (screenType) {
	    	case 21:
	    		result = AdSize.a;
	    		break;
	    	case 22:
	    		result = AdSize.g;
	    		break;
	    	default:
	    		result = AdSize.a;
	    		break;
    	}
    	
    	return result;
    }
	
	/**
	 * Package names ending in "pro" get no ad and a hidden ad slot; all others build an AdView,
	 * start loading it and add it to the chosen slot.
	 */
	private void setupAds() {	
		String strPackageName = activity.getPackageName();
    	country = settings.getCountryType();
    	
    	
    	if (!strPackageName.endsWith("pro")) {
	    	country = settings.getCountryType();
	    	adUnitProvider = new AdConfig(country);
	    	String adUnitId = adUnitProvider.getAdUnitId();
	    	adContainer.setVisibility(View.VISIBLE);
	    	
	    	adView = new AdView(activity);
			adView.setAdUnitId(adUnitId);
			adView.setPadding(0, 0, 0, 0);
			adView.setAdSize(chooseAdSize());
			
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adContainer.addView(adView);
    	} else {
    		adContainer.setVisibility(View.GONE);
    	}		
	}
	
    /**
     * Needs settings, so it must run after initFields; the views it finds are used by applyTheme
     * and the rest of onCreate.
     */
    private void bindViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleButton = (Button) toolbar.findViewById(R.id.btnTitle);
		
		mainLayout = (LinearLayout) findViewById(R.id.linMain);
		noteList = (ListView) findViewById(R.id.lvwNoteContent);
		noteContent = (EditText) findViewById(R.id.txtNoteContent);
		
		listFrame = (FrameLayout) findViewById(R.id.fraNoteList);
		addListButton = (ImageButton) findViewById(R.id.btnAddList);
		addListLayout = (LinearLayout) findViewById(R.id.linAddList);
		listContentEdit = (EditText) findViewById(R.id.editListContent);
		colorSpinner = (Spinner) findViewById(R.id.spinColor);
		
		doneButton = (ImageButton) findViewById(R.id.btnDone);
		cancelButton = (ImageButton) findViewById(R.id.btnCancel);
		colorLabel = (TextView) findViewById(R.id.txtLabelColor);
		textLabel = (TextView) findViewById(R.id.txtLabelText); 
		
		// For screen types 32 and 42 the ad goes into the toolbar slot; for 22 and all others it
		// goes into the main layout's slot.
		int screenType = settings.getScreenType();
    	
    	// Pick the ad container for the screen type
    	switch (screenType) {
    		case 22:
    			adContainer = (LinearLayout) findViewById(R.id.linAdMob);
    			adContainerAlt = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
    			break;
    		case 32:
    			adContainer = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
    			adContainerAlt = (LinearLayout) findViewById(R.id.linAdMob);
    			break;
    		case 42:
    			adContainer = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
    			adContainerAlt = (LinearLayout) findViewById(R.id.linAdMob);
    			break;
    		default:
    			adContainer = (LinearLayout) findViewById(R.id.linAdMob);
    			adContainerAlt = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
    			break;    		
    	}
    	// Only one slot ever shows; setupAds may later hide the chosen one too.
    	adContainerAlt.setVisibility(View.GONE);
	}
    
    private void setupActionBar() {
		// Set up the action bar.
        setSupportActionBar(toolbar);
    	    	
    	// The title is shown through titleButton instead, so the built-in title is turned off.
    	getSupportActionBar().setDisplayShowTitleEnabled(false);
    	getSupportActionBar().setDisplayShowHomeEnabled(true);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24);
    }
    
	/**
	 * Resets the per-note state; it must run first in onCreate because the later setup steps use
	 * activity, settings and resources.
	 */
	private void initFields() {
		activity = this;
		settings = new AppSettings(this);
		resources = getResources();
		FontLoader fontLoader = new FontLoader(activity);
		typeface = fontLoader.getTypeface();
		
		editable = false;
		pendingCreate = false;
		
		content = "";
		fileName = "";
		filePath = "";
		mode = "";
	}
	
	/**
	 * Stores resource ids, not colour values, from the settings; applyTheme passes them to
	 * setBackgroundResource and getColor.
	 */
	private void loadColors() {
		backgroundColor = settings.getPrimaryLightColor();
		textColor = settings.getPrimaryTextColor();
		
		buttonColor = settings.getCircleDrawable();
		toolbarColor = settings.getGradientDrawable();
	}
	
	private void applyTheme() {
		toolbar.setBackgroundResource(toolbarColor);
		mainLayout.setBackgroundResource(backgroundColor);
		titleButton.setTypeface(typeface);
		listFrame.setBackgroundResource(backgroundColor);
		cancelButton.setBackgroundResource(buttonColor);
		doneButton.setBackgroundResource(buttonColor);
		noteContent.setTextColor(resources.getColor(textColor));
		addListButton.setBackgroundResource(buttonColor);
		toolbar.invalidate();
		colorLabel.setTypeface(typeface);
		textLabel.setTypeface(typeface);
		adContainer.setBackgroundResource(toolbarColor);
	}
	
    /**
     * Goes back from the add-item form to the list in edit mode and clears the form. It uses the
     * menu items without null checks, so it needs the menu to exist already.
     */
    final void showNoteList() {
    	editable = true;
    	listContentEdit.setText("");
    	listFrame.setVisibility(View.VISIBLE);
    	addListLayout.setVisibility(View.GONE);
    	
    	if (listAdapter != null) {
    		listAdapter.setEditable(true);
    		listAdapter.notifyDataSetChanged();
    	}
    	
    	listMenuItem.setVisible(true);
    	saveMenuItem.setVisible(true);
    	editMenuItem.setVisible(false);
    } 
	
    /**
     * A note with no path yet gets the id 1000 dialog to ask for a file name, and saving happens
     * when it returns OK; a note that already has a path is written straight away.
     */
    private void promptNewNote() {
					
			if (filePath.equals("") || filePath.equals("new")) {
				if (inputDialog!=null) {
		    		inputDialog = null;
		    	}
		    	inputDialog = new CustomDialog(activity, 1000,
		    			resources.getString(R.string.caption_new_note),
		    			R.drawable.ic_receipt_white, R.layout.dialog_new_note,
						DialogOption.STYLE_OK_CANCEL);
		    	inputDialog.setCancelable(true);
		    	inputDialog.listener = this;
		    	// fileNameEdit must be set before the dialog can return, as onDialogResult reads
		    	// it for dialog 1000.
		    	fileNameEdit = (EditText) inputDialog.getView().findViewById(R.id.editFileName);
		    	inputDialog.show();
			} 
			else {
				saveFile();
			}
		}
    
    /**
     * Opens the add-item form for a new row. It can run from onCreate before the menu exists, so
     * each menu item is checked for null.
     */
    final void showListEditor() {
    	mode = "new";
    	editable = true;
    	if (listMenuItem != null) {
    		listMenuItem.setVisible(true);
    	}
    	
    	if (saveMenuItem != null) {
    		saveMenuItem.setVisible(true);
    	}
    	
    	if (editMenuItem != null) {
    		editMenuItem.setVisible(false);
    	}
    	
    	listFrame.setVisibility(View.GONE);
    	addListLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Takes the content from the text field or the serialized list, depending on noteType, and
     * overwrites the file at filePath. Any failure, including an empty or unwritable path, is
     * caught and shows the save-failed toast with saved set to false.
     */
    private void saveFile() {
		try {
			if (noteType.equals("text")) {
				content = noteContent.getText().toString();
			}
			else if (noteType.equals("list")) {
				content = serializeList();
			}
			
			File f = new File(filePath);
    		// createNewFile leaves an existing file as it is; the FileOutputStream below then
    		// truncates it, so old content is fully replaced.
    		f.createNewFile();
    		
    		FileOutputStream fos = new FileOutputStream(f);
    		OutputStreamWriter os = new OutputStreamWriter(fos);
    		os.append(content);
    		os.close();
    		fos.close();
    		
    		noteContent.setEnabled(editable);    	
    		
    		// After a text note is saved it leaves edit mode: Edit shows and Save hides. A list
    		// note keeps its edit state and its Save item always shows.
    		if (noteType.equals("text")) {
    			editable = false;
    			editMenuItem.setVisible(editable ? false : true);
    			saveMenuItem.setVisible(editable ? true : false);
    		} else {
        		saveMenuItem.setVisible(true);
    			if (editable) {
    				listMenuItem.setVisible(true);
    				editMenuItem.setVisible(false);
	        	} else {
	        		listMenuItem.setVisible(false);
	        		editMenuItem.setVisible(true);
	        	}
    		}
    		
        	noteContent.setEnabled(editable);
			
			ToastMessage toast = new ToastMessage(activity,
					activity.getString(R.string.caption_save_success),
					R.drawable.ic_save_white);
			
			// Display the new file name
			String[] parts;
			String extension = "";
			String noteTitle = fileName;
			
			// Example: "groceries.inolist" splits into "groceries" and "inolist", so the title is
			// "groceries". A name with no dot is its own extension and is shown unchanged.
			parts = fileName.split("\\.");
			extension = parts[parts.length - 1].toLowerCase();
			if (extension.equals("inotext") || extension.equals("inolist")) {
				noteTitle = fileName.replace("." + extension, "");
			}
			
			titleButton.setText(noteTitle);
			saved = true;
			dirty = false;
			
			// Set by the save-before-leaving dialog, so after a save the user asked for on exit,
			// the activity goes back to MainActivity.
			if (pendingCreate) {
				returnToMain();
			}
			
		} catch (Exception e) {
			saved = false;			
			ToastMessage toast = new ToastMessage(activity,
					activity.getString(R.string.caption_save_fail),
					R.drawable.ic_save_white);
		}
	}    
    
    /**
     * Shows the id 9000 delete dialog with the name minus its .inotext or .inolist extension. If
     * the file is missing it shows a not-found toast instead.
     */
    private void confirmDelete() {
    	File f = new File(filePath);
    	if (f.exists()) {
    		String noteTitle = fileName;
    		if (filePath.endsWith("inotext")) {
    			noteTitle = fileName.replace(".inotext", "");
    		} else if (filePath.endsWith("inolist")) {
    			noteTitle = fileName.replace(".inolist", "");
    		}
    		
    		ConfirmDialog confirmStart = new ConfirmDialog(activity, 9000,
	    			resources.getString(R.string.caption_delete),
					resources.getString(R.string.caption_delete_confirm) +
					" " + "\"" + noteTitle + "\"" + "?",
					DialogOption.STYLE_YES_NO, DialogOption.TYPE_QUESTION);
			confirmStart.listener = this;
    	} else {
    		ToastMessage toast = new ToastMessage(activity,
    			activity.getString(R.string.caption_file_not_found),
				R.drawable.ic_delete_white);
    	}
    }
    
    /**
     * On success it clears filePath, so a later save asks for a new file name, and marks the note
     * saved so back returns to MainActivity. A missing file does nothing at all, with no toast.
     */
    private void deleteFile() {
    	File f = new File(filePath);
    	if (f.exists()) {
	    	boolean deleted = f.delete();
	    	if (deleted) {
				ToastMessage toast = new ToastMessage(activity,
						activity.getString(R.string.caption_delete_success),
						R.drawable.ic_delete_white);
				saved = true;
				filePath = "";
				dirty = false;
	    	} else {
	    		ToastMessage toast = new ToastMessage(activity,
						activity.getString(R.string.caption_delete_fail),
						R.drawable.ic_delete_white);
	    		saved = false;
	    	}    	
    	}
    }
    
    /**
     * Passes the "noshowdialog" extra to MainActivity, navigates up to it and then finishes this
     * activity so it is not left on the back stack.
     */
    private void returnToMain() {
    	Intent upIntent = new Intent(this, MainActivity.class);
    	upIntent.putExtra("noshowdialog", 1);
        
        NavUtils.navigateUpTo(this, upIntent);
		finish();
    }
    
    /**
     * Returns true when a save-before-leaving dialog was shown, so the caller must not leave yet.
     * List notes only count removed rows through dirty; text notes also compare the editor with
     * the last loaded or saved content.
     */
    private boolean hasUnsavedChanges() {
		boolean result = false;
			
		if (dirty) {
			showSaveConfirm();
			result = true;
		} else 
			if (noteType.equals("text")) {				
				if (!content.equals(noteContent.getText().toString())) {
					showSaveConfirm();
					result = true;
				}
			}
		
		return result;
    }
    

    // TextView get caption
    private TextView colorLabel;
    private TextView textLabel;

    
	/**
	 * Called by the list adapter for row buttons. Edit fills the add-item form from the row;
	 * delete removes the row at once and marks the list dirty.
	 */
	@Override
	public void onListItemAction(int position, int act) {
		switch (act) {
			case R.id.btnEditList:
				editPosition = position;
				
				mode = "edit";							
				listFrame.setVisibility(View.GONE);
		    	addListLayout.setVisibility(View.VISIBLE);
		    	
		    	if (noteItems != null) {
		    		NoteItem selectedItem = (NoteItem) noteItems.get(editPosition);
		    		// The colour spinner holds ColorItem(i, i) for i from 0 to 13, so a stored
		    		// colour number is also its spinner position.
		    		colorSpinner.setSelection(selectedItem.getColor());
		    		listContentEdit.setText(selectedItem.getText());
		    	}
				
				break;
			case R.id.btnDeleteList:
				// The size check skips a position past the end, such as a stale tap after the list
				// shrank.
				if (noteItems != null && noteItems.size() > position) {
					// The int argument makes this remove by index, not by object.
					noteItems.remove(position);
					dirty = true;
		    		if (listAdapter != null) {
		    			listAdapter.notifyDataSetChanged();
		    			noteList.invalidate();
		    		}
		    	}
				break;
		}
		
	}
    
    
	@Override
	public void onDialogResult(int dialogId, DialogOption result) {
		switch (dialogId) {
    		case 1000:
    			switch (result) {
	    			case BUTTON_OK:
	    				// This local shadows the field; the field is set below from it plus the
	    				// extension.
	    				String fileName = fileNameEdit.getText().toString();
	    				
	    				// Append the file extension for the note type
	    				String strFileExt = "";
	    				if (noteType.equals("text")) {
	    					strFileExt = ".inotext";
	    				} else if (noteType.equals("list")) {
	    					strFileExt = ".inolist";
	    				}
	    				
	    				this.fileName = fileName + strFileExt;
	    				filePath = folderPath + this.fileName;
	    				saveFile();
	    				inputDialog.dismiss();
	    				break;
	    			default:
	    				inputDialog.dismiss();
	    				break;
    			}
    			break;
    		case 8000:
    			switch (result) {
	    			case BUTTON_YES: // save
	    				// Asking for a name or saving here goes back to MainActivity once the save
	    				// succeeds; any other answer leaves without saving.
	    				pendingCreate = true;
	    				promptNewNote();
	    				break;
	    			default:
	    				returnToMain();
	    				break;
	    		}
    			break;
    		case 9000:
    			switch (result) {
		    		case BUTTON_YES:
		    			deleteFile();
		    			if (inputDialog != null) {
		    				inputDialog.dismiss();
		    			}
		    			break;
		    		default:
		    			if (inputDialog != null) {
		    				inputDialog.dismiss();
		    			}
		    			break;
		    	}
    			break;
    	}
		
	}
	
	
	@Override
	public void onBackPressed() {	
		// While a save prompt is up, back does nothing more; its answer decides whether to leave.
		if (!hasUnsavedChanges()) {
			if (saved) {
    			returnToMain();
    		} else {
    			super.onBackPressed();
    		}
		}
    	
	}
    
    
	/**
	 * The setup calls run in a fixed order: fields, colours, views, action bar, theme. The intent
	 * then fills in filePath, noteType and the title before the file is loaded and the views and
	 * listeners are set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		initFields();
		loadColors();
		bindViews();
        setupActionBar();
        applyTheme();
		
        Bundle bundle = getIntent().getExtras();
        String strFolderName = "";
        String strHeaderCaption = activity.getString(R.string.caption_new_note);
        
        filePath = "";
        noteType = "";
        mode = "";
        
        String strAppFolderPath = settings.getAppDirectory();
                
        // Get file path from Uri (file association)
        Intent intent = getIntent();
        // A path from the intent's data Uri, used when the app opens an associated file, applies
        // only when there are no extras, because the extras branch below always sets filePath
        // again.
        if (intent != null) {
        	Uri uri = intent.getData();
            if (uri != null){
                filePath = uri.getPath();
            } else {
            	filePath = "";
            }
        } else {
        	filePath = "";
        }
        
        
        if (bundle != null) {            
        	noteType = bundle.getString("type");
        	strFolderName = bundle.getString("date");
        	
        	if (bundle.getString("path") == null) {
        		filePath = "";
        	} else {
        		filePath = bundle.getString("path");
        	}
        	
        	// A missing "file" extra counts as "", and "new" means no file, so neither changes the
        	// default title.
        	String strRawFileName = bundle.getString("file") == null ? "" :
        		bundle.getString("file");
        	
        	// Extract file name from the supplied string (if any)        	
    		if (!strRawFileName.equals("") && !strRawFileName.equals("new")) {
				fileName = strRawFileName;
				String extension = "";
				
				String[] parts;
				parts = strRawFileName.split("\\.");
    			// The last dot-separated part, lowercased, picks the type: .inotext and .txt mean
    			// text, .inolist and .lst mean list; any other extension leaves the type from the
    			// "type" extra.
    			extension = parts[parts.length - 1].toLowerCase();
    			
    			String strHeaderTitle = strRawFileName;                 		
            	
            	if (extension.equals("inotext")) {				
    				strHeaderTitle = strRawFileName.replace("." + extension, "");
    				noteType = "text";
    			}
        		
        		if (extension.equals("inolist")) {				
        			strHeaderTitle = strRawFileName.replace("." + extension, "");
        			noteType = "list";
        		}
        		
        		if (extension.equals("txt")) {				
        			strHeaderTitle = strRawFileName.replace("." + extension, "");
        			noteType = "text";
        		}
        		
        		if (extension.equals("lst")) {				
        			strHeaderTitle = strRawFileName.replace("." + extension, "");
        			noteType = "list";
        		}
        		
        		strHeaderCaption = strHeaderTitle;
			}
    		
    		// No file supplied - create a new note?
    		if (filePath.equals("") || filePath.equals("new")) {
    			// New notes are saved under the app folder in a subfolder named by the "date"
    			// extra, e.g. app folder "/A" and folder "n" give "/A/n/".
    			folderPath = strAppFolderPath + "/" + strFolderName + "/";
    			Log.i("strFolderPath", folderPath);
    			
    			// Create folder if it does not exist yet
    			try
    			{
    			    File f = new File(folderPath);
    			    
    			    if (!f.exists()) {
    			    	f.mkdirs();
    			    	Log.i("mkdirs", "mkdirs");
    			    } else {
    			    	Log.i("exists", f.getPath());
    			    }

    			  
    			}
    			catch(Exception e)
    			{
    				// An empty folderPath makes a later save use a path of just the file name.
    				folderPath = "";
    			    e.printStackTrace();
    			}
    			
			}
		}
        
        // An existing file's type comes from its path suffix and overrides the extension found
        // above; the suffix is checked without the dot.
        if (!filePath.equals("") && !filePath.equals("new")) {
	        	if (filePath.endsWith("inotext")) {
	        		noteType = "text";
	        	} else
	        		if (filePath.endsWith("inolist")) {
	        			noteType = "list";
	        		} else
	        			if (filePath.endsWith("txt")) {
	        				noteType = "text";	        			
	        			} else
	        				if (filePath.endsWith("lst")) {
	        					noteType = "list";
	        		}
	        	
        	if (noteType.equals("text")) {
        		content = readTextFile(filePath);
        		noteContent.setEnabled(editable);
        		noteContent.setText(content);

        	} else
        		if (noteType.equals("list")) {
        			content = readListFile(filePath);

        		}
        	
        	try {
        		// The name after the last "/" becomes fileName and the title, with every copy of
        		// the type's extensions removed.
        		fileName = filePath.substring(filePath.lastIndexOf("/")+1);
        		strHeaderCaption = fileName;
        		
        		if (noteType.equals("text")) {
    				strHeaderCaption = strHeaderCaption.replace(".inotext", "");
        			strHeaderCaption = strHeaderCaption.replace(".txt", "");
    			} else
    				if (noteType.equals("list")) {
        				strHeaderCaption = strHeaderCaption.replace(".inolist", "");
        				strHeaderCaption = strHeaderCaption.replace(".lst", "");
        			}
        	} catch(Exception e) {
        		folderPath = "";
    			e.printStackTrace();
    		}
        }
        
        // A text note shows the text field and a list note shows the list frame. A new note of
        // either type starts editable, and a new list opens straight into the add-item form.
        if (!noteType.equals("")) {
	        if (noteType.equals("text")) {
	        	strHeaderCaption = strHeaderCaption.replace(".inotext", "");
	        	strHeaderCaption = strHeaderCaption.replace(".txt", "");
	        	listFrame.setVisibility(View.GONE);
				noteContent.setVisibility(View.VISIBLE);
	        } else
				if (noteType.equals("list")) {
					strHeaderCaption = strHeaderCaption.replace(".inolist", "");
					strHeaderCaption = strHeaderCaption.replace(".lst", "");
					listFrame.setVisibility(View.VISIBLE);
					noteContent.setVisibility(View.GONE);
				}
	        if (filePath.equals("") || filePath.equals("new")) {
	        	if (noteType.equals("text")) {
	        		editable = true;
		        	content = "";
		        	noteContent.setText("");
		        	noteContent.setEnabled(true);
	        	} else 
	        		if (noteType.equals("list")) {
	        			showListEditor();
	        		}
	        	
	        }
        }        
      
        titleButton.setText(strHeaderCaption);        
        
     // Populate color picker
        ArrayList colorItems;
        colorItems = new ArrayList();
    	// Fourteen colour choices, each with position and colour number both set to i.
    	for(int i=0; i<14; i++) {
    		colorItems.add(new ColorItem(i, i));
    	}
        ColorSpinnerAdapter adapterColor = new ColorSpinnerAdapter(activity,colorItems);
        colorSpinner.setAdapter(adapterColor);
        
        // Each click listener gets this activity so it can reach its package-visible list fields
        // and methods.
        noteList.setOnItemClickListener(new ItemClickListener(this));
		addListButton.setOnClickListener(new AddListClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		doneButton.setOnClickListener(new DoneClickListener(this));
		
		// Runs last, after bindViews has chosen the ad slot and the theme has set its background.
		setupAds();		
	}


	/**
	 * This is where the three menu item fields are set, so any visibility set before the menu
	 * existed is worked out again here from noteType and editable.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note, menu);
        
        saveMenuItem = menu.findItem(R.id.action_save);
        editMenuItem = menu.findItem(R.id.action_edit);
        listMenuItem = menu.findItem(R.id.action_list);
        
        // Show the menu items that fit the note type and edit state
        if (noteType.equals("text")) {
        	// A text note shows Save only while editing and Edit only when not; the list toggle
        	// never shows.
        	saveMenuItem.setVisible(editable);
        	editMenuItem.setVisible(editable ? false : true);
        	listMenuItem.setVisible(false);
        } else 
        	if (noteType.equals("list")) {
        		saveMenuItem.setVisible(true);
	        	if (editable) {
	        		listMenuItem.setVisible(true);
	        		editMenuItem.setVisible(false);
	        	} else {
	        		listMenuItem.setVisible(false);
	        		editMenuItem.setVisible(true);
	        	}
		}
        
        
        return true;
    }
	
	/**
	 * adView is null when setupAds made no ad, so the null check covers those builds whatever the
	 * package name.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			String strPackageName = activity.getPackageName();
			if (!strPackageName.equals("com.dalbetor.kalenesia.pro") && adView != null) {
				adView.destroy();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
			
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
	        // Saving goes through promptNewNote, so a note with no file yet is first asked for a
	        // name.
	        case R.id.action_save:
	        	promptNewNote();
	            return true;
	        case R.id.action_delete:
	        	confirmDelete();
	            return true;
	        // Turns on edit mode for both note types, enabling the text field and the list row
	        // buttons.
	        case R.id.action_edit:
	        	saveMenuItem.setVisible(true);
	        	editMenuItem.setVisible(false);
	        	if (noteType.equals("list")) {
		        	listMenuItem.setVisible(true);
	        	}
	        	editable = true;
	        	noteContent.setEnabled(editable);
	        	
	        	if (listAdapter != null) {
	        		listAdapter.setEditable(editable);
		    		listAdapter.notifyDataSetChanged();
		    		noteList.invalidate();
		    	}
	            return true;
	        // Leaves list edit mode. The Save item stays visible, as it always is for list notes.
	        case R.id.action_list:
	        	editable = false;
	        	listMenuItem.setVisible(false);
	        	editMenuItem.setVisible(true);
	        	
	        	if (listAdapter != null) {
	        		listAdapter.setEditable(editable);
		    		listAdapter.notifyDataSetChanged();
		    		noteList.invalidate();
		    	}
	            return true;
	        // The toolbar back arrow follows the same unsaved-changes check as the back key, but
	        // always goes to MainActivity when nothing needs saving.
	        case android.R.id.home:
	        	if (!hasUnsavedChanges()) {
	        		returnToMain();
	        		return true;
	        	} else {
	        		return true;
	        	}
        }
        return super.onOptionsItemSelected(item);
    }
	
	/**
	 * Pauses the ad while the activity is in the background; onResume below restarts it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			String strPackageName = activity.getPackageName();
			if (!strPackageName.equals("com.dalbetor.kalenesia.pro") && adView != null) {
				adView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
    protected void onResume() 
    {
          super.onResume();
          try {
        	  String strPackageName = activity.getPackageName();
        	  if (!strPackageName.equals("com.dalbetor.kalenesia.pro") && adView != null) {
                adView.resume();
        	  }
          } catch(Exception e) {
        	  e.printStackTrace();
          }
    }
}
