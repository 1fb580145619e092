/*
 * Runs the app's first screen end to end under Robolectric against two local servers. Their URLs
 * go into AppPrefs before any activity exists. The intro is built from the launcher intent and
 * polled until it starts another activity. That activity is then built by hand and dumped to
 * stdout and a PNG. The finally block stops both servers even when the wait or an assertion fails.
 */
package com.galvedex.busroall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvedex.busroall.activity.BSRIntroActivity;
import com.galvedex.busroall.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import replacement.AirApiServer;
import replacement.BusApiServer;

/**
 * The start example (README): starts the replacement servers, points the app at them, fires the
 * launcher intent under Robolectric, waits for the next screen, prints its name and visible texts
 * and writes target/start-screen.png. Run it with
 * mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // Can be overridden with -Dserver.key; both servers share this key and DEFAULT_DATA.
        String key = System.getProperty("server.key", "busroall-local-key");
        BusApiServer bus = new BusApiServer(BusApiServer.DEFAULT_DATA, key).start();
        AirApiServer air = new AirApiServer(BusApiServer.DEFAULT_DATA, key).start();
        try {
            AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
            prefs.putString("server_url", bus.url());
            prefs.putString("server_url_air", air.url());

            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity intro = Robolectric.buildActivity(BSRIntroActivity.class, launcher).setup().get();
            Intent next = null;
            // Robolectric records startActivity instead of running it, so this polls
            // getNextStartedActivity; 500 rounds wait at least 500 × 20 ms = 10 s.
            for (int i = 0; i < 500 && next == null; i++) {
                idle();
                next = shadowOf(intro).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("the intro opened no screen");
            }
            // Only the component name is recorded, so the class is loaded by reflection;
            // asSubclass throws ClassCastException if it is not an Activity.
            Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
            // About 2 s (100 × 20 ms) for the new screen to settle before it is read.
            for (int i = 0; i < 100; i++) {
                idle();
            }

            System.out.println("Screen: " + screenClass.getName());
            System.out.println("Title: " + screen.getTitle());
            printTexts(screen.getWindow().getDecorView());

            View decor = screen.getWindow().getDecorView();
            // createBitmap rejects a zero size, so this relies on setup() having laid out the
            // window, which is 720 × 1280 pixels under the xhdpi qualifiers.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            bus.stop();
            air.stop();
        }
    }

    /**
     * Drains the main looper's queue, then sleeps so work on other threads can post more tasks for
     * the next round.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /**
     * Walks depth first in child order; isShown is false if any ancestor is hidden, so a hidden
     * branch is skipped whole.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
