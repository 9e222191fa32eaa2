/*
 * Loads one user's profile from the API, fills the attached view with it and builds the intents
 * that lead from the profile to chat, the cover photo and the user's posts. initView starts the
 * request, and its callback passes the first profile of the result to updateView. updateView
 * stores that profile in a field, which openChat, getPhotoIntent and getPostsIntent read later, so
 * those three need a completed load first. Every view call casts the view to Activity, so the
 * attached view must be one.
 */
package ru.galnozo.yaplakal.presenters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.ProfileIntertface;
import ru.galnozo.yaplakal.interfaces.base.BasePresenter;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.models.Profile;
import ru.galnozo.yaplakal.models.SettingsResult;
import ru.galnozo.yaplakal.utils.HtmlTextParcer;
import ru.galnozo.yaplakal.views.AttachFullActivity;
import ru.galnozo.yaplakal.views.ChatActivity;
import ru.galnozo.yaplakal.views.UserPostsActivity;

/**
 * Presenter for a user's profile. The content stays hidden until the profile has loaded; a failed
 * load closes the screen.
 */
public class ProfilePresenter extends BasePresenter<ProfileIntertface.View> implements ProfileIntertface.Presenter {

    /**
     * Set only by updateView; it stays null until a load succeeds.
     */
    private Profile profile;

    @Override
    public void initView(String userId) {
        getView().dismissView();
        App.getApi().profile(userId).enqueue(new Callback<SettingsResult>() {
            @Override
            public void onResponse(Call<SettingsResult> call, Response<SettingsResult> response) {
                // The screen may have detached while the request ran; in that case the result is
                // dropped.
                if (getView() == null) return;
                if (response.isSuccessful()) {
                    // Only the first entry of the returned profile list is shown, and the view is
                    // revealed only after it has been filled.
                    updateView(response.body().getProfile().get(0));
                    getView().showView();
                } else
                    close();
            }

            @Override
            public void onFailure(Call<SettingsResult> call, Throwable t) {
                // A network failure closes the screen too, unless the view has already detached.
                if (getView() != null) close();
            }
        });
    }

    /**
     * Empty fields show the not_presented string; the own profile hides the message button, any
     * other hides the edit button.
     */
    @Override
    public void updateView(Profile profile) {
        this.profile = profile;
        // Looked up once and reused as the placeholder for both birthday and location.
        String no = ((Activity) getView()).getString(R.string.not_presented);
        getView().setUserName(profile.getName());
        if (TextUtils.isEmpty(profile.getPhotoUrl()))
            getView().setUserAvatar(profile.getAvatarUrl());
        else
            getView().setUserAvatar(profile.getAvatarUrl(), profile.getPhotoUrl());
        // Sex comes as "1" for male and "2" for female, as the settings screen writes it.
        if ("1".equals(profile.getSex()))
            getView().setUserSex(R.string.male);
        else if ("2".equals(profile.getSex()))
            getView().setUserSex(R.string.female);
        else
            getView().setUserSex(R.string.sex_not_specified);
        getView().setUserBirthday(TextUtils.isEmpty(profile.getBirthday()) ? no : profile.getBirthday());
        getView().setUserLocation(TextUtils.isEmpty(profile.getLocation()) ? no : profile.getLocation());
        getView().setUserRegDate(profile.getJoined());
        // Null is passed when there is no status; otherwise its HTML is turned into styled text.
        getView().setUserStatus(TextUtils.isEmpty(profile.getStatus()) ? null : HtmlTextParcer.fromHtml(profile.getStatus()));
        getView().setUserMessage(profile.getPosts());
        getView().setUserRaiting(profile.getRankValue());
        // Compared with the signed-in user held by App to decide which of the two buttons to
        // disable.
        if (profile.getId().equals(App.getCurrentUser().getId()))
            getView().disableMessageBtn();
        else
            getView().disableRedactBtn();
    }

    /**
     * Passes the whole stored profile to ChatActivity under the "profile" extra.
     */
    @Override
    public void openChat() {
        ((Activity) getView()).startActivity(new Intent((Activity) getView(), ChatActivity.class).putExtra("profile", profile));
    }

    /**
     * The cover photo, opened as a single image attachment.
     */
    @Override
    public Intent getPhotoIntent() {
        // Type "image" and the cover photo URL are the only attachment fields set.
        PostAttach attach = new PostAttach();
        attach.setType("image");
        attach.setUrl(profile.getPhotoUrl());
        return new Intent((Activity) getView(), AttachFullActivity.class).putExtra("attach", attach);
    }

    @Override
    public Intent getPostsIntent() {
        // UserPostsActivity gets the user's id and name, the same extras that a /user/{id}/posts
        // link carries.
        return new Intent((Activity) getView(), UserPostsActivity.class)
                .putExtra("id", profile.getId())
                .putExtra("name", profile.getName());
    }

    /**
     * Shows the loading error toast and finishes the activity; callers check first that the view
     * is still attached.
     */
    private void close() {
        Toast.makeText((Activity) getView(), R.string.loading_error, Toast.LENGTH_SHORT).show();
        ((Activity) getView()).finish();
    }
}
