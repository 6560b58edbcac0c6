/*
 * Callback contract; the list is raw-typed, so implementers cast each element.
 */
package com.dalbetor.calendar.listener;

import java.util.ArrayList;

/**
 * Receives the PlaceResult items a PlacesSearchTask found, or null when the search failed.
 */
public interface PlacesResultListener {

    void onPlacesFound(ArrayList listPlaces);
}
