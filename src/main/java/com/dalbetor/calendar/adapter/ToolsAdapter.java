/*
 * Binds ToolItem entries into the same icon row layout the settings page uses. Inflation and reuse
 * of rows are left to RowAdapter.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetor.calendar.model.ToolItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Tools page: icon, title and description of each tool.
 */
public class ToolsAdapter extends RowAdapter<ToolItem> {

    public ToolsAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.list_icon_item, items);
    }

    /**
     * All three fields are set on every bind because RowAdapter may hand back a recycled row that
     * still shows another tool.
     */
    @Override
    void bind(View view, ToolItem item, int position) {
        ((ImageView) view.findViewById(R.id.imgItemIcon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tvwItemCaption)).setText(item.getDescription());
    }
}
