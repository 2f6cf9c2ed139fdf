/*
 * Robolectric tests of the Home screen: each test starts the app through AppFlow.startApp, clicks
 * a view of the returned MainActivity, and reads what the click started from the shared
 * ShadowApplication. The two link tests first set up the shadow package manager. One resolves the
 * plain web URLs to a fake browser, the other installs the Twitter package, and this decides
 * whether the app uses its web fallback or a native app.
 */
package com.garbera.digitalworld2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.garbera.digitalworld2016.model.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Job 3: the Home screen's panels, featured sessions, section buttons and outside links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String CHANNEL = "https://www.youtube.com/channel/UCexampleChannelId000000/videos";
    private static final String PROFILE = "https://twitter.com/ExampleEventHandle";

    private MainActivity main;
    /**
     * getNextStartedActivity removes the oldest recorded start, so each click that starts
     * something must be read off in order, or later reads see the wrong intent.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void start() {
        main = AppFlow.startApp();
    }

    /**
     * Returns the class name for an explicit intent, otherwise the data URI, so a section button
     * yields e.g. EventsActivity's full name and a link yields its URL. If the click starts
     * nothing, the intent is null and this throws NullPointerException.
     */
    private String opened(int button) {
        main.findViewById(button).performClick();
        Intent intent = app.getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void afterTheEventDatesOnlyTheNextEventPanelShows() {
        assertEquals(View.GONE, main.findViewById(R.id.layoutComingSoon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layoutStatus).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutNext).getVisibility());
    }

    @Test
    public void featuredSessionsAreOneSevenFifteenAndEachOpensItsOwnDetails() {
        ViewGroup sessions = (ViewGroup) main.findViewById(R.id.layoutSession);
        // Cards are matched by position, so the first must open event "1", the second "7" and the
        // third "15"; the count check rules out extra or missing cards.
        String[] ids = {"1", "7", "15"};
        assertEquals(ids.length, sessions.getChildCount());
        for (int i = 0; i < ids.length; i++) {
            sessions.getChildAt(i).performClick();
            EventDetailsActivity details = AppFlow.follow(EventDetailsActivity.class);
            Event ev = (Event) details.getIntent().getSerializableExtra("EVNT");
            assertEquals(ids[i], ev.getId());
            // The details screen must show the received event's title in its txtTopics view.
            assertEquals(ev.getTitle(), ((android.widget.TextView) details.findViewById(R.id.txtTopics)).getText().toString());
        }
    }

    @Test
    public void sectionButtonsOpenTheirScreens() {
        assertEquals(EventsActivity.class.getName(), opened(R.id.btnEvents));
        assertEquals(EventsActivity.class.getName(), opened(R.id.txtMore));
        assertEquals(SpeakersActivity.class.getName(), opened(R.id.btnSpeakers));
        assertEquals(VenueActivity.class.getName(), opened(R.id.btnVenue));
        assertEquals(ExibitsActivity.class.getName(), opened(R.id.btnExhibitor));
        assertEquals(KeyFactsActivity.class.getName(), opened(R.id.btnKeyFacts));
        assertEquals(AttractionsActivity.class.getName(), opened(R.id.btnAttraction));
        assertEquals(GetPassActivity.class.getName(), opened(R.id.btnGetPass));
    }

    @Test
    public void watchLiveAndSocialLinkFallBackToTheBrowserWithoutTheirApps() {
        // With activity checks on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException, so only the two web intents registered below can start.
        app.checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        for (String url : new String[]{CHANNEL, PROFILE}) {
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
        main.findViewById(R.id.btnWatchLive).performClick();
        Intent live = app.getNextStartedActivity();
        assertEquals(CHANNEL, live.getDataString());
        // A null package means the link is left to any handler, here the fake browser, rather than
        // pinned to one app.
        assertNull(live.getPackage());
        assertEquals(PROFILE, opened(R.id.txtSocialMore));
    }

    @Test
    public void watchLiveAndSocialLinkUseTheirAppsWhenInstalled() {
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(main.getPackageManager()).installPackage(twitter);
        assertEquals("twitter://user?screen_name=ExampleEventHandle", opened(R.id.txtSocialMore));
        main.findViewById(R.id.btnWatchLive).performClick();
        // YouTube is not installed, but activity checks are off in this test, so an intent pinned
        // to its package is recorded without being resolved.
        assertEquals("com.google.android.youtube", app.getNextStartedActivity().getPackage());
    }
}
