/*
 * Checks the notes page, drawer id 110. The test builds a small file tree in the app directory
 * that AppSettings reports, shows the page and reads the titles of its AgendaFile rows. It then
 * types into the search dialog and confirms, and the same list must shrink to the matching names.
 * The expected lists show that only .inotext and .inolist files two levels down appear.
 */
package com.dalbetor.calendar.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.model.AgendaFile;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.philippines.calendar.renew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoteFragmentTest {

    // E1: the page lists the note files up to two folder levels down; the search keeps the names
    // that hold the typed text, whatever its case.
    @Test
    public void listsAndSearchesNoteFiles() throws Exception {
        String dir = new AppSettings(RuntimeEnvironment.getApplication()).getAppDirectory();
        // photo.jpg has another extension and Deep.inotext lies three folders down, so neither may
        // appear in the list.
        for (String name : new String[] {"2024-01-05/Shopping.inotext", "2024-01-05/Trip.inolist",
                "2024-01-05/photo.jpg", "a/b/c/Deep.inotext"}) {
            File file = new File(dir, name);
            // The parent folders must exist before Files.write. The file content plays no part in
            // the test.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), "x".getBytes());
        }
        View page = Pages.show(Pages.start(), 110).getView();
        ListView list = page.findViewById(R.id.lvwNote);
        // The assertion fixes the order as well, with Shopping before Trip.
        assertEquals(Arrays.asList("Shopping.inotext", "Trip.inolist"), names(list));

        page.findViewById(R.id.btnSearchNote).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editSearch)).setText(" SHOP ");
        dialog.getWindow().getDecorView().findViewWithTag(DialogOption.BUTTON_OK).performClick();
        // The same ListView is read again, so the filter must update the list's adapter in place.
        assertEquals(Arrays.asList("Shopping.inotext"), names(list));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((AgendaFile) list.getAdapter().getItem(i)).getTitle());
        }
        return names;
    }
}
