/*
 * Drives NoteActivity under Robolectric the way a user would. Notes are created from the page's
 * add button and popup menu, or opened by tapping the page's list or by a VIEW intent from another
 * app. They are then edited, saved through the name dialog or in place, and deleted. Files are
 * written and read directly on disk under the app directory that AppSettings reports, in folders
 * named yyyy-MM-dd. Each test checks its result through the file, the title button, the list
 * adapter or the latest toast, and the private helpers at the end hold the steps the tests share.
 */
package com.dalbetor.calendar.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.philippines.calendar.renew.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    // E2: a new text note from the Note page is saved under the name typed, in today's folder.
    @Test
    public void newTextNoteIsSavedInTodaysFolder() throws Exception {
        NoteActivity note = addNote(Pages.start(), R.id.action_note_text);
        EditText text = note.findViewById(R.id.txtNoteContent);
        // A new note starts editable, unlike an opened one, which starts read-only.
        assertTrue(text.isEnabled());
        text.setText("Buy milk");
        saveAs(note, "Groceries");
        // The folder name is built from today's date in the same pattern the activity uses, so a
        // save on 5 Jan 2024 lands in 2024-01-05/Groceries.inotext.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("Buy milk", read(new File(dir(), today + "/Groceries.inotext")));
        assertEquals(note.getString(R.string.caption_save_success), toast());
        // After the first save the title button shows the typed name instead of a blank title.
        assertEquals("Groceries", title(note));
    }

    // E3: lines are added with a colour, ticked by a tap and removed by their delete button; the
    // list is saved as JSON, and a removal after that is a change to save. A text note opened before does not turn the new list into text.
    @Test
    public void newListNoteAddsTicksAndRemovesLines() throws Exception {
        // A text note is written first so that the page list has a row to open.
        write(dir() + "/2024-01-05/Memo.inotext", "memo");
        MainActivity main = Pages.start();
        ((ListView) Pages.show(main, 110).getView().findViewById(R.id.lvwNote)).performItemClick(null, 0, 0);
        // Opening Memo queues an intent that is taken off here and dropped, so that the intent
        // read inside addNote is the one for the new list.
        shadowOf(main).getNextStartedActivity();
        NoteActivity note = addNote(main, R.id.action_note_list);
        // The colour argument is the spinner position that btnDone stores with the line, so Milk
        // gets colour 2.
        line(note, "Milk", 2);
        // btnAddList is pressed again before the second line is entered.
        note.findViewById(R.id.btnAddList).performClick();
        line(note, "Eggs", 0);
        ListView list = note.findViewById(R.id.lvwNoteContent);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping row 0 ticks Milk, and row 1 (Eggs) is then removed with its own delete button.
        list.performItemClick(null, 0, 0);
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnDeleteList).performClick();
        assertEquals(1, list.getAdapter().getCount());
        TextView milk = list.getAdapter().getView(0, null, list).findViewById(R.id.tvwNoteText);
        // A ticked line is drawn with the strike-through paint flag.
        assertTrue((milk.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        saveAs(note, "Shop");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject saved = new JSONObject(read(new File(dir(), today + "/Shop.inolist")));
        assertEquals(1, saved.getJSONArray("data").length());
        JSONObject line = saved.getJSONArray("data").getJSONObject(0);
        // Only Milk is left, with colour 2 from the spinner and type 1 from the tap. An unticked
        // line is saved with type 0, as the file in the VIEW test shows.
        assertEquals("Milk 2 1", line.getString("text") + " " + line.getInt("color") + " " + line.getInt("type"));
        // a line removed after saving is a change: Back asks to save it and stays
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDeleteList).performClick();
        note.onBackPressed();
        // The activity stays open because unsaved changes make Back ask first instead of
        // finishing.
        assertFalse(note.isFinishing());
    }

    // E4: a tapped note opens read-only in the theme's text colour; after Edit, Back asks to save the
    // change and Save overwrites the same file.
    @Test
    public void openedNoteIsEditedAndSavedInPlace() throws Exception {
        File file = write(dir() + "/2024-01-05/Memo.inotext", "Call Ann");
        NoteActivity note = openFromPage(file);
        EditText text = note.findViewById(R.id.txtNoteContent);
        assertEquals("Call Ann", text.getText().toString());
        assertEquals("Memo", title(note));
        // The read-only text uses the theme's primary text colour, resolved from its resource id.
        assertEquals(note.getResources().getColor(new AppSettings(note).getPrimaryTextColor()),
                text.getCurrentTextColor());
        assertFalse(text.isEnabled());
        shadowOf(note).clickMenuItem(R.id.action_edit);
        assertTrue(text.isEnabled());
        text.setText("Call Ann at five");
        // Back with the edit unsaved asks to save it and stays
        note.onBackPressed();
        assertFalse(note.isFinishing());
        // An opened note has a file already, so Save writes to it directly with no name dialog,
        // and the text is disabled again afterwards.
        shadowOf(note).clickMenuItem(R.id.action_save);
        assertEquals("Call Ann at five", read(file));
        assertFalse(text.isEnabled());
    }

    // E5: Delete asks first; Yes removes the file.
    @Test
    public void deleteAsksThenRemovesTheNote() throws Exception {
        File file = write(dir() + "/2024-01-05/Memo.inotext", "Call Ann");
        NoteActivity note = openFromPage(file);
        shadowOf(note).clickMenuItem(R.id.action_delete);
        // The file is still on disk after Delete because the activity only asks at this point.
        assertTrue(file.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pages.idle runs before the check, so any work the Yes button queued has finished by
        // then.
        Pages.idle();
        assertFalse(file.exists());
        assertEquals(note.getString(R.string.caption_delete_success), toast());
    }

    // E6: another app's VIEW of a .lst file reaches NoteActivity, which shows its lines.
    @Test
    public void viewIntentFromAnotherAppOpensTheFile() throws Exception {
        // The file sits in the public Download folder with a .lst extension, outside the app
        // directory, and its JSON uses the same data array as a saved list.
        File file = write(Environment.getExternalStoragePublicDirectory("Download") + "/Shop.lst",
                "{\"data\":[{\"text\":\"Milk\",\"color\":3,\"type\":0}]}");
        NoteActivity note = view(file);
        assertEquals("Shop", title(note));
        ListView list = note.findViewById(R.id.lvwNoteContent);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Milk", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tvwNoteText)).getText().toString());
    }

    // A note whose file is gone by the time Delete is picked gives "file not found" and no question.
    @Test
    public void deletingAMissingFileSaysNotFound() throws Exception {
        File file = write(Environment.getExternalStoragePublicDirectory("Download") + "/Plan.txt", "Plan");
        NoteActivity note = view(file);
        // The file is removed after the activity has loaded it, so Delete finds it missing.
        file.delete();
        shadowOf(note).clickMenuItem(R.id.action_delete);
        // No dialog is shown when the file is gone, and only a toast explains why.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(note.getString(R.string.caption_file_not_found), toast());
    }

    private static String dir() {
        // Every note path starts from the app directory that AppSettings reports.
        return new AppSettings(RuntimeEnvironment.getApplication()).getAppDirectory();
    }

    private static File write(String path, String text) throws Exception {
        File file = new File(path);
        // Parent folders such as the dated folder are created first, so Files.write does not fail
        // on a missing directory.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static NoteActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume with the given intent before
        // the test uses it.
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        Pages.idle();
        return note;
    }

    private static NoteActivity addNote(MainActivity main, int menuId) {
        // The add button opens a popup menu, and the chosen item starts NoteActivity through the
        // intent recorded on MainActivity.
        Pages.show(main, 110).getView().findViewById(R.id.btnAddNote).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(menuId, 0);
        return start(shadowOf(main).getNextStartedActivity());
    }

    private static NoteActivity openFromPage(File file) {
        MainActivity main = Pages.start();
        ((ListView) Pages.show(main, 110).getView().findViewById(R.id.lvwNote)).performItemClick(null, 0, 0);
        return start(shadowOf(main).getNextStartedActivity());
    }

    // The intent a file manager sends, resolved through the manifest as the system does.
    private static NoteActivity view(File file) {
        // A file URI with a generic MIME type is resolved against the manifest, and the assert
        // checks that NoteActivity is the activity picked.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(NoteActivity.class.getName(), info.activityInfo.name);
        // The resolved component is set on the intent so the activity is built with the intent the
        // system would deliver.
        return start(intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
    }

    private static void line(NoteActivity note, String text, int color) {
        ((EditText) note.findViewById(R.id.editListContent)).setText(text);
        ((Spinner) note.findViewById(R.id.spinColor)).setSelection(color);
        note.findViewById(R.id.btnDone).performClick();
    }

    private static void saveAs(NoteActivity note, String name) {
        shadowOf(note).clickMenuItem(R.id.action_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editFileName)).setText(name);
        // The OK button is found by its DialogOption tag in the dialog's decor view.
        dialog.getWindow().getDecorView().findViewWithTag(DialogOption.BUTTON_OK).performClick();
    }

    private static String title(NoteActivity note) {
        return ((Button) note.findViewById(R.id.btnTitle)).getText().toString();
    }

    private static String toast() {
        // The toast's own view is read, and its second child holds the message text.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString();
    }
}
