package com.facebook.ads;

import android.content.Context;

import stubs.Stub;

/**
 * Stand-in for Audience Network's interstitial: show() answers displayed, then dismissed.
 */
public class InterstitialAd extends StubAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
    }

    public void show() {
        mLoaded = false;
        Stub.post(() -> {
            mListener.onInterstitialDisplayed(this);
            mListener.onInterstitialDismissed(this);
        });
    }
}
