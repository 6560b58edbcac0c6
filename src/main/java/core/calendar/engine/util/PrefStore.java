/*
 * Wraps a context's default SharedPreferences with typed reads and writes, and stores the Country
 * and Region enums as int codes that are read back by scanning each enum's values. Every instance
 * works on the same default preferences file, so a value put through one is seen through any
 * other. Writes use apply(), which updates memory at once and saves to disk in the background.
 */
package core.calendar.engine.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import core.calendar.engine.type.Country;
import core.calendar.engine.type.Region;

/**
 * The app's default SharedPreferences. The country is kept by its code under "Country", the
 * region by its code under "malaysiaRegion", the key AppSettings.setMalaysiaRegion writes.
 */
public class PrefStore {
    private final SharedPreferences preferences;

    public PrefStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public Country getCountryType(Country defaultValue) {
        // A missing key returns the default's own code, which the loop maps back to the default. A
        // stored code that matches no constant also ends at the default.
        int code = preferences.getInt("Country", defaultValue.getCode());
        for (Country country : Country.values()) {
            if (country.getCode() == code) {
                return country;
            }
        }
        return defaultValue;
    }

    public void putCountryType(Country country) {
        putInt("Country", country.getCode());
    }

    public Region getRegionType(Region defaultValue) {
        // The region's getOptions() value is what putRegionType stores, so both directions must
        // keep using getOptions() and not some other code.
        int code = preferences.getInt("malaysiaRegion", defaultValue.getOptions());
        for (Region region : Region.values()) {
            if (region.getOptions() == code) {
                return region;
            }
        }
        return defaultValue;
    }

    public void putRegionType(Region region) {
        putInt("malaysiaRegion", region.getOptions());
    }
}
