/*
 * Gathers the app's settings and calendar helpers in one object. Getters read PrefStore with a
 * fixed default on each call, setters write back, and many fields only cache the last value seen.
 * A theme index of 0 to 14 selects color and drawable resource ids, and any other value falls to a
 * general set. A calendar type of 0 to 4 selects which database lookup or converter turns a
 * yyyy-MM-dd Gregorian date into another numbering and back. The today string and the Calendar
 * instance are fixed in the constructor. getMenuItems must run before the menu size getters, and
 * getDateStyle before formatDateLong for short labels.
 */
package com.dalbetor.calendar.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalbetor.calendar.model.AgendaFile;
import com.dalbetor.calendar.model.DrawerMenuItem;
import com.dalbetor.calendar.model.YearItem;
import com.dalbetor.philippines.calendar.renew.R;
import core.calendar.engine.regional.BalineseCalendar;
import core.calendar.engine.regional.JavaneseCalendar;
import core.calendar.engine.traditional.HijriConverter;
import core.calendar.engine.traditional.JavaConverter;
import core.calendar.engine.data.AgendaRecord;
import core.calendar.engine.data.HisabRecord;
import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.data.RegionRecord;
import core.calendar.engine.type.Country;
import core.calendar.engine.type.Region;
import core.calendar.engine.util.DateArithmetic;
import core.calendar.engine.util.PrefStore;

/**
 * DefaultLocale is suppressed because String.format and toUpperCase here run with the device's
 * default locale, so padded numbers and upper-cased names follow that locale.
 */
@SuppressLint("DefaultLocale") public class AppSettings {

    /**
     * Used to build PrefStore and HolidayDatabase, to read strings and to reach the connectivity
     * service; it is held for the whole life of this object.
     */
    private Context mContext;
    private Resources resources;
    /**
     * Key-value store behind each get/set pair. Keys are fixed strings, and some have an index
     * appended, so setAzanEnabled(2, v) writes the key "AzanEnable2". The null checks in the
     * accessors rebuild it from mContext before use.
     */
    private PrefStore prefs;
    /**
     * Most lookups open the database, run one query and close it again, so no connection is held
     * between calls of this class.
     */
    private HolidayDatabase database;
    /**
     * Captured once at construction. getCalendarInstance hands out this same object, and the
     * selected day, month and year defaults read it. Those defaults therefore reflect the moment
     * this settings object was built, not the current time. A caller that changes this object
     * changes those defaults too.
     */
    private Calendar calendar;
    /**
     * Copies of string settings and conversion results, written by the getter or setter that last
     * touched them. today is yyyy-MM-dd with a zero-padded month and day, and it is set once in
     * the constructor.
     */
    private String today, region, regionName, radius, qiblaDeclination, appName, fontName, selectedDate,
            hijriDate, databaseDate, javaDate, candraDate, suryaDate, appDirectory, monthName,
            agendaTonePath, reminderTonePath, backupPath, restorePath;
    /**
     * Name arrays loaded once in the constructor, except malaysiaRegions, which getMalaysiaRegions
     * reloads on each call. Month arrays are indexed by month - 1 and day arrays by
     * Calendar.DAY_OF_WEEK - 1, so slot 0 is Sunday's.
     */
    private String[] masehiDayShort, masehiDayMedium, masehiDayLong, masehiMonthLong, masehiMonthMedium,
            hijriMonthNames, javaMonthNames, sundaMonthNames, suryaMonthNames, javaDayShort, javaDayMedium,
            javaDayLong, sundaDayShort, sundaDayMedium, sundaDayLong, malaysiaRegions;
    /**
     * Raw lists rebuilt by their getters on each call. menuItems stays null until getMenuItems
     * first runs, and the menu size getters read it.
     */
    private ArrayList infoList, monthList, menuItems;
    /**
     * Seven colors filled in the constructor; getColorPalette returns this array itself.
     */
    private int[] colors;
    /**
     * Cached ints written by their getters and setters. The getters reread storage, so the stored
     * preference decides the value. The exception is dateStyle, which formatDateLong reads as the
     * field stands.
     */
    private int theme, calendarType, screenType, screenMode, bgColorType, settingId, idBank, menuExtent,
            menuPixels, lastMenuIndex, widgetTheme, gradientDrawable, gradientBackDrawable, gradientType,
            primaryColor, primaryDarkColor, primaryLightColor, textColor, dividerColor, scrimColor,
            selectorDrawable, shapeDrawable, widgetShapeDrawable, selectedMenu, circleDrawable,
            widgetCircleDrawable, dailyHoliday, dailyPraytime, dailyMasehi, dailyHijri, dailyAgenda,
            dailyJava, dailyTahlilan, dailySunda, state, selectedDay, selectedMonth, selectedYear,
            appReady, locationReady, dateStyle, agendaAlarm, agendaReminder, notificationType,
            storedValue, countryChanged, firstRun, vibration, shubuhAdjustment, dhuhurAdjustment,
            asharAdjustment, maghribAdjustment, isyaAdjustment;
    /**
     * Location values come from the region database. The prayer offsets are kept in preferences as
     * text and parsed with Double.parseDouble on every read, so a stored string that is not a
     * number throws NumberFormatException there.
     */
    private double regionLatitude, regionLongitude, regionTimezone, elevation, shubuhOffset, thuluOffset,
            dhuchaOffset, ihtiyatOffset, dhuhurOffset, asharOffset, isyaOffset, imsakOffset;
    /**
     * Refreshed by getCountryType. getMenuItems and getRegionType call that getter before they
     * compare this field.
     */
    private Country countryType;
    private Region regionType;

    /**
     * Loads the fixed name arrays and the palette once, so the plain array getters need no
     * resource access later, then fixes today from the current clock.
     */
    public AppSettings(Context context){
        mContext = context;
        resources = mContext.getResources();
        prefs = new PrefStore(mContext);
        database = new HolidayDatabase(mContext);

        masehiDayShort = resources.getStringArray(R.array.day_masehi_short);
        masehiDayMedium = resources.getStringArray(R.array.day_masehi_medium);
        masehiDayLong = resources.getStringArray(R.array.day_masehi_long);
        masehiMonthLong = resources.getStringArray(R.array.month_greg_name_long);
        masehiMonthMedium = resources.getStringArray(R.array.month_greg_name_medium);
        hijriMonthNames = resources.getStringArray(R.array.month_hijri_name);
        javaMonthNames = resources.getStringArray(R.array.month_java_name);
        sundaMonthNames = resources.getStringArray(R.array.month_sunda_name);
        suryaMonthNames = resources.getStringArray(R.array.month_surya_name);
        javaDayShort = resources.getStringArray(R.array.day_jawa_short);
        javaDayMedium = resources.getStringArray(R.array.day_jawa_medium);
        javaDayLong = resources.getStringArray(R.array.day_jawa_long);
        sundaDayShort = resources.getStringArray(R.array.day_sunda_short);
        sundaDayMedium = resources.getStringArray(R.array.day_sunda_medium);
        sundaDayLong = resources.getStringArray(R.array.day_sunda_long);

        // Slots 0 and 5 get their own dark colors, and the other five slots share the general
        // primary color.
        colors = new int[7];
        colors[0] = resources.getColor(R.color.red_primary_dark);
        colors[1] = resources.getColor(R.color.general_primary);
        colors[2] = resources.getColor(R.color.general_primary);
        colors[3] = resources.getColor(R.color.general_primary);
        colors[4] = resources.getColor(R.color.general_primary);
        colors[5] = resources.getColor(R.color.green_primary_dark);
        colors[6] = resources.getColor(R.color.general_primary);

        // Example: an instance built on 5 March 2024 stores "2024-03-05". MONTH is zero-based, so
        // 1 is added before padding to two digits.
        calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        String strMonth = String.format("%02d", (m + 1));
        String strDay = String.format("%02d", d);
        // Zero padding keeps today in the yyyy-MM-dd layout that the split("-") parsing elsewhere
        // in this class expects.
        today = String.valueOf(y) + "-" + strMonth + "-" + strDay;
    }

    /**
     * Each character must be an ASCII digit. It is parsed and used as an index into the ten-entry
     * table, so "15" becomes table[1] followed by table[5]. Any other character throws
     * NumberFormatException, and an empty input gives an empty string.
     */
    private String toArabicDigits(String input){
        String numbers[] = {"\u0660","\u0661","\u0662","\u0663","\u0664","\u0665","\u0666","\u0667","\u0668","\u0669"};
        String result = "";
        String digit;
        // Each character is taken as a one-character substring so Integer.parseInt can read it as
        // a single digit.
        for(int i = 0; i < input.length(); i++){
            digit = input.substring(i, i+1);
            result = result + numbers[Integer.parseInt(digit)];
        }
        return result;
    }

    /**
     * Stored as text. When nothing was saved the default "1000" is returned and also cached in
     * radius.
     */
    public String getRadius(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        radius = prefs.getString("Radius", "1000");
        return radius;
    }

    public void setRadius(String value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("Radius", value);
    }

    /**
     * Reads the month and day from a yyyy-MM-dd string, ignores the year, and picks one of the
     * twelve entries of R.array.zodiacs. Index 0 begins on 21 March, each later index begins at
     * the next month's boundary day, and the sequence wraps from 11 back to 0. Example:
     * "2024-03-25" has month 3 and day 25 ≥ 21, giving zodiacs[0]. "2024-01-05" has day 5 < 20 in
     * January, giving zodiacs[9]. A month outside 1 to 12 leaves the empty string.
     */
    public String getZodiac(String strDate){
        String initZodiac = "";
        String[] splittedDate = strDate.split("-");
        String[] zodiacs = resources.getStringArray(R.array.zodiacs);
        int month = Integer.parseInt(splittedDate[1]);
        int date = Integer.parseInt(splittedDate[2]);
        // In each case, days before the boundary keep the entry carried over from the previous
        // month, and days on or after it take the next index.
        switch (month){
            case 1 : { if(date < 20){ initZodiac = zodiacs[9]; } else if(date >= 20){ initZodiac = zodiacs[10]; } break; }
            case 2 : { if(date < 19){ initZodiac = zodiacs[10]; } else if(date >= 19){ initZodiac = zodiacs[11]; } break; }
            case 3 : { if(date < 21){ initZodiac = zodiacs[11]; } else if(date >= 21){ initZodiac = zodiacs[0]; } break; }
            case 4 : { if(date < 20){ initZodiac = zodiacs[0]; } else if(date >= 20){ initZodiac = zodiacs[1]; } break; }
            case 5 : { if(date < 21){ initZodiac = zodiacs[1]; } else if(date >= 21){ initZodiac = zodiacs[2]; } break; }
            case 6 : { if(date < 21){ initZodiac = zodiacs[2]; } else if(date >= 21){ initZodiac = zodiacs[3]; } break; }
            case 7 : { if(date < 23){ initZodiac = zodiacs[3]; } else if(date >= 23){ initZodiac = zodiacs[4]; } break; }
            case 8 : { if(date < 23){ initZodiac = zodiacs[4]; } else if(date >= 23){ initZodiac = zodiacs[5]; } break; }
            case 9 : { if(date < 23){ initZodiac = zodiacs[5]; } else if(date >= 23){ initZodiac = zodiacs[6]; } break; }
            case 10 : { if(date < 23){ initZodiac = zodiacs[6]; } else if(date >= 23){ initZodiac = zodiacs[7]; } break; }
            case 11 : { if(date < 22){ initZodiac = zodiacs[7]; } else if(date >= 22){ initZodiac = zodiacs[8]; } break; }
            case 12 : { if(date < 22){ initZodiac = zodiacs[8]; } else if(date >= 22){ initZodiac = zodiacs[9]; } break; }
        }
        return initZodiac;
    }

    /**
     * Stores the index that the color and drawable getters switch on. Values 0 to 14 select a
     * named set and any other value selects the general set. The theme field is updated at once as
     * well.
     */
    public void setThemeColor(int a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("Theme", a);
        theme = a;
    }

    /**
     * Defaults to 0, the red set in each switch below.
     */
    public int getTheme(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        theme = prefs.getInt("Theme", 0);
        return theme;
    }

    /**
     * With no stored value the widget id itself is the default. Widget 3 starts on theme 3, and
     * any widget id above 14 starts on the general shapes and circles.
     */
    public int getWidgetTheme(int widgetId){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        widgetTheme = prefs.getInt("WidgetTheme" + widgetId, widgetId);
        return widgetTheme;
    }

    public void setWidgetTheme(int widgetId, int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("WidgetTheme" + widgetId, value);
        widgetTheme = value;
    }

    public void setVibration(int a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("Vibration", a);
        vibration = a;
    }

    public int getVibration(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        vibration = prefs.getInt("Vibration", 0);
        return vibration;
    }

    /**
     * Comes from an integer resource, so it varies only with the resource configuration and never
     * with saved settings.
     */
    public int getScreenType(){
        screenType = resources.getInteger(R.integer.screen_type);
        return screenType;
    }

    /**
     * Even screen types give 0. Odd types give 1 only up to 31. Example: 31 gives 1, while 32 and
     * 33 both give 0.
     */
    public int getScreenMode(){
        getScreenType();
        if(screenType % 2 == 0){
            screenMode = 0;
        } else {
            if(screenType > 31){
                screenMode = 0;
            } else {
                screenMode = 1;
            }
        }
        return screenMode;
    }

    /**
     * Defaults to 1 when unset. The agenda alarm and agenda reminder switches below follow the
     * same default-1 rule.
     */
    public int getNotificationType(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        notificationType = prefs.getInt("NotificationType", 1);
        return notificationType;
    }

    public void setNotificationType(int a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("NotificationType", a);
        notificationType = a;
    }

    /**
     * The setter writes both the preference and the field, and getAgendaAlarm rereads the
     * preference, so the preference is what other instances see.
     */
    public void setAgendaAlarm(int a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AgendaAlarm", a);
        agendaAlarm = a;
    }

    public int getAgendaAlarm(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        agendaAlarm = prefs.getInt("AgendaAlarm", 1);
        return agendaAlarm;
    }

    public void setAgendaReminder(int a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AgendaReminder", a);
        agendaReminder = a;
    }

    public int getAgendaReminder(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        agendaReminder = prefs.getInt("AgendaReminder", 1);
        return agendaReminder;
    }

    /**
     * Defaults to 13 when nothing was stored; no setter for this key appears in this class.
     */
    public int getState(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        state = prefs.getInt("State", 13);
        return state;
    }

