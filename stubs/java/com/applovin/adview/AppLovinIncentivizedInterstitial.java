/*
 * Unlike AppLovin's SDK, preload makes no request and just posts a fill or a 204 failure. show()
 * plays nothing: it posts display, full playback, a verified reward and hide all at once.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

import stubs.Stub;

/**
 * Stand-in for AppLovin's rewarded ad: preload answers on the main thread (no fill when
 * stubs.nofill names applovin), and show() plays it through to a verified reward, then hides it.
 */
public class AppLovinIncentivizedInterstitial {
    private AppLovinAd mAd;
    private AppLovinAdRewardListener mRewardListener;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        boolean noFill = Stub.noFill("applovin");
        Stub.post(() -> {
            if (noFill) {
                listener.failedToReceiveAd(204);
            } else {
                listener.adReceived(mAd = new AppLovinAd());
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return mAd != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
        AppLovinAd ad = mAd;
        mAd = null;
        mRewardListener = rewardListener;
        Stub.post(() -> {
            displayListener.adDisplayed(ad);
            playbackListener.videoPlaybackBegan(ad);
            playbackListener.videoPlaybackEnded(ad, 100, true);
            mRewardListener.userRewardVerified(ad, new HashMap<>());
            displayListener.adHidden(ad);
        });
    }
}
