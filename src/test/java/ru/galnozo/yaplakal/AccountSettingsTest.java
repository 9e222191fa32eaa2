/*
 * Runs the account and settings screens under Robolectric against the stub forum server, and
 * checks both the screen and the server's stored user after each action. Each flow logs in first,
 * opens the activity, and waits for the profile to load before touching fields. Dialog input goes
 * through the newest alert's edit fields and buttons. Asynchronous results are awaited with
 * waitFor conditions, while checks done on the device alone are asserted right away.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.galnozo.yaplakal.AccountTest.edits;
import static ru.galnozo.yaplakal.AccountTest.latestAlert;
import static ru.galnozo.yaplakal.AccountTest.type;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumstub.ForumServer.User;
import ru.galnozo.yaplakal.views.MainActivity;
import ru.galnozo.yaplakal.views.SendErrorActivity;
import ru.galnozo.yaplakal.views.SettingsActivity;

/** Editing one's own account, app preferences, about the app and a bug report. */
public class AccountSettingsTest extends ForumTestBase {

    @Test
    public void editOwnProfileAndSeeItAgain() throws Exception {
        MainActivity main = startMainAs("ivan", "ivanpass");
        click(main.findViewById(R.id.userSettingsDrawerBtn));
        // The settings intent is kept so the same screen can be opened a second time to confirm
        // that the saved values are read back from the server.
        Intent started = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = open(started);
        click(settings.findViewById(R.id.sexMale));
        click(settings.findViewById(R.id.locationView));
        edits(latestAlert()).get(0).setText("Казань");
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        click(settings.findViewById(R.id.statusView));
        edits(latestAlert()).get(0).setText("Пишу");
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        click(settings.findViewById(R.id.birthdayView));
        // The date picker's months are zero-based, so the stored May shows as month 4.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // it opens on the stored birthday, 1990-05-01
        assertEquals(List.of(1990, 4, 1), List.of(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth(), picker.getDatePicker().getDayOfMonth()));
        // Month 2 is March, which is why the server is expected to store "1985-03-07".
        picker.updateDate(1985, 2, 7);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // On this screen searchBtn saves the profile. The activity finishes once the save is done,
        // which is what the next line waits for.
        click(settings.findViewById(R.id.searchBtn));
        waitFor(settings::isFinishing);

        User ivan = server.user("ivan");
        // Choosing sexMale is stored on the server as "1".
        assertEquals("1", ivan.sex);
        assertEquals("Казань", ivan.place);
        assertEquals("Пишу", ivan.status);
        assertEquals("1985-03-07", ivan.birthday);
        SettingsActivity again = open(started);
        assertEquals("Казань", text(again, R.id.location));
        assertEquals("Пишу", text(again, R.id.status));
        assertEquals("1985-03-07", text(again, R.id.birthday));
        // Index 2 of the relative compound drawables is the end slot. Only the chosen sex shows a
        // drawable there.
        assertNotNull(((TextView) again.findViewById(R.id.sexMale)).getCompoundDrawablesRelative()[2]);
        assertNull(((TextView) again.findViewById(R.id.sexFemale)).getCompoundDrawablesRelative()[2]);
    }

    @Test
    public void emailAndPhoneAreConfirmedWithTheServersCodes() throws Exception {
        SettingsActivity s = settingsOf("ivan", "ivanpass");
        click(s.findViewById(R.id.emailView));
        edits(latestAlert()).get(0).setText("ivan@new.example");
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        // The code button appears once the new email has been accepted by the server, which keeps
        // it unconfirmed until a code arrives.
        waitFor(() -> s.findViewById(R.id.emailSend).getVisibility() == View.VISIBLE);
        assertEquals("ivan@new.example", server.user("ivan").email);
        assertEquals(s.getString(R.string.email_not_accepted), text(s, R.id.emailTitle));
        click(s.findViewById(R.id.emailSend)); // empty code: send again
        waitFor(() -> "Код успешно отправлен".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from what the stub server sent, just as the user would read it from the
        // message.
        type(s, R.id.emailEdit, server.lastEmailCode("ivan"));
        // With a code typed in, the same button switches from resending to confirming.
        assertEquals("Подтвердить код", text(s, R.id.emailSend));
        click(s.findViewById(R.id.emailSend));
        waitFor(() -> s.getString(R.string.email_accepted).equals(text(s, R.id.emailTitle)));
        assertTrue(server.user("ivan").emailOk);

        click(s.findViewById(R.id.phoneView));
        edits(latestAlert()).get(0).setText("+79991112233");
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> s.findViewById(R.id.phoneSend).getVisibility() == View.VISIBLE);
        assertEquals(s.getString(R.string.phone_not_accepted), text(s, R.id.phoneTitle));
        // The email step already left the same toast text behind. Without the reset, the wait
        // below could pass before the phone resend has been answered.
        ShadowToast.reset();
        click(s.findViewById(R.id.phoneSend)); // empty code: send again to the number shown
        waitFor(() -> "Код успешно отправлен".equals(ShadowToast.getTextOfLatestToast()));
        type(s, R.id.phoneEdit, server.lastSmsCode("ivan"));
        click(s.findViewById(R.id.phoneSend));
        waitFor(() -> s.getString(R.string.phone_accepted).equals(text(s, R.id.phoneTitle)));
        assertTrue(server.user("ivan").mobileOk);
    }

