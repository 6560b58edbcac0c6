/*
 * Adds no state to CurrencyHeaderItem; it only gives the prayer table's header cell its own type.
 */
package com.dalbetor.calendar.model;

// Header cell of the monthly prayer table; the colour is a resolved colour value.
public class PrayerHeaderItem extends CurrencyHeaderItem {

    public PrayerHeaderItem(String title, int color) {
        super(title, color);
    }
}
