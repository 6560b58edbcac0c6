/*
 * Callback contract; the implementing screen receives the changed date as a string.
 */
package com.dalbetor.calendar.listener;

/**
 * Told when the date data a screen shows has changed, for example after AsyncConverter has stored
 * the Hijri table of a year.
 */
public interface DateSelectedListener {

    void onDateSelected(String date);
}
