package com.dalbetor.calendar.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws a label, such as today's day number, on a calendar icon.
 */
public class DateIconFactory {

    private final Activity activity;

    public DateIconFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the icon with the label centred on its lower part, below the binder rings, in the
     * given ARGB colour (-1 is white).
     */
    public Drawable createIcon(int drawableRes, String label, int color) {
        Drawable base = activity.getResources().getDrawable(drawableRes);
        int width = base.getIntrinsicWidth();
        int height = base.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.setBounds(0, 0, width, height);
        base.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height * 0.4f);
        float baseline = height * 0.62f - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(label, width / 2f, baseline, paint);
        return new BitmapDrawable(activity.getResources(), bitmap);
    }
}