    /**
     * Reloaded from resources on each call and cached in malaysiaRegions; the region code itself
     * is stored separately by setMalaysiaRegion.
     */
    public String[] getMalaysiaRegions(){
        malaysiaRegions = resources.getStringArray(R.array.malaysia_region);
        return malaysiaRegions;
    }

    /**
     * Even screen types get style 2 and odd ones get style 1. formatDateLong reads the dateStyle field
     * directly, so it only sees a short style after this method has run. Before that the field is
     * 0 and the long label is used.
     */
    public int getDateStyle(){
        getScreenType();
        if(screenType % 2 == 0){
            dateStyle = 2;
        } else {
            dateStyle = 1;
        }
        return dateStyle;
    }

    /**
     * A gradient type of 0, which is also the default, makes getGradientDrawable and
     * getGradientBackDrawable return plain color ids instead of gradient drawables.
     */
    public void setGradientType(int a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("Gradient", a);
        gradientType = a;
    }

    public int getGradientType(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        gradientType = prefs.getInt("Gradient", 0);
        return gradientType;
    }

    /**
     * A value of 1, the default, lets the light, text, divider and scrim getters follow the theme.
     * Any other value puts them on the general colors.
     */
    public void setBgColorType(int a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("BgColorType", a);
        bgColorType = a;
    }

    public int getBgColorType(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        bgColorType = prefs.getInt("BgColorType", 1);
        return bgColorType;
    }

    public void setPrepare(int a){
        prefs.putInt("Prepare", a);
    }

    public int getPrepare(){
        return prefs.getInt("Prepare", 0);
    }

    public void setInterstitialShow(int a){
        prefs.putInt("InterstitialShow", a);
    }

    public int getInterstitialShow(){
        return prefs.getInt("InterstitialShow", 0);
    }

    /**
     * Writes the key that getSelectedMenu reads back, and caches it in selectedMenu.
     */
    public void setSelectedMenu(int a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("SelectedMenu", a);
        selectedMenu = a;
    }

    /**
     * Calls getMenuPixels first, which reads menuItems, so getMenuItems must have run on this
     * instance or this throws NullPointerException. The stored value defaults to 0.
     */
    public int getSelectedMenu(){
        getMenuPixels();
        selectedMenu = prefs.getInt("SelectedMenu", 0);
        return selectedMenu;
    }

    /**
     * Stores a zero-based day index, matching getSelectedDay's default of the day of month minus
     * 1.
     */
    public void setSelectedDay(int input){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("SelectedDay", input);
    }

    /**
     * The default is the construction-time day of month minus 1, so on the 5th it returns 4.
     * getSelectedMonth is one-based, so the two follow different rules.
     */
    public int getSelectedDay(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        selectedDay = prefs.getInt("SelectedDay", getCalendarInstance().get(Calendar.DATE) - 1);
        return selectedDay;
    }

    public void setSelectedMonth(int input){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("SelectedMonth", input);
    }

    public int getSelectedMonth(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        // One-based month. January is 1, matching the index arithmetic sltMonth-1 in
        // getMonthLabel.
        selectedMonth = prefs.getInt("SelectedMonth", (getCalendarInstance().get(Calendar.MONTH) + 1));
        return selectedMonth;
    }

    /**
     * Writes only the preference; selectedYear is refreshed on the next getSelectedYear.
     */
    public void setSelectedYear(int input){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("SelectedYear", input);
    }

    /**
     * Defaults to the year of the construction-time calendar.
     */
    public int getSelectedYear(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        selectedYear = prefs.getInt("SelectedYear", getCalendarInstance().get(Calendar.YEAR));
        return selectedYear;
    }

    /**
     * Maps the theme index to a color resource id rather than a resolved color, so callers still
     * resolve it. The background type does not change the choice, so theme 1 gives green_primary
     * with any bgColorType.
     */
    public int getPrimaryColor(){
        int themeIndex = getTheme();
        getBgColorType();
        switch (themeIndex){
            case 0 :{ primaryColor = R.color.red_primary; break; }
            case 1 :{ primaryColor = R.color.green_primary; break; }
            case 2 :{ primaryColor = R.color.blue_primary; break; }
            case 3 :{ primaryColor = R.color.orange_primary; break; }
            case 4 :{ primaryColor = R.color.purple_primary; break; }
            case 5 :{ primaryColor = R.color.indigo_primary; break; }
            case 6 :{ primaryColor = R.color.teal_primary; break; }
            case 7 :{ primaryColor = R.color.brown_primary; break; }
            case 8 :{ primaryColor = R.color.grey_primary; break; }
            case 9 :{ primaryColor = R.color.blue_grey_primary; break; }
            case 10 :{ primaryColor = R.color.light_green_primary; break; }
            case 11 :{ primaryColor = R.color.deep_orange_primary; break; }
            case 12 :{ primaryColor = R.color.deep_purple_primary; break; }
            case 13 :{ primaryColor = R.color.pink_primary; break; }
            case 14 :{ primaryColor = R.color.black_primary; break; }
            default :{ primaryColor = R.color.general_primary; break; }
        }
        return primaryColor;
    }

    /**
     * With bgColorType 1 the theme picks its light color. With any other value each theme returns
     * general_icons. Example: theme 2 with bgColorType 1 gives blue_primary_light, and with
     * bgColorType 0 gives general_icons.
     */
    public int getPrimaryLightColor(){
        int themeIndex = getTheme();
        getBgColorType();
        if(bgColorType == 1){
            switch (themeIndex){
                case 0 :{ primaryLightColor = R.color.red_primary_light; break; }
                case 1 :{ primaryLightColor = R.color.green_primary_light; break; }
                case 2 :{ primaryLightColor = R.color.blue_primary_light; break; }
                case 3 :{ primaryLightColor = R.color.orange_primary_light; break; }
                case 4 :{ primaryLightColor = R.color.purple_primary_light; break; }
                case 5 :{ primaryLightColor = R.color.indigo_primary_light; break; }
                case 6 :{ primaryLightColor = R.color.teal_primary_light; break; }
                case 7 :{ primaryLightColor = R.color.brown_primary_light; break; }
                case 8 :{ primaryLightColor = R.color.grey_primary_light; break; }
                case 9 :{ primaryLightColor = R.color.blue_grey_primary_light; break; }
                case 10 :{ primaryLightColor = R.color.light_green_primary_light; break; }
                case 11 :{ primaryLightColor = R.color.deep_orange_primary_light; break; }
                case 12 :{ primaryLightColor = R.color.deep_purple_primary_light; break; }
                case 13 :{ primaryLightColor = R.color.pink_primary_light; break; }
                case 14 :{ primaryLightColor = R.color.black_primary_light; break; }
                default :{ primaryLightColor = R.color.general_primary_light; break; }
            }
        } else {
            primaryLightColor = R.color.general_icons;
        }
        return primaryLightColor;
    }

    /**
     * Follows the same split as the light color. general_primary_text serves both the out-of-range
     * themes and any bgColorType other than 1.
     */
    public int getPrimaryTextColor(){
        int themeIndex = getTheme();
        getBgColorType();
        if(bgColorType == 1){
            switch (themeIndex){
                case 0 :{ textColor = R.color.red_primary_text; break; }
                case 1 :{ textColor = R.color.green_primary_text; break; }
                case 2 :{ textColor = R.color.blue_primary_text; break; }
                case 3 :{ textColor = R.color.orange_primary_text; break; }
                case 4 :{ textColor = R.color.purple_primary_text; break; }
                case 5 :{ textColor = R.color.indigo_primary_text; break; }
                case 6 :{ textColor = R.color.teal_primary_text; break; }
                case 7 :{ textColor = R.color.brown_primary_text; break; }
                case 8 :{ textColor = R.color.grey_primary_text; break; }
                case 9 :{ textColor = R.color.blue_grey_primary_text; break; }
                case 10 :{ textColor = R.color.light_green_primary_text; break; }
                case 11 :{ textColor = R.color.deep_orange_primary_text; break; }
                case 12 :{ textColor = R.color.deep_purple_primary_text; break; }
                case 13 :{ textColor = R.color.pink_primary_text; break; }
                case 14 :{ textColor = R.color.black_primary_text; break; }
                default :{ textColor = R.color.general_primary_text; break; }
            }
        } else {
            textColor = R.color.general_primary_text;
        }
        return textColor;
    }

    /**
     * Like getPrimaryColor, it ignores the background type. The default theme 0 gives
     * red_primary_dark.
     */
    public int getPrimaryDarkColor(){
        int themeIndex = getTheme();
        getBgColorType();
        switch (themeIndex){
            case 0 :{ primaryDarkColor = R.color.red_primary_dark; break; }
            case 1 :{ primaryDarkColor = R.color.green_primary_dark; break; }
            case 2 :{ primaryDarkColor = R.color.blue_primary_dark; break; }
            case 3 :{ primaryDarkColor = R.color.orange_primary_dark; break; }
            case 4 :{ primaryDarkColor = R.color.purple_primary_dark; break; }
            case 5 :{ primaryDarkColor = R.color.indigo_primary_dark; break; }
            case 6 :{ primaryDarkColor = R.color.teal_primary_dark; break; }
            case 7 :{ primaryDarkColor = R.color.brown_primary_dark; break; }
            case 8 :{ primaryDarkColor = R.color.grey_primary_dark; break; }
            case 9 :{ primaryDarkColor = R.color.blue_grey_primary_dark; break; }
            case 10 :{ primaryDarkColor = R.color.light_green_primary_dark; break; }
            case 11 :{ primaryDarkColor = R.color.deep_orange_primary_dark; break; }
            case 12 :{ primaryDarkColor = R.color.deep_purple_primary_dark; break; }
            case 13 :{ primaryDarkColor = R.color.pink_primary_dark; break; }
            case 14 :{ primaryDarkColor = R.color.black_primary_dark; break; }
            default :{ primaryDarkColor = R.color.general_primary_dark; break; }
        }
        return primaryDarkColor;
    }

    /**
     * Theme-specific dividers are used only when bgColorType is 1; otherwise the result is
     * general_divider whatever the theme.
     */
    public int getDividerColor(){
        int themeIndex = getTheme();
        getBgColorType();
        if(bgColorType == 1){
            switch (themeIndex){
                case 0 :{ dividerColor = R.color.red_divider; break; }
                case 1 :{ dividerColor = R.color.green_divider; break; }
                case 2 :{ dividerColor = R.color.blue_divider; break; }
                case 3 :{ dividerColor = R.color.orange_divider; break; }
                case 4 :{ dividerColor = R.color.purple_divider; break; }
                case 5 :{ dividerColor = R.color.indigo_divider; break; }
                case 6 :{ dividerColor = R.color.teal_divider; break; }
                case 7 :{ dividerColor = R.color.brown_divider; break; }
                case 8 :{ dividerColor = R.color.grey_divider; break; }
                case 9 :{ dividerColor = R.color.blue_grey_divider; break; }
                case 10 :{ dividerColor = R.color.light_green_divider; break; }
                case 11 :{ dividerColor = R.color.deep_orange_divider; break; }
                case 12 :{ dividerColor = R.color.deep_purple_divider; break; }
                case 13 :{ dividerColor = R.color.pink_divider; break; }
                case 14 :{ dividerColor = R.color.black_divider; break; }
                default :{ dividerColor = R.color.general_divider; break; }
            }
        } else {
            dividerColor = R.color.general_divider;
        }
        return dividerColor;
    }

    /**
     * Theme-specific scrims are used only when bgColorType is 1; otherwise the result is
     * general_scrim.
     */
    public int getScrimColor(){
        int themeIndex = getTheme();
        getBgColorType();
        if(bgColorType == 1){
            switch (themeIndex){
                case 0 :{ scrimColor = R.color.red_scrim; break; }
                case 1 :{ scrimColor = R.color.green_scrim; break; }
                case 2 :{ scrimColor = R.color.blue_scrim; break; }
                case 3 :{ scrimColor = R.color.orange_scrim; break; }
                case 4 :{ scrimColor = R.color.purple_scrim; break; }
                case 5 :{ scrimColor = R.color.indigo_scrim; break; }
                case 6 :{ scrimColor = R.color.teal_scrim; break; }
                case 7 :{ scrimColor = R.color.brown_scrim; break; }
                case 8 :{ scrimColor = R.color.grey_scrim; break; }
                case 9 :{ scrimColor = R.color.blue_grey_scrim; break; }
                case 10 :{ scrimColor = R.color.light_green_scrim; break; }
                case 11 :{ scrimColor = R.color.deep_orange_scrim; break; }
                case 12 :{ scrimColor = R.color.deep_purple_scrim; break; }
                case 13 :{ scrimColor = R.color.pink_scrim; break; }
                case 14 :{ scrimColor = R.color.black_scrim; break; }
                default :{ scrimColor = R.color.general_scrim; break; }
            }
        } else {
            scrimColor = R.color.general_scrim;
        }
        return scrimColor;
    }

    /**
     * Picks a gradient drawable by theme. When the gradient type is 0, its default, it replaces
     * that with getPrimaryColor's color id. Callers must therefore accept either a drawable id or
     * a color id. Example: theme 1 with gradient type 0 gives green_primary, and with gradient
     * type 1 gives gradient_green.
     */
    public int getGradientDrawable(){
        int themeIndex = getTheme();
        getBgColorType();
        getGradientType();
        switch (themeIndex){
            case 0 :{ gradientDrawable = R.drawable.gradient_red; break; }
            case 1 :{ gradientDrawable = R.drawable.gradient_green; break; }
            case 2 :{ gradientDrawable = R.drawable.gradient_blue; break; }
            case 3 :{ gradientDrawable = R.drawable.gradient_orange; break; }
            case 4 :{ gradientDrawable = R.drawable.gradient_purple; break; }
            case 5 :{ gradientDrawable = R.drawable.gradient_indigo; break; }
            case 6 :{ gradientDrawable = R.drawable.gradient_teal; break; }
            case 7 :{ gradientDrawable = R.drawable.gradient_brown; break; }
            case 8 :{ gradientDrawable = R.drawable.gradient_grey; break; }
            case 9 :{ gradientDrawable = R.drawable.gradient_blue_grey; break; }
            case 10 :{ gradientDrawable = R.drawable.gradient_light_green; break; }
            case 11 :{ gradientDrawable = R.drawable.gradient_deep_orange; break; }
            case 12 :{ gradientDrawable = R.drawable.gradient_deep_purple; break; }
            case 13 :{ gradientDrawable = R.drawable.gradient_pink; break; }
            case 14 :{ gradientDrawable = R.drawable.gradient_black; break; }
            default :{ gradientDrawable = R.drawable.gradient_general; break; }
        }
        if(gradientType == 0){
            gradientDrawable = getPrimaryColor();
        }
        return gradientDrawable;
    }

