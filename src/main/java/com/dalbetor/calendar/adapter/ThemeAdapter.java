/*
 * Binds ColorItem themes into the shared select-row layout. RowAdapter handles row reuse, and this
 * class only fills the swatch, the title and the radio button.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbetor.calendar.model.ColorItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Themes to pick from: a swatch of the theme colour, its name, and a mark on the picked theme.
 */
public class ThemeAdapter extends RowAdapter<ColorItem> {

    public ThemeAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.list_select_item, items);
    }

    @Override
    void bind(View view, ColorItem item, int position) {
        // getColor is an index into ColorSpinnerAdapter.COLORS, which maps it to a drawable.
        view.findViewById(R.id.imgItemIcon).setBackgroundResource(ColorSpinnerAdapter.COLORS[item.getColor()]);
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(item.getName());
        // Theme rows have no caption, so the view is hidden.
        view.findViewById(R.id.tvwItemCaption).setVisibility(View.GONE);
        ((RadioButton) view.findViewById(R.id.rbItemSelected)).setChecked(item.getSelectedState() == 1);
    }
}
