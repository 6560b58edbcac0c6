/*
 * Binds each AgendaFile's icon and title into a list_select_item row, hides the caption, and
 * checks the radio button only on the row at selectedIndex. The adapter holds the choice itself:
 * setSelectedIndex stores it, getSelectedIndex returns it, and getItem turns an out-of-range index
 * such as -1 into null instead of throwing.
 */
package com.dalbetor.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbetor.calendar.model.AgendaFile;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * List of files, folders, fonts, sounds or notes to pick from. The picked row is marked; until a
 * row is picked the selected index is -1.
 */
public class EventAdapter extends RowAdapter<AgendaFile> {

    private int selectedIndex = -1;

    public EventAdapter(Context context, ArrayList items) {
        super(context, R.layout.list_select_item, items);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    // Callers pass getSelectedIndex() unchecked, so a position outside the list gives null.
    @Override
    public AgendaFile getItem(int position) {
        // For a list of three items, -1 and 3 both return null, and 0 to 2 reach the base lookup.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return super.getItem(position);
    }

    @Override
    void bind(View view, AgendaFile item, int position) {
        ((ImageView) view.findViewById(R.id.imgItemIcon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(item.getTitle());
        view.findViewById(R.id.tvwItemCaption).setVisibility(View.GONE);
        ((RadioButton) view.findViewById(R.id.rbItemSelected)).setChecked(position == selectedIndex);
    }
}
