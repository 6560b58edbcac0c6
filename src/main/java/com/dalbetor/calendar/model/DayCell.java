package com.dalbetor.calendar.model;

/**
 * One day of the month agenda list. date is the date that holidays and agenda records are
 * compared against, localDate the date in the stored calendar it was built from, and color a
 * resolved colour value.
 */
public class DayCell {
    private int day;
    private String date;
    private String localDate;
    private String dayName;
    private String detail;
    private int color;
    private int agendaCount;

    public DayCell(int day, String date, String localDate, String dayName, String detail, int color, int agendaCount) {
        this.day = day;
        this.date = date;
        this.localDate = localDate;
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

    public String getLocalDate() {
        return localDate;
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