    /**
     * Same pattern as getGradientDrawable, but the gradient-type-0 result is getPrimaryLightColor.
     * That in turn becomes general_icons when bgColorType is not 1, so theme 4, gradient 0 and
     * bgColorType 0 gives general_icons.
     */
    public int getGradientBackDrawable(){
        int themeIndex = getTheme();
        getBgColorType();
        getGradientType();
        switch (themeIndex){
            case 0 :{ gradientBackDrawable = R.drawable.gradient_red_back; break; }
            case 1 :{ gradientBackDrawable = R.drawable.gradient_green_back; break; }
            case 2 :{ gradientBackDrawable = R.drawable.gradient_blue_back; break; }
            case 3 :{ gradientBackDrawable = R.drawable.gradient_orange_back; break; }
            case 4 :{ gradientBackDrawable = R.drawable.gradient_purple_back; break; }
            case 5 :{ gradientBackDrawable = R.drawable.gradient_indigo_back; break; }
            case 6 :{ gradientBackDrawable = R.drawable.gradient_teal_back; break; }
            case 7 :{ gradientBackDrawable = R.drawable.gradient_brown_back; break; }
            case 8 :{ gradientBackDrawable = R.drawable.gradient_grey_back; break; }
            case 9 :{ gradientBackDrawable = R.drawable.gradient_blue_grey_back; break; }
            case 10 :{ gradientBackDrawable = R.drawable.gradient_light_green_back; break; }
            case 11 :{ gradientBackDrawable = R.drawable.gradient_deep_orange_back; break; }
            case 12 :{ gradientBackDrawable = R.drawable.gradient_deep_purple_back; break; }
            case 13 :{ gradientBackDrawable = R.drawable.gradient_pink_back; break; }
            case 14 :{ gradientBackDrawable = R.drawable.gradient_black_back; break; }
            default :{ gradientBackDrawable = R.drawable.gradient_general_back; break; }
        }
        if(gradientType == 0){
            gradientBackDrawable = getPrimaryLightColor();
        }
        return gradientBackDrawable;
    }

    /**
     * Depends on the theme index alone; neither the background type nor the gradient type changes
     * the selector.
     */
    public int getSelectorDrawable(){
        int themeIndex = getTheme();
        getBgColorType();
        switch (themeIndex){
            case 0 :{ selectorDrawable = R.drawable.selector_red; break; }
            case 1 :{ selectorDrawable = R.drawable.selector_green; break; }
            case 2 :{ selectorDrawable = R.drawable.selector_blue; break; }
            case 3 :{ selectorDrawable = R.drawable.selector_orange; break; }
            case 4 :{ selectorDrawable = R.drawable.selector_purple; break; }
            case 5 :{ selectorDrawable = R.drawable.selector_indigo; break; }
            case 6 :{ selectorDrawable = R.drawable.selector_teal; break; }
            case 7 :{ selectorDrawable = R.drawable.selector_brown; break; }
            case 8 :{ selectorDrawable = R.drawable.selector_grey; break; }
            case 9 :{ selectorDrawable = R.drawable.selector_blue_grey; break; }
            case 10 :{ selectorDrawable = R.drawable.selector_light_green; break; }
            case 11 :{ selectorDrawable = R.drawable.selector_deep_orange; break; }
            case 12 :{ selectorDrawable = R.drawable.selector_deep_purple; break; }
            case 13 :{ selectorDrawable = R.drawable.selector_pink; break; }
            case 14 :{ selectorDrawable = R.drawable.selector_black; break; }
            default :{ selectorDrawable = R.drawable.selector_general; break; }
        }
        return selectorDrawable;
    }

    /**
     * Depends on the theme index alone; getWidgetShapeDrawable maps the same ids from a widget's
     * own theme.
     */
    public int getShapeDrawable(){
        int themeIndex = getTheme();
        getBgColorType();
        switch (themeIndex){
            case 0 :{ shapeDrawable = R.drawable.shape_red; break; }
            case 1 :{ shapeDrawable = R.drawable.shape_green; break; }
            case 2 :{ shapeDrawable = R.drawable.shape_blue; break; }
            case 3 :{ shapeDrawable = R.drawable.shape_orange; break; }
            case 4 :{ shapeDrawable = R.drawable.shape_purple; break; }
            case 5 :{ shapeDrawable = R.drawable.shape_indigo; break; }
            case 6 :{ shapeDrawable = R.drawable.shape_teal; break; }
            case 7 :{ shapeDrawable = R.drawable.shape_brown; break; }
            case 8 :{ shapeDrawable = R.drawable.shape_grey; break; }
            case 9 :{ shapeDrawable = R.drawable.shape_blue_grey; break; }
            case 10 :{ shapeDrawable = R.drawable.shape_light_green; break; }
            case 11 :{ shapeDrawable = R.drawable.shape_deep_orange; break; }
            case 12 :{ shapeDrawable = R.drawable.shape_deep_purple; break; }
            case 13 :{ shapeDrawable = R.drawable.shape_pink; break; }
            case 14 :{ shapeDrawable = R.drawable.shape_black; break; }
            default :{ shapeDrawable = R.drawable.shape_general; break; }
        }
        return shapeDrawable;
    }

    /**
     * Keyed on the widget's stored theme rather than the app theme. Because that theme defaults to
     * the widget id, widget 20 with nothing stored gets shape_general.
     */
    public int getWidgetShapeDrawable(int widgetId){
        switch (getWidgetTheme(widgetId)){
            case 0 :{ widgetShapeDrawable = R.drawable.shape_red; break; }
            case 1 :{ widgetShapeDrawable = R.drawable.shape_green; break; }
            case 2 :{ widgetShapeDrawable = R.drawable.shape_blue; break; }
            case 3 :{ widgetShapeDrawable = R.drawable.shape_orange; break; }
            case 4 :{ widgetShapeDrawable = R.drawable.shape_purple; break; }
            case 5 :{ widgetShapeDrawable = R.drawable.shape_indigo; break; }
            case 6 :{ widgetShapeDrawable = R.drawable.shape_teal; break; }
            case 7 :{ widgetShapeDrawable = R.drawable.shape_brown; break; }
            case 8 :{ widgetShapeDrawable = R.drawable.shape_grey; break; }
            case 9 :{ widgetShapeDrawable = R.drawable.shape_blue_grey; break; }
            case 10 :{ widgetShapeDrawable = R.drawable.shape_light_green; break; }
            case 11 :{ widgetShapeDrawable = R.drawable.shape_deep_orange; break; }
            case 12 :{ widgetShapeDrawable = R.drawable.shape_deep_purple; break; }
            case 13 :{ widgetShapeDrawable = R.drawable.shape_pink; break; }
            case 14 :{ widgetShapeDrawable = R.drawable.shape_black; break; }
            default :{ widgetShapeDrawable = R.drawable.shape_general; break; }
        }
        return widgetShapeDrawable;
    }

    /**
     * Depends on the theme index alone; out-of-range themes give circle_general.
     */
    public int getCircleDrawable(){
        int themeIndex = getTheme();
        getBgColorType();
        switch (themeIndex){
            case 0 :{ circleDrawable = R.drawable.circle_red; break; }
            case 1 :{ circleDrawable = R.drawable.circle_green; break; }
            case 2 :{ circleDrawable = R.drawable.circle_blue; break; }
            case 3 :{ circleDrawable = R.drawable.circle_orange; break; }
            case 4 :{ circleDrawable = R.drawable.circle_purple; break; }
            case 5 :{ circleDrawable = R.drawable.circle_indigo; break; }
            case 6 :{ circleDrawable = R.drawable.circle_teal; break; }
            case 7 :{ circleDrawable = R.drawable.circle_brown; break; }
            case 8 :{ circleDrawable = R.drawable.circle_grey; break; }
            case 9 :{ circleDrawable = R.drawable.circle_blue_grey; break; }
            case 10 :{ circleDrawable = R.drawable.circle_light_green; break; }
            case 11 :{ circleDrawable = R.drawable.circle_deep_orange; break; }
            case 12 :{ circleDrawable = R.drawable.circle_deep_purple; break; }
            case 13 :{ circleDrawable = R.drawable.circle_pink; break; }
            case 14 :{ circleDrawable = R.drawable.circle_black; break; }
            default :{ circleDrawable = R.drawable.circle_general; break; }
        }
        return circleDrawable;
    }

    /**
     * Same per-widget default as getWidgetShapeDrawable, mapped onto the circle drawables.
     */
    public int getWidgetCircleDrawable(int widgetId){
        switch (getWidgetTheme(widgetId)){
            case 0 :{ widgetCircleDrawable = R.drawable.circle_red; break; }
            case 1 :{ widgetCircleDrawable = R.drawable.circle_green; break; }
            case 2 :{ widgetCircleDrawable = R.drawable.circle_blue; break; }
            case 3 :{ widgetCircleDrawable = R.drawable.circle_orange; break; }
            case 4 :{ widgetCircleDrawable = R.drawable.circle_purple; break; }
            case 5 :{ widgetCircleDrawable = R.drawable.circle_indigo; break; }
            case 6 :{ widgetCircleDrawable = R.drawable.circle_teal; break; }
            case 7 :{ widgetCircleDrawable = R.drawable.circle_brown; break; }
            case 8 :{ widgetCircleDrawable = R.drawable.circle_grey; break; }
            case 9 :{ widgetCircleDrawable = R.drawable.circle_blue_grey; break; }
            case 10 :{ widgetCircleDrawable = R.drawable.circle_light_green; break; }
            case 11 :{ widgetCircleDrawable = R.drawable.circle_deep_orange; break; }
            case 12 :{ widgetCircleDrawable = R.drawable.circle_deep_purple; break; }
            case 13 :{ widgetCircleDrawable = R.drawable.circle_pink; break; }
            case 14 :{ widgetCircleDrawable = R.drawable.circle_black; break; }
            default :{ widgetCircleDrawable = R.drawable.circle_general; break; }
        }
        return widgetCircleDrawable;
    }

    /**
     * Rebuilds the drawer list on each call and stores it in menuItems, which the menu size
     * getters read. Items 100, 101, 111 and 112 are added unconditionally. Items 102 to 110 appear
     * only when their menu-N flag is exactly 1, which is the default, and 103 and 106 also need
     * Indonesia. Example: Indonesia with all flags at the default gives 13 items, and any other
     * country gives 11.
     */
    public ArrayList getMenuItems(){
        getCountryType();
        getCalendarType();
        menuItems = new ArrayList<>();
        menuItems.add(new DrawerMenuItem(100, mContext.getString(R.string.caption_settings), R.drawable.ic_settings_white, R.drawable.btn_settings));
        menuItems.add(new DrawerMenuItem(101, mContext.getString(R.string.caption_calendar), R.drawable.ic_calendar_white, R.drawable.btn_calendar));
        // Id 102 appears in either branch when enabled. The Hijriyah country gets the important
        // caption and icon, and other countries get the holiday caption and favorite icon.
        if(countryType == Country.HIJRIYAH){
            if(getMenuEnabled(102) == 1){
                menuItems.add(new DrawerMenuItem(102, mContext.getString(R.string.caption_important), R.drawable.ic_important_white, R.drawable.btn_important));
            }
        } else if(getMenuEnabled(102) == 1){
            menuItems.add(new DrawerMenuItem(102, mContext.getString(R.string.caption_holiday), R.drawable.ic_favorite_white, R.drawable.btn_favorite));
        }
        // Indonesia can show the important caption as a separate id 103 beside its holiday item
        // 102.
        if(countryType == Country.INDONESIA && getMenuEnabled(103) == 1){
            menuItems.add(new DrawerMenuItem(103, mContext.getString(R.string.caption_important), R.drawable.ic_important_white, R.drawable.btn_important));
        }
        if(getMenuEnabled(104) == 1){
            menuItems.add(new DrawerMenuItem(104, mContext.getString(R.string.caption_agenda), R.drawable.ic_schedule_white, R.drawable.btn_schedule));
        }
        if(getMenuEnabled(105) == 1){
            menuItems.add(new DrawerMenuItem(105, mContext.getString(R.string.caption_praytime), R.drawable.ic_salat_white, R.drawable.btn_praytime));
        }
        if(countryType == Country.INDONESIA && getMenuEnabled(106) == 1){
            menuItems.add(new DrawerMenuItem(106, mContext.getString(R.string.caption_currency), R.drawable.ic_currency_white, R.drawable.btn_currency));
        }
        if(getMenuEnabled(107) == 1){
            menuItems.add(new DrawerMenuItem(107, mContext.getString(R.string.caption_qibla), R.drawable.ic_explore_white, R.drawable.btn_explore));
        }
        if(getMenuEnabled(108) == 1){
            menuItems.add(new DrawerMenuItem(108, mContext.getString(R.string.caption_tools), R.drawable.ic_build_white, R.drawable.btn_build));
        }
        if(getMenuEnabled(109) == 1){
            menuItems.add(new DrawerMenuItem(109, mContext.getString(R.string.caption_map), R.drawable.ic_map_white, R.drawable.btn_map));
        }
        if(getMenuEnabled(110) == 1){
            menuItems.add(new DrawerMenuItem(110, mContext.getString(R.string.caption_note), R.drawable.ic_receipt_white, R.drawable.btn_receipt));
        }
        // About and exit close the list, so the last index, and the pixel values derived from it,
        // grow with each enabled optional item.
        menuItems.add(new DrawerMenuItem(111, mContext.getString(R.string.caption_about), R.drawable.ic_info_white, R.drawable.btn_info));
        menuItems.add(new DrawerMenuItem(112, mContext.getString(R.string.caption_exit), R.drawable.ic_power_off_white, R.drawable.btn_power_off));
        return menuItems;
    }

