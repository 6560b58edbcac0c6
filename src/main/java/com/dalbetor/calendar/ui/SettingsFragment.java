/*
 * Shows an expandable list of settings groups whose adapter comes from MainActivity, and opens one
 * CustomDialog per option: calendar type, country, location, daily info, menu entries, font, alarm
 * volume, theme and a backup folder. Each show method builds its dialog with a numeric request id,
 * fills it from AppSettings and registers this fragment as the listener. onDialogResult branches
 * on that id, writes the choices back to AppSettings and asks MainActivity to reload preferences,
 * the calendar, the theme or the pager. The fields a dialog fills (check rows, adapters, selected
 * indexes, volume, theme) must stay unchanged between its show call and its result, because they
 * are shared across dialogs.
 */
package com.dalbetor.calendar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.adapter.CheckListAdapter;
import com.dalbetor.calendar.adapter.EventAdapter;
import com.dalbetor.calendar.adapter.ItemListAdapter;
import com.dalbetor.calendar.adapter.SettingsAdapter;
import com.dalbetor.calendar.adapter.ThemeAdapter;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.model.AgendaFile;
import com.dalbetor.calendar.model.CheckItem;
import com.dalbetor.calendar.model.ColorItem;
import com.dalbetor.calendar.model.CountryRepository;
import com.dalbetor.calendar.model.EventManager;
import com.dalbetor.calendar.model.ListItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.ConfirmDialog;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.settings.FontLoader;
import com.dalbetor.calendar.settings.ToastMessage;
import com.dalbetor.philippines.calendar.renew.R;
import core.calendar.engine.type.Country;
import core.calendar.engine.type.Region;

import java.util.ArrayList;

/**
 * Implements DialogResultListener because every show method sets dialog.listener to this fragment,
 * so each CustomDialog reports its button back through onDialogResult with the request id it was
 * built with.
 */
public class SettingsFragment extends Fragment implements DialogResultListener {

    ExpandableListView settingsList;
    private RadioGroup calendarTypeGroup;
    private RadioButton gregorianButton;
    private RadioButton hijriButton;
    private RadioButton javaButton;
    private RadioButton candraButton;
    private RadioButton suryaButton;
    ListView fileList;
    ListView checkList;
    private Typeface typeface;
    private FontLoader fontHelper;
    /**
     * Holds the rows of whichever check list dialog was opened last, the daily one or the menu
     * one; both rebuild it and onDialogResult reads it back at OK, so it must not be replaced
     * while either dialog is open.
     */
    ArrayList checkItems;
    CheckListAdapter checkAdapter;
    /**
     * month and year are reloaded from settings at the start of every onDialogResult, before any
     * branch changes the selected month and year, so the calendar reload calls receive the values
     * stored before that result.
     */
    private int month;
    private int year;
    EventManager eventManager;
    private SeekBar volumeSeekBar;
    TextView volumeText;
    /**
     * The alarm volume shown in the volume dialog; case 303 applies whatever value it holds when
     * OK is pressed.
     */
    int currentVolume;
    private int maxVolume;
    AudioManager audioManager;
    ListView themeList;
    ArrayList themeItems;
    ThemeAdapter themeAdapter;
    /**
     * Starts at the saved theme when the theme dialog opens; case 204 saves whatever value it
     * holds at OK.
     */
    int themeIndex;
    /**
     * The one current CustomDialog: each show method overwrites it and onDialogResult dismisses
     * it, so a result is always handled against the dialog shown most recently.
     */
    private CustomDialog dialog;
    /**
     * Shared by the font dialog and the folder dialog: loadFontList and loadDirectoryList both
     * assign it, and case 202 reads its selected row at OK.
     */
    EventAdapter fontAdapter;
    String directoryPath;
    private CountryRepository countryRepository;
    ListView countryList;
    ListView locationList;
    ArrayList countryItems;
    ArrayList locationItems;
    ItemListAdapter countryAdapter;
    ItemListAdapter locationAdapter;
    /**
     * Row positions into countryItems and locationItems; the show methods point them at the saved
     * setting, and cases 103 and 104 read the row at that position when OK is pressed.
     */
    int selectedCountryIndex;
    int selectedLocationIndex;
    private Region currentLocation;
    private String[] locationNames;
    SettingsAdapter settingsAdapter;
    AppSettings preferences;
    int expandedGroup = 0;
    int scheduleMode = 0;
    int languageId = 0;
    int tempIndex = 0;
    int tempCount = 0;
    MainActivity activity;
    private String fontName;
    /**
     * The calendar type, country and location dialogs reload this from settings before use, while
     * showMenuDialog and case 104 read it as it stands.
     */
    private Country country;
    Resources resources;

