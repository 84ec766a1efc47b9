package com.applovin.sdk;

/**
 * Stand-in for AppLovin's click callback.
 */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
