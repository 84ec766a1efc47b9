package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

import stubs.Stub;

/**
 * Stand-in for AppLovin's interstitial dialog: ready while the SDK holds a received ad not yet
 * shown; show() answers displayed, then hidden. Nothing is tapped, so clicks never come.
 */
public class AppLovinInterstitialAdDialog {
    private final AppLovinSdk mSdk;
    private AppLovinAdDisplayListener mDisplayListener;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
        mSdk = sdk;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public boolean isAdReadyToDisplay() {
        return mSdk.mReceivedAd != null;
    }

    public void show() {
        AppLovinAd ad = mSdk.mReceivedAd;
        mSdk.mReceivedAd = null;
        Stub.post(() -> {
            mDisplayListener.adDisplayed(ad);
            mDisplayListener.adHidden(ad);
        });
    }
}
