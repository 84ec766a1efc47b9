/*
 * Checks the about screen under Robolectric. Each test builds a fresh activity through its
 * lifecycle and taps links by calling the clickable spans found by SplashActivityTest.clickLink.
 * It then reads the intents that the activity shadow recorded, since nothing is really launched.
 */
package com.daltafen.balls.free.game.app;

import static com.daltafen.balls.free.game.app.SplashActivityTest.assertView;
import static com.daltafen.balls.free.game.app.SplashActivityTest.clickLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndMailLinkAndClosesOnBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("v1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        String feed = about.getString(R.string.feed_description);
        // The mail address is the text after the first full-width colon in the feed text. If that
        // colon were missing, indexOf would give -1 and the whole text would be used.
        String address = feed.substring(feed.indexOf("：") + 1);
        clickLink(about.findViewById(R.id.feed), address);
        // The link is expected to wrap the mailto intent in a chooser, so the SENDTO intent is
        // taken back out of the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + address, mail.getDataString());

        about.findViewById(R.id.about_back_button).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void linksOpenPrivacyAndTermsAndNoMailAppIsNoCrash() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView links = about.findViewById(R.id.privacy_policy_terms_of_service);
        // Splitting on '&' gives the two link labels. They are trimmed to match the trimmed span
        // text that clickLink compares against.
        String[] words = about.getString(R.string.privacy_policy_terms_of_service).split("&");

        clickLink(links, words[0].trim());
        assertView(shadowOf(about).getNextStartedActivity(), AboutActivity.PRIVACY_POLICY);
        clickLink(links, words[1].trim());
        assertView(shadowOf(about).getNextStartedActivity(), AboutActivity.TERMS_OF_SERVICE);

        // With no app to show it, startActivity throws ActivityNotFoundException, which the link absorbs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String feed = about.getString(R.string.feed_description);
        clickLink(about.findViewById(R.id.feed), feed.substring(feed.indexOf("：") + 1));
        // checkActivities(true) makes the shadow refuse intents that no activity resolves, so the
        // mail click records no started activity.
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
