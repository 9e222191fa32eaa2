package ru.galnozo.yaplakal.interfaces.base;

/**
 * Holds the attached view. After detachView, getView returns null, so callbacks that arrive late
 * must check it.
 */
public abstract class BasePresenter<V extends BaseInterfaceView> implements BaseInterfacePresenter<V> {

    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void viewIsReady() {
    }

    @Override
    public void detachView() {
        view = null;
    }

    protected V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
