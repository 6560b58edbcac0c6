/*
 * Draws each ColorItem as a swatch whose background is the resource at COLORS[item.getColor()].
 * COLORS is package-visible, so NoteListAdapter maps a note line's colour index through the same
 * table.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.View;

import com.dalbetor.calendar.model.ColorItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Spinner of colour swatches for the lines of a list note. A colour index is its position in
 * COLORS, which follows the order of the themes.
 */
public class ColorSpinnerAdapter extends RowAdapter<ColorItem> {

    /**
     * Fifteen entries, so valid indices run from 0 to 14, and an index outside that range throws
     * ArrayIndexOutOfBoundsException in both adapters. Reordering the entries changes the colour
     * every index shows.
     */
    static final int[] COLORS = {R.color.red_primary, R.color.green_primary, R.color.blue_primary,
            R.color.orange_primary, R.color.purple_primary, R.color.indigo_primary, R.color.teal_primary,
            R.color.brown_primary, R.color.grey_primary, R.color.blue_grey_primary,
            R.color.light_green_primary, R.color.deep_orange_primary, R.color.deep_purple_primary,
            R.color.pink_primary, R.color.black_primary};

    public ColorSpinnerAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.spinner_color_item, items);
    }

    @Override
    void bind(View view, ColorItem item, int position) {
        view.findViewById(R.id.imgColorSwatch).setBackgroundResource(COLORS[item.getColor()]);
    }
}
