package com.renralin.base;

/**
 * Holds the view it drives while attached.
 */
public class BasePresenter<V extends BaseView> {
    private V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
