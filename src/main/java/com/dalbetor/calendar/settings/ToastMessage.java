/*
 * Builds and shows a custom toast entirely in the constructor. The view is a horizontal,
 * vertically centred row with padding and a rounded background, holding the icon and then white
 * text. It becomes the toast's view, shown for the short duration.
 */
package com.dalbetor.calendar.settings;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast with an icon before the text, shown as soon as it is built.
 */
public class ToastMessage {

    public ToastMessage(Activity activity, String message, int iconRes) {
        float density = activity.getResources().getDisplayMetrics().density;
        // 12 dp truncated to whole pixels, used around the box and as the gap before the text;
        // density 2.0 gives 24 px.
        int pad = (int) (12 * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xDD333333);
        // The 8 dp corner radius stays a float, so it is not truncated the way pad is.
        background.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(background);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
