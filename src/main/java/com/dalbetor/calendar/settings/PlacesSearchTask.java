/*
 * Runs one places lookup off the main thread. doInBackground builds the query URL, fetches the
 * JSON with Jsoup and turns each entry of its results array into a PlaceResult, keeping the
 * service's order. onPostExecute then hands the list, or null after any exception, to listener on
 * the main thread.
 */
package com.dalbetor.calendar.settings;

import android.app.Activity;
import android.os.AsyncTask;

import com.dalbetor.calendar.listener.PlacesResultListener;
import com.dalbetor.calendar.model.PlaceResult;
import com.dalbetor.philippines.calendar.renew.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches the places service named by the places_url string for places of a type near a
 * position. The arguments are latitude, longitude, the type ("|" joins several types) and the
 * radius in metres. The listener gets the PlaceResult items, nearest first, or null when the
 * search failed.
 */
public class PlacesSearchTask extends AsyncTask<String, Void, ArrayList> {

    /**
     * Must be set before execute, because onPostExecute calls it without a null check.
     */
    public PlacesResultListener listener;

    private final String serviceUrl;

    public PlacesSearchTask(Activity activity) {
        this.serviceUrl = activity.getString(R.string.places_url);
    }

    @Override
    protected ArrayList doInBackground(String... params) {
        try {
            // Latitude and longitude are joined before encoding, so the comma is sent as %2C.
            // Fewer than four params throws, and the task then reports null.
            String url = serviceUrl + "?location=" + URLEncoder.encode(params[0] + "," + params[1], "UTF-8")
                    + "&types=" + URLEncoder.encode(params[2], "UTF-8")
                    + "&radius=" + URLEncoder.encode(params[3], "UTF-8");
            // ignoreContentType lets Jsoup accept a JSON body. A missing key or field throws, so
            // one bad entry yields null rather than a partial list.
            JSONArray results = new JSONObject(Jsoup.connect(url).ignoreContentType(true).execute().body())
                    .getJSONArray("results");
            ArrayList places = new ArrayList();
            for (int i = 0; i < results.length(); i++) {
                JSONObject place = results.getJSONObject(i);
                places.add(new PlaceResult(place.getString("name"), place.getString("address"),
                        place.getDouble("lat"), place.getDouble("lng")));
            }
            return places;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList places) {
        listener.onPlacesFound(places);
    }
}
