package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbetor.calendar.model.ListItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Countries or states to pick from: icon, name, an optional caption, and a mark on the picked row.
 */
public class ItemListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;

    public ItemListAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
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
            view = LayoutInflater.from(activity).inflate(R.layout.list_select_item, parent, false);
        }
        ListItem item = (ListItem) items.get(position);
        ((ImageView) view.findViewById(R.id.imgItemIcon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(item.getName());
        TextView caption = (TextView) view.findViewById(R.id.tvwItemCaption);
        caption.setText(item.getInfo());
        caption.setVisibility(item.getInfo().length() > 0 ? View.VISIBLE : View.GONE);
        ((RadioButton) view.findViewById(R.id.rbItemSelected)).setChecked(item.getSelected() == 1);
        return view;
    }
}
