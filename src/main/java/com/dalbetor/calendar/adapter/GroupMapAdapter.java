/*
 * Backs an expandable list with a list of groups and a map from key to child list. Subclasses
 * supply getKey to turn a group object into its map key. Every child lookup goes through
 * getChildren, which first finds the group by position and then that group's list in the map. Ids
 * are plain positions and hasStableIds is false, so an id follows a position, not an item.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.widget.BaseExpandableListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * An expandable list whose children of a group are the list stored in the map under the group's
 * key; a group without such a list has no children.
 */
abstract class GroupMapAdapter extends BaseExpandableListAdapter {

    final Activity activity;
    private final List groups;
    private final HashMap children;

    GroupMapAdapter(Activity activity, List groups, HashMap children) {
        this.activity = activity;
        this.groups = groups;
        this.children = children;
    }

    abstract Object getKey(Object group);

    private List getChildren(int groupPosition) {
        return (List) children.get(getKey(groups.get(groupPosition)));
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List list = getChildren(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Has no null check. For a group without a list the count is 0, so there is no child
        // position for the list to ask for.
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
