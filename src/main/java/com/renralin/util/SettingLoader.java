/*
 * Builds a WXSetting from every meta-data entry in the app's manifest, with each value turned into
 * a string and every "~" removed. The boolean passed with the map tells whether meta-data was
 * read: it is false, with an empty map, when the package lookup fails or the manifest has no
 * meta-data.
 */
package com.renralin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.renralin.model.WXSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the SDK settings from the application's meta-data, with "~" stripped from each value.
 */
public class SettingLoader {
    private static SettingLoader instance;

    public static synchronized SettingLoader getInstance() {
        if (instance == null) {
            instance = new SettingLoader();
        }
        return instance;
    }

    public WXSetting loadSetting(Context context) {
        Map<String, String> values = new HashMap<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                // An empty map paired with false lets callers tell a manifest without meta-data
                // apart from one that loaded.
                return new WXSetting(values, false);
            }
            for (String key : metaData.keySet()) {
                // String.valueOf turns any Bundle value, such as a number, a boolean or null, into
                // text before "~" is removed, so "~9102" becomes "9102".
                values.put(key, String.valueOf(metaData.get(key)).replace("~", ""));
            }
            return new WXSetting(values, true);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError("settings can't be read: " + e);
            return new WXSetting(values, false);
        }
    }
}
