/*
 * Adds nothing to CurrencyAdapter2: same grid_cell layout, white text on each item's colour, and
 * every position disabled.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Header row of the monthly prayer table, drawn like the currency table's header.
 */
public class LabelAdapter extends CurrencyAdapter2 {

    public LabelAdapter(Activity activity, ArrayList items) {
        super(activity, items);
    }
}
