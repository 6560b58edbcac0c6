/*
 * Shows each YearItem label in white in a list_text_item row and marks the row at selectedIndex
 * with the theme's primary colour resource. The index is final, so moving the mark needs a new
 * adapter.
 */
package com.dalbetor.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalbetor.calendar.model.YearItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Right drawer: the months or the years to jump to. The shown month or year is drawn on the theme
 * colour.
 */
public class DrawerMonthAdapter extends RowAdapter<YearItem> {

    private final AppSettings settings;
    private final int selectedIndex;

    public DrawerMonthAdapter(Context context, ArrayList items, int selectedIndex) {
        super(context, R.layout.list_text_item, items);
        this.settings = new AppSettings(context);
        this.selectedIndex = selectedIndex;
    }

    @Override
    void bind(View view, YearItem item, int position) {
        // The row view is itself the TextView, so it is cast directly instead of being searched
        // with findViewById.
        TextView label = (TextView) view;
        label.setText(item.getLabel());
        label.setTextColor(Color.WHITE);
        if (position == selectedIndex) {
            label.setBackgroundResource(settings.getPrimaryColor());
        } else {
            label.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
