package org.cocos2dx.cpp;

import com.daltafen.balls.free.game.app.SuperBallApplication;

import org.cocos2dx.cpp.admanager.AdManager;

/**
 * Each method delegates to the AdManager obtained for the application.
 */
public class ADBridge {
    public static boolean requestRewardAD(int times) {
        return AdManager.getsInstance(SuperBallApplication.getApplication()).showRewardAd(times);
    }

    public static void requestInterstitial() {
        AdManager.getsInstance(SuperBallApplication.getApplication()).showInterstitial();
    }

    public static void showAbout() {
        AdManager.getsInstance(SuperBallApplication.getApplication()).showAbout();
    }

    /**
     * Native: the library implementing it must be loaded before any call.
     */
    public static native void jniRewardResult(int x, int success);

}
