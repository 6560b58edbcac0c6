/*
 * Shows prayer-time notification settings as pages in a ViewPager backed by PrayerPagerAdapter,
 * under a themed toolbar with an optional banner ad. onCreate runs setup steps whose order
 * matters: initFields fills the static settings and typeface, loadSettings reads the theme
 * resource ids, findViews picks the ad container, and applyTheme and setupAds then use them.
 * Several fields are static and package-visible, so other classes in the package can read
 * settings, typeface, activity and the backgrounds without an instance. When the user leaves by
 * back or up while praytimeChanged is true, refreshPraytime asks CalendarService to recompute
 * prayer times.
 */
package com.dalbetor.calendar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dalbetor.calendar.service.CalendarService;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.FontLoader;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.util.AdConfig;
import core.calendar.engine.type.Country;

@SuppressLint("NewApi")
public class PraytimeNotifActivity extends android.support.v7.app.AppCompatActivity {
	
	/**
	 * The static theme fields are shared by all instances and are overwritten by each onCreate
	 * through loadSettings.
	 */
	private static int toolbarBackground;
	ViewPager pager;
	PrayerPagerAdapter pagerAdapter;
	private static int pagerBackground;
	private Toolbar toolbar;
	private PagerTabStrip tabStrip;
	private static int gradientEnabled = 0;
	private static int gradientBackRes;
	static int rootBackground;
	private LinearLayout rootLayout;
	
	private Button titleButton;
	/**
	 * Static flag that onCreate clears and that both exit paths read to decide whether the service
	 * must refresh prayer times.
	 */
	static boolean praytimeChanged = false;

	static AppSettings settings;
	static Typeface typeface;
	static int sectionBackground;

	static Activity activity;
	private LinearLayout adContainer;
	private LinearLayout hiddenAdContainer;
	private Country country;
	
	private AdView adView;
	private AdRequest adRequest;
	private AdConfig adConfig;
	private String actionName;

	/**
	 * Screen type 22 selects AdSize.g; 21 and every other value keep AdSize.a.
	 */
	private AdSize getAdSize() {
		final int screenType = settings.getScreenType();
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
	
	/**
	 * A package name ending in "pro" hides the container and leaves adView null. Otherwise a
	 * banner is built for the country's ad unit and loaded into adContainer, which findViews must
	 * already have set.
	 */
	private void setupAds() {
		String appName = activity.getPackageName();
		country = settings.getCountryType();
		if (!appName.endsWith("pro")) {
			country = settings.getCountryType();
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
		rootLayout = (LinearLayout) findViewById(R.id.linMainActivity);
		pager = (ViewPager) findViewById(R.id.pager);
		tabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);
		// the screen type decides which container holds the ad
		switch (settings.getScreenType()) {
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
		// Hides the container that was not chosen, so only one ad slot shows.
		hiddenAdContainer.setVisibility(View.GONE);
	}

	private void setupActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24);

	}

	/**
	 * Must run first, because loadSettings and findViews read the static settings field that it
	 * assigns.
	 */
	private void initFields() {
		activity = this;
		settings = new AppSettings(this);
		FontLoader fontLoader = new FontLoader(activity);
		typeface = fontLoader.getTypeface();

	}

	/**
	 * gradientEnabled 1 makes the tab strip use gradientBackRes. Any other value makes it use the
	 * toolbar background.
	 */
	private void loadSettings() {
		pagerBackground = settings.getPrimaryColor();
		rootBackground = settings.getPrimaryLightColor();
		sectionBackground = settings.getShapeDrawable();
		gradientEnabled = settings.getGradientType();
		toolbarBackground = settings.getGradientDrawable();
		gradientBackRes = settings.getGradientBackDrawable();
	}

	/**
	 * Needs both loadSettings and findViews to have run, since it applies the loaded resource ids
	 * to the found views. The ad container takes the toolbar background.
	 */
	private void applyTheme() {
		toolbar.setBackgroundResource(toolbarBackground);
		titleButton.setTypeface(typeface);
		rootLayout.setBackgroundResource(rootBackground);
		toolbar.invalidate();
		pager.setBackgroundResource(pagerBackground);
		if (gradientEnabled == 1) {
			tabStrip.setBackgroundResource(gradientBackRes);
		} else {
			tabStrip.setBackgroundResource(toolbarBackground);
		}
		adContainer.setBackgroundResource(toolbarBackground);
	}

	/**
	 * Starts CalendarService with the prayer-time action string from resources, then stores 0
	 * under "RefreshPraytime".
	 */
	private void refreshPraytime() {
		actionName=this.getString(R.string.extra_action_praytime);
		Intent calendarService = new Intent(activity,
				CalendarService.class);
		calendarService.setAction(actionName);
		startService(calendarService);
		settings.setInt("RefreshPraytime", 0);

	}
	
	@Override
	public void onBackPressed() {
		// The refresh is requested before super finishes the activity.
		if (praytimeChanged)refreshPraytime();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praytime_notif);
		initFields();
		loadSettings();
		findViews();
		setupActionBar();
		applyTheme();
		setupAds();
		// Reset after setup because the flag is static, so a true value left by an earlier
		// instance would otherwise trigger an unneeded refresh.
		praytimeChanged = false;
		titleButton.setText(getString(R.string.caption_notification));
		// The adapter gets this activity and the support fragment manager to create its pages.
		pagerAdapter = new PrayerPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * adView exists only when setupAds built one; exceptions, including any from super.onDestroy,
	 * are printed rather than thrown.
	 */
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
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
		// The up arrow refreshes prayer times if they changed, then navigates up to MainActivity
		// with "noshowdialog" = 1.
		if (id == android.R.id.home) {
			if (praytimeChanged)
				refreshPraytime();
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra("noshowdialog", 1);
			NavUtils.navigateUpTo(this, i);
			retval = true;
		} else {
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}

	/**
	 * Pauses the banner, if one exists, along with the activity.
	 */
	@Override
	protected void onPause() {
		try {
			super.onPause();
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

	/**
	 * Resumes the banner, if one exists, when the activity returns to the foreground.
	 */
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
