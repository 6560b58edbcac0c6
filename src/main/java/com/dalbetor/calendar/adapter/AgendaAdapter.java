/*
 * Feeds an expandable list with a month's days as groups and their agenda items as children.
 * GroupMapAdapter receives the day list and agendaMap, while this class supplies each group's key
 * and builds both kinds of row. Group rows show the day number in its colour, the day name, an
 * optional detail line and a count badge. Child rows show an icon, a title and a caption.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetor.calendar.model.AgendaItem;
import com.dalbetor.calendar.model.DayCell;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.HashMap;
import java.util.List;

/**
 * Agenda of a month: one group per day and, once the day was loaded, its agenda rows as children.
 * The children are looked up by the day's date in agendaMap, which MainActivity fills later.
 */
public class AgendaAdapter extends GroupMapAdapter {

    /**
     * Made once per adapter and used only for the badge's background drawable.
     */
    private final AppSettings settings;

    public AgendaAdapter(Activity activity, List dayCells, HashMap agendaMap) {
        super(activity, dayCells, agendaMap);
        this.settings = new AppSettings(activity);
    }

    @Override
    Object getKey(Object group) {
        // The day's date is the key into agendaMap, so the map's keys must equal what
        // DayCell.getDate returns.
        return ((DayCell) group).getDate();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views are reused; every field below is set again, so nothing from an earlier
        // day stays visible.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_agenda_group, parent, false);
        }
        DayCell dayCell = (DayCell) getGroup(groupPosition);
        TextView day = (TextView) view.findViewById(R.id.tvwAgendaDay);
        TextView dayName = (TextView) view.findViewById(R.id.tvwAgendaDayName);
        TextView info = (TextView) view.findViewById(R.id.tvwAgendaInfo);
        TextView count = (TextView) view.findViewById(R.id.tvwAgendaCount);
        day.setText(String.valueOf(dayCell.getDay()));
        day.setTextColor(dayCell.getColor());
        dayName.setText(dayCell.getDayName());
        info.setText(dayCell.getDetail());
        // An empty detail is set to GONE, so the row shrinks instead of keeping a blank line.
        info.setVisibility(dayCell.getDetail().length() > 0 ? View.VISIBLE : View.GONE);
        // The badge shows the number of agenda records of the day and is hidden when there are none.
        count.setText(String.valueOf(dayCell.getAgendaCount()));
        count.setBackgroundResource(settings.getCircleDrawable());
        count.setVisibility(dayCell.getAgendaCount() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_icon_item, parent, false);
        }
        // The child is cast to AgendaItem, so each child kept for a day must be one; a row with
        // start "08:00" and end "09:30" shows "08:00 - 09:30".
        AgendaItem item = (AgendaItem) getChild(groupPosition, childPosition);
        ((ImageView) view.findViewById(R.id.imgItemIcon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.tvwItemTitle)).setText(item.getTitle());
        // The "create agenda" row has the start time "0" and carries its description in place of
        // the end time; the other rows show their time range.
        String caption = item.getStartTime().equals("0") ? item.getEndTime() : item.getStartTime() + " - " + item.getEndTime();
        ((TextView) view.findViewById(R.id.tvwItemCaption)).setText(caption);
        return view;
    }
}
