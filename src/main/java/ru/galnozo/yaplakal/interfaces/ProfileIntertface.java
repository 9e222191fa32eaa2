/*
 * Declares the profile screen contract. The presenter starts from a user id in initView and pushes
 * a Profile into updateView. The view receives each profile field through its own setter and can
 * disable its message and edit buttons. The presenter also returns Intents for photos and posts.
 */
package ru.galnozo.yaplakal.interfaces;

import android.content.Intent;
import android.text.Spanned;

import ru.galnozo.yaplakal.interfaces.base.BaseInterfacePresenter;
import ru.galnozo.yaplakal.interfaces.base.BaseInterfaceView;
import ru.galnozo.yaplakal.models.Profile;

public interface ProfileIntertface {
    interface View extends BaseInterfaceView{
        void disableMessageBtn();
        void disableRedactBtn();
        void setUserAvatar(String url);
        void setUserAvatar(String url, String systemUrl);
        void setUserSex(int ResId);
        void setUserName(String name);
        void setUserBirthday(String date);
        void setUserLocation(String location);
        void setUserRegDate(String data);
        void setUserStatus(Spanned text);
        void setUserMessage(String message);
        void setUserRaiting(String raiting);
        void showView();
        void dismissView();
    }
    interface Presenter extends BaseInterfacePresenter<View>{
        void initView(String user_id);
        void updateView(Profile profile);
        void openChat();
        Intent getPhotoIntent();
        Intent getPostsIntent();
    }
}
