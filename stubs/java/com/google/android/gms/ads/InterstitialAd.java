package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's interstitial: the app only declares a field of this type.
 */
public final class InterstitialAd {
}
