package com.facebook.ads;

import stubs.Stub;

/**
 * Stand-in's own base of the Audience Network ad types: a load answers onAdLoaded on the main
 * thread, or onError when stubs.nofill names facebook; no network.
 */
abstract class StubAd<L extends AdListener> implements Ad {
    L mListener;
    boolean mLoaded;

    public void setAdListener(L listener) {
        mListener = listener;
    }

    public void loadAd() {
        boolean noFill = Stub.noFill("facebook");
        Stub.post(() -> {
            if (noFill) {
                mListener.onError(this, new AdError("No fill"));
            } else {
                mLoaded = true;
                mListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }
}
