/*
 * Lets the user send a problem report with a reply address. save first checks that both fields are
 * filled and then that the address is valid, showing a different toast for each failure. Only then
 * does it hide the keyboard, show a blocking progress dialog and post the report through the API.
 * A successful response shows a confirmation and closes the screen through back. An error status
 * or a network failure shows the loading error and leaves the form filled so it can be sent again.
 */
package ru.galnozo.yaplakal.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.utils.KeyboardUtil;
import ru.galnozo.yaplakal.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SendErrorActivity extends BaseActivity {

    @BindView(R.id.mail)
    EditText mail;

    @BindView(R.id.message)
    EditText message;

    @OnClick(R.id.backBtn)
    void back(){
        // back also runs after a successful send, so the keyboard is hidden on that path too.
        KeyboardUtil.dismisKeyboard(this);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.send_error_layout);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.saveBtn)
    void save(){
        // length counts the field's current text, so a message of only spaces passes this check;
        // the address is checked next by Utils.validateEmailAddress.
        if(mail.length() > 0 && message.length() > 0) {
            if(Utils.validateEmailAddress(mail.getText().toString())) {
                KeyboardUtil.dismisKeyboard(SendErrorActivity.this);

                // The indeterminate dialog blocks the form until a response or failure comes back.
                // Both callbacks dismiss it, unless this screen was destroyed (e.g. turned) in the
                // meantime and took the dialog's window with it.
                final ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(R.string.waiting));
                pd.setIndeterminate(true);
                pd.show();

                App.getApi().report(mail.getText().toString(), message.getText().toString()).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (!isDestroyed()) pd.dismiss();
                        if(response.isSuccessful()){
                            Toast.makeText(pd.getContext(), R.string.report_sucessful, Toast.LENGTH_SHORT).show();
                            back();
                        } else {
                            Toast.makeText(pd.getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (!isDestroyed()) pd.dismiss();
                        Toast.makeText(pd.getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(this, R.string.reg_error_mail_validate, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.report_error, Toast.LENGTH_SHORT).show();
        }
    }

}
