package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import stubs.Stub;

/**
 * Stand-in for the CSJ ad SDK: init answers success when the config has an app id, else fail;
 * no network.
 */
public final class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        Stub.post(() -> {
            if (TextUtils.isEmpty(config.mAppId)) {
                callback.fail(4000, "no app id");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
