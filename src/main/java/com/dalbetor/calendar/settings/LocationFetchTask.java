package com.dalbetor.calendar.settings;

import android.app.Activity;
import android.os.AsyncTask;

import com.dalbetor.calendar.listener.LocationListener;
import com.dalbetor.philippines.calendar.renew.R;

import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.net.URLEncoder;

/**
 * Looks a place up in the geocoding service named by the geocode_url string.
 *
 * Mode 0 takes latitude, longitude, the current region id and a country code or radius, and finds
 * the id and name of the named place nearest to that position (only the position is sent). Mode 1
 * takes an address or place name and finds its position, id and name. The listener is always
 * called, because the caller's progress dialog closes there: with the position (the one given, in
 * mode 0) and an empty id and name when nothing was found.
 */
public class LocationFetchTask extends AsyncTask<String, Void, String[]> {

    public LocationListener listener;

    private final String serviceUrl;
    private final int mode;

    public LocationFetchTask(Activity activity) {
        this(activity, 0);
    }

    public LocationFetchTask(Activity activity, int mode) {
        this.serviceUrl = activity.getString(R.string.geocode_url);
        this.mode = mode;
    }

    @Override
    protected String[] doInBackground(String... params) {
        String[] result = mode == 1 ? new String[]{"", "", "", ""} : new String[]{params[0], params[1], "", ""};
        try {
            String url = mode == 1 ? serviceUrl + "/search?q=" + URLEncoder.encode(params[0], "UTF-8")
                    : serviceUrl + "/reverse?lat=" + URLEncoder.encode(params[0], "UTF-8")
                            + "&lng=" + URLEncoder.encode(params[1], "UTF-8");
            JSONObject place = new JSONObject(Jsoup.connect(url).ignoreContentType(true).execute().body());
            if (mode == 1) {
                result[0] = String.valueOf(place.getDouble("lat"));
                result[1] = String.valueOf(place.getDouble("lng"));
            }
            result[2] = place.getString("id");
            result[3] = place.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String[] result) {
        listener.onLocationResult(result[0], result[1], result[2], result[3]);
    }
}
