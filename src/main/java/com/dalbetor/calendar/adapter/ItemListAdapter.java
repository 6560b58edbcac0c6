/*
 * Binds a ListItem's icon, name and info into list_select_item rows and checks the radio button
 * when getSelected() is 1.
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
 * Countries or states to pick from: icon, name, an optional caption, and a mark on the picked row.
 */
public class ItemListAdapter extends RowAdapter<ListItem> {

    public ItemListAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.list_select_item, items);
    }

    @Override
    void bind(View view, ListItem item, int position) {
        ((ImageView) view.findViewById(R.id.imgItemIcon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(item.getName());
        TextView caption = (TextView) view.findViewById(R.id.tvwItemCaption);
        caption.setText(item.getInfo());
        // The caption is hidden when info has no characters, so such a row shows only its title.
        // Both visibilities are set because rows are recycled.
        caption.setVisibility(item.getInfo().length() > 0 ? View.VISIBLE : View.GONE);
        ((RadioButton) view.findViewById(R.id.rbItemSelected)).setChecked(item.getSelected() == 1);
    }
}