    @Test
    public void passwordChangeChecksLengthsAndTheOldPassword() throws Exception {
        SettingsActivity s = settingsOf("ivan", "ivanpass");
        // "ivan" is too short for the old password, so the old-password length check fails first.
        // It is asserted without waiting, so it runs before any request.
        type(s, R.id.oldPasswordEdit, "ivan");
        type(s, R.id.newPasswordEdit, "newsecret");
        click(s.findViewById(R.id.changePassword));
        assertEquals(s.getString(R.string.password_length_old), ShadowToast.getTextOfLatestToast());
        type(s, R.id.oldPasswordEdit, "wrongpass");
        // "wrongpass" passes the old length check and "short" (5 characters) fails the new one,
        // which shows the old password is checked before the new.
        type(s, R.id.newPasswordEdit, "short");
        click(s.findViewById(R.id.changePassword));
        assertEquals(s.getString(R.string.password_length_new), ShadowToast.getTextOfLatestToast());
        type(s, R.id.newPasswordEdit, "newsecret");
        click(s.findViewById(R.id.changePassword));
        // Both lengths are now valid, so the request reaches the server, which rejects the wrong
        // current password and leaves the stored one unchanged.
        waitFor(() -> "Неверный текущий пароль".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ivanpass", server.user("ivan").password);

        type(s, R.id.oldPasswordEdit, "ivanpass");
        click(s.findViewById(R.id.changePassword));
        // A cleared new-password field marks a finished, successful change.
        waitFor(() -> text(s, R.id.newPasswordEdit).isEmpty());
        assertEquals(s.getString(R.string.password_sucessfuly_change), ShadowToast.getTextOfLatestToast());
        assertEquals("newsecret", server.user("ivan").password);
    }

    @Test
    public void avatarAndCoverArePickedCroppedUploadedAndDeleted() throws Exception {
        // Storage permissions let the app read the picked file from the public Pictures folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File picked = new File(pictures, "holiday.jpg");
        // A real 300 by 200 JPEG is written so the cropper and the upload have an image to decode.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        SettingsActivity s = settingsOf("ivan", "ivanpass");
        User ivan = server.user("ivan");

        pickFromGallery(s, R.id.avatarView, picked);
        // The upload must switch the server's avatar type to "upload", and the app's current user
        // must carry the same avatar URL as the server.
        waitFor(() -> "upload".equals(ivan.avatarType) && ivan.avatarUrl.equals(App.getCurrentUser().getAvatarUrl()));
        waitFor(() -> ((ImageView) s.findViewById(R.id.avatar)).getDrawable() instanceof BitmapDrawable);
        pickFromGallery(s, R.id.photoView, picked);
        waitFor(() -> "upload".equals(ivan.photoType));
        waitFor(() -> ((ImageView) s.findViewById(R.id.photo)).getDrawable() instanceof BitmapDrawable);

        click(s.findViewById(R.id.avatarView));
        // The neutral button of the avatar dialog deletes it, which sets the server back to the
        // default avatar.
        click(latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL));
        waitFor(() -> "default".equals(ivan.avatarType) && ivan.avatarUrl.equals(App.getCurrentUser().getAvatarUrl()));
    }

