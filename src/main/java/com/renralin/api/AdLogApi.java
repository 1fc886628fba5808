/*
 * Builds parameter maps for the SDK's backend calls and posts them through the HttpHelper
 * singleton: the default game account, event reports (activation, login, show, request, click, ad
 * click and ad completion), user info, account binding, ad listing and withdrawal submission. Most
 * calls start from buildBaseParams, add their own fields, then put a "sign" that signParams
 * computes over every entry gathered so far. Because the map is a TreeMap, the signed text follows
 * sorted key order, and "sign" has to be the last field added. Report methods pass callbacks that
 * only log on an empty success, while query methods pass the caller's callback through. All of
 * them read shared state from AdController: its setting and currentActivity.
 */
package com.renralin.api;

import android.app.Activity;

import com.renralin.ads.AdController;
import com.renralin.ads.AdUrls;
import com.renralin.ads.Launcher;
import com.renralin.ads.ResultCallback;
import com.renralin.callback.AdvCallBack;
import com.renralin.util.Crypto;
import com.renralin.util.DeviceUtils;
import com.renralin.util.LogUtils;
import com.renralin.util.OaidHelper;
import com.renralin.model.SubmitData;
import com.renralin.model.WXSetting;
import com.wx.e.t.Et;

import java.util.Map;
import java.util.TreeMap;

public class AdLogApi {
    //拉取游戏初始数据
    public static <T> void fetchDefaultAccount(AdvCallBack<T> back) {
        // Unlike the other requests, this one uses buildCommonParams, which carries its own
        // Et.getS result as "sign" instead of a signParams result. It is sent as a form body to
        // the platform url, which ends in "?".
        Map<String, String> params = buildCommonParams();
        HttpHelper.getInstance().post(
                AdUrls.platformUrl + "/api/defaultaccount?",
                params,
                back);
    }

    //触发拉动app动作
    public static void startLauncher(Activity activity, String url, ResultCallback callback) {
        // A new Launcher is made for each call, so no launcher state carries over between
        // launches; activity, url and callback go straight to it.
        Launcher launcher = new Launcher();
        launcher.launch(activity, url, callback);
    }

    //上报激活
    public static void reportActivate() {
        Map<String, String> params = buildBaseParams();
        // The signature is computed before "sign" is put, so it never covers its own key. Any
        // field put after this line would be sent without being signed.
        params.put("sign", signParams(params));
        HttpHelper.getInstance().post(
                AdUrls.dataUrl + AdUrls.activatePath,
                params,
                new AdvCallBack<Object>() {
                    @Override
                    public void onRequestBefore() {
                    }
                    @Override
                    public void onSuccess() {
                        LogUtils.logError("ad activate log success");
                    }
                });
    }

    //激活广告服务
    public static void reportAdActivate() {
        Map<String, String> params = buildBaseParams();
        params.put("sign", signParams(params));
        // Sent as a JSON body to the ad url, unlike reportActivate, which posts a form to the data
        // url; the two are separate calls and neither triggers the other.
        HttpHelper.getInstance().postJson(
                AdUrls.adUrl + "/ad/activate",
                params,
                new AdvCallBack<Object>() {
                    @Override
                    public void onRequestBefore() {
                    }
                    @Override
                    public void onSuccess() {
                        LogUtils.logError("ad adActivate log success");
                    }
                });
    }

    //上报登陆
    public static void reportLogin(SubmitData data) {
        Map<String, String> params = buildBaseParams();
        // SubmitData values go in unchanged. A null getter result becomes the text "null" both in
        // the form body, which builds values with "" + value, and in signParams, where
        // StringBuffer appends null as "null".
        params.put("uid", data.getSdkUid());
        params.put("username", data.getSdkName());
        params.put("sid", data.getZoneId());
        params.put("roleid", data.getRoleId());
        params.put("rolename", data.getRoleName());
        params.put("level", data.getRoleLevel());
        params.put("onlinetime", data.getOnLineTime());
        params.put("sign", signParams(params));
        HttpHelper.getInstance().post(
                AdUrls.dataUrl + AdUrls.loginPath,
                params,
                new AdvCallBack<Object>() {
                    @Override
                    public void onRequestBefore() {
                    }
                    @Override
                    public void onSuccess() {
                        LogUtils.logError("ad login log success");
                    }
                });
    }

    //上报展示
    public static void reportShow(SubmitData data) {
        Map<String, String> params = buildBaseParams();
        params.put("uid", data.getSdkUid());
        params.put("username", data.getSdkName());
        params.put("sid", data.getZoneId());
        params.put("roleid", data.getRoleId());
        params.put("rolename", data.getRoleName());
        params.put("level", data.getRoleLevel());
        params.put("onlinetime", data.getOnLineTime());
        // Show, request and click reports carry the same seven role fields as login, plus channel
        // and the two link fields. The three methods differ only in their dataUrl path and log
        // text.
        params.put("channel", data.getChannel());
        params.put("link_code", data.getLink_code());
        params.put("link_type", data.getLink_type());
        params.put("sign", signParams(params));
        HttpHelper.getInstance().post(
                AdUrls.dataUrl + AdUrls.showPath,
                params,
                new AdvCallBack<Object>() {
                    @Override
                    public void onRequestBefore() {
                    }
                    @Override
                    public void onSuccess() {
                        LogUtils.logError("ad show log success");
                    }
                });
    }

