/*
 * Shared fixture for the app's Robolectric tests. Before each test it resets the AppConfig
 * singleton, starts the backend with the config's API token and points the config's URLs at it.
 * After each test it tears down the main activity and stops the backend. Tests start the app
 * through the splash activity, feed location fixes through the shadow LocationManager, and poll
 * with waitFor, which keeps running the main looper so the backend's replies are delivered.
 */
package com.dorvoria.socialalerts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StandInBackend;

/**
 * Starts the stand-in backend on a loopback port, points AppConfig's URLs at it and starts the app
 * from its launcher activity, as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Santa Cruz de Tenerife, where the stand-in's data lies. */
    static final double LAT = 28.4636, LNG = -16.2518;

    StandInBackend backend;
    ActivityController<ActivityMain> main;

    @Before
    public void startBackend() {
        // Clearing the singleton makes the next getInstance start from a new config, so URL or
        // maxAlerts changes made by an earlier test do not carry over.
        AppConfig.instance = null;
        // Given 0 for the port; the URLs below take the real address from baseUrl.
        backend = StandInBackend.start(0, AppConfig.getInstance().apiToken);
        pointAppAtBackend();
    }

    void pointAppAtBackend() {
        AppConfig config = AppConfig.getInstance();
        config.alertsUrl = backend.baseUrl();
        config.websiteUrl = backend.baseUrl();
        config.incidentsUrl = backend.baseUrl() + "/incidenciasXY.xml";
        config.stopArrivalUrl = backend.baseUrl() + "/titsa?idParada=";
        config.emtArrivalUrl = backend.baseUrl() + "/emt";
    }

    @After
    public void stopBackend() {
        // The main activity is paused, stopped and destroyed before the backend goes down, so its
        // lifecycle teardown runs while the backend is still up.
        if (main != null) main.pause().stop().destroy();
        backend.stop();
    }

    /** The launcher activity, then the activity it hands over to. */
    ActivityMain startApp() {
        return startApp(Robolectric.buildActivity(ActivitySplash.class).setup());
    }

    ActivityMain startApp(ActivityController<ActivitySplash> splash) {
        // waitFor either returns true or fails the test, so the null branch is never taken and
        // next is always the recorded intent.
        Intent next = waitFor("the splash hands over", () -> shadowOf(splash.get()).peekNextStartedActivity() != null)
                ? shadowOf(splash.get()).getNextStartedActivity() : null;
        main = Robolectric.buildActivity(ActivityMain.class, next).setup();
        // Applied again after the main activity is set up, so the URLs point at the backend
        // whatever startup did to the config.
        pointAppAtBackend();
        return main.get();
    }

    /** A fix from the platform's GPS provider, as the device gives it. */
    void giveFix(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        // Stamped with the current wall-clock and elapsed-realtime times, so the fix is current
        // when the app reads it.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    /** The text of the TextView with this id in a view or a dialog. */
    static String text(Object root, int id) {
        // A Dialog is not a View, so each needs its own findViewById; a missing id or a
        // non-TextView throws.
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return String.valueOf(((TextView) view).getText());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's requests go to the stand-in, until the condition holds. */
    static boolean waitFor(String what, BooleanSupplier condition) {
        // Polls for up to 10 s. Each round drains the main looper and checks the condition, then
        // sleeps 20 ms so the background threads talking to the backend can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One last check after the deadline; a failure names what was awaited.
        assertTrue("timed out: " + what, condition.getAsBoolean());
        return true;
    }

    /** Saves what the activity shows as a PNG under target/screens. */
    static File saveScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the view tree at a fixed 480×800 size before drawing, since the
        // window has no real size of its own here.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
