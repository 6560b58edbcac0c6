/*
 * An immutable day description for the agenda list, except for agendaCount, which can be updated
 * through setAgendaCount after construction.
 */
package com.dalbetor.calendar.model;

/**
 * One day of the month agenda list. date is the date that holidays and agenda records are
 * compared against and color a resolved colour value. The localDate argument (the date in the
 * stored calendar the day was built from) is not kept: nothing reads it.
 */
public class DayCell {
    /**
     * day is the day-of-month number shown, kept apart from the date string used for comparisons.
     */
    private int day;
    private String date;
    private String dayName;
    private String detail;
    private int color;
    /**
     * The number of agenda records on this day, and the only field that can change.
     */
    private int agendaCount;

    public DayCell(int day, String date, String localDate, String dayName, String detail, int color, int agendaCount) {
        this.day = day;
        this.date = date;
        this.dayName = dayName;
        this.detail = detail;
        this.color = color;
        this.agendaCount = agendaCount;
    }

    public int getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getDayName() {
        return dayName;
    }

    public String getDetail() {
        return detail;
    }

    public int getColor() {
        return color;
    }

    public int getAgendaCount() {
        return agendaCount;
    }

    public void setAgendaCount(int agendaCount) {
        this.agendaCount = agendaCount;
    }
}