    /**
     * The cast requires the host to be a MainActivity; any other Activity throws
     * ClassCastException here. Settings are read once, and country is read again before each dialog
     * that depends on it.
     */
    public SettingsFragment(Activity activity) {
        this.activity = (MainActivity) activity ;
        preferences = new AppSettings(activity);
        expandedGroup = preferences.getSettingId();
        scheduleMode = preferences.getNotificationType();
        languageId = preferences.getLanguageId();
        fontName = preferences.getFontSelected();
        this.country = preferences.getCountryType();
        resources = activity.getResources();
    }

    /**
     * Builds the calendar type dialog (request 102) and checks the radio button for the stored
     * calendar id, where 0 is Gregorian, 1 Hijri, 2 Java, 3 Candra and 4 Surya, the same mapping
     * case 102 uses to write it back.
     */
    final void showCalendarTypeDialog() {

        dialog = new CustomDialog(activity, 102,
                activity.getString(R.string.caption_calendar_type),
                R.layout.dialog_calendar_type,
                DialogOption.STYLE_OK_CANCEL);
        dialog.setCancelable(true);
        dialog.listener = this;
        View contentView = dialog.getView();
        calendarTypeGroup = (RadioGroup) contentView.findViewById(R.id.rgCalendarType);
        gregorianButton = (RadioButton) contentView.findViewById(R.id.rbGregorian);
        hijriButton = (RadioButton) contentView.findViewById(R.id.rbHijr);
        javaButton = (RadioButton) contentView.findViewById(R.id.rbJava);
        candraButton = (RadioButton) contentView.findViewById(R.id.rbCandra);
        suryaButton = (RadioButton) contentView.findViewById(R.id.rbSurya);
        // typeface is loaded in onCreateView, so the buttons get the loaded font only once the
        // fragment view has been created.
        gregorianButton.setTypeface(typeface);
        hijriButton.setTypeface(typeface);
        javaButton.setTypeface(typeface);
        candraButton.setTypeface(typeface);
        suryaButton.setTypeface(typeface);
        // Reread so the visible choices follow the saved country even if it changed after the
        // constructor ran.
        country = preferences.getCountryType();
        int calendarId = preferences.getCalendarType();
        if (country == Country.INDONESIA) {
           javaButton.setVisibility(View.VISIBLE);
            candraButton.setVisibility(View.VISIBLE);
            suryaButton.setVisibility(View.VISIBLE);
        } else {
            javaButton.setVisibility(View.GONE);
            candraButton.setVisibility(View.GONE);
            suryaButton.setVisibility(View.GONE);
            if (calendarId > 1) {
                calendarId = 1;
            }
        }
        // An id outside 0 to 4 matches no case and leaves every button unchecked.
        switch (calendarId) {
            case 0:
                gregorianButton.setChecked(true);
                break;
            case 1:
                hijriButton.setChecked(true);
                break;
            case 2:
                javaButton.setChecked(true);
                break;
            case 3:
                candraButton.setChecked(true);
                break;
            case 4:
                suryaButton.setChecked(true);
                break;
        }
        dialog.show();
    }

    /**
     * Opens the country picker (request 103) with the rows from CountryRepository and marks the
     * row of the saved country.
     */
    final void showCountryDialog() {
        dialog = new CustomDialog(activity, 103,
                activity.getString(R.string.caption_country),
                R.layout.dialog_country, DialogOption.STYLE_OK_CANCEL);
        dialog.setCancelable(true);
        dialog.listener = this;
        View contentView = dialog.getView();
        countryList = (ListView) contentView.findViewById(R.id.lvwCountry);

        // Kept in a field because case 103 uses the same repository to turn the chosen id back
        // into a Country.
        countryRepository = new CountryRepository(activity);
        countryItems = countryRepository.getCountries();

        country = preferences.getCountryType();
        // When no row id matches the saved country's code the first row is marked, so one row is
        // always selected before the dialog shows; an empty list would make the get below throw.
        selectedCountryIndex = 0;
        ListItem item;
        for (int i = 0; i < countryItems.size(); i++) {
            item = (ListItem) countryItems.get(i);
            String sId = item.getId();
            // Ids are compared as strings, so the country id is formatted with String.valueOf
            // before the comparison.
            if (sId.equals(String.valueOf(country.getCode()))) {
                selectedCountryIndex = i;
                break;
            }
        }
        item = (ListItem) countryItems.get(selectedCountryIndex);
        item.setSelected(1);
        countryAdapter = new ItemListAdapter(activity, countryItems);
        countryList.setAdapter(countryAdapter);
        // At OK, case 103 reads the row at selectedCountryIndex, so whatever that index holds then
        // decides the country that is saved.
        countryList.setOnItemClickListener(new CountryClickListener(this));
        dialog.show();
    }

