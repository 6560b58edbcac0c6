/*
 * Shows a qibla compass: a background image that turns against the device heading, an arrow toward
 * the qibla, and text for the bearing, the distance and a correction hint. The play, stop and
 * settings buttons are handled by separate listener classes that use the package-private fields
 * here. The settings path runs requestLocation, which gets a GPS position and starts a
 * LocationFetchTask. Its result reaches onLocationResult, which opens the location dialog, and OK
 * in onDialogResult stores the region and declination. updateQiblaDisplay then computes
 * qiblaBearing from the saved region, and updateHeading measures each heading against that shared
 * field.
 */
package com.dalbetor.calendar.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.listener.LocationListener;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.ConfirmDialog;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.settings.FontLoader;
import com.dalbetor.calendar.settings.GpsLocator;
import com.dalbetor.calendar.settings.LocationFetchTask;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.util.DateArithmetic;
import core.calendar.engine.util.QiblaCalculator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Serves as the listener for its own dialogs through onDialogResult, and for the region lookup
 * task through onLocationResult.
 */
public class QiblaFragment extends Fragment implements DialogResultListener,  LocationListener{ 
	/**
	 * The Constructor
	 */
	public QiblaFragment(Activity activity) {
		// The cast requires the given activity to be a MainActivity; any other activity throws
		// ClassCastException here.
		mainActivity = (MainActivity) activity;
		settings = new AppSettings(activity);
		resources = activity.getResources();
		locationDatabase = new HolidayDatabase(activity);
		typeface = new FontLoader(activity).getTypeface();
		// The captions are read once and reused by updateHeading on every heading update.
		positionCaption = resources.getString(R.string.caption_position);
		correctCaption = resources.getString(R.string.caption_correct);
		degreeCaption = resources.getString(R.string.caption_degree);
		qiblaCaption = resources.getString(R.string.caption_qibla);
	}

