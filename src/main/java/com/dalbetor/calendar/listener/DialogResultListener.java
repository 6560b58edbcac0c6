/*
 * Callback contract; the request code lets one listener tell apart the several dialogs it opened.
 */
package com.dalbetor.calendar.listener;

import com.dalbetor.calendar.settings.DialogOption;

/**
 * Receives the button pressed in a CustomDialog, ConfirmDialog or MessageDialog, together with the
 * request code the dialog was built with.
 */
public interface DialogResultListener {

    void onDialogResult(int requestCode, DialogOption option);
}