    /**
     * Opens the location picker (request 104) built from the region names in settings; it reuses
     * the country caption as its title.
     */
    final void showLocationDialog() {
        dialog = new CustomDialog(activity, 104,
                activity.getString(R.string.caption_country),
                R.layout.dialog_location, DialogOption.STYLE_OK_CANCEL);
        dialog.setCancelable(true);
        dialog.listener = this;

        locationNames = preferences.getMalaysiaRegions();
        // The saved state index is the fallback selection, kept when no row id matches the
        // region's options value below.
        selectedLocationIndex = preferences.getState();
        country = preferences.getCountryType();
        currentLocation = preferences.getRegionType();

        View contentView = dialog.getView();

        locationList = (ListView) contentView.findViewById(R.id.lvwLocation);
        ListItem item;
        locationItems = new ArrayList();
        // Row ids are 1-based positions: with three names the ids are "1", "2" and "3", and case
        // 104 parses the chosen id back into the number passed to setMalaysiaRegion.
        for (int i = 0; i < locationNames.length; i++) {
            locationItems.add(new ListItem(String.valueOf(i + 1), locationNames[i],
                    "", R.drawable.ic_place_black, 0));
        }
        for (int i = 0; i < locationItems.size(); i++) {
            item = (ListItem) locationItems.get(i);
            String sId = item.getId();
            // The saved region's options value is matched against these ids; a value of 2 selects
            // index 1, the second name.
            if (sId.equals(String.valueOf(currentLocation.getOptions()))) {
                selectedLocationIndex = i;
                break;
            }
        }
        item = (ListItem) locationItems.get(selectedLocationIndex);
        item.setSelected(1);

        locationAdapter = new ItemListAdapter(activity, locationItems);
        locationList.setAdapter(locationAdapter);
        locationList.setOnItemClickListener(new LocationClickListener(this));
        dialog.show();
    }

