package com.applovin.nativeAds;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an AppLovin native ad: plain texts and no image URLs; a click only logs.
 */
public class AppLovinNativeAd {
    private final int mNumber;

    public AppLovinNativeAd(int number) {
        mNumber = number;
    }

    public String getTitle() {
        return "Sample native ad " + mNumber;
    }

    public String getDescriptionText() {
        return "Sample native ad text.";
    }

    public String getImageUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getCtaText() {
        return "Open";
    }

    public void launchClickTarget(Context context) {
        Log.i("AppLovinNativeAd", "click target of native ad " + mNumber);
    }
}
