/*
 * Robolectric tests of the nearby tab and its map. Each test fakes a last known fix per provider
 * with locate, opens the tab through openNearbyTab, which also sets main, and reads the
 * AroundListFragment's views through aroundView. They check the consent and permission flow,
 * distance-sorted cards, what the no-fix case shows, searching again with the fab, and the markers
 * on the map.
 */
package com.galvedex.busroall;

import static com.galvedex.busroall.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvedex.busroall.activity.BSRAroundMapActivity;
import com.galvedex.busroall.activity.BSRLocationGuideActivity;
import com.galvedex.busroall.activity.BSRMainActivity;
import com.galvedex.busroall.fragment.AroundListFragment;
import com.google.android.material.tabs.TabLayout;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J12 (tab 3: nearby stations) and J13 (their map). */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    /**
     * Set by openNearbyTab and used by the helpers and the checks that follow.
     */
    private BSRMainActivity main;

    @Before
    public void setUp() throws Exception {
        useServers("25", "대전광역시");
    }

    @Test
    public void nearbyTabAsksConsentAndPermissionThenListsStations() throws Exception {
        useServers("12", "세종특별시");  // another city than the stations', so the tap's switch shows
        locate(LocationManager.GPS_PROVIDER, 36.3508, 127.3850);
        openNearbyTab();

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("위치정보 이용 동의", shadowOf(consent).getTitle().toString());
        // Agreeing stores location_use as true and asks for permission with request code 100.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getBoolean("location_use", false));
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not answer the permission request itself, so the test grants the
        // permission and delivers the result, which starts the search.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = aroundView(RecyclerView.class, R.id.rv_list);
        waitUntil(() -> shown(list) && list.getChildCount() == 3);

        // nearest first, within 500 m; distances by calcDistance from the device's location
        assertEquals(List.of("대전시청|대전광역시 [41-234]|63m", "시청역|대전광역시 [41-235]|306m",
                "갤러리아타임월드|대전광역시 [41-220]|466m"), cards(list));

        list.getChildAt(0).performClick();
        assertEquals("25", prefs().getString("city_code", ""));
        assertEquals("대전광역시", prefs().getString("city_name", ""));
        assertOpensCityHallArrivals(nextStarted(main));
    }

    @Test
    public void mapButtonShowsTheNearbyStationsOnTheMap() throws Exception {
        // The permission is granted before the tab opens, so agreeing to the dialog searches
        // without asking for it.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locate(LocationManager.GPS_PROVIDER, 36.3508, 127.3850);
        openNearbyTab();
        // consent with the permission already granted searches at once
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = aroundView(RecyclerView.class, R.id.rv_list);
        waitUntil(() -> list.getChildCount() == 3);

        // The map button of the second card must open the map titled with that station.
        list.getChildAt(1).findViewById(R.id.ib_st_map).performClick();
        Intent intent = nextStarted(main);
        assertEquals(BSRAroundMapActivity.class.getName(), intent.getComponent().getClassName());
        BSRAroundMapActivity map = launch(BSRAroundMapActivity.class, intent);
        assertEquals("시청역", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());

        NaverMap[] naverMap = new NaverMap[1];
        ((MapFragment) map.getSupportFragmentManager().findFragmentById(R.id.fm_map)).getMapAsync(m -> naverMap[0] = m);
        waitUntil(() -> naverMap[0] != null);
        List<String> markers = new ArrayList<>();
        for (Marker marker : naverMap[0].getMarkers()) {
            markers.add(marker.getCaptionText() + "@" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        // All three stations found by the search become markers, in list order, placed at their
        // coordinates.
        assertEquals(List.of("대전시청@36.3504,127.3845", "시청역@36.3511,127.3884", "갤러리아타임월드@36.3522,127.3801"), markers);
        // A delta of 0 requires the camera to sit exactly on the tapped station's coordinates.
        assertEquals(36.3511, naverMap[0].getCameraPosition().target.latitude, 0);
        assertEquals(127.3884, naverMap[0].getCameraPosition().target.longitude, 0);

        map.findViewById(R.id.ib_back).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void withoutLocationTheNoResultPanelShowsAndTheFabSearchesAgain() throws Exception {
        consentAndPermission();
        openNearbyTab();
        // With consent and permission already in place, no dialog appears and the search runs at
        // once. With no fix from either provider, getLastLocation returns null, which leads to
        // this toast and the no-result panel.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("현재 위치를 확인할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(aroundView(View.class, R.id.ll_no_result)));

        // no GPS fix: the network provider's is taken
        locate(LocationManager.NETWORK_PROVIDER, 36.3668, 127.3879);
        main.findViewById(R.id.fab_main).performClick();
        RecyclerView list = aroundView(RecyclerView.class, R.id.rv_list);
        waitUntil(() -> shown(list) && list.getChildCount() == 1);
        // The fix is placed on the station's own coordinates, so its distance is 0m.
        assertEquals(List.of("한밭수목원|대전광역시 [41-355]|0m"), cards(list));
    }

    @Test
    public void theFabSearchesAgainAndMeasuresFromTheNewLocation() throws Exception {
        consentAndPermission();
        locate(LocationManager.GPS_PROVIDER, 36.3508, 127.3850);
        openNearbyTab();
        RecyclerView list = aroundView(RecyclerView.class, R.id.rv_list);
        waitUntil(() -> list.getChildCount() == 3);

        // The new fix is the coordinates of 시청역, which leaves two stations in range.
        locate(LocationManager.GPS_PROVIDER, 36.3511, 127.3884);
        main.findViewById(R.id.fab_main).performClick();
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(List.of("시청역|대전광역시 [41-235]|0m",
                "대전시청|대전광역시 [41-234]|" + app().calcDistance(36.3511, 127.3884, 36.3504, 127.3845) + "m"), cards(list));
    }

    @Test
    public void disagreeingOrAskingForThePolicyMovesToTheBusTab() throws Exception {
        openNearbyTab();
        ViewPager pager = main.findViewById(R.id.vp_view);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining moves the pager to page 2, keeps location_use false and starts no activity.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(prefs().getBoolean("location_use", true));
        assertNull(nextStarted(main));

        // Opening the tab again shows the consent dialog again, this time for its neutral button.
        selectTab(3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(prefs().getBoolean("location_use", true));
        // The neutral button also moves to page 2, and it also opens the location guide screen.
        assertEquals(BSRLocationGuideActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    private static void consentAndPermission() {
        prefs().putBoolean("location_use", true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void locate(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The fix is stored per provider, so a GPS fix set here wins over any network fix in
        // AroundListFragment.
        shadowOf(manager).setLastKnownLocation(provider, location);
    }

    /** Starts the main screen and, once the city list is in, picks tab 3 as a user does. */
    private void openNearbyTab() throws Exception {
        main = launch(BSRMainActivity.class, new Intent(app(), BSRMainActivity.class));
        // The wait ends once the city list is loaded and code 25 has a name, before the tab is
        // picked.
        waitUntil(() -> !app().getCityName("25").isEmpty());
        selectTab(3);
    }

    private void selectTab(int index) {
        TabLayout tabs = main.findViewById(R.id.tl_tabs);
        // The tab is picked by clicking its view, as a user would, and the looper is idled so the
        // resulting dialogs and page change run.
        tabs.getTabAt(index).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T aroundView(Class<T> type, int id) {
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AroundListFragment) {
                return type.cast(fragment.getView().findViewById(id));
            }
        }
        // Reached only when no AroundListFragment exists yet, for example if the tab was never
        // opened.
        throw new AssertionError("no AroundListFragment");
    }

    private static List<String> cards(RecyclerView list) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            cards.add(text(card, R.id.tv_station_name) + "|" + text(card, R.id.tv_city_name) + "|" + text(card, R.id.tv_dist));
        }
        return cards;
    }
}
