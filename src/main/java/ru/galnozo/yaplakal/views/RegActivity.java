/*
 * Registration screen: it collects login, password and e-mail, passes the rules toggle state to
 * RegPresenter and hands the register click to the presenter. The presenter calls back through the
 * RegInterface.View methods: showEmailKeyAlert asks for the numeric key sent by e-mail, and
 * regSuccess closes the screen with RESULT_OK. The presenter is attached after the views are bound
 * in onCreate and detached in onDestroy.
 */
package ru.galnozo.yaplakal.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.RegInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.presenters.RegPresenter;
import ru.galnozo.yaplakal.utils.KeyboardUtil;
import ru.galnozo.yaplakal.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegActivity extends BaseActivity implements RegInterface.View {
    @OnClick(R.id.backBtn)
    void finishView() {
        finish();
    }
    @BindView(R.id.loginEdit) TextInputEditText loginEdit;
    @BindView(R.id.passwordEdit) TextInputEditText passEdit;
    @BindView(R.id.mailEdit) TextInputEditText emailEdit;
    @BindView(R.id.rules_toggie) ToggleButton toggle;
    /**
     * Created or reattached in onCreate, and dropped in onDestroy only when the activity is
     * finishing.
     */
    RegPresenter presenter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its custom fonts apply to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_reg_layout);
        ButterKnife.bind(this);
        // A presenter still held is reused, otherwise a new one is made; either way this activity
        // becomes its view.
        if (presenter != null) {
            presenter.attachView(this);
        } else {
            presenter = new RegPresenter();
            presenter.attachView(this);
        }
    }

    @OnClick(R.id.rules_view)
    void rulesClick() {
        // Flipping the toggle fires its checked-change listener, so tapping the rules text also
        // reaches changeState.
        toggle.setChecked(!toggle.isChecked());
    }

    @OnCheckedChanged(R.id.rules_toggie)
    void changeState(boolean isChecked) {
        // Every change, on or off, is reported; only switching on offers the dialog, whose
        // positive button opens RulesActivity and whose negative button just closes it.
        presenter.changeRulesChekedState(isChecked);
        if (isChecked) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.rules_read));
            builder.setPositiveButton(R.string.read, (dialog, which) -> {
                startActivity(new Intent(this, RulesActivity.class));
            });
            builder.setNegativeButton(R.string.close, null);
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(Utils.listener);
            dialog.show();
        }
    }

    @OnClick(R.id.regBtn)
    void regBtnClick() {
        KeyboardUtil.dismisKeyboard(this);
        // The texts are passed as they are, empty ones included, for the presenter to check.
        presenter.regBtnClick(loginEdit.getText().toString(), passEdit.getText().toString(),
                emailEdit.getText().toString());
    }

    @Override
    public void showEmailKeyAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.change_pass_title); //показываем заголовок диалога
        builder.setMessage(R.string.change_pass_key_body);
        // Not cancellable, so the dialog can only be left through one of its two buttons.
        builder.setCancelable(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(0);
        lp.setMarginEnd(0);
        EditText editText = new EditText(this);
        editText.setBackground(null);
        // Padding is in pixels and gives the bare field room inside the dialog.
        editText.setPadding(100, 40, 100, 40);
        editText.setLayoutParams(lp);
        editText.setHint(R.string.change_pass_key);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(editText);
        // the positive button's listener is set after show() so that it does not close the dialog by itself
        builder.setPositiveButton(R.string.approve_account, null);
        // Choosing to confirm later still counts the registration as done and closes the screen.
        builder.setNegativeButton(R.string.approve_account_later, (dialog, which) -> {
            regSuccess();
        });
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(Utils.listener);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            // An empty key keeps the dialog open and shows an error toast; any entered digits go
            // to the presenter and the dialog closes.
            if (editText.getText().length() > 0) {
                presenter.sendEmailKey(editText.getText().toString());
                dialog.dismiss();
            } else {
                Toast.makeText(RegActivity.this, R.string.change_pass_key_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void regSuccess() {
        Toast.makeText(this, R.string.reg_success, Toast.LENGTH_SHORT).show();
        KeyboardUtil.dismisKeyboard(this);
        // RESULT_OK tells the starting activity that registration went through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching on every destroy means the presenter no longer holds this instance; it is
        // released only when finishing, not on a configuration change.
        presenter.detachView();
        if (isFinishing()) {
            presenter = null;
        }
    }

}
