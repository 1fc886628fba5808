/*
 * Base callback for HTTP requests that shows a loading dialog on AdController.currentActivity
 * before a request and dismisses it on completion. Failures and network errors are logged and
 * shown to the user as a toast. Both onSuccess hooks do nothing here; each subclass overrides the
 * one its request reports.
 */
package com.renralin.callback;

import android.text.TextUtils;

import com.renralin.ads.AdController;
import com.renralin.model.HttpStatus;
import okhttp3.Request;
import com.renralin.util.AlertManager;
import com.renralin.util.LogUtils;
import com.renralin.util.RandomUtils;

/**
 * Description： 自定义抽象回调类
 */
public abstract class AdvCallBack<T> extends AdvHttpCallback<T> {
    protected static final int SESSION_TIMEOUT = 1110;
    private static final String TAG = "AdvCallBack";
    /**
     * Kept in a field so that onComplete dismisses the same dialog this request showed.
     */
    private AlertManager alertManager = null;

    @Override
    public void onRequestBefore() {
        alertManager = new AlertManager();
        alertManager.showLoading(AdController.currentActivity, "加载中..");
    }

    @Override
    public void onComplete() {
        if (alertManager != null) {
            alertManager.dismiss();
            // Cleared so that a second onComplete, or one without onRequestBefore, does nothing.
            alertManager = null;
        }
    }

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(HttpStatus result) {
        LogUtils.logError(String.valueOf(result));

        if (result != null) {
            try {
                String dataMsg = "";
                if (result.getData() != null) {
                    dataMsg = result.getData().getMsg();
                }
                String msg = result.getMsg();
                // A non-empty message inside the data wins; for example, a data message of ""
                // falls back to the top-level message.
                RandomUtils.showToast(AdController.currentActivity, TextUtils.isEmpty(dataMsg) ? msg : dataMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Request request, Exception e) {
        if (e != null) {
            LogUtils.logError(e.getMessage() + "当前网络异常,请检查网络设置");
        }
        // The toast is shown even when e is null; only the log line needs the exception.
        RandomUtils.showToast(AdController.currentActivity, "当前网络异常,请检查网络设置");
    }

}
