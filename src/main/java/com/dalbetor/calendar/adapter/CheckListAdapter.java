/*
 * Fills each list_check_item row with a CheckItem's title and sets the check box from the item's
 * flag. bind only reads the flag, so the caller must change the item and redraw the list for a
 * tick to change.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbetor.calendar.model.CheckItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Options with a check box each. The box only shows the item's flag; a tap on the row is handled
 * by the list's click listener.
 */
public class CheckListAdapter extends RowAdapter<CheckItem> {

    public CheckListAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.list_check_item, items);
    }

    @Override
    void bind(View view, CheckItem item, int position) {
        ((TextView) view.findViewById(R.id.tvwCheckTitle)).setText(item.getTitle());
        ((CheckBox) view.findViewById(R.id.chkCheckItem)).setChecked(item.isChecked());
    }
}
