/*
 * Drives the route detail screen and its stations map through Robolectric, using route 101 and a
 * second route. The tests check header texts and colours, the station list with its footer, bus
 * marks, scrolling, favourites and navigation. Each test starts from setUp's useServers call, and
 * most go through openRoute101, which launches the screen with an arsId and waits until stations,
 * bus positions and the start-end name have all arrived. Later assertions read rows through row
 * and scroll positions through firstVisible. Some tests rewrite the server_url preference mid-test
 * so that the next request gets a different answer, such as NO_ITEMS or NOT_XML.
 */
package com.galvedex.busroall;

import static com.galvedex.busroall.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.activity.BSRBusInfoActivity;
import com.galvedex.busroall.activity.BSRBusStationArrivalActivity;
import com.galvedex.busroall.activity.BSRStationListMapActivity;
import com.galvedex.busroall.adapter.BusStationAdapter;
import com.galvedex.busroall.binding.ItemRowBinding;
import com.github.florent37.androidslidr.Slidr;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.widget.CompassView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Route detail (J7) and the map of its stations (J11), on route 101 of Daejeon: eight stations from
 * 충남대학교 to 대전역전, buses at 유성온천역 (second) and 서대전네거리 (sixth).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailTest {
    @Before
    public void setUp() throws Exception {
        // The two arguments are the city code and city name that favouriteIsStoredOnce later
        // expects in the stored favourite row.
        useServers("25", "대전광역시");
    }

    /**
     * The intent BusRouteAdapter sends when a route is tapped in the search list; StationArrivalAdapter
     * adds the station's arsId.
     */
    private static Intent routeIntent(String routeId, String routeNo, String routeType, String arsId) {
        Intent intent = new Intent(app(), BSRBusInfoActivity.class);
        intent.putExtra("busRouteId", routeId);
        intent.putExtra("busRouteNm", routeNo);
        intent.putExtra("busRouteType", routeType);
        // Without an arsId the key is left out entirely, which opens the screen as the route
        // search does; intervalOfZeroShowsNoInformation shows the list then stays at position 0.
        if (arsId != null) {
            intent.putExtra("arsId", arsId);
        }
        return intent;
    }

    /** Route 101 opened from 대전시청, loaded up to the bus positions. */
    private static BSRBusInfoActivity openRoute101() throws InterruptedException {
        BSRBusInfoActivity route = launch(BSRBusInfoActivity.class,
                routeIntent("DJB30300001", "101", "간선버스", "DJB8001793"));
        RecyclerView list = route.findViewById(R.id.rv_list);
        // More than one item means at least one station besides the footer row, a shown bus mark
        // on row 1 means positions were merged, and a filled start-end name means the route info
        // arrived, so callers can assert on all three.
        waitUntil(() -> list.getAdapter().getItemCount() > 1 && shown(row(list, 1).busPosLayout)
                && !text(route, R.id.tv_st_ed_name).isEmpty());
        return route;
    }

    private static ItemRowBinding row(RecyclerView list, int position) {
        // Casts the holder to the station holder, so it must not be called for the footer
        // position, which is 8 for route 101.
        return ((BusStationAdapter.StationViewHolder) holder(list, position)).binding;
    }

    private static int firstVisible(RecyclerView list) {
        // Idles the main looper for 100 ms first so a pending scroll is applied before the
        // position is read; the cast assumes a LinearLayoutManager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void routeScreenShowsItsInfoStationsAndBuses() throws Exception {
        BSRBusInfoActivity route = openRoute101();

        assertEquals("101", route.getTitle().toString());
        assertEquals("충남대학교 ~ 대전역전", text(route, R.id.tv_st_ed_name));
        assertEquals("[간선버스]", text(route, R.id.tv_route_type));
        assertEquals("10분", text(route, R.id.tv_term));
        assertEquals("12분", text(route, R.id.tv_term_sat));
        assertEquals("15분", text(route, R.id.tv_term_sun));
        assertEquals("05:30", text(route, R.id.tv_first_bus));
        assertEquals("22:40", text(route, R.id.tv_last_bus));
        // Header colours follow the route type: 간선버스 gets colorGSBg here, while 급행버스 gets
        // colorGHBg in intervalOfZeroShowsNoInformation.
        int blue = ContextCompat.getColor(route, R.color.colorGSBg);
        assertEquals(blue, route.getWindow().getStatusBarColor());
        // The scrim check after this compares only the low 24 bits, so the alpha byte of the scrim
        // colour does not matter, only its RGB.
        assertEquals(blue, ((ColorDrawable) route.findViewById(R.id.ab_layout).getBackground()).getColor());
        // The toolbar's scrim, drawn only as the bar collapses (transparent while expanded).
        assertEquals(blue & 0xFFFFFF, ((ColorDrawable) ((CollapsingToolbarLayout) route.findViewById(R.id.toolbar_layout))
                .getContentScrim()).getColor() & 0xFFFFFF);

        RecyclerView list = route.findViewById(R.id.rv_list);
        // Eight stations plus one footer row, which puts the footer at position 8.
        assertEquals(8 + 1, list.getAdapter().getItemCount());
        // The field names don't match their content: arsIdView holds the station name and
        // plainNoView the "DJB - " prefixed code.
        assertEquals("충남대학교", row(list, 0).arsIdView.getText().toString());
        assertEquals("DJB - 42118", row(list, 0).plainNoView.getText().toString());
        // 대전시청 is the fourth station: the list starts one above it.
        assertEquals(2, firstVisible(list));
        // The slider covers station indexes 0 to 7, one less than the eight stations; the delta of
        // 0 makes the float comparison exact.
        assertEquals(7, ((Slidr) route.findViewById(R.id.slidr)).getMax(), 0);
        // Row 1, 유성온천역, is the first station with a bus, and its stationNameView holds 1234 rather
        // than a station name.
        assertEquals("1234", row(list, 1).stationNameView.getText().toString());

        // The count is read before the click so the wait below passes only once the refresh has
        // actually sent a new request.
        int requests = bus.requestCount();
        route.findViewById(R.id.fab_refresh_bus).performClick();
        // The button disables itself right after the click; two seconds of idle main looper must
        // be enough for it to be enabled again.
        assertFalse(route.findViewById(R.id.fab_refresh_bus).isEnabled());
        waitUntil(() -> bus.requestCount() > requests);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(route.findViewById(R.id.fab_refresh_bus).isEnabled());
    }

    @Test
    public void mergeMarksOnlyStationsWithABus() throws Exception {
        BSRBusInfoActivity route = openRoute101();
        RecyclerView list = route.findViewById(R.id.rv_list);

        ItemRowBinding withBus = row(list, 1);
        assertTrue(shown(withBus.busPosLayout));
        assertFalse(shown(withBus.stationArrow));
        assertEquals("1234", withBus.stationNameView.getText().toString());
        assertEquals(R.drawable.icon_bus_arr_3, drawableId(withBus.busIcon));
        // Row 5, 서대전네거리, is the other station with a bus and shows 1301 in the same view.
        assertEquals("1301", row(list, 5).stationNameView.getText().toString());

        // Station 0 has no bus, so it shows the plain arrow instead of the bus layout.
        ItemRowBinding withoutBus = row(list, 0);
        assertFalse(shown(withoutBus.busPosLayout));
        assertTrue(shown(withoutBus.stationArrow));

        // A refresh that finds no bus clears the marks.
        prefs().putString("server_url", answering(NO_ITEMS));
        // With server_url now pointing at the NO_ITEMS answer, this refresh finds no bus, and the
        // wait passes only when row 1 loses its mark.
        route.findViewById(R.id.fab_refresh_bus).performClick();
        waitUntil(() -> !shown(row(list, 1).busPosLayout));
    }

    @Test
    public void unreadableStationListToastsAndHidesTheProgress() throws Exception {
        // Set before launch, so the very first station-list request gets NOT_XML.
        prefs().putString("server_url", answering(NOT_XML));
        BSRBusInfoActivity route = launch(BSRBusInfoActivity.class, routeIntent("DJB30300001", "101", "간선버스", null));
        // Exactly one toast is expected, and the spinner must end hidden rather than left running
        // after the failure.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app().getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(route.findViewById(R.id.spin_kit)));
    }

    @Test
    public void intervalOfZeroShowsNoInformation() throws Exception {
        // Opened from the route search, without a station to scroll to.
        BSRBusInfoActivity route = launch(BSRBusInfoActivity.class,
                routeIntent("DJB30300003", "급행2", "급행버스", null));
        RecyclerView list = route.findViewById(R.id.rv_list);
        // Four stations plus the footer; waiting on tv_term as well makes sure the route info has
        // arrived before its texts are checked.
        waitUntil(() -> !text(route, R.id.tv_term).isEmpty() && list.getAdapter().getItemCount() == 4 + 1);

        // The weekday interval shows 정보없음, while the Saturday interval of the same route still
        // shows minutes.
        assertEquals("정보없음", text(route, R.id.tv_term));
        assertEquals("25분", text(route, R.id.tv_term_sat));
        assertEquals(ContextCompat.getColor(route, R.color.colorGHBg), route.getWindow().getStatusBarColor());
        // With no arsId in the intent the list stays at its top.
        assertEquals(0, firstVisible(list));
    }

    @Test
    public void favouriteIsStoredOnce() throws Exception {
        BSRBusInfoActivity route = openRoute101();

        // The first add comes from the floating button and the second from the toolbar menu item;
        // the second finds the route already stored and only reports so.
        route.findViewById(R.id.fab_favorite_bus).performClick();
        waitForText(route, route.getString(R.string.msg_add_favorite));
        shadowOf(route).clickMenuItem(R.id.action_favorite);
        waitForText(route, route.getString(R.string.msg_already_favorite));

        // Exactly one favourite row must exist, holding the route fields from the intent and the
        // city code and name from setUp.
        assertOnlyFavourite("data_type", ApiTypes.BUS_TYPE,
                "bus_route_id", "DJB30300001",
                "bus_route_name", "101",
                "bus_route_type", "간선버스",
                "city_code", "25",
                "city_name", "대전광역시");
    }

    @Test
    public void sliderAndFooterScrollTheList() throws Exception {
        BSRBusInfoActivity route = openRoute101();
        RecyclerView list = route.findViewById(R.id.rv_list);
        Slidr slider = route.findViewById(R.id.slidr);

        // Drag to 서대전네거리, the sixth station (value 5 of 0..7), and let go.
        float density = route.getResources().getDisplayMetrics().density;
        // The test takes the track to start 16 dp from the left edge and end 16 dp from the right;
        // x then lies 5.4 of 7 steps along it, so rounding to the nearest step and truncating both
        // give value 5.
        float left = 16 * density, length = slider.getWidth() - 32 * density;
        float x = left + length * 5.4f / 7;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap on the track, after which the
        // list must start at the sixth station.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(5, firstVisible(list));

        // Position 8 is the footer after the eight stations; its go-to-top panel must be shown and
        // scroll the list back to position 0.
        View top = ((BusStationAdapter.FooterViewHolder) holder(list, 8)).binding.goTopLayout;
        assertTrue(shown(top));
        top.performClick();
        assertEquals(0, firstVisible(list));
    }

    @Test
    public void goMainClosesTheOpenScreens() throws Exception {
        // The station screen is started first so that two screens are open when the route's
        // go-main item is clicked.
        Intent stationIntent = new Intent(app(), BSRBusStationArrivalActivity.class);
        stationIntent.putExtra("arsId", "DJB8001793");
        stationIntent.putExtra("stName", "대전시청");
        stationIntent.putExtra("gpsX", "127.3845");
        stationIntent.putExtra("gpsY", "36.3504");
        BSRBusStationArrivalActivity station = launch(BSRBusStationArrivalActivity.class, stationIntent);
        BSRBusInfoActivity route = openRoute101();

        // Going to the main screen must finish the earlier station screen as well as the current
        // route screen.
        shadowOf(route).clickMenuItem(R.id.action_go_main);

        assertTrue(route.isFinishing());
        assertTrue(station.isFinishing());
    }

    @Test
    public void stationsMapHasAMarkerPerStation() throws Exception {
        BSRBusInfoActivity route = openRoute101();
        // The menu item only starts the map screen; the test then launches it from the recorded
        // intent.
        shadowOf(route).clickMenuItem(R.id.action_map_station);
        Intent intent = nextStarted(route);
        assertEquals(BSRStationListMapActivity.class.getName(), intent.getComponent().getClassName());

        BSRStationListMapActivity mapScreen = launch(BSRStationListMapActivity.class, intent);
        NaverMap map = mapOf(mapScreen);

        assertEquals("101", ((TextView) mapScreen.findViewById(R.id.tv_title)).getText().toString());
        List<Marker> markers = map.getMarkers();
        // One marker per station in route order, so indexes 0 and 7 are the first and last
        // stations.
        assertEquals(8, markers.size());
        assertEquals(new LatLng(36.3661, 127.3448), markers.get(0).getPosition());
        assertEquals(new LatLng(36.3316, 127.4329), markers.get(7).getPosition());
        // The camera starts on the first marker's position.
        assertEquals(new LatLng(36.3661, 127.3448), map.getCameraPosition().target);
        // The compass must be bound to this very map instance, checked by identity.
        assertSame(map, ((CompassView) mapScreen.findViewById(R.id.compass)).getMap());
        mapScreen.findViewById(R.id.ib_back).performClick();
        assertTrue(mapScreen.isFinishing());
    }
}
