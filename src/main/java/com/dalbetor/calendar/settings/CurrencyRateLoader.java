package com.dalbetor.calendar.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The exchange rates last fetched from one bank, kept on the device with the time they were
 * fetched. Each rate is a map of "CODE", "VALUE", "SELL" and "BUY" strings. The bank is the index
 * of the bank menu: 0 BI, 1 BCA, 2 Mandiri, 3 BNI.
 */
public class CurrencyRateLoader {

    private static final String STORE = "CurrencyRates";
    private static final String[] KEYS = {"CODE", "VALUE", "SELL", "BUY"};

    private final SharedPreferences store;
    private final int bank;

    public CurrencyRateLoader(Context context, int bank) {
        this.store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        this.bank = bank;
    }

    /**
     * The stored rates of the bank, in page order; empty when none were fetched yet.
     */
    public List getRates() {
        List rates = new ArrayList();
        try {
            JSONArray rows = new JSONArray(store.getString("Rates" + bank, "[]"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Map rate = new HashMap();
                for (String key : KEYS) {
                    rate.put(key, row.getString(key));
                }
                rates.add(rate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rates;
    }

    /**
     * When the stored rates were fetched, in epoch seconds; 0 when never.
     */
    public long getLastUpdate() {
        return store.getLong("RateTime" + bank, 0);
    }

    /**
     * Replaces the stored rates of the bank; time is in epoch seconds.
     */
    public void saveRates(List rates, long time) {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < rates.size(); i++) {
            rows.put(new JSONObject((Map) rates.get(i)));
        }
        store.edit().putString("Rates" + bank, rows.toString()).putLong("RateTime" + bank, time).commit();
    }
}
