/*
 * Robolectric tests of the launch path. They check that starting the app merges the bundled
 * events, speakers and exhibitors into the DWDatabaseHelpher database, and that the splash sync
 * survives an extra resume and teardown. They also check that MainActivity registers crash
 * reporting, fills its drawer and keeps the chosen position, prompts for a rating and clears
 * notifications. There is no shared setup, because some tests must seed the database, preferences
 * or notifications before the app starts. The splash tests hold AsyncTask work in a list so they
 * can run it at a chosen point in the lifecycle.
 */
package com.garbera.digitalworld2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garbera.digitalworld2016.db.DWDatabaseHelpher;
import com.garbera.digitalworld2016.fragment.HomeFragment;
import com.kobakei.ratethisapp.RateThisApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import io.fabric.sdk.android.Fabric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 1, 2, 10, 11 and 13: the launch, the drawer, the rate prompt, notifications, crash reporting. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchMergesBundledDataIntoDatabaseAndOpensMain() {
        assertNotNull(AppFlow.startApp());
        SQLiteDatabase db = new DWDatabaseHelpher(app).getReadableDatabase();
        // One launch must yield 15 events, 5 speakers and 6 exhibitors; the other tests rely on
        // these counts.
        assertEquals(15, DatabaseUtils.queryNumEntries(db, "t_events"));
        assertEquals(5, DatabaseUtils.queryNumEntries(db, "t_speakers"));
        assertEquals(6, DatabaseUtils.queryNumEntries(db, "t_exhibitors"));
    }

    @Test
    public void mergeUpdatesAnExistingIdInsteadOfAddingARow() {
        SQLiteDatabase db = new DWDatabaseHelpher(app).getWritableDatabase();
        ContentValues old = new ContentValues();
        old.put("id", 1);
        for (String column : new String[]{"title", "mdate", "mtime", "venue", "type", "datetime"}) {
            old.put(column, "old");
        }
        // Seeds id 1 with "old" in every text column before any launch, so the merge meets a row
        // whose id is already present.
        db.insert("t_events", null, old);
        db.close();

        AppFlow.startApp();
        db = new DWDatabaseHelpher(app).getReadableDatabase();
        // The table still has 15 rows, not 16, and id 1 now holds the bundled values, so the merge
        // updates the row matched by id instead of adding one beside it.
        assertEquals(15, DatabaseUtils.queryNumEntries(db, "t_events"));
        Cursor cr = db.rawQuery("SELECT title, type FROM t_events WHERE id = 1", null);
        assertEquals(1, cr.getCount());
        cr.moveToFirst();
        assertEquals("Opening Ceremony", cr.getString(0));
        assertEquals("one", cr.getString(1));
        cr.close();
    }

    @Test
    public void splashResumedAgainSyncsAndOpensMainOnce() {
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTask work is queued in the list instead of running, so the test decides when the
        // sync runs relative to the splash lifecycle.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // The second resume comes before any sync has run, and it must not lead to a second start
        // of MainActivity.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().resume();
        tasks.forEach(Runnable::run);
        // Advances the main looper's clock by two seconds so delayed posts run; exactly one
        // MainActivity start must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backDuringTheSyncLetsItFinishItsWrites() {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        // The splash is already destroyed when its sync runs; get(0) also fails the test if setup
        // queued no task.
        tasks.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, DatabaseUtils.queryNumEntries(new DWDatabaseHelpher(app).getReadableDatabase(), "t_events"));
    }

    @Test
    public void startRegistersCrashReporting() {
        AppFlow.startApp();
        // Fabric.getKit gives a non-null kit only if the launch registered Crashlytics with
        // Fabric.
        assertNotNull(Fabric.getKit(Crashlytics.class));
    }

    @Test
    public void drawerListsSectionsOpensFromToggleAndShowsHomeAtZero() {
        MainActivity main = AppFlow.startApp();
        ListView list = (ListView) main.findViewById(R.id.list_slidemenu);
        // This order fixes the drawer positions the other tests click, from 0 for Home to 7 for
        // About.
        String[] sections = {"Home", "Events", "Speakers", "Venue", "Exhibitors", "Key Facts", "Attractions", "About"};
        assertEquals(sections.length, list.getAdapter().getCount());
        for (int i = 0; i < sections.length; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1);
            assertEquals(sections[i], row.getText().toString());
        }

        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.toggleMenu).performClick();
        // The toggle starts an animated slide, so the open state is polled instead of checked
        // once.
        AppFlow.waitUntil(() -> {
            drawerLayout.computeScroll(); // moves the slide on, as each drawn frame would
            return drawerLayout.isDrawerOpen(main.findViewById(R.id.drawer));
        });

        // Position 0 puts a HomeFragment in the framework fragment manager under tag "Home" and
        // starts no activity, unlike positions 1 to 7, yet it is still stored as POS 0.
        list.performItemClick(null, 0, 0);
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentByTag("Home") instanceof HomeFragment);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The -1 default tells a missing POS apart from a stored 0.
        assertEquals(0, main.getSharedPreferences("STATE", Context.MODE_PRIVATE).getInt("POS", -1));
    }

    @Test
    public void drawerPositionsOneToSevenOpenTheirScreensAndAreKept() {
        MainActivity main = AppFlow.startApp();
        ListView list = (ListView) main.findViewById(R.id.list_slidemenu);
        Class<?>[] screens = {EventsActivity.class, SpeakersActivity.class, VenueActivity.class, ExibitsActivity.class,
                KeyFactsActivity.class, AttractionsActivity.class, AboutActivity.class};
        for (int pos = 1; pos <= 7; pos++) {
            list.performItemClick(null, pos, pos);
            assertEquals(screens[pos - 1].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(pos, main.getSharedPreferences("STATE", Context.MODE_PRIVATE).getInt("POS", -1));
        }
        // POS is 7 (About) when the activity is recreated, yet no screen may start, so the kept
        // position is not replayed as a launch.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rateDialogShowsOnceLaunchesAndDaysAreDue() {
        AppFlow.startApp();
        // On the first launch one start is counted and the install date is set to now, so no
        // dialog shows.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Backdates the install date by 8 days, past the 7-day threshold, and sets 9 launches; the
        // next start counts the 10th, so both thresholds are met and the dialog must show.
        app.getSharedPreferences(RateThisApp.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putLong(RateThisApp.KEY_INSTALL_DATE, System.currentTimeMillis() - 8 * 24 * 3600 * 1000L)
                .putInt(RateThisApp.KEY_LAUNCH_TIMES, 9).commit();
        AppFlow.startApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void mainClearsTheAppsNotifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts one notification, and starting MainActivity must leave none.
        manager.notify(1, new Notification());
        assertEquals(1, shadowOf(manager).size());
        AppFlow.startApp();
        assertEquals(0, shadowOf(manager).size());
    }
}
