/*
 * An immutable number and label pair: the label is display text, and the value is what callers
 * read back.
 */
package com.dalbetor.calendar.model;

/**
 * A number with its label: a year, a 1-based month, a day, a calendar type 0..4 or a holiday
 * type.
 */
public class YearItem {
    private int value;
    private String label;

    public YearItem(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
