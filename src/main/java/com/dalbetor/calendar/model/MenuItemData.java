/*
 * Adds no state to CurrencyHeaderItem; it only gives the grid's header cell its own type.
 */
package com.dalbetor.calendar.model;

// Weekday-name header cell of the calendar grid; the colour is a resolved colour value.
public class MenuItemData extends CurrencyHeaderItem {

    public MenuItemData(String title, int color) {
        super(title, color);
    }
}
