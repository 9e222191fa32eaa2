/*
 * Login screen that hands every user action to AuthPresenter and shows what the presenter calls
 * back with. The presenter is attached in onCreate, detached in onDestroy, and dropped once the
 * activity is finishing. A successful login, whether direct or reported back under request code
 * 209, ends the screen with RESULT_OK. Password recovery is a two-dialog flow: the first dialog's
 * text goes to the presenter, which then opens the second with an email argument to collect the
 * key and the new password.
 */
package ru.galnozo.yaplakal.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.AuthInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.presenters.AuthPresenter;
import ru.galnozo.yaplakal.utils.KeyboardUtil;
import ru.galnozo.yaplakal.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AuthActivity extends BaseActivity implements AuthInterface.View {
    @BindView(R.id.loginEdit)
    TextInputEditText loginEdit;
    @BindView(R.id.passEdit)
    TextInputEditText passEdit;

    AuthPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_layout);
        ButterKnife.bind(this);

        // The presenter is bound to this view so that its callbacks can reach authSuccess and the
        // recovery dialogs.
        if (presenter == null) {
            presenter = new AuthPresenter();
            presenter.attachView(this);
        } else {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // The presenter is kept across a destroy that is not final and released only when the
        // activity is really finishing.
        if (this.isFinishing()) presenter = null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.enterBtn)
    void enterClick() {
        KeyboardUtil.dismisKeyboard(this);
        // Both fields are passed exactly as typed, including empty strings; no validation happens
        // here.
        presenter.enterBtnClick(loginEdit.getText().toString(), passEdit.getText().toString());
    }

    @OnClick(R.id.regBtn)
    void regClick() {
        presenter.openRegScreen();
    }

    @OnClick(R.id.nextBtn)
    void closeClick() {
        presenter.skipAuth();
    }

    @OnClick(R.id.forgotPass)
    void forgotPass() {
        presenter.forgotBtnClick();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void authSuccess() {
        KeyboardUtil.dismisKeyboard(this);
        // RESULT_OK tells the caller that a login took place.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showForgotDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.recover_pass_title);
        alert.setMessage(R.string.recover_pass_body);
        alert.setCancelable(false);

        // This local shadows the passEdit binding; it holds the recovery input, not the login
        // password.
        EditText passEdit = new EditText(this);
        passEdit.setBackground(null);
        passEdit.setPadding(100, 0, 100, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(0);
        params.setMarginEnd(0);
        passEdit.setLayoutParams(params);
        passEdit.setHint(R.string.recover_pass_hint);
        alert.setView(passEdit);

        // The buttons get null listeners here, and the real positive handler is set after show.
        // Because of this the dialog does not close on its own, so empty input can be rejected
        // while it stays open.
        alert.setPositiveButton(R.string.send, null);
        alert.setNegativeButton(R.string.cancel, null);
        alert.setOnDismissListener(dialogInterface -> KeyboardUtil.dismisKeyboard(this));
        final AlertDialog dialog = alert.create();
        dialog.setOnShowListener(Utils.listener);
        dialog.show();
        // getButton returns the button only after show, which is why this step comes after
        // dialog.show().
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(view -> {
            // Only an empty field is rejected; any non-empty text goes to the presenter and closes
            // the dialog.
            if (passEdit.getText().length() > 0) {
                presenter.forgotOpenNextDialog(passEdit.getText().toString());
                dialog.dismiss();
            } else {
                Toast.makeText(this, R.string.recover_pass_body, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showNextForgotDialog(String email) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.change_pass_title);
        alert.setMessage(R.string.change_pass_body);
        alert.setCancelable(false);

        LinearLayout layout = new LinearLayout(this);
        // The container and both fields share this one params object, so each of them takes the
        // full width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(0);
        params.setMarginEnd(0);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);

        EditText keyEdit = new EditText(this);
        keyEdit.setBackground(null);
        keyEdit.setPadding(100, 40, 100, 40);
        keyEdit.setLayoutParams(params);
        keyEdit.setHint(R.string.change_pass_key);
        keyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        EditText newPassEdit = new EditText(this);
        newPassEdit.setBackground(null);
        newPassEdit.setPadding(100, 40, 100, 0);
        newPassEdit.setLayoutParams(params);
        newPassEdit.setHint(R.string.change_pass_pass);
        // The text class combined with the password variation masks the typed characters.
        newPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        layout.addView(keyEdit);
        layout.addView(newPassEdit);
        alert.setView(layout);

        alert.setPositiveButton(R.string.send, null);
        alert.setNegativeButton(R.string.cancel, null);
        alert.setOnDismissListener(dialogInterface -> KeyboardUtil.dismisKeyboard(this));
        final AlertDialog dialog = alert.create();
        dialog.setOnShowListener(Utils.listener);
        dialog.show();
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(view -> {
            // The key is checked first, so when both fields are empty the key error shows. The
            // password needs at least six characters: "12345" shows the length toast, while
            // "123456" is sent.
            if (keyEdit.getText().length() > 0) {
                if (newPassEdit.getText().length() > 5) {
                    KeyboardUtil.dismisKeyboard(this);
                    presenter.forgotChangePassword(email, keyEdit.getText().toString(), newPassEdit.getText().toString());
                    dialog.dismiss();
                } else {
                    Toast.makeText(this, R.string.password_length, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.change_pass_key_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 209 with RESULT_OK counts as a login; every other result passes
        // through to super untouched.
        if (requestCode == 209) {
            if (resultCode == Activity.RESULT_OK) {
                authSuccess();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
