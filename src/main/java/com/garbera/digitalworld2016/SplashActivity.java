/*
 * Shows a full-screen splash while the local database is synced from parsed lists of events,
 * speakers and exhibitors, then opens MainActivity. onCreate sets up crash reporting and the
 * database adapter. onResume opens the database and starts PreTask once. PreTask upserts each list
 * between its own startexecution and startcommit calls, then schedules the switch to MainActivity
 * after SPLASH_TIME_OUT milliseconds. The activity and the task share the database, and whichever
 * of them finishes last closes it.
 */
package com.garbera.digitalworld2016;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.garbera.digitalworld2016.db.DWDBAdapter;
import com.garbera.digitalworld2016.model.Event;
import com.garbera.digitalworld2016.model.Exibitor;
import com.garbera.digitalworld2016.model.Speaker;
import com.garbera.digitalworld2016.util.ParseUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    /**
     * The delay in milliseconds, here one second, between the end of the sync and the switch to
     * MainActivity.
     */
    private static int SPLASH_TIME_OUT = 1000;

    private DWDBAdapter db;

    /**
     * Stays null until the first onResume, which is how onResume and onDestroy tell whether a sync
     * was ever started.
     */
    private PreTask task;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so it is already in
        // place when the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.splash_layout);
        db = new DWDBAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The database opened here is closed in onDestroy(), or by the sync when it ends after
        // that; the sync task starts on the first resume only.
        if (db != null && task == null) {
            db.open();
            task = new PreTask();
            task.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // A sync that is still writing keeps the database open and closes it in onPostExecute.
        if (db != null && (task == null || task.getStatus() == AsyncTask.Status.FINISHED)) {
            db.close();
        }
        super.onDestroy();
    }

    private class PreTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {

            // All three lists are parsed on the background thread. Any of them may be null or
            // empty, and in that case its table is left untouched.
            ArrayList<Event> events = ParseUtil.getEventList(SplashActivity.this);
            ArrayList<Speaker> speakers = ParseUtil.getSpeakerList(SplashActivity.this);
            ArrayList<Exibitor> exibitors = ParseUtil.getExibList(SplashActivity.this);


            if (events != null && events.size() > 0) {
                // Each list's writes are bracketed by startexecution and startcommit. An id
                // already stored is updated and a new id is inserted, so running the sync again
                // does not add a second row for the same id.
                db.startexecution();
                for (int i = 0; events.size() > i; i++) {
                    Event ev = events.get(i);
                    if (db.isEventExist(ev.getId())) {
                        db.updateEventTable(ev);
                    } else {
                        db.insertEventTable(ev);
                    }
                }
                db.startcommit();
            }

            if (speakers != null && speakers.size() > 0) {
                db.startexecution();
                for (int j = 0; speakers.size() > j; j++) {
                    Speaker sp = speakers.get(j);
                    if (db.isSpeakerExist(sp.getId())) {
                        db.updateSpeakerTable(sp);
                    } else {
                        db.insertSpeakerTable(sp);
                    }
                }
                db.startcommit();
            }

            if (exibitors != null && exibitors.size() > 0) {
                db.startexecution();
                for (int m = 0; exibitors.size() > m; m++) {
                    Exibitor ex = exibitors.get(m);
                    if (db.isExibExist(ex.getId())) {
                        db.updateExibTable(ex);
                    } else {
                        db.insertExibTable(ex);
                    }
                }
                db.startcommit();
            }

            // The result is always null, and onPostExecute does not read it.
            return null;
        }

        @Override
        protected void onPostExecute(Integer res) {
            // If the activity was destroyed while the task ran, onDestroy skipped closing the
            // database, so it is closed here instead.
            if (isDestroyed()) {
                db.close();
            }
            // Navigation waits SPLASH_TIME_OUT after the sync ends. finish removes the splash from
            // the back stack, so Back from MainActivity does not return to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    Intent main = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(main);
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }, SPLASH_TIME_OUT);
        }
    }
}
