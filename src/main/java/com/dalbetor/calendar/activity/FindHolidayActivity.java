/*
 * Lets the user pick a calendar type, a year and a holiday, then lists each date on which that
 * holiday falls in the chosen year. onCreate runs the setup steps in a fixed order, because each
 * one reads fields the previous ones set: preferences, then colours, then views, then the action
 * bar, theme and ads. It then fills the year and type spinners and attaches listener objects that
 * receive this activity. The package-private fields selectedHoliday, currentYear, country and the
 * spinners are the state that refreshResults reads to query HolidayDatabase and rebuild the result
 * list.
 */
package com.dalbetor.calendar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dalbetor.calendar.adapter.DateSpinnerAdapter;
import com.dalbetor.calendar.adapter.SectionAdapter;
import com.dalbetor.calendar.listener.DateSelectedListener;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.model.YearItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.AsyncConverter;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.settings.FontLoader;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import core.calendar.engine.util.AdConfig;
import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.data.HolidayEntry;
import core.calendar.engine.type.Country;
import core.calendar.engine.type.HolidayType;
import core.calendar.engine.type.Region;

@SuppressLint({"SimpleDateFormat","DefaultLocale"})
public class FindHolidayActivity extends android.support.v7.app.AppCompatActivity implements DialogResultListener,
		DateSelectedListener{
	private Button titleButton;
	private LinearLayout mainLayout;
	
	private TextView resultLabel;
	private TextView yearLabel;
	private TextView nameLabel;
	private TextView typeLabel;
	
	private AppSettings preferences;
	HolidayDatabase database;
	Spinner typeSpinner;
	Spinner yearSpinner;
	Spinner nameSpinner;
		
	int selectedHoliday;
	int currentYear;
	
	private Typeface typeface;
	
	Resources resources;
	Country country;
	List holidayNames;
	
	ArrayList yearItems;
	DateSpinnerAdapter yearAdapter;
	private int selectedYearIndex;
	ArrayList holidayIds;
	DateSpinnerAdapter nameAdapter;
	
	private ArrayList typeItems;
	DateSpinnerAdapter typeAdapter;
	
	private ListView resultList;
	private List resultRows;
	private SectionAdapter resultAdapter;
	
	private Toolbar toolbar;
	
	private int toolbarBackground;
	private int backgroundColor;
	private int spinnerBackground;
	
	Activity activity;
	private LinearLayout adContainer;
	
	private LinearLayout hiddenAdContainer;
	
	private AdView adView;
	private AdRequest adRequest;
	private AdConfig adConfig;
	private Region region;

	// Builds one list row as a map with the keys "TITLE" and "CAPTION", the two keys that the
	// SimpleAdapter in refreshResults binds to views.
	private Map createRow(String title,String caption) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("TITLE", title);
		row.put("CAPTION", caption);
		return row;
	}
	
	// Re-reads country and region so the converter uses current preferences. requestID is passed
	// both to the constructor and, as a string, to execute. This activity is registered as the
	// converter's listener.
	void startLoad(int requestID){
		country=preferences.getCountryType();
		region=preferences.getRegionType();
		AsyncConverter calendarConverter = new AsyncConverter(activity,
				country,region, 1,requestID,true);
			calendarConverter.listener = this;
			calendarConverter.execute(String.valueOf(requestID));
	}
		
	// Screen type 22 selects AdSize.g; 21 and every other value keep AdSize.a.
	private AdSize getAdSize() {
        final int screenType = preferences.getScreenType();
        AdSize adSize = AdSize.a;
        switch (screenType) {
            case 21:
                adSize = AdSize.a;
                break;
            case 22:
                adSize = AdSize.g;
                break;
        }
       return adSize;
    }
	
	// A package name ending in "pro" hides the ad container and creates no AdView, so adView stays
	// null. Otherwise a banner is built from the country's ad unit id and loaded into adContainer,
	// so findViews must have run first.
	private void setupAds() {
        String appName = activity.getPackageName();
        country=preferences.getCountryType();
        if (!appName.endsWith("pro")) {
            country=preferences.getCountryType();
            adConfig = new AdConfig(country);
            final String adID = adConfig.getAdUnitId();
            adContainer.setVisibility(View.VISIBLE);
            adView = new AdView(activity);
            adView.setAdUnitId(adID);
            adView.setPadding(0, 0, 0, 0);
            adView.setAdSize(getAdSize());
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);
        } else {
            adContainer.setVisibility(View.GONE);
        }
	}

	private void findViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleButton = (Button) toolbar.findViewById(R.id.btnTitle);
		mainLayout = (LinearLayout) findViewById(R.id.linMain);
		
		resultList = (ListView) findViewById(R.id.lvwDateResult);
		
		typeSpinner = (Spinner) findViewById(R.id.spinType);
		yearSpinner = (Spinner) findViewById(R.id.spinYear);
		nameSpinner = (Spinner) findViewById(R.id.spinName);
		
		typeLabel = (TextView) findViewById(R.id.tvwType);
		nameLabel = (TextView) findViewById(R.id.tvwName);
		yearLabel = (TextView) findViewById(R.id.tvwYear);
		resultLabel = (TextView) findViewById(R.id.tvwResult);
		
		// the screen type decides which container holds the ad
		switch (preferences.getScreenType()) {
		// Types 32 and 42 place the ad inside the toolbar, while 22 and any other value use
		// linAdMob in the main layout.
		case 22:
			adContainer = (LinearLayout) findViewById(R.id.linAdMob);
			hiddenAdContainer = (LinearLayout) toolbar
					.findViewById(R.id.linAdmob2);
			break;
		case 32:
			adContainer = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
			hiddenAdContainer = (LinearLayout) findViewById(R.id.linAdMob);
			break;
		case 42:
			adContainer = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
			hiddenAdContainer = (LinearLayout) findViewById(R.id.linAdMob);
			break;
		default:
			adContainer = (LinearLayout) findViewById(R.id.linAdMob);
			hiddenAdContainer = (LinearLayout) toolbar
					.findViewById(R.id.linAdmob2);
			break;
		}
		// Hides the container that was not chosen, so the ad shows in only one place.
		hiddenAdContainer.setVisibility(View.GONE);
	}
	
	private void setupActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24);
		
	}
	
	// Must run before every other setup step, because they all read preferences or activity.
	// selectedHoliday starts at 0, which makes refreshResults do nothing until a holiday is set.
	private void initFields() {
		activity = this;
		
		preferences = new AppSettings(this);
		database = new HolidayDatabase(this);
		currentYear=preferences.getSelectedYear();
	
		resources = this.getResources();

		selectedHoliday=0;

		FontLoader fontLoader = new FontLoader(activity);
		typeface = fontLoader.getTypeface();
	}
	
	// The colour values are resource ids, which applyTheme passes to setBackgroundResource.
	private void loadSettings() {
		backgroundColor=preferences.getPrimaryLightColor();
		spinnerBackground=preferences.getPrimaryDarkColor();
		toolbarBackground=preferences.getGradientDrawable();
		country=preferences.getCountryType();
		region=preferences.getRegionType();
	}
		
	private void applyTheme() {
		toolbar.setBackgroundResource(toolbarBackground);
		mainLayout.setBackgroundResource(backgroundColor);
		
		titleButton.setText(activity.getString(R.string.caption_find_holiday));
		titleButton.setTypeface(typeface);
		toolbar.invalidate();
				
		typeLabel.setTypeface(typeface , Typeface.BOLD);
		nameLabel.setTypeface(typeface , Typeface.BOLD);
		yearLabel.setTypeface(typeface , Typeface.BOLD);
		resultLabel.setTypeface(typeface , Typeface.BOLD);
		
		nameSpinner.setBackgroundResource(spinnerBackground);
		yearSpinner.setBackgroundResource(spinnerBackground);
		typeSpinner.setBackgroundResource(spinnerBackground);
		adContainer.setBackgroundResource(toolbarBackground);
	
	}
	
	// Sends the extra "noshowdialog" = 1 to MainActivity, navigates up to it, and then finishes
	// this screen.
	private void returnToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("noshowdialog", 1);
		NavUtils.navigateUpTo(this,intent);
		finish();
	}
		
	// Dialog results are ignored on this screen.
	@Override
	public void onDialogResult(int requestID, DialogOption dialogResult) {
	}
	
	// Any date selection rebuilds the result list; the argument is not used.
	@Override
	public void onDateSelected(String what){
		refreshResults();
	}
	
	// The database is opened only for the single query and closed before the rows are built.
	// selectedHoliday doubles as a string resource id, since it also supplies the section title.
	// If the query returns nothing, the list keeps whatever adapter it already had.
	public void refreshResults() {
		if (selectedHoliday!=0) {
			database.open();
			List holidayList = database.getHolidays(currentYear,selectedHoliday, country.getCode(), 0);
			database.close();
			if (holidayList.size() > 0) {
				resultRows = new LinkedList();
				String dateStr;
				String previousDate="";
				for (int i = 0; i < holidayList.size(); i++) {
					dateStr=((HolidayEntry) holidayList.get(i)).getDate();
					String longDate = preferences.formatDateLong(dateStr, 0);
					int type = ((HolidayEntry) holidayList.get(i)).getType();
					String info = ((HolidayEntry) holidayList.get(i)).getDescription();
					// leave days and repeated dates are skipped
					if (type != HolidayType.LEAVE_HOLIDAY.getCode()&&!previousDate.equals(dateStr)) {
						// Each group holds a date row, a day-name row, an info row only when the
						// description is non-empty, and a blank separator row.
						resultRows.add(createRow(resources.getString(R.string.caption_date), longDate));
						resultRows.add(createRow(resources.getString(R.string.caption_day), preferences.getDayName(dateStr)));
						if (!info.equals("")){
							resultRows.add(createRow(resources.getString(R.string.caption_add_info), info));
						}
						resultRows.add(createRow("", ""));
					}
					previousDate=dateStr;
				}
					
				// If every entry was skipped, this empty SectionAdapter is still set, which clears
				// the list.
				resultAdapter = new SectionAdapter(activity);
					
				if (resultRows.size() > 0) {
					// The TITLE value is shown in tvwComplexCaption and the CAPTION value in
					// tvwComplexTitle.
					SimpleAdapter simpleAdapter = new SimpleAdapter(activity,
							resultRows, R.layout.list_complex_daily, new String[] {
									"TITLE", "CAPTION" }, new int[] {
									R.id.tvwComplexCaption,
									R.id.tvwComplexTitle });
					resultAdapter.addSection(resources.getString(selectedHoliday),simpleAdapter);
				}
				if (resultAdapter != null) {
					resultList.setAdapter(resultAdapter);
					resultList.invalidate();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		return;
	}

	// Follows the required order: initFields before anything that uses preferences, and findViews
	// before applyTheme and setupAds, which use the views and adContainer.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_holiday);
		initFields();
		loadSettings();
		findViews();
		setupActionBar();
		applyTheme();
		setupAds();
		
		// Finds the position of currentYear in the generated range. If it is absent,
		// selectedYearIndex keeps its default of 0.
		yearItems = preferences.getNumberRange(currentYear,85);
		for (int i=0;i<yearItems.size();i++){
			if (((YearItem) yearItems.get(i)).getValue()==currentYear){
				selectedYearIndex=i;
				break;
			}
		}
		yearAdapter = new DateSpinnerAdapter(activity.getApplicationContext(), yearItems,selectedYearIndex);
		yearSpinner.setAdapter(yearAdapter);
		yearSpinner.setSelection(selectedYearIndex);
		yearSpinner.invalidate();
		
		// Type 0 is general and type 1 is Islamic; the spinner starts on 0.
		typeItems = new ArrayList();
		typeItems.add(new YearItem(0,resources.getString(R.string.caption_general)));
		typeItems.add(new YearItem(1,resources.getString(R.string.caption_islamic)));
	
		typeAdapter = new DateSpinnerAdapter(activity.getApplicationContext(), typeItems,0);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setSelection(0);
		typeSpinner.invalidate();
		
		// The listeners are attached only after the adapters and initial selections are set, and
		// each one receives this activity.
		typeSpinner.setOnItemSelectedListener(new FindHolidayTypeListener(this));
		yearSpinner.setOnItemSelectedListener(new FindHolidayYearListener(this));
		nameSpinner.setOnItemSelectedListener(new FindHolidayNameListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	// adView is non-null only when setupAds created one. Exceptions are printed so that teardown
	// carries on.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			final String appName = activity.getPackageName();
			if (!appName.equals("com.example.calendar.pro")) {
				if (adView != null) {
					adView.destroy();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = false;
		int id = item.getItemId();
		// The toolbar's up arrow returns to MainActivity; every other item goes to the default
		// handling.
		if (id == android.R.id.home) {
			returnToMain();
			retval = true;
		} else {
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}
	
	// Pauses the banner, if one exists, along with the activity.
	@Override
	protected void onPause() {
		super.onPause();
		try {
			final String appName = activity.getPackageName();
			if (!appName.equals("com.example.calendar.pro")) {
				if (adView != null) {
					adView.pause();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	// Resumes the banner, if one exists, when the activity returns to the foreground.
	@Override
	protected void onResume() {
		super.onResume();
		try {
			final String appName = activity.getPackageName();
			if (!appName.equals("com.example.calendar.pro")) {
				if (adView != null) {
					adView.resume();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
