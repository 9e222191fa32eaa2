/*
 * Drives the login screen by checking the typed login and password and sending them through
 * Retrofit's asynchronous enqueue. On success it stores the returned user, marks the session in
 * shared preferences and tells the view. Password recovery takes two steps: forgotOpenNextDialog
 * requests a recovery id for an email, then forgotChangePassword sends that id with a key and a
 * new password, and success logs the user in the same way. Each network call shows a progress
 * dialog that both of its callbacks dismiss first. On a recovery failure, the dialog for the same
 * step is shown again so the user can retry.
 */
package ru.galnozo.yaplakal.presenters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.AuthInterface;
import ru.galnozo.yaplakal.interfaces.base.BasePresenter;
import ru.galnozo.yaplakal.models.FeedResult;
import ru.galnozo.yaplakal.models.RecoverPassResult;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;
import ru.galnozo.yaplakal.views.RegActivity;

public class AuthPresenter extends BasePresenter<AuthInterface.View> implements AuthInterface.Presenter {

    /**
     * Holds the recovery id from the last successful recoverPass response; the change-password
     * step receives its id as a parameter rather than reading this field.
     */
    private String id;

    @Override
    public void enterBtnClick(String login, String pass) {
        // The login is checked before the password, so with both empty only the login error toast
        // shows and no request is sent.
        if (login.length() > 0) {
            if (pass.length() > 0) {
                ProgressDialog pd = new ProgressDialog(getView().getContext());
                pd.setMessage(getView().getContext().getString(R.string.waiting));
                // Back cannot dismiss the dialog, so it stays up until one of the callbacks below
                // dismisses it.
                pd.setCancelable(false);
                pd.show();
                App.getApi().authUser(login, pass).enqueue(new Callback<FeedResult>() {
                    @Override
                    public void onFailure(Call<FeedResult> call, Throwable t) {
                        // Retrofit calls onFailure for transport errors such as no connection;
                        // HTTP error codes arrive in onResponse instead.
                        pd.dismiss();
                        Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<FeedResult> call, Response<FeedResult> response) {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            App.updateUser(response.body().getUser());
                            SharedPrefUtil.userAuth(getView().getContext());
                            getView().authSuccess();
                        } else {
                            // A 403 is treated as wrong credentials, while any other non-2xx code,
                            // for example 500, gets the generic loading error.
                            if (response.code() == 403) {
                                Toast.makeText(getView().getContext(), R.string.auth_error_login, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } else {
                Toast.makeText(getView().getContext(), R.string.auth_pass_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getView().getContext(), R.string.auth_login_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void forgotBtnClick() {
        getView().showForgotDialog();
    }

    @Override
    public void forgotChangePassword(final String recoveryId, String key, String password) {
        final ProgressDialog pd = new ProgressDialog(getView().getContext());
        pd.setMessage(getView().getContext().getString(R.string.waiting));
        pd.setCancelable(false);
        pd.show();
        App.getApi().changePass(recoveryId, key, password).enqueue(new Callback<FeedResult>() {
            @Override
            public void onFailure(Call<FeedResult> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                // Reopens the second dialog with the same recoveryId, so the user can retry the
                // key and password without asking for a new recovery.
                getView().showNextForgotDialog(recoveryId);
            }

            @Override
            public void onResponse(Call<FeedResult> call, Response<FeedResult> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    App.updateUser(response.body().getUser());
                    SharedPrefUtil.userAuth(getView().getContext());
                    getView().authSuccess();
                } else {
                    try {
                        // The error body is read as a string and parsed for a message. string()
                        // can throw IOException, and a null message is turned into one too, so
                        // both cases end in the generic loading-error toast.
                        String mess = ApiErrorParcer.getMessage(response.errorBody().string());
                        if (mess != null) {
                            Toast.makeText(getView().getContext(), mess, Toast.LENGTH_SHORT).show();
                        } else {
                            throw new IOException("Error response not constante field message");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                    // Runs after either toast and returns the user to the key-and-password step.
                    getView().showNextForgotDialog(recoveryId);
                }
            }
        });
    }

    @Override
    public void forgotOpenNextDialog(String email) {
        final ProgressDialog pd = new ProgressDialog(getView().getContext());
        pd.setMessage(getView().getContext().getString(R.string.waiting));
        pd.setCancelable(false);
        pd.show();
        App.getApi().recoverPass(email).enqueue(new Callback<RecoverPassResult>() {
            @Override
            public void onFailure(Call<RecoverPassResult> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                // A failed request goes back to the email step, where the address can be entered
                // again.
                getView().showForgotDialog();
            }

            @Override
            public void onResponse(Call<RecoverPassResult> call, Response<RecoverPassResult> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    // The id from the recovery response is what the second dialog later passes
                    // back as recoveryId.
                    id = response.body().getId();
                    getView().showNextForgotDialog(id);
                } else {
                    try {
                        String mess = ApiErrorParcer.getMessage(response.errorBody().string());
                        if (mess != null) {
                            Toast.makeText(getView().getContext(), mess, Toast.LENGTH_SHORT).show();
                        } else {
                            throw new IOException("Error response not constante field message");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getView().getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                    // Unlike a success, an error response keeps the user on the email step instead
                    // of moving forward.
                    getView().showForgotDialog();
                }
            }
        });
    }

    @Override
    public void openRegScreen() {
        // The view's context is an activity here, since startActivityForResult and finish are
        // called on it; 209 is the request code the registration result comes back with.
        getView().getContext().startActivityForResult(new Intent(getView().getContext(), RegActivity.class), 209);
    }

    @Override
    public void skipAuth() {
        // Skipping login closes the current activity without storing any user or touching shared
        // preferences.
        getView().getContext().finish();
    }

}