    @Test
    public void appPreferencesThemeToolbarAndServerOptions() throws Exception {
        // Set before start so the server reports this option as on, and switch4 should open
        // checked.
        server.user("ivan").hideViewedTopics = 1;
        MainActivity main = startMainAs("ivan", "ivanpass");
        click(main.findViewById(R.id.settingsDrawerBtn));
        SwitchCompat offset = main.findViewById(R.id.switch3), hideViewed = main.findViewById(R.id.switch4);
        // Both server-backed switches stay hidden until the user's options arrive.
        waitFor(() -> offset.getVisibility() == View.VISIBLE && hideViewed.getVisibility() == View.VISIBLE);
        assertTrue(hideViewed.isChecked() && !offset.isChecked());
        click(offset);
        click(hideViewed);
        // Each toggle is sent to the server, so both stored values flip.
        waitFor(() -> server.user("ivan").rememberPostOffset == 1 && server.user("ivan").hideViewedTopics == 0);

        click(main.findViewById(R.id.switch2));
        // Turning on the hide-toolbar switch gives the top bar scroll flags, so it scrolls away.
        assertNotEquals(0, ((AppBarLayout.LayoutParams) main.findViewById(R.id.topbar).getLayoutParams()).getScrollFlags());

        click(main.findViewById(R.id.switch1));
        // Switching the theme restarts MainActivity, and the restart intent is launched by hand to
        // check the new theme.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity dark = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TypedValue light = new TypedValue();
        dark.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        // isLightTheme resolving to 0 means the dark theme is applied.
        assertEquals(0, light.data);
    }

    @Test
    public void aboutTheAppAndSendABugReport() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.aboutDrawerBtn));
        waitFor(() -> text(main, R.id.infoTxt).contains("О приложении"));
        click(main.findViewById(R.id.error_layout));
        SendErrorActivity send = Robolectric.buildActivity(SendErrorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        type(send, R.id.mail, "reader@mail.ru");
        type(send, R.id.message, "Не открывается тема");
        click(send.findViewById(R.id.saveBtn));
        waitFor(send::isFinishing);
        assertEquals(send.getString(R.string.report_sucessful), ShadowToast.getTextOfLatestToast());
        // Entry 1 of a stored bug report holds the message text.
        assertEquals("Не открывается тема", server.bugReports().get(0)[1]);

        // the reader opens About again and leaves before the answer, which then fails
        server.stop();
        // Clicking directly and running pending fragment transactions shows the waiting dialog
        // without waiting for the reply, which cannot come once the server is stopped.
        main.findViewById(R.id.aboutDrawerBtn).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        android.app.Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        leave(main);
        // Leaving the screen must dismiss the waiting dialog.
        assertFalse(waiting.isShowing());
        // Gives the failing request time to finish after the screen is gone.
        UsersTest.settle(1000);
    }

    @Test
    public void bugReportNeedsBothFieldsAndAValidEmail() {
        // Opened with no intent, straight on the report form.
        SendErrorActivity send = Robolectric.buildActivity(SendErrorActivity.class).setup().get();
        type(send, R.id.message, "Не открывается тема");
        click(send.findViewById(R.id.saveBtn));
        // With the email left empty the report is refused before any validation of the address.
        assertEquals(send.getString(R.string.report_error), ShadowToast.getTextOfLatestToast());
        // "reader@mail" has no domain suffix, so it fails the email check.
        type(send, R.id.mail, "reader@mail");
        click(send.findViewById(R.id.saveBtn));
        assertEquals(send.getString(R.string.reg_error_mail_validate), ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server.
        assertTrue(server.bugReports().isEmpty());
    }

    private SettingsActivity settingsOf(String name, String password) throws Exception {
        // Settings need a logged-in user, so the session is set up before the activity starts.
        loginAs(name, password);
        return open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    private static SettingsActivity open(Intent intent) {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // A filled email field marks the profile as loaded from the server, and the tests rely on
        // this before editing.
        waitFor(() -> !text(s, R.id.email).isEmpty());
        return s;
    }

    /** Picks the file in the gallery app, then lets the cropper answer as it does on a device. */
    private static void pickFromGallery(SettingsActivity s, int row, File picked) {
        click(s.findViewById(row));
        // The negative button of the row's dialog picks from the gallery.
        click(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE));
        MediaPipelineTest.answerGallery(s, Uri.fromFile(picked));
        // The crop answer has to follow the gallery answer, because the upload starts from the
        // cropped file.
        MediaPipelineTest.crop(s);
    }
}
