/*
 * Drives the game activity, which hosts a WebView, against the SDK stubs. Tests read the YSDK
 * listeners that MainActivity registered from YSDKApi's static fields and call them directly, as
 * the SDK would. Results are observed through Robolectric's shadows: alert dialogs, toasts, log
 * lines, started intents and whether the process was killed. Each test starts with no AdManager
 * singleton and a cleared anti-addiction flag. The stubs.nofill property, which makes the named
 * stub vendors return no ad, is cleared after every test.
 */
package com.nx.game.best.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;

import com.daltafen.balls.free.game.app.AboutActivity;
import com.daltafen.balls.free.game.app.SplashActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.cocos2dx.cpp.admanager.AdManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The start page expected in the WebView, and the page on which Back ends the app.
     */
    private static final String INDEX = "file:///android_asset/www/index.html";

    @Before
    public void reset() {
        // AdManager is a static singleton; clearing it makes each test build one against its own
        // activity rather than reuse a previous test's.
        ReflectionHelpers.setStaticField(AdManager.class, "sInstance", null);
        // This flag is static and so outlives a test; it is reset so every test starts from false.
        MainActivity.mAntiAddictExecuteState = false;
    }

    @After
    public void clearNoFill() {
        System.clearProperty("stubs.nofill");
    }

    private static MainActivity start() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-looper work that startup posted, so ads and listeners are in place before
        // the test acts.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Test
    public void gameScreenFromSplashLoadsGameStartsAdsAndOpensAbout() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Agreeing on the real splash yields its outgoing intent, which the game activity is then
        // built with.
        ShadowDialog.getLatestDialog().findViewById(com.daltafen.balls.free.game.app.R.id.agree_btn).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = game.findViewById(R.id.main_webview);
        assertEquals(INDEX, webView.getUrl());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        // getInstance(null) is expected to return the singleton built during startup, with both ad
        // kinds loaded once the looper is idle.
        assertTrue(AdManager.getInstance(null).isInterstitialReady());
        assertTrue(AdManager.getInstance(null).isRewardReady());
        game.findViewById(R.id.about_button).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesBackInTheWebViewAndEndsTheAppOnIndex() {
        MainActivity game = start();
        WebView webView = game.findViewById(R.id.main_webview);

        // Robolectric's WebView keeps no history of its own: the pages are entered by hand.
        shadowOf(webView).pushEntryToHistory(INDEX);
        webView.loadUrl("file:///android_asset/www/level.html");
        shadowOf(webView).pushEntryToHistory(webView.getUrl());
        // With a page behind it in history, Back returns to the index and the process survives.
        game.onBackPressed();
        assertEquals(INDEX, webView.getUrl());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // On the index page, Back kills the process.
        game.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void guestLoginStartsNoTimingAndOtherLoginsDo() {
        start();
        assertTrue(ShadowLog.getLogsForTag("YSDKApi").isEmpty());

        UserLoginRet ret = new UserLoginRet();
        // The login type is set through reflection. Type 1 must make the first YSDKApi log line
        // report that timing started.
        ReflectionHelpers.setField(ret, "mLoginType", 1);
        userListener().OnLoginNotify(ret);
        assertEquals("anti-addiction timing started", ShadowLog.getLogsForTag("YSDKApi").get(0).msg);
    }

    @Test
    public void loginFailuresShowToastAndDialogThatEndsTheApp() {
        start();
        // Each of these flags must raise a new, non-cancelable alert whose message matches the
        // toast shown with it. Earlier dialogs stay open and unclicked.
        for (int code : new int[]{3100, 3101, 3104, 3105, 1001, 1002, 1003, 1004, 1005, 2000, 2001, 2002, 2003, 2004}) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            login(code);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog != before && dialog.isShowing() && !shadowOf(dialog).isCancelable());
            assertEquals(ShadowToast.getTextOfLatestToast(), shadowOf(dialog).getMessage().toString());
        }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Clicking the negative button of the latest dialog ends the process.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // Flag 3103 is expected to show only a toast, with no new dialog.
        login(3103);
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("您的账号没有进行实名认证，请完成实名认证后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modalAntiAddictionNoticeShowsOnceAndEndsTheApp() {
        start();
        // A ret of 0, type 1 and modal 1 make a modal login-limit notice. It must show its title
        // and content and log once.
        antiAddictListener().onLoginLimitNotify(notice(0, 1, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("title", shadowOf(dialog).getTitle().toString());
        assertEquals("content", shadowOf(dialog).getMessage().toString());
        assertEquals(1, ShadowLog.getLogsForTag("YSDKApi").size());

        // While the modal notice is open, a further notice must not replace it.
        antiAddictListener().onTimeLimitNotify(notice(0, 2, 1));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // Confirming a modal notice ends the process.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void nonModalNoticeLetsTheNextShowAndOthersShowNothing() {
        start();
        // Neither notice shows a dialog: the first has ret 1, and the second has type 3.
        antiAddictListener().onTimeLimitNotify(notice(1, 1, 0));
        antiAddictListener().onTimeLimitNotify(notice(0, 3, 0));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // A non-modal type 2 notice shows a dialog. Confirming it leaves the process alive, and a
        // later notice then gets a fresh dialog.
        antiAddictListener().onTimeLimitNotify(notice(0, 2, 0));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        click(first, DialogInterface.BUTTON_POSITIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        antiAddictListener().onLoginLimitNotify(notice(0, 1, 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);
    }

    @Test
    public void fullScreenVideoShowsOnceCachedAndNoFillIsNoAd() {
        start();
        // With every vendor filling, startup shows exactly one full-screen video, logged under its
        // tag.
        assertEquals(1, ShadowLog.getLogsForTag("TTFullScreenVideoAd").size());

        ShadowLog.clear();
        // Naming csj in stubs.nofill makes that stub return no ad. A second start then shows no
        // video, and the activity keeps running.
        System.setProperty("stubs.nofill", "csj");
        MainActivity game = start();
        assertTrue(ShadowLog.getLogsForTag("TTFullScreenVideoAd").isEmpty());
        assertFalse(game.isFinishing());
    }

    /**
     * Clicks the button, then drains the main looper so posted work, such as ending the process,
     * runs before the assertions.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a login result with only flag set and passes it to the registered listener.
     */
    private static void login(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        userListener().OnLoginNotify(ret);
    }

    /**
     * Only ret, type and modal vary between tests. The fixed title and content are what the dialog
     * checks compare against.
     */
    private static AntiAddictRet notice(int ret, int type, int modal) {
        AntiAddictRet notice = new AntiAddictRet();
        notice.ret = ret;
        notice.type = type;
        notice.modal = modal;
        notice.ruleFamily = "xg_work_tip";
        notice.title = "title";
        notice.content = "content";
        return notice;
    }

    /**
     * Reads the listener that MainActivity stored in YSDKApi's static field; reflection fails at
     * run time if the field name differs.
     */
    private static UserListener userListener() {
        return ReflectionHelpers.getStaticField(YSDKApi.class, "sUserListener");
    }

    private static AntiAddictListener antiAddictListener() {
        return ReflectionHelpers.getStaticField(YSDKApi.class, "sAntiAddictListener");
    }
}
