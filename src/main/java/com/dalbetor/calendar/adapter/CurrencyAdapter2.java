/*
 * Draws each CurrencyHeaderItem title in white on the item's own colour inside grid_cell.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalbetor.calendar.model.CurrencyHeaderItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Header row of the currency table: one cell per column, on the header colour.
 */
public class CurrencyAdapter2 extends RowAdapter<CurrencyHeaderItem> {

    public CurrencyAdapter2(Activity activity, ArrayList items) {
        super(activity, R.layout.grid_cell, items);
    }

    @Override
    public boolean isEnabled(int position) {
        // Always false, so header cells never take taps; LabelAdapter inherits this.
        return false;
    }

    @Override
    void bind(View view, CurrencyHeaderItem item, int position) {
        TextView label = (TextView) view.findViewById(R.id.tvwGridCell);
        label.setText(item.getTitle());
        label.setTextColor(Color.WHITE);
        // setBackgroundColor takes a colour value, not a resource id, so item.getColor() must
        // already be a resolved colour.
        label.setBackgroundColor(item.getColor());
    }
}
