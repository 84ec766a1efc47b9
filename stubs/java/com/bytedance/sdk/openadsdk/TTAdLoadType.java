package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for CSJ's load types.
 */
public enum TTAdLoadType {
    LOAD
}
