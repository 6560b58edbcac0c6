/*
 * Flattens several child adapters into one list: header, that section's rows, next header, and so
 * on. Every position-based method walks the sections, subtracting 1 plus the section's count until
 * the position falls inside one. View types are remapped so that child types never collide with
 * the header's type 0. Headers are disabled, so they cannot be tapped.
 */
package com.dalbetor.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * A list made of sections in the order they were added. Each section shows a header row with its
 * caption, followed by the rows of its own adapter.
 */
public class SectionAdapter extends BaseAdapter {

    private final Context context;
    private final AppSettings settings;
    /**
     * captions and sections are parallel lists: index i of one belongs to index i of the other.
     */
    private final ArrayList<String> captions = new ArrayList<>();
    private final ArrayList<Adapter> sections = new ArrayList<>();

    public SectionAdapter(Context context) {
        this.context = context;
        this.settings = new AppSettings(context);
    }

    public void addSection(String caption, Adapter adapter) {
        captions.add(caption);
        sections.add(adapter);
        // Makes the list re-query the count and view types after a section is added.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter section : sections) {
            // Each section adds its header plus its rows. For example, sections of 3 and 2 rows
            // give 7.
            total += 1 + section.getCount();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (int i = 0; i < sections.size(); i++) {
            Adapter section = sections.get(i);
            if (position == 0) {
                return captions.get(i);
            }
            // Example with sections of 3 and 2 rows: position 5 skips the first section (header 0,
            // rows 1..3), drops by 4 to 1, and returns item 0 of the second section.
            if (position <= section.getCount()) {
                return section.getItem(position - 1);
            }
            position -= 1 + section.getCount();
        }
        // A position past the last row gives null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the header; each section's own types follow the previous sections' types.
        int total = 1;
        for (Adapter section : sections) {
            total += section.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 1;
        for (Adapter section : sections) {
            if (position == 0) {
                return 0;
            }
            if (position <= section.getCount()) {
                // Example: type 0 of the second section becomes 1 plus the first section's type
                // count.
                return typeOffset + section.getItemViewType(position - 1);
            }
            position -= 1 + section.getCount();
            typeOffset += section.getViewTypeCount();
        }
        // Returned only for positions past the end.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only headers report type 0, so every child row is enabled, whatever the child adapter's
        // own isEnabled says.
        return getItemViewType(position) != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < sections.size(); i++) {
            Adapter section = sections.get(i);
            if (position == 0) {
                // Because headers have their own view type, a recycled view here is always a
                // header layout.
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.list_section_header, parent, false);
                }
                TextView header = (TextView) view.findViewById(R.id.tvwSectionHeader);
                header.setText(captions.get(i));
                // The header background is set on every bind, so it follows the current theme
                // colour.
                header.setBackgroundResource(settings.getPrimaryColor());
                return view;
            }
            if (position <= section.getCount()) {
                // convertView is passed through unchanged; the remapped types guarantee it is one
                // of this section's own row types.
                return section.getView(position - 1, convertView, parent);
            }
            position -= 1 + section.getCount();
        }
        // Null only for positions past the end.
        return null;
    }
}