    /**
     * Unknown types fall back to the Gregorian long names, because months starts as
     * masehiMonthLong and no branch replaces it.
     */
    public String[] getMonthNames(int calendarType){
        String[] months = masehiMonthLong;
        if(calendarType == 0){ months = masehiMonthLong; }
        else if(calendarType == 1){ months = hijriMonthNames; }
        else if(calendarType == 2){ months = javaMonthNames; }
        else if(calendarType == 3){ months = sundaMonthNames; }
        else if(calendarType == 4){ months = suryaMonthNames; }
        return months;
    }

    /**
     * Items carry one-based month numbers, so array index 0 becomes YearItem(1, first name). An
     * unknown type returns an empty list.
     */
    public ArrayList getMonthList(int type){
        monthList = new ArrayList<>();
        if(type == 0){
            for(int i = 0; i < masehiMonthLong.length; i++){ monthList.add(new YearItem(i + 1, masehiMonthLong[i])); }
        } else if(type == 1){
            for(int i = 0; i < hijriMonthNames.length; i++){ monthList.add(new YearItem(i + 1, hijriMonthNames[i])); }
        } else if(type == 2){
            for(int i = 0; i < javaMonthNames.length; i++){ monthList.add(new YearItem(i + 1, javaMonthNames[i])); }
        } else if(type == 3){
            for(int i = 0; i < sundaMonthNames.length; i++){ monthList.add(new YearItem(i + 1, sundaMonthNames[i])); }
        } else if(type == 4){
            for(int i = 0; i < suryaMonthNames.length; i++){ monthList.add(new YearItem(i + 1, suryaMonthNames[i])); }
        }
        return monthList;
    }

    /**
     * Uses the stored calendar type instead of a parameter, and upper-cases each name with the
     * default locale. An unknown stored type gives an empty list.
     */
    public ArrayList getUpperCaseMonthList(){
        getCalendarType();
        monthList = new ArrayList<>();
        if(calendarType == 0){
            for(int i = 0; i < masehiMonthLong.length; i++){ monthList.add(new YearItem(i + 1, masehiMonthLong[i].toUpperCase())); }
        } else if(calendarType == 1){
            for(int i = 0; i < hijriMonthNames.length; i++){ monthList.add(new YearItem(i + 1, hijriMonthNames[i].toUpperCase())); }
        } else if(calendarType == 2){
            for(int i = 0; i < javaMonthNames.length; i++){ monthList.add(new YearItem(i + 1, javaMonthNames[i].toUpperCase())); }
        } else if(calendarType == 3){
            for(int i = 0; i < sundaMonthNames.length; i++){ monthList.add(new YearItem(i + 1, sundaMonthNames[i].toUpperCase())); }
        } else if(calendarType == 4){
            for(int i = 0; i < suryaMonthNames.length; i++){ monthList.add(new YearItem(i + 1, suryaMonthNames[i].toUpperCase())); }
        }
        return monthList;
    }

    public String[] getMasehiDayMedium(){
        return masehiDayMedium;
    }

    public String[] getJavaDayMedium(){
        return javaDayMedium;
    }

    public String[] getSundaDayMedium(){
        return sundaDayMedium;
    }

    public String[] getMasehiMonthLong(){
        return masehiMonthLong;
    }

    public String[] getMasehiMonthMedium(){
        return masehiMonthMedium;
    }

    public String[] getHijriMonthNames(){
        return hijriMonthNames;
    }

    public String[] getJavaMonthNames(){
        return javaMonthNames;
    }

    public String[] getSundaMonthNames(){
        return sundaMonthNames;
    }

    public String[] getSuryaMonthNames(){
        return suryaMonthNames;
    }

    /**
     * Returns the shared construction-time Calendar, not a fresh one; its date does not advance
     * while this object lives.
     */
    public Calendar getCalendarInstance(){
        return calendar;
    }

    /**
     * The yyyy-MM-dd string fixed in the constructor.
     */
    public String getToday(){
        return today;
    }

    /**
     * Uses the stored one-based month to index the month array of the stored calendar type, then
     * upper-cases the name. Example: month 3 with type 0 gives the third Gregorian long name in
     * capitals. A stored month outside the array's range throws ArrayIndexOutOfBoundsException.
     */
    public String getMonthLabel(){
        int sltMonth = getSelectedMonth();
        int caltype = getCalendarType();
        if(caltype == 0){
            monthName = masehiMonthLong[sltMonth-1];
        } else if(caltype == 1){
            monthName = hijriMonthNames[sltMonth-1];
        } else if(caltype == 2){
            monthName = javaMonthNames[sltMonth-1];
        } else if(caltype == 3){
            monthName = sundaMonthNames[sltMonth-1];
        } else if(caltype == 4){
            monthName = suryaMonthNames[sltMonth-1];
        }
        return monthName.toUpperCase();
    }

    /**
     * Treats the selected month and year as a Gregorian month, builds its first day, and converts
     * that day into the stored calendar type. Example: month 3 and year 2024 build "2024-03-01".
     * Type 2 passes 2024, 3, 1 to toJavaDate, and type 0 returns "2024-03-01" unchanged.
     */
    public String getFirstDateOfMonth(){
        int caltype = getCalendarType();
        int month = getSelectedMonth();
        int year = getSelectedYear();
        String firstDate = String.valueOf(year) + "-" + String.format("%02d", month) + "-" + "01";
        switch (caltype){
            case 1:{
                String generatedDate = toHijriDate(firstDate);
                if("0000-00-00".equals(generatedDate)){
                    HijriConverter hijri = new HijriConverter();
                    String[] splitDates = firstDate.split("-");
                    firstDate = hijri.toHijriDateCode(Integer.parseInt(splitDates[0]), Integer.parseInt(splitDates[1]), Integer.parseInt(splitDates[2]));
                    break;
                }
                firstDate = generatedDate;
                break;
            }
            case 2:{ JavaConverter java = new JavaConverter(); String[] splitDates = firstDate.split("-"); firstDate = java.toJavaDate(Integer.parseInt(splitDates[0]), Integer.parseInt(splitDates[1]), Integer.parseInt(splitDates[2])); break; }
            case 3:{ BalineseCalendar bali = new BalineseCalendar(); String[] splitDates = firstDate.split("-"); firstDate = bali.toCandraDate(Integer.parseInt(splitDates[0]), Integer.parseInt(splitDates[1]), Integer.parseInt(splitDates[2])); break; }
            case 4:{ JavaneseCalendar jawa = new JavaneseCalendar(); String[] splitDates = firstDate.split("-"); firstDate = jawa.toSuryaDate(Integer.parseInt(splitDates[0]), Integer.parseInt(splitDates[1]), Integer.parseInt(splitDates[2])); break; }
        }
        return firstDate;
    }

