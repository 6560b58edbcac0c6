/*
 * Resets the date calculator whenever the calendar system changes. It converts today into the
 * chosen calendar and points both the first and the last date at it. It then rebuilds every month,
 * year and day spinner with a new adapter and selection. Only at the end does it call
 * checkFirstDate and checkLastDate, and afterwards the two sides share the same date.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.adapter.DateSpinnerAdapter;
import com.dalbetor.calendar.model.YearItem;

import java.util.ArrayList;

/**
 * Switches both dates to the calendar chosen in the from spinner. Both start on today's date in
 * that calendar, the month, year and day spinners are rebuilt for it, and the year data of both
 * dates is loaded again; the converter's callback then counts the difference.
 */
class FromSpinnerListener implements AdapterView.OnItemSelectedListener {

	final DateCalcActivity	activity;

	FromSpinnerListener(DateCalcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner position is the calendar id passed to convertDate, getMonthList,
		// getMonthLength and getDaysOfMonth.
		activity.currentHisab = position;
		activity.hisabAdapter.setSelectedIndex(position);
		activity.hisabAdapter.notifyDataSetChanged();

		// Today in the chosen calendar, split as year-month-day.
		String[] dateParts = activity.settings.convertDate(position,
				activity.settings.getToday()).split("-");
		// For example, a converted "2021-03-07" gives year 2021, month 3 and day 7.
		int year = Integer.parseInt(dateParts[0]);
		int month = Integer.parseInt(dateParts[1]);
		int day = Integer.parseInt(dateParts[2]);
		activity.firstYear = activity.lastYear = year;
		activity.firstMonth = activity.lastMonth = month;
		activity.firstDay = activity.lastDay = day;
		// Both keys are set before any spinner can report, since the day listeners count from them.
		activity.firstDateKey = activity.lastDateKey = year + "-" + String.format("%02d", month) + "-"
				+ String.format("%02d", day);

		activity.monthFirstItems = activity.settings.getMonthList(position);
		activity.monthLastItems = activity.settings.getMonthList(position);
		// Both year lists come from the same call with year and 85; the loop below looks for the
		// row whose value equals year.
		activity.firstYearList = activity.settings.getNumberRange(year, 85);
		activity.lastYearList = activity.settings.getNumberRange(year, 85);
		// Only the first list is searched and its index serves both sides; if no row matches, both
		// indexes keep their earlier values.
		for (int i = 0; i < activity.firstYearList.size(); i++) {
			if (((YearItem) activity.firstYearList.get(i)).getValue() == year) {
				activity.firstYearIndex = activity.lastYearIndex = i;
				break;
			}
		}
		// Months and days are 1-based, spinner positions 0-based.
		activity.firstMonthIndex = activity.lastMonthIndex = month - 1;
		activity.firstDayIndex = activity.lastDayIndex = day - 1;

		// Each adapter is made with the index it marks, and the spinner is then set to that index,
		// which keeps the mark and the selection in step.
		activity.monthFirstAdapter = new DateSpinnerAdapter(activity.activity.getApplicationContext(),
				activity.monthFirstItems, activity.firstMonthIndex);
		activity.spinMonthFirst.setAdapter(activity.monthFirstAdapter);
		activity.spinMonthFirst.setSelection(activity.firstMonthIndex);
		activity.monthLastAdapter = new DateSpinnerAdapter(activity.activity.getApplicationContext(),
				activity.monthLastItems, activity.lastMonthIndex);
		activity.spinMonthLast.setAdapter(activity.monthLastAdapter);
		activity.spinMonthLast.setSelection(activity.lastMonthIndex);

		activity.yearFirstAdapter = new DateSpinnerAdapter(activity.activity.getApplicationContext(),
				activity.firstYearList, activity.firstYearIndex);
		activity.spinYearFirst.setAdapter(activity.yearFirstAdapter);
		activity.spinYearFirst.setSelection(activity.firstYearIndex);
		activity.yearLastAdapter = new DateSpinnerAdapter(activity.activity.getApplicationContext(),
				activity.lastYearList, activity.lastYearIndex);
		activity.spinYearLast.setAdapter(activity.yearLastAdapter);
		activity.spinYearLast.setSelection(activity.lastYearIndex);

		// The day lists carry the chosen calendar's labels, so they are rebuilt even when the
		// month length stays the same.
		activity.firstDayCount = activity.lastDayCount = activity.settings.getMonthLength(position,
				year, month);
		activity.dayFirstItems = activity.settings.getDaysOfMonth(position, year, month);
		activity.dayFirstAdapter = new DateSpinnerAdapter(activity.activity.getApplicationContext(),
				activity.dayFirstItems, activity.firstDayIndex);
		activity.spinDayFirst.setAdapter(activity.dayFirstAdapter);
		activity.spinDayFirst.setSelection(activity.firstDayIndex);
		// The end date starts in the same month, so its day list is a copy of the start's.
		activity.dayLastItems = new ArrayList(activity.dayFirstItems);
		activity.dayLastAdapter = new DateSpinnerAdapter(activity.activity.getApplicationContext(),
				activity.dayLastItems, activity.lastDayIndex);
		activity.spinDayLast.setAdapter(activity.dayLastAdapter);
		activity.spinDayLast.setSelection(activity.lastDayIndex);

		// The checks run last, once every field and spinner is set, because they load year data
		// from these fields.
		activity.checkFirstDate();
		activity.checkLastDate();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
