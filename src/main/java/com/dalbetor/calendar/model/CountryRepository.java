/*
 * Builds the country dialog rows from two parallel arrays, naming each entry from its region code
 * in the device locale. It maps a selected row's numeric id back to a Country by a linear search.
 */
package com.dalbetor.calendar.model;

import android.content.Context;

import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;
import java.util.Locale;

import core.calendar.engine.type.Country;

/**
 * The countries offered in the country dialog. Each row's id is the country's id as text, and
 * getCountryById turns that id back into the country.
 */
public class CountryRepository {
    /**
     * COUNTRIES and REGION_CODES must keep the same length and order, because index i of one
     * describes index i of the other.
     */
    private static final Country[] COUNTRIES = {Country.INDONESIA, Country.HIJRIYAH, Country.MALAYSIA,
            Country.SINGAPORE, Country.BRUNEI, Country.PHILIPPINES, Country.VIETNAM, Country.CHINA};
    // ISO region code of each entry above, named in the device language. HIJRIYAH stands for the
    // Hijri calendar rather than a country, so it has no code and takes the Hijri caption.
    private static final String[] REGION_CODES = {"ID", "", "MY", "SG", "BN", "PH", "VN", "CN"};

    private final Context context;

    public CountryRepository(Context context) {
        this.context = context;
    }

    public ArrayList<ListItem> getCountries() {
        ArrayList<ListItem> countries = new ArrayList<>();
        for (int i = 0; i < COUNTRIES.length; i++) {
            String name;
            if (REGION_CODES[i].equals("")) {
                name = context.getString(R.string.caption_hijri);
            } else {
                // A Locale with an empty language and a region gives that region's display name in
                // the default locale. For example, "MY" becomes the device language's name for
                // Malaysia.
                name = new Locale("", REGION_CODES[i]).getDisplayCountry();
            }
            // The row id is the country code as text; every row starts unselected and uses the
            // same icon.
            countries.add(new ListItem(String.valueOf(COUNTRIES[i].getCode()), name, "",
                    R.drawable.ic_country_black, 0));
        }
        return countries;
    }

    public Country getCountryById(int id) {
        for (Country country : COUNTRIES) {
            if (country.getCode() == id) {
                return country;
            }
        }
        // An id that matches no listed country gives null, so callers must handle that case.
        return null;
    }
}
