/*
 * Serves YearItem labels to a spinner by two paths: getView for the closed spinner and
 * getDropDownView for the open list. Both take the row from the base getView and then recolour it.
 * selectedIndex is read only by the drop-down path, and the adapter never changes it itself, so
 * the caller must call setSelectedIndex whenever the choice changes for the mark to move.
 */
package com.dalbetor.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbetor.calendar.model.YearItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Spinner of days, months, years or calendar types. The closed spinner sits on the dark theme
 * colour, so its text is white, and shows no arrow, so it keeps no room for one; the drop-down
 * marks the selected entry.
 */
public class DateSpinnerAdapter extends RowAdapter<YearItem> {

    private final AppSettings settings;
    /**
     * Position of the marked drop-down entry, as given by the caller.
     */
    private int selectedIndex;

    public DateSpinnerAdapter(Context context, ArrayList items, int selectedIndex) {
        super(context, R.layout.list_text_item, items);
        this.settings = new AppSettings(context);
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    void bind(View view, YearItem item, int position) {
        ((TextView) view).setText(item.getLabel());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.WHITE);
        // Sets the spinner's own left and right padding to zero on every draw and keeps its top
        // and bottom padding, so the label takes the full width.
        parent.setPadding(0, parent.getPaddingTop(), 0, parent.getPaddingBottom());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Uses the base getView instead of a separate drop-down layout, so both lists share
        // list_text_item.
        TextView label = (TextView) super.getView(position, convertView, parent);
        // Both branches set text colour and background, because convertView may be a recycled row
        // that was the selected one.
        if (position == selectedIndex) {
            label.setTextColor(Color.WHITE);
            label.setBackgroundResource(settings.getPrimaryColor());
        } else {
            label.setTextColor(getContext().getResources().getColor(R.color.general_primary_text));
            label.setBackgroundColor(Color.TRANSPARENT);
        }
        return label;
    }
}
