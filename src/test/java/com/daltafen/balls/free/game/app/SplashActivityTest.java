/*
 * Exercises the splash screen's consent flow under Robolectric. Consent is kept in the private
 * SharedPreferences file "cf" under the key "agree". Tests for a returning user write it before
 * building the activity; the others rely on Robolectric giving each test fresh app data. Outcomes
 * are read from the shadow's queue of started intents and from the latest dialog. clickLink and
 * assertView are package-level helpers that AboutActivityTest also uses.
 */
package com.daltafen.balls.free.game.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.nx.game.best.shell.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void agreeingSavesConsentAndOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.agree_btn).performClick();

        assertTrue(prefs().getBoolean("agree", false));
        assertGameStarted(splash);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void consentTitlesOpenTermsAndPrivacyAndComingBackStillAsks() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView description = dialog.findViewById(R.id.description);

        // The links are matched by their exact bracketed Chinese titles, after trimming the span
        // text.
        clickLink(description, "《服务条款》");
        assertView(shadowOf(splash).getNextStartedActivity(), AboutActivity.TERMS_OF_SERVICE);
        clickLink(description, "《隐私政策》");
        assertView(shadowOf(splash).getNextStartedActivity(), AboutActivity.PRIVACY_POLICY);

        // pause().resume() imitates coming back from the opened page. With consent still missing,
        // no game launch is expected, and the same dialog must still be showing.
        controller.pause().resume();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        assertFalse(prefs().contains("agree"));
    }

    @Test
    public void decliningClosesWithoutSavingSoTheDialogComesBack() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();

        first.findViewById(R.id.not_used_btn).performClick();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(prefs().contains("agree"));
        // A second splash stands for the next app launch. Since nothing was saved, it must show a
        // new dialog rather than the first one.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterLaunchOpensTheGameAfterThreeSecondsWithoutDialog() throws Exception {
        prefs().edit().putBoolean("agree", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Null because no dialog has been shown at all in this test.
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing starts at once: the game launch comes after a delay, which awaitStart waits out.
        assertNull(shadowOf(splash).getNextStartedActivity());
        awaitStart(splash);
        assertGameStarted(splash);
    }

    @Test
    public void comingBackToTheSplashOpensTheGameAtOnceAndOnlyOnce() throws Exception {
        prefs().edit().putBoolean("agree", true).commit();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();

        // Returning to the splash is expected to launch the game right away, without waiting for
        // the delay.
        controller.pause().resume();

        assertGameStarted(controller.get());
        // The 3 s wait ends on a finished splash and opens nothing more.
        awaitStart(controller.get());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * Finds the first clickable span whose covered text, trimmed, equals linkText, and calls its
     * onClick with the view as a tap would. The test fails if no span matches. A text that is not
     * Spanned throws ClassCastException.
     */
    static void clickLink(TextView view, String linkText) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim().equals(linkText)) {
                span.onClick(view);
                return;
            }
        }
        fail("no link on " + linkText);
    }

    static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * Consumes the next started intent, so a later getNextStartedActivity sees only intents
     * started after it.
     */
    private static void assertGameStarted(SplashActivity splash) {
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Polls up to 50 times, 100 ms apart, about 5 s in all, which covers the 3 s wait. The sleep
     * lets real time pass, and idle() then runs whatever reached the main looper meanwhile. peek
     * leaves the intent queued for assertGameStarted. If nothing starts, the loop just ends and
     * the caller's assertion fails.
     */
    private static void awaitStart(SplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 50 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cf", Context.MODE_PRIVATE);
    }
}
