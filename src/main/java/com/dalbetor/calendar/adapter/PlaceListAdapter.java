/*
 * Puts each PlaceType's name into a list_text_item row, whose view is the TextView itself, and
 * colours it with general_primary_text resolved from the context's resources.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbetor.calendar.model.PlaceType;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Spinner of the kinds of place to search nearby, in the order of the list.
 */
public class PlaceListAdapter extends RowAdapter<PlaceType> {

    public PlaceListAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.list_text_item, items);
    }

    @Override
    void bind(View view, PlaceType item, int position) {
        TextView label = (TextView) view;
        // getColor turns the resource id into the colour value that setTextColor needs.
        label.setTextColor(getContext().getResources().getColor(R.color.general_primary_text));
        label.setText(item.getName());
    }
}
