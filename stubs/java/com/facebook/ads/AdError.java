package com.facebook.ads;

/**
 * Stand-in for Audience Network's load error.
 */
public class AdError {
    private final String mErrorMessage;

    AdError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
