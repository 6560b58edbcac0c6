/*
 * A note line whose text and colour can be edited after creation while its type stays fixed.
 */
package com.dalbetor.calendar.model;

// One line of a list note; color is the colour index 0..13 of the note colour picker.
public class NoteItem {
    private String text;
    private int color;
    /**
     * Set once at construction; there is no setter.
     */
    private int type;

    public NoteItem(String text, int color, int type) {
        this.text = text;
        this.color = color;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }
}
