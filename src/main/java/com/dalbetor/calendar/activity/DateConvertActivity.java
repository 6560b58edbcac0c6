/*
 * Lets the user pick a calendar system, year, month and day with spinners, then shows that date
 * converted to Gregorian, Hijri and, for Indonesia, Javanese and Sundanese details, each group as
 * a section of one list. onCreate must run its helpers in order: initServices creates the settings
 * object, loadSettings reads saved values, bindViews picks the ad container by screen type, and
 * applyTheme and setupAds then style and fill that container. onDateSelected reads the
 * currentYear/currentMonth/currentDay fields, rebuilds the day spinner when the month length
 * changes and calls refreshDateInfo. refreshDateInfo opens the holiday database, fills four row
 * lists and sets them on the list as a SectionAdapter. The pause, resume and destroy callbacks
 * forward to the banner view when one was created.
 */
package com.dalbetor.calendar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import core.calendar.engine.util.AdConfig;
import core.calendar.engine.traditional.ChineseZodiacCalc;
import core.calendar.engine.traditional.JavaConverter;
import core.calendar.engine.data.EventEntry;
import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.data.HolidayEntry;
import core.calendar.engine.regional.BalineseCalendar;
import core.calendar.engine.regional.JavaneseCalendar;
import core.calendar.engine.type.Country;
import core.calendar.engine.type.HolidayType;
import core.calendar.engine.type.Region;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * DefaultLocale covers the String.format("%02d") calls and SimpleDateFormat covers the pattern
 * formatters built without an explicit locale.
 */
