package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK: keeps the application id and logs its start; no network.
 */
public final class FacebookSdk {
    private static String sApplicationId;

    public static void setApplicationId(String applicationId) {
        sApplicationId = applicationId;
    }

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized for application id " + sApplicationId);
    }
}
