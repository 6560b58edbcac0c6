package com.dalbetor.calendar.settings;

import android.app.Activity;

import com.dalbetor.calendar.util.MessageDialog;

/**
 * A MessageDialog that asks the user to confirm; the short form is an information notice with
 * only an OK button.
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Activity activity, int requestCode, String title, String message, DialogOption style,
            DialogOption type) {
        super(activity, requestCode, title, message, style, type);
    }

    public ConfirmDialog(Activity activity, int requestCode, String title, String message) {
        super(activity, requestCode, title, message, DialogOption.STYLE_OK_ONLY, DialogOption.TYPE_INFORMATION);
    }
}
