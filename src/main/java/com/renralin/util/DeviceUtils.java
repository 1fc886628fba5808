/*
 * Static helpers that read device, network, screen and app details, mostly returning an empty
 * string when a value is unavailable or a call throws. getDeviceId builds a persistent identifier.
 * It returns a value cached in the device_id.xml preferences; otherwise it tries the IMEI, then a
 * hash of the MAC plus the Android ID, the Wi-Fi MAC or the serial, and finally a random UUID, and
 * stores the result. The inner DeviceId class keeps its own UUID under a different key in the same
 * file, derived from the Android ID or from getDeviceId.
 */
package com.renralin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
    /**
     * 获取设备唯一ID，并缓存到 PREFS
     */
    public static String getDeviceId(Context context) {
        String TAG = "DeviceUtils";
        //获取device_id，并保存PREFS
        SharedPreferences preferences = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        // The key device_id_new is separate from the device_id key used by DeviceId, so the two
        // identifiers do not overwrite each other.
        String device_id = preferences.getString("device_id_new", "");
        //如果pre中device_id不为空
        if (!TextUtils.isEmpty(device_id)) {
            Log.e(TAG, "device_id 已存在:" + device_id);
            return device_id;
        }
        // The IMEI is tried first; getImei returns an empty string above API level P or when the
        // read throws.
        device_id = getImei(context);
        //如果device_id为空
        if (TextUtils.isEmpty(device_id)) {
            // The MAC and the Android ID are concatenated, so either one alone is enough; the
            // Wi-Fi MAC and then the serial are tried only when both are empty.
            String pseudo = getMacAddress() + getAndroidId(context);
            //如果pseudo为空
            if (TextUtils.isEmpty(pseudo)) {
                pseudo = getWifiMac(context);
                //如果pseudo为空
                if (TextUtils.isEmpty(pseudo)) {
                    pseudo = getSerialNumber();
                }
            }
            // A random UUID differs on each call, but it is stored below, so later calls return
            // the cached value.
            if (TextUtils.isEmpty(pseudo)) {
                device_id = UUID.randomUUID().toString();
            } else {
                try {
                    // nameUUIDFromBytes gives a name-based MD5 UUID, so the same hardware values
                    // always produce the same id.
                    device_id = UUID.nameUUIDFromBytes(pseudo.getBytes("utf8")).toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    device_id = UUID.randomUUID().toString();
                }
            }
        }
            // commit writes synchronously, so the id is on disk before the method returns.
            preferences.edit().putString("device_id_new", device_id).commit();
        return device_id;
    }


    /**
     * 获取 wlan0 / eth0 网卡的 MAC 地址
     */
    public static String getMacAddress() {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                // Only wlan0 and eth0 are considered, and the first match decides the result, even
                // when it has no hardware address.
                if (!"wlan0".equals(nif.getName()) && !"eth0".equals(nif.getName()))
                    continue;

                //无硬件地址时返回空
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon; for example, bytes
                    // 0A 1B give "0A:1B:", and then the trailing colon is removed and the text
                    // lowercased to "0a:1b".
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString().toLowerCase(Locale.getDefault());
            }

        } catch (Exception ignored) {
        }
        return "";
    }


    /**
     * 获取WifiMac地址
     * 过滤掉了非法的地址
     *
     * @param context context
     * @return WifiMac地址
     */
    public static String getWifiMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Any exception here, including a null service or null connection info, yields an
            // empty string.
            String mac = wifi.getConnectionInfo().getMacAddress();
            if (TextUtils.isEmpty(mac))
                return "";
            // That fixed address is treated as missing, the same as an empty one.
            if (!"02:00:00:00:00:00".equals(mac))
                return mac;
            else
                return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取系统序列号
     * 可能被过滤非法值
     */
    public static String getSerialNumber() {
        String serial = "";
        // Below O the public Build.SERIAL field is read; from O on, Build.getSerial is called by
        // reflection. Any failure there, such as a missing permission, leaves the serial empty,
        // and below GINGERBREAD neither branch runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            serial = Build.SERIAL;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class<?> buildClass = Class.forName("android.os.Build");
                Method getSerial = buildClass.getMethod("getSerial");
                // The receiver argument is ignored because getSerial is static.
                serial = (String) getSerial.invoke(buildClass);
            } catch (Exception ignored) {
            }
        }
        // Empty and "unknown" both count as missing.
        return (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) ? "" : serial;
    }

    /**
     * 获取 AndroidId
     * 可能被过滤非法值
     */
    public static String getAndroidId(Context context) {

        String androidId = "";
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        // The listed Android ID is treated as missing; a null lookup result is returned as null.
        return (!"9774d56d682e549c".equals(androidId)) ? androidId : "";
    }

    /**
     * 获取当前的网络类型名称
     *
     * @return 网络类型字符串
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network, getActiveNetworkInfo returns null, and the exception that
            // follows yields an empty string.
            return activeNetworkInfo.getTypeName();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    public static String getImei(Context context) {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // The IMEI is read only up to API level P; a failed read, such as one without
                // permission, is swallowed and leaves the result empty.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    imei = telephonyManager.getDeviceId();
                }
            } catch (Exception ignored) {
            }
        }
        return imei;
    }


    /**
     * 获取设备型号
     *
     * @return 设备型号
     */

    public static String getDeviceModel() {
        String deviceModel = Build.MODEL;

        try {
            // The model is URL-encoded; for example, "AB 12" becomes "AB+12", and an encoding
            // failure gives "unknown".
            deviceModel = URLEncoder.encode(deviceModel, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            deviceModel = "unknown";
        }

        return deviceModel;
    }

    /**
     * 获取系统的SDK版本号
     */
    public static String getSdkVersion() {
        return "" + Build.VERSION.SDK_INT;
    }

    /**
     * 获取系统版本信息
     */
    public static String getOsVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取应用版本
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * As a non-static inner class, it needs an enclosing DeviceUtils instance to be constructed.
     * Only the fallback branch stores its UUID; a UUID taken from the Android ID is recomputed on
     * each construction, which gives the same value while the Android ID stays the same.
     */
    public class DeviceId {


        private UUID deviceUuid;

        public DeviceId(Context context) {
            if (deviceUuid == null) {
                synchronized (DeviceId.class) {
                    if (deviceUuid == null) {
                        final SharedPreferences preferences = context
                                .getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);

                        // A stored value is always written in UUID text form, which
                        // UUID.fromString parses back.
                        final String id = preferences.getString("device_id", null);
                        if (id != null) {
                            // Use the ids previously computed and stored in the
                            // prefs file
                            deviceUuid = UUID.fromString(id);
                        } else {
                            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            // Use the Android ID unless it's broken, in which case
                            // the computed device id is stored to the prefs file
                            try {
                                // The Android ID is hashed into a UUID unless it is the excluded
                                // value, in which case the id from getDeviceId is hashed instead
                                // and stored.
                                if (!"9774d56d682e549c".equals(androidId)) {
                                    deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes(
                                            "utf8"));
                                } else {
                                    final String deviceId = getDeviceId(context);
                                    deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                                    preferences.edit().putString("device_id", deviceUuid.toString()).commit();
                                }
                            } catch (UnsupportedEncodingException ignored) {
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns the UUID in its 36-character hyphenated text form.
         */
        public String getUuidString() {
            return deviceUuid.toString();
        }

    }


    /**
     * 获取分辨率
     */
    public static String getScreenResolution(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Width and height of the default display joined by "x"; for example, 1080 and 1920
            // give "1080x1920".
            return display.getWidth() + "x" + display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取到操作系统名称
     *
     * @return 固定的 “Android”
     */
    public static String getOsName() {
        return "Android";
    }


}
