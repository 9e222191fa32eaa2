/*
 * Shows a waiting screen and tells the host, which must implement UserAuth, when the login step is
 * finished through actionDone(). On view creation it reads the saved auth flag. For a user not
 * marked as logged in, a two-second delayed task is the only path to actionDone(). For a logged-in
 * user, a settings request is sent, and its callback refreshes App's current user on success and
 * then calls actionDone(). In that case the delayed task only makes the progress bar visible.
 */
package ru.galnozo.yaplakal.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.base.UserAuth;
import ru.galnozo.yaplakal.models.SettingsResult;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;

public class LoginFragment extends Fragment{
    boolean isUserAuth = false;
    UserAuth auth;
    ProgressBar pb;

    public static LoginFragment getInstance(){ return new LoginFragment(); }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        try {
            // A failed cast is rethrown with the host's name in the message, so attaching to an
            // activity without UserAuth fails as soon as the fragment is attached.
            auth = (UserAuth) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement UserAuth");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.login_fragment, container, false);

        pb = view.findViewById(R.id.pb);
        pb.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        pb.setVisibility(View.INVISIBLE);

        isUserAuth = SharedPrefUtil.isUserAuth(getContext());

        // Runs 2000 ms after the view is created, whatever state the request is in by then.
        new Handler().postDelayed(() -> {
            if(isUserAuth) {
                if(pb != null)
                    pb.setVisibility(View.VISIBLE);
            } else
                auth.actionDone();
        }, 2000L);

        if(isUserAuth) {
            App.getApi().settings().enqueue(new Callback<SettingsResult>() {
                @Override
                public void onFailure(Call<SettingsResult> call, Throwable t) {
                    // The callback can arrive after the fragment has left the screen, so the toast
                    // is shown only while it is visible and still attached.
                    if(LoginFragment.this.isVisible() && getContext() != null)
                        Toast.makeText(getContext(), R.string.auth_error, Toast.LENGTH_SHORT).show();

                    if(auth != null)
                        auth.actionDone();
                }

                @Override
                public void onResponse(Call<SettingsResult> call, Response<SettingsResult> response) {
                    // An unsuccessful HTTP reply skips the user update but still falls through to
                    // actionDone(), so the flow continues either way.
                    if(response.isSuccessful()){
                        App.updateUser(response.body().getUser());
                        App.loginSuccess();
                    }

                    auth.actionDone();
                }
            });
        }
        return view;
    }
}
