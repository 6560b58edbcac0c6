/*
 * Builds the tools page as a ListView in code. onCreateView asks MainActivity to build its tools
 * menu, then wires the activity's adapter into a styled list. A tap on the list starts one of
 * three activities, chosen by position.
 */
package com.dalbetor.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbetor.calendar.activity.DateCalcActivity;
import com.dalbetor.calendar.activity.DateConvertActivity;
import com.dalbetor.calendar.activity.FindHolidayActivity;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

/**
 * Tools page: the date converter, the date calculator and the holiday finder, in the order of
 * MainActivity.buildToolsMenu. A tap opens the tool's activity.
 */
public class ToolsFragment extends Fragment {

    /**
     * Cast from the constructor argument, so the fragment works only when hosted by MainActivity.
     * Any other activity throws ClassCastException at construction.
     */
    MainActivity activity;
    /**
     * Supplies the selector drawable for the list's pressed state.
     */
    AppSettings settings;

    public ToolsFragment(Activity activity) {
        this.activity = (MainActivity) activity;
        this.settings = new AppSettings(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The menu must be built before the adapter is fetched from the activity.
        activity.buildToolsMenu();

        // A new list is created on each onCreateView, so it is rebuilt and rewired whenever the
        // view is recreated.
        ListView toolsList = new ListView(activity);
        toolsList.setBackgroundResource(R.drawable.shape_light);
        toolsList.setSelector(settings.getShapeDrawable());
        toolsList.setAdapter(activity.getToolsAdapter());
        toolsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Class<?> tool;
                // Position 0 is the converter and 1 the calculator. Any other position, 2
                // included, falls to the holiday finder, so this order must match the adapter's.
                switch (position) {
                    case 0:
                        tool = DateConvertActivity.class;
                        break;
                    case 1:
                        tool = DateCalcActivity.class;
                        break;
                    default:
                        tool = FindHolidayActivity.class;
                        break;
                }
                activity.startActivity(new Intent(activity, tool));
            }
        });
        return toolsList;
    }
}
