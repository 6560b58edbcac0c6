package com.dalbetor.calendar.settings;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.dalbetor.calendar.listener.DateSelectedListener;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.traditional.HijriConverter;
import core.calendar.engine.type.Country;
import core.calendar.engine.type.Region;
import core.calendar.engine.util.DateArithmetic;


/**
 * Makes sure the Hijri table (hisab) of HolidayDatabase holds a year, then tells the listener
 * through onDateSelected(year) so the screen reloads its dates. The year is given both to the
 * constructor and as the execute argument; calendar type 1 (Hijri) is the only one with a table.
 * A year already in the table is left as it is; otherwise the Gregorian first day of each of its
 * twelve months is computed with the engine's Hijri calendar and stored under the year. The engine
 * computes one calendar for every country and region, so those two do not change the table. With
 * showProgress a please-wait dialog is up while the task runs.
 */
public class AsyncConverter extends AsyncTask<String, Void, String> {

    public DateSelectedListener listener;

    private final Activity activity;
    private final int calendarType;
    private final int year;
    private final boolean showProgress;
    private CustomDialog progressDialog;

    public AsyncConverter(Activity activity, Country country, Region region, int calendarType, int year,
            boolean showProgress) {
        this.activity = activity;
        this.calendarType = calendarType;
        this.year = year;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = new CustomDialog(activity, year, activity.getString(R.string.caption_process),
                    activity.getString(R.string.label_splash_grab));
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... years) {
        int root = Integer.parseInt(years[0]);
        HolidayDatabase database = new HolidayDatabase(activity);
        try {
            database.open();
            if (calendarType == 1 && database.getHisabList(root).size() < 12) {
                SQLiteDatabase db = database.getWritableDatabase();
                db.beginTransaction();
                try {
                    db.execSQL("DELETE FROM hisab WHERE root = ?", new Object[]{root});
                    for (int month = 1; month <= 12; month++) {
                        String masehi = DateArithmetic.fromJulianDay(HijriConverter.toJulianDay(root, month, 1));
                        String hijri = DateArithmetic.toDateString(root, month, 1);
                        db.execSQL("INSERT INTO hisab (root, masehi, hijri) VALUES (?, ?, ?)",
                                new Object[]{root, masehi, hijri});
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.close();
        return years[0];
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        listener.onDateSelected(result);
    }
}
