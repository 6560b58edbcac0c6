/*
 * Runs the calendar's main screen: a toolbar with month and year buttons, a menu drawer and a
 * month/year drawer, a pager of pages, and banner and interstitial ads. Loader methods read the
 * selected year, month, calendar type (0 Gregorian, 1 Hijri, 2 JavaConverter dates, 3 Candra dates
 * from BalineseCalendar, 4 Surya dates from JavaneseCalendar) and country from AppSettings. They
 * query HolidayDatabase between open and close calls and leave their results in fields and
 * adapters that the pages fetch through public getters. loadCalendarEvents must fill
 * monthEventLists before loadMonthData and loadMonthGrid read it. calculatePraytimes or
 * loadDayDetail must set the location fields that loadMonthData's maghrib check uses.
 * onDateSelected, the today action and theme choices reload what changed and then notify the pager
 * adapter.
 */
package com.dalbetor.calendar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.dalbetor.calendar.adapter.AgendaAdapter;
import com.dalbetor.calendar.adapter.CalendarAdapter;
import com.dalbetor.calendar.adapter.CurrencyAdapter;
import com.dalbetor.calendar.adapter.CurrencyAdapter2;
import com.dalbetor.calendar.adapter.DayDetailAdapter;
import com.dalbetor.calendar.adapter.DayEventsAdapter;
import com.dalbetor.calendar.adapter.DayGridAdapter;
import com.dalbetor.calendar.adapter.DrawerMenuAdapter;
import com.dalbetor.calendar.adapter.DrawerMonthAdapter;
import com.dalbetor.calendar.adapter.EventAdapter;
import com.dalbetor.calendar.adapter.LabelAdapter;
import com.dalbetor.calendar.adapter.MainPagerAdapter;
import com.dalbetor.calendar.adapter.PrayerAdapter;
import com.dalbetor.calendar.adapter.SectionAdapter;
import com.dalbetor.calendar.adapter.SettingsAdapter;
import com.dalbetor.calendar.adapter.ToolsAdapter;
import com.dalbetor.calendar.listener.DateSelectedListener;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.model.AgendaItem;
import com.dalbetor.calendar.model.CurrencyHeaderItem;
import com.dalbetor.calendar.model.CurrencyItem;
import com.dalbetor.calendar.model.DayCell;
import com.dalbetor.calendar.model.DetailItem;
import com.dalbetor.calendar.model.DrawerMenuItem;
import com.dalbetor.calendar.model.EventItem2;
import com.dalbetor.calendar.model.EventManager;
import com.dalbetor.calendar.model.MenuItemData;
import com.dalbetor.calendar.model.PrayerHeaderItem;
import com.dalbetor.calendar.model.PrayerItem;
import com.dalbetor.calendar.model.SettingsItem;
import com.dalbetor.calendar.model.ToolItem;
import com.dalbetor.calendar.model.YearItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.AsyncConverter;
import com.dalbetor.calendar.settings.CurrencyRateLoader;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DateIconFactory;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.settings.FontLoader;
import com.dalbetor.calendar.settings.MenuIconTinter;
import com.dalbetor.calendar.settings.ToastMessage;
import com.dalbetor.calendar.util.MessageDialog;
import com.dalbetor.philippines.calendar.renew.R;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizLogLevel;

import core.calendar.engine.data.AgendaRecord;
import core.calendar.engine.data.EventEntry;
import core.calendar.engine.data.FilterMode;
import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.data.HolidayEntry;
import core.calendar.engine.regional.BalineseCalendar;
import core.calendar.engine.regional.JavaneseCalendar;
import core.calendar.engine.traditional.ChineseZodiacCalc;
import core.calendar.engine.traditional.JavaConverter;
import core.calendar.engine.type.Country;
import core.calendar.engine.type.HolidayType;
import core.calendar.engine.type.Region;
import core.calendar.engine.util.AdConfig;
import core.calendar.engine.util.CalendarGridBuilder;
import core.calendar.engine.util.DateArithmetic;
import core.calendar.engine.util.PrayerTimeCalculator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own DialogResultListener and DateSelectedListener, and it hands itself to
 * CustomDialog and AsyncConverter as their listener. SimpleDateFormat and String.format are used
 * throughout without an explicit locale, which the suppressed lint checks would otherwise flag.
 * State is shared through fields rather than passed between methods. Each loader re-reads its own
 * settings from preferences at its start, but several still depend on lists that another loader
 * builds, as noted on each method.
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale", "NewApi"})
public class MainActivity extends android.support.v7.app.AppCompatActivity implements DialogResultListener, DateSelectedListener {

    // Upper-case month names from getUpperCaseMonthList. setupDrawerMonth reloads this list every
    // time it rebuilds the month drawer, so the copy taken in initFields is replaced on first use.
    ArrayList monthDrawerItems;
    // YearItem rows built by setupYearDrawer. The rows start at the year in which 1 January 2000
    // falls in the selected calendar.
    ArrayList yearDrawerItems;
    private ArrayList monthGridItems;
    // Weekday header cells (MenuItemData), not day cells. loadCalendarGrid rebuilds them with one
    // entry per day-name string and the palette colour at the same index.
    private ArrayList calendarCells;
    // One DetailItem per holiday of the shown month, built by loadMonthData. Each item pairs a day
    // number in the selected calendar with a title.
    private ArrayList dayEntries;

    private MainPagerAdapter pagerAdapter;
    DrawerMenuAdapter drawerMenuAdapter;
    private DrawerMonthAdapter drawerMonthAdapter;
    private DrawerMonthAdapter yearDrawerAdapter;
    private DayDetailAdapter monthInfoAdapter;
    private CalendarAdapter calendarGridAdapter;
    private DayGridAdapter dayGridAdapter;
    private SectionAdapter holidayAdapter;
    private EventAdapter eventAdapter;
    private SectionAdapter sectionedInfoAdapter;

    // One DayCell per day of the selected month, in day order, so position i holds day i + 1.
    // loadDayAgenda indexes it by that zero-based position.
    private List dayCellList;
    // Maps a day cell's date string to the agenda rows loadDayAgenda built for it. loadMonthGrid
    // replaces it with an empty map and hands that new map to the new AgendaAdapter.
    private HashMap agendaMap;
    private AgendaAdapter agendaAdapter;
    private PrayerAdapter prayerAdapter;
    private ArrayList prayerItems;
    private ArrayList prayerHeaderItems;
    private LabelAdapter prayerHeaderAdapter;
    private CurrencyAdapter currencyAdapter;
    private CurrencyAdapter2 currencyHeaderAdapter;
    private ArrayList currencyHeaderItems;
    private ArrayList currencyItems;

    // The checked row of the menu drawer. Added to menuPageOffset, it also gives the pager item
    // that onCreate opens.
    int selectedMenuIndex;
    private int drawerBackgroundRes;
    private int viewPagerRes;
    private int toolbarBackgroundRes;
    private int gradientBackRes;
    // 0 until a back press with both drawers closed shows the exit toast, then 1. The next press
    // in state 1 finishes the activity. Closing a drawer with back resets it to 0.
    int backPressState;
    private int drawerScrimColor;

    // Holidays of the selected year, grouped by month number of the selected calendar.
    // loadCalendarEvents allocates 14 slots and fills slots 1 to 13, leaving slot 0 null. Callers
    // therefore index it with the month number itself, or with monthIndex + 1 for a zero-based
    // page.
    private List[] monthEventLists;
    // Hijri holidays of the selected Hijri year, grouped by Hijri month number in slots 1 to 12.
    // Slot 0 always holds an empty list after loadHijriMonthEvents.
    private List[] hijriMonthEventLists;
    private int[] colorPalette;
    private String[] masehiDayNames;
    private String[] shortMonthNames;
    private String[] monthNames;
    private String[] hijriMonthNames;
    private String[] javaMonthNames;
    private String[] sundaMonthNames;
    private String[] suryaMonthNames;
    private String[] javaDayNames;
    private String[] sundaDayNames;

    // Location, offset and adjustment values passed to PrayerTimeCalculator. They are set by
    // calculatePraytimes and loadDayDetail, and loadMonthData reads whatever values were stored
    // last.
    private double longitude;
    private double latitude;
    private double timezone;
    private double elevation;
    private double shubuhOffset;
    private double thuluOffset;
    private double dhuchaOffset;
    private double ihtiyatOffset;
    private double dhuhurOffset;
    private double asharOffset;
    private double isyaOffset;
    private double imsakOffset;

    private CurrencyRateLoader currencyLoader;
    private List currencyRates;
    private List settingsItems;
    private HashMap settingsSections;
    private SettingsAdapter settingsAdapter;
    private ArrayList toolsItems;
    private ToolsAdapter toolsAdapter;
    // One row list per settings section. buildSettingsMenu allocates 13 slots, and
    // buildSettingsItems fills the slot for the section it is given.
    private List[] sectionItems;
    private int selectedSection;
    private int viewMessageBox;
    private int vibrationEnabled;
    // Both flags read 1 as the theme colour or the gradient option. buildSettingsItems shows the
    // alternative caption for any other value.
    private int themeColorIndex = 0;
    private int gradientEnabled = 0;
    private int currencyType;
    private Typeface typeface;
    private FontLoader fontLoader;
    private int prayerOption;
    private String city;
    private String regionCode;
    private String updateStatus;
    private int listSelectorRes;
    private int loadingColor;
    private LinearLayout adContainerLeft;
    private LinearLayout adContainerRight;
    // Offset read by getMenuPixels and added to selectedMenuIndex for the pager's start item.
    // totalMenuPages is the divisor that swapPage uses.
    int menuPageOffset;
    private int totalMenuPages;

    Button monthButton;
    Button yearButton;
    private String packageName;
    private CalendarGridBuilder calendarGridBuilder;

    private List holidayInfoList;
    private List gregorianInfoList;
    private List hijriInfoList;
    private List prayerInfoList;
    private List agendaInfoList;
    private List javaInfoList;
    private List sundaInfoList;
    private List tahlilanInfoList;
    private List holidayDialogList;
    private List importantDialogList;
    private List hijriDialogList;
    private ArrayList todayEventLabels;

    private AdView adView;
    private AdRequest adRequest;
    private AdConfig adConfig;
    PublisherInterstitialAd interstitialAd;
    private PublisherAdRequest publisherAdRequest;
    private LinearLayout progressView;
    // Value from getInterstitialShow. The AdBuddiz interstitial shows only while it is 0.
    private int purchaseFlag;
    // Set to 0 at the end of onCreate.
    int startupState;

    private int shubuhAdjust;
    private int dhuhurAdjust;
    private int asharAdjust;
    private int maghribAdjust;
    private int isyaAdjust;
    // Zero-based selected day. goToToday stores today's day minus one here, so day 5 becomes 4.
    private int selectedDayIndex;
    int currentYear;
    int currentMonth;
    // Most loaders re-read this value from preferences at their start. calculatePraytimes and
    // getMonthEventsAdapter's callers rely on the value some earlier call left here.
    private int calendarType;
    String monthLabel;
    // todayDateStr holds getSelectedDate and is the reference day of loadDayDetail.
    // selectedDateStr holds getToday and is used by loadMonthData; the two can differ.
    private String todayDateStr;
    private String selectedDateStr;
    private int dateFormatStyle;
    private int screenType;
    private int showHolidayInfo;
    private int showPrayerInfo;
    private int showGregorianInfo;
    private int showHijriInfo;
    private int showAgendaInfo;
    private int showJavaInfo;
    private int showSundaInfo;
    private int showTahlilanInfo;

    // Agenda records per day number of the shown month. The array has length days + 1, and slot 0
    // is never written.
    private List[] cachedDayEvents;
    private MenuItem todayMenuItem;
    // This activity, kept as the Context that adapters, dialogs and the ad SDKs receive.
    Activity self;
    private Toolbar toolbar;
    private Resources resources;
    private DateArithmetic daHelper;
    ViewPager viewPager;
    private PagerTabStrip pagerTabStrip;
    private DateIconFactory iconFactory;
    AppSettings preferences;
    private HolidayDatabase calendarCore;
    private Country currentCountry;
    private Region calendarSettings;
    DrawerLayout drawerLayout;
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    View drawerMenuPanel;
    // Looked up in onStart by the same ids as drawerMenuList and drawerMonthList, so each panel is
    // the ListView itself.
    View drawerMonthPanel;
    ListView drawerMenuList;
    private ListView drawerMonthList;
    ArrayList drawerMenuItems;
    // Zero-based row indexes: the checked month row and the checked year row of the shared drawer
    // list.
    int currentMonthIndex = 0;
    int yearListIndex = 0;

    // Finds the views of activity_main and decides which of the two ad containers receives the
    // banner. It needs preferences for the screen type, so it must run after initFields, and it
    // must also run after setContentView.
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        monthButton = (Button) findViewById(R.id.btnMonth);
        yearButton = (Button) findViewById(R.id.btnYear);

