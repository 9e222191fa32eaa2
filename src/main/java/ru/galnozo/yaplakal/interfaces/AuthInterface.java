package ru.galnozo.yaplakal.interfaces;

import android.app.Activity;

import ru.galnozo.yaplakal.interfaces.base.BaseInterfacePresenter;
import ru.galnozo.yaplakal.interfaces.base.BaseInterfaceView;

/**
 * Contract between the login screen and its presenter.
 */
public interface AuthInterface {

    interface View extends BaseInterfaceView {

        void authSuccess();

        Activity getContext();

        void showForgotDialog();

        void showNextForgotDialog(String types);

    }

    interface Presenter extends BaseInterfacePresenter<AuthInterface.View> {

        void enterBtnClick(String l, String p);

        void openRegScreen();

        void skipAuth();

        void forgotBtnClick();

        void forgotOpenNextDialog(String login);

        /**
         * The presenter receives both password fields as typed.
         */
        void forgotChangePassword(String code, String p1, String p2);

    }

}
