/*
 * Holiday row value whose month and weekday are derived on demand by parsing the date string. Both
 * methods therefore need date in yyyy-MM-dd form.
 */
package com.dalbetor.calendar.model;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A holiday or event row of one month. date is "yyyy-MM-dd" ("0000-00-00" for Hijri rows) and day
 * the day number shown. The label (leave or replacement suffix, already part of the name), type
 * and id arguments are not kept: nothing reads them.
 */
public class EventItem2 {
    private String date;
    private String day;
    private String name;

    public EventItem2(String date, String day, String name, String label, int type, int id) {
        this.date = date;
        this.day = day;
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getName() {
        return name;
    }

    // The 1-based month of date.
    public int getMonth() {
        // A date whose middle field is "03" splits into three parts and gives 3.
        return Integer.parseInt(date.split("-")[1]);
    }

    // The weekday of date, 0 = Sunday to 6 = Saturday.
    public int getDayOfWeek() {
        String[] parts = date.split("-");
        // GregorianCalendar months are 0-based, hence the minus one.
        Calendar calendar = new GregorianCalendar(Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives
        // 0..6.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
