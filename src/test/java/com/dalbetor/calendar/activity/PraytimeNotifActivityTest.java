/*
 * Checks the per-prayer azan and notification settings screen. The screen is opened from the
 * extension menu of page 105 and works on the fourth page of its ViewPager. The azan and
 * notification switches are flipped, the before and after spinners are set, and a voice and a tone
 * are chosen through the file picker dialog. The test then confirms that AppSettings stored each
 * value for prayer index 3 alone, and that leaving the screen starts CalendarService with the
 * praytime action.
 */
package com.dalbetor.calendar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.model.AgendaFile;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.service.CalendarService;
import com.dalbetor.philippines.calendar.renew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PraytimeNotifActivityTest {

    // Taps the picker row whose path ends with the text (none for null) and presses OK.
    private static void pick(View section, String pathEnd) {
        section.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lvwFile);
        // With a null pathEnd the loop never runs, so OK is pressed with no row chosen.
        for (int i = 0; pathEnd != null && i < list.getCount(); i++) {
            if (((AgendaFile) list.getItemAtPosition(i)).getPath().endsWith(pathEnd)) {
                // The row's own view is passed so the list's click listener receives it, as it
                // would from a real tap.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                break;
            }
        }
        dialog.getWindow().getDecorView().findViewWithTag(DialogOption.BUTTON_OK).performClick();
        // Idling after OK lets the picker's result reach the fragment before the next step or
        // assertion.
        Pages.idle();
    }

    @Test
    public void setsAzanAndNotificationPerPrayer() throws Exception {
        File storage = Environment.getExternalStoragePublicDirectory("");
        storage.mkdirs();
        // An mp3 and a txt file are created at the storage root so the picker has one file it
        // should list and one it should leave out.
        new File(storage, "takbir.mp3").createNewFile();
        new File(storage, "notes.txt").createNewFile();
        MainActivity main = Pages.start();
        View page = Pages.show(main, 105).getView();
        page.findViewById(R.id.btnExtension).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_pray_notif, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        PraytimeNotifActivity activity = Robolectric.buildActivity(PraytimeNotifActivity.class, started).setup().get();
        Pages.idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The page is made current and the looper idled so its fragment exists. instantiateItem
        // then returns that fragment rather than a new one.
        pager.setCurrentItem(3);
        Pages.idle();
        View maghrib = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();

        // Both switches begin on, so a single click turns them off and the stored flags read 0.
        maghrib.findViewById(R.id.chkEnableAzan).performClick();
        maghrib.findViewById(R.id.chkEnableNotif).performClick();
        ((Spinner) maghrib.findViewById(R.id.spinBefore)).setSelection(10);
        ((Spinner) maghrib.findViewById(R.id.spinAfter)).setSelection(0);
        Pages.idle();
        // The built-in voice is matched by a picker path ending in its resource id.
        pick(maghrib.findViewById(R.id.linVoice), "/" + R.raw.adzan_others_2);
        pick(maghrib.findViewById(R.id.linTone), "takbir.mp3");

        AppSettings settings = new AppSettings(activity);
        assertEquals(0, settings.getAzanEnabled(3));
        assertEquals(0, settings.getNotifEnabled(3));
        assertEquals(10, settings.getBeforeIndex(3));
        assertEquals(0, settings.getAfterIndex(3));
        // A built-in voice is stored as "Assets/" followed by the raw resource id, while a file
        // tone is stored by its full path.
        assertEquals("Assets/" + R.raw.adzan_others_2, settings.getVoicePath(3));
        assertEquals(settings.getVoiceTitle(3), ((TextView) maghrib.findViewById(R.id.txtVoiceTitle)).getText().toString());
        assertEquals(new File(storage, "takbir.mp3").getPath(), settings.getTonePath(3));
        // Prayer index 2 was not touched and keeps its azan on, which shows each prayer is stored
        // separately.
        assertEquals(1, settings.getAzanEnabled(2));

        // The picker lists only .wav and .mp3 files, and OK with no row chosen keeps it open.
        maghrib.findViewById(R.id.linTone).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvwFile);
        for (int i = 0; i < list.getCount(); i++) {
            assertFalse(((AgendaFile) list.getItemAtPosition(i)).getPath().endsWith("notes.txt"));
        }
        pick(maghrib.findViewById(R.id.linTone), null);
        // OK with nothing chosen leaves the picker dialog open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.onBackPressed();
        // Back does not leave without first asking CalendarService to reschedule through the
        // praytime action.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CalendarService.class.getName(), service.getComponent().getClassName());
        assertEquals(activity.getString(R.string.extra_action_praytime), service.getAction());
    }
}
