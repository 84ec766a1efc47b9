package com.facebook.ads;

/**
 * Stand-in for Audience Network's ad type, handed to every listener call.
 */
public interface Ad {
}
