package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

import stubs.Stub;

/**
 * Stand-in for CSJ's ad loader: a full-screen video loads and is cached at once, or gives an error
 * when the slot has no code id or stubs.nofill names csj.
 */
public class TTAdNative {
    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        boolean noFill = Stub.noFill("csj");
        Stub.post(() -> {
            if (noFill || TextUtils.isEmpty(adSlot.mCodeId)) {
                listener.onError(20001, "no fill");
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }
}
