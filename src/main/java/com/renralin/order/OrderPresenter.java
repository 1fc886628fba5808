/*
 * Presenter behind the cash dialog. fetchOpenId asks the server for the user's info; if the detail
 * has no openid it asks the view to log in and bind, otherwise it submits a withdrawal with that
 * openid. submitOrder sends the withdrawal and passes the returned order number to the view's
 * onPaySuccess. Both requests go through AdvCallBack, so they show the loading dialog and report
 * failures by toast.
 */
package com.renralin.order;

import android.text.TextUtils;

import com.renralin.api.AdLogApi;
import com.renralin.base.BasePresenter;
import com.renralin.callback.AdvCallBack;
import com.renralin.model.AdvInfo;
import com.renralin.view.CashView;

public class OrderPresenter extends BasePresenter<CashView> {

    /**
     * uid is reused for the order submission.
     */
    public void fetchOpenId(final String uid, final String money) {
        AdLogApi.queryUserInfo(uid, new AdvCallBack<AdvInfo>() {
            @Override
            public void onSuccess(AdvInfo response) {
                handleInfo(response);
            }

            public void handleInfo(AdvInfo advInfo) {
                AdvInfo.Detail detail = advInfo.getDetail();
                CashView view = getView();
                // A missing detail or a detached view ends the flow here, and no success or
                // failure callback follows.
                if (detail != null && view != null) {
                    if (TextUtils.isEmpty(detail.getOpenid())) {
                        view.loginAndBind();
                    } else {
                        // Pay type "2" and an empty Alipay account are fixed for this path.
                        submitOrder(uid, detail.getOpenid(), "2", "", money);
                    }
                }
            }
        });
    }

    public void submitOrder(final String uid, final String openid, final String payType, final String alipayAccount, final String money) {
        AdLogApi.submitWithdraw(uid, openid, payType, alipayAccount, money, new AdvCallBack<AdvInfo>() {
            @Override
            public void onSuccess(AdvInfo response) {
                handleOrder(response);
            }

            public void handleOrder(AdvInfo info) {
                // The order number from the server response becomes the argument of the purchase
                // listener's success callback.
                getView().onPaySuccess(info.getOrderNo());
            }
        });
    }


}
