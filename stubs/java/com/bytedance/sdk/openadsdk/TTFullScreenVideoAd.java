package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for a CSJ full-screen video ad: showing it only logs.
 */
public class TTFullScreenVideoAd {
    public void showFullScreenVideoAd(Activity activity) {
        Log.i("TTFullScreenVideoAd", "full-screen video ad shown");
    }
}