    /**
     * Builds the font choices in a fixed order, the default entry first, then .ttf files from the
     * fonts asset folder, then entries from the listed directory, and wraps them in a new
     * fontAdapter without attaching it to a view.
     */
    @SuppressLint("DefaultLocale")
    void loadFontList(String directoryPath) {
        ArrayList fileItems = preferences.listFiles(directoryPath);
        if (fileItems == null) {
            // When the listing is null, fontAdapter keeps whatever was last assigned to it: none
            // when the dialog has just opened, else the folder listed before.
            return;
        }
        ArrayList items = new ArrayList();
        // The default entry's path is the system caption string, and that text is what case 202
        // stores as the font when this row is chosen.
        AgendaFile defaultItem = new AgendaFile();
        defaultItem.setPath(resources.getString(R.string.caption_system));
        defaultItem.setName(resources.getString(R.string.caption_default));
        defaultItem.setType(1);
        defaultItem.setIcon(R.drawable.ic_font_black);
        items.add(defaultItem);
        try {
            String[] assets = resources.getAssets().list("fonts");
            AgendaFile item;
            for (int i = 0; i < assets.length; i++) {
                String currentFile = assets[i];
                // Names of five characters or fewer are skipped, so "a.ttf" is left out while
                // "ab.ttf" passes; the extension test is case-sensitive, so an asset ending in
                // ".TTF" is not listed.
                if ((currentFile != null) && (currentFile.length() > 5)) {
                    String ext = currentFile.substring(currentFile.length() - 4);
                    if (ext.equals(".ttf")) {
                        // Underscores become spaces only in the shown name, while the path keeps
                        // the real file name: "My_Font.ttf" shows as "My Font.ttf" with path
                        // "Assets/fonts/My_Font.ttf".
                        String newFile = currentFile.replaceAll("_", " ");
                        String assetPath = "Assets/fonts/" + currentFile;
                        item = new AgendaFile();
                        item.setPath(assetPath);
                        item.setName(newFile);
                        item.setType(1);
                        item.setIcon(R.drawable.ic_font_black);
                        items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < fileItems.size(); i++) {
            AgendaFile fileItem = (AgendaFile) fileItems.get(i);
            String path = fileItem.getPath();
            // Type 1 entries are kept only when the text after the last dot is "ttf" in any case;
            // a path with no dot splits into the whole path, which then fails the test. Entries of
            // any other type are added without filtering.
            if (fileItem.getType() == 1) {
                String[] spl = path.split("\\.");
                String ext = spl[spl.length - 1];
                if (ext.toLowerCase().equals("ttf")) {
                    items.add(fileItem);
                }
            } else {
                items.add(fileItem);
            }
        }
        fontAdapter = new EventAdapter(activity, items);
    }

    /**
     * Opens the daily info check list (request 101) with eight rows, each checked when its stored
     * flag equals 1.
     */
    final void showDailySettingsDialog() {

        dialog = new CustomDialog(activity, 101,
                activity.getString(R.string.caption_daily),
                R.layout.dialog_setting_daily, DialogOption.STYLE_OK_CANCEL);
        dialog.setCancelable(true);
        dialog.listener = this;
        View contentView = dialog.getView();
        checkList = (ListView) contentView.findViewById(R.id.lvwCheckList);
        checkItems = new ArrayList();
        // Row order is the contract with case 101, which writes back by position, from position 0
        // for holidays to position 7 for tahlilan. Inserting or reordering rows here would save
        // values into the wrong settings; the third argument, 1 to 8, is not read by case 101.
        checkItems.add(new CheckItem(activity.getString(R.string.caption_holiday),
                (preferences.getDailyHoliday() == 1), 1));
        checkItems.add(new CheckItem(activity.getString(R.string.caption_praytime),
                (preferences.getDailyPraytime() == 1), 2));
        checkItems.add(new CheckItem(activity.getString(R.string.caption_greg_info),
                (preferences.getDailyMasehi() == 1), 3));
        checkItems.add(new CheckItem(activity.getString(R.string.caption_hijri_info),
                (preferences.getDailyHijri() == 1), 4));
        checkItems.add(new CheckItem(activity.getString(R.string.caption_agenda),
                (preferences.getDailyAgenda() == 1), 5));
        checkItems.add(new CheckItem(activity.getString(R.string.caption_java_info),
                (preferences.getDailyJava() == 1), 6));
        checkItems.add(new CheckItem(activity.getString(R.string.caption_sunda_info),
                (preferences.getDailySunda() == 1), 7));
        checkItems.add(new CheckItem(activity.getString(R.string.caption_tahlilan),
                (preferences.getDailyTahlilan() == 1), 8));

        checkAdapter = new CheckListAdapter(activity, checkItems);
        checkList.setAdapter(checkAdapter);
        checkList.invalidate();
        checkList.setOnItemClickListener(new SettingsItemClickListener(this));
        dialog.show();
    }

    /**
     * Opens the folder list (request 401) starting at the saved backup path.
     */
    final void showDirectoryDialog() {
            dialog = new CustomDialog(activity, 401,
                    activity.getString(R.string.caption_select_dir),
                    R.layout.dialog_dir, DialogOption.STYLE_OK_CANCEL);
            dialog.setCancelable(true);
            dialog.listener = this;
            directoryPath = preferences.getBackupPath();

            View contentView = dialog.getView();
            // fileList must be found before loadDirectoryList runs, because that method sets the
            // adapter on it.
            fileList = (ListView) contentView.findViewById(R.id.lvwFile);
            loadDirectoryList(directoryPath);
            fileList.setOnItemLongClickListener(new DirectoryLongClickListener(this));
            fileList.setOnItemClickListener(new DirectoryClickListener(this));
            dialog.show();
    }

    /**
     * Opens the menu check list (request 402) on the daily layout; each row's id is the menu key
     * used with getMenuEnabled here and with setMenuEnabled in case 402.
     */
    final void showMenuDialog() {

        dialog = new CustomDialog(activity, 402,
                activity.getString(R.string.caption_menu),
                R.layout.dialog_setting_daily,
                DialogOption.STYLE_OK_CANCEL);
        dialog.setCancelable(true);
        dialog.listener = this;
        View contentView = dialog.getView();
        checkList = (ListView) contentView.findViewById(R.id.lvwCheckList);
        checkItems = new ArrayList();

        // Reads the country field as last set. It is not reloaded from settings here.
        if (country == Country.HIJRIYAH) {
            // Key 102 is captioned as important days for Hijriyah and as holidays for any other
            // country; keys 103 and 106 are added only for Indonesia.
            checkItems.add(new CheckItem(activity.getString(R.string.caption_important),
                    (preferences.getMenuEnabled(102) == 1), 102));
        } else {
            checkItems.add(new CheckItem(activity.getString(R.string.caption_holiday),
                    (preferences.getMenuEnabled(102) == 1), 102));
        }
        if (country == Country.INDONESIA) {
            checkItems.add(new CheckItem(activity.getString(R.string.caption_important),
                    (preferences.getMenuEnabled(103) == 1), 103));
        }
        checkItems.add(new CheckItem(activity.getString(R.string.caption_agenda),
                (preferences.getMenuEnabled(104) == 1), 104));
        checkItems.add(new CheckItem(activity.getString(R.string.caption_praytime),
                (preferences.getMenuEnabled(105) == 1), 105));
        if (country == Country.INDONESIA) {
            checkItems.add(new CheckItem(activity.getString(R.string.caption_currency),
                    (preferences.getMenuEnabled(106) == 1), 106));
        }
        checkItems.add(new CheckItem(activity.getString(R.string.caption_qibla),
                (preferences.getMenuEnabled(107) == 1), 107));
        checkItems.add(new CheckItem(activity.getString(R.string.caption_tools),
                (preferences.getMenuEnabled(108) == 1), 108));
        checkItems.add(new CheckItem(activity.getString(R.string.caption_map),
                (preferences.getMenuEnabled(109) == 1), 109));
        checkItems.add(new CheckItem(activity.getString(R.string.caption_note),
                (preferences.getMenuEnabled(110) == 1), 110));

        // Case 402 saves by each row's id, not by position, so rows left out for some countries do
        // not shift the others.
        checkAdapter = new CheckListAdapter(activity, checkItems);
        checkList.setAdapter(checkAdapter);
        checkList.invalidate();
        checkList.setOnItemClickListener(new MenuClickListener(this));
        dialog.show();
    }

    /**
     * Opens the font picker (request 202) over the root of the public external storage directory.
     */
    final void showFontDialog() {
        dialog = new CustomDialog(activity, 202,
                activity.getString(R.string.caption_font),
                R.layout.dialog_font,
                DialogOption.STYLE_OK_CANCEL);
        dialog.setCancelable(true);
        dialog.listener = this;
        String path = Environment
                .getExternalStoragePublicDirectory("").getPath();

        // Cleared before loading, so a null listing leaves no adapter from an earlier call and the
        // list is shown without one.
        fontAdapter = null;
        loadFontList(path);
        View contentView = dialog.getView();
        fileList = (ListView) contentView.findViewById(R.id.lvwFile);
        if (fontAdapter != null) {
            fileList.setAdapter(fontAdapter);
        }

        fileList.setOnItemClickListener(new FontClickListener(this));
        dialog.show();
    }

    /**
     * Opens the volume dialog (request 303) for the alarm stream, reusing the radius layout and
     * its seek bar.
     */
    final void showVolumeDialog() {

        dialog = new CustomDialog(activity, 303,
                getString(R.string.caption_volume),
                R.drawable.ic_radius_white,
                R.layout.dialog_radius, DialogOption.STYLE_OK_CANCEL);
        dialog.setCancelable(true);
        dialog.listener = this;
        View contentView = dialog.getView();

        volumeSeekBar = (SeekBar) contentView.findViewById(R.id.seekRadius);
        volumeText = (TextView) contentView.findViewById(R.id.textRadius);
        volumeText.setTypeface(typeface, Typeface.NORMAL);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        // The bar runs from 0 to the stream's own maximum, so each progress step is one volume
        // step; with a maximum of 7 and a current level of 5 the bar starts at 5 and the text
        // reads "5".
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);
        volumeText.setText(String.valueOf(currentVolume));
        volumeText.setTypeface(typeface, Typeface.NORMAL);
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));
        dialog.show();
    }

