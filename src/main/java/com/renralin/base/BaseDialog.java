package com.renralin.base;

import com.renralin.ads.AdController;
import com.renralin.util.RandomUtils;

/**
 * A dialog screen with a presenter: show() builds it on the current activity, dismiss() ends it.
 */
public abstract class BaseDialog {
    protected AdvBaseDialog dialog;
    protected BasePresenter presenter;

    protected abstract BasePresenter createPresenter();

    protected abstract BaseView createView();

    protected abstract void initViews();

    protected abstract void onRelease();

    protected abstract String getLayoutName();

    public void show() {
        dialog = RandomUtils.createDialog(AdController.currentActivity, getLayoutName(), "p_dialog");
        presenter = createPresenter();
        presenter.attach(createView());
        initViews();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (presenter != null) {
            presenter.detach();
        }
        onRelease();
    }
}
