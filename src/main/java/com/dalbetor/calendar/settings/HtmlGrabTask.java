package com.dalbetor.calendar.settings;

import android.app.Activity;
import android.os.AsyncTask;

import com.dalbetor.calendar.listener.DialogListener;
import com.dalbetor.philippines.calendar.renew.R;

import org.jsoup.Jsoup;

/**
 * Fetches the app's store page, from which AboutFragment reads the latest version. The address is
 * the store_url string with the package name as its "id" parameter; the execute argument is not
 * used. The listener gets the page, or "" when it could not be fetched.
 */
public class HtmlGrabTask extends AsyncTask<String, Void, String> {

    public DialogListener listener;

    private final String pageUrl;

    public HtmlGrabTask(Activity activity) {
        pageUrl = activity.getString(R.string.store_url) + "?id=" + activity.getPackageName();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return Jsoup.connect(pageUrl).execute().body();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String page) {
        listener.onPageFetched(page);
    }
}
