/*
 * Presenter contract: attach a view, signal it is ready, then detach.
 */
package ru.galnozo.yaplakal.interfaces.base;

public interface BaseInterfacePresenter<V extends BaseInterfaceView> {

    void attachView(V view);

    void viewIsReady();

    void detachView();
}
