/*
 * Shows the prayer-time grid for the stored region and lets the user change the region, the
 * calculation angles and the per-prayer minute adjustments through modal dialogs. Each dialog gets
 * a numeric id (2000 coordinates, 4000 region list, 5000 address search, 7001 angles, 7002
 * minutes) and reports back to onDialogResult. That method saves the choice to AppSettings or to
 * the region database and then calls refreshView. Lookups by GPS or by address search run in a
 * LocationFetchTask, and its result arrives in onLocationResult, which opens the coordinate dialog
 * prefilled with the found values. refreshView recomputes the times through MainActivity, rebinds
 * the grid and starts CalendarService.
 */
package com.dalbetor.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.activity.PraytimeNotifActivity;
import com.dalbetor.calendar.adapter.LabelAdapter;
import com.dalbetor.calendar.adapter.LocationAdapter;
import com.dalbetor.calendar.adapter.PrayerAdapter;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.listener.LocationListener;
import com.dalbetor.calendar.model.ListItem;
import com.dalbetor.calendar.service.CalendarService;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.settings.GpsLocator;
import com.dalbetor.calendar.settings.LocationFetchTask;
import com.dalbetor.calendar.util.MessageDialog;
import com.dalbetor.calendar.settings.FontLoader;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.data.RegionRecord;
import core.calendar.engine.type.Country;
import core.calendar.engine.util.DateArithmetic;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class PraytimeFragment extends Fragment implements DialogResultListener,LocationListener {
	/**
	 * One field is shared by every dialog this fragment opens; each show method replaces it, so
	 * the dismiss calls in onDialogResult act on the dialog opened last.
	 */
	private CustomDialog dialog;
	/**
	 * Busy dialog shown while a LocationFetchTask runs; onLocationResult dismisses it when the
	 * result arrives.
	 */
	private CustomDialog progressDialog;
	private LocationFetchTask locationTask;
	/**
	 * Kept after requestGpsLocation so the coordinate dialog's OK or Cancel can call stopUsingGps
	 * later.
	 */
	private GpsLocator gpsTracker;

	private EditText regionIdInput;
	private EditText longitudeInput;
	private EditText latitudeInput;
	private EditText searchInput;
	private Spinner timezoneSpinner;
	private Spinner highSpinner;
	private Spinner shubuhSpinner;
	private Spinner thuluSpinner;
	private Spinner dhuhaSpinner;
	private Spinner dhuhurSpinner;
	private Spinner asharSpinner;
	private Spinner isyaSpinner;
	private Spinner ihtiyatSpinner;
	private Spinner imsakSpinner;

	private Spinner fajrMinuteSpinner;
	private Spinner dhuhurMinuteSpinner;
	private Spinner asrMinuteSpinner;
	private Spinner maghribMinuteSpinner;
	private Spinner ishaMinuteSpinner;

	private String serviceAction;
	MainActivity activity;

	private AppSettings settings;
	private PrayerAdapter praytimeAdapter;
    private LabelAdapter labelAdapter;
	private Country calcCountry;
	private String regionName;
	private EditText regionNameInput;

	/**
	 * Location values held as text between the GPS or search result and the coordinate dialog that
	 * shows them; showRegionDialog requires regionId to be non-null.
	 */
	private String regionId, longitudeText, latitudeText;
	ListView locationList;
	ArrayList locations;
	LocationAdapter locationAdapter;
	private double timezone;
	private double latitude;
	private double longitude;

	private double highAngle;
	private double shubuhAngle;
	private double thuluAngle;
	private double dhuhaAngle;
	private double dhuhurAngle;
	private double asharAngle;
	private double isyaAngle;
	private double ihtiyatAngle;
	private double imsakAngle;

	/**
	 * Spinner position of the timezone; it is reused across dialogs, so a timezone not found in
	 * timezoneOffsets keeps the previous position (initially 0, which is -11.00).
	 */
	private int timezoneIndex = 0;
	private int fajrMinutes;
	private int dhuhurMinutes;
	private int asrMinutes;
	private int maghribMinutes;
	private int ishaMinutes;
	/**
	 * UTC offsets in hours, 31 entries, in the same order as the timezone spinner items;
	 * saveRegion reads timezoneOffsets[position], so the two lists must stay the same length and
	 * order. For example, 8.00 sits at index 24 and 7.00 at index 23.
	 */
	private double[] timezoneOffsets = {-11.00, -10.00, -08.00, -07.00, -06.00, -05.00, -04.50, -04.00, -03.00, -02.50, -02.00, -01.00, 00.00,
			01.00, 02.00, 03.00, 04.00, 04.50, 05.00, 05.50, 05.75, 06.00, 06.50, 07.00, 08.00, 09.00, 09.50,
			10.00, 11.00, 12.00, 13.00 };
	private HolidayDatabase locationDb;
	/**
	 * Index into locations, not into the database list; because loadLocations skips database row
	 * 0, locations index 0 holds database row 1.
	 */
	int selectedLocationIndex=0;
	
	private GridView labelGrid;
	private GridView praytimeGrid;
	ImageButton locationButton;
	ImageButton extensionButton;
	
	private Typeface typeface;
	
	private RelativeLayout locationLayout;
	private TextView locationText;
	/**
	 * Region id that the location dialog's OK writes to settings; loadLocations resets it to the
	 * stored region each time the list is built.
	 */
	String pendingRegionId="";


	/**
	 * Reads the country and region name once here; only refreshView and the dialogs update
	 * regionName afterwards, while calcCountry keeps this value for the fragment's life.
	 */
	public PraytimeFragment(Activity activity) {
		this.activity = (MainActivity) activity;
		settings = new AppSettings(activity);
		locationDb = new HolidayDatabase(activity);
		this.calcCountry = settings.getCountryType();
		this.regionName = settings.getRegionName();
	}

	final void openPraytimeNotif() {
		startActivity(new Intent(activity, PraytimeNotifActivity.class));
	}

	/**
	 * Order matters: calculatePraytimes must run before getPraytimeAdapter so the adapter holds
	 * times for the new settings, and the region name is read back from settings rather than from
	 * the dialog.
	 */
	private void refreshView() {
		this.regionName = settings.getRegionName();
		activity.calculatePraytimes();

		praytimeAdapter = activity.getPraytimeAdapter();

		locationText.setText(this.regionName);

		// A null adapter leaves the grid bound to whatever it showed before.
		if (praytimeAdapter != null) {
			praytimeGrid.setAdapter(praytimeAdapter);
		}

		startPraytimeService();
		praytimeGrid.invalidate();
	}

	/**
	 * Rounds by formatting and reparsing, e.g. 120.984219 becomes "120.9842" and then 120.9842; if
	 * the reparse fails, the unrounded input is returned unchanged.
	 */
	private double roundTo4Places(double value) {
		DecimalFormat df;
		try {
			df = new DecimalFormat("0.0000");
			// The separator is forced to '.' because Double.valueOf only accepts a dot; under a
			// comma locale the default would give "120,9842" and fail to parse.
			DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
			otherSymbols.setDecimalSeparator('.');
			df.setDecimalFormatSymbols(otherSymbols);
			value = Double.valueOf(df.format(value));
		} catch (NumberFormatException nfe) {
		}
		return (value);
	}

	/**
	 * Appends to the list that loadLocations creates; it must not be called before loadLocations
	 * has created locations.
	 */
	private void addLocation(String regionId, String caption, String info, int resourceId, int selected, double lat, double lgt, double tZone) {
		ListItem item = new ListItem(regionId, caption, info, resourceId, selected, lat, lgt, tZone);
		locations.add(item);
	}

	/**
	 * Opens the coordinate dialog (id 2000) prefilled from the fields onLocationResult has just
	 * set; the timezone spinner is positioned before show so the user sees the preselected offset.
	 */
	private void showRegionDialog() {
		dialog = new CustomDialog(activity, 2000, activity.getString(R.string.caption_location),
				R.layout.dialog_gps, DialogOption.STYLE_OK_CANCEL);
		dialog.setHasTitle(true);
		dialog.listener = this;

		View v = dialog.getView();
		
		TextView txtLabelRegionId=(TextView)v.findViewById(R.id.txtLabelRegionId);
		TextView txtLabelLongitude=(TextView)v.findViewById(R.id.txtLabelLongitude);
		TextView txtLabelLatitude=(TextView)v.findViewById(R.id.txtLabelLatitude);
		TextView txtLabelTimezoneId=(TextView)v.findViewById(R.id.txtLabelTimezone);
		TextView txtLabelRegionIdName=(TextView)v.findViewById(R.id.txtLabelRegionName);
		
		txtLabelRegionId.setTypeface(this.typeface);
		txtLabelLongitude.setTypeface(this.typeface);
		txtLabelLatitude.setTypeface(this.typeface);
		txtLabelTimezoneId.setTypeface(this.typeface);
		txtLabelRegionIdName.setTypeface(this.typeface);
		
		regionIdInput = (EditText) v.findViewById(R.id.txtRegionId);
		regionNameInput=(EditText) v.findViewById(R.id.txtRegionName);
		longitudeInput = (EditText) v.findViewById(R.id.txtLongitude);
		latitudeInput = (EditText) v.findViewById(R.id.txtLatitude);
		timezoneSpinner = (Spinner) v.findViewById(R.id.spinTimezone);
	
		// An empty region id means the lookup found no known region, so a placeholder id and the
		// "unknown" caption are shown while the coordinates are still filled in.
		if (!this.regionId.equals("") )
		{
			if(regionIdInput !=null)
				regionIdInput.setText(this.regionId);
			if(regionNameInput !=null)
				regionNameInput.setText(this.regionName);
			if (longitudeInput!=null)
				longitudeInput.setText(this.longitudeText);
			if (latitudeInput!=null)
				latitudeInput.setText(this.latitudeText);
		} else
		{
			String label_unknown=getResources().getString(R.string.caption_unknow);
			if(regionIdInput !=null)
				regionIdInput.setText("000.00.00.0000");
			if(regionNameInput !=null)
				regionNameInput.setText(label_unknown);
			if (longitudeInput!=null)
				longitudeInput.setText(this.longitudeText);
			if (latitudeInput!=null)
				latitudeInput.setText(this.latitudeText);
		}
				

		// A stored timezone of 0 is treated as unset and replaced by the DateArithmetic default,
		// so a region saved at UTC+0 also takes that default.
		this.timezone = settings.getRegionTimezone();
		// The country switch that follows overrides both the stored and the default value:
		// Malaysia, Singapore, Brunei, the Philippines and China get 8 and Vietnam gets 7,
		// whatever the region says.
		if (this.timezone == 0) {
			DateArithmetic dateArithmetic = new DateArithmetic();
			this.timezone = dateArithmetic.getDefaultTimezone();
		}
		// Set Timezone Here
		switch (this.calcCountry) {
		case MALAYSIA:
			timezone = 8;
			break;
		case SINGAPORE:
			timezone = 8;
			break;
		case BRUNEI:
			timezone = 8;
			break;
		case PHILIPPINES:
			timezone = 8;
			break;
		case VIETNAM:
			timezone = 7;
			break;
		case CHINA:
			timezone = 8;
			break;
		default:
			break;
		}
		
		// Exact double comparison against the table; e.g. timezone 8 matches index 24. A value
		// absent from the table, such as 3.5, leaves timezoneIndex unchanged.
		for (int i = 0; i < timezoneOffsets.length; i++) {
			if (this.timezone == timezoneOffsets[i])
				timezoneIndex = i;

		}
		timezoneSpinner.setSelection(timezoneIndex);
		
		dialog.show();
	}

	/**
	 * Reads a GPS fix and, with network and a non-zero position, starts a reverse lookup whose
	 * result comes back through onLocationResult and opens the coordinate dialog.
	 */
	final void requestGpsLocation() {
		gpsTracker = new GpsLocator(activity);
		// When no fix can be obtained, only the GPS warning below is shown and nothing else
		// changes.
		if (gpsTracker.canGetLocation()) {
			try {
				latitude = roundTo4Places(gpsTracker.getLatitude());
				longitude = roundTo4Places(gpsTracker.getLongitude());
				latitudeText = String.valueOf(latitude);
				longitudeText = String.valueOf(longitude);
				// Without network no lookup starts, so GPS is stopped here; on the lookup path GPS
				// stays on until the coordinate dialog's OK or Cancel stops it.
				if (settings.isNetworkAvailable()) {
					// A position of exactly 0,0 starts no lookup and shows no dialog, so the call
					// ends silently.
					if (latitude != 0 || longitude != 0) {
						String countryCode = settings.getCountryCode();
						regionId = settings.getRegion();
						latitudeText = String.valueOf(latitude);
						longitudeText = String.valueOf(longitude);
						progressDialog = new CustomDialog(activity, 1000,
								activity.getResources().getString(R.string.caption_process),
								activity.getResources().getString(R.string.label_splash_grab));
						progressDialog.show();
						// The task sends its result to this fragment through the listener, which
						// must be set before execute.
						locationTask = new LocationFetchTask(activity);
						locationTask.listener = this;
						// Argument order is latitude, longitude, stored region id, country code.
						locationTask.execute(new String[]{latitudeText, longitudeText, regionId, countryCode});
					}
				} else {
					// The message dialog uses id 1000, which has no case in onDialogResult, so its
					// OK only closes it.
					new MessageDialog(activity, 1000, activity.getString(R.string.caption_attention),
							activity.getString(R.string.label_alert_connect),
							DialogOption.STYLE_OK_ONLY, DialogOption.TYPE_WARNING).listener = this;
					gpsTracker.stopUsingGps();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new MessageDialog(activity, 1000, activity.getString(R.string.caption_attention),
					activity.getString(R.string.label_alert_gps),
					DialogOption.STYLE_OK_ONLY, DialogOption.TYPE_WARNING).listener = this;
		}
	}

	/**
	 * Opens the address search dialog (id 5000); the text in searchInput is read when OK reaches
	 * onDialogResult.
	 */
	final void showSearchDialog() {
		dialog = new CustomDialog(activity, 5000, getString(R.string.caption_address), R.drawable.ic_search_white,
				R.layout.dialog_search, DialogOption.STYLE_OK_CANCEL);
		dialog.setHasTitle(true);
		dialog.listener = this;
		View v = dialog.getView();
		((TextView) v.findViewById(R.id.txtLabelSearch)).setTypeface(this.typeface);
		searchInput = (EditText) v.findViewById(R.id.editSearch);
		dialog.show();
	}

	/**
	 * Builds the region list for the current country from the database, marking the entry whose
	 * name matches the stored region name.
	 */
	private void loadLocations() {
		try {
			locations = new ArrayList<>();
			regionId = settings.getRegion();
			// OK in the location dialog stores pendingRegionId, so starting from the stored region
			// means OK without a choice keeps the current region.
			pendingRegionId = regionId;
			String currentRegion = settings.getRegionName();
			// The database is closed right after the query, before the rows are turned into list
			// items.
			locationDb.open();
			List list = locationDb.getRegions(calcCountry.getCode());
			locationDb.close();
			Log.i("count", "" + list.size());
			// the first row of the list is skipped
			for (int i = 1; i < list.size(); i++) {
				// 1 marks the row as selected in the list, 0 as not selected.
				int checked = 0;
				String name = ((RegionRecord) list.get(i)).getName();
				String code = ((RegionRecord) list.get(i)).getCode();
				double lat = ((RegionRecord) list.get(i)).getLatitude();
				double lgt = ((RegionRecord) list.get(i)).getLongitude();
				// Same dot-separator rounding as roundTo4Places, inlined here.
				DecimalFormat df = new DecimalFormat("0.0000");
				DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
				otherSymbols.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(otherSymbols);
				String latText = df.format(lat);
				String lgtText = df.format(lgt);
				// Reparsing drops trailing zeros for display, e.g. 14.5 becomes "14.5000" and then
				// 14.5.
				double roundedLat = Double.valueOf(latText);
				double roundedLgt = Double.valueOf(lgtText);
				double tZone = ((RegionRecord) list.get(i)).getTimezone();
				// Longitude comes first, e.g. " (120.9842 | 14.5995)"; the ListItem below still
				// receives the unrounded lat and lgt.
				String coordinates = " (" + String.valueOf(roundedLgt) + " | " + String.valueOf(roundedLat) + ")";
				// Names are compared after trimming, so surrounding spaces in either value do not
				// block the match.
				if (currentRegion != null && currentRegion.trim().equals(name.trim())) {
					checked = 1;
				}
				addLocation(code, name, coordinates, R.drawable.ic_place_black, checked, lat, lgt, tZone);
			}
			// Any exception thrown earlier in this method skips the adapter binding, and the list
			// view stays empty.
			locationAdapter = new LocationAdapter(activity, locations);
			locationList.setAdapter(locationAdapter);
			locationList.invalidate();
			// Index 0 is never marked here, even when it was chosen.
			if (selectedLocationIndex > 0) {
				((ListItem) locations.get(selectedLocationIndex)).setSelected(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the region list dialog (id 4000).
	 */
	final void showLocationDialog() {
		dialog = new CustomDialog(activity, 4000, activity.getString(R.string.caption_location),
				R.layout.dialog_location, DialogOption.STYLE_OK_CANCEL);
		dialog.setHasTitle(true);
		dialog.listener = this;
		dialog.setExpanded(true);
		// locationList must be assigned before loadLocations, which binds its adapter to it.
		locationList = (ListView) dialog.getView().findViewById(R.id.lvwLocation);
		loadLocations();
		// The listener is attached after the adapter is set, so clicks only reach rows that
		// already exist.
		locationList.setOnItemClickListener(new RegionItemClickListener(this));
		dialog.show();
	}

	/**
	 * Opens the angle dialog (id 7001) and preselects each spinner to match the stored setting.
	 */
	final void showAngleDialog() {
		dialog = new CustomDialog(activity, 7001, activity.getString(R.string.caption_angle),
				R.layout.dialog_angle, DialogOption.STYLE_OK_CANCEL);
		dialog.setHasTitle(true);
		dialog.listener = this;
		dialog.setExpanded(true);
		View v = dialog.getView();
		TextView lblAdvance1 = (TextView) v.findViewById(R.id.lblAdvance1);
		TextView lblAdvance2 = (TextView) v.findViewById(R.id.lblAdvance2);
		TextView lblAdvance3 = (TextView) v.findViewById(R.id.lblAdvance3);
		TextView lblAdvance4 = (TextView) v.findViewById(R.id.lblAdvance4);
		TextView lblAdvance10 = (TextView) v.findViewById(R.id.lblAdvance10);
		TextView lblAdvance5 = (TextView) v.findViewById(R.id.lblAdvance5);
		TextView lblAdvance7 = (TextView) v.findViewById(R.id.lblAdvance7);
		TextView lblAdvance8 = (TextView) v.findViewById(R.id.lblAdvance8);
		TextView lblAdvance9 = (TextView) v.findViewById(R.id.lblAdvance9);
		lblAdvance1.setTypeface(this.typeface);
		lblAdvance2.setTypeface(this.typeface);
		lblAdvance3.setTypeface(this.typeface);
		lblAdvance4.setTypeface(this.typeface);
		lblAdvance5.setTypeface(this.typeface);
		lblAdvance7.setTypeface(this.typeface);
		lblAdvance8.setTypeface(this.typeface);
		lblAdvance9.setTypeface(this.typeface);
		lblAdvance10.setTypeface(this.typeface);
		highSpinner = (Spinner) v.findViewById(R.id.spinHigh);
		shubuhSpinner = (Spinner) v.findViewById(R.id.spinShubuh);
		dhuhurSpinner = (Spinner) v.findViewById(R.id.spinDhuhur);
		asharSpinner = (Spinner) v.findViewById(R.id.spinAshar);
		isyaSpinner = (Spinner) v.findViewById(R.id.spinIsya);
		thuluSpinner = (Spinner) v.findViewById(R.id.spinThulu);
		dhuhaSpinner = (Spinner) v.findViewById(R.id.spinDhuha);
		ihtiyatSpinner = (Spinner) v.findViewById(R.id.spinIhtiyat);
		imsakSpinner = (Spinner) v.findViewById(R.id.spinImsak);
		// Every stored value is cast to int before matching spinner text, so 20.0 matches "20".
		// The dhuha value is the only one matched without a cast, so it needs text such as "3.5"
		// or "3.0".
		highAngle = settings.getElevation();
		shubuhAngle = settings.getShubuhOffset();
		thuluAngle = settings.getThuluOffset();
		dhuhaAngle = settings.getDhuchaOffset();
		ihtiyatAngle = settings.getIhtiyatOffset();
		dhuhurAngle = settings.getDhuhurOffset();
		asharAngle = settings.getAsharOffset();
		isyaAngle = settings.getIsyaOffset();
		imsakAngle = settings.getImsakOffset();
		// A value with no matching spinner item leaves that spinner at its default first position,
		// and OK would then save that item.
		for (int i = 0; i < imsakSpinner.getAdapter().getCount(); i++) {
			if (imsakSpinner.getAdapter().getItem(i).toString().equals(String.valueOf((int) imsakAngle))) {
				imsakSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < ihtiyatSpinner.getAdapter().getCount(); i++) {
			if (ihtiyatSpinner.getAdapter().getItem(i).toString().equals(String.valueOf((int) ihtiyatAngle))) {
				ihtiyatSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < dhuhaSpinner.getAdapter().getCount(); i++) {
			if (dhuhaSpinner.getAdapter().getItem(i).toString().equals(String.valueOf(dhuhaAngle))) {
				dhuhaSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < thuluSpinner.getAdapter().getCount(); i++) {
			if (thuluSpinner.getAdapter().getItem(i).toString().equals(String.valueOf((int) thuluAngle))) {
				thuluSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < isyaSpinner.getAdapter().getCount(); i++) {
			if (isyaSpinner.getAdapter().getItem(i).toString().equals(String.valueOf((int) isyaAngle))) {
				isyaSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < asharSpinner.getAdapter().getCount(); i++) {
			if (asharSpinner.getAdapter().getItem(i).toString().equals(String.valueOf((int) asharAngle))) {
				asharSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < dhuhurSpinner.getAdapter().getCount(); i++) {
			if (dhuhurSpinner.getAdapter().getItem(i).toString().equals(String.valueOf((int) dhuhurAngle))) {
				dhuhurSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < highSpinner.getAdapter().getCount(); i++) {
			if (highSpinner.getAdapter().getItem(i).toString().equals(String.valueOf((int) highAngle))) {
				highSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < shubuhSpinner.getAdapter().getCount(); i++) {
			if (shubuhSpinner.getAdapter().getItem(i).toString().equals(String.valueOf((int) shubuhAngle))) {
				shubuhSpinner.setSelection(i);
				break;
			}
		}
		fajrMinutes = settings.getShubuhAdjustment();
		dhuhurMinutes = settings.getDhuhurAdjustment();
		asrMinutes = settings.getAsharAdjustment();
		maghribMinutes = settings.getMaghribAdjustment();
		ishaMinutes = settings.getIsyaAdjustment();
		dialog.show();
	}

	/**
	 * Opens the minute adjustment dialog (id 7002); each spinner is matched against the stored
	 * integer as text, e.g. -2 matches "-2".
	 */
	final void showAddMinutesDialog() {
		dialog = new CustomDialog(activity, 7002, activity.getString(R.string.caption_add_minutes),
				R.layout.dialog_add_minute, DialogOption.STYLE_OK_CANCEL);
		dialog.setHasTitle(true);
		dialog.listener = this;
		dialog.setExpanded(true);
		View v = dialog.getView();
		TextView lblAdvance1 = (TextView) v.findViewById(R.id.lblAdvance1);
		TextView lblAdvance2 = (TextView) v.findViewById(R.id.lblAdvance2);
		TextView lblAdvance3 = (TextView) v.findViewById(R.id.lblAdvance3);
		TextView lblAdvance4 = (TextView) v.findViewById(R.id.lblAdvance4);
		TextView lblAdvance5 = (TextView) v.findViewById(R.id.lblAdvance5);
		lblAdvance1.setTypeface(this.typeface);
		lblAdvance2.setTypeface(this.typeface);
		lblAdvance3.setTypeface(this.typeface);
		lblAdvance4.setTypeface(this.typeface);
		lblAdvance5.setTypeface(this.typeface);
		fajrMinuteSpinner = (Spinner) v.findViewById(R.id.spinFajr);
		dhuhurMinuteSpinner = (Spinner) v.findViewById(R.id.spinDhuhr);
		asrMinuteSpinner = (Spinner) v.findViewById(R.id.spinAsr);
		maghribMinuteSpinner = (Spinner) v.findViewById(R.id.spinMaghrib);
		ishaMinuteSpinner = (Spinner) v.findViewById(R.id.spinIsha);
		fajrMinutes = settings.getShubuhAdjustment();
		dhuhurMinutes = settings.getDhuhurAdjustment();
		asrMinutes = settings.getAsharAdjustment();
		maghribMinutes = settings.getMaghribAdjustment();
		ishaMinutes = settings.getIsyaAdjustment();
		for (int i = 0; i < ishaMinuteSpinner.getAdapter().getCount(); i++) {
			if (ishaMinuteSpinner.getAdapter().getItem(i).toString().equals(String.valueOf(ishaMinutes))) {
				ishaMinuteSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < maghribMinuteSpinner.getAdapter().getCount(); i++) {
			if (maghribMinuteSpinner.getAdapter().getItem(i).toString().equals(String.valueOf(maghribMinutes))) {
				maghribMinuteSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < asrMinuteSpinner.getAdapter().getCount(); i++) {
			if (asrMinuteSpinner.getAdapter().getItem(i).toString().equals(String.valueOf(asrMinutes))) {
				asrMinuteSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < dhuhurMinuteSpinner.getAdapter().getCount(); i++) {
			if (dhuhurMinuteSpinner.getAdapter().getItem(i).toString().equals(String.valueOf(dhuhurMinutes))) {
				dhuhurMinuteSpinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < fajrMinuteSpinner.getAdapter().getCount(); i++) {
			if (fajrMinuteSpinner.getAdapter().getItem(i).toString().equals(String.valueOf(fajrMinutes))) {
				fajrMinuteSpinner.setSelection(i);
				break;
			}
		}
		dialog.show();
	}

	/**
	 * Asks CalendarService to run its prayer-time action and resets the "RefreshPraytime" setting
	 * to 0 afterwards.
	 */
	private void startPraytimeService() {
		serviceAction = getString(R.string.extra_action_praytime);
		Intent intent = new Intent(activity, CalendarService.class);
		intent.setAction(serviceAction);
		activity.startService(intent);
		settings.setInt("RefreshPraytime", 0);
	}

	/**
	 * Parses and stores a region with the timezone chosen in the dialog, then refreshes the view;
	 * returns false on any exception, e.g. unparsable text or a spinner position outside
	 * timezoneOffsets.
	 */
	private boolean saveRegion(String latitudeValue, String longitudeValue, String id, String name) {
		try {
			locationDb.open();
			// Commas become dots so input typed under a comma locale parses, e.g. "14,5995"
			// becomes 14.5995. A parse failure is caught below, skips refreshView and returns false.
			String lat = latitudeValue.replace(",", ".");
			String lgt = longitudeValue.replace(",", ".");
			// Needs timezoneSpinner from showRegionDialog; without that dialog it is null and the
			// call fails into the catch.
			timezoneIndex = timezoneSpinner.getSelectedItemPosition();
			timezone = timezoneOffsets[timezoneIndex];
			latitude = Double.parseDouble(lat);
			longitude = Double.parseDouble(lgt);
			timezoneIndex = timezoneSpinner.getSelectedItemPosition();
			timezone = timezoneOffsets[timezoneIndex];
			// With an empty id nothing is inserted and the stored region stays, but refreshView
			// still runs and true is returned.
			if (id.length() > 0) {
				locationDb.insertRegion(id, id, name, latitude, longitude, timezone, calcCountry.getCode());
				settings.setRegion(id);
			}
			locationDb.close();
			// refreshView runs after the database is closed, so the recalculation does not overlap
			// the open connection.
			refreshView();
		} catch (Exception e) {
			e.printStackTrace();
			// The database is closed on the failure path too, since the open above runs before
			// anything can throw.
			locationDb.close();
			return false;
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same order as refreshView: times are computed before the adapters are fetched from the
		// activity.
		activity.calculatePraytimes();
		labelAdapter = activity.getPrayerHeaderAdapter();
		praytimeAdapter = activity.getPraytimeAdapter();
		typeface = new FontLoader(activity).getTypeface();
		View view = inflater.inflate(R.layout.fragment_praytime, container, false);
		labelGrid = (GridView) view.findViewById(R.id.grdLabelPray);
		praytimeGrid = (GridView) view.findViewById(R.id.grdPraytime);
		locationText = (TextView) view.findViewById(R.id.txtLocation);
		locationLayout = (RelativeLayout) view.findViewById(R.id.relLocation);
		locationButton = (ImageButton) view.findViewById(R.id.btnLocation);
		// Button and row backgrounds come from settings, so they follow the drawables stored
		// there.
		locationButton.setBackgroundResource(settings.getCircleDrawable());
		extensionButton = (ImageButton) view.findViewById(R.id.btnExtension);
		extensionButton.setBackgroundResource(settings.getCircleDrawable());
		locationLayout.setBackgroundResource(settings.getSelectorDrawable());
		locationText.setTypeface(typeface, Typeface.BOLD);
		locationText.setText(regionName);
		if (labelAdapter != null) {
			labelGrid.setAdapter(labelAdapter);
		}
		if (praytimeAdapter != null) {
			praytimeGrid.setAdapter(praytimeAdapter);
		}
		praytimeGrid.invalidate();
		locationButton.setOnClickListener(new PrayLocationClickListener(this));
		extensionButton.setOnClickListener(new PrayExtClickListener(this));
		return view;
	}

	/**
	 * Routes each dialog result by the id its dialog was created with; only OK changes state,
	 * while Cancel closes the dialog without saving.
	 */
	@Override
	public void onDialogResult(int action, DialogOption option) {
		switch (action) {
		case 2000:
			switch (option) {
			case BUTTON_OK:
				// The four values are copied to fields first, so they survive the dialog when
				// saveRegion fails.
				latitudeText = latitudeInput.getText().toString();
				longitudeText = longitudeInput.getText().toString();
				regionId = regionIdInput.getText().toString();
				regionName = regionNameInput.getText().toString();
				// Coordinates that do not parse save nothing and keep the dialog open.
				if (!saveRegion(latitudeText, longitudeText, regionId, regionName)) {
					break;
				}
				// gpsTracker is null when the region dialog was reached through address search
				// rather than GPS.
				if (gpsTracker != null) {
					gpsTracker.stopUsingGps();
				}
				dialog.dismiss();
				break;
			case BUTTON_CANCEL:
				if (gpsTracker != null) {
					gpsTracker.stopUsingGps();
				}
				dialog.dismiss();
				break;
			default:
				break;
			}
			break;
		case 4000:
			switch (option) {
			case BUTTON_OK:
				// pendingRegionId starts as the stored region, so OK without a list selection
				// keeps it.
				settings.setRegion(pendingRegionId);
				dialog.dismiss();
				refreshView();
				break;
			case BUTTON_CANCEL:
				dialog.dismiss();
				break;
			default:
				break;
			}
			break;
		case 5000:
			switch (option) {
			// The search dialog is closed before the lookup starts; the result reopens the
			// coordinate dialog through onLocationResult.
			case BUTTON_OK: {
				dialog.dismiss();
				progressDialog = new CustomDialog(activity, 1000,
						activity.getResources().getString(R.string.caption_process),
						activity.getResources().getString(R.string.label_splash_grab));
				progressDialog.show();
				String query = searchInput.getText().toString();
				// Mode 1 is passed along with a single-element argument array holding the query,
				// unlike the four values the GPS lookup sends.
				locationTask = new LocationFetchTask(activity, 1);
				locationTask.listener = this;
				locationTask.execute(new String[]{query});
				break;
			}
			case BUTTON_CANCEL:
				dialog.dismiss();
				break;
			default:
				break;
			}
			break;
		case 7001:
			switch (option) {
			case BUTTON_OK:
				// Spinner texts are parsed as doubles, so an item text that is not a number throws
				// out of onDialogResult before anything is saved.
				highAngle = Double.parseDouble(highSpinner.getSelectedItem().toString());
				shubuhAngle = Double.parseDouble(shubuhSpinner.getSelectedItem().toString());
				thuluAngle = Double.parseDouble(thuluSpinner.getSelectedItem().toString());
				dhuhaAngle = Double.parseDouble(dhuhaSpinner.getSelectedItem().toString());
				ihtiyatAngle = Double.parseDouble(ihtiyatSpinner.getSelectedItem().toString());
				dhuhurAngle = Double.parseDouble(dhuhurSpinner.getSelectedItem().toString());
				asharAngle = Double.parseDouble(asharSpinner.getSelectedItem().toString());
				isyaAngle = Double.parseDouble(isyaSpinner.getSelectedItem().toString());
				imsakAngle = Double.parseDouble(imsakSpinner.getSelectedItem().toString());
				settings.setElevation(highAngle);
				settings.setShubuhOffset(shubuhAngle);
				settings.setThuluOffset(thuluAngle);
				settings.setDhuchaOffset(dhuhaAngle);
				settings.setIhtiyatOffset(ihtiyatAngle);
				settings.setDhuhurOffset(dhuhurAngle);
				settings.setAsharOffset(asharAngle);
				settings.setIsyaOffset(isyaAngle);
				settings.setImsakOffset(imsakAngle);
				dialog.dismiss();
				refreshView();
				break;
			case BUTTON_CANCEL:
				dialog.dismiss();
				break;
			default:
				break;
			}
			break;
		case 7002:
			switch (option) {
			case BUTTON_OK:
				// Integer.parseInt needs whole-number text such as "5" or "-3"; "5.0" would throw.
				fajrMinutes = Integer.parseInt(fajrMinuteSpinner.getSelectedItem().toString());
				dhuhurMinutes = Integer.parseInt(dhuhurMinuteSpinner.getSelectedItem().toString());
				asrMinutes = Integer.parseInt(asrMinuteSpinner.getSelectedItem().toString());
				maghribMinutes = Integer.parseInt(maghribMinuteSpinner.getSelectedItem().toString());
				ishaMinutes = Integer.parseInt(ishaMinuteSpinner.getSelectedItem().toString());
				settings.setAddShubuh(fajrMinutes);
				settings.setAddDhuhur(dhuhurMinutes);
				settings.setAddAshar(asrMinutes);
				settings.setAddMaghrib(maghribMinutes);
				settings.setAddIsya(ishaMinutes);
				dialog.dismiss();
				refreshView();
				break;
			case BUTTON_CANCEL:
				dialog.dismiss();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both the GPS and the search lookup end here; the values are stored in fields because
	 * showRegionDialog prefills its inputs from them.
	 */
	@Override
	public void onLocationResult(String latitudeText, String longitudeText, String regionId, String regionName) {
		try {
			// progressDialog stays null until the first lookup has started.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			this.regionId = regionId;
			this.regionName = regionName;
			this.longitudeText = longitudeText;
			this.latitudeText = latitudeText;
			// regionId must be non-null here, because showRegionDialog calls equals on it.
			showRegionDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
