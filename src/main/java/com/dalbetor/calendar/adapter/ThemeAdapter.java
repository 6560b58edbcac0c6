package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbetor.calendar.model.ColorItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Themes to pick from: a swatch of the theme colour, its name, and a mark on the picked theme.
 */
public class ThemeAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;

    public ThemeAdapter(Activity activity, ArrayList items) {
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
            view = LayoutInflater.from(activity).inflate(R.layout.list_select_item, parent, false);
        }
        ColorItem item = (ColorItem) items.get(position);
        view.findViewById(R.id.imgItemIcon).setBackgroundResource(ColorSpinnerAdapter.COLORS[item.getColor()]);
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(item.getName());
        view.findViewById(R.id.tvwItemCaption).setVisibility(View.GONE);
        ((RadioButton) view.findViewById(R.id.rbItemSelected)).setChecked(item.getSelectedState() == 1);
        return view;
    }
}