	/**
	 * Registers compassListener for the orientation sensor at SENSOR_DELAY_GAME rate. Nothing
	 * happens while sensorManager is null (the play button sets it) or when the device has no
	 * orientation sensor, and no message is shown in either case.
	 */
	final void registerSensor() {
		if (sensorManager != null) {
			if (sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) == null) {
			} else {
				sensorManager.registerListener(compassListener,
						sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
						SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}
	// initiate GPS Locator
	final void requestLocation() {
		// A new GpsLocator is made on each call, replacing the one that onDialogResult later
		// stops.
		gpsLocator = new GpsLocator(mainActivity);
		// When no location is available, the only result is a GPS warning dialog with this
		// fragment as its listener.
		if(gpsLocator.canGetLocation()) {
			try{
				// Coordinates are cut to two decimals before they are used as text for the lookup
				// task and for the dialog fields.
				latitude = roundToTwoDecimals(gpsLocator.getLatitude());
				longitude = roundToTwoDecimals(gpsLocator.getLongitude());
				latitudeText = String.valueOf(latitude);
				longitudeText = String.valueOf(longitude);
				if(settings.isNetworkAvailable()) {
					// When both rounded coordinates are exactly 0, nothing further happens: no
					// lookup, no progress dialog and no warning.
					if((latitude != 0) || (longitude != 0)) {
						String radius = settings.getRadius();
						regionId = settings.getRegion();
						latitudeText = String.valueOf(latitude);
						longitudeText = String.valueOf(longitude);
						// The progress dialog stays up until onLocationResult dismisses it.
						progressDialog = new CustomDialog(mainActivity, 1000, 
									mainActivity.getResources().getString(R.string.caption_process), 
									mainActivity.getResources().getString(R.string.label_splash_grab));
						progressDialog.show();
						regionLookupTask = new LocationFetchTask(mainActivity);
						regionLookupTask.listener = this;
						// Parameter order is latitude, longitude, region id, radius. The result
						// comes back through onLocationResult, which dismisses the progress dialog.
						regionLookupTask.execute( new String[] { latitudeText, longitudeText, regionId, radius });
					}
				} else {
					// Without a network, a connection warning is built and GPS is stopped at once,
					// so no lookup runs.
					ConfirmDialog dialog = new ConfirmDialog(mainActivity, 1000,
						mainActivity.getString(R.string.caption_attention),
						mainActivity.getString(R.string.label_alert_connect),
						DialogOption.STYLE_OK_ONLY,
						DialogOption.TYPE_WARNING);
					dialog.listener = this;
					gpsLocator.stopUsingGps();
				}
			} catch (Exception e) {
				// Any failure is only printed, so fields assigned before the failure keep their
				// new values.
				e.printStackTrace();
			}
		} else {
			ConfirmDialog dialog = new ConfirmDialog(mainActivity, 1000,
					mainActivity.getString(R.string.caption_attention),
					mainActivity.getString(R.string.label_alert_gps),
					DialogOption.STYLE_OK_ONLY,
					DialogOption.TYPE_WARNING);
				dialog.listener = this;
		}
	}
	
	/**
	 * update the qibla bearing and distance from the saved region
	 */
	final void updateQiblaDisplay() {
		// Works from the saved region and not from the GPS fields, and it overwrites latitude and
		// longitude with the region's values. qiblaBearing is the computed bearing minus the
		// declination: a bearing of 293.0 with a declination of 1.5 gives 291.5. A declination
		// that does not parse stops the method before anything is changed.
		try {
			declination = Float.parseFloat(settings.getQiblaDeclination());
			regionName = settings.getRegionName();
			latitude = settings.getRegionLatitude();
			longitude = settings.getRegionLongitude();
			qiblaCalculator = new QiblaCalculator();
			qiblaBearing = qiblaCalculator.calculateBearing(latitude, longitude) - declination;
			distanceKm = qiblaCalculator.calculateDistance(latitude, longitude);
			// The null checks let this run before onCreateView has found the text views.
			if(distanceText != null)
				distanceText.setText(resources.getString(R.string.caption_distance) + 
					" " + regionName + ": " + 
					String.valueOf(roundToThreeDecimals(distanceKm)) + 
					"KM");
			if(degreeText != null)
				degreeText.setText(resources.getString(R.string.caption_qibla) + ": " +  
						String.valueOf(roundFloatToTwoDecimals(qiblaBearing)));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Formats with a '.' separator so that Float.valueOf can parse the text in any locale. The
	 * parsed value has float precision, so 14.5678 becomes "14.57" but returns as a double that is
	 * only close to 14.57. On failure the input is returned unchanged.
	 */
	private double roundToTwoDecimals(double d) {
		double val = d;
		try {
			DecimalFormat twoDForm = new DecimalFormat("0.00");
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setDecimalSeparator('.');
			twoDForm.setDecimalFormatSymbols(dfs);
			val = Float.valueOf(twoDForm.format(d));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return val;
	}
	
	/**
	 * The heading text shows the raw heading, while the animations use the value rounded to two
	 * decimals. The background animates from currentRotation to the negative heading over 500 ms,
	 * and fillAfter holds the final angle. Storing currentRotation lets the next update start from
	 * that angle.
	 */
	void updateHeading(float heading) {
		float degree = 0;
		try {
			degree = roundFloatToTwoDecimals(heading);
			headingText.setText( this.positionCaption + ": " + 
					Float.toString(heading) + " " + this.degreeCaption);
			// rotate the compass background in the opposite direction
			RotateAnimation ra = new RotateAnimation(
			currentRotation, -degree, Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(500);
			ra.setFillAfter(true);
			backgroundImage.startAnimation(ra);
			currentRotation = -degree;
			// Keeps the arrow angle relative to the heading in the range 0 to 360. With a qibla of
			// 292.5, a heading of 300 gives 352.5 and a heading of 100 gives 192.5.
			if (degree > qiblaBearing)
				arrowRotation = (qiblaBearing - degree) + 360;
			else
				arrowRotation = qiblaBearing - degree;
			// The start and end angles are the same, so the arrow jumps straight to its new angle.
			RotateAnimation arrow = new RotateAnimation(
			arrowRotation, arrowRotation, Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);
			arrow.setDuration(500);
			arrow.setFillAfter(true);
			arrowImage.startAnimation(arrow);
			// The difference is in tenths of a degree. With a qibla of 292.5 and a heading of
			// 292.2, 2925 - 2922 = 3, which falls within ±5 and shows the "correct" caption.
			float cor = (Math.round((qiblaBearing * 10.0f)) - Math
					.round((degree * 10.0f)));
			degreeText.setText(qiblaCaption + ": " + 
					String.valueOf(roundFloatToTwoDecimals(qiblaBearing)));
			if (cor >= -5 && cor <= 5) 	passText.setText(this.correctCaption);
			else {
				// The correction in degrees to one decimal, e.g. 2925 - 2900 = 25 gives 2.5.
				float correction = (Math.round((qiblaBearing * 10.0f)) - Math
						.round((degree * 10.0f))) / 10.0f;
				if (correction != 0) passText.setText(String.valueOf(correction));
				else passText.setText(this.correctCaption);
			}
		} catch(Exception e) {
			// A call made before onCreateView fails on the null views and ends up here.
			e.printStackTrace();
		}
	}
	
	/**
	 * The dialog id 2000 is the one onDialogResult handles. Its fields are filled from the values
	 * set by onLocationResult just before this call.
	 */
	private void showLocationDialog() {
		int index = 0;
		// qibla page
		gpsDialog = new CustomDialog(mainActivity, 2000,
				mainActivity.getString(R.string.caption_gps),
				R.layout.dialog_gps_qibla, DialogOption.STYLE_OK_CANCEL);
		gpsDialog.setCancelable(true);
		gpsDialog.listener = this;
		View qiblaView = gpsDialog.getView();
		regionIdEdit = (EditText) qiblaView.findViewById(R.id.txtRegionId);
		regionNameEdit = (EditText) qiblaView.findViewById(R.id.txtRegionName);
		longitudeEdit = (EditText) qiblaView.findViewById(R.id.txtLongitude);
		latitudeEdit = (EditText) qiblaView.findViewById(R.id.txtLatitude);
		timezoneSpinner = (Spinner) qiblaView.findViewById(R.id.spinTimezone);
		declinationDegreeEdit = (EditText) qiblaView.findViewById(R.id.txtDeclination1);
		declinationMinuteEdit = (EditText) qiblaView.findViewById(R.id.txtDeclination2);
		plusMinusSpinner = (Spinner) qiblaView.findViewById(R.id.spinPlusMinus);
		
		// An empty region id means the lookup found no region, so the id and name get placeholders
		// while the coordinates are still filled in.
		if(!this.regionId.equals("")) {
			if(regionIdEdit != null) regionIdEdit.setText(this.regionId);
			if(regionNameEdit != null)	regionNameEdit.setText(this.regionName);
			if(longitudeEdit != null)	longitudeEdit.setText(this.longitudeText);
			if(latitudeEdit != null)	latitudeEdit.setText(this.latitudeText);
		} else {
			String unknown = getResources().getString(R.string.caption_unknow);
			if(regionIdEdit != null)	regionIdEdit.setText("000.00.00.0000");
			if(regionNameEdit != null)	regionNameEdit.setText(unknown);
			if(longitudeEdit != null)	longitudeEdit.setText(this.longitudeText); 
			if(latitudeEdit != null)	latitudeEdit.setText(this.latitudeText);
		}
		
		// A saved timezone of 0 is treated as unset and replaced by the device default. A region
		// really at UTC+0 therefore shows the device zone instead.
		timezoneOffset = settings.getRegionTimezone();
		if(timezoneOffset == 0)
			timezoneOffset = new DateArithmetic().getDefaultTimezone();
		// The match uses exact double equality, so 5.75 selects entry 20. When no entry matches,
		// the last timezoneIndex is kept, which starts at 0 (-11).
		for(int i=0;i<timezoneOffsets.length;i++) {
			if(timezoneOffset == timezoneOffsets[i])
				timezoneIndex = i;
		}
		timezoneSpinner.setSelection(timezoneIndex);
		declination = Float.parseFloat(settings.getQiblaDeclination());
		
		// The cast truncates toward zero, so -1.5 gives -1 here before the sign handling below.
		int degree = (int)declination;
		float min = 0;
		if(degree < 0) {
			// the sign is kept by the plus/minus spinner, the fields hold magnitudes
			degree = degree * -1;
			min = (declination * -1) - degree;
			index = 1;
		} else
			min = declination - degree;
		// Minutes are rounded, so a saved 1° 10' does not read back as 1° 9' through the float
		// error. For example, -1.5 gives 1° 30' with the minus entry (index 1), and 1.99 gives
		// 1° 59'.
		int valMinute = Math.round(min * 60);
		declinationDegreeEdit.setText(String.valueOf(degree));
		declinationMinuteEdit.setText(String.valueOf(valMinute));
		plusMinusSpinner.setSelection(index);
		gpsDialog.show();
	}
	
	/**
	 * Unlike the other rounding helpers, this one has no catch, so a failure propagates to the
	 * caller. updateQiblaDisplay, the caller, catches it.
	 */
	private double roundToThreeDecimals(double d) {
		double val = 0;
		DecimalFormat threeDForm = new DecimalFormat("0.000");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		threeDForm.setDecimalFormatSymbols(dfs);
		val = Double.valueOf(threeDForm.format(d));
		return val;
	}
	
	/**
	 * Float counterpart of roundToTwoDecimals, used for the bearing and the heading.
	 */
	private float roundFloatToTwoDecimals(float d) {
		float val = d;
		try {
			DecimalFormat twoDForm = new DecimalFormat("0.00");
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setDecimalSeparator('.');
			twoDForm.setDecimalFormatSymbols(dfs);
			val = Float.valueOf(twoDForm.format(d));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return val;
	}
	
	/**
	 * Stops sensor updates when the fragment leaves the foreground. sensorManager is only set by
	 * the play listener, which sets compassListener first.
	 */
	@Override
	public void onPause() {
		super.onPause();
		 // unregister
		if(sensorManager != null)
			sensorManager.unregisterListener(compassListener);
	}

	/**
	 * Repeats the unregistering for the case where onStop follows without the sensor having been
	 * registered again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		 // unregister
		if(sensorManager != null)
			sensorManager.unregisterListener(compassListener);
	}
	
	/**
	 * Timezone offsets in hours, in the same order as the timezone spinner entries.
	 * showLocationDialog and saveLocation both map spinner positions straight onto this array, so
	 * a spinner with more than these 31 entries makes saveLocation fail.
	 */
	private double[] timezoneOffsets = new double[] { -11, -10, -8, -7, -6, -5, -4.5, -4.0, -3.0,
			-2.5, -2.0, -1.0, 0.0, 1.0, 2.0, 3.0, 4.0, 4.5, 5.0, 5.5, 5.75,
			6.0, 6.5, 7.0, 8.0, 9.0, 9.5, 10.0, 11.0, 12.0, 13.0 };
	
	/**
	 * The stop button and both info containers start hidden until play is pressed. The listeners
	 * hold this fragment and change its fields directly.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_qibla, container, false);
		playButton = (ImageButton) view.findViewById(R.id.btnPlay);
		stopButton = (ImageButton) view.findViewById(R.id.btnStop);
		settingsButton = (ImageButton) view.findViewById(R.id.btnSettings);
		settingsButton.setBackgroundResource(settings.getCircleDrawable());
		stopButton.setBackgroundResource(settings.getCircleDrawable());
		playButton.setBackgroundResource(settings.getCircleDrawable());
		headingText = (TextView) view.findViewById(R.id.tvHeading);
		degreeText = (TextView) view.findViewById(R.id.tvDegree);
		passText = (TextView) view.findViewById(R.id.tvPass);
		distanceText = (TextView) view.findViewById(R.id.tvDistance);
		bottomContainer = (LinearLayout) view.findViewById(R.id.linContainBottom);
		topContainer = (LinearLayout) view.findViewById(R.id.linContainTop);
		distanceText.setTypeface(typeface, Typeface.NORMAL);
		headingText.setTypeface(typeface, Typeface.NORMAL);
		degreeText.setTypeface(typeface, Typeface.NORMAL);
		passText.setTypeface(typeface, Typeface.NORMAL);
		backgroundImage = (ImageView) view.findViewById(R.id.imgBackground);
		arrowImage = (ImageView) view.findViewById(R.id.imgArrow);
		stopButton.setVisibility(View.GONE);
		
		bottomContainer.setVisibility(View.GONE);
		topContainer.setVisibility(View.GONE);
		
		playButton.setOnClickListener(new QiblaPlayClickListener(this));
		stopButton.setOnClickListener(new QiblaStopClickListener(this));
		settingsButton.setOnClickListener(new QiblaSettingsClickListener(this));
		return view;
	}

	/**
	 * Only dialog 2000 is handled. Results from the id-1000 warning and progress dialogs are
	 * ignored.
	 */
	@Override
	public void onDialogResult(int dialogId, DialogOption res) {
		switch(dialogId) {
		case 2000:
			switch(res) {
			case BUTTON_OK:  // qibla 
				latitudeText = latitudeEdit.getText().toString();
				longitudeText = longitudeEdit.getText().toString();
				regionId = regionIdEdit.getText().toString();
				regionName = regionNameEdit.getText().toString();
				// Coordinates that do not parse store nothing and keep the dialog open.
				if(!saveLocation(latitudeText, longitudeText, regionId, regionName)) break;
				if(gpsLocator != null) gpsLocator.stopUsingGps();
				int position = plusMinusSpinner.getSelectedItemPosition();
				String degree = declinationDegreeEdit.getText().toString();
				String minute = declinationMinuteEdit.getText().toString();
				// An empty degree or minute field counts as 0. 1° 30' with the minus entry gives
				// -1.5.
				int degreeVal = degree.length() > 0 ? Integer.parseInt(degree) : 0;
				int minuteVal = minute.length() > 0 ? Integer.parseInt(minute) : 0;
				// Dividing by 60.0 keeps the minutes as a fraction; integer division by 60 would
				// drop them.
				double declination = degreeVal + (minuteVal / 60.0);
				if(position == 1) declination = declination * -1;
				String declinationText = String.valueOf(declination);
				settings.setQiblaDeclination(declinationText);
				gpsDialog.dismiss();
				// saveLocation has already refreshed the display with the old declination, and
				// this call picks up the one just saved.
				updateQiblaDisplay();
				break;
			// Cancel stores nothing and leaves the displayed bearing as it was.
			case BUTTON_CANCEL:
				if(gpsLocator != null) gpsLocator.stopUsingGps();
				gpsDialog.dismiss();
				break;
			}
			break;
		}
	}
	/**
	 * Commas become dots, so "14,58" parses as 14.58. The region is inserted and selected only
	 * when its id is not empty. With an empty id the coordinates are parsed but not stored, true
	 * is still returned, and the display keeps using the previously saved region.
	 */
	private boolean saveLocation(String latitudeVal, String longitudeVal, String regionIdVal, String regionNameVal) {
		try {
			locationDatabase.open();
			String lat = latitudeVal.replace(",", ".");
			String lon = longitudeVal.replace(",", ".");
			timezoneIndex = timezoneSpinner.getSelectedItemPosition();
			timezoneOffset = timezoneOffsets[timezoneIndex];
			latitude = Double.parseDouble(lat);
			longitude = Double.parseDouble(lon);
			timezoneIndex = timezoneSpinner.getSelectedItemPosition();
			timezoneOffset = timezoneOffsets[timezoneIndex];
			if(regionIdVal.length() > 0) {
				locationDatabase.insertRegion(regionIdVal, regionIdVal, regionNameVal, 
						latitude, longitude, timezoneOffset, settings.getCountryType().getCode());
				settings.setRegion(regionIdVal);
			}
			locationDatabase.close();
			updateQiblaDisplay();
		} catch (Exception e) {
			// Any failure, including a coordinate that does not parse, closes the database and
			// reports false.
			e.printStackTrace();
			locationDatabase.close();
			return false;
		}
		return true;
	}
	/**
	 * compassListener and sensorManager are set together by the play listener and stay null until
	 * then.
	 */
	CompassSensorListener compassListener;
	SensorManager sensorManager;
	ImageButton playButton;
	ImageButton stopButton;
	LinearLayout bottomContainer; 
	LinearLayout topContainer;
	private ImageButton settingsButton;
	private EditText latitudeEdit;
	private Spinner timezoneSpinner;
	private EditText regionNameEdit;
	private ImageView backgroundImage, arrowImage;
	/**
	 * currentRotation is the background angle left by the last animation and starts at 0.
	 */
	private float currentRotation = 0f, arrowRotation;
	/**
	 * qiblaBearing already includes the declination and stays 0 until updateQiblaDisplay succeeds.
	 */
	private float qiblaBearing, declination;
	private TextView headingText, degreeText, passText, distanceText;
	/**
	 * latitude and longitude hold GPS values after requestLocation and the saved region's values
	 * after updateQiblaDisplay.
	 */
	private double longitude, latitude, timezoneOffset;
	private EditText longitudeEdit, declinationDegreeEdit, declinationMinuteEdit, regionIdEdit;
	private QiblaCalculator qiblaCalculator;
	private GpsLocator gpsLocator;
	private int timezoneIndex = 0;
	private Spinner plusMinusSpinner;
	private double distanceKm;
	/**
	 * The text fields are filled by requestLocation and onLocationResult and are read back from
	 * the dialog on OK.
	 */
	private String latitudeText, longitudeText, regionId, regionName;
	MainActivity mainActivity;
	private AppSettings settings;
	private Resources resources;
	private HolidayDatabase locationDatabase;
	private Typeface typeface ;
	private CustomDialog gpsDialog;
	
	private String positionCaption, correctCaption, degreeCaption, qiblaCaption;
	private CustomDialog progressDialog;
	private LocationFetchTask regionLookupTask;
	/**
	 * Reached when the task started in requestLocation delivers its result. The task's values
	 * replace the stored text fields, so the dialog opens prefilled with the looked-up region.
	 */
	@Override
	public void onLocationResult(String latitudeVal, String longitudeVal, String regionIdVal, String regionNameVal) {
		if(progressDialog != null) 
			progressDialog.dismiss();
		// update object values 
		this.regionId = regionIdVal;
		this.regionName = regionNameVal;
		this.longitudeText = longitudeVal;
		this.latitudeText = latitudeVal;
		showLocationDialog();
	}
}
