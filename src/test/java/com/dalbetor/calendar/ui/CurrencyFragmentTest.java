/*
 * Tests the currency page, shown with id 106. Rates saved with CurrencyRateLoader for bank index 0
 * appear in a four-column grid with their update time. Choosing a bank from the refresh popup
 * fetches rates from a local HTTP server on port 8089, stores them under that bank's index and
 * records the bank in AppSettings. setUp writes rates.txt before the server starts, with two lines
 * for one bank and none for any other. A bank with no lines gets a warning and has nothing saved.
 */
package com.dalbetor.calendar.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.CurrencyRateLoader;
import com.dalbetor.philippines.calendar.renew.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurrencyFragmentTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs inline, so a refresh has finished once pickBank's Pages.idle
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The BCA page has two rates; the Mandiri page has none.
        Files.write(data.newFile("rates.txt").toPath(), Arrays.asList(
                "bca USD 1 15100.00 14900.00", "bca JPY 100 10200.50 10050.25"));
        server = StandInServer.start(8089, data.getRoot());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Reads each cell's tvwGridCell text in adapter order, which gives four cells per rate: code,
     * unit, sell and buy.
     */
    private static List<String> cells(GridView grid) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvwGridCell)).getText().toString());
        }
        return cells;
    }

    /**
     * Builds a map with the upper-case keys saveRates is given in this test.
     */
    private static Map<String, String> rate(String code, String value, String sell, String buy) {
        Map<String, String> rate = new HashMap<>();
        rate.put("CODE", code);
        rate.put("VALUE", value);
        rate.put("SELL", sell);
        rate.put("BUY", buy);
        return rate;
    }

    private static void pickBank(Fragment page, int bankItem) {
        page.getView().findViewById(R.id.btnRefresh).performClick();
        // Fires the menu item by id as if the user chose it in the popup opened by the refresh
        // click.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(bankItem, 0);
        Pages.idle();
    }

    @Test
    public void pageShowsStoredRatesAndUpdateTime() {
        // Epoch seconds in the default time zone; the page must format them as "5 Mar 2024 10:30".
        long time = new GregorianCalendar(2024, Calendar.MARCH, 5, 10, 30).getTimeInMillis() / 1000;
        // A fresh activity, with no bank chosen, shows the rates saved under index 0.
        new CurrencyRateLoader(RuntimeEnvironment.getApplication(), 0).saveRates(
                Arrays.asList(rate("USD", "1", "15950.00", "15790.00"), rate("SGD", "1", "11890.40", "11769.10")), time);
        Fragment page = Pages.show(Pages.start(), 106);
        assertEquals(Arrays.asList("Code", "Unit", "Sell", "Buy"), cells(page.getView().findViewById(R.id.grdLabelCurr)));
        assertEquals(Arrays.asList("USD", "1", "15950.00", "15790.00", "SGD", "1", "11890.40", "11769.10"),
                cells(page.getView().findViewById(R.id.grdCurrency)));
        assertEquals("Last update: 5 Mar 2024 10:30", ((TextView) page.getView().findViewById(R.id.txtCurrency)).getText().toString());
    }

    @Test
    public void refreshFromBankStoresAndShowsItsRates() {
        MainActivity activity = Pages.start();
        Fragment page = Pages.show(activity, 106);
        pickBank(page, R.id.action_bank_bca);
        // The first bank item is stored as bank id 1, and its two fetched rates are saved under
        // loader index 1.
        assertEquals(1, new AppSettings(activity).getIdBank());
        assertEquals(Arrays.asList("USD", "1", "15100.00", "14900.00", "JPY", "100", "10200.50", "10050.25"),
                cells(page.getView().findViewById(R.id.grdCurrency)));
        assertEquals(2, new CurrencyRateLoader(activity, 1).getRates().size());
        assertTrue(((TextView) page.getView().findViewById(R.id.txtCurrency)).getText().toString().startsWith("Last update: "));
    }

    @Test
    public void refreshWarnsWhenOfflineOrPageHasNoRates() {
        MainActivity activity = Pages.start();
        Fragment page = Pages.show(activity, 106);
        // This bank has no lines, so the alert shows label_alert_grab and nothing is stored under
        // index 2.
        pickBank(page, R.id.action_bank_mandiri);
        assertEquals(activity.getString(R.string.label_alert_grab),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new CurrencyRateLoader(activity, 2).getRates().isEmpty());

        // With no active network the alert shows label_alert_connect, and index 1 stays empty
        // because this test never fetched for it.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pickBank(page, R.id.action_bank_bca);
        assertEquals(activity.getString(R.string.label_alert_connect),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new CurrencyRateLoader(activity, 1).getRates().isEmpty());
    }
}
