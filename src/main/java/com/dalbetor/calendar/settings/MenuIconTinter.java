/*
 * Builds round colour swatches. The constructor fixes one pixel size from screen density, and each
 * tint call reuses it.
 */
package com.dalbetor.calendar.settings;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Makes the colour swatches shown beside the theme colour entries of the options menu.
 */
public class MenuIconTinter {

    private final int size;

    public MenuIconTinter(Activity activity) {
        // 24 dp converted and truncated to whole pixels: density 1.5 gives 36 px square swatches.
        size = (int) (24 * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * A round swatch of the given ARGB colour.
     */
    public Drawable tint(int color) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(color);
        swatch.setSize(size, size);
        return swatch;
    }
}
