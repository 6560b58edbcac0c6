/*
 * Expandable settings list. Groups are SettingsItem sections, and their children come from the map
 * through getKey, which keys them by the group's title. Both levels draw the same icon row and
 * differ only in indent.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetor.calendar.model.EventManager;
import com.dalbetor.calendar.model.SettingsItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.HashMap;
import java.util.List;

/**
 * Settings page: the settings groups, each with the entries that MainActivity.buildSettingsItems
 * stored under the group's title in sections.
 */
public class SettingsAdapter extends GroupMapAdapter {

    public SettingsAdapter(Activity activity, List groups, HashMap sections) {
        super(activity, groups, sections);
    }

    @Override
    Object getKey(Object group) {
        // The title must match the key under which the section's entries were put in the map, or
        // the group shows no children.
        return ((SettingsItem) group).getTitle();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Children are EventManager entries, and their dialog request id doubles as the stable
        // child id.
        return ((EventManager) getChild(groupPosition, childPosition)).getId();
    }

    // The left padding leaves room for the group indicator; children are indented further.
    private View bindRow(View convertView, ViewGroup parent, int indentDp, SettingsItem item) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_icon_item, parent, false);
            // Converts dp to pixels at the screen density. For example, 40 dp at density 2.0 gives
            // 80 px.
            int indent = (int) (indentDp * activity.getResources().getDisplayMetrics().density);
            // The padding is applied only when a row is inflated, so a recycled row keeps the
            // indent it was made with.
            view.setPadding(indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
        ((ImageView) view.findViewById(R.id.imgItemIcon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tvwItemCaption)).setText(item.getDescription());
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bindRow(convertView, parent, 40, (SettingsItem) getGroup(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindRow(convertView, parent, 56, (SettingsItem) getChild(groupPosition, childPosition));
    }
}
