package com.renralin.view;

import com.renralin.base.BaseView;

/**
 * The withdrawal dialog as OrderPresenter sees it.
 */
public interface CashView extends BaseView {
    void loginAndBind();

    /**
     * orderNo is the order of the payment that succeeded.
     */
    void onPaySuccess(String orderNo);
}