    //上报请求
    public static void reportRequest(SubmitData data) {
        Map<String, String> params = buildBaseParams();
        params.put("uid", data.getSdkUid());
        params.put("username", data.getSdkName());
        params.put("sid", data.getZoneId());
        params.put("roleid", data.getRoleId());
        params.put("rolename", data.getRoleName());
        params.put("level", data.getRoleLevel());
        params.put("onlinetime", data.getOnLineTime());
        params.put("channel", data.getChannel());
        params.put("link_code", data.getLink_code());
        params.put("link_type", data.getLink_type());
        params.put("sign", signParams(params));
        HttpHelper.getInstance().post(
                AdUrls.dataUrl + AdUrls.requestPath,
                params,
                new AdvCallBack<Object>() {
                    @Override
                    public void onRequestBefore() {
                    }
                    @Override
                    public void onSuccess() {
                        LogUtils.logError("ad request log success");
                    }
                });
    }

    //广告点击数据
    public static void reportAdClick(String uid, String advId) {
        // Ad click and completion reports take plain strings instead of SubmitData and go to the
        // ad url as JSON.
        Map<String, String> params = buildBaseParams();
        params.put("uid", uid);
        params.put("advId", advId);
        params.put("sign", signParams(params));
        HttpHelper.getInstance().postJson(
                AdUrls.adUrl + "/ad/addLog",
                params,
                new AdvCallBack<Object>() {
                    @Override
                    public void onRequestBefore() {
                    }
                    @Override
                    public void onSuccess() {
                        LogUtils.logError("ad adClick log success");
                    }
                });
    }

    //广告完成数据
    public static void reportAdComplete(String uid, String cateId, String allianceId) {
        Map<String, String> params = buildBaseParams();
        params.put("uid", uid);
        // Insertion order does not matter here, because the TreeMap sorts allianceId, cateId and
        // uid among the base keys before signing.
        params.put("allianceId", allianceId);
        params.put("cateId", cateId);
        params.put("sign", signParams(params));
        HttpHelper.getInstance().postJson(
                AdUrls.adUrl + "/ad/back",
                params,
                new AdvCallBack<Object>() {
                    @Override
                    public void onRequestBefore() {
                    }
                    @Override
                    public void onSuccess() {
                        LogUtils.logError("ad complete log success");
                    }
                });
    }

    //上报点击
    public static void reportClick(SubmitData data) {
        Map<String, String> params = buildBaseParams();
        params.put("uid", data.getSdkUid());
        params.put("username", data.getSdkName());
        params.put("sid", data.getZoneId());
        params.put("roleid", data.getRoleId());
        params.put("rolename", data.getRoleName());
        params.put("level", data.getRoleLevel());
        params.put("onlinetime", data.getOnLineTime());
        params.put("channel", data.getChannel());
        params.put("link_code", data.getLink_code());
        params.put("link_type", data.getLink_type());
        params.put("sign", signParams(params));
        // Same body as reportShow and reportRequest; only clickPath and the log text differ.
        HttpHelper.getInstance().post(
                AdUrls.dataUrl + AdUrls.clickPath,
                params,
                new AdvCallBack<Object>() {
                    @Override
                    public void onRequestBefore() {
                    }
                    @Override
                    public void onSuccess() {
                        LogUtils.logError("ad click log success");
                    }
                });
    }



    //获取个人用户信息
    public static <T> void queryUserInfo(String uid, AdvCallBack<T> back) {
        // The caller's callback receives the parsed reply, and its mType decides what HttpHelper
        // turns "data" into.
        Map<String, String> params = buildBaseParams();
        params.put("uid", uid);
        params.put("sign", signParams(params));
        HttpHelper.getInstance().postJson(
                AdUrls.adUrl + "/transfers/getUserInfo",
                params,
                back);
    }

    public static <T> void bindWx(String uid, String code, AdvCallBack<T> back) {
        Map<String, String> params = buildBaseParams();
        // The code is sent unchanged next to uid, and the reply goes to the caller's callback, as
        // in queryUserInfo.
        params.put("code", code);
        params.put("uid", uid);
        params.put("sign", signParams(params));
        HttpHelper.getInstance().postJson(
                AdUrls.adUrl + "/transfers/bindWx",
                params,
                back);
    }

    //拉取广告数据
    public static <T> void listAds(String uid, String cateId, String num, AdvCallBack<T> back) {
        Map<String, String> params = buildBaseParams();
        params.put("cateId", cateId);
        params.put("uid", uid);
        // num is passed as a string and is not checked here.
        params.put("num", num);
        params.put("sign", signParams(params));
        HttpHelper.getInstance().postJson(
                AdUrls.adUrl + "/ad/list",
                params,
                back);
    }

