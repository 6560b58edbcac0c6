/*
 * Scrapes one bank's rate table off the main thread. doInBackground downloads the page and turns
 * each qualifying row into a map keyed CODE, VALUE, SELL and BUY. It then saves the list through
 * CurrencyRateLoader, stamped with the current time in seconds since the epoch. onPostExecute
 * passes the result string to listener on the main thread.
 */
package com.dalbetor.calendar.settings;

import android.app.Activity;
import android.os.AsyncTask;

import com.dalbetor.calendar.listener.RateListener;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches a bank's exchange-rate page and stores its rates for CurrencyRateLoader. The arguments
 * are the page address and the CSS selector of the rate table. Every table row with at least four
 * cells is one rate: currency code, unit value, sell rate and buy rate. The listener gets "error"
 * when the page could not be fetched or held no rate, otherwise the number of rates stored.
 */
public class RateFetchTask extends AsyncTask<String, Void, String> {

    /**
     * Must be set before execute, because onPostExecute calls it without a null check.
     */
    public RateListener listener;

    private final Activity activity;
    /**
     * Passed to CurrencyRateLoader so the rates are saved for this bank.
     */
    private final int bank;

    public RateFetchTask(Activity activity, int bank) {
        this.activity = activity;
        this.bank = bank;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            Document page = Jsoup.connect(params[0]).get();
            // When the selector matches nothing, first() gives null, the next select throws, and
            // the catch reports "error".
            Element table = page.select(params[1]).first();
            List rates = new ArrayList();
            for (Element row : table.select("tr")) {
                Elements cells = row.select("td");
                // Rows of th header cells or with fewer than four td cells are skipped, and cells
                // past the fourth are ignored.
                if (cells.size() >= 4) {
                    Map rate = new HashMap();
                    rate.put("CODE", cells.get(0).text().trim());
                    rate.put("VALUE", cells.get(1).text().trim());
                    rate.put("SELL", cells.get(2).text().trim());
                    rate.put("BUY", cells.get(3).text().trim());
                    rates.add(rate);
                }
            }
            if (rates.isEmpty()) {
                return "error";
            }
            new CurrencyRateLoader(activity, bank).saveRates(rates, System.currentTimeMillis() / 1000);
            return String.valueOf(rates.size());
        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onRateResult(result);
    }
}