    /**
     * Opens the theme list (request 204) with an OK-only button style.
     */
    final void showThemeDialog() {

        dialog = new CustomDialog(activity, 204,
                getString(R.string.caption_theme),
                R.layout.dialog_theme, DialogOption.STYLE_OK_ONLY);
        dialog.setCancelable(true);
        dialog.listener = this;
        View contentView = dialog.getView();

        themeList = (ListView) contentView.findViewById(R.id.lvwTheme);
        themeItems = new ArrayList();

        // The array has sixteen entries, but only the first fifteen become rows, so the final
        // empty string never shows.
        String[] themeNames = {getString(R.string.caption_theme_red), getString(R.string.caption_theme_green),
                getString(R.string.caption_theme_blue), getString(R.string.caption_theme_orange),
                getString(R.string.caption_theme_purple), getString(R.string.caption_theme_indigo),
                getString(R.string.caption_theme_teal), getString(R.string.caption_theme_brown),
                getString(R.string.caption_theme_grey), getString(R.string.caption_theme_blue_grey),
                getString(R.string.caption_theme_light_green), getString(R.string.caption_theme_deep_orange),
                getString(R.string.caption_theme_deep_purple), getString(R.string.caption_theme_pink),
                getString(R.string.caption_theme_black), ""};
        themeIndex = preferences.getTheme();
        // Each row uses its position for both of its first two values and is marked when it equals
        // the saved theme; a saved index outside 0 to 14 leaves no row marked.
        for (int i = 0; i < 15; i++) {
            int selected = 0;
            if (i == themeIndex) {
                selected = 1;
            }
            themeItems.add(new ColorItem(i, i, themeNames[i], selected));
        }

        themeAdapter = new ThemeAdapter(activity, themeItems);
        themeList.setAdapter(themeAdapter);
        themeList.setOnItemClickListener(new TimezoneItemClickListener(this));
        dialog.show();
    }

