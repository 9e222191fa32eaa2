/*
 * Robolectric tests that drive the account screens through a test server: a saved session at
 * start, logging in from the drawer, password recovery, registration with email confirmation, the
 * rules screen and logging out. Each test builds the activities it needs and types into their
 * fields. It clicks buttons, then hands one activity's result code to the next by hand, because
 * Robolectric does not chain activity results on its own. Asynchronous server replies are awaited
 * with waitFor on a visible effect: a toast, a new dialog, or the activity finishing. The static
 * helpers find the latest AlertDialog and the EditTexts inside it, which the recovery and
 * confirmation dialogs build without ids.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.galnozo.yaplakal.utils.SharedPrefUtil;
import ru.galnozo.yaplakal.views.AuthActivity;
import ru.galnozo.yaplakal.views.MainActivity;
import ru.galnozo.yaplakal.views.RegActivity;
import ru.galnozo.yaplakal.views.RulesActivity;

/** Start, log in, recover the password, register, read the rules, log out. */
public class AccountTest extends ForumTestBase {

    /**
     * A stored login must already show the user's name and the exit button when MainActivity is
     * created, with no login screen in between.
     */
    @Test
    public void savedSessionIsRestoredAtStart() throws Exception {
        MainActivity main = startMainAs("ivan", "ivanpass");
        assertEquals("ivan", text(main, R.id.profileUsername));
        assertEquals(View.VISIBLE, main.findViewById(R.id.exitDrawerBtn).getVisibility());
    }

