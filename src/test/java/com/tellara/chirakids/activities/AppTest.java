package com.tellara.chirakids.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ApiServer;
import standin.AppHost;

/**
 * Runs the app as its host does: the stand-in API server answers, and media plays for
 * AppHost.TRACK_MILLIS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
        // Resetting the static player keeps one test's player from carrying over into the next.
        MainActivity.mediaPlayer = null;
        // This is static state that would otherwise carry over from the previous test.
        ApiServer.down = false;
        // Glide's instance would outlive the application that each test gets anew.
        Glide.tearDown();
        // Past the screens' one-second guard against double taps.
        idle(1500);
    }

    static Application getApplication() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs(String name) {
        return getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Waits for at most ten seconds.
        if (!AppHost.await(condition, 10000)) throw new AssertionError("timed out waiting for " + what);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
