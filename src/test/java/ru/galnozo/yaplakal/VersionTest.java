/*
 * Covers the new-version warning MainActivity shows after comparing its version with a store page.
 * The stub server can be given a store version, or the store URL can be pointed at a raw socket.
 * startAndCheck starts the screen and advances the main looper past the check's delay. It then
 * joins the check's thread and returns the warning dialog or null, leaving the activity in the
 * shared main field.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;

import ru.galnozo.yaplakal.views.MainActivity;

/** The new-version warning. */
public class VersionTest extends ForumTestBase {

    /**
     * Set by each start so a test can read the activities it launched; the next start overwrites
     * it.
     */
    static MainActivity main;

    /** Starts the app and lets the version check, 3 s after the start, run on its own thread to
     *  the end; the warning it shows, if any. */
    static AlertDialog startAndCheck() throws InterruptedException {
        // Threads alive before the start, so those the start creates can be told apart and joined,
        // each for up to 30 s.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        main = startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the check's own thread (a plain, unnamed one) is waited for
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(30_000);
        // Runs what the joined thread posted back to the main looper before the dialog is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog from an earlier start may still be the latest one, so only a showing dialog
        // counts.
        if (d == null || !d.isShowing()) return null;
        assertEquals(main.getString(R.string.new_version_title), ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return (AlertDialog) d;
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newerVersionInTheStoreOffersTheUpdate() throws Exception {
        server.setStoreVersion("2.0.0");
        AlertDialog warning = startAndCheck();
        assertEquals("Вышла версия 2.0.0. Обновите приложение.", message(warning));
        click(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button opens the store listing for this package on play.google.com.
        assertEquals("play.google.com", store.getData().getHost());
        assertEquals("ru.galnozo.yaplakal", store.getData().getQueryParameter("id"));
    }

    @Test
    public void noWarningForTheInstalledVersionNorForOneTheUserDismissed() throws Exception {
        assertNull(startAndCheck());
        server.setStoreVersion("2.0.0");
        // The installed version alone gives no warning; once 2.0.0 appears, the neutral button
        // dismisses it and the next start stays silent.
        click(startAndCheck().getButton(DialogInterface.BUTTON_NEUTRAL));
        assertNull(startAndCheck());
    }

    /** A store that is slow to answer keeps no screen waiting; its answer is shown when it comes. */
    @Test
    public void slowStoreLeavesTheScreenFree() throws Exception {
        // Port 0 takes a free loopback port with a backlog of 1; store.url is set to it, and the
        // 60 s timeout makes accept fail rather than hang.
        try (ServerSocket store = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("store.url", "http://127.0.0.1:" + store.getLocalPort() + "/");
            store.setSoTimeout(60_000);
            main = startMain();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // the store answers only now, after the main thread has run past the check's start
            try (Socket page = store.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(page.getInputStream(), StandardCharsets.UTF_8));
                // Reads request lines up to the blank one that ends the headers, then answers with
                // a minimal page carrying softwareVersion 2.0.0.
                while (!request.readLine().isEmpty()) { }
                page.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nConnection: close\r\n\r\n"
                        + "<div itemprop=\"softwareVersion\">2.0.0</div>").getBytes(StandardCharsets.UTF_8));
            }
            // The warning is waited for only after the answer, which shows the main thread ran
            // ahead without it.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Вышла версия 2.0.0. Обновите приложение.", message((AlertDialog) ShadowDialog.getLatestDialog()));
        }
    }
}