    //提交提现申请并处理
    public static <T> void submitWithdraw(String uid, String openId,
                                          String payType, String alipayAccount,
                                          String money,
                                          AdvCallBack<T> back) {
        Map<String, String> params = buildBaseParams();
        params.put("uid", uid);
        params.put("openid", openId);
        params.put("payType", payType);
        params.put("alipayAccount", alipayAccount);
        // The amount is never sent as plain text, only inside "str" from encryptMoney. If
        // encryption fails, "str" is an empty string, and the request is still signed and sent.
        params.put("str", encryptMoney(money));
        params.put("sign", signParams(params));
        HttpHelper.getInstance().postJson(
                AdUrls.adUrl + "/transfers/submit",
                params,
                back);
    }

    /**
     * Builds the fields for fetchDefaultAccount, with a time-based sign already included. The
     * seconds string feeds both the Et.getS input and the "time" field. The device id is sent
     * twice, as "udid" and "openuidi". Unlike buildBaseParams, this method does not check that the
     * setting loaded or that currentActivity is set.
     */
    private static Map<String, String> buildCommonParams() {
        WXSetting setting = AdController.getInstance().getSetting();
        Map<String, String> params = new TreeMap<>();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = Et.getS(setting.getString("play800_site"),
                setting.getString("play800_key"),
                time);
        String udid = DeviceUtils.getDeviceId(AdController.currentActivity);
        params.put("site", setting.getString("play800_site"));
        params.put("gid", setting.getString("gid"));
        params.put("sign", sign);
        params.put("version", "2.0");
        params.put("aid", setting.getString("play800_aid"));
        params.put("time", time);
        params.put("mac", DeviceUtils.getMacAddress());
        params.put("udid", udid);
        params.put("openuidi", udid);
        params.put("device_type", DeviceUtils.getDeviceModel());
        params.put("adid", new DeviceUtils().new DeviceId(AdController.currentActivity).getUuidString());
        params.put("oaid", OaidHelper.getInstance().getOaid());
        return params;
    }

    /**
     * Returns a sorted map of app and device fields shared by most requests. It returns an empty
     * map when the setting did not load successfully or no activity is current. In that case
     * callers still add their own fields and a sign, so the request goes out without device data.
     */
    private static Map<String, String> buildBaseParams() {
        WXSetting setting = AdController.getInstance().getSetting();
        Map<String, String> params = new TreeMap<>();
        Activity activity = AdController.currentActivity;

        if (setting.isSuccessful() && activity != null) {
            // Whole seconds since the epoch; for example, a clock reading of 12345678 ms gives
            // 12345.
            long time = System.currentTimeMillis() / 1000;
            params.put("aid", setting.getString("play800_aid"));
            params.put("version", "2.0");
            params.put("site", setting.getString("play800_site"));
            params.put("time", time + "");
            params.put("gid", setting.getString("gid"));
            params.put("appid", setting.getString("wx_appid"));
            params.put("platform", "1");
            params.put("device_type", "android");
            params.put("mac", DeviceUtils.getMacAddress());
            params.put("device", DeviceUtils.getDeviceId(activity));
            params.put("gameversion", DeviceUtils.getAppVersion(activity));
            params.put("modeltype", DeviceUtils.getOsName());
            params.put("device_fr", DeviceUtils.getSdkVersion());
            params.put("device_model", DeviceUtils.getDeviceModel());
            params.put("device_resolution", DeviceUtils.getScreenResolution(activity));
            params.put("device_version", DeviceUtils.getOsVersion());
            params.put("device_net", DeviceUtils.getNetworkType(activity));
            params.put("oaid", OaidHelper.getInstance().getOaid());
        }
        return params;
    }

    /**
     * Concatenates the site setting, then each entry as key=value joined by "&" in the TreeMap's
     * sorted key order, then the key setting, and returns Et.getM of the trimmed text. For params
     * {a=1, b=2} the input is site + "a=1&b=2" + key. When the setting has not loaded or no
     * activity is current, nothing is appended and the buffer stays empty.
     */
    private static String signParams(Map<String, String> params) {
        WXSetting setting = AdController.getInstance().getSetting();
        Activity activity = AdController.currentActivity;
        StringBuffer sb = new StringBuffer();
        if (setting.isSuccessful() && activity != null) {
            sb.append(setting.getString("play800_site"));
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append("&");
            }
            // Removes the trailing "&" left by the last entry, so the key setting follows the
            // final value directly.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(setting.getString("play800_key"));
        }
        return Et.getM(sb.toString().trim());
    }

    /**
     * Encrypts the text "money=<amount>&time=<seconds>" with the key loaded from AdUrls.publicKey.
     * Any exception is printed and an empty string is returned, so the caller gets no separate
     * failure signal.
     */
    private static String encryptMoney(String money) {
        // This timestamp is taken fresh, apart from the one in buildBaseParams, so the two can
        // differ by a second.
        String time = System.currentTimeMillis() / 1000 + "";
        try {
            String source = "money=" + money + "&time=" + time;
            byte[] publicKey = Crypto.loadKey(AdUrls.publicKey);
            return Crypto.encrypt(source, publicKey).replace("/+", "_-");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
