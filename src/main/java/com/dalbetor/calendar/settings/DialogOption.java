package com.dalbetor.calendar.settings;

/**
 * The button set (STYLE_), the icon (TYPE_) and the pressed button (BUTTON_) of the app's dialogs.
 */
public enum DialogOption {
    STYLE_OK_ONLY,
    STYLE_OK_CANCEL,
    STYLE_YES_NO,
    STYLE_CANCEL_ONLY,
    STYLE_SAVE_DELETE,
    TYPE_QUESTION,
    TYPE_WARNING,
    TYPE_INFORMATION,
    BUTTON_OK,
    BUTTON_CANCEL,
    BUTTON_YES,
    BUTTON_NO,
    BUTTON_SAVE,
    BUTTON_DELETE,
    BUTTON_EDIT
}
