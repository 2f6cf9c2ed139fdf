/*
 * Test helpers built on Robolectric. startApp launches the splash screen and pumps the main looper
 * until it starts another activity; follow then pops that Intent and builds the target. Calls must
 * come in that order, because follow consumes the started Intent that waitUntil only peeks at.
 */
package com.garbera.digitalworld2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Drives the app as a device would: start the launcher, let its tasks and delays run, follow the
 * activities it starts.
 */
final class AppFlow {

    private AppFlow() {
    }

    /** Starts SplashActivity and follows it, once the sync is done, into MainActivity. */
    static MainActivity startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Peeking leaves the Intent queued for follow to take.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(MainActivity.class);
    }

    /** Builds the activity that the app last started, checking that it is of that type. */
    static <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity removes the Intent; with none queued it is null and getComponent
        // throws NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, its clock moving on, while background work finishes; 20 s at most. */
    static void waitUntil(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!done.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                // Advancing the looper's clock 100 ms per round fires posted delays, while the
                // short real sleep gives background threads time to finish.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // The AssertionError from the timeout check is not an Exception, so it passes through
            // unwrapped; other failures, including those thrown by done, become AssertionError.
            throw new AssertionError(e);
        }
    }
}