        screenType = preferences.getScreenType();
        pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);
        viewPager = (ViewPager) findViewById(R.id.pager);
        drawerMenuList = (ListView) findViewById(R.id.lvwDrawerMenu);
        drawerMonthList = (ListView) findViewById(R.id.lvwDrawerMonth);

        pagerTabStrip.setVisibility(View.VISIBLE);
        progressView = (LinearLayout) findViewById(R.id.circleProgress);

        // Type 22 and every type not listed put the banner in the activity's linAdMob and treat
        // the toolbar's linAdmob2 as the right container. Types 32 and 42 swap the two. Only type
        // 22 also hides the tab strip.
        switch (screenType) {
            case 22:
                adContainerLeft = (LinearLayout) findViewById(R.id.linAdMob);
                adContainerRight = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
                pagerTabStrip.setVisibility(View.GONE);
                break;

            case 32:
                adContainerLeft = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
                adContainerRight = (LinearLayout) findViewById(R.id.linAdMob);
                break;

            case 42:
                adContainerLeft = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
                adContainerRight = (LinearLayout) findViewById(R.id.linAdMob);
                break;

            default:
                adContainerLeft = (LinearLayout) findViewById(R.id.linAdMob);
                adContainerRight = (LinearLayout) toolbar.findViewById(R.id.linAdmob2);
                break;
        }
        // The right container is hidden in every branch. setupAds only ever fills adContainerLeft.
        adContainerRight.setVisibility(View.GONE);
    }

    // getSupportActionBar returns the toolbar's action bar only after setSupportActionBar has been
    // called, so these two lines must stay in this order.
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    // Creates the helpers that every later step uses, then runs loadPreferences, then loads the
    // name tables. onCreate calls it before super.onCreate and setContentView, so it must not look
    // up views; findViewById would find nothing at that point.
    private void initFields() {
        self = this;
        daHelper = new DateArithmetic();
        preferences = new AppSettings(this);
        calendarCore = new HolidayDatabase(this);
        resources = getResources();
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        iconFactory = new DateIconFactory(this);
        // DrawerMenuItem rows; findMenuIndex searches this list by menu id.
        drawerMenuItems = preferences.getMenuItems();
        monthDrawerItems = preferences.getUpperCaseMonthList();
        menuPageOffset = preferences.getMenuPixels();
        totalMenuPages = preferences.getLastMenuIndex();

        loadPreferences();

        // colorPalette comes from getColorPalette; entry 1 colours the prayer and currency headers.
        // loadCalendarGrid indexes it in step with the day-name tables, so it must be at least as
        // long as each of them.
        colorPalette = preferences.getColorPalette();
        // These three are the day-name headers for the grid. masehiDayNames is used for types 0 and 1,
        // javaDayNames for type 2, and sundaDayNames for types 3 and 4.
        masehiDayNames = preferences.getMasehiDayMedium();
        javaDayNames = preferences.getJavaDayMedium();
        sundaDayNames = preferences.getSundaDayMedium();

        // hijriMonthNames gets the Hijri month table and is used for Hijri labels.
        // sundaMonthNames labels Candra months. shortMonthNames is used by the currency update
        // text.
        hijriMonthNames = preferences.getHijriMonthNames();
        javaMonthNames = preferences.getJavaMonthNames();
        sundaMonthNames = preferences.getSundaMonthNames();
        // Long Gregorian month names. loadDayDetail indexes them with month - 1 to build the date
        // label.
        monthNames = preferences.getMasehiMonthLong();
        shortMonthNames = preferences.getMasehiMonthMedium();
        suryaMonthNames = preferences.getSuryaMonthNames();
    }

    // Re-reads screenType and maps it to a banner size. Only type 22 selects g; type 21 and every
    // other value return a.
    private AdSize resolveAdSize() {
        screenType = preferences.getScreenType();
        AdSize adSize = AdSize.a;
        switch (screenType) {
            case 21:
                adSize = AdSize.a;
                break;

            case 22:
                adSize = AdSize.g;
                break;

            default:
                break;
        }
        return adSize;
    }

    // Needs adContainerLeft from initViews and packageName from loadPreferences. A package name
    // ending in "pro" skips all ad setup and hides the container, so adView, interstitialAd and
    // adConfig stay null in that case. The lifecycle methods check the same suffix before they
    // touch adView.
    private void setupAds() {
        if (!packageName.endsWith("pro")) {
            currentCountry = preferences.getCountryType();
            calendarSettings = preferences.getRegionType();
            screenType = preferences.getScreenType();

            // AdConfig derives the banner unit, the interstitial unit and the AdBuddiz key from
            // the country. setupAds is private and is called only from onCreate, so a country
            // change affects ads only after the activity is created again.
            adConfig = new AdConfig(currentCountry);
            String bannerUnitId = adConfig.getAdUnitId();
            String interstitialUnitId = adConfig.getInterstitialId();
            String publisherKey = adConfig.getAdBuddizKey();
            adContainerLeft.setVisibility(View.VISIBLE);

            // The interstitial is requested here so it loads in the background; the object is kept
            // in the package-private interstitialAd field.
            interstitialAd = new PublisherInterstitialAd(this);
            publisherAdRequest = new PublisherAdRequest.Builder().build();
            interstitialAd.setAdUnitId(interstitialUnitId);
            interstitialAd.loadAd(publisherAdRequest);

            // The banner gets its unit id, zero padding and the size from resolveAdSize before
            // loadAd. It is then added to the left container.
            adView = new AdView(self);
            adView.setAdUnitId(bannerUnitId);
            adView.setPadding(0, 0, 0, 0);
            adView.setAdSize(resolveAdSize());

            // AdBuddiz is given its log level and publisher key, then asked to cache ads so that
            // later AdBuddiz.showAd calls from showAdBuddizInterstitial can use them. The delegate
            // receives the SDK's callbacks.
            AdBuddiz.setLogLevel(AdBuddizLogLevel.Info);
            AdBuddiz.setPublisherKey(publisherKey);
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adContainerLeft.addView(adView);

            AdBuddiz.cacheAds(self);
            AdBuddiz.setDelegate(new AdBuddizCallback(this));
        } else {
            adContainerLeft.setVisibility(View.GONE);
        }
    }

    // Re-reads the purchase flag and the package name on every call, so a flag saved in the
    // meantime takes effect at once. Called at the end of onCreate, after each onDateSelected, and
    // on the back press that leaves the activity.
    final void showAdBuddizInterstitial() {
        purchaseFlag = preferences.getInterstitialShow();
        packageName = getPackageName();
        if (!packageName.endsWith("pro") && purchaseFlag == 0) {
            AdBuddiz.showAd(self);
        }
    }

    // Binds the menu list to a new DrawerMenuAdapter with selectedMenuIndex checked. At startup it
    // runs from onCreate and again from onPostCreate when there is no saved state, and each run
    // replaces the adapter and the listener. A failing constructor is printed and leaves the
    // previous adapter in drawerMenuAdapter.
    private void setupDrawerMenu() {
        try {
            DrawerMenuAdapter menuAdapter = new DrawerMenuAdapter(self.getApplicationContext(), drawerMenuItems, selectedMenuIndex);
            drawerMenuAdapter = menuAdapter;
            drawerMenuList.setAdapter(drawerMenuAdapter);
            drawerMenuList.setOnItemClickListener(new DrawerMenuClickListener(this));
            drawerMenuList.setItemChecked(selectedMenuIndex, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the months in drawerMonthList. setupYearDrawer puts years into the same ListView, so
    // whichever of the two ran last decides the rows and the click listener.
    final void setupDrawerMonth() {
        try {
            currentMonth = preferences.getSelectedMonth();
            // Months are stored 1-based and rows are 0-based, so a stored month of 3 checks row 2.
            currentMonthIndex = currentMonth - 1;
            ArrayList monthList = preferences.getUpperCaseMonthList();
            monthDrawerItems = monthList;
            drawerMonthAdapter = new DrawerMonthAdapter(self.getApplicationContext(), monthDrawerItems, currentMonthIndex);
            drawerMonthList.setAdapter(drawerMonthAdapter);
            drawerMonthList.setOnItemClickListener(new DrawerMonthClickListener(this));
            drawerMonthList.setItemChecked(currentMonthIndex, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Builds the year list for the selected calendar type, starting from the year in which 1
    // January 2000 falls in that calendar, checks the stored year and scrolls toward it.
    final void setupYearDrawer() {
        try {
            currentYear = preferences.getSelectedYear();
            // convertDate maps 2000-01-01 into the selected calendar. The part before the first
            // "-" becomes startYear, and getNumberRange(startYear, 100) supplies the YearItem
            // rows.
            String tmpDateStr = daHelper.toDateString(2000, 1, 1);
            String otherDateStr = preferences.convertDate(calendarType, tmpDateStr);
            Log.i("strMasehiDate", tmpDateStr);
            Log.i("intCalendarType", "" + calendarType);
            Log.i("strOtherDate", otherDateStr);

            int startYear = Integer.parseInt(daHelper.splitDate("-", otherDateStr)[0]);
            yearDrawerItems = preferences.getNumberRange(startYear, 100);

            // The first row whose value equals the stored year is checked. If no row matches,
            // yearListIndex keeps its value from before this call, which is 0 on first use.
            for (int i = 0; i < yearDrawerItems.size(); i++) {
                YearItem listYear = (YearItem) yearDrawerItems.get(i);
                if (listYear.getValue() == currentYear) {
                    yearListIndex = i;
                    break;
                }

            }
            yearDrawerAdapter = new DrawerMonthAdapter(this.self.getApplicationContext(), yearDrawerItems, yearListIndex);
            drawerMonthList.setAdapter(yearDrawerAdapter);
            drawerMonthList.setOnItemClickListener(new YearClickListener(this));
            drawerMonthList.setItemChecked(yearListIndex, true);
            // The scroll target is eight rows past the checked row. A smooth scroll moves only
            // until the target is visible, so when scrolling down the checked row ends up eight
            // rows above it.
            drawerMonthList.smoothScrollToPosition(yearListIndex + 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills hijriMonthEventLists for the stored year, used by getDayEventsAdapter when the
    // calendar type is 1. It queries 13 consecutive Gregorian month keys starting at the month of
    // 1 Muharram, since a Hijri year of 354 or 355 days can touch 13 Gregorian months. It then
    // files each holiday under the month of its toHijriDate result.
    // Only holidays whose converted year equals currentYear are kept.
    private void loadHijriMonthEvents() {
        try {
            // Refreshes the settings it depends on. The queries below use the Hijri country code
            // whatever the stored calendar type or country is.
            calendarType = preferences.getCalendarType();
            currentYear = preferences.getSelectedYear();
            currentCountry = preferences.getCountryType();
            calendarSettings = preferences.getRegionType();
            // The loop gives slots 0 to 12 empty lists. Hijri months 1 to 12 are filed under their
            // own number, so getDayEventsAdapter reads the month of zero-based page m from slot m
            // + 1.
            hijriMonthEventLists = new List[13];
            calendarCore.open();

            String dateTmp1 = String.valueOf(currentYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(1)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(1)});
            // convertFromHijri turns the Hijri date into a Gregorian date in year-month-day order.
            // Its year and month start the sequence of month keys.
            String strStartDate = calendarCore.convertFromHijri(dateTmp1);
            String[] dateElem1 = strStartDate.split("-");
            int tmpYear = Integer.parseInt(dateElem1[0]);
            int tmpMonth = Integer.parseInt(dateElem1[1]);

            List hijriArray = new ArrayList();
            // The month keys wrap like this: a start month of 6 gives 06 to 12 of the start year,
            // then 01 to 06 of the next year, thirteen keys in all. Slots 0 to 12 are recreated on
            // every call, so no list from an earlier year survives.
            for (int i = 0; i < 13; i++) {
                String monthStr = String.valueOf(tmpYear) +
                        "-" + String.format("%02d", new Object[]{Integer.valueOf(tmpMonth)});
                // INCLUDE with the two Hijri types requests only Hijri important days and Hijri
                // holidays, filtered by the region options.
                List arrHoliday = calendarCore.getHolidays(monthStr,
                        FilterMode.INCLUDE,
                        Country.HIJRIYAH.getCode(),
                        calendarSettings.getOptions(),
                        new int[] {
                                HolidayType.HIJRIYAH_IMPORTANT.getCode(),
                                HolidayType.HIJRIYAH_HOLIDAY.getCode()
                        });

                // Holidays from all thirteen queries go into one list first. The slot is only known
                // after the date has been converted.
                int arrSize = arrHoliday.size();
                if (arrSize > 0) {
                    for (int y = 0; y < arrSize; y++) {
                        HolidayEntry holiday = (HolidayEntry) arrHoliday.get(y);
                        hijriArray.add(holiday);
                    }
                }
                hijriMonthEventLists[i] = new ArrayList();
                tmpMonth++;
                if (tmpMonth > 12) {
                    tmpMonth -= 12;
                    tmpYear++;
                }
            }

            // The database is closed once all thirteen queries are done. The rest of the method
            // only converts dates and files entries.
            calendarCore.close();
            int totalItems = hijriArray.size();

            for (int index = 0; index < totalItems; index++) {
                HolidayEntry hijriEvent = (HolidayEntry) hijriArray.get(index);
                // The entry's date is split and rebuilt with a two-digit month and day, so
                // 2017-9-1 becomes 2017-09-01 before toHijriDate sees it.
                String[] eventDateElem = hijriEvent.getDate().split("-");
                int eventYear = Integer.parseInt(eventDateElem[0]);
                int eventMonth = Integer.parseInt(eventDateElem[1]);
                int eventDay = Integer.parseInt(eventDateElem[2]);
                String eventDateKey = String.valueOf(eventYear) +
                        "-" + String.format("%02d", new Object[]{Integer.valueOf(eventMonth)}) +
                        "-" + String.format("%02d", new Object[]{Integer.valueOf(eventDay)});

                String hijriDateText = preferences.toHijriDate(eventDateKey);
                String[] hijriDateParts = hijriDateText.split("-");
                int targetHijriYear = Integer.parseInt(hijriDateParts[0]);
                int targetHijriMonth = Integer.parseInt(hijriDateParts[1]);
                // Holidays in the queried Gregorian months that convert into a neighbouring Hijri
                // year are dropped. For example, a holiday converting to 1438-12-05 is skipped
                // when currentYear is 1439.
                if (targetHijriYear == currentYear) {
                    hijriMonthEventLists[targetHijriMonth].add(hijriEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Draws today's day number in the selected calendar onto the toolbar's today action. Nothing
    // happens until onCreateOptionsMenu has stored todayMenuItem. loadCalendarGrid calls this
    // again after every grid build.
    private void updateTodayIcon() {
        if (todayMenuItem != null) {
            calendarType = preferences.getCalendarType();
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int date = cal.get(Calendar.DAY_OF_MONTH);
            String gregorianDateStr = String.valueOf(year) + "-" + String.format("%02d", new Object[]{Integer.valueOf(month + 1)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(date)});
            // Type 0 keeps the Gregorian string from the device clock, and types 1 to 4 convert
            // it. Only the third part, the day, is read afterwards.
            if (calendarType != 0) {
                if (calendarType == 1) {
                    gregorianDateStr = preferences.toHijriDate(gregorianDateStr);
                } else
                if (calendarType == 2) {
                    gregorianDateStr = preferences.convertDate(2, gregorianDateStr);
                } else
                if (calendarType == 3) {
                    gregorianDateStr = preferences.convertDate(3, gregorianDateStr);
                } else
                if (calendarType == 4) {
                    gregorianDateStr = preferences.convertDate(4, gregorianDateStr);

                } else {
                    gregorianDateStr = "";
                }
            }
            String[] dateParts = gregorianDateStr.split("-");
            int day = Integer.parseInt(dateParts[2]);
            // Under type 1 the number is written with toArabicDigits, so day 17 shows as the
            // Arabic-Indic digits one and seven. The other types keep Western digits.
            String label = calendarType == 1 ? toArabicDigits(String.valueOf(day)) : String.valueOf(day);
            Drawable icon = iconFactory.createIcon(R.drawable.ic_date_white, label, -1);
            todayMenuItem.setIcon(icon);

        }
    }

    // Moves the selection to today's month and year in the selected calendar, and refreshes the
    // pager only when one of them changed. Today comes from Calendar.getInstance and is converted
    // the same way as in updateTodayIcon.
    private void goToToday() {
        calendarType = preferences.getCalendarType();
        Calendar cal = Calendar.getInstance();
        boolean flag = false;
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int today = cal.get(Calendar.DAY_OF_MONTH);
        String todayDate = String.valueOf(year) + "-" + String.format("%02d", new Object[]{Integer.valueOf(month + 1)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(today)});
        if (calendarType != 0) {

            if (calendarType == 1) {
                todayDate = preferences.toHijriDate(todayDate);
            } else
            if (calendarType == 2) {
                todayDate = preferences.convertDate(2, todayDate);
            } else
            if (calendarType == 3) {
                todayDate = preferences.convertDate(3, todayDate);
            } else
            if (calendarType == 4) {
                todayDate = preferences.convertDate(4, todayDate);
            } else {
                todayDate = "";
            }
        }
        String[] dateParts = todayDate.split("-");
        year = Integer.parseInt(dateParts[0]);
        int monthStart = Integer.parseInt(dateParts[1]);
        today = Integer.parseInt(dateParts[2]);
        // Month and year are compared separately, and the selected day is set only when the month
        // number differs. Going from March 2016 to today in March 2017 updates the year and
        // reloads, but keeps the previously selected day.
        if (monthStart != currentMonth) {
            currentMonth = monthStart;
            preferences.setSelectedMonth(currentMonth);
            monthLabel = preferences.getMonthLabel();
            monthButton.setText(monthLabel);
            setSelectedDayIndex(today - 1);
            flag = true;
        }
        if (year != currentYear) {
            currentYear = year;
            preferences.setSelectedYear(currentYear);
            yearButton.setText(String.valueOf(currentYear));
            // The month lists under the grid belong to a year, so they are loaded again, as
            // onDateSelected does after a year pick.
            loadCalendarEvents();
            loadHijriMonthEvents();
            flag = true;
        }
        // When today's month and year are already shown, nothing is reloaded or refreshed.
        if (flag) {
            refreshPager();
        }
    }

    // progressView is null before initViews; showProgress and hideProgress then do nothing.
    final void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    final void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    // Takes a timestamp in seconds and multiplies it by 1000 before formatting, so 1500000000
    // becomes 1500000000000 ms. The device's default locale and time zone decide the text. Agenda
    // start and end times and the currency update time all pass through here.
    private String formatDate(long timestamp, String pattern) {
        Locale locale = Locale.getDefault();
        Date date = new Date(timestamp * 1000L);
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    // Returns the day name i - 1 days after dateStr's weekday, wrapping once past Saturday. A
    // Thursday is 5, and with i = 4 that gives 5 + 4 - 1 = 8, which wraps to 1 and picks case 1.
    // With i = 1 it returns the date's own weekday. Totals above 14 or below 1 match no case, and
    // so does an unparsable date; both return an empty string.
    private String getDayNameOffset(String dateStr, int i) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String day = "";
        try {
            Date date = df.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int newDayOfWeek = cal.get(Calendar.DAY_OF_WEEK) + i - 1;
            int dayOfWeek;
            if (newDayOfWeek <= 7) {
                dayOfWeek = newDayOfWeek;
            } else {
                dayOfWeek = newDayOfWeek - 7;
            }

            switch (dayOfWeek) {
                case 1: day = "Ahad"; break;
                case 2: day = "Senin"; break;
                case 3: day = "Selasa"; break;
                case 4: day = "Rabu"; break;
                case 5: day = "Kamis"; break;
                case 6: day = "Jumat"; break;
                case 7: day = "Sabtu"; break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    // Builds the two-key row map that every SimpleAdapter in this class binds with the keys TITLE
    // and CAPTION. The view ids listed next to those keys decide where each value appears.
    private Map createListRow(String listTitle, String listText) {
        Map itemMap = new HashMap();
        itemMap.put("TITLE", listTitle);
        itemMap.put("CAPTION", listText);
        return itemMap;
    }

    // Shows the sectioned adapter built by loadMonthData, so it must run after that method, and
    // only when at least one of the three dialog lists has rows. onCreate calls it only for
    // Indonesia and only when the noshowdialog extra is 0 or absent. This activity is set as the
    // dialog's listener.
    private void showBeginInfoDialog() {
        if (holidayDialogList.size() > 0 || importantDialogList.size() > 0 || hijriDialogList.size() > 0) {

            CustomDialog customDialog = new CustomDialog(self, 101, self.getString(R.string.caption_today),
                    R.layout.dialog_begin_info, DialogOption.STYLE_OK_ONLY);
            customDialog.setCancelable(true);
            customDialog.listener = this;
            customDialog.setModal(true);
            View dialogView = customDialog.getView();

            TextView infoTitle = (TextView) dialogView.findViewById(R.id.tvwInfo);
            ListView infoList = (ListView) dialogView.findViewById(R.id.lvwInfo);

            infoTitle.setTypeface(typeface);

            if (sectionedInfoAdapter != null) {
                infoList.setAdapter(sectionedInfoAdapter);
            }

            customDialog.show();
        }
    }

    // Calendar.getInstance supplies the default locale's first day of week and minimal days, so
    // those rules decide the week number. An unparsable date returns 0. getWeekOfMonth below does
    // the same for WEEK_OF_MONTH.
    private int getWeekOfYear(String dateTxt) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        int result = 0;

        try {
            Date date = df.parse(dateTxt);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            result = cal.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private int getWeekOfMonth(String dateTxt) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        int result = 0;

        try {
            Date date = df.parse(dateTxt);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            result = cal.get(Calendar.WEEK_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // Maps Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, to the fixed names below; an
    // unparsable date returns an empty string. loadDayDetail compares these names with
    // getDayNameOffset results, so the two name tables must stay identical.
    private String getDayNameOf(String dateStr) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String namaHari = "";
        try {
            Date date = df.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case 1: namaHari = "Ahad"; break;
                case 2: namaHari = "Senin"; break;
                case 3: namaHari = "Selasa"; break;
                case 4: namaHari = "Rabu"; break;
                case 5: namaHari = "Kamis"; break;
                case 6: namaHari = "Jumat"; break;
                case 7: namaHari = "Sabtu"; break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return namaHari;
    }

    // Maps a pager position onto a menu index by remainder: with a stored divisor of 5, position
    // 12 maps to 2. A stored value of 0 would throw ArithmeticException.
    int swapPage(int position) {
        totalMenuPages = preferences.getLastMenuIndex();
        return position % totalMenuPages;
    }

    // Checks the selected menu row again when the menu drawer opens or closes, as the page
    // change listener does when a page settles.
    void refreshDrawerState() {
        if (drawerMenuAdapter != null) {
            drawerMenuList.setItemChecked(selectedMenuIndex, true);
            drawerMenuAdapter.setSelectedIndex(selectedMenuIndex);
            drawerMenuAdapter.notifyDataSetChanged();
        }
    }

    // Replaces each decimal digit with the Arabic-Indic digit of the same value (U+0660 plus the
    // digit), so "25" becomes U+0662 U+0665. Any non-digit character makes Integer.parseInt throw
    // NumberFormatException, so only non-negative integers written as plain digits may be passed.
    private String toArabicDigits(String s) {
        String[] arabicLabels = {"\u0660", "\u0661", "\u0662", "\u0663", "\u0664", "\u0665", "\u0666", "\u0667", "\u0668", "\u0669"};
        String arabicNumber = "";
        for (int i = 0; i < s.length(); i++) {
            String label = arabicLabels[Integer.parseInt(s.substring(i, i + 1))];
            arabicNumber = arabicNumber + label;
        }
        return arabicNumber;
    }

    // Linear search of drawerMenuItems by menu id. An unknown id returns 0, the same result as a
    // match in the first row.
    final int findMenuIndex(int menuId) {
        for (int menuIndex = 0; menuIndex < drawerMenuItems.size(); menuIndex++) {
            DrawerMenuItem menuItem = (DrawerMenuItem) drawerMenuItems.get(menuIndex);
            if (menuItem.getMenuId() == menuId) {
                return menuIndex;
            }
        }
        return 0;
    }

    // Null until calculatePraytimes has built it without an exception.
    public PrayerAdapter getPraytimeAdapter() {
        return prayerAdapter;
    }

    // Seven header cells from calculatePraytimes, one for the date and six for the times.
    public LabelAdapter getPrayerHeaderAdapter() {
        return prayerHeaderAdapter;
    }

    // Built by loadMonthGrid. It keeps its previous value when that method finds a month length of
    // 0.
    public AgendaAdapter getAgendaAdapter() {
        return agendaAdapter;
    }

    // Drawable resource from getShapeDrawable, read by loadPreferences.
    public int getListSelectorRes() {
        return listSelectorRes;
    }

    // Zero-based index last written by setSelectedDayIndex or read back by loadPreferences.
    public int getSelectedDayIndex() {
        return selectedDayIndex;
    }

    // Set by setAgendaAdapter. It keeps the previous adapter when the note search returns null.
    public EventAdapter getEventAdapter() {
        return eventAdapter;
    }

    // Value cells from loadCurrencyData, four per rate.
    public CurrencyAdapter getCurrencyAdapter() {
        return currencyAdapter;
    }

    public CurrencyAdapter2 getCurrencyHeaderAdapter() {
        return currencyHeaderAdapter;
    }

    // Empty when the loader reports no update time. It is null before the first loadCurrencyData.
    public String getUpdateStatus() {
        return updateStatus;
    }

    // Created by buildSettingsMenu and notified by buildSettingsItems.
    public SettingsAdapter getSettingsAdapter() {
        return settingsAdapter;
    }

    // Created by buildToolsMenu.
    public ToolsAdapter getToolsAdapter() {
        return toolsAdapter;
    }

    // Builds the event list for a zero-based month page, where monthIndex 0 means month 1. Type 1
    // reads the Hijri holidays prepared by loadHijriMonthEvents. Every other type asks the
    // database for the stored events of month monthIndex + 1 in that calendar type. After an
    // exception the rows gathered so far still go into the returned adapter, which is never null.
    public DayEventsAdapter getDayEventsAdapter(int monthIndex) {
        calendarType = preferences.getCalendarType();
        ArrayList eventItems = new ArrayList();
        try {
            if (calendarType == 1) {

                // Requires loadHijriMonthEvents to have run; before it, the array is null and the
                // caught exception yields an empty adapter.
                List hijriEvents = hijriMonthEventLists[monthIndex + 1];

                for (int x = 0; x < hijriEvents.size(); x++) {
                    String hijriDate = ((HolidayEntry) hijriEvents.get(x)).getHijriDate();
                    int eventId = ((HolidayEntry) hijriEvents.get(x)).getNameRes();
                    String event = resources.getString(eventId);
                    String description = ((HolidayEntry) hijriEvents.get(x)).getDescription();
                    // The day shown is the Hijri day, the third part of getHijriDate. The title is
                    // the name resource's text followed by the description.
                    int day = Integer.parseInt(hijriDate.split("-")[2]);
                    String title = event + " " + description + "";
                    // This branch passes a fixed date string and the name resource id as the last
                    // argument. The other branch passes the entry's real date and 0 in those
                    // places.
                    eventItems.add(new EventItem2("0000-00-00", String.valueOf(day), title, "", 0, eventId));
                }

            } else {
                calendarCore.open();
                // The database is closed straight after the query; the loop only reads the
                // returned entries.
                List localEvents = calendarCore.getEventsForMonth(monthIndex + 1, calendarType);
                calendarCore.close();
                for (int x = 0; x < localEvents.size(); x++) {
                    int day = Integer.parseInt(((EventEntry) localEvents.get(x)).getDate().split("-")[2]);
                    String title = ((EventEntry) localEvents.get(x)).getTitle();
                    String dateStr = ((EventEntry) localEvents.get(x)).getDate();

                    eventItems.add(new EventItem2(dateStr, String.valueOf(day), title, "", 0, 0));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new DayEventsAdapter(self, eventItems);
    }

    // Starts an AsyncConverter for the value getSelectedConvertedYear derives from the two
    // arguments, and passes the same value as the task's only parameter. The task's listener is
    // this activity, which implements both listener interfaces.
    public void loadCalendarAsync(int first, int second) {
        currentCountry = preferences.getCountryType();
        calendarSettings = preferences.getRegionType();
        int dayCode = preferences.getSelectedConvertedYear(first, second);
        AsyncConverter loadTask = new AsyncConverter(self, currentCountry, calendarSettings, 1, dayCode, true);
        loadTask.listener = this;
        loadTask.execute(new String[]{String.valueOf(dayCode)});
    }

    // Results of dialogs that have this activity as their listener, such as the startup info
    // dialog, need no action here.
    @Override
    public void onDialogResult(int id, DialogOption option) {
    }

    // Reloads after the selection changed. loadPreferences runs first so that currentYear,
    // currentMonth and monthLabel hold the new values the loaders and buttons use. Both year-wide
    // holiday lists are then rebuilt before the pager refresh reads them.
    @Override
    public void onDateSelected(String settingName) {
        loadPreferences();
        loadCalendarEvents();
        loadHijriMonthEvents();
        refreshPager();
        if (drawerMenuAdapter != null) {
            drawerMenuAdapter.notifyDataSetChanged();
        }
        monthButton.setText(monthLabel);
        yearButton.setText(String.valueOf(currentYear));
        showAdBuddizInterstitial();
    }

    // Turns the holidays of month monthIndex + 1 from monthEventLists into rows for a month page.
    // Each row's day number comes from converting the holiday's Gregorian date to the selected
    // calendar, while the date stored in the row stays Gregorian. Unlike getDayEventsAdapter, this
    // returns null if anything throws.
    public DayEventsAdapter getMonthEventsAdapter(int monthIndex) {
        calendarType = preferences.getCalendarType();
        DayEventsAdapter dayEventsAdapter = null;

        try {
            List events = monthEventLists[monthIndex + 1];
            ArrayList items = new ArrayList();
            calendarCore.open();
            for (int i = 0; i < events.size(); i++) {
                HolidayEntry holiday = (HolidayEntry) events.get(i);
                String eventDateStr = holiday.getDate();
                String dateString;
                if (calendarType == 1) {
                    eventDateStr = holiday.getDate();
                    dateString = preferences.toHijriDate(eventDateStr);
                } else if (calendarType == 2) {
                    eventDateStr = holiday.getDate();
                    dateString = (new JavaConverter()).toJavaDate(eventDateStr);
                } else if (calendarType == 3) {
                    eventDateStr = holiday.getDate();
                    dateString = (new BalineseCalendar()).toCandraDate(eventDateStr);
                } else if (calendarType == 4) {
                    eventDateStr = holiday.getDate();
                    dateString = (new JavaneseCalendar()).toSuryaDate(eventDateStr);
                } else {
                    dateString = eventDateStr;
                }

                int nameRes = holiday.getNameRes();
                String eventLabel = resources.getString(nameRes);
                String eventCaption = holiday.getDescription();
                String replacementLabel = "";

                // LEAVE_HOLIDAY gets the leave caption in Indonesia and the replacement caption in
                // any other country. REPLACEMENT_HOLIDAY gets the replacement caption only in
                // Indonesia. currentCountry is whatever another loader stored last, because this
                // method does not read it again.
                int eventType = holiday.getType();
                if (eventType == HolidayType.LEAVE_HOLIDAY.getCode()) {
                    if (currentCountry == Country.INDONESIA) {
                        replacementLabel = " (" + resources.getString(R.string.caption_leave) + ")";
                    } else {
                        if (currentCountry == Country.HIJRIYAH) {
                            replacementLabel = " (" + resources.getString(R.string.caption_replacement) + ")";
                        } else {
                            replacementLabel = " (" + resources.getString(R.string.caption_replacement) + ")";
                        }
                    }
                }

                if (eventType == HolidayType.REPLACEMENT_HOLIDAY.getCode() &&
                        currentCountry == Country.INDONESIA) {
                    replacementLabel = " (" + resources.getString(R.string.caption_replacement) + ")";
                }

                // The day is the third part of the converted date, so a converted 1438-10-01 shows
                // as 1. The suffix is appended to the title and also passed on separately.
                int day = Integer.parseInt(dateString.split("-")[2]);
                String eventTitle = eventLabel + " " + eventCaption + replacementLabel;
                items.add(new EventItem2(eventDateStr, String.valueOf(day), eventTitle, replacementLabel, eventType, nameRes));
            }

            dayEventsAdapter = new DayEventsAdapter(self, items);
            calendarCore.close();
            return dayEventsAdapter;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dayEventsAdapter;
    }

    // Searches the stored notes for dateStr and wraps the result in a new EventAdapter. A null
    // result leaves the previous adapter; an empty list still replaces it.
    public void setAgendaAdapter(String dateStr) {
        ArrayList agendaItems = preferences.searchNoteFiles(dateStr);
        if (agendaItems != null) {
            eventAdapter = new EventAdapter(self, agendaItems);
        }

    }

    // Reloads the agenda of one day cell. dayIndex is the zero-based position in dayCellList,
    // while cachedDayEvents is indexed by the cell's day number, so index 4 normally updates day
    // 5. Requires loadMonthGrid to have built dayCellList, cachedDayEvents, agendaMap and
    // agendaAdapter.
    public void loadDayAgenda(int dayIndex) {
        try {
            String gregorianDateStr = ((DayCell) dayCellList.get(dayIndex)).getDate();
            List gregorianEvents = new ArrayList();
            int dayNumber = ((DayCell) dayCellList.get(dayIndex)).getDay();
            calendarCore.open();
            cachedDayEvents[dayNumber] = calendarCore.getAgendaRecords(gregorianDateStr);
            List agendaRecords = cachedDayEvents[dayNumber];
            calendarCore.close();
            int totalEvents = agendaRecords.size();

            ((DayCell) dayCellList.get(dayIndex)).setAgendaCount(totalEvents);
            agendaAdapter.notifyDataSetChanged();

            // The first row is always the create-agenda entry. A day with three records therefore
            // ends with four rows, and the map entry is always written.
            gregorianEvents.add(new AgendaItem(gregorianDateStr, "0",
                    resources.getString(R.string.caption_desc_create_agenda),
                    resources.getString(R.string.caption_title_create_agenda),
                    R.drawable.ic_add_alert_black, 0, 0));

            for (int i = 0; i < agendaRecords.size(); i++) {
                long startTime = ((AgendaRecord) agendaRecords.get(i)).getStartTime();
                long endTime = ((AgendaRecord) agendaRecords.get(i)).getEndTime();

                // Start and end times are in seconds, as formatDate expects. The row takes the
                // start's date and both times as HH:mm.
                String agendaDate = formatDate(startTime, "yyyy-MM-dd");
                String startText = formatDate(startTime, "HH:mm");
                String endText = formatDate(endTime, "HH:mm");
                String agendaTitle = ((AgendaRecord) agendaRecords.get(i)).getTitle();

                int agendaType = ((AgendaRecord) agendaRecords.get(i)).getType();
                int agendaId = ((AgendaRecord) agendaRecords.get(i)).getId();

                int typeIcon = preferences.getAgendaIcon(agendaType, 0);

                gregorianEvents.add(new AgendaItem(agendaDate, startText, endText, agendaTitle, typeIcon, agendaId, 0));
            }
            if (gregorianEvents != null && !gregorianEvents.isEmpty()) {
                agendaMap.put(gregorianDateStr, gregorianEvents);
                agendaAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the row list of one settings section and stores it in settingsSections under that
    // section's title. buildSettingsMenu must run first to create settingsItems, settingsSections
    // and sectionItems. Indexes 0 to 3 produce rows; any other index leaves an empty list, which
    // is not put into the map.
    public void buildSettingsItems(int sectionIndex) {
        this.selectedSection = sectionIndex;
        preferences.setSettingId(this.selectedSection);
        viewMessageBox = preferences.getNotificationType();
        vibrationEnabled = preferences.getVibration();
        themeColorIndex = preferences.getBgColorType();
        gradientEnabled = preferences.getGradientType();
        // The slot is replaced on every call, so calling this again for the same section does not
        // duplicate rows.
        sectionItems[sectionIndex] = new ArrayList();
        String sectionKey = ((SettingsItem) settingsItems.get(sectionIndex)).getTitle();

        switch (sectionIndex) {
            case 0:
                sectionItems[sectionIndex].add(new EventManager(101, resources.getString(R.string.caption_daily), resources.getString(R.string.caption_desc_daily), R.drawable.ic_daily_black));
                sectionItems[sectionIndex].add(new EventManager(102, resources.getString(R.string.caption_calendar_type), resources.getString(R.string.caption_desc_calendar_type), R.drawable.ic_calendar_type_black));
                sectionItems[sectionIndex].add(new EventManager(103, resources.getString(R.string.caption_country), resources.getString(R.string.caption_desc_country_type), R.drawable.ic_country_black));
                // The state row appears only when the last loaded country is Malaysia.
                if (currentCountry == Country.MALAYSIA) {
                    sectionItems[sectionIndex].add(new EventManager(104, resources.getString(R.string.caption_state), resources.getString(R.string.caption_desc_state), R.drawable.ic_state_black));
                }
                break;
            case 1: {
                // Captions show the current value after a colon. With gradientEnabled at 1 the
                // gradient row reads as the gradient caption, ": ", then the enable caption.
                String backgroundValue = themeColorIndex == 1 ? resources.getString(R.string.caption_theme_color) : resources.getString(R.string.caption_base_color);
                String gradientValue = gradientEnabled == 1 ? resources.getString(R.string.caption_enable) : resources.getString(R.string.caption_disable);
                sectionItems[sectionIndex].add(new EventManager(204, resources.getString(R.string.caption_theme_color), resources.getString(R.string.caption_desc_theme_color), preferences.getCircleDrawable()));
                sectionItems[sectionIndex].add(new EventManager(201, resources.getString(R.string.caption_background) + ": " + backgroundValue, resources.getString(R.string.caption_desc_background), R.drawable.ic_style_black));
                sectionItems[sectionIndex].add(new EventManager(203, resources.getString(R.string.caption_gradient) + ": " + gradientValue, resources.getString(R.string.caption_desc_gradient), R.drawable.ic_gradient_black));
                sectionItems[sectionIndex].add(new EventManager(202, resources.getString(R.string.caption_font), resources.getString(R.string.caption_desc_font), R.drawable.ic_font_black));
                break;
            }
            case 2: {
                String menuMessage = viewMessageBox == 1 ? resources.getString(R.string.caption_view_messagebox) : resources.getString(R.string.caption_view_messagebar);
                sectionItems[sectionIndex].add(new EventManager(301, resources.getString(R.string.caption_title_reminder_view) + ": " + menuMessage, resources.getString(R.string.caption_desc_reminder_view), R.drawable.ic_visibility_black));
                String vibrationValue = vibrationEnabled == 1 ? self.getString(R.string.caption_enable) : self.getString(R.string.caption_disable);
                sectionItems[sectionIndex].add(new EventManager(302, resources.getString(R.string.caption_vibration) + ": " + vibrationValue, resources.getString(R.string.caption_desc_vibration), R.drawable.ic_vibration_black));
                sectionItems[sectionIndex].add(new EventManager(303, resources.getString(R.string.caption_volume), resources.getString(R.string.caption_desc_volume), R.drawable.ic_volume_black));
                break;
            }
            case 3:
                sectionItems[sectionIndex].add(new EventManager(402, resources.getString(R.string.caption_menu), resources.getString(R.string.caption_desc_menu), R.drawable.ic_home_black));
                break;
            default:
                break;
        }
        // An empty list leaves the map untouched, so an earlier entry under the same title stays
        // in place.
        if (!sectionItems[sectionIndex].isEmpty()) {
            settingsSections.put(sectionKey, sectionItems[sectionIndex]);
            if (settingsAdapter != null) {
                settingsAdapter.notifyDataSetChanged();
            }
        }
    }

    // Stores the value as the selected day, which loadPreferences reads back into selectedDayIndex.
    public void setSelectedDayIndex(int selectedDayIndex) {
        preferences.setSelectedDay(selectedDayIndex);
        this.selectedDayIndex = selectedDayIndex;
    }

    // Copies the stored selection, theme resource ids and flags into fields without touching any
    // view; applyTheme applies them afterwards. The drawer and pager backgrounds both come from
    // getPrimaryLightColor, and the loading background and the drawer scrim both come from
    // getScrimColor.
    public void loadPreferences() {
        selectedDayIndex = preferences.getSelectedDay();
        drawerBackgroundRes = preferences.getPrimaryLightColor();
        viewPagerRes = preferences.getPrimaryLightColor();
        gradientEnabled = preferences.getGradientType();
        toolbarBackgroundRes = preferences.getGradientDrawable();
        gradientBackRes = preferences.getGradientBackDrawable();
        loadingColor = preferences.getScrimColor();
        purchaseFlag = preferences.getInterstitialShow();
        drawerScrimColor = preferences.getScrimColor();
        listSelectorRes = preferences.getShapeDrawable();
        selectedMenuIndex = preferences.getSelectedMenu();
        currentYear = preferences.getSelectedYear();
        currentMonth = preferences.getSelectedMonth();
        monthLabel = preferences.getMonthLabel();
        currencyType = preferences.getIdBank();
        packageName = getPackageName();
    }

    // Applies the resource ids read by loadPreferences to the toolbar, tab strip, ad container,
    // drawer lists, pager and progress view, loads the font and sets the button texts. Needs
    // initViews to have run. Any exception is printed and skips the remaining steps, including the
    // final pager refresh.
    public void applyTheme() {
        try {
            toolbar.setBackgroundResource(toolbarBackgroundRes);
            // The typeface loaded here is also used by showBeginInfoDialog, so applyTheme must run
            // before that dialog is built, as it does in onCreate.
            fontLoader = new FontLoader(this);
            typeface = fontLoader.getTypeface();

            // With the gradient option set to 1 the tab strip gets the gradient back drawable;
            // otherwise it matches the toolbar.
            if (gradientEnabled == 1) {
                pagerTabStrip.setBackgroundResource(gradientBackRes);
            } else {
                pagerTabStrip.setBackgroundResource(toolbarBackgroundRes);
            }

            adContainerLeft.setBackgroundResource(toolbarBackgroundRes);
            drawerMenuList.setBackgroundResource(drawerBackgroundRes);
            drawerMonthList.setBackgroundResource(drawerBackgroundRes);
            viewPager.setBackgroundResource(viewPagerRes);

            if (progressView != null) {

                progressView.setBackgroundResource(loadingColor);
                progressView.invalidate();

            }
            if (drawerMenuAdapter != null) {
                drawerMenuAdapter.notifyDataSetChanged();
            }
            if (drawerMonthAdapter != null) {
                drawerMonthAdapter.notifyDataSetChanged();
            }
            monthButton.setText(monthLabel);
            yearButton.setText(String.valueOf(currentYear));
            monthButton.setTypeface(typeface, Typeface.BOLD);
            yearButton.setTypeface(typeface, Typeface.BOLD);
            refreshPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asks the pager adapter to rebuild its pages from the current fields. Before setAdapter runs
    // in onCreate the adapter is null, and the NullPointerException is caught and printed.
    public void refreshPager() {
        try {
            viewPager.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Fills monthEventLists with the holidays of the selected year, grouped by month number of the
    // selected calendar. Type 0 queries the month keys of that Gregorian year directly. Types 1 to
    // 4 convert the first day of the selected year to a Gregorian date and query thirteen
    // Gregorian months from there, then convert each holiday back and keep only those in the
    // selected year. Any other type leaves every slot null.
    public void loadCalendarEvents() {
        calendarType = preferences.getCalendarType();
        currentYear = preferences.getSelectedYear();
        currentCountry = preferences.getCountryType();
        calendarSettings = preferences.getRegionType();
        calendarCore.open();
        // A new array is made on every call, so lists from a previous year never remain. No branch
        // fills slot 0.
        monthEventLists = new List[14];
        switch (calendarType) {
            case 0:
                // The loop runs for 1 to 13, so thirteen keys from currentYear-01 to
                // currentYear-13 are queried.
                for (int monthIndex = 1; monthIndex < 14; monthIndex++) {
                    String monthKey = String.valueOf(currentYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(monthIndex)});
                    // The Hijri country asks only for the two Hijri types. Malaysia and every
                    // other country run the same query, which returns all types except
                    // HIJRIYAH_IMPORTANT.
                    switch (currentCountry) {
                        case HIJRIYAH:
                            monthEventLists[monthIndex] = calendarCore.getHolidays(monthKey, FilterMode.INCLUDE,
                                    currentCountry.getCode(), calendarSettings.getOptions(), new int[]{
                                            HolidayType.HIJRIYAH_HOLIDAY.getCode(),
                                            HolidayType.HIJRIYAH_IMPORTANT.getCode()});
                            break;
                        case MALAYSIA:
                            monthEventLists[monthIndex] = calendarCore.getHolidays(monthKey, FilterMode.EXCLUDE,
                                    currentCountry.getCode(), calendarSettings.getOptions(), new int[]{
                                            HolidayType.HIJRIYAH_IMPORTANT.getCode()});
                            break;
                        default:
                            monthEventLists[monthIndex] = calendarCore.getHolidays(monthKey, FilterMode.EXCLUDE,
                                    currentCountry.getCode(), calendarSettings.getOptions(), new int[]{
                                            HolidayType.HIJRIYAH_IMPORTANT.getCode()});
                            break;
                    }
                }
                break;
            case 1: {
                String startDate = String.valueOf(currentYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(1)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(1)});
                // The end date is day 29 of Hijri month 12. Only its Gregorian year is used, as
                // the year of the month keys after the month counter wraps past 12.
                String endDate = String.valueOf(currentYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(12)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(29)});
                String[] startParts = calendarCore.convertFromHijri(startDate).split("-");
                String[] endParts = calendarCore.convertFromHijri(endDate).split("-");
                int monthYear = Integer.parseInt(startParts[0]);
                int endYear = Integer.parseInt(endParts[0]);
                int month = Integer.parseInt(startParts[1]);
                List hijriHolidays = new ArrayList();
                // If the start converts to 2017-09-21 and the end falls in 2018, the keys run
                // 2017-09 to 2017-12 and then 2018-01 to 2018-09, thirteen in all.
                for (int monthKey = 1; monthKey < 14; monthKey++) {
                    String hijriMonthKey = String.valueOf(monthYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(month)});
                    List arrHoliday;
                    switch (currentCountry) {
                        case HIJRIYAH:
                            arrHoliday = calendarCore.getHolidays(hijriMonthKey, FilterMode.INCLUDE, currentCountry.getCode(), calendarSettings.getOptions(), new int[]{HolidayType.HIJRIYAH_IMPORTANT.getCode(), HolidayType.HIJRIYAH_HOLIDAY.getCode()});
                            break;
                        default:
                            arrHoliday = calendarCore.getHolidays(hijriMonthKey, FilterMode.EXCLUDE, currentCountry.getCode(), calendarSettings.getOptions(), new int[]{HolidayType.HIJRIYAH_IMPORTANT.getCode()});
                            break;
                    }
                    int count = arrHoliday.size();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            hijriHolidays.add((HolidayEntry) arrHoliday.get(i));
                        }
                    }
                    // Slots 1 to 13 start empty and are filled only after all the queries, once
                    // each holiday's converted month is known.
                    monthEventLists[monthKey] = new ArrayList();
                    month++;
                    if (month > 12) {
                        // Unlike loadHijriMonthEvents, the wrap does not add one to the year; it
                        // jumps straight to endYear.
                        month -= 12;
                        monthYear = endYear;
                    }
                }
                int hijriEventsCount = hijriHolidays.size();
                for (int j = 0; j < hijriEventsCount; j++) {
                    HolidayEntry hijriEvent = (HolidayEntry) hijriHolidays.get(j);
                    String[] eventDateParts = hijriEvent.getDate().split("-");
                    int eventYear = Integer.parseInt(eventDateParts[0]);
                    int eventMonth = Integer.parseInt(eventDateParts[1]);
                    int eventDay = Integer.parseInt(eventDateParts[2]);
                    String dateKey = String.valueOf(eventYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(eventMonth)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(eventDay)});
                    String[] convertedParts = preferences.toHijriDate(dateKey).split("-");
                    int convertedYear = Integer.parseInt(convertedParts[0]);
                    int convertedMonth = Integer.parseInt(convertedParts[1]);
                    // Only holidays whose converted year matches are kept, and the converted
                    // month, 1 to 12, picks the slot.
                    if (convertedYear == currentYear) {
                        monthEventLists[convertedMonth].add(hijriEvent);
                    }
                }
                break;
            }
            case 2: {
                String startDate = String.valueOf(currentYear) +
                        "-" + String.format("%02d", new Object[]{Integer.valueOf(1)}) +
                        "-" + String.format("%02d", new Object[]{Integer.valueOf(1)});
                JavaConverter javaconverter = new JavaConverter();
                String rangeStart = javaconverter.fromJavaDate(startDate);
                // The range end is 355 days after the converted start, and only its year is used,
                // for the month keys after the wrap. The query and filing steps match type 1, but
                // with JavaConverter.
                String rangeEnd = daHelper.addToDate("d", 355, rangeStart);
                String[] startParts = rangeStart.split("-");
                String[] endParts = rangeEnd.split("-");
                int monthYear = Integer.parseInt(startParts[0]);
                int endYear = Integer.parseInt(endParts[0]);
                int month = Integer.parseInt(startParts[1]);
                List javaHolidays = new ArrayList();
                for (int monthKey = 1; monthKey < 14; monthKey++) {
                    String javaMonthKey = String.valueOf(monthYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(month)});
                    List arrHoliday;
                    switch (currentCountry) {
                        case HIJRIYAH:
                            arrHoliday = calendarCore.getHolidays(javaMonthKey, FilterMode.INCLUDE, currentCountry.getCode(), calendarSettings.getOptions(), new int[]{HolidayType.HIJRIYAH_IMPORTANT.getCode(), HolidayType.HIJRIYAH_HOLIDAY.getCode()});
                            break;
                        default:
                            arrHoliday = calendarCore.getHolidays(javaMonthKey, FilterMode.EXCLUDE, currentCountry.getCode(), calendarSettings.getOptions(), new int[]{HolidayType.HIJRIYAH_IMPORTANT.getCode()});
                            break;
                    }
                    int count = arrHoliday.size();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            javaHolidays.add((HolidayEntry) arrHoliday.get(i));
                        }
                    }
                    monthEventLists[monthKey] = new ArrayList();
                    month++;
                    if (month > 12) {
                        month -= 12;
                        monthYear = endYear;
                    }
                }
                int javaEventsCount = javaHolidays.size();
                for (int j = 0; j < javaEventsCount; j++) {
                    HolidayEntry javaEvent = (HolidayEntry) javaHolidays.get(j);
                    String[] javaEventDateParts = javaEvent.getDate().split("-");
                    int eventYear = Integer.parseInt(javaEventDateParts[0]);
                    int eventMonth = Integer.parseInt(javaEventDateParts[1]);
                    int eventDay = Integer.parseInt(javaEventDateParts[2]);
                    // toJavaDate maps the Gregorian holiday date back. A holiday that converts to
                    // the Java year before or after the selected one is dropped.
                    String[] convertedParts = javaconverter.toJavaDate(String.valueOf(eventYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(eventMonth)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(eventDay)})).split("-");
                    int javaYear = Integer.parseInt(convertedParts[0]);
                    int javaMonth = Integer.parseInt(convertedParts[1]);
                    if (javaYear == currentYear) {
                        monthEventLists[javaMonth].add(javaEvent);
                    }
                }
                break;
            }
            case 3: {
                String startDate = String.valueOf(currentYear) +
                        "-" + String.format("%02d", new Object[]{Integer.valueOf(1)}) +
                        "-" + String.format("%02d", new Object[]{Integer.valueOf(1)});
                BalineseCalendar balicalendar = new BalineseCalendar();
                String rangeStart = balicalendar.fromCandraDate(startDate);
                // Same range, query and filing steps as type 2, using BalineseCalendar's Candra
                // conversions in both directions.
                String rangeEnd = daHelper.addToDate("d", 355, rangeStart);
                String[] startParts = rangeStart.split("-");
                String[] endParts = rangeEnd.split("-");
                int monthYear = Integer.parseInt(startParts[0]);
                int endYear = Integer.parseInt(endParts[0]);
                int month = Integer.parseInt(startParts[1]);
                List baliHolidays = new ArrayList();
                for (int monthKey = 1; monthKey < 14; monthKey++) {
                    String baliMonthKey = String.valueOf(monthYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(month)});
                    List arrHoliday;
                    switch (currentCountry) {
                        case HIJRIYAH:
                            arrHoliday = calendarCore.getHolidays(baliMonthKey, FilterMode.INCLUDE, currentCountry.getCode(), calendarSettings.getOptions(), new int[]{HolidayType.HIJRIYAH_IMPORTANT.getCode(), HolidayType.HIJRIYAH_HOLIDAY.getCode()});
                            break;
                        default:
                            arrHoliday = calendarCore.getHolidays(baliMonthKey, FilterMode.EXCLUDE, currentCountry.getCode(), calendarSettings.getOptions(), new int[]{HolidayType.HIJRIYAH_IMPORTANT.getCode()});
                            break;
                    }
                    int count = arrHoliday.size();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            baliHolidays.add((HolidayEntry) arrHoliday.get(i));
                        }
                    }
                    monthEventLists[monthKey] = new ArrayList();
                    month++;
                    if (month > 12) {
                        month -= 12;
                        monthYear = endYear;
                    }
                }
                int baliEventsCount = baliHolidays.size();
                for (int j = 0; j < baliEventsCount; j++) {
                    HolidayEntry baliEvent = (HolidayEntry) baliHolidays.get(j);
                    String[] baliEventDateParts = baliEvent.getDate().split("-");
                    int eventYear = Integer.parseInt(baliEventDateParts[0]);
                    int eventMonth = Integer.parseInt(baliEventDateParts[1]);
                    int eventDay = Integer.parseInt(baliEventDateParts[2]);
                    String[] convertedParts = balicalendar.toCandraDate(String.valueOf(eventYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(eventMonth)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(eventDay)})).split("-");
                    int candraYear = Integer.parseInt(convertedParts[0]);
                    int candraMonth = Integer.parseInt(convertedParts[1]);
                    if (candraYear == currentYear) {
                        monthEventLists[candraMonth].add(baliEvent);
                    }
                }
                break;
            }
            case 4: {
                String startDate = String.valueOf(currentYear) +
                        "-" + String.format("%02d", new Object[]{Integer.valueOf(1)}) +
                        "-" + String.format("%02d", new Object[]{Integer.valueOf(1)});
                JavaneseCalendar suryaCalendar = new JavaneseCalendar();
                String rangeStart = suryaCalendar.fromSuryaDate(startDate);
                // Same range, query and filing steps as type 2, using JavaneseCalendar's Surya
                // conversions in both directions.
                String rangeEnd = daHelper.addToDate("d", 355, rangeStart);
                String[] startParts = rangeStart.split("-");
                String[] endParts = rangeEnd.split("-");
                int monthYear = Integer.parseInt(startParts[0]);
                int endYear = Integer.parseInt(endParts[0]);
                int month = Integer.parseInt(startParts[1]);
                List suryaHolidays = new ArrayList();
                for (int monthKey = 1; monthKey < 14; monthKey++) {
                    String suryaMonthKey = String.valueOf(monthYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(month)});
                    List arrHoliday;
                    switch (currentCountry) {
                        case HIJRIYAH:
                            arrHoliday = calendarCore.getHolidays(suryaMonthKey, FilterMode.INCLUDE, currentCountry.getCode(), calendarSettings.getOptions(), new int[]{HolidayType.HIJRIYAH_IMPORTANT.getCode(), HolidayType.HIJRIYAH_HOLIDAY.getCode()});
                            break;
                        default:
                            arrHoliday = calendarCore.getHolidays(suryaMonthKey, FilterMode.EXCLUDE, currentCountry.getCode(), calendarSettings.getOptions(), new int[]{HolidayType.HIJRIYAH_IMPORTANT.getCode()});
                            break;
                    }
                    int count = arrHoliday.size();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            suryaHolidays.add((HolidayEntry) arrHoliday.get(i));
                        }
                    }
                    monthEventLists[monthKey] = new ArrayList();
                    month++;
                    if (month > 12) {
                        month -= 12;
                        monthYear = endYear;
                    }
                }
                int suryaEventsCount = suryaHolidays.size();
                for (int j = 0; j < suryaEventsCount; j++) {
                    HolidayEntry suryaEvent = (HolidayEntry) suryaHolidays.get(j);
                    String[] suryaEventDateParts = suryaEvent.getDate().split("-");
                    int eventYear = Integer.parseInt(suryaEventDateParts[0]);
                    int eventMonth = Integer.parseInt(suryaEventDateParts[1]);
                    int eventDay = Integer.parseInt(suryaEventDateParts[2]);
                    String[] convertedParts = suryaCalendar.toSuryaDate(String.valueOf(eventYear) + "-" + String.format("%02d", new Object[]{Integer.valueOf(eventMonth)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(eventDay)})).split("-");
                    int suryaYear = Integer.parseInt(convertedParts[0]);
                    int suryaMonth = Integer.parseInt(convertedParts[1]);
                    if (suryaYear == currentYear) {
                        monthEventLists[suryaMonth].add(suryaEvent);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Closed on every path that does not throw. The default branch also opens and closes
        // without querying.
        calendarCore.close();
    }

    // Builds the shown month's holiday rows (dayEntries and holidayInfoList) and the sectioned
    // adapter of the startup dialog. Requires monthEventLists from loadCalendarEvents and the
    // location fields from calculatePraytimes or loadDayDetail. selectedDateStr, taken from
    // getToday, decides which holidays count as today's and which date the Hijri header describes.
    public void loadMonthData() {
        selectedDateStr = preferences.getToday();
        calendarType = preferences.getCalendarType();
        currentMonth = preferences.getSelectedMonth();
        currentYear = preferences.getSelectedYear();
        currentCountry = preferences.getCountryType();
        calendarSettings = preferences.getRegionType();
        city = preferences.getRegionName();
        showHolidayInfo = preferences.getDailyHoliday();
        calendarCore.open();
        dayEntries = new ArrayList();
        holidayInfoList = new LinkedList();
        todayEventLabels = new ArrayList();

        // Each type computes the row's day number in the selected calendar from the holiday's
        // Gregorian date. Rows whose Gregorian date equals selectedDateStr are also collected into
        // todayEventLabels.
        switch (calendarType) {
            case 0:
                if (monthEventLists[currentMonth].size() > 0) {
                    for (int index = 0; index < monthEventLists[currentMonth].size(); index++) {
                        HolidayEntry holiday = (HolidayEntry) monthEventLists[currentMonth].get(index);
                        String gregorianDateStr = holiday.getDate();

                        int eventId = holiday.getNameRes();
                        String eventTitle = resources.getString(eventId);
                        String eventDescription = holiday.getDescription();

                        int eventType = holiday.getType();
                        String extraText = "";
                        if (eventType == HolidayType.LEAVE_HOLIDAY.getCode()) {
                            if (currentCountry == Country.INDONESIA) {
                                extraText = " (" + resources.getString(R.string.caption_leave) + ")";
                            } else {
                                if (currentCountry == Country.HIJRIYAH) {
                                    extraText = " (" + resources.getString(R.string.caption_replacement) + ")";
                                } else {
                                    extraText = " (" + resources.getString(R.string.caption_replacement) + ")";
                                }
                            }
                        }

                        if (eventType == HolidayType.REPLACEMENT_HOLIDAY.getCode() &&
                                currentCountry == Country.INDONESIA) {
                            extraText = " (" + resources.getString(R.string.caption_replacement) + ")";
                        }

                        // Type 0 takes the day straight from the Gregorian date, so 2017-08-17
                        // gives 17.
                        int day = Integer.parseInt(gregorianDateStr.split("-")[2]);
                        String detailTitle = eventTitle + " " + eventDescription + extraText;

                        dayEntries.add(new DetailItem("" + day, detailTitle));
                        holidayInfoList.add(createListRow(String.valueOf(day), detailTitle));

                        // Only exact string matches count, so selectedDateStr must use the same
                        // zero-padded form as the holiday dates.
                        if (gregorianDateStr.equals(selectedDateStr)) {
                            todayEventLabels.add(detailTitle);
                        }
                    }
                }
                break;
            case 1:
                for (int index = 0; index < monthEventLists[currentMonth].size(); index++) {
                    HolidayEntry holiday = (HolidayEntry) monthEventLists[currentMonth].get(index);
                    holiday.getHijriDate();
                    String gregorianDateStr = holiday.getDate();
                    String hijriDateStr = preferences.toHijriDate(gregorianDateStr);

                    int nameRes = holiday.getNameRes();
                    String typeText = resources.getString(nameRes);
                    String eventTitle = holiday.getDescription();

                    int eventType = holiday.getType();
                    String extraText = "";
                    if (eventType == HolidayType.LEAVE_HOLIDAY.getCode()) {
                        if (currentCountry == Country.INDONESIA) {
                            extraText = " (" + resources.getString(R.string.caption_leave) + ")";
                        } else {
                            if (currentCountry == Country.HIJRIYAH) {
                                extraText = " (" + resources.getString(R.string.caption_replacement) + ")";
                            } else {
                                extraText = " (" + resources.getString(R.string.caption_replacement) + ")";
                            }
                        }
                    }

                    if (eventType == HolidayType.REPLACEMENT_HOLIDAY.getCode() &&
                            currentCountry == Country.INDONESIA) {
                        extraText = " (" + resources.getString(R.string.caption_replacement) + ")";
                    }

                    // The day shown is the Hijri day of the holiday's Gregorian date, taken from
                    // toHijriDate.
                    int dayOfMonth = Integer.parseInt(hijriDateStr.split("-")[2]);
                    String detailTitle = typeText + " " + eventTitle + extraText;

                    dayEntries.add(new DetailItem("" + dayOfMonth, detailTitle));
                    holidayInfoList.add(createListRow(String.valueOf(dayOfMonth), detailTitle));

                    if (gregorianDateStr.equals(selectedDateStr)) {
                        todayEventLabels.add(detailTitle);
                    }
                }
                break;
            case 2:
                for (int index = 0; index < monthEventLists[currentMonth].size(); index++) {
                    HolidayEntry holiday = (HolidayEntry) monthEventLists[currentMonth].get(index);
                    String gregorianDateStr = holiday.getDate();
                    String javaDateStr = (new JavaConverter()).toJavaDate(gregorianDateStr);

                    int nameRes = holiday.getNameRes();
                    String typeTitle = resources.getString(nameRes);
                    String eventTitle = holiday.getDescription();

                    int eventType = holiday.getType();
                    String referenceText = "";
                    if (eventType == HolidayType.LEAVE_HOLIDAY.getCode()) {
                        if (currentCountry == Country.INDONESIA) {
                            referenceText = " (" + resources.getString(R.string.caption_leave) + ")";
                        } else {
                            if (currentCountry == Country.HIJRIYAH) {
                                referenceText = " (" + resources.getString(R.string.caption_replacement) + ")";
                            } else {
                                referenceText = " (" + resources.getString(R.string.caption_replacement) + ")";
                            }
                        }
                    }

                    if (eventType == HolidayType.REPLACEMENT_HOLIDAY.getCode() &&
                            currentCountry == Country.INDONESIA) {
                        referenceText = " (" + resources.getString(R.string.caption_replacement) + ")";
                    }

                    int day = Integer.parseInt(javaDateStr.split("-")[2]);
                    String detailTitle = typeTitle + " " + eventTitle + referenceText;

                    dayEntries.add(new DetailItem("" + day, detailTitle));
                    holidayInfoList.add(createListRow(String.valueOf(day), detailTitle));

                    if (gregorianDateStr.equals(selectedDateStr)) {
                        todayEventLabels.add(detailTitle);
                    }
                }
                break;
            case 3:
                for (int index = 0; index < monthEventLists[currentMonth].size(); index++) {
                    HolidayEntry holiday = (HolidayEntry) monthEventLists[currentMonth].get(index);
                    String gregorianDateStr = holiday.getDate();
                    String balineseDateStr = (new BalineseCalendar()).toCandraDate(gregorianDateStr);

                    int nameRes = holiday.getNameRes();
                    String typeTitle = resources.getString(nameRes);
                    String eventTitle = holiday.getDescription();

                    int eventType = holiday.getType();
                    String referenceText = "";
                    if (eventType == HolidayType.LEAVE_HOLIDAY.getCode()) {
                        if (currentCountry == Country.INDONESIA) {
                            referenceText = " (" + resources.getString(R.string.caption_leave) + ")";
                        } else {
                            if (currentCountry == Country.HIJRIYAH) {
                                referenceText = " (" + resources.getString(R.string.caption_replacement) + ")";
                            } else {
                                referenceText = " (" + resources.getString(R.string.caption_replacement) + ")";
                            }
                        }
                    }

                    if (eventType == HolidayType.REPLACEMENT_HOLIDAY.getCode() &&
                            currentCountry == Country.INDONESIA) {
                        referenceText = " (" + resources.getString(R.string.caption_replacement) + ")";
                    }

                    int day = Integer.parseInt(balineseDateStr.split("-")[2]);
                    String detailTitle = typeTitle + " " + eventTitle + referenceText;
                    // days past 15 belong to the second half of the lunar month
                    int paksaIndex = day / 16;
                    // Day 15 gives half 0 and shows 15(s). Day 16 gives half 1 and 0 + 1 = 1(k),
                    // and day 30 gives 14 + 1 = 15(k). dayEntries keeps the raw day, while the
                    // holiday list shows the half-month form.
                    int displayDay = day % 16 + paksaIndex;
                    String paksaSuffix = paksaIndex == 0 ? "(s)" : "(k)";

                    dayEntries.add(new DetailItem("" + day, detailTitle));
                    holidayInfoList.add(createListRow(String.valueOf(displayDay) + paksaSuffix, detailTitle));

                    if (gregorianDateStr.equals(selectedDateStr)) {
                        todayEventLabels.add(detailTitle);
                    }
                }
                break;
            case 4:
                for (int index = 0; index < monthEventLists[currentMonth].size(); index++) {
                    HolidayEntry holiday = (HolidayEntry) monthEventLists[currentMonth].get(index);
                    String gregorianDateStr = holiday.getDate();
                    String javaneseDateStr = (new JavaneseCalendar()).toSuryaDate(gregorianDateStr);

                    int nameRes = holiday.getNameRes();
                    String typeTitle = resources.getString(nameRes);
                    String eventTitle = holiday.getDescription();

                    int eventType = holiday.getType();
                    String referenceText = "";
                    if (eventType == HolidayType.LEAVE_HOLIDAY.getCode()) {
                        if (currentCountry == Country.INDONESIA) {
                            referenceText = " (" + resources.getString(R.string.caption_leave) + ")";
                        } else {
                            if (currentCountry == Country.HIJRIYAH) {
                                referenceText = " (" + resources.getString(R.string.caption_replacement) + ")";
                            } else {
                                referenceText = " (" + resources.getString(R.string.caption_replacement) + ")";
                            }
                        }
                    }

                    if (eventType == HolidayType.REPLACEMENT_HOLIDAY.getCode() &&
                            currentCountry == Country.INDONESIA) {
                        referenceText = " (" + resources.getString(R.string.caption_replacement) + ")";
                    }

                    int day = Integer.parseInt(javaneseDateStr.split("-")[2]);
                    String detailTitle = typeTitle + " " + eventTitle + referenceText;

                    dayEntries.add(new DetailItem("" + day, detailTitle));
                    holidayInfoList.add(createListRow(String.valueOf(day), detailTitle));

                    if (gregorianDateStr.equals(selectedDateStr)) {
                        todayEventLabels.add(detailTitle);
                    }
                }
                break;
            default:
                break;
        }

        // The adapter wraps the rows of whichever branch ran. A type outside 0 to 4 leaves it
        // empty.
        monthInfoAdapter = new DayDetailAdapter(self, dayEntries);

        holidayDialogList = new LinkedList();
        importantDialogList = new LinkedList();
        hijriDialogList = new LinkedList();

        // Holidays that fall on selectedDateStr become title-only rows in the holiday section of
        // the startup dialog.
        if (todayEventLabels.size() > 0) {
            for (int n = 0; n < todayEventLabels.size(); n++) {
                String labelText = (String) todayEventLabels.get(n);
                holidayDialogList.add(createListRow(labelText, ""));
            }
        }

        // selectedDateStr must be in year-month-day order with numeric parts. It feeds the prayer
        // calculation, the date shift and the Indonesian event query.
        String[] selectedDateParts = selectedDateStr.split("-");
        int selectedYear = Integer.parseInt(selectedDateParts[0]);
        int selectedMonth = Integer.parseInt(selectedDateParts[1]);
        int selectedDay = Integer.parseInt(selectedDateParts[2]);

        String prayerDate = selectedDateStr;
        // Only the maghrib time is taken from this calculation. Location and offset fields are the
        // values last loaded by calculatePraytimes or loadDayDetail, and the option argument is 0.
        String maghribTime = (String) new PrayerTimeCalculator(selectedYear, selectedMonth, selectedDay, latitude, longitude, timezone, elevation, shubuhOffset, thuluOffset, dhuchaOffset, ihtiyatOffset, dhuhurOffset, asharOffset, isyaOffset, imsakOffset, 0, shubuhAdjust,
                dhuhurAdjust, asharAdjust, maghribAdjust, isyaAdjust).calculate().get("MAGHRIB");

        // after maghrib the hijri day already belongs to the next date
        String checkDateTimeStr = selectedDateStr + " " + maghribTime;
        if (preferences.isWithinTimeRange(checkDateTimeStr)) {
            // When the check passes, the Hijri date is taken for the next Gregorian day, so
            // 2017-08-17 becomes 2017-08-18.
            prayerDate = daHelper.addToDate("d", 1, selectedDateStr);
            preferences.toHijriDate(prayerDate);
        }

        String[] hijriDateParts = preferences.toHijriDate(prayerDate).split("-");
        int hijriYear = Integer.parseInt(hijriDateParts[0]);
        int hijriMonth = Integer.parseInt(hijriDateParts[1]);
        int hijriDay = Integer.parseInt(hijriDateParts[2]);

        // The dialog header reads day, month name, year. hijriMonthNames is indexed month - 1, so
        // a converted month of 9 reads entry 8.
        String hijriDateStr = String.valueOf(hijriDay) + " " + hijriMonthNames[hijriMonth - 1] +
                " " + String.valueOf(hijriYear);

        showHijriInfo = preferences.getDailyHijri();

        if (showHijriInfo == 1) {

            // findHoliday looks up the possibly shifted date. Any holiday found adds the Hijri
            // date header row, but only a HIJRIYAH_IMPORTANT one adds its name and description
            // row.
            HolidayEntry hijriHoliday = calendarCore.findHoliday(prayerDate);
            if (hijriHoliday != null) {
                hijriDialogList.add(createListRow(hijriDateStr, ""));

                int hijriEventId = hijriHoliday.getNameRes();

                if (hijriHoliday.getType() == HolidayType.HIJRIYAH_IMPORTANT.getCode()) {

                    String hijriEventName = resources.getString(hijriEventId);

                    String hijriEventTitle = hijriHoliday.getDescription();

                    if (hijriEventId == R.string.hijri_0010
                            || hijriEventId == R.string.hijri_0011
                            || hijriEventId == R.string.hijri_0014
                            || hijriEventId == R.string.hijri_0005
                            || hijriEventId == R.string.hijri_0002
                            || hijriEventId == R.string.hijri_0015) {
                        hijriDialogList.add(createListRow(hijriEventName + " " + hijriEventTitle, ""));
                    } else {
                        hijriDialogList.add(createListRow(hijriEventName + " " + hijriEventTitle, ""));
                    }
                }
            }
        }

        // Indonesia adds the stored events for the selected day and month of the Gregorian calendar
        // (type 0, the numbering of selectedDateStr) to the important section.
        if (currentCountry == Country.INDONESIA) {
            List calendarEvents = calendarCore.getEventsForDay(selectedDay, selectedMonth, 0);
            if (calendarEvents != null && calendarEvents.size() > 0) {
                for (int e = 0; e < calendarEvents.size(); e++) {
                    String calendarEventTitle = ((EventEntry) calendarEvents.get(e)).getTitle();
                    importantDialogList.add(createListRow(calendarEventTitle, ""));
                }
            }
        }

        // Sections are added in the order holiday, important, Hijri, and each only when it has
        // rows. showBeginInfoDialog checks the same three lists before showing anything.
        sectionedInfoAdapter = new SectionAdapter(self);

        if (holidayDialogList.size() > 0) {
            sectionedInfoAdapter.addSection(getString(R.string.caption_holiday), new SimpleAdapter(self, holidayDialogList, R.layout.list_holiday, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.lblHolidayDateItem, R.id.lblHolidayInfoItem}));
        }

        if (importantDialogList.size() > 0) {
            sectionedInfoAdapter.addSection(getString(R.string.caption_important), new SimpleAdapter(self, importantDialogList, R.layout.list_holiday, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.lblHolidayDateItem, R.id.lblHolidayInfoItem}));
        }

        if (showHijriInfo == 1 && hijriDialogList.size() > 0) {
            sectionedInfoAdapter.addSection(getString(R.string.caption_hijri), new SimpleAdapter(self, hijriDialogList, R.layout.list_holiday, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.lblHolidayDateItem, R.id.lblHolidayInfoItem}));
        }

        calendarCore.close();
    }

    // Open drawers close first, the month drawer before the menu drawer. With both closed, the
    // first press shows a toast and sets backPressState. The second press shows the AdBuddiz
    // interstitial, pauses the banner and lets super finish the activity.
    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout.isDrawerOpen(drawerMonthPanel)) {
                drawerLayout.closeDrawer(drawerMonthPanel);
                backPressState = 0;
            } else if (drawerLayout.isDrawerOpen(drawerMenuPanel)) {
                drawerLayout.closeDrawer(drawerMenuPanel);
                backPressState = 0;
            } else if (backPressState == 0) {
                String informText = self.getString(R.string.caption_before_close);
                new ToastMessage(self, informText, R.drawable.ic_info_white);
                backPressState = 1;
            } else if (backPressState == 1) {

                showAdBuddizInterstitial();
                packageName = getPackageName();
                if (!packageName.endsWith("pro")) {
                    if (adView != null) {
                        adView.pause();
                    }
                }
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // drawerToggle is created in onStart. A change that arrives before then throws on the null
    // toggle, which is caught after super has already run.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            drawerToggle.onConfigurationChanged(newConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Startup order matters. initFields creates the preferences and runs loadPreferences, which
    // sets packageName; setupAds reads it. initViews must follow setContentView, and setupAds
    // needs adContainerLeft from initViews. The loaders fill the lists the pages read, so
    // they run before setAdapter. applyTheme comes after setAdapter because it refreshes the pager
    // adapter.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFields();
        // The pages take this activity in their constructors, so saved fragments are not restored;
        // the pager builds them again.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        initViews();

        setupToolbar();

        setupAds();

        setupDrawerMenu();
        setupDrawerMonth();

        // Bundle.getInt returns 0 for a missing key, so the startup dialog is suppressed only by a
        // nonzero noshowdialog extra.
        Bundle extras = getIntent().getExtras();
        int showDialog = 0;
        if (extras != null) {
            showDialog = extras.getInt("noshowdialog");
        }

        // Listeners are attached before setAdapter, so the page change listener also sees the
        // initial setCurrentItem.
        viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
        viewPager.setPageTransformer(true, new MainPageTransformer(this));
        monthButton.setOnClickListener(new MonthButtonListener(this));
        yearButton.setOnClickListener(new YearButtonListener(this));
        // Both year-wide holiday lists must exist before loadMonthData reads
        // monthEventLists[currentMonth].
        loadCalendarEvents();
        loadHijriMonthEvents();
        // loads the region and prayer settings that loadMonthData's maghrib check reads
        calculatePraytimes();
        loadMonthData();
        viewPager.setAdapter(pagerAdapter);
        // The start page is selectedMenuIndex shifted by menuPageOffset. swapPage maps pager
        // positions back to menu indexes by remainder.
        viewPager.setCurrentItem(selectedMenuIndex + menuPageOffset);
        applyTheme();

        // Only Indonesia shows the startup dialog, and it runs after applyTheme has loaded the
        // typeface the dialog uses.
        if (currentCountry == Country.INDONESIA) {
            if (showDialog == 0) {
                showBeginInfoDialog();
            }
        }
        // An alert that CalendarService shows as a message box.
        if (extras != null && extras.getString("alert") != null) {
            new MessageDialog(this, 1000, getString(R.string.app_name), extras.getString("alert"),
                    DialogOption.STYLE_OK_ONLY, DialogOption.TYPE_INFORMATION);
        }
        startupState = 0;
        showAdBuddizInterstitial();
    }

    // Stores the today action for updateTodayIcon and tints each theme entry's icon with its
    // primary colour. Every findItem result is used without a null check, so menu/main must
    // contain each listed id.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        todayMenuItem = menu.findItem(R.id.action_today);
        updateTodayIcon();
        MenuIconTinter tinter = new MenuIconTinter(this);
        MenuItem style1 = menu.findItem(R.id.action_style_red);
        MenuItem style2 = menu.findItem(R.id.action_style_green);
        MenuItem style10 = menu.findItem(R.id.action_style_light_green);
        MenuItem style3 = menu.findItem(R.id.action_style_blue);
        MenuItem style9 = menu.findItem(R.id.action_style_pink);
        MenuItem style4 = menu.findItem(R.id.action_style_orange);
        MenuItem style11 = menu.findItem(R.id.action_style_deep_orange);
        MenuItem style14 = menu.findItem(R.id.action_style_deep_purple);
        MenuItem style6 = menu.findItem(R.id.action_style_purple);
        MenuItem style7 = menu.findItem(R.id.action_style_teal);
        MenuItem style8 = menu.findItem(R.id.action_style_grey);
        MenuItem style5 = menu.findItem(R.id.action_style_indigo);
        MenuItem style13 = menu.findItem(R.id.action_style_brown);
        MenuItem style12 = menu.findItem(R.id.action_style_blue_grey);
        MenuItem style15 = menu.findItem(R.id.action_style_black);
        style1.setIcon(tinter.tint(resources.getColor(R.color.red_primary)));
        style2.setIcon(tinter.tint(resources.getColor(R.color.green_primary)));
        style10.setIcon(tinter.tint(resources.getColor(R.color.light_green_primary)));
        style3.setIcon(tinter.tint(resources.getColor(R.color.blue_primary)));
        style9.setIcon(tinter.tint(resources.getColor(R.color.pink_primary)));
        style4.setIcon(tinter.tint(resources.getColor(R.color.orange_primary)));
        style11.setIcon(tinter.tint(resources.getColor(R.color.deep_orange_primary)));
        style14.setIcon(tinter.tint(resources.getColor(R.color.deep_purple_primary)));
        style6.setIcon(tinter.tint(resources.getColor(R.color.purple_primary)));
        style7.setIcon(tinter.tint(resources.getColor(R.color.teal_primary)));
        style8.setIcon(tinter.tint(resources.getColor(R.color.grey_primary)));
        style5.setIcon(tinter.tint(resources.getColor(R.color.indigo_primary)));
        style13.setIcon(tinter.tint(resources.getColor(R.color.brown_primary)));
        style12.setIcon(tinter.tint(resources.getColor(R.color.blue_grey_primary)));
        style15.setIcon(tinter.tint(resources.getColor(R.color.black_primary)));
        return true;
    }

    // Ad teardown is skipped for package names ending in "pro", where no banner was created.
    // super.onDestroy runs inside the try, after the ad calls.
    @Override
    protected void onDestroy() {
        try {

            packageName = getPackageName();
            if (!packageName.endsWith("pro")) {
                if (adView != null) {
                    adView.destroy();
                }

                AdBuddiz.onDestroy();
            }
            super.onDestroy();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The dashboard item toggles the menu drawer and always closes the month drawer first. The
    // today item calls goToToday. Each theme item stores an index from 0 to 14 as listed below,
    // and any other id goes to super.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean styleChanged = false;
        if (id == R.id.action_dashboard) {
            if (drawerLayout.isDrawerOpen(drawerMonthPanel)) {
                drawerLayout.closeDrawer(drawerMonthPanel);
            }
            if (drawerLayout.isDrawerOpen(drawerMenuPanel)) {
                drawerLayout.closeDrawer(drawerMenuPanel);
            } else {
                drawerLayout.openDrawer(drawerMenuPanel);
            }
            return true;
        } else if (id == R.id.action_today) {
            goToToday();
            return true;
        }

        if (id == R.id.action_style_red) {
            preferences.setThemeColor(0);
            styleChanged = true;
        } else
        if (id == R.id.action_style_green) {
            preferences.setThemeColor(1);
            styleChanged = true;
        } else
        if (id == R.id.action_style_blue) {
            preferences.setThemeColor(2);
            styleChanged = true;
        } else
        if (id == R.id.action_style_orange) {
            preferences.setThemeColor(3);
            styleChanged = true;
        } else
        if (id == R.id.action_style_purple) {
            preferences.setThemeColor(4);
            styleChanged = true;
        } else
        if (id == R.id.action_style_indigo) {
            preferences.setThemeColor(5);
            styleChanged = true;
        } else
        if (id == R.id.action_style_teal) {
            preferences.setThemeColor(6);
            styleChanged = true;
        } else
        if (id == R.id.action_style_brown) {
            preferences.setThemeColor(7);
            styleChanged = true;
        } else
        if (id == R.id.action_style_grey) {
            preferences.setThemeColor(8);
            styleChanged = true;
        } else
        if (id == R.id.action_style_blue_grey) {
            preferences.setThemeColor(9);
            styleChanged = true;
        } else
        if (id == R.id.action_style_light_green) {
            preferences.setThemeColor(10);
            styleChanged = true;
        } else
        if (id == R.id.action_style_deep_orange) {
            preferences.setThemeColor(11);
            styleChanged = true;
        } else
        if (id == R.id.action_style_deep_purple) {
            preferences.setThemeColor(12);
            styleChanged = true;
        } else
        if (id == R.id.action_style_pink) {
            preferences.setThemeColor(13);
            styleChanged = true;
        } else
        if (id == R.id.action_style_black) {
            preferences.setThemeColor(14);
            styleChanged = true;
        }

        Log.i("isChangeTheme", "" + styleChanged);

        // A theme change reloads the resource ids from preferences before applyTheme paints with
        // them. Without loadPreferences, applyTheme would reapply the old drawables.
        if (styleChanged) {
            loadPreferences();
            applyTheme();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;

    }

    // Pauses the banner while the activity is in the background; onResume resumes it. Both check
    // the package suffix because adView is created only when the name does not end in "pro".
    @Override
    protected void onPause() {
        try {
            packageName = getPackageName();
            if (!packageName.endsWith("pro")) {
                if (adView != null) {
                    adView.pause();
                }
            }
            super.onPause();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Binds the menu drawer again after onCreate, but only when savedInstanceState is null.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        try {
            if (savedInstanceState == null) {
                setupDrawerMenu();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        try {
            packageName = getPackageName();
            if (!packageName.endsWith("pro")) {
                if (adView != null) {
                    adView.resume();
                }
            }
            super.onResume();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Looks up the drawer layout and panels and creates the toggle only while one of the four
    // fields is still null, so later starts skip this block. drawerScrimColor is a colour resource
    // id from getScrimColor, resolved here with getColor.
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (drawerLayout == null || drawerMonthPanel == null ||
                    drawerMenuPanel == null || drawerToggle == null) {

                drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerMenuPanel = findViewById(R.id.lvwDrawerMenu);
                drawerMonthPanel = findViewById(R.id.lvwDrawerMonth);
                drawerLayout.setScrimColor(self.getResources().getColor(drawerScrimColor));

                drawerToggle = new MainDrawerToggle(this, this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawerLayout.setDrawerListener(drawerToggle);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Builds the weekday header cells and the month grid for the selected calendar type, wraps
    // them in dayGridAdapter and calendarGridAdapter, and then refreshes the today icon. A type
    // outside 0 to 4 leaves monthGridItems as it was and produces an empty header list.
    public void loadCalendarGrid() {
        int menuIndex = 0;
        calendarType = preferences.getCalendarType();
        currentMonth = preferences.getSelectedMonth();
        currentYear = preferences.getSelectedYear();
        currentCountry = preferences.getCountryType();
        calendarSettings = preferences.getRegionType();
        city = preferences.getRegionName();

        try {
            // CalendarGridBuilder receives the month, year, calendar type, country, region
            // settings and region name that were just read.
            calendarGridBuilder = new CalendarGridBuilder(self, currentMonth, currentYear, calendarType, currentCountry, calendarSettings, city);
            calendarCells = new ArrayList();

            // Types 0 and 1 share masehiDayNames. Type 2 uses javaDayNames, and types 3 and 4 use
            // sundaDayNames; each header cell takes the colour at the same index of colorPalette.
            if (calendarType == 0) {
                monthGridItems = calendarGridBuilder.buildMasehiGrid();
                for (; menuIndex < masehiDayNames.length; menuIndex++) {
                    calendarCells.add(new MenuItemData(masehiDayNames[menuIndex], colorPalette[menuIndex]));
                }

            } else if (calendarType == 1) {

                monthGridItems = calendarGridBuilder.buildHijriGrid();
                for (; menuIndex < masehiDayNames.length; menuIndex++) {
                    calendarCells.add(new MenuItemData(masehiDayNames[menuIndex], colorPalette[menuIndex]));
                }

            } else if (calendarType == 2) {

                monthGridItems = calendarGridBuilder.buildJavaGrid();
                for (; menuIndex < javaDayNames.length; menuIndex++) {
                    calendarCells.add(new MenuItemData(javaDayNames[menuIndex], colorPalette[menuIndex]));
                }

            } else if (calendarType == 3) {

                monthGridItems = calendarGridBuilder.buildBaliGrid();
                for (; menuIndex < sundaDayNames.length; menuIndex++) {
                    calendarCells.add(new MenuItemData(sundaDayNames[menuIndex], colorPalette[menuIndex]));
                }

            } else if (calendarType == 4) {

                monthGridItems = calendarGridBuilder.buildSundaGrid();
                for (int i = 0; i < sundaDayNames.length; i++) {
                    calendarCells.add(new MenuItemData(sundaDayNames[i], colorPalette[i]));
                }
            }

            // Both adapters are replaced on every call, so a page must fetch them again through
            // the getters after a rebuild.
            dayGridAdapter = new DayGridAdapter(self, calendarCells);
            calendarGridAdapter = new CalendarAdapter(self, monthGridItems);
            updateTodayIcon();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Reads location, offset and adjustment settings into fields and builds the prayer table for
    // every day of the selected month. There are seven header cells, and each day adds seven cells
    // in header order (day number, imsak, fajr, dhuhr, asr, maghrib, isha), so a 30-day month
    // makes 210 cells.
    public void calculatePraytimes() {
        try {

            prayerOption = preferences.getPrayerOption();
            currentMonth = preferences.getSelectedMonth();
            currentYear = preferences.getSelectedYear();
            regionCode = preferences.getRegion();
            currentCountry = preferences.getCountryType();
            calendarSettings = preferences.getRegionType();
            latitude = preferences.getRegionLatitude();
            longitude = preferences.getRegionLongitude();
            timezone = preferences.getRegionTimezone();
            elevation = preferences.getElevation();
            shubuhOffset = preferences.getShubuhOffset();
            thuluOffset = preferences.getThuluOffset();
            dhuchaOffset = preferences.getDhuchaOffset();
            ihtiyatOffset = preferences.getIhtiyatOffset();
            dhuhurOffset = preferences.getDhuhurOffset();
            asharOffset = preferences.getAsharOffset();
            isyaOffset = preferences.getIsyaOffset();
            imsakOffset = preferences.getImsakOffset();
            shubuhAdjust = preferences.getShubuhAdjustment();
            dhuhurAdjust = preferences.getDhuhurAdjustment();
            asharAdjust = preferences.getAsharAdjustment();
            maghribAdjust = preferences.getMaghribAdjustment();
            isyaAdjust = preferences.getIsyaAdjustment();
            Log.i("dblLongitude", String.valueOf(longitude));
            Log.i("dblLatitude", String.valueOf(latitude));
            Log.i("dblTimezone", String.valueOf(timezone));
            Log.i("dblTinggi", String.valueOf(elevation));
            prayerHeaderItems = new ArrayList();
            prayerItems = new ArrayList();

            prayerHeaderItems.add(new PrayerHeaderItem(resources.getString(R.string.caption_date), colorPalette[1]));
            prayerHeaderItems.add(new PrayerHeaderItem(resources.getString(R.string.caption_imsak), colorPalette[1]));
            prayerHeaderItems.add(new PrayerHeaderItem(resources.getString(R.string.caption_fajr), colorPalette[1]));
            prayerHeaderItems.add(new PrayerHeaderItem(resources.getString(R.string.caption_dhuhr), colorPalette[1]));
            prayerHeaderItems.add(new PrayerHeaderItem(resources.getString(R.string.caption_asr), colorPalette[1]));
            prayerHeaderItems.add(new PrayerHeaderItem(resources.getString(R.string.caption_maghrib), colorPalette[1]));
            prayerHeaderItems.add(new PrayerHeaderItem(resources.getString(R.string.caption_isha), colorPalette[1]));

            prayerHeaderAdapter = new LabelAdapter(self, prayerHeaderItems);
            // The month length uses calendarType as another loader stored it; this method does not
            // read the type again.
            int currentMonthDays = preferences.getMonthLength(calendarType, currentYear, currentMonth);
            new HashMap();

            int dayIndex = 0;
            while (dayIndex < currentMonthDays) {
                // toDateString builds the date of day dayIndex + 1 in the selected calendar month.
                // formatDate turns it into the date whose parts go to PrayerTimeCalculator, and
                // every cell of that day carries the same string.
                String calendarDateStr = daHelper.toDateString(currentYear, currentMonth, dayIndex + 1);
                String arrDate = preferences.formatDate(calendarDateStr, calendarType);
                String[] dateParts = arrDate.split("-");
                int calYear = Integer.parseInt(dateParts[0]);
                int calMonth = Integer.parseInt(dateParts[1]);
                int calDay = Integer.parseInt(dateParts[2]);
                Log.i("arrMasehiDate", "" + arrDate);

                // Unlike the calls in loadMonthData and loadDayDetail, this one passes the stored
                // prayerOption.
                PrayerTimeCalculator calendarCalc = new PrayerTimeCalculator(calYear, calMonth, calDay, latitude, longitude, timezone, elevation, shubuhOffset, thuluOffset, dhuchaOffset, ihtiyatOffset, dhuhurOffset, asharOffset, isyaOffset, imsakOffset, prayerOption, shubuhAdjust, dhuhurAdjust, asharAdjust, maghribAdjust, isyaAdjust);
                String prayerDateStr = daHelper.toDateString(currentYear, currentMonth, dayIndex + 1);
                Map prayerTimes = calendarCalc.calculate();
                // DAY and DATE are added to the calculated map, and the seven cells read DAY and
                // the five time keys back out of it.
                prayerTimes.put("DAY", String.valueOf(dayIndex + 1));
                prayerTimes.put("DATE", String.valueOf(prayerDateStr));
                prayerItems.add(new PrayerItem((String) prayerTimes.get("DAY"), arrDate));
                prayerItems.add(new PrayerItem((String) prayerTimes.get("IMSAK"), arrDate));
                prayerItems.add(new PrayerItem((String) prayerTimes.get("SHUBUH"), arrDate));
                prayerItems.add(new PrayerItem((String) prayerTimes.get("DHUHUR"), arrDate));
                prayerItems.add(new PrayerItem((String) prayerTimes.get("ASHAR"), arrDate));
                prayerItems.add(new PrayerItem((String) prayerTimes.get("MAGHRIB"), arrDate));
                prayerItems.add(new PrayerItem((String) prayerTimes.get("ISYA"), arrDate));
                dayIndex++;
            }
            prayerAdapter = new PrayerAdapter(self, prayerItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds one DayCell per day of the selected month with its weekday name, colour, holiday text
    // and agenda count. It also caches each day's agenda records and creates agendaAdapter over
    // dayCellList and a new, empty agendaMap. Requires monthEventLists from loadCalendarEvents.
    public void loadMonthGrid() {
        calendarType = preferences.getCalendarType();
        currentMonth = preferences.getSelectedMonth();
        currentYear = preferences.getSelectedYear();
        currentCountry = preferences.getCountryType();
        calendarSettings = preferences.getRegionType();
        dayCellList = new ArrayList();
        agendaMap = new HashMap();
        int daysInMonth;
        switch (calendarType) {
            case 0:
                daysInMonth = preferences.getGregorianDaysInMonth(currentMonth, currentYear);
                break;
            case 1:
                daysInMonth = preferences.getHijriDaysInMonth(currentMonth, currentYear);
                break;
            case 2:
                daysInMonth = preferences.getJavaDaysInMonth(currentMonth, currentYear);
                break;
            case 3:
                daysInMonth = preferences.getCandraDaysInMonth(currentMonth, currentYear);
                break;
            case 4:
                daysInMonth = preferences.getSuryaDaysInMonth(currentMonth, currentYear);
                break;
            default:
                daysInMonth = 0;
                break;
        }
        // A type with no length rule gives 0 days. No cells are then built, the database stays
        // closed, and agendaAdapter keeps its old value.
        if (daysInMonth > 0) {

            // Length n + 1 so that day numbers 1 to n index the array directly.
            cachedDayEvents = new List[(daysInMonth + 1)];
            calendarCore.open();
            String todayStr = preferences.getToday();
            for (int i = 1; i <= daysInMonth; i++) {

                // The key is built from the stored month and day. formatDate then gives
                // the date string that holidays, agenda records and the "today" check are compared
                // against.
                String gregorianDateStr = String.valueOf(currentYear) +
                        "-" + String.format("%02d", new Object[]{Integer.valueOf(currentMonth)}) +
                        "-" + String.format("%02d", new Object[]{Integer.valueOf(i)});
                String dateStr = preferences.formatDate(gregorianDateStr, calendarType);
                int dayWeekOfDate = preferences.getDayOfWeek(dateStr);
                String dayName = preferences.getDayName(dateStr);
                String detailText = "";
                // The today caption starts the text when the formatted date equals getToday's
                // value.
                if (todayStr.equals(dateStr)) {
                    detailText = getString(R.string.caption_today) + "\n";
                }

                int dayColor;
                // Sunday is dark red and Friday dark green; every other weekday uses the ordinary
                // text colour.
                switch (dayWeekOfDate) {
                    case Calendar.SUNDAY:
                        dayColor = resources.getColor(R.color.red_primary_dark);
                        break;
                    case Calendar.FRIDAY:
                        dayColor = resources.getColor(R.color.green_primary_dark);
                        break;
                    default:
                        dayColor = resources.getColor(R.color.red_primary_text);
                        break;
                }
                // Only the first holiday on a date is used because of the break. A holiday turns
                // the day dark red, except LEAVE_HOLIDAY, which switches back to the ordinary text
                // colour.
                if (monthEventLists[currentMonth].size() > 0) {
                    for (int j = 0; j < monthEventLists[currentMonth].size(); j++) {
                        if (((HolidayEntry) monthEventLists[currentMonth].get(j)).getDate().equals(dateStr)) {
                            int eventId = ((HolidayEntry) monthEventLists[currentMonth].get(j)).getNameRes();
                            String eventName = resources.getString(eventId);
                            String eventCaption = ((HolidayEntry) monthEventLists[currentMonth].get(j)).getDescription();
                            int eventType = ((HolidayEntry) monthEventLists[currentMonth].get(j)).getType();
                            dayColor = resources.getColor(R.color.red_primary_dark);
                            String extraText;
                            if (eventType == HolidayType.LEAVE_HOLIDAY.getCode()) {
                                if (currentCountry == Country.INDONESIA) {
                                    extraText = " (" + resources.getString(R.string.caption_leave) + ")";
                                } else if (currentCountry == Country.HIJRIYAH) {
                                    extraText = " (" + resources.getString(R.string.caption_replacement) + ")";
                                } else {
                                    extraText = " (" + resources.getString(R.string.caption_replacement) + ")";
                                }
                                dayColor = resources.getColor(R.color.red_primary_text);
                            } else {
                                extraText = "";
                            }
                            detailText = detailText + eventName + " " + eventCaption + extraText + "\n";
                            break;
                        }
                    }
                }

                cachedDayEvents[i] = calendarCore.getAgendaRecords(dateStr);
                int agendaCount = cachedDayEvents[i].size();
                // detailText is trimmed, which drops the newline after the last line.
                dayCellList.add(new DayCell(i, dateStr, gregorianDateStr, dayName, detailText.trim(), dayColor, agendaCount));
            }
            calendarCore.close();
            agendaAdapter = new AgendaAdapter(this.self, dayCellList, this.agendaMap);
        }

    }

    // Builds the sectioned daily detail list for the date from getSelectedDate. It covers the
    // month's holidays, prayer times, Gregorian, Hijri and agenda data, and for Indonesia the
    // Java, Sunda and tahlilan sections, each shown according to its stored flag. It reads
    // holidayInfoList and todayEventLabels from loadMonthData, so that method must run first. The
    // traditional calendars use adjustedDate, which becomes the next day when the time check
    // passes.
    public void loadDayDetail() {
        try {
            todayDateStr = preferences.getSelectedDate();
            dateFormatStyle = preferences.getDateStyle();
            screenType = preferences.getScreenType();
            currentCountry = preferences.getCountryType();
            showHolidayInfo = preferences.getDailyHoliday();
            showPrayerInfo = preferences.getDailyPraytime();
            showGregorianInfo = preferences.getDailyMasehi();
            showHijriInfo = preferences.getDailyHijri();
            showAgendaInfo = preferences.getDailyAgenda();
            showJavaInfo = preferences.getDailyJava();
            showSundaInfo = preferences.getDailySunda();
            showTahlilanInfo = preferences.getDailyTahlilan();
            latitude = preferences.getRegionLatitude();
            longitude = preferences.getRegionLongitude();
            timezone = preferences.getRegionTimezone();
            elevation = preferences.getElevation();
            shubuhOffset = preferences.getShubuhOffset();
            thuluOffset = preferences.getThuluOffset();
            dhuchaOffset = preferences.getDhuchaOffset();
            ihtiyatOffset = preferences.getIhtiyatOffset();
            dhuhurOffset = preferences.getDhuhurOffset();
            asharOffset = preferences.getAsharOffset();
            isyaOffset = preferences.getIsyaOffset();
            imsakOffset = preferences.getImsakOffset();
            shubuhAdjust = preferences.getShubuhAdjustment();
            dhuhurAdjust = preferences.getDhuhurAdjustment();
            asharAdjust = preferences.getAsharAdjustment();
            maghribAdjust = preferences.getMaghribAdjustment();
            isyaAdjust = preferences.getIsyaAdjustment();

            gregorianInfoList = new LinkedList();
            hijriInfoList = new LinkedList();
            prayerInfoList = new LinkedList();
            agendaInfoList = new LinkedList();
            javaInfoList = new LinkedList();
            sundaInfoList = new LinkedList();
            tahlilanInfoList = new LinkedList();

            calendarCore.open();
            // todayDateStr must be in year-month-day order with numeric parts. Those parts feed
            // the prayer calculation, the labels, the Indonesian event query and the zodiac year.
            String[] todayParts = todayDateStr.split("-");
            int todayYear = Integer.parseInt(todayParts[0]);
            int todayMonth = Integer.parseInt(todayParts[1]);
            int todayDay = Integer.parseInt(todayParts[2]);
            int todayWeekOfYear = getWeekOfYear(todayDateStr);
            int todayWeekOfMonth = getWeekOfMonth(todayDateStr);
            String baseDate = todayDateStr;
            // monthNames is indexed month - 1, so month 8 reads entry 7.
            String todayLabel = String.valueOf(todayDay) + " " + monthNames[todayMonth - 1] + " " + String.valueOf(todayYear);
            String adjustedDate = todayDateStr;

            // Only the five times used for the prayer section are read from the result. The 0
            // before the adjustments is the option argument; calculatePraytimes passes the stored
            // prayer option in that place.
            Map prayerTimesList = new PrayerTimeCalculator(todayYear, todayMonth, todayDay, latitude, longitude, timezone, elevation, shubuhOffset, thuluOffset, dhuchaOffset, ihtiyatOffset, dhuhurOffset, asharOffset, isyaOffset, imsakOffset, 0, shubuhAdjust, dhuhurAdjust, asharAdjust, maghribAdjust, isyaAdjust).calculate();
            String fajrTime = (String) prayerTimesList.get("SHUBUH");
            String dhuhurTime = (String) prayerTimesList.get("DHUHUR");
            String asharTime = (String) prayerTimesList.get("ASHAR");
            String maghribTime = (String) prayerTimesList.get("MAGHRIB");
            String ishaTime = (String) prayerTimesList.get("ISYA");

            // after maghrib the traditional calendars already count the next date
            String checkDateTimeStr = todayDateStr + " " + maghribTime;
            if (preferences.isWithinTimeRange(checkDateTimeStr)) {
                // adjustedDate moves one Gregorian day on, so 2017-12-31 becomes 2018-01-01, and
                // every traditional value below then describes that day.
                adjustedDate = daHelper.addToDate("d", 1, todayDateStr);
                preferences.toHijriDate(adjustedDate);
            }

            // The label reads "day monthName year". hijriMonthNames holds the table read from
            // getHijriMonthNames, indexed by month - 1, so a converted month of 1 reads entry 0.
            String[] hijriDateParts = preferences.toHijriDate(adjustedDate).split("-");
            int hijriYear = Integer.parseInt(hijriDateParts[0]);
            int hijriMonth = Integer.parseInt(hijriDateParts[1]);
            int hijriDay = Integer.parseInt(hijriDateParts[2]);
            String hijriDateLabel = String.valueOf(hijriDay) + " " + hijriMonthNames[hijriMonth - 1] + " " + String.valueOf(hijriYear);
            hijriInfoList.add(createListRow(resources.getString(R.string.caption_date), hijriDateLabel));

            String javaLambang;
            String javaDateLabel;
            String candraPasaran;
            String candraDateLabel;
            String candraWindu;
            String javaWuku;
            String day3Label;
            String javaPasaran;
            String day40Label;
            String javaMongso;
            String firstYearLabel;
            String javaNeptu;
            String day1000Label;
            String javaYearName;
            String day7JavaLabel;
            String javaWindu;
            String day100JavaLabel;
            String candraWuku;
            String candraYearName;
            String secondYearJavaLabel;
            String suryaDateLabel;
            String todayDayName;
            String day7Label;
            String day7Name;
            String day100Label;
            String day100Name;
            String secondYearLabel;
            String secondYearName;
            String day3JavaLabel;
            String todayPasaran;
            String day40JavaLabel;
            String day7Pasaran;
            String firstYearJavaLabel;
            String day100Pasaran;
            String day1000JavaLabel;
            String secondYearPasaran;
            String day3Name;
            String day40Name;
            String firstYearName;
            String day1000Name;
            String day3Pasaran;
            String day40Pasaran;
            String firstYearPasaran;
            String day1000Pasaran;

            // Only Indonesia computes the Java, Candra, Surya and tahlilan values. Every other
            // country sets them all to empty strings and skips those sections.
            if (currentCountry == Country.INDONESIA) {
                JavaConverter converter = new JavaConverter();
                String[] javaParts = converter.toJavaDate(adjustedDate).split("-");
                int javaYear = Integer.parseInt(javaParts[0]);
                int javaMonth = Integer.parseInt(javaParts[1]);
                int javaDay = Integer.parseInt(javaParts[2]);
                javaDateLabel = String.valueOf(javaDay) + " " + javaMonthNames[javaMonth - 1] + " " + String.valueOf(javaYear);
                javaWuku = converter.getWuku(adjustedDate);
                javaPasaran = converter.getPasaran(adjustedDate);
                javaMongso = converter.getMongso(adjustedDate);
                // Screen types 22 and 11 call getNeptu with 1 instead of 0 as the last argument.
                javaNeptu = converter.getNeptu(todayYear, todayMonth, todayDay, 0);
                if (screenType == 22 || screenType == 11) {
                    javaNeptu = converter.getNeptu(todayYear, todayMonth, todayDay, 1);
                }
                javaYearName = converter.getYearName(javaYear);
                javaWindu = converter.getWindu(javaYear);
                javaLambang = converter.getLambang(javaYear);

                BalineseCalendar candraCalendar = new BalineseCalendar();
                String[] candraParts = candraCalendar.toCandraDate(adjustedDate).split("-");
                int candraYear = Integer.parseInt(candraParts[0]);
                int candraMonth = Integer.parseInt(candraParts[1]);
                int candraDay = Integer.parseInt(candraParts[2]);
                // days past 15 belong to the second half of the lunar month
                int paksa = candraDay / 16;
                int paksaDay = candraDay % 16 + paksa;
                String paksaName;
                if (paksa == 0) {
                    paksaName = resources.getString(R.string.caption_suklapaksa);
                } else {
                    paksaName = resources.getString(R.string.caption_kresnapaksa);
                }
                String candraDayFull = String.valueOf(paksaDay) + " (" + paksaName + ")";
                // Date style 2, and screen types 22 and 11, shorten the half-month name to its
                // lower-cased first letter. Otherwise the full name follows in parentheses.
                String candraDayStyled = dateFormatStyle == 2
                        ? String.valueOf(paksaDay) + paksaName.substring(0, 1).toLowerCase() : candraDayFull;
                String candraDayText = screenType == 22 || screenType == 11
                        ? String.valueOf(paksaDay) + paksaName.substring(0, 1).toLowerCase() : candraDayStyled;
                candraWindu = candraCalendar.getWindu(candraYear);
                // candraMonth is decremented so that sundaMonthNames is read zero-based.
                candraMonth--;
                candraDateLabel = candraDayText + " " + sundaMonthNames[candraMonth] + " " + String.valueOf(candraYear);
                candraYearName = candraCalendar.getYearName(candraYear);
                candraWuku = candraCalendar.getWuku(adjustedDate);
                candraPasaran = candraCalendar.getPasaran(adjustedDate);

                JavaneseCalendar suryaCalendar = new JavaneseCalendar();
                String[] suryaParts = suryaCalendar.toSuryaDate(adjustedDate).split("-");
                int suryaYear = Integer.parseInt(suryaParts[0]);
                int suryaMonth = Integer.parseInt(suryaParts[1]);
                int suryaDay = Integer.parseInt(suryaParts[2]);
                suryaDateLabel = String.valueOf(suryaDay) + " " + suryaCalendar.getMonthName(suryaMonth) + " " + String.valueOf(suryaYear);
                todayDayName = getDayNameOf(todayDateStr);

                // The offsets count baseDate as day one: day 3 is two days later, day 7 six, day
                // 40 thirty-nine, day 100 ninety-nine and day 1000 nine hundred ninety-nine.
                String day3Date = daHelper.addToDate("d", 2, baseDate);
                String day7Date = daHelper.addToDate("d", 6, baseDate);
                String day40Date = daHelper.addToDate("d", 39, baseDate);
                String day100Date = daHelper.addToDate("d", 99, baseDate);
                // The two anniversaries keep the Java day and month and add one and two to the
                // Java year; javaYear += 2 produces the second. The parts are not zero-padded
                // before fromJavaDate receives them.
                String firstYearJavaDate = String.valueOf(javaYear + 1) + "-" + String.valueOf(javaMonth) + "-" + String.valueOf(javaDay);
                String secondYearJavaDate = String.valueOf(javaYear += 2) + "-" + String.valueOf(javaMonth) + "-" + String.valueOf(javaDay);
                String firstYearDate = converter.fromJavaDate(firstYearJavaDate);
                String secondYearDate = converter.fromJavaDate(secondYearJavaDate);
                String day1000Date = daHelper.addToDate("d", 999, baseDate);
                day3Name = getDayNameOf(day3Date);
                day7Name = getDayNameOf(day7Date);
                day40Name = getDayNameOf(day40Date);
                day100Name = getDayNameOf(day100Date);
                firstYearName = getDayNameOf(firstYearDate);

                // move the anniversary back to the matching weekday
                String firstYearDay;
                // The first anniversary targets getDayNameOffset(today, 4), today's weekday plus
                // three, so a Monday targets case 5 of that table. The loop steps back one to
                // seven days from the converted date, stops at the first match and recomputes
                // firstYearJavaDate from it.
                if (!getDayNameOffset(todayDateStr, 4).equals(firstYearName)) {
                    firstYearDay = firstYearDate;
                    for (int offset = 1; offset <= 7; offset++) {
                        firstYearDay = daHelper.addToDate("d", -offset, firstYearDate);
                        firstYearName = getDayNameOf(firstYearDay);
                        if (getDayNameOffset(todayDateStr, 4).equals(firstYearName)) {
                            firstYearJavaDate = converter.toJavaDate(firstYearDay);
                            break;
                        }
                    }
                } else {
                    firstYearDay = firstYearDate;
                }

                String secondYearDay;
                // The second anniversary targets today's own weekday (offset 1) and steps back in
                // the same way.
                if (!getDayNameOffset(todayDateStr, 1).equals(getDayNameOf(secondYearDate))) {
                    secondYearDay = secondYearDate;
                    for (int offset = 1; offset <= 7; offset++) {
                        secondYearDay = daHelper.addToDate("d", -offset, secondYearDate);
                        String offsetDayName = getDayNameOf(secondYearDay);
                        if (getDayNameOffset(todayDateStr, 1).equals(offsetDayName)) {
                            secondYearJavaDate = converter.toJavaDate(secondYearDay);
                            break;
                        }
                    }
                } else {
                    secondYearDay = secondYearDate;
                }
                secondYearName = getDayNameOf(secondYearDay);
                day1000Name = getDayNameOf(day1000Date);

                String day3JavaDate = converter.toJavaDate(day3Date);
                String day7JavaDate = converter.toJavaDate(day7Date);
                String day40JavaDate = converter.toJavaDate(day40Date);
                String day100JavaDate = converter.toJavaDate(day100Date);
                String day1000JavaDate = converter.toJavaDate(day1000Date);
                day3JavaLabel = preferences.formatDateLong(day3JavaDate, 2);
                day7JavaLabel = preferences.formatDateLong(day7JavaDate, 2);
                day40JavaLabel = preferences.formatDateLong(day40JavaDate, 2);
                day100JavaLabel = preferences.formatDateLong(day100JavaDate, 2);
                firstYearJavaLabel = preferences.formatDateLong(firstYearJavaDate, 2);
                secondYearJavaLabel = preferences.formatDateLong(secondYearJavaDate, 2);
                day1000JavaLabel = preferences.formatDateLong(day1000JavaDate, 2);
                todayPasaran = converter.getPasaran(baseDate);
                day3Pasaran = converter.getPasaran(day3Date);
                day7Pasaran = converter.getPasaran(day7Date);
                day40Pasaran = converter.getPasaran(day40Date);
                day100Pasaran = converter.getPasaran(day100Date);
                firstYearPasaran = converter.getPasaran(firstYearDay);
                secondYearPasaran = converter.getPasaran(secondYearDay);
                day1000Pasaran = converter.getPasaran(day1000Date);

                // The Gregorian labels show the eve, the day before each date, while the day names
                // and pasaran refer to the date itself. The rows below prefix those names with
                // Malam.
                String day3Eve = daHelper.addToDate("d", -1, day3Date);
                String day7Eve = daHelper.addToDate("d", -1, day7Date);
                String day40Eve = daHelper.addToDate("d", -1, day40Date);
                String day100Eve = daHelper.addToDate("d", -1, day100Date);
                String firstYearEve = daHelper.addToDate("d", -1, firstYearDay);
                String secondYearEve = daHelper.addToDate("d", -1, secondYearDay);
                String day1000Eve = daHelper.addToDate("d", -1, day1000Date);
                day3Label = preferences.formatDateLong(day3Eve, 0);
                day7Label = preferences.formatDateLong(day7Eve, 0);
                day40Label = preferences.formatDateLong(day40Eve, 0);
                day100Label = preferences.formatDateLong(day100Eve, 0);
                firstYearLabel = preferences.formatDateLong(firstYearEve, 0);
                secondYearLabel = preferences.formatDateLong(secondYearEve, 0);
                day1000Label = preferences.formatDateLong(day1000Eve, 0);
            } else {
                day1000Pasaran = "";
                secondYearPasaran = "";
                firstYearPasaran = "";
                day100Pasaran = "";
                day40Pasaran = "";
                day7Pasaran = "";
                day3Pasaran = "";
                todayPasaran = "";
                day1000Name = "";
                secondYearName = "";
                firstYearName = "";
                day100Name = "";
                day40Name = "";
                day7Name = "";
                day3Name = "";
                todayDayName = "";
                day1000JavaLabel = "";
                secondYearJavaLabel = "";
                firstYearJavaLabel = "";
                day100JavaLabel = "";
                day40JavaLabel = "";
                day7JavaLabel = "";
                day3JavaLabel = "";
                day1000Label = "";
                secondYearLabel = "";
                firstYearLabel = "";
                day100Label = "";
                day40Label = "";
                day7Label = "";
                day3Label = "";
                suryaDateLabel = "";
                candraWindu = "";
                candraYearName = "";
                candraPasaran = "";
                candraWuku = "";
                javaLambang = "";
                javaWindu = "";
                javaYearName = "";
                javaNeptu = "";
                javaMongso = "";
                javaPasaran = "";
                javaWuku = "";
                candraDateLabel = "";
                javaDateLabel = "";
            }

            gregorianInfoList.add(createListRow(resources.getString(R.string.caption_date), todayLabel));
            gregorianInfoList.add(createListRow(resources.getString(R.string.caption_weekofthemonth), String.valueOf(todayWeekOfMonth)));
            gregorianInfoList.add(createListRow(resources.getString(R.string.caption_weekoftheyear), String.valueOf(todayWeekOfYear)));

            // todayEventLabels comes from loadMonthData and matches that method's selectedDateStr,
            // not todayDateStr.
            if (todayEventLabels.size() > 0) {
                for (int i = 0; i < todayEventLabels.size(); i++) {
                    String todayEvent = (String) todayEventLabels.get(i);
                    gregorianInfoList.add(createListRow(todayEvent, ""));
                }
            }

            if (currentCountry == Country.INDONESIA) {
                List calendarEvents = calendarCore.getEventsForDay(todayDay, todayMonth, 0);
                if (calendarEvents != null && calendarEvents.size() > 0) {
                    for (int n = 0; n < calendarEvents.size(); n++) {
                        String calendarEventTitle = ((EventEntry) calendarEvents.get(n)).getTitle();
                        gregorianInfoList.add(createListRow(calendarEventTitle, ""));
                    }
                }
            }

            // findHoliday looks up adjustedDate, and only a HIJRIYAH_IMPORTANT holiday adds a row.
            HolidayEntry holiday = calendarCore.findHoliday(adjustedDate);

            if (holiday != null) {
                int hijriEventId = holiday.getNameRes();
                if (holiday.getType() == HolidayType.HIJRIYAH_IMPORTANT.getCode()) {
                    String hijriEventName = resources.getString(hijriEventId);
                    String hijriEventTitle = holiday.getDescription();

                    if (hijriEventId != R.string.hijri_0010
                            && hijriEventId != R.string.hijri_0011
                            && hijriEventId != R.string.hijri_0014
                            && hijriEventId != R.string.hijri_0005
                            && hijriEventId != R.string.hijri_0002) {
                        hijriInfoList.add(createListRow(hijriEventName + " " + hijriEventTitle, ""));
                    } else {
                        hijriInfoList.add(createListRow(hijriEventName + " " + hijriEventTitle, ""));
                    }
                }
            }

            switch (currentCountry) {
                case INDONESIA:
                    javaInfoList.add(createListRow(resources.getString(R.string.caption_date), javaDateLabel));
                    javaInfoList.add(createListRow(resources.getString(R.string.caption_pasaran), javaPasaran));
                    javaInfoList.add(createListRow(resources.getString(R.string.caption_wuku), javaWuku));
                    javaInfoList.add(createListRow(resources.getString(R.string.caption_mongso), javaMongso));
                    javaInfoList.add(createListRow(resources.getString(R.string.caption_year), javaYearName));
                    javaInfoList.add(createListRow(resources.getString(R.string.caption_windu), javaWindu));
                    javaInfoList.add(createListRow(resources.getString(R.string.caption_lambang), javaLambang));
                    javaInfoList.add(createListRow(resources.getString(R.string.caption_neptu), javaNeptu));
                    sundaInfoList.add(createListRow(resources.getString(R.string.caption_sunda_candra), candraDateLabel));
                    sundaInfoList.add(createListRow(resources.getString(R.string.caption_sunda_surya), suryaDateLabel));
                    sundaInfoList.add(createListRow(resources.getString(R.string.caption_pasaran), candraPasaran));
                    sundaInfoList.add(createListRow(resources.getString(R.string.caption_wuku), candraWuku));
                    sundaInfoList.add(createListRow(resources.getString(R.string.caption_year), candraYearName));
                    sundaInfoList.add(createListRow(resources.getString(R.string.caption_windu), candraWindu));
                    tahlilanInfoList.add(createListRow(resources.getString(R.string.caption_geblag), todayLabel));
                    tahlilanInfoList.add(createListRow("", javaDateLabel));
                    tahlilanInfoList.add(createListRow("", String.valueOf(todayDayName) + " " + todayPasaran));
                    tahlilanInfoList.add(createListRow(resources.getString(R.string.caption_nelung), day3Label));
                    tahlilanInfoList.add(createListRow("", day3JavaLabel));
                    tahlilanInfoList.add(createListRow("", "Malam " + String.valueOf(day3Name) + " " + day3Pasaran));
                    tahlilanInfoList.add(createListRow(resources.getString(R.string.caption_mitung), day7Label));
                    tahlilanInfoList.add(createListRow("", day7JavaLabel));
                    tahlilanInfoList.add(createListRow("", "Malam " + String.valueOf(day7Name) + " " + day7Pasaran));
                    tahlilanInfoList.add(createListRow(resources.getString(R.string.caption_matangpulu), day40Label));
                    tahlilanInfoList.add(createListRow("", day40JavaLabel));
                    tahlilanInfoList.add(createListRow("", "Malam " + String.valueOf(day40Name) + " " + day40Pasaran));
                    tahlilanInfoList.add(createListRow(resources.getString(R.string.caption_nyatus), day100Label));
                    tahlilanInfoList.add(createListRow("", day100JavaLabel));
                    tahlilanInfoList.add(createListRow("", "Malam " + String.valueOf(day100Name) + " " + day100Pasaran));
                    tahlilanInfoList.add(createListRow(resources.getString(R.string.caption_mendhak_pisan), firstYearLabel));
                    tahlilanInfoList.add(createListRow("", firstYearJavaLabel));
                    tahlilanInfoList.add(createListRow("", "Malam " + String.valueOf(firstYearName) + " " + firstYearPasaran));
                    tahlilanInfoList.add(createListRow(resources.getString(R.string.caption_mendhak_pindho), secondYearLabel));
                    tahlilanInfoList.add(createListRow("", secondYearJavaLabel));
                    tahlilanInfoList.add(createListRow("", "Malam " + String.valueOf(secondYearName) + " " + secondYearPasaran));
                    tahlilanInfoList.add(createListRow(resources.getString(R.string.caption_nyewu), day1000Label));
                    tahlilanInfoList.add(createListRow("", day1000JavaLabel));
                    tahlilanInfoList.add(createListRow("", "Malam " + day1000Name + " " + day1000Pasaran));
                    break;
                default:
                    break;
            }

            String zodiac = preferences.getZodiac(todayDateStr);
            gregorianInfoList.add(createListRow(resources.getString(R.string.caption_zodiac), zodiac));

            // before the Chinese new year the previous zodiac year still applies
            ChineseZodiacCalc zodiacCalc = new ChineseZodiacCalc(self, todayYear);
            String[] dateParts = zodiacCalc.getYearStartDate().split("-");

            int startMonth = Integer.parseInt(dateParts[1]);
            int startDay = Integer.parseInt(dateParts[2]);

            // Example: if the zodiac year starts on 02-10, then 25 January and 5 February use the
            // previous year, while 10 February and any date in March keep todayYear.
            if (todayMonth <= startMonth) {
                if (todayMonth == startMonth) {
                    if (todayDay < startDay) {
                        zodiacCalc = new ChineseZodiacCalc(self, --todayYear);
                    }
                } else {
                    zodiacCalc = new ChineseZodiacCalc(self, --todayYear);
                }
            }
            String chineseZodiac = zodiacCalc.getZodiacAnimal();
            String chineseElement = zodiacCalc.getElement();
            gregorianInfoList.add(createListRow(resources.getString(R.string.caption_chinese_zodiac), chineseZodiac + " " + chineseElement));

            prayerInfoList.add(createListRow(resources.getString(R.string.caption_fajr), fajrTime));
            prayerInfoList.add(createListRow(resources.getString(R.string.caption_dhuhr), dhuhurTime));
            prayerInfoList.add(createListRow(resources.getString(R.string.caption_asr), asharTime));
            prayerInfoList.add(createListRow(resources.getString(R.string.caption_maghrib), maghribTime));
            prayerInfoList.add(createListRow(resources.getString(R.string.caption_isha), ishaTime));

            // Agenda start times are in seconds and are shown as HH:mm with the title.
            List agendaRecords = calendarCore.getAgendaRecords(todayDateStr);
            if (agendaRecords != null) {
                for (int m = 0; m < agendaRecords.size(); m++) {
                    String agendaTime = formatDate(((AgendaRecord) agendaRecords.get(m)).getStartTime(), "HH:mm");
                    String agendaTitle = ((AgendaRecord) agendaRecords.get(m)).getTitle();
                    agendaInfoList.add(createListRow(agendaTime, agendaTitle));
                }
            }

            // Sections are added in a fixed order: holidays, prayer times, Gregorian, Hijri,
            // agenda, Java, Sunda, tahlilan. Holidays, agenda, Java, Sunda and tahlilan also need
            // rows; prayer, Gregorian and Hijri appear whenever their flag is 1.
            holidayAdapter = new SectionAdapter(self);
            String holidayCaption;
            // The Hijri country labels the holiday section with the important caption; every other
            // country uses the holiday caption.
            switch (currentCountry) {
                case HIJRIYAH:
                    holidayCaption = resources.getString(R.string.caption_important);
                    break;
                default:
                    holidayCaption = resources.getString(R.string.caption_holiday);
                    break;
            }
            // holidayInfoList comes from loadMonthData, which must have run before this method.
            if (showHolidayInfo == 1 && holidayInfoList.size() > 0) {
                holidayAdapter.addSection(holidayCaption, new SimpleAdapter(self, holidayInfoList, R.layout.list_holiday, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.lblHolidayDateItem, R.id.lblHolidayInfoItem}));
            }
            if (showPrayerInfo == 1) {
                holidayAdapter.addSection(resources.getString(R.string.caption_praytime), new SimpleAdapter(self, prayerInfoList, R.layout.list_complex_daily, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.tvwComplexCaption, R.id.tvwComplexTitle}));
            }
            if (showGregorianInfo == 1) {
                holidayAdapter.addSection(resources.getString(R.string.caption_greg_info), new SimpleAdapter(self, gregorianInfoList, R.layout.list_complex_daily, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.tvwComplexCaption, R.id.tvwComplexTitle}));
            }
            if (showHijriInfo == 1) {
                holidayAdapter.addSection(resources.getString(R.string.caption_hijri_info), new SimpleAdapter(self, hijriInfoList, R.layout.list_complex_daily, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.tvwComplexCaption, R.id.tvwComplexTitle}));
            }
            if (showAgendaInfo == 1 && agendaInfoList.size() > 0) {
                holidayAdapter.addSection(resources.getString(R.string.caption_agenda), new SimpleAdapter(self, agendaInfoList, R.layout.list_holiday, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.lblHolidayDateItem, R.id.lblHolidayInfoItem}));
            }
            if (showJavaInfo == 1 && javaInfoList.size() > 0) {
                holidayAdapter.addSection(resources.getString(R.string.caption_java_info), new SimpleAdapter(self, javaInfoList, R.layout.list_complex_daily, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.tvwComplexCaption, R.id.tvwComplexTitle}));
            }
            if (showSundaInfo == 1 && sundaInfoList.size() > 0) {
                holidayAdapter.addSection(resources.getString(R.string.caption_sunda_info), new SimpleAdapter(self, sundaInfoList, R.layout.list_complex_daily, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.tvwComplexCaption, R.id.tvwComplexTitle}));
            }
            if (showTahlilanInfo == 1 && tahlilanInfoList.size() > 0) {
                holidayAdapter.addSection(resources.getString(R.string.caption_tahlilan), new SimpleAdapter(self, tahlilanInfoList, R.layout.list_complex_daily, new String[]{"TITLE", "CAPTION"}, new int[]{R.id.tvwComplexCaption, R.id.tvwComplexTitle}));
            }

            calendarCore.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the currency table. currencyHeaderItems holds the four header cells (code, value, sell,
    // buy) and currencyItems the value cells. Each rate adds exactly four cells in that
    // order, so three rates give 12 cells under 4 headers.
    public void loadCurrencyData() {
        try {
            currencyHeaderItems = new ArrayList();
            currencyHeaderItems.add(new CurrencyHeaderItem(resources.getString(R.string.caption_code), colorPalette[1]));
            currencyHeaderItems.add(new CurrencyHeaderItem(resources.getString(R.string.caption_value), colorPalette[1]));
            currencyHeaderItems.add(new CurrencyHeaderItem(resources.getString(R.string.caption_sell), colorPalette[1]));
            currencyHeaderItems.add(new CurrencyHeaderItem(resources.getString(R.string.caption_buy), colorPalette[1]));
            currencyHeaderAdapter = new CurrencyAdapter2(self, currencyHeaderItems);
            currencyHeaderAdapter.notifyDataSetChanged();
            currencyType = preferences.getIdBank();
            // CurrencyRateLoader takes the bank id from getIdBank. Each rate is a map whose CODE,
            // VALUE, SELL and BUY values become the cells.
            currencyLoader = new CurrencyRateLoader(self, currencyType);
            currencyRates = currencyLoader.getRates();
            currencyItems = new ArrayList();
            updateStatus = "";
            // The update time is in seconds, and a value of 0 or less leaves updateStatus empty. A
            // time formatted as 2017-08-17 14:30 becomes 17, shortMonthNames[7], 2017 and 14:30,
            // after the update caption.
            long lastUpdateDate = currencyLoader.getLastUpdate();
            if (lastUpdateDate > 0) {
                String updateDateString = formatDate(lastUpdateDate, "yyyy-MM-dd HH:mm");
                String[] lastUpdateParts = updateDateString.split(" ");
                String[] dateParts = lastUpdateParts[0].split("-");
                String updateTime = lastUpdateParts[1];
                int updateYear = Integer.parseInt(dateParts[0]);
                int updateMonth = Integer.parseInt(dateParts[1]);
                int updateDay = Integer.parseInt(dateParts[2]);
                String updateDateFormatted = String.valueOf(updateDay) + " " + shortMonthNames[updateMonth - 1] + " " + String.valueOf(updateYear) + " " + updateTime;
                updateStatus = resources.getString(R.string.caption_update) + ": " + updateDateFormatted;
            }

            int j = 0;
            while (j < currencyRates.size()) {
                String cellText = (String) ((Map) currencyRates.get(j)).get("CODE");
                currencyItems.add(new CurrencyItem(cellText));
                cellText = (String) ((Map) currencyRates.get(j)).get("VALUE");
                currencyItems.add(new CurrencyItem(cellText));
                cellText = (String) ((Map) currencyRates.get(j)).get("SELL");
                currencyItems.add(new CurrencyItem(cellText));
                cellText = (String) ((Map) currencyRates.get(j)).get("BUY");
                currencyItems.add(new CurrencyItem(cellText));
                j++;
            }
            currencyAdapter = new CurrencyAdapter(self, currencyItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Creates the four settings sections and the adapter that shares settingsItems and
    // settingsSections. buildSettingsItems later puts one section's rows into that same map and
    // notifies the adapter. sectionItems has 13 slots, and buildSettingsItems writes rows for
    // indexes 0 to 3.
    public void buildSettingsMenu() {
        settingsItems = new ArrayList();
        settingsSections = new HashMap();
        sectionItems = new List[13];
        settingsItems.add(new SettingsItem(resources.getString(R.string.caption_calendar_format), resources.getString(R.string.caption_desc_calendar_format), R.drawable.ic_calendar_black));
        settingsItems.add(new SettingsItem(resources.getString(R.string.caption_theme), resources.getString(R.string.caption_desc_theme), R.drawable.ic_dashboard_black));
        settingsItems.add(new SettingsItem(resources.getString(R.string.caption_notification), resources.getString(R.string.caption_desc_notification), R.drawable.ic_notifications_black));
        settingsItems.add(new SettingsItem(resources.getString(R.string.caption_extension), resources.getString(R.string.caption_desc_extension), R.drawable.ic_extension_black));
        settingsAdapter = new SettingsAdapter(self, settingsItems, settingsSections);
    }

    // Lists the three tool entries and keeps the adapter for getToolsAdapter.
    public void buildToolsMenu() {
        toolsItems = new ArrayList();
        toolsItems.add(new ToolItem(resources.getString(R.string.caption_calendar_converter), resources.getString(R.string.caption_desc_calendar_converter), R.drawable.ic_convert_black));
        toolsItems.add(new ToolItem(resources.getString(R.string.caption_calc_date), resources.getString(R.string.caption_desc_calc_date), R.drawable.ic_calculator_black));
        toolsItems.add(new ToolItem(resources.getString(R.string.caption_find_holiday), resources.getString(R.string.caption_desc_find_holiday), R.drawable.ic_search_black));
        toolsAdapter = new ToolsAdapter(self, toolsItems);
    }

    // Built by loadCalendarGrid over monthGridItems.
    public CalendarAdapter getCalendarGridAdapter() {
        return calendarGridAdapter;
    }

    // Weekday header cells from loadCalendarGrid.
    public DayGridAdapter getDayGridAdapter() {
        return dayGridAdapter;
    }

    // Holiday rows of the shown month, built by loadMonthData.
    public DayDetailAdapter getMonthInfoAdapter() {
        return monthInfoAdapter;
    }

    // Built by loadDayDetail; despite its name it holds every daily section, not only holidays.
    public SectionAdapter getHolidayAdapter() {
        return holidayAdapter;
    }
}
