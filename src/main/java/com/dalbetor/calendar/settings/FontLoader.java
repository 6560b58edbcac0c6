package com.dalbetor.calendar.settings;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * The typeface of the font chosen in the settings. The stored path is one of: "Assets/fonts/<file>"
 * for a font bundled in the app's assets, the path of a .ttf file on storage, or anything else
 * (the "Default" entry, or nothing chosen yet) for the system font. A font that cannot be loaded
 * also gives the system font.
 */
public class FontLoader {

    private final Context context;

    public FontLoader(Context context) {
        this.context = context;
    }

    public Typeface getTypeface() {
        String path = new AppSettings(context).getFontSelected();
        try {
            if (path.startsWith("Assets/")) {
                return Typeface.createFromAsset(context.getAssets(), path.substring("Assets/".length()));
            }
            if (path.toLowerCase().endsWith(".ttf") && new File(path).isFile()) {
                return Typeface.createFromFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Typeface.DEFAULT;
    }
}
