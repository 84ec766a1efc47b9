/*
 * Each test starts MainActivity with a chosen stubs.nofill list, so the named stub vendors give no
 * ad during the startup loads. It then drains the main looper, so the loads and ad events the
 * stubs posted have run. The shadow records each reward report as "type:success", where success 1
 * means watched and 0 means not. The AdManager and AppLovinSdk singletons and the recorded results
 * are cleared before every test, so no ad state carries over.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;
import com.champion.best.player.game.R;
import com.daltafen.balls.free.game.app.AboutActivity;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.RewardedVideoAdListener;
import com.nx.game.best.shell.MainActivity;

import org.cocos2dx.cpp.admanager.AdManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Does the game's part: calls ADBridge as its native code would, and hears jniRewardResult
 * through a shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ADBridgeTest.ShadowADBridge.class)
public class ADBridgeTest {
    /**
     * Static because the shadow's static method has no test instance to reach.
     */
    private static final List<String> sRewardResults = new ArrayList<>();
    private MainActivity mGame;

    @Implements(ADBridge.class)
    public static class ShadowADBridge {
        @Implementation
        protected static void jniRewardResult(int rewardType, int success) {
            sRewardResults.add(rewardType + ":" + success);
        }
    }

    @Before
    public void reset() {
        ReflectionHelpers.setStaticField(AdManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AppLovinSdk.class, "sInstance", null);
        sRewardResults.clear();
    }

    @After
    public void clearNoFill() {
        System.clearProperty("stubs.nofill");
    }

    private AdManager startGame(String noFill) {
        // The no-fill list is set only while the activity is built and the looper drained, so it
        // affects the startup loads. Later loads fill unless a test sets the property again.
        System.setProperty("stubs.nofill", noFill);
        mGame = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        System.clearProperty("stubs.nofill");
        return AdManager.getInstance(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts AdManager log lines whose text equals the message exactly, leading and trailing
     * spaces included.
     */
    private static int displayed(String message) {
        return (int) ShadowLog.getLogsForTag("AdManager").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void rewardedAdIsShownAndReportedWatched() {
        startGame("");
        // With an ad ready the call returns true; once the stub's posted events run, type 3 is
        // reported watched as "3:1".
        assertTrue(ADBridge.requestRewardAD(3));
        idle();
        assertEquals(Arrays.asList("3:1"), sRewardResults);
    }

    @Test
    public void rewardedAdClosedEarlyIsReportedNotWatched() {
        AdManager adManager = startGame("");
        assertTrue(ADBridge.requestRewardAD(4));
        // The Facebook rewarded ad's listener is reached through two reflected fields and told the
        // video closed before any reward, which must report "4:0".
        RewardedVideoAdListener facebook = ReflectionHelpers.getField(ReflectionHelpers.getField(adManager, "mFbRewardAd"), "mListener");
        facebook.onRewardedVideoClosed();
        assertEquals(Arrays.asList("4:0"), sRewardResults);
    }

    @Test
    public void rewardedAdFromAppLovinReportsVerifiedAndRejected() {
        // Facebook has no fill at startup, so the reward request goes to AppLovin.
        AdManager adManager = startGame("facebook");
        assertTrue(ADBridge.requestRewardAD(5));
        // No-fill is set again before idle(), so any Facebook reload run there also fails and the
        // next request still uses AppLovin.
        System.setProperty("stubs.nofill", "facebook");
        idle();
        assertEquals(Arrays.asList("5:1"), sRewardResults);

        assertTrue(ADBridge.requestRewardAD(6));
        AppLovinIncentivizedInterstitial appLovin = ReflectionHelpers.getField(adManager, "mApplovinRewardAd");
        ((AppLovinAdRewardListener) ReflectionHelpers.getField(appLovin, "mRewardListener")).userRewardRejected(null, null);
        assertEquals(Arrays.asList("5:1", "6:0"), sRewardResults);
    }

    @Test
    public void rewardedAdNoneReadyReturnsFalseAndReloads() {
        AdManager adManager = startGame("facebook,applovin");
        // With both vendors empty the call returns false and reports nothing.
        assertFalse(ADBridge.requestRewardAD(7));
        // No-fill was cleared after startup, so the reload started by the failed request fills
        // when the looper drains.
        idle();
        assertTrue(adManager.isRewardReady());
        assertTrue(sRewardResults.isEmpty());
    }

    @Test
    public void interstitialIsShownAndTheNextLoadedAfterItCloses() {
        AdManager adManager = startGame("");
        ADBridge.requestInterstitial();
        // Showing takes the ready ad, so readiness drops at once, before the posted display events
        // run.
        assertFalse(adManager.isInterstitialReady());
        idle();
        assertEquals(1, displayed("onInterstitialDisplayed"));
        assertEquals(1, displayed("onInterstitialDismissed"));
        // After dismissal a new ad is loaded, so readiness is back.
        assertTrue(adManager.isInterstitialReady());
    }

    @Test
    public void interstitialFallsBackToAppLovin() {
        AdManager adManager = startGame("facebook");
        assertTrue(adManager.isInterstitialReady());
        ADBridge.requestInterstitial();
        idle();
        // The message must match exactly, trailing space included.
        assertEquals(1, displayed("applovin adDisplayed "));
    }

    @Test
    public void interstitialNoneReadyStartsALoadAndShowsNothing() {
        AdManager adManager = startGame("facebook,applovin");
        // Facebook failed, then AppLovin, the last vendor: the fallback stops there.
        assertEquals(1, displayed(" applovin failedToReceiveAd Ad Error: 204"));
        ADBridge.requestInterstitial();
        idle();
        // Neither vendor displays anything, yet the request starts a load that fills now that
        // no-fill is cleared.
        assertEquals(0, displayed("onInterstitialDisplayed") + displayed("applovin adDisplayed "));
        assertTrue(adManager.isInterstitialReady());
    }

    @Test
    public void showAboutOpensAboutScreen() {
        startGame("");
        ADBridge.showAbout();
        assertEquals(AboutActivity.class.getName(), shadowOf(mGame).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vendorOrderComesFromTheKeyAndFallsBackToTheDefault() {
        AdManager adManager = startGame("");
        int key = mGame.getResources().getInteger(R.integer.AD_INTERSTITIAL_1);
        // The app's own order string gives 10 then 30. After FB_TYPE comes 30 and after
        // APPLOVIN_TYPE comes 0, so Facebook is 10 and AppLovin, the last, is 30.
        assertArrayEquals(new Integer[]{10, 30}, adManager.getAdOrder(mGame, key));
        assertEquals(30, adManager.getNextAdVendor(mGame, key, AdManager.FB_TYPE));
        assertEquals(0, adManager.getNextAdVendor(mGame, key, AdManager.APPLOVIN_TYPE));
        assertFalse(adManager.isLastAdType(mGame, key, AdManager.FB_TYPE));
        assertTrue(adManager.isLastAdType(mGame, key, AdManager.APPLOVIN_TYPE));

        // The order is read in two-digit codes: "3010" gives 30 then 10. An empty string, and
        // "30101", whose length is not a multiple of two, both fall back to 10, 20, 30.
        assertArrayEquals(new Integer[]{30, 10}, adManager.getAdOrder(withOrder("3010"), key));
        assertArrayEquals(new Integer[]{10, 20, 30}, adManager.getAdOrder(withOrder(""), key));
        assertArrayEquals(new Integer[]{10, 20, 30}, adManager.getAdOrder(withOrder("30101"), key));
    }

    @Test
    public void nativeAdFillsTheLayoutFromFacebookOrElseAppLovin() throws Exception {
        // Facebook fills: one loaded event for vendor 10, a title, and an AdOptionsView in the
        // choices container. Tapping the ad button then reports a click.
        AdManager adManager = startGame("");
        int key = mGame.getResources().getInteger(R.integer.AD_INTERSTITIAL_1);
        List<String> events = new ArrayList<>();
        View layout = requestNativeAd(adManager, key, events);
        idle();
        assertEquals(Arrays.asList("loaded 10"), events);
        assertTrue(((TextView) layout.findViewById(R.id.ad_title)).length() > 0);
        assertTrue(((LinearLayout) layout.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdOptionsView);
        layout.findViewById(R.id.ad_button).performClick();
        idle();
        assertEquals(Arrays.asList("loaded 10", "click"), events);

        events.clear();
        System.setProperty("stubs.nofill", "facebook");
        // With Facebook failing, an error comes first and then a load from 30. Both may not arrive
        // within one idle(), so the test polls for them.
        layout = requestNativeAd(adManager, key, events);
        awaitSecondEvent(events);
        assertEquals(Arrays.asList("error", "loaded 30"), events);
        assertTrue(((TextView) layout.findViewById(R.id.ad_title)).length() > 0);
    }

    @Test
    public void defaultOrderPassesOverAdMobToAppLovin() throws Exception {
        // The singleton is built here with an empty order string, so the default order 10, 20, 30
        // holds for the rest of the test; startGame's getInstance(null) returns this same
        // instance.
        AdManager.getInstance(withOrder(""));
        AdManager adManager = startGame("facebook");
        // With Facebook failing, both ad kinds still end up ready, and the native ad falls past 20
        // to 30.
        assertTrue(adManager.isInterstitialReady());
        assertTrue(adManager.isRewardReady());

        List<String> events = new ArrayList<>();
        System.setProperty("stubs.nofill", "facebook");
        requestNativeAd(adManager, mGame.getResources().getInteger(R.integer.AD_INTERSTITIAL_1), events);
        awaitSecondEvent(events);
        assertEquals(Arrays.asList("error", "loaded 30"), events);
    }

    /**
     * Polls up to 100 times, 10 ms apart, about one second, stopping once two events have arrived.
     * If they never do, the caller's assertion fails.
     */
    private static void awaitSecondEvent(List<String> events) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * The layout is inflated with no parent and its root is cast to NativeAdLayout, so the
     * layout's root must be one. Each callback appends a word to events; closes are not recorded.
     */
    private View requestNativeAd(AdManager adManager, int key, List<String> events) {
        View layout = LayoutInflater.from(mGame).inflate(R.layout.native_ad_layout, null);
        adManager.requestNativeAd(mGame, key, layout, (NativeAdLayout) layout, new AdManager.AdListener() {
            @Override
            public void onAdLoaded(View adLayout, int adVendor) {
                events.add("loaded " + adVendor);
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdError() {
                events.add("error");
            }
        });
        return layout;
    }

    /**
     * A context whose ad_show_order_id string reads as the given order.
     */
    private Context withOrder(String order) {
        Context app = RuntimeEnvironment.getApplication();
        Resources resources = app.getResources();
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                // Every getString call returns the order, whatever the id. The rest of Resources
                // uses the app's assets, display metrics and configuration.
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return order;
                    }
                };
            }
        };
    }
}
