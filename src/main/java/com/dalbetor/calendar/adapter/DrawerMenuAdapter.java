/*
 * Binds each DrawerMenuItem's icon, icon background and title into a list_drawer_menu row. The
 * whole row is painted with the theme's primary colour resource when its position equals
 * selectedIndex. setSelectedIndex only stores the index, so the caller must redraw the list
 * afterwards for the mark to move.
 */
package com.dalbetor.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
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
public class DrawerMenuAdapter extends RowAdapter<DrawerMenuItem> {

    private final AppSettings settings;
    private int selectedIndex;

    public DrawerMenuAdapter(Context context, ArrayList items, int selectedIndex) {
        super(context, R.layout.list_drawer_menu, items);
        this.settings = new AppSettings(context);
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    void bind(View view, DrawerMenuItem item, int position) {
        ImageView icon = (ImageView) view.findViewById(R.id.imgDrawerIcon);
        icon.setImageResource(item.getIcon());
        icon.setBackgroundResource(item.getBackground());
        ((TextView) view.findViewById(R.id.tvwDrawerTitle)).setText(item.getTitle());
        if (position == selectedIndex) {
            view.setBackgroundResource(settings.getPrimaryColor());
        } else {
            // Clearing the background on every other row removes the mark from a recycled view
            // that was selected before.
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
