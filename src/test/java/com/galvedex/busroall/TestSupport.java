package com.galvedex.busroall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.util.AppPrefs;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import replacement.AirApiServer;
import replacement.BusApiServer;

/**
 * Shared set-up of the tests: the replacement servers (started once per JVM on the stubs' data
 * file), the prefs that point a fresh app at them, and waiting on the main looper while Volley's
 * answers come back.
 */
public final class TestSupport {
    public static final String KEY = System.getProperty("server.key", "busroall-local-key");
    public static final String CLOSED_URL = "http://127.0.0.1:1/openapi/service";
    public static BusApiServer bus;
    public static AirApiServer air;

    public static CommonAppMgr app() {
        return (CommonAppMgr) RuntimeEnvironment.getApplication();
    }

    public static AppPrefs prefs() {
        return new AppPrefs(app());
    }

    /**
     * Points the app at the servers with their key, and stores the city when one is given.
     */
    public static void useServers(String cityCode, String cityName) throws Exception {
        if (bus == null) {
            bus = new BusApiServer(BusApiServer.DEFAULT_DATA, KEY).start();
            air = new AirApiServer(BusApiServer.DEFAULT_DATA, KEY).start();
        }
        if (CommonAppMgr.ads != null) {
            CommonAppMgr.ads.stop();
            CommonAppMgr.ads = null;
        }
        AppPrefs prefs = prefs();
        prefs.putString("server_url", bus.url());
        prefs.putString("server_url_air", air.url());
        prefs.putString("server_key", KEY);
        prefs.putString("server_key_air", KEY);
        if (cityCode != null) {
            prefs.putString("city_code", cityCode);
            prefs.putString("city_name", cityName);
        }
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds. The looper's clock
     * moves on with the real one, so frames are drawn and short delays run.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Starts the activity with the intent, up to resumed and visible.
     */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Taps the main screen's tab at the index and lets the page change run.
     */
    public static void pickTab(Activity main, int index) {
        TabLayout tabs = main.findViewById(R.id.tl_tabs);
        tabs.getTabAt(index).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list (rv_list) of the main screen's page that holds a fragment of the type.
     */
    public static RecyclerView pageList(AppCompatActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.requireView().findViewById(R.id.rv_list);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
