/*
 * Shows app settings as switches. Dark theme and toolbar hiding are stored locally, and two
 * account options are stored on the server. The local switches write through SharedPrefUtil. The
 * theme switch also restarts MainActivity in a new task, and the toolbar switch notifies mvp when
 * the host implements the main view interface. The server switches stay hidden until a getSettings
 * reply, requested only for a logged-in user, reports them. Each one is then set to the reported
 * value before its listener is attached, and toggling it later sends only its own option.
 */
package ru.galnozo.yaplakal.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.MainActivityInterface;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;
import ru.galnozo.yaplakal.views.MainActivity;

public class SettingsFragment extends Fragment{
    private MainActivityInterface.View mvp;

    /**
     * Sends this option as 1 or 0 and null for the other one. Replies and failures are both
     * ignored, so the switch keeps its new position whatever the server answers.
     */
    private CompoundButton.OnCheckedChangeListener postOffsetListener = ((buttonView, isChecked) -> App.getApi().updateSettings(isChecked ? 1 : 0, null).enqueue(new Callback<JsonElement>() {
        @Override
        public void onFailure(Call<JsonElement> call, Throwable t) {
        }

        @Override
        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        }
    }));

    private CompoundButton.OnCheckedChangeListener postHideListener = ((buttonView, isChecked) -> App.getApi().updateSettings(null, isChecked ? 1 : 0).enqueue(new Callback<JsonElement>() {
        @Override
        public void onFailure(Call<JsonElement> call, Throwable t) {

        }

        @Override
        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

        }
    }));


    public static SettingsFragment getInstance(){return new SettingsFragment();}

    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        if(context instanceof MainActivityInterface.View)
            mvp = (MainActivityInterface.View)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.app_settings_layout, container, false);

        SwitchCompat darkThemeSwitch = view.findViewById(R.id.switch1);

        darkThemeSwitch.setChecked(SharedPrefUtil.isDarkThreme(getContext()));

        darkThemeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefUtil.setDarkThreme(getContext(), isChecked);
            // The theme is set on the application context before the restart below.
            getContext().getApplicationContext().setTheme(isChecked ? R.style.AppThemeDark : R.style.AppThemeLight);
            Intent intent = new Intent(getContext(), MainActivity.class);
            // These flags clear the current task, so MainActivity is created anew with the stored
            // theme instead of reusing the running instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });


        SwitchCompat hideToolbarSwitch = view.findViewById(R.id.switch2);

        hideToolbarSwitch.setChecked(SharedPrefUtil.isHideToolbar(getContext()));

        hideToolbarSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefUtil.setHideToolbar(getContext(), isChecked);
            // mvp stays null when the host does not implement MainActivityInterface.View, and then
            // only the preference is saved.
            if(mvp != null) mvp.updateHideToolbar();
        });

        SwitchCompat postOffsetPos = view.findViewById(R.id.switch3);
        SwitchCompat postHideFeedReaded = view.findViewById(R.id.switch4);

        // Both server options start hidden, so they stay hidden for guests, on failure, and when
        // the server does not report them.
        postOffsetPos.setVisibility(View.GONE);
        postHideFeedReaded.setVisibility(View.GONE);

        // Server options are fetched only for a logged-in user.
        if(App.getCurrentUser() != null) {
            App.getApi().getSettings().enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if(response.isSuccessful()){
                        // The reply must hold an "options" object. Each switch is shown only if
                        // its key is present.
                        JsonObject object = response.body().getAsJsonObject().get("options").getAsJsonObject();

                        if(object.has("remember_post_offset")){
                            postOffsetPos.setVisibility(View.VISIBLE);
                            // Any nonzero value counts as on; for example 2 leaves the switch
                            // checked.
                            if(object.get("remember_post_offset").getAsInt() == 0){
                                postOffsetPos.setChecked(false);
                            }else
                                postOffsetPos.setChecked(true);
                            // The listener is attached after setChecked, so filling in the
                            // server's value does not send it straight back as an update.
                            postOffsetPos.setOnCheckedChangeListener(postOffsetListener);
                        }

                        if(object.has("hide_viewed_topics")){
                            postHideFeedReaded.setVisibility(View.VISIBLE);
                            if(object.get("hide_viewed_topics").getAsInt() == 0){
                                postHideFeedReaded.setChecked(false);
                            }else
                                postHideFeedReaded.setChecked(true);

                            postHideFeedReaded.setOnCheckedChangeListener(postHideListener);
                        }
                    }
                }
            });
        }

        return view;
    }
}
