/*
 * Loads and shows interstitial, rewarded video and native ads from Facebook Audience Network and
 * AppLovin, picking vendors in an order read per ad key from a string resource. Each init or
 * request method starts with the first vendor in that order. On a load failure, the vendor's
 * listener asks isLastAdType and getNextAdVendor and recurses with the next vendor, so the chain
 * ends at the last entry. One shared instance keeps the newest interstitial and reward objects in
 * fields, and the ready and show methods prefer the Facebook object over the AppLovin one. Reward
 * outcomes go to ADBridge.jniRewardResult with the type stored by showRewardAd, and closing or
 * hiding an ad starts a reload.
 */
package org.cocos2dx.cpp.admanager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.daltafen.balls.free.game.app.AboutActivity;
import com.daltafen.balls.free.game.app.config.AppConfig;
import com.bumptech.glide.Glide;
import com.champion.best.player.game.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.ADBridge;
import org.cocos2dx.cpp.thread.ThreadPool;

public class AdManager {
    /**
     * Vendor codes are the two-digit chunks of the order string, so "102030" reads as Facebook,
     * AdMob, AppLovin; the AdMob code has no branch in the switches below.
     */
    public static final int FB_TYPE = 10;
    public static final int ADMOB_TYPE = 20;
    public static final int APPLOVIN_TYPE = 30;
    private static AdManager sInstance;
    private static final String TAG = AdManager.class.getSimpleName();
    private InterstitialAd mAdmobInterstitial;
    private com.facebook.ads.InterstitialAd mFBInterstitialAd;
    private AppLovinInterstitialAdDialog mAppLovinInterstitialAdDialog;
    private com.google.android.gms.ads.reward.RewardedVideoAd mRewardedVideoAd;
    /**
     * The Context from the first getInstance call, used for every SDK object, resource lookup and
     * activity start for the life of the instance.
     */
    private Context mActivity;
    private RewardedVideoAd mFbRewardAd;
    /**
     * Set by showRewardAd and read by every reward callback, so a result always reports the type
     * of the most recent show request.
     */
    private int mRewardType;
    /**
     * Result of the current showRewardAd call: true only when a show was started on one of the two
     * reward objects.
     */
    private boolean mAdReady;
    private AppLovinIncentivizedInterstitial mApplovinRewardAd;
    private AppLovinNativeAd mAppLovinNativeAd;
    /**
     * Guards the Facebook close callback. Completion sets it, so closing after a completed video
     * does not also report a failed reward. It is cleared on init and on each new load.
     */
    private boolean mReward = false;

    /**
     * Lazy singleton: the Context passed first is kept, and any later argument is ignored.
     */
    public static AdManager getInstance(Context activity) {
        if (sInstance == null) {
            sInstance = new AdManager(activity);
        }
        return sInstance;
    }

    private AdManager(Context activity) {
        this.mActivity = activity;
    }

    /**
     * 初始化插屏广告
     */
    public void initInterstitialAd(final int adkey) {

        if (AppConfig.DEBUG) Log.d(TAG, "initInterstitialAd");
        // Starts with the first vendor configured for this key; failures move along the order from
        // there.
        final int type = getAdOrder(mActivity, adkey)[0];
        initInterstitialAd(adkey, type);

    }

