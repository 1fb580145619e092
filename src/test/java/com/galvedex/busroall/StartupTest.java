/*
 * Robolectric tests of the start-up check, each launching the intro activity with the package's
 * own launcher intent and following the activity it starts next. Setup stores the server URLs but
 * blanks both stored keys, so a key that appears afterwards can only have been fetched and saved
 * by the intro. Depending on stored city, network state and server reachability, the intro hands
 * off to city selection or the main screen, or stays on a network or server panel. A last case
 * opens city selection directly without a key and expects the app to restart the intro.
 */
package com.galvedex.busroall;

import static com.galvedex.busroall.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.galvedex.busroall.activity.BSRCitySelectActivity;
import com.galvedex.busroall.activity.BSRIntroActivity;
import com.galvedex.busroall.activity.BSRMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J1: the start-up check, fired by the launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Before
    public void setUp() throws Exception {
        // A null city code leaves the city prefs untouched, so the intro reaches city selection
        // unless a test stores a city itself.
        useServers(null, null);
        // Blanking the keys after useServers wrote them forces the intro to request them again.
        prefs().putString("server_key", "");
        prefs().putString("server_key_air", "");
    }

    private BSRIntroActivity launchIntro() {
        // The launcher intent is used rather than an explicit one, so the activity is reached the
        // way a home-screen tap would reach it.
        return launch(BSRIntroActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    private static Intent waitForNext(BSRIntroActivity intro) throws InterruptedException {
        // A one-element array lets the lambda hand out the intent it found; nextStarted removes
        // the intent from the recorded list, so it must be kept when first seen.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(intro)) != null);
        return next[0];
    }

    @Test
    public void launcherSavesTheKeysAndOpensTheCityChoice() throws Exception {
        BSRIntroActivity intro = launchIntro();
        Intent next = waitForNext(intro);
        assertEquals(BSRCitySelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(KEY, prefs().getString("server_key", ""));
        assertEquals(KEY, prefs().getString("server_key_air", ""));
        // After handing off, the intro finishes itself and is not left on the back stack.
        assertTrue(intro.isFinishing());

        BSRCitySelectActivity cities = launch(BSRCitySelectActivity.class, next);
        // The title is set only after the asynchronous city load, so the test polls for it.
        waitUntil(() -> cities.getTitle().toString().equals("도시 선택 (5)"));
    }

    @Test
    public void storedCityOpensTheMainScreen() throws Exception {
        // With city code 25 already stored, city selection is skipped.
        prefs().putString("city_code", "25");
        assertEquals(BSRMainActivity.class.getName(), waitForNext(launchIntro()).getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNetworkPanelUntilRetryFindsANetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later in this test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        BSRIntroActivity intro = launchIntro();
        View networkPanel = intro.findViewById(R.id.ll_check_network);
        assertTrue(shown(networkPanel));
        assertFalse(shown(intro.findViewById(R.id.ll_check_server)));

        intro.findViewById(R.id.btn_refresh_network).performClick();
        assertTrue(shown(networkPanel));
        // A retry while still offline keeps the panel up and starts nothing.
        assertNull(nextStarted(intro));

        shadowOf(cm).setActiveNetworkInfo(online);
        intro.findViewById(R.id.btn_refresh_network).performClick();
        assertEquals(BSRCitySelectActivity.class.getName(), waitForNext(intro).getComponent().getClassName());
    }

    @Test
    public void failingServerShowsTheServerPanelAndExitFinishes() throws Exception {
        // Nothing listens on CLOSED_URL, so the key request fails.
        prefs().putString("server_url", CLOSED_URL);
        BSRIntroActivity intro = launchIntro();
        waitUntil(() -> shown(intro.findViewById(R.id.ll_check_server)));
        assertFalse(shown(intro.findViewById(R.id.ll_check_network)));
        // A failed request leaves the blanked key empty.
        assertEquals("", prefs().getString("server_key", ""));

        intro.findViewById(R.id.btn_exit_server).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void requestWithoutAStoredKeyRestartsTheIntro() throws Exception {
        BSRCitySelectActivity cities = launch(BSRCitySelectActivity.class, new Intent(app(), BSRCitySelectActivity.class));
        // Because setUp blanked the keys, the city screen restarts the intro, shows the restart
        // toast and finishes itself.
        Intent restart = shadowOf(app()).getNextStartedActivity();
        assertEquals(BSRIntroActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("앱을 재시작 합니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(cities.isFinishing());
    }
}
