/*
 * An immutable holder of one cell's display text, fixed at construction.
 */
package com.dalbetor.calendar.model;

// Value cell of the currency table.
public class CurrencyItem {
    private String value;

    public CurrencyItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
