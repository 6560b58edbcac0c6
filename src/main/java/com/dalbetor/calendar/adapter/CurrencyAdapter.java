/*
 * Each CurrencyItem is a single cell, so the list holds four items per rate in row order. bind
 * writes only the item's value into the shared grid_cell layout and sets no colour or tag.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbetor.calendar.model.CurrencyItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Body of the currency table: four cells per rate (code, value, sell, buy), laid out row by row in
 * a four-column grid.
 */
public class CurrencyAdapter extends RowAdapter<CurrencyItem> {

    public CurrencyAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.grid_cell, items);
    }

    @Override
    void bind(View view, CurrencyItem item, int position) {
        ((TextView) view.findViewById(R.id.tvwGridCell)).setText(item.getValue());
    }
}
