package com.renralin.model;

import java.util.Map;

/**
 * The SDK settings read from the application's meta-data; a missing key reads as "".
 */
public class WXSetting {
    private final Map<String, String> values;
    private final boolean successful;

    public WXSetting(Map<String, String> values, boolean successful) {
        this.values = values;
        this.successful = successful;
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
