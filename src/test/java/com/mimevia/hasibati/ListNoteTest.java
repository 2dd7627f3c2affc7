/*
 * Robolectric tests drive the ListNote screen over a real PeriodicalDatabase. Before each test
 * three rows are inserted: two for DATE, one Base64 and one plain, and one for the next day. The
 * screen is then opened for DATE. Tests click rows and the edit and delete buttons and answer the
 * dialogs. They then check the database, or a fresh screen built from the intent the finishing
 * activity started.
 */
package com.mimevia.hasibati;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ListNoteTest {
    /**
     * EDIT and DELETE must equal the titles ListNote shows in R.id.alertTitle, or clickOnFirst
     * fails.
     */
    static final String DATE = "2026-12-16", FIRST = "أولى", EDIT = "تحديث الملاحظة", DELETE = "حذف الملاحظة";
    ListNote activity;
    ListView listView;

    /**
     * Writes straight to the table with type 1 and closes the helper; NotifierTest reuses it.
     */
    public static void addNote(String date, String note) {
        PeriodicalDatabase db = new PeriodicalDatabase(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("INSERT INTO notes (date, type, note) VALUES (?, 1, ?)", new Object[]{date, note});
        db.close();
    }

    /**
     * Base64.DEFAULT appends a newline, so expected stored values must come from this same
     * function, not a hand-written string.
     */
    public static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * setup() runs create, start and resume, so the list is already filled when returned. The
     * activity is reached later through the view's context.
     */
    private static ListView open(Intent intent) {
        return Robolectric.buildActivity(ListNote.class, intent).setup().get().findViewById(R.id.listView);
    }

    @Before
    public void openWithNotes() {
        addNote(DATE, base64(FIRST));
        addNote(DATE, "note 2");
        addNote("2026-12-17", base64("next day"));
        listView = open(new Intent().putExtra("date", DATE));
        activity = (ListNote) listView.getContext();
    }

    /**
     * A row must be selected before the buttons open a dialog, so row 0 is clicked first. The
     * dialog's title is checked to confirm which action opened.
     */
    private AlertDialog clickOnFirst(int button, String title) {
        shadowOf(listView).performItemClick(0);
        activity.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }

    /**
     * Idling the main looper runs anything the click posted, so its effects are visible before the
     * test asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Edit and delete are expected to finish this screen and start another one; opening that
     * started intent shows the result as the user would see it.
     */
    private ListView reopened() {
        assertTrue(activity.isFinishing());
        return open(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void listsTheDecodedNotesOfTheDate() {
        // Only DATE's two rows appear, in id order, with the Base64 one decoded and the plain one
        // shown as stored.
        assertEquals(2, listView.getCount());
        assertEquals(FIRST, listView.getItemAtPosition(0).toString());
        assertEquals("note 2", listView.getItemAtPosition(1).toString());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        // A date with no rows must give an empty list.
        assertEquals(0, open(new Intent().putExtra("date", "2026-12-18")).getCount());
    }

    @Test
    public void tappingARowShowsItsFullText() {
        TextView text = activity.findViewById(R.id.textView3);
        shadowOf(listView).performItemClick(0);
        assertEquals(FIRST, text.getText().toString());
        shadowOf(listView).performItemClick(1);
        assertEquals("note 2", text.getText().toString());
    }

    @Test
    public void editSavesTheNewTextAsBase64() {
        shadowOf(listView).performItemClick(1);
        activity.findViewById(R.id.imageButton2).performClick();
        assertEquals("note 2", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit1)).getText().toString());
        AlertDialog dialog = clickOnFirst(R.id.imageButton2, EDIT);
        TextView edit = dialog.findViewById(R.id.edit1);
        assertEquals(FIRST, edit.getText().toString());
        edit.setText("جديد");
        press(dialog, BUTTON_POSITIVE);
        // get(0) is row 0 because getNotes orders by id.
        assertEquals(base64("جديد"), activity.dbMain.getNotes(DATE).get(0)[3]);
        assertEquals("جديد", reopened().getItemAtPosition(0).toString());
    }

    @Test
    public void deleteRemovesTheRow() {
        press(clickOnFirst(R.id.imageButton, DELETE), BUTTON_POSITIVE);
        ListView reopened = reopened();
        assertEquals(1, reopened.getCount());
        assertEquals("note 2", reopened.getItemAtPosition(0).toString());
    }

    @Test
    public void nothingChangesWithoutASelectedRowOrOnCancel() {
        activity.findViewById(R.id.imageButton2).performClick();
        activity.findViewById(R.id.imageButton).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        press(clickOnFirst(R.id.imageButton2, EDIT), BUTTON_NEGATIVE);
        press(clickOnFirst(R.id.imageButton, DELETE), BUTTON_NEGATIVE);
        assertEquals(base64(FIRST), activity.dbMain.getNotes(DATE).get(0)[3]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAndHomeLeaveTheScreen() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        ListNote home = (ListNote) open(new Intent().putExtra("date", DATE)).getContext();
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(home.isFinishing());
    }
}
