/*
 * Shows a map centred on the device position, or on a stored region position when no fix is
 * available, and lets the user pick a search radius and a place category around that point. Two
 * buttons open dialogs built on CustomDialog, and both dialogs report back through onDialogResult.
 * The dialogs are told apart by request code: 1000 for the place dialog and 2000 for the radius
 * dialog. A place search runs as a PlacesSearchTask with this fragment as its listener, and
 * onPlacesFound redraws the map with one marker for the user and one for each result. The radius
 * is kept in AppSettings as a string of metres, and the shared dialog field always holds whichever
 * dialog was opened last.
 */
package com.dalbetor.calendar.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.adapter.PlaceListAdapter;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.listener.PlacesResultListener;
import com.dalbetor.calendar.model.PlaceResult;
import com.dalbetor.calendar.model.PlaceType;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.settings.FontLoader;
import com.dalbetor.calendar.settings.GpsLocator;
import com.dalbetor.calendar.settings.PlacesSearchTask;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

public class NearbyPlacesFragment extends Fragment implements DialogResultListener, PlacesResultListener {

	private GoogleMap googleMap;
	private GpsLocator locationStore;
	private ImageButton radiusButton;
	private ImageButton searchButton;
	private Spinner placeSpinner;
	/**
	 * Place categories in spinner order; onDialogResult reads the chosen entry by the spinner's
	 * selected position, so this list and the adapter must stay in step.
	 */
	private ArrayList placeTypes;
	private PlaceListAdapter placeAdapter;
	/**
	 * Radius in metres as bare digits, without the " meter" suffix; it is passed unchanged as the
	 * last argument to the search task.
	 */
	private String radiusText;
	private Typeface typeface;
	private Resources resources;
	private AppSettings settings;
	private MainActivity activity;
	private CustomDialog dialog;
	private PlacesSearchTask searchTask;
	/**
	 * Search centre and position of the user marker; set in onCreateView and reused by every
	 * search and redraw.
	 */
	private double latitude;
	private double longitude;

	private SeekBar radiusSeekBar;
	TextView radiusLabel;

	/**
	 * The host is cast to MainActivity here, so passing any other Activity throws
	 * ClassCastException at construction.
	 */
	public NearbyPlacesFragment(Activity activity) {
		super();
		this.activity = (MainActivity)activity;
		this.settings = new AppSettings(activity);
		this.resources = this.activity.getResources();
		this.typeface = new FontLoader(activity).getTypeface();
		this.latitude = 0.0;
		this.longitude = 0.0;
	}

	/**
	 * Builds the category dialog under request code 1000; the category list and adapter are
	 * rebuilt each time it opens.
	 */
	final void showPlaceDialog() {
		this.dialog = new CustomDialog(this.activity, 1000, getString(R.string.caption_search), R.drawable.ic_search_white, R.layout.dialog_place, DialogOption.STYLE_OK_CANCEL);
		this.dialog.setCancelable(true);
		this.dialog.listener = this;
		this.placeSpinner = (Spinner)this.dialog.getView().findViewById(R.id.spinPlace);
		this.placeTypes = new ArrayList();
		// The second argument is the type key sent to the search; some entries join several keys
		// with "|" in one string.
		this.placeTypes.add(new PlaceType(this.resources.getString(R.string.caption_mosque), "mosque"));
		this.placeTypes.add(new PlaceType(this.resources.getString(R.string.caption_church), "church"));
		this.placeTypes.add(new PlaceType(this.resources.getString(R.string.caption_shopping_mall), "grocery_or_supermarket|shopping_mall"));
		this.placeTypes.add(new PlaceType(this.resources.getString(R.string.caption_restaurant), "restaurant"));
		this.placeTypes.add(new PlaceType(this.resources.getString(R.string.caption_cafe) + "/" + this.resources.getString(R.string.caption_bar), "cafe|bar"));
		this.placeTypes.add(new PlaceType(this.resources.getString(R.string.caption_hospital), "hospital"));
		this.placeTypes.add(new PlaceType(this.resources.getString(R.string.caption_doctor), "doctor|dentist"));
		this.placeTypes.add(new PlaceType(this.resources.getString(R.string.caption_school) + "/" + this.resources.getString(R.string.caption_university), "school|university"));
		this.placeTypes.add(new PlaceType(this.resources.getString(R.string.caption_bank), "bank"));
		this.placeTypes.add(new PlaceType(this.resources.getString(R.string.caption_store), "store"));
		this.placeAdapter = new PlaceListAdapter(this.activity, this.placeTypes);
		this.placeSpinner.setAdapter(this.placeAdapter);
		this.dialog.show();
	}

