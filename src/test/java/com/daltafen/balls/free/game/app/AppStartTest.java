/*
 * Launches the app the way a launcher would. The package manager's launch intent names the entry
 * activity, which is loaded by class name and built with that intent, so the test follows the
 * manifest rather than naming an activity. It then gathers the visible texts of the activity
 * window and of the newest dialog, prints them, and checks that the consent description is among
 * them. Last it checks two effects of Application startup: one SDK log line, and a working
 * ThreadPool handler.
 */
package com.daltafen.balls.free.game.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.cpp.thread.ThreadPool;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher does and prints the texts that its screen and dialog show; the
 * README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsSplashWithConsentDialogOnFirstLaunch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SuperBallApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException at once if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        collectTexts(dialog.getWindow().getDecorView(), texts);
        texts.forEach(System.out::println);
        assertTrue(texts.contains(app.getString(R.string.cn_privacy_policy_terms_of_service_description)));

        // The Application started the Facebook SDK, and its thread pool runs work on the main thread.
        assertEquals(1, ShadowLog.getLogsForTag("FacebookSdk").size());
        boolean[] ran = {false};
        ThreadPool.runOnUi(() -> ran[0] = true);
        // runOnUi only posts to the main looper, so the runnable waits in its queue until idle()
        // runs it. Without this step ran[0] would stay false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    /**
     * Walks the view tree depth first and keeps, in order, the text of each shown, non-empty
     * TextView, buttons included. ViewGroups are always descended, but isShown skips TextViews
     * under a hidden parent.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
