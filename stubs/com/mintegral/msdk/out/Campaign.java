// Stand-in for the Mintegral ad SDK's native ad data (outside code that can't be had here).
package com.mintegral.msdk.out;

public class Campaign {
    private final String appName;
    private final String imageUrl;
    private final int adchoiceSizeWidth;
    private final int adchoiceSizeHeight;

    Campaign(String appName, String imageUrl, int adchoiceSizeWidth, int adchoiceSizeHeight) {
        this.appName = appName;
        this.imageUrl = imageUrl;
        this.adchoiceSizeWidth = adchoiceSizeWidth;
        this.adchoiceSizeHeight = adchoiceSizeHeight;
    }

    public String getAppName() {
        return appName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getAdchoiceSizeWidth() {
        return adchoiceSizeWidth;
    }

    public int getAdchoiceSizeHeight() {
        return adchoiceSizeHeight;
    }
}