    @Test
    public void logInFromTheDrawerHeader() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.openProfileBtn));
        // The drawer starts AuthActivity for a result, so the captured intent is reused both to
        // build AuthActivity and to deliver its result back to MainActivity.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, started).setup().get();
        type(auth, R.id.loginEdit, "maria");
        type(auth, R.id.passEdit, "mariapass");
        click(auth.findViewById(R.id.enterBtn));
        waitFor(auth::isFinishing);

        // Robolectric does not return results between activities, so AuthActivity's result code is
        // handed to MainActivity by hand; the header only updates after this call.
        shadowOf(main).receiveResult(started, shadowOf(auth).getResultCode(), null);
        assertEquals("maria", text(main, R.id.profileUsername));
        assertEquals(View.VISIBLE, main.findViewById(R.id.exitDrawerBtn).getVisibility());
        assertTrue(SharedPrefUtil.isUserAuth(main));
        // A positive lastSeen on the server shows that the login really reached it, not just the
        // local preferences.
        assertTrue(server.user("maria").lastSeen > 0);
    }

    /**
     * Checks run in order: the empty login is caught first, then the empty password, both locally.
     * Only a filled pair goes to the server, whose rejection leaves the screen open. The guest
     * button then closes it without a user.
     */
    @Test
    public void loginNeedsNameAndRightPasswordOrGoesOnAsGuest() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        click(auth.findViewById(R.id.enterBtn));
        assertEquals(auth.getString(R.string.auth_login_error), ShadowToast.getTextOfLatestToast());
        type(auth, R.id.loginEdit, "maria");
        click(auth.findViewById(R.id.enterBtn));
        assertEquals(auth.getString(R.string.auth_pass_error), ShadowToast.getTextOfLatestToast());
        type(auth, R.id.passEdit, "wrongpass");
        click(auth.findViewById(R.id.enterBtn));
        // The wrong-password reply arrives asynchronously, so the toast is polled rather than
        // asserted right after the click.
        waitFor(() -> auth.getString(R.string.auth_error_login).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(auth.isFinishing());

        click(auth.findViewById(R.id.nextBtn));
        assertTrue(auth.isFinishing());
        assertNull(App.getCurrentUser());
    }

    /**
     * Step one sends the login and the server mails a code. Step two, a different dialog, takes
     * that code and the new password. On success the screen closes with RESULT_OK and the user is
     * logged in.
     */
    @Test
    public void recoverPasswordInTwoSteps() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        click(auth.findViewById(R.id.forgotPass));
        AlertDialog step1 = latestAlert();
        edits(step1).get(0).setText("ivan");
        click(step1.getButton(DialogInterface.BUTTON_POSITIVE));
        // Step two is a new AlertDialog object, so waiting for an alert other than step1 tells
        // when the server has answered.
        waitFor(() -> newAlert(step1));

        List<EditText> fields = edits(latestAlert());
        // The code is read from the test server's record of the last mail to ivan, as the user
        // would read it from the email.
        fields.get(0).setText(server.lastEmailCode("ivan"));
        fields.get(1).setText("newsecret");
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("ivan", App.getCurrentUser().getName());
        assertEquals("newsecret", server.user("ivan").password);
    }

    /**
     * Walks each rejection in recovery. An empty login fails locally and keeps step one open. An
     * unknown login gets the server's message and a fresh step one. An empty code fails locally, a
     * short password fails locally, and a wrong code gets the server's message. The password stays
     * unchanged.
     */
    @Test
    public void recoveryChecksEachStep() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        click(auth.findViewById(R.id.forgotPass));
        AlertDialog step1 = latestAlert();
        click(step1.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(auth.getString(R.string.recover_pass_body), ShadowToast.getTextOfLatestToast());
        assertTrue(step1.isShowing());
        edits(step1).get(0).setText("nobody");
        click(step1.getButton(DialogInterface.BUTTON_POSITIVE));
        // The server's message, then step one again.
        waitFor(() -> newAlert(step1));
        // This text comes from the server, not from app resources, so it is compared literally.
        assertEquals("Пользователь не найден", ShadowToast.getTextOfLatestToast());
        edits(latestAlert()).get(0).setText("ivan");
        AlertDialog again = latestAlert();
        click(again.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> newAlert(again));

        AlertDialog step2 = latestAlert();
        List<EditText> fields = edits(step2);
        click(step2.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(auth.getString(R.string.change_pass_key_error), ShadowToast.getTextOfLatestToast());
        // Picks a code sure to differ from the mailed one: if the server mailed 000000 it types
        // 111111, otherwise 000000.
        fields.get(0).setText("000000".equals(server.lastEmailCode("ivan")) ? "111111" : "000000");
        fields.get(1).setText("short");
        click(step2.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(auth.getString(R.string.password_length), ShadowToast.getTextOfLatestToast());
        fields.get(1).setText("newsecret");
        click(step2.getButton(DialogInterface.BUTTON_POSITIVE));
        // After the server rejects the code a fresh step two is shown, so the wait is for an alert
        // other than step2.
        waitFor(() -> newAlert(step2));
        assertEquals("Неверный код", ShadowToast.getTextOfLatestToast());
        assertEquals("ivanpass", server.user("ivan").password);
    }

    /**
     * Full path MainActivity, AuthActivity, RegActivity and back. The account is created on the
     * server, the mailed code confirms it, and each result is handed up the chain until the drawer
     * shows the new user without the not-validated flag.
     */
    @Test
    public void registerConfirmTheEmailAndShowTheNewUser() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.openProfileBtn));
        Intent toAuth = shadowOf(main).getNextStartedActivityForResult().intent;
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, toAuth).setup().get();
        click(auth.findViewById(R.id.regBtn));
        Intent toReg = shadowOf(auth).getNextStartedActivityForResult().intent;
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, toReg).setup().get();

        type(reg, R.id.loginEdit, "olga");
        type(reg, R.id.passwordEdit, "olgapass");
        type(reg, R.id.mailEdit, "olga@mail.ru");
        click(reg.findViewById(R.id.rules_view));
        // Accepting the rules dialog with its negative button is what ticks the rules acceptance;
        // without it registration is refused, as the next test shows.
        click(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE));
        click(reg.findViewById(R.id.regBtn));
        // Any showing alert counts (null excludes none), but only the code dialog has a text
        // field, which tells it apart from other alerts.
        waitFor(() -> newAlert(null) && !edits(latestAlert()).isEmpty());
        assertEquals("olga@mail.ru", server.user("olga").email);
        assertEquals("olgapass", server.user("olga").password);

        edits(latestAlert()).get(0).setText(server.lastEmailCode("olga"));
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(reg::isFinishing);
        assertTrue(server.user("olga").validated);

        // RegActivity's result makes AuthActivity finish too, and AuthActivity's result then
        // updates MainActivity.
        shadowOf(auth).receiveResult(toReg, shadowOf(reg).getResultCode(), null);
        assertTrue(auth.isFinishing());
        shadowOf(main).receiveResult(toAuth, shadowOf(auth).getResultCode(), null);
        assertEquals("olga", text(main, R.id.profileUsername));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.profile_validate_flag).getVisibility());
    }

    /**
     * Local checks come first: a 4-character password fails on length, and an address without a
     * dot in the domain fails the mail check. Without the rules accepted the server refuses and no
     * user is created. After accepting, declining the code dialog still finishes registration,
     * leaving the account unconfirmed.
     */
    @Test
    public void registrationNeedsTheRulesAndMayConfirmLater() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg, R.id.loginEdit, "olga");
        type(reg, R.id.passwordEdit, "olga");
        click(reg.findViewById(R.id.regBtn));
        assertEquals(reg.getString(R.string.password_length), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.passwordEdit, "olgapass");
        type(reg, R.id.mailEdit, "olga@mail");
        click(reg.findViewById(R.id.regBtn));
        assertEquals(reg.getString(R.string.reg_error_mail_validate), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.mailEdit, "olga@mail.ru");
        click(reg.findViewById(R.id.regBtn));
        // This refusal comes from the server, hence the wait and the literal text.
        waitFor(() -> "Необходимо принять правила".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.user("olga"));

        click(reg.findViewById(R.id.rules_view));
        click(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE));
        click(reg.findViewById(R.id.regBtn));
        waitFor(() -> newAlert(null) && !edits(latestAlert()).isEmpty());
        // The negative button on the code dialog defers confirmation: the user is logged in with
        // validated "0" and the server's flag stays false.
        click(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals(reg.getString(R.string.reg_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0", App.getCurrentUser().getValidated());
        assertFalse(server.user("olga").validated);
    }

    /**
     * The positive button of the rules dialog opens RulesActivity, whose text loads
     * asynchronously; the assertion message is the loaded text, so a failure shows what arrived.
     */
    @Test
    public void rulesOpenFromRegistration() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        click(reg.findViewById(R.id.rules_view));
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent started = shadowOf(reg).getNextStartedActivity();
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class, started).setup().get();
        waitFor(() -> text(rules, R.id.infoTxt).length() > 0);
        assertTrue(text(rules, R.id.infoTxt), text(rules, R.id.infoTxt).contains("Правил"));
    }

    /**
     * Logging out must clear the current user, the stored auth flag and the drawer header. It must
     * also drop the session cookie, which the server shows by answering 401.
     */
    @Test
    public void logOutFromTheDrawer() throws Exception {
        MainActivity main = startMainAs("ivan", "ivanpass");
        click(main.findViewById(R.id.exitDrawerBtn));
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> App.getCurrentUser() == null);
        assertEquals(main.getString(R.string.username_auth_placeholder), text(main, R.id.profileUsername));
        assertEquals(View.GONE, main.findViewById(R.id.exitDrawerBtn).getVisibility());
        assertFalse(SharedPrefUtil.isUserAuth(main));
        // The session cookie is gone: the server no longer knows this client.
        assertEquals(401, App.getApi().settings().execute().code());
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Returns null when there is no dialog yet or the latest one is not an AlertDialog, so callers
     * must check before use.
     */
    static AlertDialog latestAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog ? (AlertDialog) d : null;
    }

    /** True once an AlertDialog other than old is showing. */
    static boolean newAlert(AlertDialog old) {
        // Compares by identity: a dialog re-shown as the same object does not count as new.
        AlertDialog d = latestAlert();
        return d != null && d != old && d.isShowing();
    }

    /** The text fields a dialog shows, top to bottom. */
    static List<EditText> edits(Dialog d) {
        List<EditText> out = new ArrayList<>();
        // The decor view holds the dialog's whole content, including custom views added without
        // ids.
        collectEdits(d.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first in child order, so fields come back in layout order: index 0 is the first field
     * the dialog declares.
     */
    private static void collectEdits(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectEdits(((ViewGroup) v).getChildAt(i), out);
    }
}
