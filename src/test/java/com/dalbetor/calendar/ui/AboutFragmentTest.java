/*
 * Checks the about page shown by Pages.show with id 111: the creator and donation rows in its
 * list, the version check against a store listing served over HTTP, and the rate and logo buttons
 * that start view intents. setUp makes AsyncTask work run inline, starts a local HTTP server on
 * port 8089 over the temporary folder, and only then opens the page. tearDown stops the server so
 * the next test can bind the same port. Each version check writes the listing file before it
 * clicks, so the check reads what the test just wrote.
 */
package com.dalbetor.calendar.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.philippines.calendar.renew.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    /**
     * Both the rate button and the update dialog's positive button must open this market URI,
     * built from the package of the imported R class.
     */
    private static final String STORE_PAGE = "market://details?id=com.dalbetor.philippines.calendar.renew";

    /**
     * Each test gets a fresh directory, deleted afterwards, so a listing written in one test never
     * reaches another.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private HttpServer server;
    private MainActivity activity;
    private Fragment page;

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask background work on the calling thread, so a check started by a click is
        // finished once Pages.idle returns instead of running on a pool thread the test cannot
        // wait for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StandInServer.start(8089, data.getRoot());
        activity = Pages.start();
        page = Pages.show(activity, 111);
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once and frees port 8089 for the next setUp.
        server.stop(0);
    }

    /**
     * Walks the tree depth first in child order and appends each TextView's text to the given
     * list, returning that same list; views that are neither a TextView nor a ViewGroup add
     * nothing.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    // Clicks btnCheck with the store listing of this package at the given version (none: no listing).
    private void checkAgainstStore(String version) throws Exception {
        // A null version writes an empty file, meaning no listing; otherwise it writes one line of
        // package name, a space and the version, e.g. the package followed by " 1.1".
        Files.write(new File(data.getRoot(), "store.txt").toPath(),
                version == null ? Arrays.asList() : Arrays.asList(activity.getPackageName() + " " + version));
        page.getView().findViewById(R.id.btnCheck).performClick();
        // The latest dialog right after the click is taken as the progress dialog; it must be
        // closed after idling, which shows the check has ended before callers look for an alert or
        // toast.
        Dialog progress = ShadowDialog.getLatestDialog();
        Pages.idle();
        assertFalse(progress.isShowing());
    }

    private String latestToast() {
        // Takes the first text under the latest toast's view; this throws if no toast was shown in
        // the test.
        return texts(ShadowToast.getLatestToast().getView(), new ArrayList<>()).get(0);
    }

    @Test
    public void pageShowsCreatorAndDonationDetails() {
        // Each row is inflated with no convertView and its texts collected; containsAll ignores
        // order and any extra rows.
        ListView list = page.getView().findViewById(R.id.lvwAbout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), texts);
        }
        assertTrue(texts.containsAll(Arrays.asList("Developer", "John Doe", "contact@calendar-app.example",
                "Donation", "Example Bank Branch", "000-0000-000", "donate@calendar-app.example")));
    }

    @Test
    public void checkOffersStorePageForOtherVersionAndSaysWhenSame() throws Exception {
        // The listing says 1.1 while the message contains "1.0, ", so a differing version gives an
        // alert and its positive button opens STORE_PAGE.
        checkAgainstStore("1.1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.0, "));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pages.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_PAGE, intent.getDataString());

        // Once the listing matches, no dialog is asserted, only a toast with caption_is_newer.
        checkAgainstStore("1.0");
        assertEquals(activity.getString(R.string.caption_is_newer), latestToast());
    }

    @Test
    public void checkWithoutNetworkOrListingShowsNoUpdate() throws Exception {
        // An empty listing shows neither an alert nor a toast, so both getters still return null
        // in this test.
        checkAgainstStore(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());

        // With no active network the toast is asserted without Pages.idle, so it must appear
        // during the click itself.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.getView().findViewById(R.id.btnCheck).performClick();
        assertEquals(activity.getString(R.string.label_alert_connect), latestToast());
    }

    @Test
    public void rateOpensStorePage() {
        page.getView().findViewById(R.id.btnRate).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_PAGE, intent.getDataString());
    }

    @Test
    public void logoOpensBlog() {
        page.getView().findViewById(R.id.imgLogo).performClick();
        assertEquals("http://blog.calendar-app.example/kalender-indonesia-mobile/",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
