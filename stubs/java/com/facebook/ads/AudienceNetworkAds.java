package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's start-up: the stand-in has no ads process of its own.
 */
public final class AudienceNetworkAds {
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
