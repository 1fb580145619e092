/*
 * Static helpers shared by the Robolectric tests. useServers starts the bus and air replacement
 * servers once per JVM, writes their URLs and KEY into prefs and drops any static Volley request
 * queue so no queue from an earlier test is reused. Because the app's answers arrive off the main
 * thread and are handled on the main looper, waitUntil and waitForText drive that looper until a
 * condition holds. The remaining helpers launch activities, read views, list rows and maps, and
 * store or check favourites in the app's database.
 */
package com.galvedex.busroall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.activity.BSRBusStationArrivalActivity;
import com.galvedex.busroall.model.FavoriteItem;
import com.galvedex.busroall.util.AppPrefs;
import com.google.android.material.tabs.TabLayout;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import replacement.AirApiServer;
import replacement.BusApiServer;

/**
 * Shared set-up of the tests: the replacement servers (started once per JVM on the stubs' data
 * file), the prefs that point a fresh app at them, and waiting on the main looper while Volley's
 * answers come back.
 */
public final class TestSupport {
    /**
     * The key is read from the server.key system property, with a fixed fallback; the servers and
     * prefs both use it, so requests carry the key the servers expect.
     */
    public static final String KEY = System.getProperty("server.key", "busroall-local-key");
    /**
     * Nothing listens on port 1 of the loopback address, so connections there fail.
     */
    public static final String CLOSED_URL = "http://127.0.0.1:1/openapi/service";
    /** Bodies for answering(): one that is not XML, and a well-formed answer without items. */
    public static final String NOT_XML = "not xml";
    public static final String NO_ITEMS = "<response><body><items></items></body></response>";
    /**
     * Null until the first useServers call; being static, both servers persist across tests in the
     * same JVM.
     */
    public static BusApiServer bus;
    public static AirApiServer air;

    public static CommonAppMgr app() {
        return (CommonAppMgr) RuntimeEnvironment.getApplication();
    }

    public static AppPrefs prefs() {
        // A new AppPrefs is made on each call, always over the application context.
        return new AppPrefs(app());
    }

    /**
     * Points the app at the servers with their key, and stores the city when one is given.
     */
    public static void useServers(String cityCode, String cityName) throws Exception {
        // bus is checked alone because bus and air are always set together here.
        if (bus == null) {
            bus = new BusApiServer(BusApiServer.DEFAULT_DATA, KEY).start();
            air = new AirApiServer(BusApiServer.DEFAULT_DATA, KEY).start();
        }
        // The queue is stopped and cleared so no queue from an earlier test is reused.
        if (CommonAppMgr.requestQueue != null) {
            CommonAppMgr.requestQueue.stop();
            CommonAppMgr.requestQueue = null;
        }
        AppPrefs prefs = prefs();
        prefs.putString("server_url", bus.url());
        prefs.putString("server_url_air", air.url());
        prefs.putString("server_key", KEY);
        prefs.putString("server_key_air", KEY);
        // A null city code leaves the stored city prefs untouched.
        if (cityCode != null) {
            prefs.putString("city_code", cityCode);
            prefs.putString("city_name", cityName);
        }
    }

