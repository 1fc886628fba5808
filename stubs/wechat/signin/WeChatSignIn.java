// Stand-in for WeChat sign-in (a sign-in service isn't rebuilt here): a configured app id gets an
// auth code, none gets a failure; the answer comes later on the main looper, as from the app.
package wechat.signin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class WeChatSignIn {
    public interface Callback {
        void onCode(String code);

        void onFailure(String message);
    }

    public static void authorize(Context context, final String appId, final Callback callback) {
        Log.i("stub.wechat", "authorize " + appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    callback.onFailure("微信未配置");
                } else {
                    callback.onCode("code-" + UUID.randomUUID().toString().substring(0, 8));
                }
            }
        });
    }
}
