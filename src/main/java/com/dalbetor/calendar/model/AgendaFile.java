/*
 * A mutable bean, filled through setters after the no-argument constructor and read back through
 * getters by the file, font and sound lists.
 */
package com.dalbetor.calendar.model;

/**
 * One entry of a file, font or sound list. Type 0 is a folder, 1 a file and 2 the link to the
 * parent folder. Device files carry a name and bundled sounds a title; the path of a bundled sound
 * is "Assets/" followed by its raw resource id.
 */
public class AgendaFile {
    private String name;
    private String title;
    /**
     * For a bundled sound, the part after "Assets/" is the raw id. CalendarService tells bundled
     * sounds from files by that prefix.
     */
    private String path;
    private int type;
    private int icon;

    public AgendaFile() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // An entry without a title of its own is shown and stored under its name.
    public String getTitle() {
        return title != null ? title : name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
