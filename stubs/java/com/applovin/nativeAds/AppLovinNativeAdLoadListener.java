package com.applovin.nativeAds;

import java.util.List;

/**
 * Stand-in for AppLovin's native ad load callbacks.
 */
public interface AppLovinNativeAdLoadListener {
    void onNativeAdsLoaded(List<AppLovinNativeAd> ads);

    void onNativeAdsFailedToLoad(int errorCode);
}
