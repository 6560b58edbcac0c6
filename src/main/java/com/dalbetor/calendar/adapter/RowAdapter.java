/*
 * Base for list adapters whose rows all share one layout. A subclass passes the layout to the
 * constructor and implements bind. getView reuses a recycled row or inflates a new one, then hands
 * it to bind with the item at that position.
 */
package com.dalbetor.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A list whose rows all use one layout. ArrayAdapter holds the items; getView inflates a row when
 * there is none to reuse and lets bind fill it. A spinner's drop-down shows the same row.
 */
abstract class RowAdapter<T> extends ArrayAdapter<T> {

    /**
     * The layout resource inflated for every row, drop-down rows included.
     */
    private final int layout;

    RowAdapter(Context context, int layout, List items) {
        super(context, layout, items);
        this.layout = layout;
    }

    /**
     * A recycled row still shows the previous item's values, so bind must set every child view it
     * uses.
     */
    abstract void bind(View view, T item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // attachToRoot is false because the list view attaches the row itself.
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        bind(view, getItem(position), position);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
