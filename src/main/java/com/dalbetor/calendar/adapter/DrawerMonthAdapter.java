package com.dalbetor.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetor.calendar.model.YearItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Right drawer: the months or the years to jump to. The shown month or year is drawn on the theme
 * colour.
 */
public class DrawerMonthAdapter extends BaseAdapter {

    private final Context context;
    private final AppSettings settings;
    private final ArrayList items;
    private final int selectedIndex;

    public DrawerMonthAdapter(Context context, ArrayList items, int selectedIndex) {
        this.context = context;
        this.settings = new AppSettings(context);
        this.items = items;
        this.selectedIndex = selectedIndex;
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
            view = LayoutInflater.from(context).inflate(R.layout.list_text_item, parent, false);
        }
        TextView label = (TextView) view.findViewById(R.id.tvwTextItem);
        label.setText(((YearItem) items.get(position)).getLabel());
        label.setTextColor(0xFFFFFFFF);
        if (position == selectedIndex) {
            label.setBackgroundResource(settings.getPrimaryColor());
        } else {
            label.setBackgroundColor(0);
        }
        return label;
    }
}