    /**
     * Loads an interstitial from the given vendor. For example, with order "102030" and type 20,
     * the default branch moves straight on to AppLovin, and a failure there stops because AppLovin
     * is last.
     */
    public void initInterstitialAd(final int adkey, final int type) {

        if (AppConfig.DEBUG) Log.d(TAG, "initInterstitialAd type:" + type);
        switch (type) {
            case FB_TYPE:
                // Replaces any earlier Facebook interstitial, so readiness checks only see the
                // newest one.
                mFBInterstitialAd = new com.facebook.ads.InterstitialAd(mActivity, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                mFBInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        if (AppConfig.DEBUG) Log.d(TAG, "onInterstitialDisplayed");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (AppConfig.DEBUG) Log.d(TAG, "onInterstitialDismissed");
                        // Starts loading the next ad as soon as one is closed, so a later
                        // showInterstitial can find one ready.
                        loadInterstitialAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (AppConfig.DEBUG)
                            Log.d(TAG, "onError adError:" + adError.getErrorMessage());


                        // On a load error, the next vendor is tried with the same key, unless
                        // Facebook is the last vendor for this key.
                        boolean isLastAdType = isLastAdType(mActivity, adkey, type);
                        if (!isLastAdType) {
                            int nextAdVendor = getNextAdVendor(mActivity, adkey, type);
                            initInterstitialAd(adkey, nextAdVendor);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (AppConfig.DEBUG) Log.d(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (AppConfig.DEBUG) Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        if (AppConfig.DEBUG) Log.d(TAG, "onLoggingImpression");
                    }
                });
                // A throwing loadAd is logged and swallowed; the fallback runs only from the
                // listener's onError.
                try {
                    mFBInterstitialAd.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case APPLOVIN_TYPE:
                applovinLoad(adkey);
                break;
            default:
                // A vendor with no ad here, such as AdMob, passes on to the next one.
                if (!isLastAdType(mActivity, adkey, type)) {
                    initInterstitialAd(adkey, getNextAdVendor(mActivity, adkey, type));
                }
                break;

        }


    }

    /**
     * Asks the AppLovin ad service for an interstitial. On success a new display dialog is created
     * and stored, and readiness is later read from that dialog.
     */
    private void applovinLoad(final int adkey) {
        AppLovinSdk.getInstance(mActivity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                mAppLovinInterstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mActivity), mActivity);
                mAppLovinInterstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd ad) {
                        if (AppConfig.DEBUG) Log.d(TAG, "applovin adDisplayed ");
                    }

