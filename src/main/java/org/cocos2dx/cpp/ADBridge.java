/*
 * Static methods forward ad and about-screen requests to the application's AdManager instance, and
 * a native method hands reward results to native code as a reward type and an integer success
 * flag.
 */
package org.cocos2dx.cpp;

import com.daltafen.balls.free.game.app.SuperBallApplication;

import org.cocos2dx.cpp.admanager.AdManager;

public class ADBridge {
    /**
     * Passes times through and returns showRewardAd's result unchanged.
     */
    public static boolean requestRewardAD(int times) {
        return AdManager.getInstance(SuperBallApplication.getApplication()).showRewardAd(times);
    }

    public static void requestInterstitial() {
        AdManager.getInstance(SuperBallApplication.getApplication()).showInterstitial();
    }

    public static void showAbout() {
        AdManager.getInstance(SuperBallApplication.getApplication()).showAbout();
    }

    public static native void jniRewardResult(int rewardType, int success);

}
