package com.dalbetor.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetor.calendar.model.DrawerMenuItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Left drawer menu: icon and caption of each menu entry. The entry of the shown page is drawn on
 * the theme colour, read on every redraw so a theme change shows after notifyDataSetChanged.
 */
public class DrawerMenuAdapter extends BaseAdapter {

    private final Context context;
    private final AppSettings settings;
    private final ArrayList items;
    private int selectedIndex;

    public DrawerMenuAdapter(Context context, ArrayList items, int selectedIndex) {
        this.context = context;
        this.settings = new AppSettings(context);
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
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
            view = LayoutInflater.from(context).inflate(R.layout.list_drawer_menu, parent, false);
        }
        DrawerMenuItem item = (DrawerMenuItem) items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.imgDrawerIcon);
        icon.setImageResource(item.getIcon());
        icon.setBackgroundResource(item.getBackground());
        ((TextView) view.findViewById(R.id.tvwDrawerTitle)).setText(item.getTitle());
        if (position == selectedIndex) {
            view.setBackgroundResource(settings.getPrimaryColor());
        } else {
            view.setBackgroundColor(0);
        }
        return view;
    }
}
