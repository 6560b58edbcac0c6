/*
 * Wraps AlertDialog.Builder. The constructor picks an icon from the type and buttons from the
 * style, shows the dialog and registers itself as every button's click handler. onClick turns
 * Android's positive and negative button codes into DialogOption values, using the style to tell
 * Yes/No from OK/Cancel, and reports them with the request code.
 */
package com.dalbetor.calendar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.philippines.calendar.renew.R;

/**
 * A message box that shows itself when it is built and closes after any button. The buttons come
 * from the style and the icon from the type; the pressed button goes to listener as
 * onDialogResult(requestCode, BUTTON_x). The listener may be set after construction, since no
 * button can be pressed before that.
 */
public class MessageDialog implements DialogInterface.OnClickListener {

    /**
     * Optional: when it is null, a button press only closes the dialog.
     */
    public DialogResultListener listener;

    /**
     * Returned unchanged with each result, so one listener can tell several dialogs apart.
     */
    private final int requestCode;
    /**
     * Kept because onClick needs the style to name the pressed button.
     */
    private final DialogOption style;

    public MessageDialog(Activity activity, int requestCode, String title, String message, DialogOption style,
            DialogOption type) {
        this.requestCode = requestCode;
        this.style = style;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        switch (type) {
            case TYPE_QUESTION:
                builder.setIcon(android.R.drawable.ic_menu_help);
                break;
            case TYPE_WARNING:
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                break;
            default:
                builder.setIcon(android.R.drawable.ic_dialog_info);
                break;
        }
        switch (style) {
            case STYLE_OK_CANCEL:
                builder.setPositiveButton(android.R.string.ok, this);
                builder.setNegativeButton(android.R.string.cancel, this);
                break;
            case STYLE_YES_NO:
                builder.setPositiveButton(R.string.caption_yes, this);
                builder.setNegativeButton(R.string.caption_no, this);
                break;
            // This style has only a negative button, so it always reports BUTTON_CANCEL.
            case STYLE_CANCEL_ONLY:
                builder.setNegativeButton(android.R.string.cancel, this);
                break;
            // Any other style gets a single OK button.
            default:
                builder.setPositiveButton(android.R.string.ok, this);
                break;
        }
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogOption option;
        // Every code that is not positive counts as negative, a neutral one included. With
        // STYLE_YES_NO the No button gives BUTTON_NO; with STYLE_OK_CANCEL the Cancel button gives
        // BUTTON_CANCEL.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            option = style == DialogOption.STYLE_YES_NO ? DialogOption.BUTTON_YES : DialogOption.BUTTON_OK;
        } else {
            option = style == DialogOption.STYLE_YES_NO ? DialogOption.BUTTON_NO : DialogOption.BUTTON_CANCEL;
        }
        if (listener != null) {
            listener.onDialogResult(requestCode, option);
        }
    }
}
