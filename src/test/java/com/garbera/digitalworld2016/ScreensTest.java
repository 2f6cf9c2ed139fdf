/*
 * Robolectric tests that reach the agenda, session details, exhibitors and info screens from a
 * freshly started MainActivity, through either the drawer list or a Home button. Each click is
 * passed to AppFlow.follow to get the screen it opened. Assertions then read the lists and texts,
 * and the intents those screens start, from the shared ShadowApplication. Lists fill and lay out
 * through posts to the main looper, so the tests idle it before reading rows or view holders.
 */
package com.garbera.digitalworld2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garbera.digitalworld2016.adapter.EventsListAdapter;
import com.garbera.digitalworld2016.fragment.DayOneFragment;
import com.garbera.digitalworld2016.fragment.DayThreeFragment;
import com.garbera.digitalworld2016.fragment.DayTwoFragment;
import com.garbera.digitalworld2016.model.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Jobs 4, 5, 7 and 9: the agenda, session details, exhibitors and the info screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private MainActivity main;
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void start() {
        main = AppFlow.startApp();
    }

    /**
     * Clicks a drawer row with a null view and the position doubling as id, so the drawer's
     * handler must work from the position alone; here 1 is Events, 6 Attractions and 7 About.
     */
    private <T extends Activity> T fromDrawer(int position, Class<T> screen) {
        ((ListView) main.findViewById(R.id.list_slidemenu)).performItemClick(null, position, position);
        return AppFlow.follow(screen);
    }

    private <T extends Activity> T fromHome(int button, Class<T> screen) {
        main.findViewById(button).performClick();
        return AppFlow.follow(screen);
    }

    /**
     * Idles the main looper so the rows the screen posted, and its first layout, exist before the
     * caller counts or finds them.
     */
    private static RecyclerView list(Activity screen, int id) {
        RecyclerView rv = (RecyclerView) screen.findViewById(id);
        shadowOf(screen.getMainLooper()).idle();
        return rv;
    }

    @Test
    public void agendaTabsListOnlyTheirOwnDaysSessionsAndOpenDetails() {
        EventsActivity events = fromDrawer(1, EventsActivity.class);
        ViewPager pager = (ViewPager) events.findViewById(R.id.pager);
        String[] titles = {"19 October", "20 October", "21 October"};
        // Indexed by tab together with titles and days: tab i must hold five sessions, all with
        // type types[i].
        String[] types = {"one", "two", "three"};
        Class<?>[] days = {DayOneFragment.class, DayTwoFragment.class, DayThreeFragment.class};
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            // Idling lets the pager create and attach the fragment for tab i before it is looked
            // up by index.
            shadowOf(events.getMainLooper()).idle();
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            // Taking fragments by index holds only if the manager added them in tab order, which
            // walking the pager from 0 to 2 gives.
            Fragment day = events.getSupportFragmentManager().getFragments().get(i);
            assertEquals(days[i], day.getClass());
            EventsListAdapter adapter = (EventsListAdapter) ((RecyclerView) day.getView().findViewById(R.id.rvEvents)).getAdapter();
            assertEquals(5, adapter.getItemCount());
            for (Event ev : adapter.getEvent()) {
                assertEquals(types[i], ev.getType());
            }
        }
        // Tab 2 is the current page, so its list is laid out; findViewHolderForAdapterPosition
        // gives null for rows that are not laid out. Row 1 of the third day must open session
        // "12".
        RecyclerView rv = (RecyclerView) events.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.rvEvents);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Event ev = (Event) AppFlow.follow(EventDetailsActivity.class).getIntent().getSerializableExtra("EVNT");
        assertEquals("12", ev.getId());
    }

    @Test
    public void detailsAddToCalendarFromDatetimeToTheEndOfMtimeShareAndLocation() throws Exception {
        ((ViewGroup) main.findViewById(R.id.layoutSession)).getChildAt(1).performClick();
        EventDetailsActivity details = AppFlow.follow(EventDetailsActivity.class);
        // txtTime shows the session's range. The calendar below must start at its datetime,
        // 20-10-2016 12:30 PM, and end at the part after "~", 01:30 PM, on that same date.
        assertEquals("12:30 PM ~ 01:30 PM", ((TextView) details.findViewById(R.id.txtTime)).getText().toString());

        details.findViewById(R.id.btnAddEvent).performClick();
        Intent calendar = app.getNextStartedActivity();
        // Locale.US lets the AM/PM markers parse whatever the default locale is. The times are
        // read in the default time zone, so the expected millis match the app's only if it parses
        // the same way.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals(format.parse("20-10-2016 12:30 PM").getTime(), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(format.parse("20-10-2016 01:30 PM").getTime(), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Cloud Computing for Small Business", calendar.getStringExtra(CalendarContract.Events.TITLE));

        details.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser, and the ACTION_SEND intent itself travels in the
        // chooser's EXTRA_INTENT.
        Intent share = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Topics: Cloud Computing for Small Business"));

        details.findViewById(R.id.btnLocation).performClick();
        assertEquals(VenueActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionWithoutATimeRangeStartsNoCalendar() {
        // This event is built by hand and its mtime has no "~" range. The activity is built
        // straight from an intent, and tapping Add must start nothing and must not throw.
        Event ev = new Event();
        ev.setTitle("Walk-in clinic");
        ev.setType("two");
        ev.setmTime("All day");
        ev.setDatetime("20-10-2016 09:00 AM");
        Intent intent = new Intent(main, EventDetailsActivity.class).putExtra("EVNT", ev);
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.btnAddEvent).performClick();
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void exhibitorsListFromDatabaseAndSearchByName() {
        ExibitsActivity exibits = fromHome(R.id.btnExhibitor, ExibitsActivity.class);
        RecyclerView rv = list(exibits, R.id.rvExibits);
        assertEquals(6, rv.getAdapter().getItemCount());
        Toolbar toolbar = (Toolbar) exibits.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The upper-case query still matches "NovaTech Labs", so the search ignores case and
        // matches inside names; 2 of the 6 rows match. The count changes without idling, so the
        // filter applies as the text changes, not on submit.
        search.setQuery("TECH", false);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Idled before reading the first row so the filtered list is laid out.
        shadowOf(exibits.getMainLooper()).idle();
        assertEquals("NovaTech Labs", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtName)).getText().toString());
        // An empty query brings back all 6 rows.
        search.setQuery("", false);
        assertEquals(6, rv.getAdapter().getItemCount());
    }

    @Test
    public void infoScreensShowTheirTitleAndTextAndUpOrBackCloseThem() {
        // All four screens are opened up front from the same MainActivity. Each helper reads off
        // its own started intent, so building the rows in this order keeps intents and classes
        // paired.
        Object[][] screens = {
                {fromHome(R.id.btnVenue, VenueActivity.class), "Venue", R.string.venue_text},
                {fromHome(R.id.btnKeyFacts, KeyFactsActivity.class), "Key Facts", R.string.key_facts_text},
                {fromDrawer(6, AttractionsActivity.class), "Attractions", R.string.attractions_text},
                {fromDrawer(7, AboutActivity.class), "About", R.string.about_text},
        };
        for (int i = 0; i < screens.length; i++) {
            AppCompatActivity screen = (AppCompatActivity) screens[i][0];
            assertEquals(screens[i][1], screen.getSupportActionBar().getTitle().toString());
            assertEquals(screen.getString((Integer) screens[i][2]), ((TextView) screen.findViewById(R.id.txtInfo)).getText().toString());
            // Even entries close by Up and odd ones by Back. Each way is therefore tried on one
            // Home-opened screen (Venue by Up, Key Facts by Back) and one drawer-opened screen
            // (Attractions by Up, About by Back).
            if (i % 2 == 0) {
                shadowOf(screen).clickMenuItem(android.R.id.home);
            } else {
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(screen.isFinishing());
        }
    }
}
