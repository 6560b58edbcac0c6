/*
 * Binds a ListItem's icon, name and info into list_select_item rows, checks the radio button when
 * getSelected() is 1, and tags the row with the item's id. Unlike ItemListAdapter, it never hides
 * the caption, even when info is empty.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbetor.calendar.model.ListItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Prayer-time regions to pick from: icon, name, coordinates, and a mark on the picked row. Each row
 * carries the region code under the tag R.string.tag_region_id for the click listener.
 */
public class LocationAdapter extends RowAdapter<ListItem> {

    public LocationAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.list_select_item, items);
    }

    @Override
    void bind(View view, ListItem item, int position) {
        ((ImageView) view.findViewById(R.id.imgItemIcon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tvwItemCaption)).setText(item.getInfo());
        ((RadioButton) view.findViewById(R.id.rbItemSelected)).setChecked(item.getSelected() == 1);
        // The tag is keyed by a resource id, so it does not replace the view's plain tag.
        view.setTag(R.string.tag_region_id, item.getId());
    }
}
