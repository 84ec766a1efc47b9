package com.facebook.ads;

/**
 * Stand-in for Audience Network's settings: the stand-in behaves the same in debug builds.
 */
public final class AdSettings {
    public static void setDebugBuild(boolean debugBuild) {
    }
}