    /**
     * Starts a server that answers every request with 200 and this body, and returns its URL for
     * the server_url pref.
     */
    public static String answering(String body) throws IOException {
        // Port 0 makes the system choose a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so any request path the app builds gets the same
        // body.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The path follows CLOSED_URL's form.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/openapi/service";
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds. The looper's clock
     * moves on with the real one, so frames are drawn and short delays run.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The ten-second deadline uses wall-clock time, not the looper's clock.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Looper tasks due within the next 20 ms run before each check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // The real sleep gives background threads, such as network responses, time to progress
            // between polls.
            Thread.sleep(20);
        }
    }

    public static boolean shown(View view) {
        // Only VISIBLE counts; INVISIBLE and GONE both return false, and parent visibility is not
        // checked.
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Starts the activity with the intent, up to resumed and visible.
     */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    public static Intent nextStarted(Activity activity) {
        // Each call removes and returns the next recorded start, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Taps the main screen's tab at the index and lets the page change run.
     */
    public static void pickTab(Activity main, int index) {
        TabLayout tabs = main.findViewById(R.id.tl_tabs);
        tabs.getTabAt(index).view.performClick();
        // idle() runs the page change that the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list (rv_list) of the main screen's page that holds a fragment of the type.
     */
    public static RecyclerView pageList(AppCompatActivity main, Class<? extends Fragment> type) {
        // The first fragment of the given type wins; requireView throws if that fragment has no
        // view yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.requireView().findViewById(R.id.rv_list);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * The map of the activity's map fragment (in R.id.fm_map), once it is ready.
     */
    public static NaverMap mapOf(AppCompatActivity activity) throws InterruptedException {
        MapFragment fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fm_map);
        NaverMap[] map = new NaverMap[1];
        // The callback can come later on the looper, so waitUntil polls until it has fired.
        fragment.getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    /**
     * Runs the main looper one task at a time until a shown view of the activity (a snackbar's
     * too) has exactly this text, failing after a hundred tasks. A snackbar is caught this way
     * because idle() runs the animation frames, and with them the clock, on to its dismissal.
     */
    public static void waitForText(Activity activity, String text) {
        // One task at a time keeps the clock from reaching a snackbar's dismissal before the text
        // is seen; the limit is 100 tasks.
        for (int i = 0; i < 100 && !hasText(activity.getWindow().getDecorView(), text); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        if (!hasText(activity.getWindow().getDecorView(), text)) {
            throw new AssertionError("not shown: " + text);
        }
    }

    private static boolean hasText(View view, String text) {
        // A view that is not shown hides its whole subtree, so the search skips it.
        if (!shown(view)) {
            return false;
        }
        // The match is exact on the full text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The item at the position as the adapter shows it, wherever the list is scrolled. */
    @SuppressWarnings("unchecked")
    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // The unchecked cast allows calling createViewHolder and bindViewHolder with a plain
        // ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A new holder is created on every call, apart from those the list has attached, so any
        // position can be bound whether or not it is laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The drawable resource the view's background was made from. */
    public static int drawableId(View view) {
        // The drawable's shadow records which resource id it was inflated from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Stores a station favourite of 대전광역시 as the arrival screen does. */
    public static void saveStation(String arsId, String name, String lat, String lng) {
        FavoriteItem item = new FavoriteItem();
        item.setArsId(arsId);
        item.setStationName(name);
        item.setDataType(ApiTypes.STATION_TYPE);
        item.setCityCode("25");
        item.setCityName("대전광역시");
        item.setGpsLati(lat);
        item.setGpsLong(lng);
        app().getDbHelper().insertFavorite(item);
    }

    /**
     * Checks that the intent opens the arrival screen of 대전시청 as the app's lists send it.
     */
    public static void assertOpensCityHallArrivals(Intent intent) {
        org.junit.Assert.assertEquals(BSRBusStationArrivalActivity.class.getName(), intent.getComponent().getClassName());
        org.junit.Assert.assertEquals("DJB8001793", intent.getStringExtra("arsId"));
        org.junit.Assert.assertEquals("대전시청", intent.getStringExtra("stName"));
        org.junit.Assert.assertEquals("127.3845", intent.getStringExtra("gpsX"));
        org.junit.Assert.assertEquals("36.3504", intent.getStringExtra("gpsY"));
    }

    /**
     * Checks that exactly one favourite is stored, with these column values (name, value, ...).
     */
    public static void assertOnlyFavourite(String... columnsAndValues) {
        // Try-with-resources closes the cursor even when an assertion fails.
        try (android.database.Cursor favourites = app().getDbHelper().selectFavorites()) {
            org.junit.Assert.assertEquals(1, favourites.getCount());
            // Arguments come in pairs: the column name at an even index, its expected value right
            // after.
            for (int i = 0; i < columnsAndValues.length; i += 2) {
                org.junit.Assert.assertEquals(columnsAndValues[i + 1],
                        favourites.getString(favourites.getColumnIndexOrThrow(columnsAndValues[i])));
            }
        }
    }
}