                    @Override
                    public void adHidden(AppLovinAd ad) {
                        // Hiding a shown AppLovin interstitial starts the shared reload of both
                        // vendors.
                        loadInterstitialAd();
                    }
                });
                mAppLovinInterstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd ad) {

                    }
                });
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (AppConfig.DEBUG)
                    Log.e(TAG, " applovin failedToReceiveAd Ad Error: " + errorCode);
                // Same fallback as the Facebook listener, with AppLovin as the current vendor;
                // with the default order it is last, so nothing further is tried.
                boolean isLastAdType = isLastAdType(mActivity, adkey, APPLOVIN_TYPE);
                if (!isLastAdType) {
                    int nextAdVendor = getNextAdVendor(mActivity, adkey, APPLOVIN_TYPE);
                    initInterstitialAd(adkey, nextAdVendor);
                }
            }
        });
    }


    /**
     * ad is ready
     */
    public boolean isInterstitialReady() {
        // Facebook is checked first, so when both vendors hold a loaded ad, the Facebook one is
        // what makes this true.
        boolean isReady = false;
        if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded()) {
            isReady = true;
        } else if (mAppLovinInterstitialAdDialog != null && mAppLovinInterstitialAdDialog.isAdReadyToDisplay()) {
            isReady = true;
        }
        if (AppConfig.DEBUG) Log.d(TAG, "==============isInterstitialReady:" + isReady);
        return isReady;
    }

    public void showInterstitial() {
        if (AppConfig.DEBUG) Log.d(TAG, "==============showInterstitial");
        // Re-checks in the same order as isInterstitialReady, so the ad shown is the one that made
        // it report ready.
        if (isInterstitialReady()) {
            if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded()) {
                mFBInterstitialAd.show();
            } else if (mAppLovinInterstitialAdDialog != null && mAppLovinInterstitialAdDialog.isAdReadyToDisplay()) {
                mAppLovinInterstitialAdDialog.show();
            }
        } else {
            //重新加载广告
            loadInterstitialAd();
        }

    }


    public void loadInterstitialAd() {
        // Reloads the Facebook interstitial only if an earlier init created one.
        if (mFBInterstitialAd != null) {
            try {
                mFBInterstitialAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // AppLovin always reloads under the key from the AD_INTERSTITIAL_1 resource, whatever key
        // was used at init, so a failure here falls back along that key's order.
        final int adKey = mActivity.getResources().getInteger(R.integer.AD_INTERSTITIAL_1);

        applovinLoad(adKey);

    }
    public void showAbout() {
        // Opens AboutActivity using the singleton's stored Context rather than one supplied by the
        // caller.
        Intent intent = new Intent(mActivity, AboutActivity.class);
        mActivity.startActivity(intent);
    }

    public void initRewardAd(final int adkey) {

        // Same vendor choice as initInterstitialAd: the first entry of the key's order.
        final int type = getAdOrder(mActivity, adkey)[0];
        initRewardAd(adkey, type);

    }

    /**
     * Loads a rewarded video from the given vendor. On failure, or on a code with no branch here,
     * it falls back along the key's order until the last entry.
     */
    public void initRewardAd(final int adkey, int type) {


        // A fresh load starts unrewarded, so a close without completion reports 0.
        mReward = false;

        switch (type) {

            case FB_TYPE:

                if (AppConfig.DEBUG) Log.d(TAG, "=========facebook video ad init key:YOUR_FB_REWARD_PLACEMENT_ID");
                // Replaces any earlier Facebook reward object; loadRewardAd and showRewardAd use
                // this newest one.
                mFbRewardAd = new RewardedVideoAd(mActivity, "YOUR_FB_REWARD_PLACEMENT_ID");
                mFbRewardAd.setAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoCompleted() {
                        // Reports success with the type from the last showRewardAd call. The flag
                        // then stops the close callback from sending a 0 for the same view.
                        mReward = true;
                        ADBridge.jniRewardResult(mRewardType, 1);
                        if (AppConfig.DEBUG) Log.d(TAG, "onRewardedVideoCompleted");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        if (AppConfig.DEBUG) Log.d(TAG, "onLoggingImpression");
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        if (AppConfig.DEBUG) Log.d(TAG, "onRewardedVideoClosed");
                        // Example: the user closes before completion, mReward is still false, so
                        // result 0 is sent. A reload starts in either case.
                        if (!mReward) {
                            ADBridge.jniRewardResult(mRewardType, 0);
                        }
                        loadRewardAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (AppConfig.DEBUG) Log.d(TAG, "onError");
                        boolean isLastAdType = isLastAdType(mActivity, adkey, FB_TYPE);
                        if (!isLastAdType) {
                            int nextAdVendor = getNextAdVendor(mActivity, adkey, FB_TYPE);
                            initRewardAd(adkey, nextAdVendor);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (AppConfig.DEBUG) Log.d(TAG, "onAdLoaded");
                        // Each newly loaded ad starts unrewarded again.
                        mReward = false;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (AppConfig.DEBUG) Log.d(TAG, "onAdClicked");
                    }
                });
                try {
                    mFbRewardAd.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


            case APPLOVIN_TYPE:
                // Replaces any earlier AppLovin reward object. Only the preload happens here; the
                // reward listeners are attached at show time.
                mApplovinRewardAd = AppLovinIncentivizedInterstitial.create(mActivity);
                mApplovinRewardAd.preload(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        if (AppConfig.DEBUG)
                            Log.d(TAG, "applovin reward adReceived adkey:" + adkey);
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        if (AppConfig.DEBUG)
                            Log.d(TAG, "applovin reward failedToReceiveAd adkey:" + adkey);
                        // On preload failure, the next vendor is tried unless AppLovin is last for
                        // this key; a successful preload only logs.
                        boolean isLastAdType = isLastAdType(mActivity, adkey, APPLOVIN_TYPE);
                        if (!isLastAdType) {
                            int nextAdVendor = getNextAdVendor(mActivity, adkey, APPLOVIN_TYPE);
                            initRewardAd(adkey, nextAdVendor);
                        }
                    }
                });
                break;
            default:
                if (!isLastAdType(mActivity, adkey, type)) {
                    initRewardAd(adkey, getNextAdVendor(mActivity, adkey, type));
                }
                break;
        }
    }

    /**
     * Reloads whichever reward objects exist. Both may hold a loaded ad at once, and showRewardAd
     * then prefers Facebook.
     */
    public void loadRewardAd() {
        if (mFbRewardAd != null) {
            try {
                mFbRewardAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mApplovinRewardAd != null) {
            // This preload's listener is empty, so a failure here neither logs nor moves on to
            // another vendor.
            mApplovinRewardAd.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {

                }

                @Override
                public void failedToReceiveAd(int i) {

                }
            });
        }


    }

    /**
     * Facebook is checked before AppLovin, matching the order showRewardAd uses.
     */
    public boolean isRewardReady() {
        boolean isReady = false;

        if (mFbRewardAd != null && mFbRewardAd.isAdLoaded()) {
            isReady = true;
        } else if (mApplovinRewardAd != null && mApplovinRewardAd.isAdReadyToDisplay()) {
            isReady = true;
        }
        if (AppConfig.DEBUG) Log.d(TAG, "==============isRewardReady:" + isReady);
        return isReady;
    }

    public boolean showRewardAd(int type) {
        if (AppConfig.DEBUG) Log.d(TAG, "==============showRewardAd");
        // Stored before showing, so every reward callback, Facebook or AppLovin, reports this
        // type.
        mRewardType = type;
        mAdReady = false;

        // When nothing is ready, a reload starts and false is returned; this call then sends no
        // reward result itself.
        if (isRewardReady()) {
            if (mFbRewardAd != null && mFbRewardAd.isAdLoaded()) {
                mFbRewardAd.show();
                mAdReady = true;
            } else if (mApplovinRewardAd != null && mApplovinRewardAd.isAdReadyToDisplay()) {
                // AppLovin reports outcomes through the reward listener. A verified reward sends
                // 1, while over-quota, rejection, failed validation or a declined view each send
                // 0.
                mApplovinRewardAd.show(mActivity, new AppLovinAdRewardListener() {
                    @Override
                    public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                        if (AppConfig.DEBUG) Log.d(TAG, "applovin reward userRewardVerified adkey:");
                        ADBridge.jniRewardResult(mRewardType, 1);

                    }

                    @Override
                    public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                        if (AppConfig.DEBUG) Log.d(TAG, "applovin reward userOverQuota adkey:");
                        ADBridge.jniRewardResult(mRewardType, 0);
                    }

                    @Override
                    public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                        if (AppConfig.DEBUG) Log.d(TAG, "applovin reward userRewardRejected adkey:");

                        ADBridge.jniRewardResult(mRewardType, 0);
                    }

                    @Override
                    public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                        if (AppConfig.DEBUG) Log.d(TAG, "applovin reward validationRequestFailed adkey:");
                        ADBridge.jniRewardResult(mRewardType, 0);
                    }

                    @Override
                    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                        if (AppConfig.DEBUG) Log.d(TAG, "applovin reward userDeclinedToViewAd adkey:");
                        ADBridge.jniRewardResult(mRewardType, 0);
                    }
                }, new AppLovinAdVideoPlaybackListener() {
                    @Override
                    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                        if (AppConfig.DEBUG) Log.d(TAG, "applovin reward videoPlaybackBegan adkey:");
                    }

                    @Override
                    public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                        if (AppConfig.DEBUG) Log.d(TAG, "applovin reward videoPlaybackEnded adkey:");
                    }
                }, new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        if (AppConfig.DEBUG) Log.d(TAG, "applovin reward adDisplayed adkey:");
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        if (AppConfig.DEBUG) Log.d(TAG, "applovin reward adHidden adkey:");
                        // Hiding the AppLovin ad reloads the rewards, as the Facebook close
                        // callback does.
                        loadRewardAd();
                    }
                });
                mAdReady = true;
            }
        } else {
            loadRewardAd();
        }

        if (AppConfig.DEBUG) Log.d(TAG, "mAdReady:" + mAdReady);
        // True means a show was started, not that the reward was earned; that result arrives later
        // through ADBridge.
        return mAdReady;
    }

    /**
     * Starts with the first vendor for the key, read through the stored Context rather than the
     * context argument.
     */
    public void requestNativeAd(Context context, int adkey, final View adLayout, final NativeAdLayout nativeAdLayout, AdListener adListener) {
        int adType = getAdOrder(mActivity, adkey)[0];
        requestNativeAd(context, adkey, adType, adLayout, nativeAdLayout, adListener);
    }

    /**
     * Dispatches to the vendor-specific request. A code with no branch, such as AdMob, moves on to
     * the next vendor while the order has one.
     */
    public void requestNativeAd(final Context context, final int adkey, int adVendor, final View adLayout, NativeAdLayout nativeAdLayout, final AdListener adListener) {
        switch (adVendor) {
            case FB_TYPE:

                requestFbNativeAd(context, adkey, adLayout, nativeAdLayout, adListener);
                break;


            case APPLOVIN_TYPE:

                requestApplovinNativeAd(context, adkey, adLayout, nativeAdLayout, adListener);
                break;
            default:
                if (!isLastAdType(mActivity, adkey, adVendor)) {
                    requestNativeAd(context, adkey, getNextAdVendor(mActivity, adkey, adVendor), adLayout, nativeAdLayout, adListener);
                }
                break;

        }
    }

    /**
     * requestFacebookNative
     */
    public void requestFbNativeAd(final Context context, final int adKey, final View adLayout, final NativeAdLayout nativeAdLayout, final AdListener adListener) {


        if (AppConfig.DEBUG) Log.d(TAG, "requestFbNativeAd");
        // A new NativeAd for each request. The listener captures it and hands it to inflateFbAd
        // once it is loaded.
        final NativeAd nativeAd = new NativeAd(mActivity, "YOUR_FB_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                if (AppConfig.DEBUG) Log.d(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (AppConfig.DEBUG)
                    Log.d(TAG, "onError errorMessage:" + adError.getErrorMessage());
                // On error, the next vendor is requested unless Facebook is last, and onAdError is
                // called either way. So a listener can get onAdError followed by onAdLoaded from
                // the fallback vendor.
                int nextAdVendor = getNextAdVendor(mActivity, adKey, FB_TYPE);
                boolean isLastAdType = isLastAdType(mActivity, adKey, FB_TYPE);
                if (!isLastAdType) {
                    requestNativeAd(context, adKey, nextAdVendor, adLayout, nativeAdLayout, adListener);
                }

                adListener.onAdError();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (AppConfig.DEBUG) Log.d(TAG, "onAdLoaded");
                // The layout is filled only after a successful load; on error it stays untouched.
                inflateFbAd(adKey, adLayout, nativeAd, nativeAdLayout, adListener);
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (AppConfig.DEBUG) Log.d(TAG, "onAdClicked");
                adListener.onAdClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (AppConfig.DEBUG) Log.d(TAG, "onLoggingImpression");
                adListener.onAdClick();
            }
        });


        try {
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills adLayout's title, description, image, icon and button from the first AppLovin native
     * ad, then reports it with APPLOVIN_TYPE. The layout must contain the ad_title, ad_desc,
     * ad_button, ad_image and ad_icon views, which are looked up before the load starts.
     */
    public void requestApplovinNativeAd(final Context context, final int adkey, final View adLayout, final NativeAdLayout nativeAdLayout, final AdListener adListener) {
        if (AppConfig.DEBUG) Log.d(TAG, "displayApplovinAd");
        final TextView titleView = adLayout.findViewById(R.id.ad_title);
        final TextView descView = adLayout.findViewById(R.id.ad_desc);
        final Button buttonView = adLayout.findViewById(R.id.ad_button);
        final ImageView imageView = adLayout.findViewById(R.id.ad_image);
        final ImageView iconView = adLayout.findViewById(R.id.ad_icon);
        // Icon and image are made visible up front, before any content is loaded into them.
        iconView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        // Requests two native ads; only the first entry of the list is used below.
        AppLovinSdk.getInstance(mActivity).getNativeAdService().loadNativeAds(2, new AppLovinNativeAdLoadListener() {
            @Override
            public void onNativeAdsLoaded(final List<AppLovinNativeAd> list) {
                if (AppConfig.DEBUG) Log.d(TAG, "onNativeAdsLoaded");
                // The work is wrapped in a Runnable for ThreadPool.runOnUi, since it updates
                // views.
                ThreadPool.runOnUi(new Runnable() {
                    @Override
                    public void run() {


                        // The click handlers open the ad from this load, not the latest one stored
                        // in the field, so each layout keeps its own target.
                        mAppLovinNativeAd = list.get(0);
                        titleView.setText(mAppLovinNativeAd.getTitle());
                        descView.setText(mAppLovinNativeAd.getDescriptionText());
                        // Image-loading exceptions are caught, so the button text, the click
                        // handlers and onAdLoaded still run.
                        try {
                            Glide.with(imageView).load(mAppLovinNativeAd.getImageUrl()).into(imageView);
                            Glide.with(iconView).load(mAppLovinNativeAd.getIconUrl()).into(iconView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        buttonView.setText(mAppLovinNativeAd.getCtaText());

                        adLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adListener.onAdClick();
                                list.get(0).launchClickTarget(mActivity);
                            }
                        });

                        buttonView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adListener.onAdClick();
                                list.get(0).launchClickTarget(mActivity);
                            }
                        });

                        // Called after all views and click handlers are set, so the listener
                        // receives a ready layout tagged APPLOVIN_TYPE.
                        adListener.onAdLoaded(adLayout, APPLOVIN_TYPE);

                    }
                });

            }

            @Override
            public void onNativeAdsFailedToLoad(final int i) {
                if (AppConfig.DEBUG) Log.d(TAG, "onNativeAdsFailedToLoad errorCode:" + i);
                ThreadPool.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Same fallback as the Facebook native error path: the next vendor unless
                        // AppLovin is last, then onAdError regardless.
                        int nextAdVendor = getNextAdVendor(mActivity, adkey, APPLOVIN_TYPE);
                        boolean isLastAdType = isLastAdType(mActivity, adkey, APPLOVIN_TYPE);
                        if (!isLastAdType) {
                            requestNativeAd(context, adkey, nextAdVendor, adLayout, nativeAdLayout, adListener);
                        }
                        if (AppConfig.DEBUG)
                            Log.e(TAG, "adkey: " + adkey + ",Applovin ERROR CODE: " + i);

                        adListener.onAdError();

                    }
                });

            }
        });

    }


    /**
     * 展示fb原生广告
     *
     * @param adLayout
     */
    private void inflateFbAd(final int adKey, View adLayout, NativeAd nativeAd, NativeAdLayout nativeAdLayout, final AdListener adListener) {
        // Binds the loaded Facebook native ad into adLayout. The layout must contain the text,
        // button, image and icon views plus ad_choices_container, native_ad_icon and
        // native_ad_media.
        final TextView titleView = adLayout.findViewById(R.id.ad_title);
        final TextView descView = adLayout.findViewById(R.id.ad_desc);
        final Button buttonView = adLayout.findViewById(R.id.ad_button);
        final ImageView imageView = adLayout.findViewById(R.id.ad_image);
        final ImageView iconView = adLayout.findViewById(R.id.ad_icon);
        LinearLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
        //  Add the Ad View
        AdOptionsView adOptionsView = new AdOptionsView(mActivity, nativeAd, nativeAdLayout);
        // Clearing first keeps a single options view when the same layout is filled again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView adIconView = adLayout.findViewById(R.id.native_ad_icon);
        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
        adIconView.setVisibility(View.VISIBLE);
        nativeAdMedia.setVisibility(View.VISIBLE);

        titleView.setText(nativeAd.getAdvertiserName());
        descView.setText(nativeAd.getAdBodyText());
        // The button is hidden when the ad has no call to action, but its text is still set.
        buttonView.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        buttonView.setText(nativeAd.getAdCallToAction());
        // Only the title, button and description are registered as clickable, together with the
        // media and icon views passed to registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(buttonView);
        clickableViews.add(descView);
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onPlay(MediaView mediaView) {

            }

            @Override
            public void onVolumeChange(MediaView mediaView, float v) {

            }

            @Override
            public void onPause(MediaView mediaView) {

            }

            @Override
            public void onComplete(MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                // Entering fullscreen on the media view is reported to the listener as a click.
                adListener.onAdClick();
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {

            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {

            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {

            }
        });
        // Registration comes after all text is set; the listener is then told the layout is ready,
        // with FB_TYPE.
        nativeAd.registerViewForInteraction(adLayout, nativeAdMedia, adIconView, clickableViews);
        adListener.onAdLoaded(adLayout, FB_TYPE);
    }

    /**
     * get adOrder by id
     */
    public static String getAdOrderById(Context context, int id) {
        // Reads the string resource named ad_show_order_id_ plus the key, e.g. ad_show_order_id_3
        // for key 3. An empty value falls back to "102030": Facebook, AdMob, AppLovin.
        String adOrder = "102030";
        // getIdentifier returns 0 when no such resource exists, and getString then throws, so
        // every key used needs a matching resource.
        int stringId = context.getResources().getIdentifier("ad_show_order_id_" + id, "string", context.getPackageName());
        String localeAdOrderById = context.getResources().getString(stringId);
        if (AppConfig.DEBUG) Log.d(TAG, "===========adkey:" + id + ",localeAdOrderById:" + localeAdOrderById);
        if (!TextUtils.isEmpty(localeAdOrderById)) {
            adOrder = localeAdOrderById;
        }
        return adOrder;
    }

    /**
     * get AdOrders
     */
    public Integer[] getAdOrder(Context context, int adkey) {

        String adorder = getAdOrderById(context, adkey);
        if (AppConfig.DEBUG) Log.d(TAG, "adkey:" + adkey + "adorder:" + adorder);
        // An odd-length order cannot be split into two-digit codes, so the default three-vendor
        // order is used instead.
        if (TextUtils.isEmpty(adorder) || adorder.length() % 2 != 0) {
            return new Integer[]{FB_TYPE, ADMOB_TYPE, APPLOVIN_TYPE};
        }

        Integer[] adOrder = getAdOrderArrays(adorder);

        if (adOrder == null || adOrder.length <= 0) {
            return new Integer[]{FB_TYPE, ADMOB_TYPE, APPLOVIN_TYPE};
        }

        if (AppConfig.DEBUG)
            for (int i = 0; i < adOrder.length; i++) {
                Log.d(TAG, "============== adkey :" + adkey + ",adOrder" + "addDap" + "position i:" + i + ",adOrder" + "addDap" + "adVendor:" + adOrder[i]);
            }
        return adOrder;
    }


    /**
     * Splits the order string into two-character codes, e.g. "3010" gives [30, 10]. A chunk is
     * kept only if it is all digits and ends in 0; otherwise its slot stays null. The caller only
     * passes even lengths, so the last-chunk branch also takes exactly two characters.
     */
    private Integer[] getAdOrderArrays(String order) {
        int length = order.length() / 2;
        Integer adArrays[] = new Integer[length];
        for (int i = 0; i < length; i++) {
            String substring;

            if (i == length - 1) {
                substring = order.substring(i * 2, order.length());
            } else {
                substring = order.substring(i * 2, i * 2 + 2);
            }

            if (!TextUtils.isEmpty(substring) && TextUtils.isDigitsOnly(substring) && substring.endsWith("0")) {
                adArrays[i] = Integer.parseInt(substring);
            }
        }
        return adArrays;
    }

    /**
     * 获取下一广告广商类型
     */
    public int getNextAdVendor(Context context, int adKey, int adType) {
        // Returns 0 when adType is the last entry, which is why callers check isLastAdType first.
        // A type not found in the order counts as position 0, so with [10, 20, 30] an unknown type
        // yields 20.
        int adTypeResult = 0;
        int currentPosition = 0;
        Integer[] adOrder = getAdOrder(context, adKey);
        for (int i = 0; i < adOrder.length; i++) {
            if (adOrder[i] == adType) {
                currentPosition = i;
                break;
            }
        }

        if (currentPosition != adOrder.length - 1) {
            adTypeResult = adOrder[currentPosition + 1];
        }
        if (AppConfig.DEBUG)
            Log.d(TAG, "==============adkey:" + adKey + ",adType:" + adTypeResult + "adorder.length:" + adOrder.length + "index:" + currentPosition);

        return adTypeResult;
    }

    /**
     * True only when adType sits at the final position, e.g. 30 in [10, 20, 30]. A type not in the
     * order counts as position 0, so it is last only for a one-entry order.
     */
    public boolean isLastAdType(Context context, int adkey, int adType) {
        if (AppConfig.DEBUG) Log.d(TAG, "================getIsShowSelfAd adType:" + adType);
        boolean isLastAdType = false;
        int position = 0;

        Integer[] adOrder = getAdOrder(context, adkey);
        for (int i = 0; i < adOrder.length; i++) {
            if (adOrder[i] == adType) {
                position = i;
                break;
            }
        }
        if (AppConfig.DEBUG) Log.d(TAG, "===============position:" + position);
        if (position == adOrder.length - 1) {
            isLastAdType = true;
        }
        return isLastAdType;
    }


    /**
     * Callbacks for the native ad requests. onAdLoaded receives the filled layout plus FB_TYPE or
     * APPLOVIN_TYPE, telling which vendor filled it.
     */
    public interface AdListener {
        void onAdLoaded(View adLayout, int adVendor);
        void onAdClick();

        void onAdClose();
        void onAdError();
    }
}
