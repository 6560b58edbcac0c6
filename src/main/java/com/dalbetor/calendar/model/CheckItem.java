/*
 * A titled checkbox row. The title and id are fixed at construction, and only the checked state
 * can change later, through setChecked.
 */
package com.dalbetor.calendar.model;

public class CheckItem {
    private String title;
    private boolean checked;
    private int id;

    public CheckItem(String title, boolean checked, int id) {
        this.title = title;
        this.checked = checked;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }
}