@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public class DateConvertActivity extends AppCompatActivity implements DialogResultListener, DateSelectedListener
{
	// Set to this in initServices and used as the Context for adapters, ads and converters, so it
	// is null until initServices runs.
	Activity activity;
	// Source of every setting used here; bindViews reads the screen type from it, so it must exist
	// before the views are bound.
	AppSettings preferences;
	private Resources resources;
	private Toolbar toolbar;
	private Button titleButton;
	private LinearLayout mainLayout;
	private TextView typeLabel;
	private TextView dateLabel;
	private TextView resultLabel;
	private ListView resultList;
	Spinner fromSpinner;
	Spinner yearSpinner;
	Spinner monthSpinner;
	Spinner daySpinner;
	private LinearLayout adContainer;
	private LinearLayout adContainerAlt;
	private AdView adView;
	private AdRequest adRequest;
	private AdConfig adUnitResolver;

	// Saved year, read in loadSettings; onCreate looks it up in the year list to find yearIndex.
	private int savedYear;
	// Saved month, 1-based; onCreate turns it into the 0-based monthIndex.
	private int savedMonth;

	// Spinner positions; yearIndex keeps its default 0 when the saved year is not in the generated
	// range.
	int yearIndex;
	int monthIndex;
	int dayIndex;
	// The selection that onDateSelected and checkYearHisab read; inputDate is built from these
	// three values.
	int currentYear;
	int currentMonth;
	int currentDay;
	ArrayList monthItems;
	ArrayList yearItems;
	ArrayList dayItems;

	// Selected date as "yyyy-MM-dd" in the chosen calendar; refreshDateInfo turns it into
	// convertedDate, which every later step splits as year-month-day.
	String inputDate;
	private String convertedDate;

	// Resource ids from the settings, passed straight to setBackgroundResource in applyTheme.
	private int mainBackground;
	private int spinnerBackground;
	private int toolbarBackground;
	private Typeface typeface;

	// Each row is a Map from createRow; refreshDateInfo replaces these lists on every call, so old
	// rows never pile up.
	private LinkedList gregorianRows;
	private LinkedList hijriRows;

	private SectionAdapter infoAdapter;
	private HolidayDatabase holidayDatabase;

	// displayMode comes from the date style setting (value 2 selects the short paksa form);
	// layoutMode is the screen type, re-read on each refresh.
	private int displayMode;
	private int layoutMode;

	// Month name arrays, always indexed with month - 1, so a month value of 0 or one past the
	// array length would throw.
	private String[] gregMonthNames;
	private String[] hijriMonthNames;
	private String[] javaMonthNames;
	private String[] sundaMonthNames;

	// Read again in setupAds, checkYearHisab and refreshDateInfo, so a changed setting takes
	// effect without recreating the activity.
	private Country country;
	private Region calendarVariant;

	// Position of the chosen calendar system; it starts as savedCalendar and is passed to the
	// settings calls that size months and format dates.
	int currentCalendar;
	private int savedCalendar;

	private ArrayList calendarItems;

	private LinkedList javaRows;
	private LinkedList sundaRows;


	// Day adapter is not created in onCreate; onDateSelected builds it once the month length is
	// known.
	DateSpinnerAdapter calendarAdapter;
	DateSpinnerAdapter monthAdapter;
	DateSpinnerAdapter yearAdapter;
	DateSpinnerAdapter dayAdapter;

	// Defaults to 0, so the first onDateSelected always builds the day list unless the month
	// length itself is 0.
	int lastMonthLength;

	// Helper order matters: preferences must exist before bindViews, and adContainer must be bound
	// before applyTheme and setupAds touch it.
	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_date_convert);
		initServices();
		loadSettings();
		bindViews();

		setupToolbar();
		applyTheme();
		setupAds();

    /*
     * Configure spinners content
     */

    //Months
    monthItems = preferences.getUpperCaseMonthList();

    //Calendar systems
    calendarItems = preferences.getInfoList();

    //Years
    yearItems = preferences.getNumberRange(savedYear, 85);
    // Linear search for savedYear among the YearItem entries from getNumberRange(savedYear, 85);
    // the first match wins and the loop stops.
    for (int i = 0; i < yearItems.size(); i++) {
      YearItem item = (YearItem) yearItems.get(i);
      if (item.getValue() == savedYear) {
				yearIndex = i;
        break;
      }
    }

    // Converts the 1-based month to a list position, e.g. savedMonth 3 gives index 2, the third
    // entry.
    monthIndex = savedMonth - 1;
    // The adapter also receives the selected index, and setSelection then moves the spinner to
    // that same position.
    monthAdapter = new DateSpinnerAdapter(activity.getApplicationContext(), monthItems, monthIndex);
    monthSpinner.setAdapter(monthAdapter);
    monthSpinner.setSelection(monthIndex);
    monthSpinner.invalidate();

    //Year
    yearAdapter = new DateSpinnerAdapter(activity.getApplicationContext(), yearItems, yearIndex);
    yearSpinner.setAdapter(yearAdapter);
    yearSpinner.setSelection(yearIndex);
    yearSpinner.invalidate();

    //Calendar System
    calendarAdapter = new DateSpinnerAdapter(activity.getApplicationContext(), calendarItems, savedCalendar);
    // savedCalendar is used directly as a position in calendarItems, so it must fall within that
    // list.
    fromSpinner.setAdapter(calendarAdapter);
    fromSpinner.setSelection(savedCalendar);
    fromSpinner.invalidate();

		//Event Listener
    fromSpinner.setOnItemSelectedListener(new DateConvertSpinnerListener(this));
    // Listeners are attached after the adapters are set; the day spinner has no adapter until
    // onDateSelected creates one.
    daySpinner.setOnItemSelectedListener(new DaySpinnerListener(this));
    monthSpinner.setOnItemSelectedListener(new MonthSpinnerListener(this));
    yearSpinner.setOnItemSelectedListener(new YearSpinnerListener(this));
  }

	// Builds one list row; the TITLE and CAPTION keys must match the from-array given to each
	// SimpleAdapter in refreshDateInfo, which maps TITLE to tvwComplexCaption and CAPTION to
	// tvwComplexTitle.
	private Map createRow(String title, String caption) {
		Map row = new HashMap();
		row.put("TITLE", title);
		row.put("CAPTION", caption);
		return row;
	}

	// Parses a "yyyy-MM-dd" string and reads WEEK_OF_YEAR from a default-locale Calendar, so the
	// number depends on the device's first day of week; a parse failure is printed and 0 is
	// returned.
	private int weekOfYear(String dateString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		int week = 0;
		try {
			Date date = format.parse(dateString);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			week = cal.get(Calendar.WEEK_OF_YEAR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return week;
	}

	// Same parsing as weekOfYear but reads WEEK_OF_MONTH; returns 0 when the string cannot be
	// parsed.
	private int weekOfMonth(String dateString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		int week = 0;
		try {
			Date date = format.parse(dateString);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			week = cal.get(Calendar.WEEK_OF_MONTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return week;
	}

	// Screen type 22 selects AdSize.g; type 21 and every other value keep AdSize.a.
	private AdSize adSize() {
		int screenType = preferences.getScreenType();
		AdSize size = AdSize.a;
		switch (screenType) {
      case 21:
				size = AdSize.a;
				break;
			case 22:
				size = AdSize.g;
				break;
		}
		return size;
	}

	// A package name ending in "pro" hides the container and creates no AdView; otherwise the unit
	// id comes from an AdConfig built for the saved country. adContainer must already be set by
	// bindViews.
	private void setupAds()
  {
    String packageName = activity.getPackageName();

    country = preferences.getCountryType();

    if (!packageName.endsWith("pro")) {

      country = preferences.getCountryType();

      adUnitResolver = new AdConfig(country);

      String unitId = adUnitResolver.getAdUnitId();

      /*
			 * Display Ads in proper size
			 */

      adContainer.setVisibility(View.VISIBLE);

      // A fresh AdView is built on each call and added to adContainer, which the lifecycle
      // callbacks later pause, resume and destroy.
      adView = new AdView(activity);
			adView.setAdUnitId(unitId);
			adView.setPadding(0, 0,0,0);

			/*
			 * Set banner size and load
			 */
			adView.setAdSize(adSize());
			// A default request with no extra targeting; loadAd is called before the view is
			// attached to the container.
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			/*
			 * Show Ads
			 */
			adContainer.addView(adView);

    } else {

      // Only the chosen container is hidden here; bindViews has already hidden the alternate one.
      adContainer.setVisibility(View.GONE);

    }
  }

	// Finds every view by id; the toolbar must be found first because the title button and one ad
	// container sit inside it.
	private void bindViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleButton = (Button) toolbar.findViewById(R.id.btnTitle);
		mainLayout = (LinearLayout) findViewById(R.id.linMain);
		resultList = (ListView) findViewById(R.id.lvwDateResult);
		fromSpinner = (Spinner) findViewById(R.id.spinFrom);
		yearSpinner = (Spinner) findViewById(R.id.spinYear);
		monthSpinner = (Spinner) findViewById(R.id.spinMonth);
		daySpinner = (Spinner) findViewById(R.id.spinDay);
		typeLabel = (TextView) findViewById(R.id.tvwType);
		dateLabel = (TextView) findViewById(R.id.tvwDate);
		resultLabel = (TextView) findViewById(R.id.tvwResult);

        /*
         * Pick the ad containers for the screen type
         */
		int screenType = preferences.getScreenType();
		// Screen types 32 and 42 place the banner in the toolbar container, while 22 and all other
		// values use the main layout container; the unused one is hidden below.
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
		adContainerAlt.setVisibility(View.GONE);
	}

	// The built-in title is hidden because titleButton shows the title; the up arrow sends
	// android.R.id.home to onOptionsItemSelected.
	private void setupToolbar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24);
	}

	// Must run before the other helpers, since activity, preferences and the month name arrays are
	// all created here.
	private void initServices() {

		activity = this;
		preferences = new AppSettings(this);
		holidayDatabase = new HolidayDatabase(this);
		resources = this.getResources();
		typeface = new FontLoader(activity).getTypeface();
		hijriMonthNames = preferences.getHijriMonthNames();
		javaMonthNames = preferences.getJavaMonthNames();
		sundaMonthNames = preferences.getSundaMonthNames();
		gregMonthNames = preferences.getMasehiMonthLong();

	}

	/*
	 * Pop settings from preferences
	 */
	private void loadSettings() {

        /*
         * Get the latest variable settings
         */
		mainBackground = preferences.getPrimaryLightColor();
		// Both backgrounds are resource ids; applyTheme passes them to setBackgroundResource.
		spinnerBackground = preferences.getPrimaryDarkColor();
		toolbarBackground = preferences.getGradientDrawable();

		// Saved selection that onCreate uses to pick the initial spinner positions.
		savedYear = preferences.getSelectedYear();
		savedMonth = preferences.getSelectedMonth();

		savedCalendar = preferences.getCalendarType();
		// The working calendar starts as the saved one.
		currentCalendar = savedCalendar;

		country = preferences.getCountryType();

		calendarVariant = preferences.getRegionType();

	}

	// Depends on bindViews, since it styles the toolbar, the labels, all four spinners and
	// adContainer.
	private void applyTheme() {
		toolbar.setBackgroundResource(toolbarBackground);
		mainLayout.setBackgroundResource(mainBackground);
		titleButton.setText(activity.getString(R.string.caption_calendar_converter));
		titleButton.setTypeface(typeface);
		toolbar.invalidate();
		typeLabel.setTypeface(typeface, Typeface.BOLD);
		dateLabel.setTypeface(typeface, Typeface.BOLD);
		resultLabel.setTypeface(typeface, Typeface.BOLD);

        /*
         * Set theme based on settings
         */
		daySpinner.setBackgroundResource(spinnerBackground);
		monthSpinner.setBackgroundResource(spinnerBackground);
		yearSpinner.setBackgroundResource(spinnerBackground);
		fromSpinner.setBackgroundResource(spinnerBackground);
		adContainer.setBackgroundResource(toolbarBackground);
	}

	// Empty body: any result delivered here is ignored.
	@Override
	public void onDialogResult(int resultCode, DialogOption result) {

	}

	// Re-reads country and region, maps the current selection to a starting year with
	// getConvertedYear, then runs an AsyncConverter on that year as its single string argument.
	// The column type is fixed at 1, and this activity is set as the converter's listener.
	final void checkYearHisab() {

		country = preferences.getCountryType();

		calendarVariant = preferences.getRegionType();

		int columnTypeIntValue = 1;

    /*
     * Set First Year to be calculated
     */
		int firstYear = preferences.getConvertedYear(currentCalendar, currentYear, currentMonth);

		Log.i("checkYearHisab", "" + firstYear);

        /*
         * Initialize Asynchronous Converter
         */
		String firstYearText = String.valueOf(firstYear);
		AsyncConverter converter = new AsyncConverter(activity, country, calendarVariant, columnTypeIntValue, firstYear, true);
		String[] yearValues = {firstYearText};
		converter.listener = this;
		converter.execute(yearValues);
	}

	// Passes "noshowdialog" = 1 to the main activity, navigates up to it and finishes this one so
	// it leaves the back stack.
	private void openMainActivity() {
        /*
         * Intent for the main activity
         */
		Intent intent = new Intent(this, MainActivity.class);

        /*
         * Extra data
         */
		intent.putExtra("noshowdialog", 1);

		NavUtils.navigateUpTo(this, intent);

        /*
         * Destroy activity instance
         */
		this.finish();
	}

	// The date argument is not read; the method uses the currentYear/currentMonth/currentDay
	// fields. The day list is rebuilt only when the month length differs from the last call, and
	// the day index is clamped, e.g. day 31 in a 30-day month gives min(31, 30) - 1 = 29, the 30th
	// day.
	@Override
	public void onDateSelected(String date) {

		int monthLength = preferences.getMonthLength(currentCalendar, currentYear, currentMonth);

        /*
         * Update list
         */
		if (monthLength != lastMonthLength) {

			dayItems = preferences.getDaysOfMonth(currentCalendar, currentYear, currentMonth);
			int currentDayIndex = Math.min(currentDay, monthLength) - 1;

			dayAdapter = new DateSpinnerAdapter(activity.getApplicationContext(), dayItems, currentDayIndex);
			daySpinner.setAdapter(dayAdapter);
			daySpinner.setSelection(currentDayIndex);

			daySpinner.invalidate();
		}

		// Stored after the comparison so the next call rebuilds only on a real change in length.
		lastMonthLength = monthLength;

        /*
         * Init input date
         */
		inputDate = String.valueOf(currentYear) + "-" + String.format("%02d", currentMonth) + "-" + String.format("%02d", currentDay);

        /*
         * Start result builder
         */
		refreshDateInfo();
	}

	// Everything runs in one try block: on any exception the trace is printed and the database
	// closed, and the list then shows whatever adapter the last successful call built, or nothing
	// on the first run.
	public void refreshDateInfo() {

		try {

            /*
             * Generate Date
             */
			convertedDate = preferences.formatDate(inputDate, currentCalendar);

            /*
             * Get saved settings
             */
			displayMode = preferences.getDateStyle();
			layoutMode = preferences.getScreenType();
			country = preferences.getCountryType();

            /*
             * Init Rows
             */
			gregorianRows = new LinkedList();
			hijriRows = new LinkedList();
			javaRows = new LinkedList();
			sundaRows = new LinkedList();

			holidayDatabase.open();

			// These locals shadow the selection fields and hold the Gregorian parts of
			// convertedDate, not the values chosen in the spinners.
			String[] splitDate = convertedDate.split("-");
			int currentYear = Integer.parseInt(splitDate[0]);
			int currentMonth = Integer.parseInt(splitDate[1]);
			int currentDay = Integer.parseInt(splitDate[2]);

            /*
             * Week of the Year and Week of the Month
             */
			int woy = this.weekOfYear(convertedDate);
			int wom = this.weekOfMonth(convertedDate);

            /*
             * Gregorian Date
             */
			String gregorianDate = String.valueOf(currentDay) + " " +
                    gregMonthNames[currentMonth - 1] + " " +
                    String.valueOf(currentYear);

            /*
             * Hijri Date
             */
			String hDate = holidayDatabase.convertToHijri(convertedDate);
			// Expects the database result as "year-month-day"; a different shape throws and ends
			// the refresh through the catch block.
			String[] split = hDate.split("-");
			int hYear = Integer.parseInt(split[0]);
			int hMonth = Integer.parseInt(split[1]);
			int hDay = Integer.parseInt(split[2]);

            /*
             * Long Hijri Date
             */

			String mdLong = String.valueOf(hDay) + " " +
                    hijriMonthNames[hMonth - 1] + " " +
                    String.valueOf(hYear);

            /*
             * Update Hijri Rows
             */
			hijriRows.add(createRow(resources.getString(R.string.caption_date), mdLong));

            /*
             * Indonesian Localities
             */
			String javaDate = "";
			String jYear = "";
			String windu = "";
			String lambang = "";
			String mongso = "";
			String wuku = "";
			String pasaran = "";
			String neptu = "";

            /*
             * Sundanese Localities
             */
			String sundaCandra = "";
			String sundaSurya = "";
			String sundaPasaran = "";
			String sundaWuku = "";
			String sundaYear = "";
			String sundaWindu = "";

            /*
             * Check if date available for Indonesian Locality
             */
            if (country == Country.INDONESIA) {

                /*
                 * Initialize Java Converter
                 */
                JavaConverter javaConverter = new JavaConverter();


                /*
                 * Generate Date
                 */
                String javaConvertedDate = javaConverter.toJavaDate(convertedDate);

                /*
                 * Java Year
                 */
                String[] tahun = javaConvertedDate.split("-");
                int tahunYear = Integer.parseInt(tahun[0]);
                int tahunMonth = Integer.parseInt(tahun[1]);
                int tahunDay = Integer.parseInt(tahun[2]);

                /*
                 * Generate Long Date
                 */
                javaDate = String.valueOf(tahunDay) + " " + javaMonthNames[tahunMonth - 1] + " " + String.valueOf(tahunYear);

                /*
                 * Java Pasaran
                 */
                pasaran = javaConverter.getPasaran(convertedDate);

                /*
                 * Java Wuku
                 */
                wuku = javaConverter.getWuku(convertedDate);

                /*
                 * Java Mongso
                 */
                mongso = javaConverter.getMongso(convertedDate);

                /*
                 * Java Neptu
                 */
                neptu = javaConverter.getNeptu(currentYear, currentMonth, currentDay,0);
                // Screen types 22 and 11 request the neptu variant with last argument 1; all
                // others keep variant 0.
                if (layoutMode == 22 || layoutMode == 11) {
                    neptu = javaConverter.getNeptu(currentYear, currentMonth, currentDay,1);
                }


                /*
                 * Java Year Name
                 */
                jYear = javaConverter.getYearName(tahunYear);

                /*
                 * Java Windu
                 */
                windu = javaConverter.getWindu(tahunYear);

                /*
                 * Java Lambang
                 */
                lambang = javaConverter.getLambang(tahunYear);

                /*
                 * Initialize Balinese Converter
                 */
                BalineseCalendar balineseCalendar = new BalineseCalendar();
                int displayedYear = currentYear;
                String balinesedaDate = balineseCalendar.toCandraDate(displayedYear, currentMonth, currentDay);

                /*
                 * Generate Date
                 */
                String[] balDate = balinesedaDate.split("-");
                int bYear = Integer.parseInt(balDate[0]);
                int bMonth = Integer.parseInt(balDate[1]);
                int bDay = Integer.parseInt(balDate[2]);

                /*
                 * Generate Long Date
                 */

                int daySlash = bDay / 16;
                // bDay is split into halves of the month: bDay / 16 picks the half, and pakBalDay
                // = bDay % 16 + that half. For example, bDay 5 gives day 5 of suklapaksa, bDay 20
                // gives 4 + 1 = 5 of kresnapaksa, and bDay 16 gives 0 + 1 = 1 of kresnapaksa.
                String pakBalMonth;
                int pakBalDay = (bDay % 16) + daySlash;
                if (daySlash == 0)
                    pakBalMonth = resources.getString(R.string.caption_suklapaksa);
                else
                    pakBalMonth = resources.getString(R.string.caption_kresnapaksa);
                String pakDate = String.valueOf(pakBalDay) + " (" + pakBalMonth + ")";

                //Short paksa form for this date style
                if (displayMode == 2) {
                    // The short form is the day plus the first letter of the paksa caption in
                    // lower case, e.g. 5 with a caption starting with S gives "5s".
                    pakDate = String.valueOf(pakBalDay) + pakBalMonth.substring(0, 1).toLowerCase();
                }

                String balDatePart = pakDate;

                //Short paksa form for these screen types
                if (layoutMode == 22 || layoutMode == 11) {
                    // The screen type overrides the date style, so these layouts always get the
                    // short form whatever displayMode is.
                    balDatePart = String.valueOf(pakBalDay) + pakBalMonth.substring(0, 1).toLowerCase();
                }

                /*
                 * Generate Year Name
                 */
                String tYear = balineseCalendar.getYearName(bYear);

                /*
                 * Sunda Wuku and Pasaran
                 */
                String wukuCandra = balineseCalendar.getWuku(convertedDate);

                String pasaranCandra = balineseCalendar.getPasaran(convertedDate);

                String windCandra = balineseCalendar.getWindu(bYear);

                /*
                 * Sunda Candra Date
                 */
                String sunCand = String.valueOf(bYear);
                // Built from the short or long paksa text, the Sunda month name at bMonth - 1 and
                // the Balinese year number.
                sundaCandra = balDatePart + " " + sundaMonthNames[bMonth - 1] + " " + sunCand;
                sundaWuku = wukuCandra;
                sundaYear = tYear;
                sundaWindu = windCandra;
                sundaPasaran = pasaranCandra;

                /*
                 * Initialize Sunda Surya Converter
                 */
                JavaneseCalendar javaneseCalendar = new JavaneseCalendar();
                // The Surya date comes from JavaneseCalendar and is split the same way as the
                // other year-month-day strings.
                String sundaSuryaDate = javaneseCalendar.toSuryaDate(convertedDate);

                /*
                 * Generate Date
                 */
                String[] sundSuryaDate = sundaSuryaDate.split("-");
                int ssYear = Integer.parseInt(sundSuryaDate[0]);
                int ssMonth = Integer.parseInt(sundSuryaDate[1]);
                int ssDay = Integer.parseInt(sundSuryaDate[2]);

            /*
             * Generate Long Date
             */
                String ssLong = String.valueOf(ssYear);
                sundaSurya = String.valueOf(ssDay) + " " + javaneseCalendar.getMonthName(ssMonth) + " " + ssLong;

            }

            /*
             * Gregorian
             */
			gregorianRows.add(createRow(resources.getString(R.string.caption_date), gregorianDate));
			gregorianRows.add(createRow(resources.getString(R.string.caption_day), preferences.getDayName(convertedDate)));
			gregorianRows.add(createRow(resources.getString(R.string.caption_weekofthemonth), String.valueOf(wom)));
			gregorianRows.add(createRow(resources.getString(R.string.caption_weekoftheyear), String.valueOf(woy)));

            /*
             * Holiday Calculator
             */
			List hGreg = holidayDatabase.getHolidays(convertedDate, country.getCode(), 0);

			// Holidays of the Gregorian date are joined one per line. An entry is skipped when its
			// general name equals the previous entry's name or when its country code differs from
			// the current country, so only back-to-back duplicates are dropped.
			if (hGreg.size() > 0) {

				int nameRes = 0;
				String previousLabel = "";
				String holidayText = "";

				for (int i = 0; i < hGreg.size(); i++) {
					nameRes = ((HolidayEntry) hGreg.get(i)).getNameRes();
					String generalName = resources.getString(nameRes);
					String localizedName = ((HolidayEntry) hGreg.get(i)).getDescription();
					int type = ((HolidayEntry) hGreg.get(i)).getType();

					if (!previousLabel.equals(generalName)) {
						if (country.getCode() == ((HolidayEntry) hGreg.get(i)).getCountryCode()) {
							String grScript;
							// Leave-type holidays get a suffix: the "leave" caption for Indonesia
							// and the "replacement" caption for every other country.
							if (type == HolidayType.LEAVE_HOLIDAY.getCode()) {
								grScript = "";
								if (country == Country.INDONESIA)
									grScript = " (" + resources.getString(R.string.caption_leave) + ")";
								else if (country == Country.HIJRIYAH)
									grScript = " (" + resources.getString(R.string.caption_replacement) + ")";
								else
									grScript = " (" + resources.getString(R.string.caption_replacement) + ")";
							} else {
								grScript = "";
							}
							holidayText = holidayText + generalName + " " + localizedName + grScript + "\n";
						}
					}
					// Updated even for skipped entries, so an entry from another country still
					// blocks a following entry with the same name.
					previousLabel = generalName;
				}

				// Added whenever the query returned entries, so the row has an empty title if
				// every entry was filtered out.
				gregorianRows.add(createRow(holidayText.trim(), ""));

			}

            /*
             * Events
             */
			if (country == Country.INDONESIA) {
				// Events are looked up by Gregorian day and month only, and only for Indonesia; a
				// null result adds no rows.
				List events = holidayDatabase.getEventsForDay(currentDay, currentMonth, 0);

				if (events != null) {
					if (events.size() > 0) {
						for (int i = 0; i < events.size(); i++) {
							String evtName = ((EventEntry) events.get(i)).getTitle();
							gregorianRows.add(createRow(evtName, ""));
						}

					}
				}
			}

            /*
             * Zodiac
             */
			gregorianRows.add(createRow(resources.getString(R.string.caption_zodiac), preferences.getZodiac(convertedDate)));

            /*
             * Chinese Zodiac
             */
			ChineseZodiacCalc chineseCalendarBuilder = new ChineseZodiacCalc(activity, currentYear);
			// The animal and element switch at the start date of the Chinese year. A date before
			// that month and day uses the previous year, e.g. with a start of month 2 day 10, the
			// 5th of month 2 and any day of month 1 use currentYear - 1, while the 10th of month 2
			// keeps currentYear.
			String rawCZBDate = chineseCalendarBuilder.getYearStartDate();

			String[] cZBDate = rawCZBDate.split("-");
			int czMonth = Integer.parseInt(cZBDate[1]);
			int czDay = Integer.parseInt(cZBDate[2]);

			if (currentMonth <= czMonth) {
				if (currentMonth == czMonth) {
					if (currentDay < czDay) {
						chineseCalendarBuilder = new ChineseZodiacCalc(activity, currentYear - 1);
					}
				} else {
					chineseCalendarBuilder = new ChineseZodiacCalc(activity, currentYear - 1);
				}
			}

			String animal = chineseCalendarBuilder.getZodiacAnimal();
			String element = chineseCalendarBuilder.getElement();

			gregorianRows.add(createRow(resources.getString(R.string.caption_chinese_zodiac), animal + " " + element));

            /*
             * Hijri
             */
			HolidayEntry hijri = holidayDatabase.findHoliday(convertedDate);
			// Only a match of type HIJRIYAH_IMPORTANT adds a row, built from the resource name
			// plus the stored description.
			if (hijri != null) {

				int nameResource = hijri.getNameRes();

				if (hijri.getType() == HolidayType.HIJRIYAH_IMPORTANT.getCode()) {
					String hDescTextHijri = resources.getString(nameResource);
					String englishTitle = hijri.getDescription();

					if (nameResource != R.string.hijri_0010 &&
							nameResource != R.string.hijri_0011 &&
							nameResource != R.string.hijri_0014 &&
							nameResource != R.string.hijri_0005 &&
							nameResource != R.string.hijri_0002) {
						hijriRows.add(createRow(hDescTextHijri + " " + englishTitle, ""));
					} else {
						hijriRows.add(createRow(hDescTextHijri + " " + englishTitle, ""));
					}
				}
			}

            /*
             * Apply correct Indonesian format
             */
			switch (country) {
				// Java and Sunda rows are filled only for Indonesia; for other countries they stay
				// empty and their sections are skipped below.
				case INDONESIA:
					javaRows.add(createRow(resources.getString(R.string.caption_date), javaDate));
					javaRows.add(createRow(resources.getString(R.string.caption_pasaran), pasaran));
					javaRows.add(createRow(resources.getString(R.string.caption_wuku), wuku));
					javaRows.add(createRow(resources.getString(R.string.caption_mongso), mongso));
					javaRows.add(createRow(resources.getString(R.string.caption_year), jYear));
					javaRows.add(createRow(resources.getString(R.string.caption_windu), windu));
					javaRows.add(createRow(resources.getString(R.string.caption_lambang), lambang));
					javaRows.add(createRow(resources.getString(R.string.caption_neptu), neptu));
					sundaRows.add(createRow(resources.getString(R.string.caption_sunda_candra), sundaCandra));
					sundaRows.add(createRow(resources.getString(R.string.caption_sunda_surya), sundaSurya));
					sundaRows.add(createRow(resources.getString(R.string.caption_pasaran), sundaPasaran));
					sundaRows.add(createRow(resources.getString(R.string.caption_wuku), sundaWuku));
					sundaRows.add(createRow(resources.getString(R.string.caption_year), sundaYear));
					sundaRows.add(createRow(resources.getString(R.string.caption_windu), sundaWindu));
					break;
			}

            /*
             * List Adapter
             */
			infoAdapter = new SectionAdapter(activity);
			if (gregorianRows.size() > 0) {
				SimpleAdapter listAdapter = new SimpleAdapter(activity, gregorianRows, R.layout.list_complex_daily, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.tvwComplexCaption, R.id.tvwComplexTitle});
				infoAdapter.addSection(resources.getString(R.string.caption_greg_info), listAdapter);
			}
			if (hijriRows.size() > 0) {
				SimpleAdapter listAdapter = new SimpleAdapter(activity, hijriRows, R.layout.list_complex_daily, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.tvwComplexCaption, R.id.tvwComplexTitle});
				infoAdapter.addSection(resources.getString(R.string.caption_hijri_info), listAdapter);
			}
			if (javaRows.size() > 0) {
				SimpleAdapter listAdapter = new SimpleAdapter(activity, javaRows, R.layout.list_complex_daily, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.tvwComplexCaption, R.id.tvwComplexTitle});
				infoAdapter.addSection(resources.getString(R.string.caption_java_info), listAdapter);
			}
			if (sundaRows.size() > 0) {
				SimpleAdapter listAdapter = new SimpleAdapter(activity, sundaRows, R.layout.list_complex_daily, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.tvwComplexCaption, R.id.tvwComplexTitle});
				infoAdapter.addSection(resources.getString(R.string.caption_sunda_info), listAdapter);
			}

			// Closed on the success path; the catch block closes it on failure.
			holidayDatabase.close();

		} catch (Exception e) {

			e.printStackTrace();
			holidayDatabase.close();
		}

        /*
         * Show Results
         */
		if (infoAdapter != null) {
			// Null only when the first refresh failed before an adapter was built.
			resultList.setAdapter(infoAdapter);
			resultList.invalidate();
		}
	}

	@Override
	public void onBackPressed() {
		// Default behaviour; unlike the toolbar up button, this does not go through
		// openMainActivity.
		super.onBackPressed();
	}

  @Override
  protected void onDestroy()
  {
    // The banner is destroyed unless the package name equals a fixed string; the null check covers
    // the case where setupAds created no AdView.
    super.onDestroy();
    try {

      if (!activity.getPackageName().equals("com.dalbetor.kalenesia.pro")) {

        if (adView != null) {
          adView.destroy();
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onPause()
  {
    // Pauses the banner under the same package-name check and null check as onDestroy.
    super.onPause();
    try {

      if (!activity.getPackageName().equals("com.dalbetor.kalenesia.pro")) {

        if (adView != null) {
          adView.pause();
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onResume()
  {
    // Resumes the banner under the same package-name check and null check as onDestroy.
    super.onResume();
    try {

      if (!activity.getPackageName().equals("com.dalbetor.kalenesia.pro")) {

        if (adView != null) {
          adView.resume();
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
  {
		// Returns true without inflating a menu, so the toolbar has no option items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
  {
		boolean shouldProcessBackButton;
		// The up arrow enabled in setupToolbar arrives here as android.R.id.home and goes to
		// openMainActivity; any other item is left to the superclass.
		if (item.getItemId() == android.R.id.home) {
			openMainActivity();
			shouldProcessBackButton = true;
		} else {
			shouldProcessBackButton = super.onOptionsItemSelected(item);
		}
		return shouldProcessBackButton;
	}
}
