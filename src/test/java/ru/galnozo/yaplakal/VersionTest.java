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

import java.time.Duration;

import ru.galnozo.yaplakal.views.MainActivity;

/** J36 the new-version warning. */
public class VersionTest extends ForumTestBase {

    static MainActivity main;

    /** Starts the app and lets the version check, 3 s after the start, run; the warning it shows, if any. */
    static AlertDialog startAndCheck() {
        main = startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        assertEquals(main.getString(R.string.new_version_title), ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return (AlertDialog) d;
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newerVersionInTheStoreOffersTheUpdate() {
        server.setStoreVersion("2.0.0");
        AlertDialog warning = startAndCheck();
        assertEquals("Вышла версия 2.0.0. Обновите приложение.", message(warning));
        click(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        assertEquals("ru.galnozo.yaplakal", store.getData().getQueryParameter("id"));
    }

    @Test
    public void noWarningForTheInstalledVersionNorForOneTheUserDismissed() {
        assertNull(startAndCheck());
        server.setStoreVersion("2.0.0");
        click(startAndCheck().getButton(DialogInterface.BUTTON_NEUTRAL));
        assertNull(startAndCheck());
    }
}
