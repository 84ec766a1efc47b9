package com.applovin.sdk;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

import java.util.ArrayList;
import java.util.List;

import stubs.Stub;

/**
 * Stand-in for the AppLovin SDK, one per process and its own ad services: loads answer on the
 * main thread, native ads from a worker thread, with no fill when stubs.nofill names applovin;
 * no network.
 */
public final class AppLovinSdk {
    private static AppLovinSdk sInstance;
    /**
     * The stand-in's own: the received interstitial ad that no dialog has shown yet, or null.
     */
    public AppLovinAd mReceivedAd;

    public static AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public AppLovinSdk getAdService() {
        return this;
    }

    public AppLovinSdk getNativeAdService() {
        return this;
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        boolean noFill = Stub.noFill("applovin");
        Stub.post(() -> {
            if (noFill) {
                listener.failedToReceiveAd(204);
            } else {
                listener.adReceived(mReceivedAd = new AppLovinAd());
            }
        });
    }

    public void loadNativeAds(int count, AppLovinNativeAdLoadListener listener) {
        boolean noFill = Stub.noFill("applovin");
        new Thread(() -> {
            if (noFill) {
                listener.onNativeAdsFailedToLoad(204);
                return;
            }
            List<AppLovinNativeAd> ads = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                ads.add(new AppLovinNativeAd(i));
            }
            listener.onNativeAdsLoaded(ads);
        }).start();
    }
}
