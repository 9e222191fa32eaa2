/*
 * Declares the contract between the login screen and its presenter as two nested interfaces. View
 * extends the base view type and Presenter extends the base presenter type, parameterized with
 * this View. getContext returns an Activity rather than a general Context.
 */
package ru.galnozo.yaplakal.interfaces;

import android.app.Activity;

import ru.galnozo.yaplakal.interfaces.base.BaseInterfacePresenter;
import ru.galnozo.yaplakal.interfaces.base.BaseInterfaceView;

public interface AuthInterface {

    interface View extends BaseInterfaceView {

        void authSuccess();

        Activity getContext();

        void showForgotDialog();

        void showNextForgotDialog(String recoveryId);

    }

    interface Presenter extends BaseInterfacePresenter<AuthInterface.View> {

        void enterBtnClick(String login, String password);

        void openRegScreen();

        void skipAuth();

        void forgotBtnClick();

        void forgotOpenNextDialog(String login);

        /**
         * Takes the id from the recovery step, the key sent by mail and the new password.
         */
        void forgotChangePassword(String recoveryId, String key, String password);

    }

}
