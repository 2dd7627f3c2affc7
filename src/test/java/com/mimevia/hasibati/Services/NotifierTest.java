/*
 * Robolectric tests run NotifService once and inspect the notifications held by the shadow
 * NotificationManager. They also check that the app's broadcast starts the service. Rows come from
 * ListNoteTest.addNote for today's date, formatted with the service's own pattern and locale so
 * the query finds them.
 */
package com.mimevia.hasibati.Services;

import static com.mimevia.hasibati.ListNoteTest.addNote;
import static com.mimevia.hasibati.ListNoteTest.base64;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.mimevia.hasibati.ListNote;
import com.mimevia.hasibati.app.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    /**
     * Creates the service and delivers one start command. It asserts the service stopped itself,
     * then returns every notification posted so far.
     */
    private List<Notification> start() {
        assertTrue(shadowOf(Robolectric.buildService(NotifService.class).create().startCommand(0, 1).get()).isStoppedBySelf());
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void broadcastStartsTheNotifier() {
        // Broadcasts are delivered on the main looper, so idling it lets the receiver run; the
        // test expects it to start NotifService.
        app.sendBroadcast(new Intent(Const.PACKAGE_INTENT));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(NotifService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void postsTodaysNotesOpeningListNote() {
        // One Base64 note and one plain note: the expected text shows the first decoded and the
        // second unchanged, joined by a newline. The tap intent must target ListNote with today's
        // date.
        addNote(today, base64("أولى"));
        addNote(today, "note 2");
        List<Notification> posted = start();
        assertEquals(1, posted.size());
        assertEquals("أولى\nnote 2", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ListNote.class.getName(), tap.getComponent().getClassName());
        assertEquals(today, tap.getStringExtra("date"));
    }

    @Test
    public void postsNothingWithoutNotesForTodayOrWhenOff() {
        // With no rows for today nothing is posted, yet start() still requires the service to stop
        // itself.
        assertEquals(0, start().size());
        addNote(today, base64("today"));
        Const.notif = false;
        // Const.notif is static, so the count is saved and the flag restored before asserting. A
        // failure therefore cannot leave notifications off for later tests.
        int whenOff = start().size();
        Const.notif = true;
        assertEquals(0, whenOff);
    }
}
