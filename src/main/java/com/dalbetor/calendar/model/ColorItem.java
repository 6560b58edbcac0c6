/*
 * Value for a colour or theme picker row. Only the selected state is mutable, so moving the mark
 * to another entry takes setSelectedState calls on the items.
 */
package com.dalbetor.calendar.model;

/**
 * A colour swatch: a note colour (colour index only) or a theme with its name. The selected state
 * is 1 for the marked entry and 0 otherwise. The id argument is not kept: callers pass the colour
 * index again.
 */
public class ColorItem {
    private int color;
    private String name;
    private int selectedState;

    public ColorItem(int id, int color) {
        // The two-argument form gives an unnamed, unmarked note colour.
        this(id, color, "", 0);
    }

    public ColorItem(int id, int color, String name, int selectedState) {
        this.color = color;
        this.name = name;
        this.selectedState = selectedState;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public int getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
    }
}
