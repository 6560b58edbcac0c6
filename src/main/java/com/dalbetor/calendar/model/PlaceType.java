/*
 * An immutable spinner choice that pairs a caption with a search type. For example, the type "a|b"
 * asks for two types in one search.
 */
package com.dalbetor.calendar.model;

/**
 * A choice of the place type spinner: its caption and the search type, which may join several
 * types with "|".
 */
public class PlaceType {
    private String name;
    private String type;

    public PlaceType(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
