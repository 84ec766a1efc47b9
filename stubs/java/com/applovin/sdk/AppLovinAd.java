package com.applovin.sdk;

/**
 * Stand-in for an AppLovin ad, handed to every listener call.
 */
public class AppLovinAd {
}