	/**
	 * Opens the radius dialog under request code 2000, seeded from the stored radius.
	 */
	final void showRadiusDialog() {
		this.dialog = new CustomDialog(this.activity, 2000, getString(R.string.caption_radius), R.drawable.ic_radius_white, R.layout.dialog_radius, DialogOption.STYLE_OK_CANCEL);
		this.dialog.setCancelable(true);
		this.dialog.listener = this;
		View view = this.dialog.getView();
		this.radiusSeekBar = (SeekBar)view.findViewById(R.id.seekRadius);
		this.radiusLabel = (TextView)view.findViewById(R.id.textRadius);
		this.radiusLabel.setTypeface(this.typeface, Typeface.NORMAL);
		String radius = this.settings.getRadius();
		this.radiusText = radius;
		this.radiusLabel.setText(radius + " meter");
		// The seek bar moves in steps of 100 m, so a stored "1500" gives progress 15 and "1550"
		// also gives 15 through integer division; text that is not a plain integer throws
		// NumberFormatException.
		this.radiusSeekBar.setProgress(Integer.valueOf(radius) / 100);
		this.radiusLabel.setTypeface(this.typeface, Typeface.NORMAL);
		// On OK, onDialogResult reads the radius back from the label text, not from the seek bar.
		this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
		this.dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A device fix wins; otherwise the region coordinates from settings become the centre.
		this.locationStore = new GpsLocator(this.activity);
		if (this.locationStore.isLocationAvailable()) {
			this.latitude = this.locationStore.getLatitude();
			this.longitude = this.locationStore.getLongitude();
		} else {
			this.latitude = this.settings.getRegionLatitude();
			this.longitude = this.settings.getRegionLongitude();
		}
		View view = inflater.inflate(R.layout.fragment_map, container, false);
		this.radiusButton = (ImageButton)view.findViewById(R.id.btnRadius);
		this.searchButton = (ImageButton)view.findViewById(R.id.btnSearchMap);
		this.radiusButton.setBackgroundResource(this.settings.getCircleDrawable());
		this.searchButton.setBackgroundResource(this.settings.getCircleDrawable());
		// The map is looked up only while the field is null; a failed cast or missing child
		// fragment is caught and only logged, and the view is still returned without map set-up.
		try {
			if (this.googleMap == null)
				this.googleMap = ((SupportMapFragment)this.getChildFragmentManager().findFragmentById(R.id.frag_map)).getMap();
			if (this.googleMap != null) {
				this.googleMap.setMyLocationEnabled(true);
				LatLng latLng = new LatLng(this.latitude, this.longitude);
				// Zoom 14 around the centre, with a marker whose snippet shows the raw
				// coordinates.
				this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
				this.googleMap.addMarker(new MarkerOptions().title(this.activity.getString(R.string.caption_your_location)).snippet(this.latitude + ", " + this.longitude).position(latLng));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.searchButton.setOnClickListener(new SearchClickListener(this));
		this.radiusButton.setOnClickListener(new ButtonClickListener(this));
		return view;
	}

	/**
	 * Handles both dialogs; in this method only the non-OK branches call dismiss.
	 */
	@Override
	public void onDialogResult(int requestCode, DialogOption button) {
		switch (requestCode) {
			case 1000: {
				switch (button) {
					case BUTTON_OK:
						// The position indexes placeTypes directly, which matches because the
						// adapter was built from the same list.
						int position = this.placeSpinner.getSelectedItemPosition();
						String sType = ((PlaceType)this.placeTypes.get(position)).getType();
						// The radius is re-read from settings, so a value saved by the radius
						// dialog applies to the next search.
						this.radiusText = this.settings.getRadius();
						this.searchTask = new PlacesSearchTask(this.activity);
						this.searchTask.listener = this;
						// The arguments are latitude, longitude, type key and radius, all as
						// strings; results come back through onPlacesFound.
						this.searchTask.execute(String.valueOf(this.latitude), String.valueOf(this.longitude), sType, this.radiusText);
						break;
					default:
						this.dialog.dismiss();
				}
				break;
			}
			case 2000: {
				switch (button) {
					case BUTTON_OK:
						// Strips the label suffix so the stored value is the bare number: "1500
						// meter" becomes "1500".
						this.radiusText = this.radiusLabel.getText().toString();
						this.radiusText = this.radiusText.replace(" meter", "");
						this.settings.setRadius(this.radiusText);
						break;
					default:
						this.dialog.dismiss();
				}
			}
		}
	}

	/**
	 * Redraws from scratch: clear removes every marker, so the user marker is added again before
	 * the results.
	 */
	@Override
	public void onPlacesFound(ArrayList listPlaces) {
		if (this.googleMap != null) {
			this.googleMap.clear();
			this.googleMap.setMyLocationEnabled(true);
			LatLng latLng = new LatLng(this.latitude, this.longitude);
			this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
			this.googleMap.addMarker(new MarkerOptions().title(this.activity.getString(R.string.caption_your_location)).snippet(this.latitude + ", " + this.longitude).position(latLng));
			// A null list leaves only the user marker, and null entries are skipped.
			if (listPlaces != null) {
				double latitude;
				double longitude;
				String name;
				String address;
				for (int index = 0; index < listPlaces.size(); index++) {
					PlaceResult model = (PlaceResult)listPlaces.get(index);
					if (model != null) {
						latitude = model.getLatitude();
						longitude = model.getLongitude();
						name = model.getName();
						address = model.getAddress();
						// The camera moves to each result in turn, so it ends on the last non-null
						// place.
						this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
						// Marker hue follows the selected theme
						float col;
						// Themes 0 to 14 map to fixed hues, some shared (5 and 8 are both violet);
						// any other value falls back to azure.
						switch (this.settings.getTheme()) {
							case 0:
								col = BitmapDescriptorFactory.HUE_ROSE;
								break;
							case 1:
								col = BitmapDescriptorFactory.HUE_GREEN;
								break;
							case 2:
								col = BitmapDescriptorFactory.HUE_AZURE;
								break;
							case 3:
								col = BitmapDescriptorFactory.HUE_ORANGE;
								break;
							case 4:
								col = BitmapDescriptorFactory.HUE_MAGENTA;
								break;
							case 5:
								col = BitmapDescriptorFactory.HUE_VIOLET;
								break;
							case 6:
								col = BitmapDescriptorFactory.HUE_CYAN;
								break;
							case 7:
								col = BitmapDescriptorFactory.HUE_YELLOW;
								break;
							case 8:
								col = BitmapDescriptorFactory.HUE_VIOLET;
								break;
							case 9:
								col = BitmapDescriptorFactory.HUE_BLUE;
								break;
							case 10:
								col = BitmapDescriptorFactory.HUE_GREEN;
								break;
							case 11:
								col = BitmapDescriptorFactory.HUE_ORANGE;
								break;
							case 12:
								col = BitmapDescriptorFactory.HUE_MAGENTA;
								break;
							case 13:
								col = BitmapDescriptorFactory.HUE_ROSE;
								break;
							case 14:
								col = BitmapDescriptorFactory.HUE_AZURE;
								break;
							default:
								col = BitmapDescriptorFactory.HUE_AZURE;
						}
						// An alpha of 0.7 makes result markers partly transparent, unlike the user
						// marker, which uses the default.
						this.googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(name).snippet(address).icon(BitmapDescriptorFactory.defaultMarker(col)).alpha(0.7f));
					}
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		try {
			// The super call runs first; the child map fragment is removed only when a map was
			// obtained, and any failure is only logged.
			super.onDestroyView();
			// Remove the nested map fragment together with this fragment
			if (this.googleMap != null)
				this.getChildFragmentManager().beginTransaction().remove(this.getChildFragmentManager().findFragmentById(R.id.frag_map)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
