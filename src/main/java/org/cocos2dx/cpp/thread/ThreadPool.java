package org.cocos2dx.cpp.thread;

import android.content.Context;
import android.os.Handler;

/**
 * Started by the Application; runs work handed to it from other threads on the main thread.
 */
public class ThreadPool {
    private static Handler sUiHandler;

    public static void startup(Context context) {
        sUiHandler = new Handler(context.getMainLooper());
    }

    public static void runOnUi(Runnable runnable) {
        sUiHandler.post(runnable);
    }
}
