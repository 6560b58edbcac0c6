package com.dalbetor.calendar.model;

/**
 * A colour swatch: a note colour (id and colour index only) or a theme with its name. The
 * selected state is 1 for the marked entry and 0 otherwise.
 */
public class ColorItem {
    private int id;
    private int color;
    private String name;
    private int selectedState;

    public ColorItem(int id, int color) {
        this(id, color, "", 0);
    }

    public ColorItem(int id, int color, String name, int selectedState) {
        this.id = id;
        this.color = color;
        this.name = name;
        this.selectedState = selectedState;
    }

    public int getId() {
        return id;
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
