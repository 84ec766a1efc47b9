package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for Audience Network's native ad: plain fixed texts, and the registered views answer
 * onAdClicked when tapped.
 */
public class NativeAd extends StubAd<NativeAdListener> {
    public NativeAd(Context context, String placementId) {
    }

    public String getAdvertiserName() {
        return "Sample advertiser";
    }

    public String getAdBodyText() {
        return "Sample native ad text.";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> mListener.onAdClicked(this));
        }
    }
}
