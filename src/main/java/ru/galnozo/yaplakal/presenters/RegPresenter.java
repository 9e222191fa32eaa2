/*
 * Checks the registration form locally, sends it to the API and then confirms the account with the
 * key from the e-mail. After registering, regBtnClick stores the returned user in App and marks
 * the session as signed in, and only then asks for the key. sendEmailKey reads that user's id, so
 * it must run after a successful registration. Both requests show a non-cancelable progress dialog
 * and report errors as toasts through showError.
 */
package ru.galnozo.yaplakal.presenters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.RegInterface;
import ru.galnozo.yaplakal.interfaces.base.BasePresenter;
import ru.galnozo.yaplakal.models.RecoverPassResult;
import ru.galnozo.yaplakal.models.SettingsResult;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;
import ru.galnozo.yaplakal.utils.Utils;

/**
 * Presenter for the registration screen. A registered user is signed in at once and then asked for
 * the e-mail key; the server checks that the rules were accepted.
 */
public class RegPresenter extends BasePresenter<RegInterface.View> implements RegInterface.Presenter {

    /**
     * Updated by the rules checkbox and sent with the request as 1 or 0; it is false until the box
     * is ticked.
     */
    private boolean rulesChecked = false;

    @Override
    public void changeRulesChekedState(boolean isChecked) {
        rulesChecked = isChecked;
    }

    @Override
    public void regBtnClick(String name, String password, String email) {
        Activity activity = (Activity) getView();
        // Checks run in order and only the first failure is shown: with an empty name nothing else
        // is checked, and a five-character password such as "abc12" gets the password_length
        // toast.
        if (name.length() == 0) {
            Toast.makeText(activity, R.string.auth_login_error, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(activity, R.string.password_length, Toast.LENGTH_SHORT).show();
        } else if (!Utils.validateEmailAddress(email)) {
            Toast.makeText(activity, R.string.reg_error_mail_validate, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is captured by the callback so it can be closed however the request ends.
            ProgressDialog pd = showProgress();
            App.getApi().registerUser(name, password, email, rulesChecked ? 1 : 0).enqueue(new Callback<RecoverPassResult>() {
                @Override
                public void onResponse(Call<RecoverPassResult> call, Response<RecoverPassResult> response) {
                    // Dismissed before the attachment check, so the dialog closes even if the
                    // screen has gone.
                    pd.dismiss();
                    if (getView() == null) return;
                    // On an error response the server's message is shown; a null message falls
                    // back to the generic error in showError.
                    if (response.isSuccessful()) {
                        // The user must be stored before the key dialog opens, since sendEmailKey
                        // takes its id from App.
                        App.updateUser(response.body().getUser());
                        SharedPrefUtil.userAuth((Activity) getView());
                        getView().showEmailKeyAlert();
                    } else
                        showError(Utils.getMessageError(response.errorBody()));
                }

                @Override
                public void onFailure(Call<RecoverPassResult> call, Throwable t) {
                    pd.dismiss();
                    // A network failure shows the generic loading error.
                    if (getView() != null) showError(null);
                }
            });
        }
    }

    /**
     * A wrong key or a failed request shows the key dialog again, since the account already
     * exists.
     */
    @Override
    public void sendEmailKey(String key) {
        ProgressDialog pd = showProgress();
        App.getApi().comfirmEmail(App.getCurrentUser().getId(), key).enqueue(new Callback<SettingsResult>() {
            @Override
            public void onResponse(Call<SettingsResult> call, Response<SettingsResult> response) {
                pd.dismiss();
                if (getView() == null) return;
                if (response.isSuccessful()) {
                    // The confirmed user replaces the stored one before the view is told that
                    // registration succeeded.
                    App.updateUser(response.body().getUser());
                    getView().regSuccess();
                } else {
                    showError(Utils.getMessageError(response.errorBody()));
                    getView().showEmailKeyAlert();
                }
            }

            @Override
            public void onFailure(Call<SettingsResult> call, Throwable t) {
                pd.dismiss();
                if (getView() == null) return;
                showError(null);
                getView().showEmailKeyAlert();
            }
        });
    }

    private ProgressDialog showProgress() {
        // The user cannot dismiss it, so it stays until a callback closes it.
        ProgressDialog pd = new ProgressDialog((Activity) getView());
        pd.setMessage(((Activity) getView()).getString(R.string.waiting));
        pd.setCancelable(false);
        pd.show();
        return pd;
    }

    /**
     * A null message shows the generic loading error.
     */
    private void showError(String message) {
        if (message == null)
            Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText((Activity) getView(), message, Toast.LENGTH_SHORT).show();
    }
}
