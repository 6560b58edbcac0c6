package com.dalbetor.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class EventAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList items;
    private int selectedIndex = -1;

    public EventAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    // Callers pass getSelectedIndex() unchecked, so a position outside the list gives null.
    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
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
            view = LayoutInflater.from(context).inflate(R.layout.list_select_item, parent, false);
        }
        AgendaFile item = (AgendaFile) items.get(position);
        ((ImageView) view.findViewById(R.id.imgItemIcon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(item.getTitle());
        view.findViewById(R.id.tvwItemCaption).setVisibility(View.GONE);
        ((RadioButton) view.findViewById(R.id.rbItemSelected)).setChecked(position == selectedIndex);
        return view;
    }
}
