package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import stubs.Stub;

/**
 * Stand-in for YSDK sign-in: keeps the listeners, answers a guest login with success, and logs
 * anti-addiction timing and reports. Login failures and anti-addiction notices are the service's
 * to decide: they reach the app only through the listeners kept here.
 */
public final class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static UserListener sUserListener;
    private static AntiAddictListener sAntiAddictListener;

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        sAntiAddictListener = listener;
    }

    public static void login(ePlatform platform) {
        Stub.post(() -> sUserListener.OnLoginNotify(new UserLoginRet()));
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "anti-addiction timing started");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.i(TAG, "anti-addiction instruction executed: " + ret.title);
    }
}