    /**
     * Lists path, keeps only entries whose type is not 1 (the type loadFontList checks by
     * extension), and attaches them to fileList through the shared fontAdapter field. A null
     * listing returns and leaves the current rows in place.
     */
    @SuppressLint("DefaultLocale")
    void loadDirectoryList(String path) {
        ArrayList items = preferences.listFiles(path);
        if (items == null) {
            return;
        }

        ArrayList folderItems = new ArrayList();
        AgendaFile folderItem = new AgendaFile();
        for (int i = 0; i < items.size(); i++) {
            folderItem = (AgendaFile) items.get(i);
            if (folderItem.getType() != 1) {
                folderItems.add(folderItem);
            }
        }

        fontAdapter = new EventAdapter(activity, folderItems);
        fileList.setAdapter(fontAdapter);
        fileList.invalidate();
    }

    /**
     * Loads the typeface the dialogs use, has MainActivity build the settings menu before its
     * adapter is fetched, and opens the list with only the saved settings group expanded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        fontHelper = new FontLoader(activity);
        typeface = fontHelper.getTypeface();

        // The menu is built before the adapter is fetched; a null adapter leaves the list without
        // one.
        activity.buildSettingsMenu();
        settingsAdapter = activity.getSettingsAdapter();

        View view = inflater.inflate(R.layout.fragment_setting, container,
                false);

        settingsList = (ExpandableListView) view
                .findViewById(R.id.lvwSettings);
        settingsList.setBackgroundResource(R.drawable.shape_light);
        settingsList.setSelector(preferences.getShapeDrawable());
        if (settingsAdapter != null) {
            settingsList.setAdapter(settingsAdapter);
        }

        settingsList.setOnGroupExpandListener(new GroupExpandListener(this));

        settingsList.setOnChildClickListener(new ChildClickListener(this));

        // All groups are collapsed and then the saved group is expanded; any exception here is
        // logged, and the view is still returned.
        try {
            for (int i = 0; i < settingsList.getCount(); i++) {
                settingsList.collapseGroup(i);
            }
            settingsList.expandGroup(preferences.getSettingId());

        } catch (Exception e) {
            e.printStackTrace();
        }
        settingsList.invalidate();

        return view;
    }

    /**
     * Dispatches on the request id each dialog was built with. Cancel closes the dialog, and OK
     * writes the dialog's fields back to AppSettings and asks MainActivity to reload what changed.
     */
    @Override
    public void onDialogResult(int requestId, DialogOption button) {

        int newMonth;
        int newYear;

        int calendarId;
        // Read once here, before any branch runs, so the loadCalendarAsync calls below get the
        // month and year that were stored before this result changed them.
        year = this.preferences.getSelectedYear();
        month = this.preferences.getSelectedMonth();
        switch (requestId) {
            case 101:
                switch (button) {
                    case BUTTON_OK:
                        try {
                            // Writes back by position, in the order rows were added in
                            // showDailySettingsDialog; a checked row saves 1 and an unchecked row
                            // 0.
                            for (int i = 0; i < checkItems.size(); i++) {
                                CheckItem check = (CheckItem) checkItems.get(i);
                                int checked = check.isChecked() ? 1 : 0;
                                switch (i) {
                                    case 0: {
                                        this.preferences.setDailyHoliday(checked);
                                        break;
                                    }
                                    case 1: {
                                        this.preferences.setDailyPraytime(checked);
                                        break;
                                    }
                                    case 2: {
                                        this.preferences.setDailyMasehi(checked);
                                        break;
                                    }
                                    case 3: {
                                        this.preferences.setDailyHijri(checked);
                                        break;
                                    }
                                    case 4: {
                                        this.preferences.setDailyAgenda(checked);
                                        break;
                                    }
                                    case 5: {
                                        this.preferences.setDailyJava(checked);
                                        break;
                                    }
                                    case 6: {
                                        this.preferences.setDailySunda(checked);
                                        break;
                                    }
                                    case 7: {
                                        this.preferences.setDailyTahlilan(checked);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dialog.dismiss();
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
                break;
            case 102:
                switch (button) {
                    case BUTTON_OK:
                        try {
                            // The dialog is dismissed first; its radio group is still read
                            // afterwards through the reference kept in calendarTypeGroup.
                            dialog.dismiss();
                            calendarId = 0;
                            int checkedId = calendarTypeGroup.getCheckedRadioButtonId();
                            // Starts from the stored id, so when no button is checked
                            // (getCheckedRadioButtonId returns -1) the id stays as stored and the
                            // change test below fails.
                            calendarId = this.preferences.getCalendarType();
                            switch (checkedId) {
                                case R.id.rbGregorian:
                                    calendarId = 0;
                                    break;
                                case R.id.rbHijr:
                                    calendarId = 1;
                                    break;
                                case R.id.rbJava:
                                    calendarId = 2;
                                    break;
                                case R.id.rbCandra:
                                    calendarId = 3;
                                    break;
                                case R.id.rbSurya:
                                    calendarId = 4;
                                    break;
                            }
                            // Only a real change converts today's date into the new calendar: the
                            // result is split on "-" with the first part as year and the second as
                            // month, so "1446-03-15" selects year 1446, month 3. The new calendar
                            // type is saved before the activity reloads.
                            if (calendarId != this.preferences.getCalendarType()) {
                                String currentDate = this.preferences.getToday();
                                String sDate = this.preferences.convertDate(calendarId, currentDate);
                                String[] parts = sDate.split("-");
                                newYear = Integer.parseInt(parts[0]);
                                newMonth = Integer.parseInt(parts[1]);
                                this.preferences.setSelectedMonth(newMonth);
                                this.preferences.setSelectedYear(newYear);
                                this.preferences.setCalendarType(calendarId);
                                activity.loadPreferences();
                                activity.loadCalendarAsync(month, year);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
                break;
            case 103:
                try {
                    switch (button) {
                        case BUTTON_OK:
                            dialog.dismiss();
                            // The chosen row's id is the country code as text; it is parsed to an
                            // int and compared with the saved country's code.
                            ListItem item = (ListItem) countryItems.get(selectedCountryIndex);
                            int idCountry = Integer.parseInt(item.getId());
                            country = this.preferences.getCountryType();
                            Log.i("idCountry", "" + idCountry);
                            Log.i("country", "" + country.getCode());

                            // Nothing is saved when the codes match. On a change, Malaysia gets
                            // the Kuala Lumpur region and any other country the general one, and
                            // outside Indonesia the calendar is reset to Gregorian with month and
                            // year taken from today's converted date.
                            if (country.getCode() != idCountry) {
                                Country newCountry = countryRepository.getCountryById(idCountry);
                                this.preferences.setCountryType(newCountry);
                                if (newCountry != Country.MALAYSIA) {
                                    this.preferences.setRegionType(Region.GENERAL);
                                } else {
                                    this.preferences.setRegionType(Region.KUALA_LUMPUR);
                                }
                                if (newCountry != Country.INDONESIA) {
                                    this.preferences.setCalendarType(0);
                                    String sDate = this.preferences.convertDate(0, this.preferences.getToday());
                                    String[] parts = sDate.split("-");
                                    newYear = Integer.parseInt(parts[0]);
                                    newMonth = Integer.parseInt(parts[1]);
                                    this.preferences.setSelectedMonth(newMonth);
                                    this.preferences.setSelectedYear(newYear);
                                }
                                activity.loadPreferences();
                                activity.loadCalendarAsync(month, year);
                            }
                            break;
                        default:
                            dialog.dismiss();
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 104:
                try {
                    switch (button) {
                        case BUTTON_OK:
                            dialog.dismiss();
                            ListItem item = (ListItem) locationItems.get(selectedLocationIndex);
                            // The row id is the 1-based position built in showLocationDialog, so
                            // choosing the second row gives region 2.
                            int regionId = Integer.parseInt(item.getId());
                            currentLocation = this.preferences.getRegionType();

                            // Equal to the saved region's options value means no change, and
                            // nothing is written.
                            if (currentLocation.getOptions() != regionId) {
                                this.preferences.setMalaysiaRegion(regionId);
                                // Uses the country field as last loaded by showLocationDialog.
                                // Outside Indonesia the calendar is reset to Gregorian, as in case
                                // 103.
                                if (country != Country.INDONESIA) {
                                    this.preferences.setCalendarType(0);
                                    String sDate = this.preferences.convertDate(0, this.preferences.getToday());
                                    String[] parts = sDate.split("-");
                                    newYear = Integer.parseInt(parts[0]);
                                    newMonth = Integer.parseInt(parts[1]);
                                    this.preferences.setSelectedMonth(newMonth);
                                    this.preferences.setSelectedYear(newYear);
                                }
                                activity.loadPreferences();
                                activity.loadCalendarAsync(month, year);
                            }
                            break;
                        default:
                            dialog.dismiss();
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 202:
                try {
                    switch (button) {
                        case BUTTON_OK:
                            // The selected row's path is stored as the font, then settings are
                            // reloaded, the theme is reapplied and the pager refreshed to show it.
                            // When getItem returns null the dialog stays open.
                            AgendaFile fontFile = fontAdapter.getItem(fontAdapter.getSelectedIndex());
                            if (fontFile != null) {
                                fontName = fontFile.getPath();
                                this.preferences.setFontSelected(fontName);
                                dialog.dismiss();
                                activity.loadPreferences();
                                activity.applyTheme();
                                activity.refreshPager();
                            }
                            break;
                        default:
                            dialog.dismiss();
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 204:
                switch (button) {
                    case BUTTON_OK:
                        dialog.dismiss();
                        // The index is saved before loadPreferences and applyTheme run, so the
                        // activity reads the new theme; the settings list is only redrawn when it
                        // has an adapter.
                        this.preferences.setThemeColor(themeIndex);
                        activity.loadPreferences();
                        activity.applyTheme();
                        if (settingsAdapter != null) {
                            eventManager.setThemeIndex(themeIndex);
                            settingsAdapter.notifyDataSetChanged();
                            settingsList.invalidate();
                        }
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
                break;
            case 303:
                switch (button) {
                    case BUTTON_OK:
                        // A flags value of 0 sets the alarm volume without showing the system
                        // volume panel; Cancel writes nothing.
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                                currentVolume, 0);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
                break;
            case 401:
                switch (button) {
                    case BUTTON_OK:
                        boolean success = false;
                        // The value passed to exportHisab comes from getSelectedConvertedYear with
                        // the month and year read at the top of this method; the toast reports the
                        // boolean that exportHisab returns.
                        int dayId = this.preferences.getSelectedConvertedYear(month, year);
                        success = this.preferences.exportHisab(dayId);
                        dialog.dismiss();
                        if (success) {
                            new ToastMessage(activity, activity.getString(R.string.caption_backup_success), R.drawable.ic_backup_white);
                        } else {
                            new ToastMessage(activity, activity.getString(R.string.caption_backup_fail), R.drawable.ic_backup_white);
                        }
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
                break;
            case 402:
                switch (button) {
                    case BUTTON_OK:
                        // Each row saves 1 or 0 under its own menu key, so keys that were not
                        // shown keep their earlier values; a ConfirmDialog with id 4020 then shows
                        // the restart notice.
                        for (int i = 0; i < checkItems.size(); i++) {
                            CheckItem item = (CheckItem) checkItems.get(i);
                            int checked = item.isChecked() ? 1 : 0;
                            int id = item.getId();
                            this.preferences.setMenuEnabled(id, checked);
                        }
                        dialog.dismiss();
                        new ConfirmDialog(activity, 4020, resources.getString(R.string.caption_information),
                                resources.getString(R.string.label_alert_restart));
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
                break;
        }
    }

}
