/*
 * Lets the user pick two dates in a chosen calendar type and shows the span between them as years,
 * months and days. onCreate runs its setup helpers in a fixed order (settings, then views, then
 * theme and ads), fills the calendar, year and month spinners from saved settings, and only then
 * attaches the selection listeners. onDateSelected rebuilds a day spinner when its month length
 * changes, rebuilds both "yyyy-MM-dd" keys and calls calculateDifference. calculateDifference gets
 * a total day count from the settings helper and splits it by walking month lengths, then shows
 * the figures in a sectioned list. Ads go into one of two slots chosen by screen type, unless the
 * package name ends in "pro".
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
import core.calendar.engine.type.Region;
import core.calendar.engine.type.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class DateCalcActivity extends android.support.v7.app.AppCompatActivity implements
		DialogResultListener, DateSelectedListener {
	Activity activity;
	private Typeface typeface;
	private Toolbar toolbar;
	private Button titleButton;
	private LinearLayout mainLayout;
	private LinearLayout adLayout;
	private LinearLayout adLayoutHidden;
	Spinner spinFrom, spinYearFirst, spinMonthFirst, spinDayFirst,
			spinYearLast, spinMonthLast, spinDayLast;
	ArrayList dayFirstItems, monthFirstItems, firstYearList, dayLastItems,
			monthLastItems, lastYearList;
	private ArrayList hisabItems;
	DateSpinnerAdapter hisabAdapter, monthFirstAdapter, yearFirstAdapter,
			dayFirstAdapter, yearLastAdapter, monthLastAdapter,
			dayLastAdapter;
	// Zero-padded "yyyy-MM-dd" keys rebuilt by onDateSelected from the year, month and day fields
	// below, where month and day are 1-based.
	String firstDateKey, lastDateKey;
	int firstDay, firstMonth, firstYear, lastDay, lastMonth, lastYear;
	private String firstDateText;
	private String lastDateText;
	AppSettings settings;
	// Index of the selected calendar type; it is passed to every settings call that lists,
	// measures or formats dates.
	int currentHisab;
	private Country country;
	private Region region;
	private int backgroundColor;
	private int spinnerBackground;
	private int toolbarBackground;
	private Resources resources;
	// Year and month saved in settings; both date pickers start from them.
	private int firstYearValue;
	private int firstMonthValue;
	private int savedCalendar;
	private AdRequest adRequest;
	private AdConfig adUnitHelper;
	private AdView adView;
	int firstYearIndex;
	int firstMonthIndex;
	int firstDayIndex;
	int lastYearIndex;
	int lastMonthIndex;
	int lastDayIndex;
	private TextView tvwType;
	private TextView tvwDateFirst;
	private TextView tvwDateLast;
	// Cached month lengths for each date; they start at 0, so the first onDateSelected call always
	// rebuilds both day spinners.
	int firstDayCount;
	int lastDayCount;
	private TextView tvwResult;
	private ListView resultList;
	// Each row is a map from buildRow with TITLE and CAPTION keys, ready for the SimpleAdapter in
	// calculateDifference.
	private List resultRows;
	private SectionAdapter resultAdapter;

	private int daysInYear(int year) {
		int days = 365;

		// daysInMonth(2) jika lebih dari 28 maka tahun kabisat
		if (daysInMonth(2, year) == 29) {
			days = 366;
		}

		return days;
	}

	// Gregorian month length for a 1-based month; calculateDifference uses it to consume whole
	// months.
	private int daysInMonth(int month, int year) {
		int days = 0;
		int remain = 0;

		// cek februari
		if (month == 2) {
			// Leap rule: divisible by 4 but not by 100, or divisible by 400; 2000 gives 29 and
			// 1900 gives 28.
			remain = year % 4;
			if (remain == 0) {
				remain = year % 100;
				if (remain != 0) {
					days = 29;
				} else {
					remain = year % 400;
					if (remain == 0) {
						days = 29;
					} else {
						days = 28;
					}
				}
			} else {
				days = 28;
			}
		} else {
			// Other months alternate on (month - 1) % 7, so an odd remainder means 30 days: August
			// gives 0, so 31, and September gives 1, so 30.
			remain = (month - 1) % 7;

			if (remain % 2 != 0) {
				days = 30;
			} else {
				days = 31;
			}
		}

		return days;
	}

	// Keys must match the "TITLE" and "CAPTION" strings given to the SimpleAdapter in
	// calculateDifference.
	private Map buildRow(String title, String caption) {
		Map row = new HashMap();
		row.put("TITLE", title);
		row.put("CAPTION", caption);
		return row;
	}

	// Reads year and month from the first two "-" fields and counts months inclusively: 2020-11 to
	// 2021-02 gives 1 * 12 - 9 + 1 = 4.
	private int monthsBetween(String firstDateText, String lastDateText) {
		String[] first = firstDateText.split("-");
		String[] last = lastDateText.split("-");
		int yearF = Integer.parseInt(first[0]);
		int monthF = Integer.parseInt(first[1]);
		int yearL = Integer.parseInt(last[0]);
		int monthL = Integer.parseInt(last[1]);
		int y, m;

		y = yearL - yearF;
		m = monthL - monthF;

		return y * 12 + m + 1;
	}

	private AdSize buildAdSize() {
		AdSize adSize;

		// Screen type 22 selects AdSize.g; 21 and every other value get AdSize.a.
		switch (settings.getScreenType()) {
		case 21:
			adSize = AdSize.a;
			break;
		case 22:
			adSize = AdSize.g;
			break;
		default:
			adSize = AdSize.a;
			break;
		}

		return adSize;
	}

	private void setupAds() {
		String packageName = activity.getPackageName();
		country = settings.getCountryType();

		// A package name ending in "pro" gets no ad view, so adView stays null and the lifecycle
		// methods skip it; needs bindViews to have set adLayout first.
		if (!packageName.endsWith("pro")) {
			country = settings.getCountryType();
			adUnitHelper = new AdConfig(country);
			String adUnit = this.adUnitHelper.getAdUnitId();

			adLayout.setVisibility(View.VISIBLE);
			adView = new AdView(activity);
			adView.setAdUnitId(adUnit);
			adView.setPadding(0, 0, 0, 0);

			adView.setAdSize(buildAdSize());
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adLayout.addView(adView);
		} else {
			adLayout.setVisibility(View.GONE);
		}
	}

	private void bindViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleButton = (Button) toolbar.findViewById(R.id.btnTitle);
		mainLayout = (LinearLayout) findViewById(R.id.linMain);
		resultList = (ListView) findViewById(R.id.lvwDateResult);
		spinFrom = (Spinner) findViewById(R.id.spinFrom);
		spinYearFirst = (Spinner) findViewById(R.id.spinYearFirst);
		spinMonthFirst = (Spinner) findViewById(R.id.spinMonthFirst);
		spinDayFirst = (Spinner) findViewById(R.id.spinDayFirst);
		spinYearLast = (Spinner) findViewById(R.id.spinYearLast);
		spinMonthLast = (Spinner) findViewById(R.id.spinMonthLast);
		spinDayLast = (Spinner) findViewById(R.id.spinDayLast);
		tvwType = (TextView) findViewById(R.id.tvwType);
		tvwDateFirst = (TextView) findViewById(R.id.tvwDateFirst);
		tvwDateLast = (TextView) findViewById(R.id.tvwDateLast);
		tvwResult = (TextView) findViewById(R.id.tvwResult);

		// Two ad slots exist, one in the main layout and one in the toolbar; types 32 and 42 use
		// the toolbar slot, while 22 and any other value use the main one. The unused slot is
		// hidden.
		switch (settings.getScreenType()) {
		case 22:
			adLayout = (LinearLayout) findViewById(R.id.linAdMob);
			adLayoutHidden = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
			break;
		case 32:
			adLayout = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
			adLayoutHidden = (LinearLayout) findViewById(R.id.linAdMob);
			break;
		case 42:
			adLayout = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
			adLayoutHidden = (LinearLayout) findViewById(R.id.linAdMob);
			break;
		default:
			adLayout = (LinearLayout) findViewById(R.id.linAdMob);
			adLayoutHidden = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
		}
		adLayoutHidden.setVisibility(View.GONE);
	}

	// The title is hidden because titleButton shows the caption; the home-as-up arrow raises
	// android.R.id.home, which onOptionsItemSelected handles.
	private void setupToolbar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24);
	}

	// Must run before every other helper, since they all read settings, activity or resources.
	private void initHelpers() {
		activity = this;
		settings = new AppSettings(this);
		resources = getResources();
		typeface = new FontLoader(activity).getTypeface();
	}

	private void loadSettings() {
		backgroundColor = settings.getPrimaryLightColor();
		spinnerBackground = settings.getPrimaryDarkColor();
		toolbarBackground = settings.getGradientDrawable();

		firstYearValue = settings.getSelectedYear();
		firstMonthValue = settings.getSelectedMonth();
		// savedCalendar keeps the starting value for use as the calculation spinner index, while
		// currentHisab holds the active calendar type.
		savedCalendar = currentHisab = settings.getCalendarType();
		country = settings.getCountryType();
		region = settings.getRegionType();
	}

	// Relies on loadSettings for the colour resources and on bindViews for the views, including
	// the chosen adLayout.
	private void applyTheme() {
		toolbar.setBackgroundResource(toolbarBackground);
		mainLayout.setBackgroundResource(backgroundColor);
		titleButton
				.setText(activity.getString(R.string.caption_calc_date));
		titleButton.setTypeface(typeface);
		toolbar.invalidate();

		tvwType.setTypeface(typeface, Typeface.BOLD);
		tvwDateFirst.setTypeface(typeface, Typeface.BOLD);
		tvwDateLast.setTypeface(typeface, Typeface.BOLD);
		tvwResult.setTypeface(typeface, Typeface.BOLD);

		spinDayFirst.setBackgroundResource(spinnerBackground);
		spinMonthFirst.setBackgroundResource(spinnerBackground);
		spinYearFirst.setBackgroundResource(spinnerBackground);
		spinDayLast.setBackgroundResource(spinnerBackground);
		spinMonthLast.setBackgroundResource(spinnerBackground);
		spinYearLast.setBackgroundResource(spinnerBackground);
		spinFrom.setBackgroundResource(spinnerBackground);

		adLayout.setBackgroundResource(toolbarBackground);
	}

	final void checkFirstDate() {
		country = settings.getCountryType();
		region = settings.getRegionType();
		// Converts the first date's year for the active calendar type; the same year goes to the
		// converter both as a constructor argument and as its text parameter.
		int year = settings.getConvertedYear(currentHisab,
				firstYear, firstMonth);
		Log.i("checkYearHisab", year + "");
		AsyncConverter converter = new AsyncConverter(activity,
				country, region, 1, year, true);
		// Registers this activity as the converter's listener so results come back through the
		// listener interfaces it implements.
		converter.listener = this;
		converter.execute(String.valueOf(year));
	}

	final void checkLastDate() {
		country = settings.getCountryType();
		region = settings.getRegionType();
		// Same as checkFirstDate, but for the last date's year and month.
		int year = settings.getConvertedYear(currentHisab,
				lastYear, lastMonth);
		Log.i("checkYearHisab", year + "");
		AsyncConverter converter = new AsyncConverter(activity,
				country, region, 1, year, true);
		converter.listener = this;
		converter.execute(String.valueOf(year));
	}

	// The formatted dates must start with year and month as "-"-separated numbers, because both
	// this method and monthsBetween parse them that way.
	final void calculateDifference() {
		firstDateText = settings
				.formatDate(firstDateKey, currentHisab);
		lastDateText = settings.formatDate(lastDateKey, currentHisab);
		Log.i(firstDateText, lastDateText);
		int days = settings.daysBetween(firstDateText, lastDateText);

		String[] first = firstDateText.split("-");
		int initY = Integer.parseInt(first[0]);
		int initM = Integer.parseInt(first[1]);
		int totalDays = days;
		int totalLeft;
		int totalMonths = 0;
		int totalYears = 0;
		int blockDays;
		int m, y;
		int monthsCount = monthsBetween(firstDateText, lastDateText);

		// blockDays starts as the full day count, and each whole month that fits is subtracted
		// from it.
		blockDays = totalDays;

		// consume whole months from the start date while enough days remain
		for (int i = 0; i <= monthsCount; i++) {
			// Wraps months past December: with initM 11, i 2 gives m 13, ym 1, so January of the
			// next year; i 13 gives m 24, ym 2, m 0, which becomes December of initY + 1.
			m = initM + i;
			if (m > 12) {
				int ym = (initM + i) / 12;
				m = m - ym * 12;
				y = initY + ym;
				if (m == 0) {
					m = 12;
					y--;
				}
			} else {
				y = initY;
			}
			totalLeft = daysInMonth(m, y);
			// Stops at the first month longer than the days left; for 45 days from January 2021,
			// January takes 31, leaving 14, and February's 28 ends the loop, giving 0 years, 1
			// month and 14 days.
			if (totalLeft <= blockDays) {
				blockDays = blockDays - totalLeft;
				totalMonths++;

				// every twelfth month consumed completes a year
				if (totalMonths % 12 == 0) {
					totalYears++;
				}
			} else {
				break;
			}
		}

		// The combined text shows months left after whole years (totalMonths - totalYears * 12),
		// while the separate rows below show the total months and the full day count.
		String textResult = String.valueOf(totalYears) + " "
				+ resources.getString(R.string.caption_years)
				+ " "
				+ String.valueOf(totalMonths - totalYears * 12) + " "
				+ resources.getString(R.string.caption_months)
				+ " " + String.valueOf(blockDays) + " "
				+ resources.getString(R.string.caption_days);

		resultRows = new LinkedList();
		resultRows.add(buildRow(
				resources.getString(R.string.caption_years),
				String.valueOf(totalYears)));
		resultRows.add(buildRow(
				resources.getString(R.string.caption_months),
				String.valueOf(totalMonths)));
		resultRows.add(buildRow(
				resources.getString(R.string.caption_days),
				String.valueOf(days)));
		resultRows.add(buildRow(
				resources.getString(R.string.caption_complete),
				String.valueOf(textResult)));
		resultAdapter = new SectionAdapter(activity);
		if (resultRows.size() > 0) {
			// TITLE is shown in tvwComplexCaption and CAPTION in tvwComplexTitle; the list always
			// has four rows, so the section is always added.
			resultAdapter.addSection(
					resources.getString(R.string.caption_count),
					new SimpleAdapter(activity, resultRows,
							R.layout.list_complex_daily, new String[] {
									"TITLE", "CAPTION" }, new int[] {
									R.id.tvwComplexCaption,
									R.id.tvwComplexTitle }));
		}

		if (resultAdapter != null) {
			resultList.setAdapter(resultAdapter);
			resultList.invalidate();
		}
	}

	private void goHome() {
		Intent intent = new Intent(this, MainActivity.class);
		// The "noshowdialog" extra is passed up to MainActivity, and finish closes this screen
		// even if navigateUpTo does not.
		intent.putExtra("noshowdialog", 1);
		NavUtils.navigateUpTo(this, intent);
		finish();
	}

	@Override
	public void onDialogResult(int dialogId, DialogOption dialogOption) {
	}

	// Handles a changed date for both pickers, then recalculates the span.
	@Override
	public void onDateSelected(String message) {
		int newDayCount;

		// The day list is rebuilt only when the month length changes; the selection is clamped, so
		// day 31 moved to a 30-day month selects index 29, which is day 30.
		newDayCount = settings.getMonthLength(currentHisab,
				firstYear, firstMonth);
		if (newDayCount != firstDayCount) {
			dayFirstItems = settings.getDaysOfMonth(
					currentHisab, firstYear, firstMonth);
			dayFirstAdapter = new DateSpinnerAdapter(
					activity.getApplicationContext(), dayFirstItems,
					firstDay - 1);
			spinDayFirst.setAdapter(dayFirstAdapter);
			spinDayFirst.setSelection(Math.min(firstDay, newDayCount) - 1);
			spinDayFirst.invalidate();
		}
		firstDayCount = newDayCount;
		// With year 2021, month 3 and day 7 this gives "2021-03-07"; String.format uses the
		// default locale, hence the DefaultLocale suppression.
		firstDateKey = firstYear + "-" + String.format("%02d", firstMonth)
				+ "-" + String.format("%02d", firstDay);

		newDayCount = settings.getMonthLength(currentHisab,
				lastYear, lastMonth);
		if (newDayCount != lastDayCount) {
			dayLastItems = settings.getDaysOfMonth(
					currentHisab, lastYear, lastMonth);
			dayLastAdapter = new DateSpinnerAdapter(
					activity.getApplicationContext(), dayLastItems,
					lastDay - 1);
			spinDayLast.setAdapter(dayLastAdapter);
			spinDayLast.setSelection(Math.min(lastDay, newDayCount) - 1);
			spinDayLast.invalidate();
		}
		lastDayCount = newDayCount;
		lastDateKey = lastYear + "-" + String.format("%02d", lastMonth) + "-"
				+ String.format("%02d", lastDay);

		calculateDifference();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Helper order matters: settings and typeface, then saved values, then views, which the
		// toolbar, theme and ads need.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_calc);
		initHelpers();
		loadSettings();
		bindViews();
		setupToolbar();
		applyTheme();
		setupAds();

		monthFirstItems = settings.getUpperCaseMonthList();
		hisabItems = settings.getInfoList();
		// Both year lists come from the same call with the saved year and 85; if no item matches
		// the saved year, the index stays at its default of 0.
		firstYearList = settings.getNumberRange(
				firstYearValue, 85);
		for (int i = 0; i < firstYearList.size(); i++) {
			YearItem year = (YearItem) firstYearList.get(i);
			if (year.getValue() == firstYearValue) {
				firstYearIndex = i;
				break;
			}
		}
		monthLastItems = settings.getUpperCaseMonthList();
		lastYearList = settings.getNumberRange(
				firstYearValue, 85);
		for (int i = 0; i < lastYearList.size(); i++) {
			YearItem year = (YearItem) lastYearList.get(i);
			if (year.getValue() == firstYearValue) {
				lastYearIndex = i;
				break;
			}
		}
		// Saved months are 1-based, spinner positions 0-based, so month 3 becomes index 2.
		firstMonthIndex = firstMonthValue - 1;

		// dates setup
		monthFirstAdapter = new DateSpinnerAdapter(
				activity.getApplicationContext(), monthFirstItems,
				firstMonthIndex);
		spinMonthFirst.setAdapter(monthFirstAdapter);
		spinMonthFirst.setSelection(firstMonthIndex);
		spinMonthFirst.invalidate();
		// The last date starts on the same saved month and year as the first, so the first result
		// is a zero span.
		lastMonthIndex = firstMonthValue - 1;
		monthLastAdapter = new DateSpinnerAdapter(
				activity.getApplicationContext(), monthLastItems,
				firstMonthIndex);
		spinMonthLast.setAdapter(monthLastAdapter);
		spinMonthLast.setSelection(lastMonthIndex);
		spinMonthLast.invalidate();
		yearFirstAdapter = new DateSpinnerAdapter(
				activity.getApplicationContext(), firstYearList,
				firstYearIndex);
		spinYearFirst.setAdapter(yearFirstAdapter);
		spinYearFirst.setSelection(firstYearIndex);
		spinYearFirst.invalidate();
		yearLastAdapter = new DateSpinnerAdapter(activity.getApplicationContext(),
				lastYearList, firstYearIndex);
		spinYearLast.setAdapter(yearLastAdapter);
		spinYearLast.setSelection(lastYearIndex);
		spinYearLast.invalidate();
		hisabAdapter = new DateSpinnerAdapter(activity.getApplicationContext(),
				hisabItems, savedCalendar);
		spinFrom.setAdapter(hisabAdapter);
		// The saved calendar type is used directly as the spinner position in the calendar list.
		spinFrom.setSelection(savedCalendar);
		spinFrom.invalidate();
		// Listeners are attached only after every adapter and initial selection is set.
		spinFrom.setOnItemSelectedListener(new FromSpinnerListener(this));
		spinDayFirst.setOnItemSelectedListener(new DayFirstListener(this));
		spinDayLast.setOnItemSelectedListener(new DayLastListener(this));
		spinMonthFirst.setOnItemSelectedListener(new MonthFirstListener(this));
		spinMonthLast.setOnItemSelectedListener(new MonthLastListener(this));
		spinYearFirst.setOnItemSelectedListener(new YearFirstListener(this));
		spinYearLast.setOnItemSelectedListener(new YearLastListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// Any exception thrown while releasing the ad view is printed and swallowed, so closing the
	// screen goes on.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (!activity.getPackageName().equals("com.dalbetor.kalenesia.pro") && adView != null) {
				adView.destroy();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
        	goHome();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

	// Forwards pause and resume to the ad view only when one was created; errors are printed, not
	// thrown.
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (!activity.getPackageName().equals("com.dalbetor.kalenesia.pro")
					&& adView != null) {
				adView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (!activity.getPackageName().equals("com.dalbetor.kalenesia.pro")
					&& adView != null) {
				adView.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
