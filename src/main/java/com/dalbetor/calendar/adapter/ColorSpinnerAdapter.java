package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbetor.calendar.model.ColorItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Spinner of colour swatches for the lines of a list note. A colour index is its position in
 * COLORS, which follows the order of the themes.
 */
public class ColorSpinnerAdapter extends BaseAdapter {

    static final int[] COLORS = {R.color.red_primary, R.color.green_primary, R.color.blue_primary,
            R.color.orange_primary, R.color.purple_primary, R.color.indigo_primary, R.color.teal_primary,
            R.color.brown_primary, R.color.grey_primary, R.color.blue_grey_primary,
            R.color.light_green_primary, R.color.deep_orange_primary, R.color.deep_purple_primary,
            R.color.pink_primary, R.color.black_primary};

    private final Activity activity;
    private final ArrayList items;

    public ColorSpinnerAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.spinner_color_item, parent, false);
        }
        ColorItem item = (ColorItem) items.get(position);
        view.findViewById(R.id.imgColorSwatch).setBackgroundResource(COLORS[item.getColor()]);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
