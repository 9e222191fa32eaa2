/*
 * Declares the registration contract. The presenter takes user name, password and email on submit,
 * the changeRulesChekedState flag and an email-key request. The view reports success or shows the
 * email key alert.
 */
package ru.galnozo.yaplakal.interfaces;

import ru.galnozo.yaplakal.interfaces.base.BaseInterfacePresenter;
import ru.galnozo.yaplakal.interfaces.base.BaseInterfaceView;

public interface RegInterface {
    interface View extends BaseInterfaceView{
        void showEmailKeyAlert();
        void regSuccess();
    }
    interface Presenter extends BaseInterfacePresenter<View>{
        void regBtnClick(String UserName, String Password, String Email);
        void sendEmailKey(String email);
        void changeRulesChekedState(boolean isChecked);
    }
}
