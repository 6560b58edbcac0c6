package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
public class SettingsAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final List groups;
    private final HashMap sections;

    public SettingsAdapter(Activity activity, List groups, HashMap sections) {
        this.activity = activity;
        this.groups = groups;
        this.sections = sections;
    }

    private List getChildren(int groupPosition) {
        return (List) sections.get(((SettingsItem) groups.get(groupPosition)).getTitle());
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List children = getChildren(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return ((EventManager) getChild(groupPosition, childPosition)).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    // The left padding leaves room for the group indicator; children are indented further.
    private View bindRow(View convertView, ViewGroup parent, int indentDp, int icon, String title, String description) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_icon_item, parent, false);
            int indent = (int) (indentDp * activity.getResources().getDisplayMetrics().density);
            view.setPadding(indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
        ((ImageView) view.findViewById(R.id.imgItemIcon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvwItemCaption)).setText(description);
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SettingsItem item = (SettingsItem) groups.get(groupPosition);
        return bindRow(convertView, parent, 40, item.getIcon(), item.getTitle(), item.getDescription());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        EventManager item = (EventManager) getChild(groupPosition, childPosition);
        return bindRow(convertView, parent, 56, item.getIcon(), item.getTitle(), item.getDescription());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