    /**
     * Returns the path of calendar-files under the external public storage root and creates the
     * folder when it is absent. Any exception leaves the empty string, which searchNoteFiles
     * checks before walking.
     */
    public String getAppDirectory(){
        appDirectory = "";
        try {
            String path = Environment.getExternalStoragePublicDirectory("").getPath();
            File folder = new File(path + "/calendar-files/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            appDirectory = folder.getPath();
        } catch (Exception e){
            e.printStackTrace();
        }
        return appDirectory;
    }

    /**
     * True for an active network that is connected or still connecting, and false when no network
     * is active.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Defaults to 1 when unset; the field is refreshed on each read.
     */
    public int getSettingId() {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        settingId = prefs.getInt("SettingId", 1);
        return settingId;
    }

    /**
     * Defaults to 0; no setter for this key appears in this class.
     */
    public int getLanguageId() {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getInt("LanguageId", 0);
    }

    public void setSettingId(int value) {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("SettingId", value);
        settingId = value;
    }

    /**
     * 50 units per item after the first. Example: 13 menu items give lastMenuIndex 12 and 600
     * here. menuItems must already be built by getMenuItems.
     */
    public int getMenuPixels() {
        getLastMenuIndex();
        menuPixels = lastMenuIndex * 50;
        return menuPixels;
    }

    /**
     * Zero-based index of the last drawer item, so 11 items give 10.
     */
    public int getLastMenuIndex(){
        lastMenuIndex = menuItems.size() - 1;
        return lastMenuIndex;
    }

    /**
     * Twice getMenuPixels, so 13 items give 1200 and 11 items give 1000.
     */
    public int getMenuExtent() {
        getMenuPixels();
        menuExtent = menuPixels * 2;
        return menuExtent;
    }

    /**
     * Defaults to 0; setIdBank writes the same key and field.
     */
    public int getIdBank() {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        idBank = prefs.getInt("IdBank", 0);
        return idBank;
    }

    public void setIdBank(int value) {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("IdBank", value);
        idBank = value;
    }

    /**
     * The month is one-based here and is shifted to zero-based for GregorianCalendar. The time is
     * read in the default time zone, and integer division drops the milliseconds.
     */
    public long getEpochSeconds(int y, int mo, int d, int h, int m, int s) {
        Calendar date = new GregorianCalendar(y, mo-1, d, h, m, s);
        return date.getTimeInMillis() / 1000;
    }

    /**
     * Same conversion as getEpochSeconds, but the arguments run from seconds up to year, the
     * reverse order, and the result stays in milliseconds.
     */
    public long getMillis(int s, int m, int h, int d, int mo, int y) {
        Calendar date = new GregorianCalendar(y, mo-1, d, h, m, s);
        return date.getTimeInMillis();
    }

    /**
     * Whole days from first to next, both given as yyyy-MM-dd, and negative when next is earlier.
     * Both dates become local midnights through getMillis. The difference is divided by 86,400,000
     * ms and truncated toward zero. Any parse failure returns 0.
     */
    public int daysBetween(String first, String next){
        int dayCount = 0;
        try {
            String[] firsts = split("-", first);
            String[] seconds = split("-", next);
            int formerYear = Integer.parseInt(firsts[0]);
            int nextYear = Integer.parseInt(seconds[0]);
            // Years from 2038 on are folded back by whole 56-year cycles
            if(formerYear >= 2038){
                // Example: 2040 gives (2040 - 1982) / 56 = 1, so 56 is subtracted and 1984 is
                // used. 2100 gives 118 / 56 = 2, so 112 is subtracted and 1988 is used.
                int newStartYear = ((formerYear - 1982) / 56) * 56;
                formerYear = formerYear - newStartYear;
            }
            if(nextYear >= 2038){
                int newNextYear = ((nextYear - 1982) / 56) * 56;
                nextYear = nextYear - newNextYear;
            }
            int finalFormerYear = formerYear;
            // When the first date is in 2037 and the second folds to 1982, the first moves to
            // 1981. The two then stay one year apart instead of 55 years apart in the wrong
            // direction.
            if(formerYear == 2037){
                if(nextYear == 2038 || nextYear == 1982){
                    finalFormerYear = 1981;
                }
            }
            // The folded years are used with the original month and day, so 2040-05-01 is measured
            // as 1984-05-01.
            long millis0 = getMillis(0, 0, 0, Integer.parseInt(firsts[2]), Integer.parseInt(firsts[1]), finalFormerYear);
            long millis1 = getMillis(0, 0, 0, Integer.parseInt(seconds[2]), Integer.parseInt(seconds[1]), nextYear);
            long diff = millis1 - millis0;
            // Example: 2024-03-01 to 2024-03-31 gives 30 days.
            long days = diff / (1000 * 60 * 60 * 24);
            dayCount = (int) days;
        } catch (Exception e){
            e.printStackTrace();
            dayCount = 0;
        }
        return dayCount;
    }

    /**
     * The separator is a regular expression, as with String.split, so a literal dot would have to
     * be passed escaped.
     */
    public String[] split(String separator, String original){
        return original.split(separator);
    }

    /**
     * Calendar types are 0 Gregorian, 1 Hijri, 2 JavaConverter, 3 BalineseCalendar and 4
     * JavaneseCalendar, as the switches below use them. The default is 0.
     */
    public int getCalendarType() {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        calendarType = prefs.getInt("Calendar", 0);
        return calendarType;
    }

    /**
     * Writes only the preference. The calendarType field catches up on the next getCalendarType,
     * which the methods that need it call first.
     */
    public void setCalendarType(int cal) {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("Calendar", cal);
    }

    /**
     * February follows the Gregorian leap rule: divisible by 4, except centuries not divisible by
     * 400. So 2024 gives 29, 1900 gives 28 and 2000 gives 29. Other months use the parity of
     * (month - 1) % 7, where even gives 31 and odd gives 30. Example: April gives 3, odd, so 30.
     * August gives 7 % 7 = 0, so 31. September gives 1, so 30.
     */
    public int getGregorianDaysInMonth(int month, int year){
        int daysInMonth = 31;
        if(month == 2){
            if((year % 4) == 0){
                if((year % 100) == 0){
                    if((year % 400) == 0){
                        daysInMonth = 29;
                    } else {
                        daysInMonth = 28;
                    }
                } else {
                    daysInMonth = 29;
                }
            } else {
                daysInMonth = 28;
            }
        } else {
            // The modulo restarts the alternation at August, so July and August both come out even
            // and both get 31 days.
            int checkCount = (month - 1) % 7;
            if(checkCount % 2 == 0){
                daysInMonth = 31;
            } else {
                daysInMonth = 30;
            }
        }
        return daysInMonth;
    }

    /**
     * Counts the days between the Gregorian dates of the first of this Hijri month and the first
     * of the next, both from the database's Hijri to Gregorian conversion (convertFromHijri).
     * Any exception leaves the result at 0.
     */
    public int getHijriDaysInMonth(int month, int year){
        int result = 0;
        try {
            int nextMonth = 1;
            String first = String.valueOf(year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", 1);
            database.open();
            String gregorianFirst = database.convertFromHijri(first);
            database.close();
            // Month 12 rolls over. The year goes up and nextMonth keeps its initial 1, so month 12
            // of year Y is measured against month 1 of Y + 1.
            int m = month + 1;
            if(m > 12){
                year++;
            } else {
                nextMonth = m;
            }
            String nextFirst = String.valueOf(year) + "-" + String.format("%02d", nextMonth) + "-" + String.format("%02d", 1);
            result = daysBetween(gregorianFirst, database.convertFromHijri(nextFirst));
        } catch (Exception exception){
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Delegates to JavaConverter, which takes the year first and the month second, the reverse of
     * this method's arguments.
     */
    public int getJavaDaysInMonth(int month, int year){
        JavaConverter converter = new JavaConverter();
        return converter.getDaysInMonth(year, month);
    }

    /**
     * Same delegation to BalineseCalendar, with year then month.
     */
    public int getCandraDaysInMonth(int month, int year){
        BalineseCalendar converter = new BalineseCalendar();
        return converter.getDaysInMonth(year, month);
    }

    /**
     * Same delegation to JavaneseCalendar, with year then month.
     */
    public int getSuryaDaysInMonth(int month, int year){
        JavaneseCalendar converter = new JavaneseCalendar();
        return converter.getDaysInMonth(year, month);
    }

    /**
     * Unknown calendar types give 0 days, which makes getDaysOfMonth return an empty list.
     */
    public int getMonthLength(int caltype, int year, int month){
        int daysInMonth = 0;
        switch (caltype){
            case 0 : daysInMonth = getGregorianDaysInMonth(month, year); break;
            case 1 : daysInMonth = getHijriDaysInMonth(month, year); break;
            case 2 : daysInMonth = getJavaDaysInMonth(month, year); break;
            case 3 : daysInMonth = getCandraDaysInMonth(month, year); break;
            case 4 : daysInMonth = getSuryaDaysInMonth(month, year); break;
        }
        return daysInMonth;
    }

    /**
     * Converts the first of the given Gregorian month into calendar type caltype and returns that
     * date's year; type 0 or an unknown type returns the given year. Example: caltype 1 takes
     * "yyyy-MM-01" to the database's Hijri date code. When the database returns 0000-00-00 it uses
     * HijriConverter instead, and then parses the part before the first dash.
     */
    public int getConvertedYear(int caltype, int year, int month){
        String initDate = String.valueOf(year) + "-" + String.format("%02d", month) + "-" + "01";
        switch (caltype){
            case 1 : {
                database.open();
                String convertedDate = database.getHijriDateCode(initDate);
                convertedDate.split("-");
                database.close();
                if(convertedDate.equals("0000-00-00")){
                    HijriConverter converter = new HijriConverter();
                    String[] splittedDate = initDate.split("-");
                    initDate = converter.toHijriDateCode(Integer.parseInt(splittedDate[0]), Integer.parseInt(splittedDate[1]), Integer.parseInt(splittedDate[2]));
                    break;
                }
                initDate = convertedDate;
                break;
            }
            case 2 : {
                JavaConverter converter = new JavaConverter();
                String[] splittedDate = initDate.split("-");
                initDate = converter.toJavaDate(Integer.parseInt(splittedDate[0]), Integer.parseInt(splittedDate[1]), Integer.parseInt(splittedDate[2]));
                break;
            }
            case 3 : {
                BalineseCalendar converter2 = new BalineseCalendar();
                String[] splittedDate2 = initDate.split("-");
                initDate = converter2.toCandraDate(Integer.parseInt(splittedDate2[0]), Integer.parseInt(splittedDate2[1]), Integer.parseInt(splittedDate2[2]));
                break;
            }
            case 4 : {
                JavaneseCalendar converter3 = new JavaneseCalendar();
                String[] splittedDate3 = initDate.split("-");
                initDate = converter3.toSuryaDate(Integer.parseInt(splittedDate3[0]), Integer.parseInt(splittedDate3[1]), Integer.parseInt(splittedDate3[2]));
                break;
            }
        }
        // The converted string must start with a numeric year before its first dash, or
        // Integer.parseInt throws.
        int convertedYear = Integer.parseInt(initDate.split("-")[0]);
        // An unconvertible date falls back to the Gregorian calendar
        if(convertedYear == 0){
            setCalendarType(0);
            setSelectedMonth(getCalendarInstance().get(Calendar.MONTH) + 1);
            setSelectedYear(getCalendarInstance().get(Calendar.YEAR));
            // With the stored type now 0, getSelectedConvertedYear takes no conversion branch and
            // parses the year argument back from the Gregorian string.
            convertedYear = getSelectedConvertedYear(month, year);
        }
        return convertedYear;
    }

    /**
     * Same conversion as getConvertedYear but driven by the stored calendar type. The selected
     * year and month reads only refresh cached fields and do not feed the conversion.
     */
    public int getSelectedConvertedYear(int month, int year){
        getSelectedYear();
        getSelectedMonth();
        getCalendarType();
        String initDate = String.valueOf(year) + "-" + String.format("%02d", month) + "-" + "01";
        switch (calendarType){
            case 1 : {
                database.open();
                String convertedDate = database.getHijriDateCode(initDate);
                convertedDate.split("-");
                database.close();
                if(convertedDate.equals("0000-00-00")){
                    HijriConverter converter = new HijriConverter();
                    String[] splittedDate = initDate.split("-");
                    initDate = converter.toHijriDateCode(Integer.parseInt(splittedDate[0]), Integer.parseInt(splittedDate[1]), Integer.parseInt(splittedDate[2]));
                    break;
                }
                initDate = convertedDate;
                break;
            }
            case 2 : {
                JavaConverter converter = new JavaConverter();
                String[] splittedDate = initDate.split("-");
                initDate = converter.toJavaDate(Integer.parseInt(splittedDate[0]), Integer.parseInt(splittedDate[1]), Integer.parseInt(splittedDate[2]));
                break;
            }
            case 3 : {
                BalineseCalendar converter2 = new BalineseCalendar();
                String[] splittedDate2 = initDate.split("-");
                initDate = converter2.toCandraDate(Integer.parseInt(splittedDate2[0]), Integer.parseInt(splittedDate2[1]), Integer.parseInt(splittedDate2[2]));
                break;
            }
            case 4 : {
                JavaneseCalendar converter3 = new JavaneseCalendar();
                String[] splittedDate3 = initDate.split("-");
                initDate = converter3.toSuryaDate(Integer.parseInt(splittedDate3[0]), Integer.parseInt(splittedDate3[1]), Integer.parseInt(splittedDate3[2]));
                break;
            }
        }
        int convertedYear = Integer.parseInt(initDate.split("-")[0]);
        if(convertedYear == 0){
            setCalendarType(0);
            setSelectedMonth(getCalendarInstance().get(Calendar.MONTH) + 1);
            setSelectedYear(getCalendarInstance().get(Calendar.YEAR));
            convertedYear = getSelectedConvertedYear(month, year);
        }
        return convertedYear;
    }

    /**
     * Database lookup first. The value 0000-00-00 means no entry, and the date is then computed by
     * HijriConverter.toHijriDate from the split Gregorian parts. The result is cached in
     * hijriDate.
     */
    public String getHijriDate(String date) {
        database.open();
        hijriDate = database.getHijriDate(date);
        database.close();
        if(hijriDate.equals("0000-00-00")){
            HijriConverter converter = new HijriConverter();
            String[] splittedDate = date.split("-");
            hijriDate = converter.toHijriDate(Integer.parseInt(splittedDate[0]), Integer.parseInt(splittedDate[1]), Integer.parseInt(splittedDate[2]));
        }
        return hijriDate;
    }

    /**
     * Same fallback as getHijriDate, but it returns the date code form that the year and
     * first-of-month paths split on dashes. The result is cached in databaseDate.
     */
    public String toHijriDate(String date) {
        database.open();
        databaseDate = database.getHijriDateCode(date);
        database.close();
        if(databaseDate.equals("0000-00-00")){
            HijriConverter converter = new HijriConverter();
            String[] splittedDate = date.split("-");
            databaseDate = converter.toHijriDateCode(Integer.parseInt(splittedDate[0]), Integer.parseInt(splittedDate[1]), Integer.parseInt(splittedDate[2]));
        }
        return databaseDate;
    }

    /**
     * Computed by HijriConverter alone, with no database lookup, so it can differ from
     * getHijriDate where the database has an entry.
     */
    public String getHijriText(String date) {
        return new HijriConverter().toHijriText(date);
    }

    /**
     * Text form from JavaConverter, cached in javaDate; getCandraDate and getSuryaDate below do
     * the same with their own converters.
     */
    public String getJavaDate(String date) {
        JavaConverter converter = new JavaConverter();
        javaDate = converter.toJavaText(date);
        return javaDate;
    }

    public String getCandraDate(String date) {
        BalineseCalendar converter = new BalineseCalendar();
        candraDate = converter.toCandraText(date);
        return candraDate;
    }

    public String getSuryaDate(String date) {
        JavaneseCalendar converter = new JavaneseCalendar();
        suryaDate = converter.toSuryaText(date);
        return suryaDate;
    }

    /**
     * Turns a Gregorian yyyy-MM-dd date into the numbering of calendarType. Type 0 and unknown
     * types return the input, and formatDate goes the other way.
     */
    public String convertDate(int calendarType, String date) {
        switch (calendarType){
            case 1:{
                String convertedDate = toHijriDate(date);
                if("0000-00-00".equals(convertedDate)){
                    HijriConverter hijri = new HijriConverter();
                    String[] splittedDate = date.split("-");
                    date = hijri.toHijriDateCode(Integer.parseInt(splittedDate[0]), Integer.parseInt(splittedDate[1]), Integer.parseInt(splittedDate[2]));
                    break;
                }
                date = convertedDate;
                break;
            }
            case 2:{
                JavaConverter java = new JavaConverter();
                String[] splittedDate = date.split("-");
                date = java.toJavaDate(Integer.parseInt(splittedDate[0]), Integer.parseInt(splittedDate[1]), Integer.parseInt(splittedDate[2]));
                break;
            }
            case 3:{
                BalineseCalendar bali = new BalineseCalendar();
                String[] splittedDate = date.split("-");
                date = bali.toCandraDate(Integer.parseInt(splittedDate[0]), Integer.parseInt(splittedDate[1]), Integer.parseInt(splittedDate[2]));
                break;
            }
            case 4:{
                JavaneseCalendar jawa = new JavaneseCalendar();
                String[] splittedDate = date.split("-");
                date = jawa.toSuryaDate(Integer.parseInt(splittedDate[0]), Integer.parseInt(splittedDate[1]), Integer.parseInt(splittedDate[2]));
                break;
            }
        }
        return date;
    }

    /**
     * Same conversion as convertDate but for the stored calendar type. The selected month and year
     * reads only refresh cached fields.
     */
    public String toSelectedCalendar(String date) {
        int caltype = getCalendarType();
        getSelectedMonth();
        getSelectedYear();
        switch (caltype){
            case 1 : {
                String convertedDate = toHijriDate(date);
                if("0000-00-00".equals(convertedDate)){
                    HijriConverter converter = new HijriConverter();
                    String[] splitDates = date.split("-");
                    date = converter.toHijriDateCode(Integer.parseInt(splitDates[0]), Integer.parseInt(splitDates[1]), Integer.parseInt(splitDates[2]));
                    break;
                }
                date = convertedDate;
                break;
            }
            case 2 : {
                JavaConverter converter1 = new JavaConverter();
                String[] splittedDate = date.split("-");
                date = converter1.toJavaDate(Integer.parseInt(splittedDate[0]), Integer.parseInt(splittedDate[1]), Integer.parseInt(splittedDate[2]));
                break;
            }
            case 3 : {
                BalineseCalendar converter2 = new BalineseCalendar();
                String[] splittedDate2 = date.split("-");
                date = converter2.toCandraDate(Integer.parseInt(splittedDate2[0]), Integer.parseInt(splittedDate2[1]), Integer.parseInt(splittedDate2[2]));
                break;
            }
            case 4 : {
                JavaneseCalendar converter3 = new JavaneseCalendar();
                String[] splittedDate3 = date.split("-");
                date = converter3.toSuryaDate(Integer.parseInt(splittedDate3[0]), Integer.parseInt(splittedDate3[1]), Integer.parseInt(splittedDate3[2]));
                break;
            }
        }
        return date;
    }

    /**
     * Returns Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, or 0 when the string does not
     * parse. SimpleDateFormat is lenient by default, so "2024-02-30" parses as 1 March.
     */
    @SuppressLint("SimpleDateFormat")
    public int getDayOfWeek(String date) {
        int dayInt = 0;
        SimpleDateFormat dtFmt = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try{
            d = dtFmt.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            dayInt = c.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e){
            e.printStackTrace();
        }
        return dayInt;
    }

    /**
     * Indexes the long day names with DAY_OF_WEEK - 1. Types 0 and 1 share the Gregorian names,
     * types 3 and 4 share the Sunda names, and unknown types give the empty string. A date that
     * fails to parse gives index -1, which throws ArrayIndexOutOfBoundsException.
     */
    public String getDayName(String date) {
        int caltype = getCalendarType();
        String day = "";
        int dayInt = getDayOfWeek(date);
        switch (caltype){
            case 0 : day = masehiDayLong[dayInt-1]; break;
            case 1 : day = masehiDayLong[dayInt-1]; break;
            case 2 : day = javaDayLong[dayInt-1]; break;
            case 3 : day = sundaDayLong[dayInt-1]; break;
            case 4 : day = sundaDayLong[dayInt-1]; break;
        }
        return day;
    }

    /**
     * Index 0 is the empty string, so valid months are 1 to 12, and 13 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getPawukonName(int index){
        return new String[]{"", "Kasa", "Karo", "Katilu", "Kapat", "Kalima", "Kanem", "Kapitu", "Kawalu", "Kasalapan", "Kadasa", "Hapit Lemah", "Hapit Kayu"}[index];
    }

    /**
     * Splits a yyyy-MM-dd date already in calendar caltype and spells the month with names chosen
     * by type. Types 0 and 1 both use the Gregorian long month names, type 2 the Java names, type
     * 3 the Sunda names and type 4 a Pawukon name. Unknown types give the empty string.
     */
    public String formatDateLong(String date, int caltype){
        String[] splittedDate = date.split("-");
        int year = Integer.parseInt(splittedDate[0]);
        int month = Integer.parseInt(splittedDate[1]);
        int day = Integer.parseInt(splittedDate[2]);
        String finalDate = "";
        switch (caltype){
            case 0 : finalDate = String.valueOf(day) + " " + masehiMonthLong[month-1] + " " + String.valueOf(year); break;
            case 1 : finalDate = String.valueOf(day) + " " + masehiMonthLong[month-1] + " " + String.valueOf(year); break;
            case 2 : finalDate = String.valueOf(day) + " " + javaMonthNames[month-1] + " " + String.valueOf(year); break;
            // Type 3 folds the day into two halves. half = day / 16 picks the caption, and the
            // shown number is half + day % 16. Example: day 15 gives 15 with the first caption,
            // day 16 gives 1 and day 20 gives 5, both with the second caption.
            case 3 : int half = day / 16; String paksa; if(half == 0){ paksa = resources.getString(R.string.caption_suklapaksa); } else { paksa = resources.getString(R.string.caption_kresnapaksa); } int newDay = half + (day % 16); String dailyLabel = String.valueOf(newDay) + " (" + paksa + ")";
                // With dateStyle 2 the label becomes the number followed directly by the caption's
                // first letter in lower case, with no space or brackets.
                if(dateStyle == 2){ dailyLabel = String.valueOf(newDay) + paksa.substring(0, 1).toLowerCase(); }
                finalDate = dailyLabel + " " + sundaMonthNames[month-1] + " " + String.valueOf(year); break;
            case 4 : finalDate = String.valueOf(day) + " " + getPawukonName(month) + " " + String.valueOf(year); break;
        }
        return finalDate;
    }

    /**
     * The reverse of convertDate: a yyyy-MM-dd date in the numbering of caltype becomes the
     * Gregorian yyyy-MM-dd date. Type 0 and unknown types return the input unchanged.
     */
    public String formatDate(String date, int caltype){
        switch (caltype){
            case 1 : {
                database.open();
                date = database.convertFromHijri(date);
                database.close();
                break;
            }
            case 2 : date = new JavaConverter().fromJavaDate(date); break;
            case 3 : date = new BalineseCalendar().fromCandraDate(date); break;
            case 4 : date = new JavaneseCalendar().fromSuryaDate(date); break;
        }
        return date;
    }

    /**
     * Stored as text and cached; getQiblaDeclination defaults to "0.87".
     */
    public void setQiblaDeclination(String value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("DeclinationQibla", value);
        qiblaDeclination = value;
    }

    /**
     * Stored under the key "Tinggi" through String.valueOf, so 12 is saved as "12.0". getElevation
     * parses it back and defaults to "10".
     */
    public void setElevation(double a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("Tinggi", String.valueOf(a));
        elevation = a;
    }

    public double getElevation(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String initUserElevation = prefs.getString("Tinggi", "10");
        elevation = Double.parseDouble(initUserElevation);
        return elevation;
    }

    // The option argument of the prayer time calculator, 0 unless stored otherwise
    public int getPrayerOption(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getInt("PrayerOption", 0);
    }

    /**
     * Each prayer offset pair stores the double as text under its own key and parses it on read.
     * The defaults, in the order of the pairs below, are 20, 1, 4.5, 1, 4, 1, 18 and 10.
     */
    public void setShubuhOffset(double a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("Shubuh", String.valueOf(a));
        shubuhOffset = a;
    }

    /**
     * Returns 20.0 when nothing was stored; a stored value written by the setter parses back to
     * the same double.
     */
    public double getShubuhOffset(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String strShubuhOffset = prefs.getString("Shubuh", "20");
        shubuhOffset = Double.parseDouble(strShubuhOffset);
        return shubuhOffset;
    }

    public void setThuluOffset(double a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("Thulu", String.valueOf(a));
        thuluOffset = a;
    }

    public double getThuluOffset(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String strThuluOffset = prefs.getString("Thulu", "1");
        thuluOffset = Double.parseDouble(strThuluOffset);
        return thuluOffset;
    }

    public void setDhuchaOffset(double a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("Dhucha", String.valueOf(a));
        dhuchaOffset = a;
    }

    public double getDhuchaOffset(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String strDhuchaOffset = prefs.getString("Dhucha", "4.5");
        dhuchaOffset = Double.parseDouble(strDhuchaOffset);
        return dhuchaOffset;
    }

    public void setIhtiyatOffset(double a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("Ihtiyat", String.valueOf(a));
        ihtiyatOffset = a;
    }

    public double getIhtiyatOffset(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String strIhtiyatOffset = prefs.getString("Ihtiyat", "1");
        ihtiyatOffset = Double.parseDouble(strIhtiyatOffset);
        return ihtiyatOffset;
    }

    public void setDhuhurOffset(double a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("Dhuhur", String.valueOf(a));
        dhuhurOffset = a;
    }

    public double getDhuhurOffset(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String strDhuhurOffset = prefs.getString("Dhuhur", "4");
        dhuhurOffset = Double.parseDouble(strDhuhurOffset);
        return dhuhurOffset;
    }

    public void setAsharOffset(double a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("Ashar", String.valueOf(a));
        asharOffset = a;
    }

    public double getAsharOffset(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String strAsharOffset = prefs.getString("Ashar", "1");
        asharOffset = Double.parseDouble(strAsharOffset);
        return asharOffset;
    }

    public void setIsyaOffset(double a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("Isya", String.valueOf(a));
        isyaOffset = a;
    }

    public double getIsyaOffset(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String strIsyaOffset = prefs.getString("Isya", "18");
        isyaOffset = Double.parseDouble(strIsyaOffset);
        return isyaOffset;
    }

    public void setImsakOffset(double a){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("Imsak", String.valueOf(a));
        imsakOffset = a;
    }

    public double getImsakOffset(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String strImsakOffset = prefs.getString("Imsak", "10");
        imsakOffset = Double.parseDouble(strImsakOffset);
        return imsakOffset;
    }

    public String getQiblaDeclination(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        qiblaDeclination = prefs.getString("DeclinationQibla", "0.87");
        return qiblaDeclination;
    }

    /**
     * Per-index switch under "AzanEnable" + index, with default 1 for each index never written.
     */
    public void setAzanEnabled(int index, int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AzanEnable"+index, value);
    }

    public int getAzanEnabled(int index){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getInt("AzanEnable"+index, 1);
    }

    /**
     * Same per-index pattern under "NotifEnable" + index, also defaulting to 1.
     */
    public void setNotifEnabled(int index, int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("NotifEnable"+index, value);
    }

    public int getNotifEnabled(int index){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getInt("NotifEnable"+index, 1);
    }

    /**
     * Minutes-style intervals before and after each index, under "IntervalBefore" and
     * "IntervalAfter" plus the index, both defaulting to 5.
     */
    public void setBeforeIndex(int index, int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("IntervalBefore"+index, value);
    }

    public int getBeforeIndex(int index){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getInt("IntervalBefore"+index, 5);
    }

    public void setAfterIndex(int index, int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("IntervalAfter"+index, value);
    }

    public int getAfterIndex(int index){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getInt("IntervalAfter"+index, 5);
    }

    /**
     * Flags read by getMenuItems, which shows an item only when its value is exactly 1, so 0 or 2
     * both hide it.
     */
    public void setMenuEnabled(int index, int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("menu-"+index, value);
    }

    /**
     * Defaults to 1, so each optional drawer item starts visible.
     */
    public int getMenuEnabled(int index){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getInt("menu-"+index, 1);
    }

    //Shubuh
    public void setAddShubuh(int addShubuh){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AddShubuh", addShubuh);
        shubuhAdjustment = addShubuh;
    }

    /**
     * Adjustments are ints stored with putInt, unlike the double offsets above, and each defaults
     * to 0. Setters use the AddX keys that the XAdjustment getters read.
     */
    public int getShubuhAdjustment(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        shubuhAdjustment = prefs.getInt("AddShubuh", 0);
        return shubuhAdjustment;
    }
    //Dhuhur
    public void setAddDhuhur(int addDhuhur){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AddDhuhur", addDhuhur);
        dhuhurAdjustment = addDhuhur;
    }
    public int getDhuhurAdjustment(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        dhuhurAdjustment = prefs.getInt("AddDhuhur", 0);
        return dhuhurAdjustment;
    }
    //Ashar
    public void setAddAshar(int addAshar){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AddAshar", addAshar);
        asharAdjustment = addAshar;
    }
    public int getAsharAdjustment(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        asharAdjustment = prefs.getInt("AddAshar", 0);
        return asharAdjustment;
    }
    //Maghrib
    public void setAddMaghrib(int addMaghrib){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AddMaghrib", addMaghrib);
        maghribAdjustment = addMaghrib;
    }
    public int getMaghribAdjustment(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        maghribAdjustment = prefs.getInt("AddMaghrib", 0);
        return maghribAdjustment;
    }
    //Isya
    public void setAddIsya(int addIsya){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AddIsya", addIsya);
        isyaAdjustment = addIsya;
    }
    public int getIsyaAdjustment(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        isyaAdjustment = prefs.getInt("AddIsya", 0);
        return isyaAdjustment;
    }

    /**
     * Each daily flag below is stored as an int under its own key, defaults to 1 and is cached in
     * the matching field.
     */
    public void setDailyHoliday(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("DailyHoliday", value);
        dailyHoliday = value;
    }

    /**
     * Returns 1 until setDailyHoliday writes another value.
     */
    public int getDailyHoliday(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        dailyHoliday = prefs.getInt("DailyHoliday", 1);
        return dailyHoliday;
    }

    public void setDailyAgenda(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("DailyAgenda", value);
        dailyAgenda = value;
    }

    public int getDailyAgenda(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        dailyAgenda = prefs.getInt("DailyAgenda", 1);
        return dailyAgenda;
    }

    public void setDailyJava(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("DailyJava", value);
        dailyJava = value;
    }

    public int getDailyJava(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        dailyJava = prefs.getInt("DailyJava", 1);
        return dailyJava;
    }

    public void setDailyTahlilan(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("DailyTahlilan", value);
        dailyTahlilan = value;
    }

    public int getDailyTahlilan(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        dailyTahlilan = prefs.getInt("DailyTahlilan", 1);
        return dailyTahlilan;
    }

    public void setDailySunda(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("DailySunda", value);
        dailySunda = value;
    }

    public int getDailySunda(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        dailySunda = prefs.getInt("DailySunda", 1);
        return dailySunda;
    }

    public void setDailyMasehi(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("DailyMasehi", value);
        dailyMasehi = value;
    }

    public int getDailyMasehi(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        dailyMasehi = prefs.getInt("DailyMasehi", 1);
        return dailyMasehi;
    }

    public void setDailyHijri(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("DailyHijri", value);
        dailyHijri = value;
    }

    public int getDailyHijri(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        dailyHijri = prefs.getInt("DailyHijri", 1);
        return dailyHijri;
    }

    public void setDailyPraytime(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("DailyPraytime", value);
        dailyPraytime = value;
    }

    public int getDailyPraytime(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        dailyPraytime = prefs.getInt("DailyPraytime", 1);
        return dailyPraytime;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into a new Calendar in the default time zone. set does not
     * touch MILLISECOND, so the result keeps the current time's milliseconds. Any malformed input,
     * including a missing time part, returns the current time instead of throwing.
     */
    public Calendar parseDateTime(String datetime){
        Calendar calendar;
        try {
            String[] parseString = datetime.split(" ");
            String[] dateString = parseString[0].split("-");
            String[] timeString = parseString[1].split(":");
            int year = Integer.parseInt(dateString[0]);
            int month = Integer.parseInt(dateString[1]);
            int day = Integer.parseInt(dateString[2]);
            int hour = Integer.parseInt(timeString[0]);
            int minute = Integer.parseInt(timeString[1]);
            int second = Integer.parseInt(timeString[2]);
            calendar = Calendar.getInstance();
            calendar.set(year, month-1, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
        } catch (Exception e){
            e.printStackTrace();
            calendar = Calendar.getInstance();
            long milis = System.currentTimeMillis();
            calendar.setTimeInMillis(milis);
        }
        return calendar;
    }

    /**
     * Direct access by any key, sharing the store with the named getters, so
     * getStringValue("Region", x) reads the same entry as getRegion.
     */
    public String getStringValue(String key, String ifMissing) {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getString(key, ifMissing);
    }

    /**
     * Writes any int key. getIntValue("Theme", 0) then matches getTheme, since both read the same
     * entry with the same default.
     */
    public void setInt(String key, int value) {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt(key, value);
        storedValue = value;
    }

    /**
     * Reads any int key with the caller's default; it caches nothing.
     */
    public int getIntValue(String key, int ifMissing) {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getInt(key, ifMissing);
    }

    // True while the current time lies between the given date-time and the start of the next day
    public boolean isWithinTimeRange(String rangeText){
        boolean isActive = true;
        try {
            DateArithmetic dateArithmetic = new DateArithmetic();
            String[] splittedString = rangeText.split(" ");
            String time = "00:00:00";
            // The end is midnight after the start's date. The date part advances one day through
            // addToDate and gets " 00:00:00" appended. So the range runs from the given time up
            // to, but not including, the next midnight.
            String endDates = dateArithmetic.addToDate("d", 1, splittedString[0]);
            endDates = endDates + " " + time;
            Calendar start = parseDateTime(rangeText);
            Calendar end = parseDateTime(endDates);
            long milis = System.currentTimeMillis();
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(milis);
            long currentTime = current.getTimeInMillis();
            long startTime = start.getTimeInMillis();
            long endTime = end.getTimeInMillis();
            // Dividing by 1000 compares whole seconds and drops the milliseconds that
            // parseDateTime leaves from the current time.
            currentTime = currentTime / 1000;
            startTime = startTime / 1000;
            endTime = endTime / 1000;
            if(currentTime < startTime){
                isActive = false;
            } else if(currentTime >= endTime){
                isActive = false;
            }
        } catch (Exception e){
            e.printStackTrace();
            // Any exception counts as outside the range.
            isActive = false;
        }
        return isActive;
    }

    public void setAppName(String input){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("AppName", input);
    }

    /**
     * Defaults to the app_name string resource when no name was stored.
     */
    public String getAppName(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        appName = prefs.getString("AppName", resources.getString(R.string.app_name));
        return appName;
    }

    public void setFontSelected(String name){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("FontSelected", name);
    }

    /**
     * Defaults to the empty string when no font was chosen.
     */
    public String getFontSelected(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        fontName = prefs.getString("FontSelected", "");
        return fontName;
    }

    public void setAppType(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AppType", value);
    }

    /**
     * Writes the key that getFirstRun reads, which defaults to 0.
     */
    public void setFirstRun(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("FirstRun", value);
        firstRun = value;
    }

    public int getFirstRun(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        firstRun = prefs.getInt("FirstRun", 0);
        return firstRun;
    }

    public void setAppIcon(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AppIcon", value);
    }

    public void setAppReady(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AppReady", value);
    }

    /**
     * Defaults to 0; setAppReady writes the preference but not the cached field.
     */
    public int getAppReady(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        appReady = prefs.getInt("AppReady", 0);
        return appReady;
    }

    public void setAppActive(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("AppActive", value);
    }

    /**
     * Defaults to 1, unlike getAppReady.
     */
    public int getAppActive(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getInt("AppActive", 1);
    }

    public void setCountryChanged(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("CountryChanged", value);
    }

    public int getCountryChanged(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        countryChanged = prefs.getInt("CountryChanged", 0);
        return countryChanged;
    }

    /**
     * Writes both the preference and the field; the region lookups below reread the preference.
     */
    public void setRegion(String code){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("Region", code);
        region = code;
    }

    public String getRegion(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        // Region code. When nothing is stored, the placeholder code is returned and looked up by
        // the region getters like any other code.
        region = prefs.getString("Region", "000.00.00.0000");
        return region;
    }

    /**
     * Reads the stored region code from preferences rather than the region field. It returns 0.0
     * when the database has no record for that code.
     */
    public double getRegionTimezone(){
        regionTimezone = 0.0;
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        region = prefs.getString("Region", "000.00.00.0000");
        database.open();
        RegionRecord regionRecord = database.getRegion(region);
        database.close();
        if(regionRecord != null){
            regionTimezone = regionRecord.getTimezone();
        }
        return regionTimezone;
    }

    /**
     * Unlike the timezone, a missing record leaves regionLatitude at its previous value, which is
     * 0.0 before any successful lookup.
     */
    public double getRegionLatitude(){
        region = prefs.getString("Region", "000.00.00.0000");
        database.open();
        RegionRecord regionRecord = database.getRegion(region);
        database.close();
        if(regionRecord != null){
            regionLatitude = regionRecord.getLatitude();
        }
        return regionLatitude;
    }

    /**
     * Same as the latitude, so a missing record returns the longitude of the last region that was
     * found.
     */
    public double getRegionLongitude(){
        region = prefs.getString("Region", "000.00.00.0000");
        database.open();
        RegionRecord regionRecord = database.getRegion(region);
        database.close();
        if(regionRecord != null){
            regionLongitude = regionRecord.getLongitude();
        }
        return regionLongitude;
    }

    /**
     * Returns null when no lookup on this instance has found a record, and otherwise the last name
     * found.
     */
    public String getRegionName(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        region = prefs.getString("Region", "000.00.00.0000");
        database.open();
        RegionRecord regionRecord = database.getRegion(region);
        database.close();
        if(regionRecord != null){
            regionName = regionRecord.getName();
        }
        return regionName;
    }

    public void setMalaysiaRegion(int code){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("malaysiaRegion", code);
    }

    /**
     * Defaults to Country.INDONESIA when no country was stored.
     */
    public Country getCountryType(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        countryType = prefs.getCountryType(Country.INDONESIA);
        return countryType;
    }

    // The stored country's id as text, the form the location lookup takes
    public String getCountryCode(){
        return String.valueOf(getCountryType().getCode());
    }

    /**
     * Updates the field immediately, unlike setCalendarType, and then persists it.
     */
    public void setCountryType(Country type){
        this.countryType = type;
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putCountryType(type);
    }

    public void setLocationReady(int value){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putInt("LocationReady", value);
        locationReady = value;
    }

    /**
     * Only Malaysia keeps a stored region. A stored GENERAL is replaced by KUALA_LUMPUR and
     * written back, so later reads find it stored. Every other country gets GENERAL without a
     * storage read.
     */
    public Region getRegionType(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        getCountryType();
        if(countryType == Country.MALAYSIA){
            regionType = prefs.getRegionType(Region.KUALA_LUMPUR);
            if(regionType == Region.GENERAL){
                regionType = Region.KUALA_LUMPUR;
                setRegionType(regionType);
            }
        } else { regionType = Region.GENERAL; }
        return regionType;
    }

    /**
     * Persists first and then updates the field, so getRegionType's write-back leaves both in
     * agreement.
     */
    public void setRegionType(Region type){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putRegionType(type);
        this.regionType = type;
    }

    /**
     * Ids 0 to 4 match the calendar type numbers used by the conversion switches.
     */
    public ArrayList getInfoList(){
        infoList = new ArrayList<>();
        infoList.add(new YearItem(0, resources.getString(R.string.caption_greg_info)));
        infoList.add(new YearItem(1, resources.getString(R.string.caption_hijri_info)));
        infoList.add(new YearItem(2, resources.getString(R.string.caption_java_info)));
        infoList.add(new YearItem(3, resources.getString(R.string.caption_candra_info)));
        infoList.add(new YearItem(4, resources.getString(R.string.caption_surya_info)));
        return infoList;
    }

    /**
     * Returns 2 × limit + 1 items centered on current. Example: current 2024 and limit 2 give 2022
     * to 2026. A negative limit gives an empty list.
     */
    public ArrayList getNumberRange(int current, int limit){
        ArrayList arrayList = new ArrayList<>();
        for(int i = -limit; i < limit+1; i++){
            arrayList.add(new YearItem((current+i), String.valueOf((current+i))));
        }
        return arrayList;
    }

    /**
     * Lists one directory level as AgendaFile entries. First comes a type 2 back entry whose name
     * is this directory and whose path is its parent. Then come subfolders as type 0 and files as
     * type 1, each group sorted case-insensitively. Returns null on any exception, for example
     * when File.listFiles returns null for a path it cannot list and the loop throws.
     */
    public ArrayList listFiles(String path){
        ArrayList<AgendaFile> filesData;
        try {
            filesData = new ArrayList<>();
            File directory = new File(path);
            File [] files = directory.listFiles();
            File parent = directory.getParentFile();
            List<String> folders = new ArrayList<>();
            List<String> texts = new ArrayList<>();
            // A root directory has no parent and so gets no back entry.
            if(parent != null){
                AgendaFile file = new AgendaFile();
                file.setName(directory.getName());
                file.setPath(parent.getPath());
                file.setIcon(R.drawable.ic_arrow_back_black);
                file.setType(2);
                filesData.add(file);
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    String[] fileString = files[i].getName().split("\\.");
                    int fileLenght = fileString.length;
                    // Only names made of dots alone give an empty split, since String.split drops
                    // trailing empty strings; other files are kept.
                    if(fileLenght > 0){
                        texts.add(files[i].getPath());
                    }
                } else {
                    folders.add(files[i].getPath());
                }
            }
            // Sorting compares full paths, which inside one directory amounts to sorting by name.
            Collections.sort(folders, String.CASE_INSENSITIVE_ORDER);
            Collections.sort(texts, String.CASE_INSENSITIVE_ORDER);
            if(folders.size() > 0){
                for(int i = 0; i < folders.size(); i++){
                    String folderName = folders.get(i);
                    // The entry name is the last slash-separated part of the path.
                    String[] finalFolder = folderName.split("\\/");
                    String name = "";
                    if(finalFolder.length > 0){
                        name = finalFolder[finalFolder.length - 1];
                    }
                    AgendaFile file = new AgendaFile();
                    file.setName(name);
                    file.setPath(folderName);
                    file.setIcon(R.drawable.ic_folder_black);
                    file.setType(0);
                    filesData.add(file);
                }
            }
            if(texts.size() > 0){
                String name = "";
                for(int i = 0; i < texts.size(); i++){
                    String textName = texts.get(i);
                    String[] finalText = textName.split("\\/");
                    name = "";
                    if(finalText.length > 0){
                        name = finalText[finalText.length - 1];
                    }
                    AgendaFile file = new AgendaFile();
                    file.setPath(textName);
                    file.setName(name);
                    file.setIcon(R.drawable.ic_receipt_black);
                    file.setType(1);
                    filesData.add(file);
                }
            }
            return filesData;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // Collects note files up to two folder levels below the app directory
    public ArrayList searchNoteFiles(String searchTerm) {
        // Fills appDirectory. An empty value means the folder could not be resolved, and the
        // method then returns null without searching.
        getAppDirectory();
        ArrayList<AgendaFile> fileList = null;
        ArrayList<AgendaFile> files = null;
        if(!appDirectory.equals("")){
            fileList = listFiles(appDirectory);
            files = new ArrayList<>();
            if(fileList != null){
                for(int i = 0; i < fileList.size(); i++){
                    AgendaFile agendaFile = fileList.get(i);
                    String fileName1 = agendaFile.getPath();
                    int fileStatus = agendaFile.getType();
                    // Type 2 back entries match neither branch, so the walk never climbs above the
                    // app directory.
                    if(fileStatus == 1){
                        String[] fileString = fileName1.split("\\.");
                        String lastExtension = fileString[fileString.length - 1].toLowerCase();
                        if (lastExtension.equals("inotext") || lastExtension.equals("inolist")) {
                            files.add(agendaFile);
                        }
                    } else if(fileStatus == 0){
                        // Second level: folders found directly under the app directory are listed
                        // in turn, and their subfolders give the third and last level.
                        ArrayList<AgendaFile> agendaFiles1 = listFiles(fileName1);
                        if(agendaFiles1 != null){
                            for(int j = 0; j < agendaFiles1.size(); j++){
                                AgendaFile agendaFile1 = agendaFiles1.get(j);
                                String fileName2 = agendaFile1.getPath();
                                int fileStatus1 = agendaFile1.getType();
                                if(fileStatus1 == 1){
                                    String[] fileString = fileName2.split("\\.");
                                    String lastExtension = fileString[fileString.length - 1].toLowerCase();
                                    if (lastExtension.equals("inotext") || lastExtension.equals("inolist")) {
                                        files.add(agendaFile1);
                                    }
                                } else if(fileStatus1 == 0){
                                    ArrayList<AgendaFile> agendaFiles2 = listFiles(fileName2);
                                    if(agendaFiles2 != null){
                                        for(int k = 0; k < agendaFiles2.size(); k++){
                                            AgendaFile agendaFile2 = agendaFiles2.get(k);
                                            if(agendaFile2.getType() == 1){
                                                String[] fileString = agendaFile2.getPath().split("\\.");
                                                String lastExtension = fileString[fileString.length - 1].toLowerCase();
                                                if (lastExtension.equals("inotext") || lastExtension.equals("inolist")) {
                                                    files.add(agendaFile2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // An empty term keeps each file found. Otherwise names that do not contain the term,
        // ignoring case, are removed in place. i only moves on when an entry stays, because a
        // removal shifts the next entry into slot i.
        if(!searchTerm.equals("") && (files != null) && (files.size() > 0)){
            int i = 0;
            do {
                AgendaFile agendaFile = files.get(i);
                String fileName2 = agendaFile.getName();
                if(!fileName2.toLowerCase().contains(searchTerm.toLowerCase())){
                    files.remove(i);
                } else {
                    i++;
                }
            } while (i < files.size());
        }
        return files;
    }

    /**
     * The default path embeds the raw resource id as decimal text after "Assets/", in the same
     * form as the tone and voice defaults below.
     */
    public String getAgendaTonePath() {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String defaultPath = "Assets/"+String.valueOf(R.raw.tone_1);
        agendaTonePath = prefs.getString("ToneAgendaPath", defaultPath);
        return agendaTonePath;
    }

    public void setAgendaTonePath(String input){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("ToneAgendaPath", input);
        agendaTonePath = input;
    }

    /**
     * Indexes 0 to 4 default to tone_1 to tone_5, and 5 reuses tone_2. Any other index has the
     * bare "Assets/" prefix as its default.
     */
    public String getTonePath(int index) {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String defaultPath = "";
        switch (index){
            case 0 : defaultPath = String.valueOf(R.raw.tone_1); break;
            case 1 : defaultPath = String.valueOf(R.raw.tone_2); break;
            case 2 : defaultPath = String.valueOf(R.raw.tone_3); break;
            case 3 : defaultPath = String.valueOf(R.raw.tone_4); break;
            case 4 : defaultPath = String.valueOf(R.raw.tone_5); break;
            case 5 : defaultPath = String.valueOf(R.raw.tone_2); break;
        }
        defaultPath = "Assets/"+defaultPath;
        return prefs.getString("ToneAzanPath"+index, defaultPath);
    }

    /**
     * Index 0 defaults to adzan_shubuh and 3 to adzan_maghrib. Indexes 1 and 4 default to
     * adzan_others_1, and 2 and any other index to adzan_others_2.
     */
    public String getVoicePath(int index) {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String defaultPath;
        switch (index){
            case 0 : defaultPath = "Assets/"+String.valueOf(R.raw.adzan_shubuh); break;
            case 1 : defaultPath = "Assets/"+String.valueOf(R.raw.adzan_others_1); break;
            case 2 : defaultPath = "Assets/"+String.valueOf(R.raw.adzan_others_2); break;
            case 3 : defaultPath = "Assets/"+String.valueOf(R.raw.adzan_maghrib); break;
            case 4 : defaultPath = "Assets/"+String.valueOf(R.raw.adzan_others_1); break;
            default : defaultPath = "Assets/"+String.valueOf(R.raw.adzan_others_2); break;
        }
        return prefs.getString("VoiceAzanPath"+index, defaultPath);
    }

    public void setTonePath(int index, String path){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("ToneAzanPath"+index, path);
    }

    public void setVoicePath(int index, String path){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("VoiceAzanPath"+index, path);
    }

    /**
     * The default title is the tone caption plus index + 1, so index 0 ends in " 1".
     */
    public String getToneTitle(int index) {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getString("ToneAzanTitle"+index, resources.getString(R.string.caption_tone) + " " + String.valueOf((index+1)));
    }

    public String getVoiceTitle(int index) {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        // Default titles follow the same index mapping as getVoicePath, so each default title
        // matches its default file.
        String defaultTitle;
        switch (index){
            case 0 : defaultTitle = resources.getString(R.string.caption_azan) + " " + resources.getString(R.string.caption_fajr); break;
            case 1 : defaultTitle = resources.getString(R.string.caption_azan) + " " + resources.getString(R.string.caption_general) + " 1"; break;
            case 2 : defaultTitle = resources.getString(R.string.caption_azan) + " " + resources.getString(R.string.caption_general) + " 2"; break;
            case 3 : defaultTitle = resources.getString(R.string.caption_azan) + " " + resources.getString(R.string.caption_maghrib); break;
            case 4 : defaultTitle = resources.getString(R.string.caption_azan) + " " + resources.getString(R.string.caption_general) + " 1"; break;
            default : defaultTitle = resources.getString(R.string.caption_azan) + " " + resources.getString(R.string.caption_general) + " 2"; break;
        }
        return prefs.getString("VoiceAzanTitle"+index, defaultTitle);
    }

    /**
     * The agenda and reminder tone titles both default to the tone caption followed by " 1".
     */
    public String getAgendaToneTitle() {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getString("ToneAgendaTitle", resources.getString(R.string.caption_tone)+" 1");
    }

    public String getReminderToneTitle() {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        return prefs.getString("ToneReminderTitle", resources.getString(R.string.caption_tone)+" 1");
    }

    public void setAgendaToneTitle(String title){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("ToneAgendaTitle", title);
    }

    public void setToneTitle(int index, String title){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("ToneAzanTitle"+index, title);
    }

    public void setVoiceTitle(int index, String title){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("VoiceAzanTitle"+index, title);
    }

    public void setReminderToneTitle(String title){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("ToneReminderTitle", title);
    }

    /**
     * Defaults to tone_3, so agenda and reminder tones differ until either is changed.
     */
    public String getReminderTonePath() {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String defaultPath = "Assets/"+String.valueOf(R.raw.tone_3);
        reminderTonePath = prefs.getString("ToneReminderPath", defaultPath);
        return reminderTonePath;
    }

    public void setReminderTonePath(String path){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("ToneReminderPath", path);
        reminderTonePath = path;
    }

    /**
     * Type 1 uses the database-backed getHijriDate, and the other types call their converters.
     * Type 0 or an unknown type returns the input.
     */
    public String toCalendarDate(int type, String date) {
        String convertedDate = date;
        switch (type){
            case 1 : convertedDate = getHijriDate(date); break;
            case 2 : convertedDate = getJavaDate(date); break;
            case 3 : convertedDate = getCandraDate(date); break;
            case 4 : convertedDate = getSuryaDate(date); break;
        }
        return convertedDate;
    }

    /**
     * Differs from toCalendarDate only for type 1, which uses the converter-only getHijriText.
     */
    public String toCalendarDateText(int type, String date) {
        String convertedDate = date;
        switch (type){
            case 1 : convertedDate = getHijriText(date); break;
            case 2 : convertedDate = getJavaDate(date); break;
            case 3 : convertedDate = getCandraDate(date); break;
            case 4 : convertedDate = getSuryaDate(date); break;
        }
        return convertedDate;
    }

    /**
     * Writes the hisab records under root as JSON to backup path/root.calendar.inodata, replacing
     * any file already there. The JSON is assembled by hand, and string values go through
     * JSONObject.quote so quotes and backslashes are escaped. Returns true only when there was at
     * least one record and the write finished. An empty list writes nothing and returns false.
     */
    public boolean exportHisab(int root){
        String datas = "";
        String folderName = getBackupPath();
        String fileName = String.valueOf(root);
        database.open();
        List recordList = database.getHisabList(root);
        database.close();
        Log.i("listHisab", ""+recordList.size());
        if(recordList.size() > 0) {
            String masehiKey = "\"Masehi\":";
            String hijriKey = ", \"Hijri\":";
            String rows = "";
            HisabRecord hisabRecord;
            for (int i = 0; i < recordList.size(); i++) {
                hisabRecord = (HisabRecord) recordList.get(i);
                String initString = "\n\t,{";
                // The first row opens without a comma and each later row starts with one, so the
                // array stays valid JSON.
                if (i == 0) {
                    initString = "\n\t{";
                }
                String masehiValue = JSONObject.quote(hisabRecord.getMasehi());
                String hijriValue = JSONObject.quote(hisabRecord.getHijri());
                String row = initString + masehiKey + masehiValue + hijriKey + hijriValue + "}";
                rows = rows + row;
            }
            datas = "{\"data\":[" + rows + "\n" + "]}";
        }

        String strFilePath = folderName + "/";
        if(!datas.equals("")){
            try {
                File folder = new File(strFilePath);
                if(!folder.exists()){
                    folder.mkdirs();
                }
                // File normalizes away the trailing slash added above, so the path built next has
                // exactly one separator before the name.
                strFilePath = folder.getPath();
            } catch (Exception e){
                e.printStackTrace();
            }
            // Example: root 7 gives a file named 7.calendar.inodata in the backup folder.
            strFilePath = strFilePath + "/" + fileName+".calendar"+".inodata";
            Log.i("strFilePath", strFilePath);
            try {
                File myFile = new File(strFilePath);
                if ( myFile.exists() )
                {
                    myFile.delete();
                }
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);
                myOutWriter.append(datas);
                myOutWriter.close();
                fOut.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same file layout as exportHisab, named from the current time with a .agenda.inodata suffix.
     * Date and Reminder are written as bare numbers, the title is quoted, and Icon holds the
     * record's type. importAgenda reads the same five keys back.
     */
    public boolean exportAgenda(){
        String datas = "";
        String folderName = getBackupPath();
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String strMonth = String.format("%02d", (m + 1));
        String strDay = String.format("%02d", d);
        String strMinute = String.format("%02d", minute);
        String strSecond = String.format("%02d", second);
        String date = String.valueOf(y) + "-" + strMonth + "-" + strDay;
        // The hour is not zero-padded while the minute and second are, so 09:05:07 on 10 May 2024
        // gives the name "2024-05-10 90507".
        String time = String.valueOf(hour) + strMinute + strSecond;
        String fileName = date + " " + time;
        database.open();
        List recordList = database.getAgendaList();
        database.close();
        if(recordList.size() > 0) {
            String dateKey = "\"Date\":";
            String reminderKey = ", \"Reminder\":";
            String agendaKey = ", \"Agenda\":";
            String iconKey = ", \"Icon\":";
            String colorKey = ", \"Color\":";
            String rows = "";
            AgendaRecord agendaRecord;
            for (int i = 0; i < recordList.size(); i++) {
                agendaRecord = (AgendaRecord) recordList.get(i);
                String initString = "\n\t,{";
                if (i == 0) {
                    initString = "\n\t{";
                }
                String dateValue = String.valueOf(agendaRecord.getDate());
                String reminderValue = String.valueOf(agendaRecord.getEndTime());
                String agendaValue = JSONObject.quote(agendaRecord.getTitle());
                String iconValue = String.valueOf(agendaRecord.getType());
                String colorValue = String.valueOf(agendaRecord.getColor());
                String row = initString + dateKey + dateValue + reminderKey + reminderValue + agendaKey + agendaValue + iconKey + iconValue + colorKey + colorValue + "}";
                rows = rows + row;
            }
            datas = "{\"data\":[" + rows + "\n" + "]}";
        }

        String strFilePath = folderName + "/";
        if(!datas.equals("")){
            try {
                File folder = new File(strFilePath);
                if(!folder.exists()){
                    folder.mkdirs();
                }
                strFilePath = folder.getPath();
            } catch (Exception e){
                e.printStackTrace();
            }
            strFilePath = strFilePath + "/" + fileName+".agenda"+".inodata";
            try {
                File myFile = new File(strFilePath);
                if ( myFile.exists() )
                {
                    myFile.delete();
                }
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);
                myOutWriter.append(datas);
                myOutWriter.close();
                fOut.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads the whole file, parses it as an object with a "data" array, and inserts one agenda per
     * element, passing Date as both of the first two arguments. Read errors are ignored and leave
     * no data, so a missing or unreadable file returns false. An empty array also returns false
     * without opening the database. A JSON error part-way returns false after the earlier rows
     * were already passed to insertAgenda.
     */
    public boolean importAgenda(String filePath){
        String strLine = "";
        String myData = "";
        try{
            if(!filePath.equals("")) {
                File mFile = new File(filePath);
                if (mFile.exists()) {
                    FileInputStream fIn = new FileInputStream(mFile);
                    BufferedReader myReader = new BufferedReader(
                            new InputStreamReader(fIn));
                    while ( (strLine = myReader.readLine()) != null)
                    {
                        myData = myData + strLine + "\n";
                    }
                    // trim removes the final newline that the loop appends after the last line.
                    myData = myData.trim();
                    myReader.close();
                }
            }
        } catch (Exception e) {
        }
        if(!myData.equals("")){
            try{
                JSONObject mainObject = new JSONObject(myData);
                JSONArray jsonArray = mainObject.getJSONArray("data");
                int size = jsonArray.length();
                if(size > 0){
                    database.open();
                    for(int i = 0; i < size; i++){
                        long from = jsonArray.getJSONObject(i).getLong("Date");
                        long to = jsonArray.getJSONObject(i).getLong("Reminder");
                        String dataName = jsonArray.getJSONObject(i).getString("Agenda");
                        int iconSelected = jsonArray.getJSONObject(i).getInt("Icon");
                        int colorSelected = jsonArray.getJSONObject(i).getInt("Color");
                        database.insertAgenda(from, from, to, dataName, iconSelected, colorSelected);
                    }
                    database.close();
                    return true;
                }
            } catch(JSONException e){
                e.printStackTrace();
                database.close();
            }
        }
        return false;
    }

    /**
     * Defaults to the root of external public storage, obtained with an empty directory type.
     */
    public String getBackupPath(){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        String strResult = "";
        strResult = Environment.getExternalStoragePublicDirectory(strResult).getPath();
        backupPath = prefs.getString("PathBackup", strResult);
        return backupPath;
    }

    public void setBackupPath(String path){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("PathBackup", path);
        backupPath = path;
    }

    public void setRestorePath(String path){
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("PathRestore", path);
        restorePath = path;
    }

    /**
     * One YearItem per day, with the plain day number as id and a label chosen by calendar type.
     * Type 1 uses the digit table of toArabicDigits, type 3 splits the month into halves, and
     * other types use plain numbers. The length comes from getMonthLength, so type 1 needs the
     * database.
     */
    public ArrayList getDaysOfMonth(int calendarType, int year, int month) {
        int days = getMonthLength(calendarType, year, month);
        ArrayList<YearItem> dateItems = new ArrayList<>();
        String day;
        for(int dayNumber = 1; dayNumber <= days; dayNumber++) {
            switch (calendarType){
                case 1: {
                    day = toArabicDigits(String.valueOf(dayNumber));
                    break;
                }
                case 3: {
                    // Days after the 15th belong to the second half of the lunar month
                    int newDay = dayNumber / 16;
                    String dayInitial = "s";
                    if (newDay != 0) {
                        dayInitial = "k";
                    }
                    // Example: dayNumber 15 gives 15 (s), 16 gives 1 (k) and 30 gives 15 (k),
                    // matching the labels in formatDateLong.
                    newDay = (dayNumber % 16) + newDay;
                    day = String.valueOf(newDay) + " (" + dayInitial + ")";
                    break;
                }
                default: {
                    day = String.valueOf(dayNumber);
                    break;
                }
            }
            dateItems.add(new YearItem(dayNumber, day));
        }
        return dateItems;
    }

    /**
     * Style 0 picks black icons and any other style white. Indexes 0 to 20 map to the same
     * pictures in both sets, and anything else falls back to the calendar icon.
     */
    public int getAgendaIcon(int index, int style) {
        int drawable;
        if(style == 0){
            switch (index){
                case 0 : drawable = R.drawable.ic_atm_black; break;
                case 1 : drawable = R.drawable.ic_build_black; break;
                case 2 : drawable = R.drawable.ic_bus_black; break;
                case 3 : drawable = R.drawable.ic_cafe_black; break;
                case 4 : drawable = R.drawable.ic_cake_black; break;
                case 5 : drawable = R.drawable.ic_class_black; break;
                case 6 : drawable = R.drawable.ic_dining_black; break;
                case 7 : drawable = R.drawable.ic_domain_black; break;
                case 8 : drawable = R.drawable.ic_gas_station_black; break;
                case 9 : drawable = R.drawable.ic_hospital_black; break;
                case 10 : drawable = R.drawable.ic_hotel_black; break;
                case 11 : drawable = R.drawable.ic_library_black; break;
                case 12 : drawable = R.drawable.ic_mall_black; break;
                case 13 : drawable = R.drawable.ic_post_office_black; break;
                case 14 : drawable = R.drawable.ic_receipt_black; break;
                case 15 : drawable = R.drawable.ic_school_black; break;
                case 16 : drawable = R.drawable.ic_shipping_black; break;
                case 17 : drawable = R.drawable.ic_store_black; break;
                case 18 : drawable = R.drawable.ic_taxi_black; break;
                case 19 : drawable = R.drawable.ic_theaters_black; break;
                case 20 : drawable = R.drawable.ic_transit_black; break;
                default : drawable = R.drawable.ic_calendar_black; break;
            }
        } else {
            switch (index){
                case 0 : drawable = R.drawable.ic_atm_white; break;
                case 1 : drawable = R.drawable.ic_build_white; break;
                case 2 : drawable = R.drawable.ic_bus_white; break;
                case 3 : drawable = R.drawable.ic_cafe_white; break;
                case 4 : drawable = R.drawable.ic_cake_white; break;
                case 5 : drawable = R.drawable.ic_class_white; break;
                case 6 : drawable = R.drawable.ic_dining_white; break;
                case 7 : drawable = R.drawable.ic_domain_white; break;
                case 8 : drawable = R.drawable.ic_gas_station_white; break;
                case 9 : drawable = R.drawable.ic_hospital_white; break;
                case 10 : drawable = R.drawable.ic_hotel_white; break;
                case 11 : drawable = R.drawable.ic_library_white; break;
                case 12 : drawable = R.drawable.ic_mall_white; break;
                case 13 : drawable = R.drawable.ic_post_office_white; break;
                case 14 : drawable = R.drawable.ic_receipt_white; break;
                case 15 : drawable = R.drawable.ic_school_white; break;
                case 16 : drawable = R.drawable.ic_shipping_white; break;
                case 17 : drawable = R.drawable.ic_store_white; break;
                case 18 : drawable = R.drawable.ic_taxi_white; break;
                case 19 : drawable = R.drawable.ic_theaters_white; break;
                case 20 : drawable = R.drawable.ic_transit_white; break;
                default : drawable = R.drawable.ic_calendar_white; break;
            }
        }
        return drawable;
    }

    /**
     * Returns the internal array, so a caller that writes into it changes the palette for later
     * callers of this instance.
     */
    public int[] getColorPalette() {
        return colors;
    }

    public void setSelectedDate(String selectedDate) {
        if(prefs == null){
            prefs = new PrefStore(mContext);
        }
        prefs.putString("SelectedDate", selectedDate);
        this.selectedDate = selectedDate;
    }

    /**
     * Defaults to today as fixed at construction, in yyyy-MM-dd form.
     */
    public String getSelectedDate() {
        getToday();
        selectedDate = prefs.getString("SelectedDate", today);
        return selectedDate;
    }
}
