/*
 * Application entry point that stores itself for static access, starts ThreadPool, and sets up the
 * Facebook SDK and ad settings.
 */
package com.daltafen.balls.free.game.app;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import org.cocos2dx.cpp.thread.ThreadPool;

public class SuperBallApplication extends Application {
    private static Context sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        ThreadPool.startup(this);
        AudienceNetworkAds.isInAdsProcess(this);
        initAds();
    }

    private void initAds() {
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        // The application id is set before sdkInitialize so initialization picks it up.
        FacebookSdk.sdkInitialize(this);
        AdSettings.setDebugBuild(false);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getApplication() {
        return sApplication;
    }
}
