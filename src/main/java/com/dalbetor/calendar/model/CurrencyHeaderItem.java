/*
 * An immutable title and colour pair. Its subclasses add no state; they only give each table's
 * header cell its own type.
 */
package com.dalbetor.calendar.model;

// Header cell of the currency table, and the base of the other table header cells; the colour is
// a resolved colour value.
public class CurrencyHeaderItem {
    private String title;
    private int color;

    public CurrencyHeaderItem(String title, int color) {
        this.title = title;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }
}
