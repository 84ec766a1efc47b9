package com.facebook.ads;

import android.content.Context;

import stubs.Stub;

/**
 * Stand-in for Audience Network's rewarded video: show() answers the impression, the completed
 * video, then its close.
 */
public class RewardedVideoAd extends StubAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
    }

    public void show() {
        mLoaded = false;
        Stub.post(() -> {
            mListener.onLoggingImpression(this);
            mListener.onRewardedVideoCompleted();
            mListener.onRewardedVideoClosed();
        });
    }
}
