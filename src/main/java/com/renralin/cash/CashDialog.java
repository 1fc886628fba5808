/*
 * Withdrawal dialog that shows an amount; its button asks OrderPresenter to look up the user's
 * openid and submit a cash-out order for that amount. When the presenter finds no openid, it calls
 * back loginAndBind, which runs WeChat login, binds the returned code to the uid and then repeats
 * the lookup. The outcome reaches the AdvPurchaseListener held by AdController: onPaySuccess
 * passes the order number, onPayFailure passes a reason, and both dismiss the dialog. Tapping the
 * close icon reports a user-cancelled failure.
 */
package com.renralin.cash;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralin.ads.AdController;
import com.renralin.ads.WeChatLoginManager;
import com.renralin.api.AdLogApi;
import com.renralin.base.BaseDialog;
import com.renralin.base.BasePresenter;
import com.renralin.base.BaseView;
import com.renralin.callback.AdvCallBack;
import com.renralin.callback.AdvPurchaseListener;
import com.renralin.callback.WXCallListener;
import com.renralin.order.OrderPresenter;
import com.renralin.view.CashView;

public class CashDialog extends BaseDialog implements View.OnClickListener, CashView {
    /**
     * Amount string as passed in; it is shown with the yuan suffix and sent unchanged to the
     * openid lookup and the order.
     */
    private String money;
    private TextView pMoney;
    private ImageView pClose;

    public CashDialog(String money) {
        this.money = money;
        if (pMoney != null) {
            pMoney.setText(money + "元");
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView createView() {
        return asView();
    }

    /**
     * newPresenter and asView are separate hooks so a subclass can supply another OrderPresenter
     * or CashView; onClick and loginAndBind cast presenter to OrderPresenter.
     */
    protected OrderPresenter newPresenter() {
        return new OrderPresenter();
    }

    protected CashView asView() {
        return this;
    }

    @Override
    protected void initViews() {

        // Views are found by name, so these names must match the layout named by getLayoutName.
        Button button = (Button) dialog.findView("p_cash_button");
        pMoney = (TextView) dialog.findView("p_cash_money");
        pMoney.setText(money + "元");
        pClose = (ImageView) dialog.findView("p_cash_close");
        button.setOnClickListener(this);
        pClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPayFailure("用户取消");
            }
        });

    }


    @Override
    public void loginAndBind() {
        // With a null uid the method returns without notifying the purchase listener.
        if (AdController.userInfo.getUid() != null) {
            WeChatLoginManager.getInstance().login(new WXCallListener() {
                @Override
                public void wxLoginSuccess(String code) {
                    AdLogApi.bindWx(AdController.userInfo.getUid(), code, new AdvCallBack<Void>() {
                        @Override
                        public void onSuccess() {
                            // After a successful bind, the openid lookup runs again with the same
                            // uid and amount.
                            if (presenter != null) {
                                ((OrderPresenter) presenter).fetchOpenId(AdController.userInfo.getUid(), money);
                            }
                        }
                    });
                }

                @Override
                public void wxLoginFailure(String message) {
                    // An empty message is replaced by a default reason before it reaches the
                    // listener.
                    onPayFailure(TextUtils.isEmpty(message) ? "微信授权失败" : message);
                }
            });

        }
    }

    @Override
    public void onPaySuccess(String orderNo) {
        AdvPurchaseListener mPurchaseListener = AdController.getInstance().getPurchaseListener();
        if (mPurchaseListener != null) {
            mPurchaseListener.onPurchaseSuccess(orderNo);
        }
        dismiss();
    }

    /**
     * Guards against repeated taps that would each start a lookup and possibly an order;
     * disableClickTemporarily resets it.
     */
    private boolean clickEnabled = true;

    @Override
    public void onClick(View v) {
        if (!clickEnabled) {
            return;
        }
        // Taps within 2000 ms of an accepted one are dropped; for example, taps at 0 ms and 1500
        // ms start one lookup, and a tap at 2100 ms starts another.
        disableClickTemporarily();

        // A null presenter or null user info means setup did not finish, so the tap fails with a
        // restart message.
        if (presenter != null && AdController.userInfo != null) {
            ((OrderPresenter) presenter).fetchOpenId(AdController.userInfo.getUid(), money);
        } else {
            onPayFailure("初始化失败,请重新启动");
        }
    }

    private void disableClickTemporarily() {
        clickEnabled = false;
        // new Handler() binds to the looper of the calling thread, which is the main thread when
        // called from onClick.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnabled = true;
            }
        }, 2000);
    }


    public void onPayFailure(String message) {
        AdvPurchaseListener mPurchaseListener = AdController.getInstance().getPurchaseListener();
        if (mPurchaseListener != null) {
            mPurchaseListener.onPurchaseFailure(message);
        }
        dismiss();
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected String getLayoutName() {
        return "p_cash";
    }
}
