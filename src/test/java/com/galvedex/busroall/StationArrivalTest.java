/*
 * Robolectric tests of the station arrival screen, reached with the same intent the station search
 * list sends and fed by the shared replacement servers or by a second pair built on an edge-case
 * data file. Each test stores city 25, opens a station and polls the main looper until the adapter
 * has rows beyond its footer. The checks cover row text, order and styling, the sort toggle
 * persisted in prefs, empty and error states, the footer's top button, favourites and the station
 * map. Air quality is cached in prefs per hour, so tests change the city whenever they need a
 * fresh fetch.
 */
package com.galvedex.busroall;

import static com.galvedex.busroall.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.activity.BSRBusInfoActivity;
import com.galvedex.busroall.activity.BSRBusStationArrivalActivity;
import com.galvedex.busroall.activity.BSRStationMapActivity;
import com.galvedex.busroall.adapter.StationArrivalAdapter;
import com.galvedex.busroall.binding.ItemStationArrivalBinding;
import com.galvedex.busroall.util.AirInfoTask;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import replacement.AirApiServer;
import replacement.BusApiServer;

/**
 * Station arrivals (J8), air quality (J9) and the station map (J10). At 대전시청 three routes have a
 * bus on the way: 서구1 (마을버스, 60 s), 311 (지선버스, 90 s) and 101 (간선버스, 180 s, low floor).
 */
@RunWith(RobolectricTestRunner.class)
public class StationArrivalTest {
    /**
     * Servers on a data file of their own: a station (EDGE01) with four arrivals, and air readings
     * on the band edges, normal at 대전 (pm10 80, pm25 35, o3 0.09), bad at 세종 (81, 36, 0.091),
     * none valid at 제주.
     */
    private static BusApiServer edgeBus;
    /**
     * Shares the edge data file with edgeBus; both start together and stay up for the rest of the
     * JVM.
     */
    private static AirApiServer edgeAir;

    @Before
    public void setUp() throws Exception {
        // City 25 and its name are stored so station and air requests are made for that city.
        useServers("25", "대전광역시");
    }

    private static void startEdgeServers() throws Exception {
        // The static fields make the edge servers start once per JVM; later callers reuse them.
        if (edgeBus != null) {
            return;
        }
        // Four routes EDGER1 to EDGER4 run over EDGE00 and EDGE01, each with one bus, so EDGE01
        // lists exactly four arrivals, the count the footer test needs.
        StringBuilder routes = new StringBuilder(), buses = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            routes.append(i > 1 ? "," : "").append("{\"city\":\"25\",\"id\":\"EDGER").append(i).append("\",\"no\":\"")
                    .append(i).append("\",\"type\":\"간선버스\",\"first\":\"0600\",\"last\":\"2200\",\"interval\":[10,10,10],")
                    .append("\"stops\":[\"EDGE00\",\"EDGE01\"]}");
            // The vehicle numbers differ by the trailing index, so each bus is distinct.
            buses.append(i > 1 ? "," : "").append("{\"vehicleNo\":\"대전75자900").append(i).append("\",\"route\":\"EDGER")
                    .append(i).append("\",\"at\":0,\"type\":\"일반차량\"}");
        }
        // The data has two stations, the generated routes and buses, and three air readings; for
        // 제주 every value is "-".
        String data = "{\"stations\":["
                + "{\"city\":\"25\",\"id\":\"EDGE00\",\"no\":\"49000\",\"name\":\"가장자리앞\",\"lat\":36.30,\"lng\":127.30},"
                + "{\"city\":\"25\",\"id\":\"EDGE01\",\"no\":\"49001\",\"name\":\"가장자리\",\"lat\":36.31,\"lng\":127.31}],"
                + "\"routes\":[" + routes + "],\"buses\":[" + buses + "],\"air\":["
                + reading("대전", "80", "35", "0.09") + "," + reading("세종", "81", "36", "0.091") + ","
                + reading("제주", "-", "-", "-") + "]}";
        // The data goes to a temporary file because both servers take a file path.
        Path file = Files.createTempFile("busroall-edges", ".json");
        Files.write(file, data.getBytes(StandardCharsets.UTF_8));
        edgeBus = new BusApiServer(file, KEY).start();
        edgeAir = new AirApiServer(file, KEY).start();
        // The file is removed once both servers have been started from it.
        Files.delete(file);
    }

    /**
     * Builds one air reading with a fixed station name and time; the values are strings so that
     * "-" can be passed.
     */
    private static String reading(String sido, String pm10, String pm25, String o3) {
        return "{\"sido\":\"" + sido + "\",\"station\":\"측정소\",\"time\":\"2026-12-15 15:00\",\"pm10\":\"" + pm10
                + "\",\"pm25\":\"" + pm25 + "\",\"o3\":\"" + o3 + "\"}";
    }

    /** The intent StationListAdapter sends when a station is tapped in the search list. */
    private static Intent stationIntent(String arsId, String name, String gpsX, String gpsY) {
        // gpsX carries the longitude and gpsY the latitude, as the map assertions below confirm
        // (127.3845 is longitude, 36.3504 latitude).
        Intent intent = new Intent(app(), BSRBusStationArrivalActivity.class);
        intent.putExtra("arsId", arsId);
        intent.putExtra("stName", name);
        intent.putExtra("gpsX", gpsX);
        intent.putExtra("gpsY", gpsY);
        return intent;
    }

    private static BSRBusStationArrivalActivity openCityHall() throws InterruptedException {
        BSRBusStationArrivalActivity station = launch(BSRBusStationArrivalActivity.class,
                stationIntent("DJB8001793", "대전시청", "127.3845", "36.3504"));
        // The adapter always holds a footer, so a count above 1 means arrivals have loaded.
        waitUntil(() -> list(station).getAdapter().getItemCount() > 1);
        return station;
    }

    private static RecyclerView list(BSRBusStationArrivalActivity station) {
        return station.findViewById(R.id.rv_list);
    }

    /** The arrival row at the position as the adapter shows it. */
    private static ItemStationArrivalBinding row(BSRBusStationArrivalActivity station, int position) {
        // The row is bound through a freshly created holder, so rows outside the visible area can
        // be read too.
        return ((StationArrivalAdapter.ArrivalViewHolder) holder(list(station), position)).binding;
    }

    private static String routesInOrder(BSRBusStationArrivalActivity station) {
        StringBuilder routes = new StringBuilder();
        // The bound stops before the last item, the footer; with three arrivals and a footer,
        // indices 0 to 2 give "101 서구1 311".
        for (int i = 0; i < list(station).getAdapter().getItemCount() - 1; i++) {
            routes.append(i > 0 ? " " : "").append(row(station, i).routeNoText.getText());
        }
        return routes.toString();
    }

    private static boolean bold(TextView view) {
        // A null typeface counts as not bold.
        return view.getTypeface() != null && (view.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void stationScreenListsArrivalsAndOpensARoute() throws Exception {
        BSRBusStationArrivalActivity station = openCityHall();

        assertEquals("대전시청", station.getTitle().toString());
        // In the default name order, 101 (180 s) comes first even though it arrives last.
        assertEquals("101 서구1 311", routesInOrder(station));
        // With no order stored, the header names the route order that the list takes.
        assertEquals("이름순", text(station, R.id.tv_list_order));
        // Row 0 is route 101 at 180 s, shown as "3분 0초 후" in normal weight, with its low-floor
        // mark shown.
        ItemStationArrivalBinding first = row(station, 0);
        assertEquals("[간선]", first.routeTypeText.getText().toString());
        assertEquals("3분 0초 후", first.arrivalTimeText.getText().toString());
        assertFalse(bold(first.arrivalTimeText));
        assertEquals("2", first.prevStationText.getText().toString());
        assertTrue(shown(first.lowFloorView));
        // The route number takes the colour of the 간선 type.
        assertEquals(ContextCompat.getColor(station, R.color.colorGSBg), first.routeNoText.getCurrentTextColor());
        ItemStationArrivalBinding second = row(station, 1);
        // Row 1 is 서구1 at 60 s, shown as "곧 도착" in bold.
        assertEquals("곧 도착", second.arrivalTimeText.getText().toString());
        assertTrue(bold(second.arrivalTimeText));
        assertFalse(shown(second.lowFloorView));
        // The info time reads as two-digit hours, minutes and seconds.
        assertTrue(text(station, R.id.tv_info_time).matches("\\d\\d시 \\d\\d분 \\d\\d초"));

        NaverMap map = mapOf(station);
        // The map shows one marker, and the camera targets the station's own coordinates.
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(36.3504, 127.3845), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(36.3504, 127.3845), map.getCameraPosition().target);

        // The refresh is proven by the bus server's request count rising above its value before
        // the tap.
        int requests = bus.requestCount();
        station.findViewById(R.id.fab_refresh_station).performClick();
        waitUntil(() -> bus.requestCount() > requests);

        // Tapping a row opens route info with the route's id, number and type and the station's
        // arsId.
        first.itemLayout.performClick();
        Intent route = nextStarted(station);
        assertEquals(BSRBusInfoActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("DJB30300001", route.getStringExtra("busRouteId"));
        assertEquals("101", route.getStringExtra("busRouteNm"));
        assertEquals("간선버스", route.getStringExtra("busRouteType"));
        assertEquals("DJB8001793", route.getStringExtra("arsId"));
    }

    @Test
    public void sortOrdersAndTheirToggle() throws Exception {
        // With the stored arrival order, routes sort by time: 60, 90, 180 s gives 서구1, 311, 101.
        prefs().putString("arrival_list_order", "도착순");
        BSRBusStationArrivalActivity station = openCityHall();
        assertEquals("서구1 311 101", routesInOrder(station));
        assertEquals("도착순", text(station, R.id.tv_list_order));

        // Each tap flips the order, re-sorts the list and stores the new order in prefs.
        station.findViewById(R.id.ll_list_order).performClick();
        waitUntil(() -> routesInOrder(station).equals("101 서구1 311"));
        assertEquals("이름순", text(station, R.id.tv_list_order));
        assertEquals("이름순", prefs().getString("arrival_list_order", ""));

        station.findViewById(R.id.ll_list_order).performClick();
        waitUntil(() -> routesInOrder(station).equals("서구1 311 101"));
        assertEquals("도착순", text(station, R.id.tv_list_order));
    }

    @Test
    public void noArrivalsShowsTheEmptyView() throws Exception {
        // No bus is on its way to 충남대학교, the first stop of route 101.
        BSRBusStationArrivalActivity station = launch(BSRBusStationArrivalActivity.class,
                stationIntent("DJB8002101", "충남대학교", "127.3448", "36.3661"));
        // No arrivals at this station leaves only the footer and shows the empty view.
        waitUntil(() -> shown(station.findViewById(R.id.ll_empty)));
        // Only the footer.
        assertEquals(1, list(station).getAdapter().getItemCount());

        // A refresh that finds none after some were listed empties the list.
        BSRBusStationArrivalActivity cityHall = openCityHall();
        // The refresh now reaches a server whose well-formed answer holds no items.
        prefs().putString("server_url", answering(NO_ITEMS));
        cityHall.findViewById(R.id.fab_refresh_station).performClick();
        waitUntil(() -> shown(cityHall.findViewById(R.id.ll_empty)));
        assertEquals(1, list(cityHall).getAdapter().getItemCount());
    }

    @Test
    public void footerTopButtonFromFourArrivals() throws Exception {
        BSRBusStationArrivalActivity cityHall = openCityHall();
        // City hall has three arrivals, so position 3 is the footer, and its top button stays
        // hidden with fewer than four.
        RecyclerView.ViewHolder threeArrivals = holder(list(cityHall), 3);
        assertFalse(shown(((StationArrivalAdapter.FooterViewHolder) threeArrivals).goTopButton));

        startEdgeServers();
        // Only the bus URL moves to the edge server; the air URL keeps the shared one.
        prefs().putString("server_url", edgeBus.url());
        BSRBusStationArrivalActivity station = launch(BSRBusStationArrivalActivity.class,
                stationIntent("EDGE01", "가장자리", "127.31", "36.31"));
        // Four arrivals plus the footer.
        waitUntil(() -> list(station).getAdapter().getItemCount() == 4 + 1);
        NestedScrollView scroll = station.findViewById(R.id.nsv_scroll);
        // The view is scrolled down first so the top button has something to undo.
        scroll.scrollTo(0, 300);
        assertTrue(scroll.getScrollY() > 0);

        View top = ((StationArrivalAdapter.FooterViewHolder) holder(list(station), 4)).goTopButton;
        assertTrue(shown(top));
        top.performClick();
        // The smooth scroll moves on each frame that draws the view.
        waitUntil(() -> {
            // computeScroll advances the smooth scroll by one step on each poll.
            scroll.computeScroll();
            return scroll.getScrollY() == 0;
        });
    }

    @Test
    public void refusedOrFailedCallToastsServerError() throws Exception {
        String serverError = app().getString(R.string.msg_server_error);
        // A refused connection is expected to toast the server error.
        prefs().putString("server_url", CLOSED_URL);
        BSRBusStationArrivalActivity station = launch(BSRBusStationArrivalActivity.class,
                stationIntent("DJB8001793", "대전시청", "127.3845", "36.3504"));
        // Exactly one toast, and the loading spinner is hidden again after the failure.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(serverError, ShadowToast.getTextOfLatestToast());
        assertFalse(shown(station.findViewById(R.id.spin_kit)));

        // A server that answers 404 (no such service).
        prefs().putString("server_url", bus.url() + "/missing");
        // A 404 from a reachable server gives the same toast, so the count reaches 2.
        station.findViewById(R.id.fab_refresh_station).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(serverError, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteStationIsStoredOnceWithItsCoordinates() throws Exception {
        BSRBusStationArrivalActivity station = openCityHall();

        // The first tap stores the station and the second finds it already stored; waitForText is
        // used because the message is shown in a snackbar.
        station.findViewById(R.id.fab_favorite_station).performClick();
        waitForText(station, station.getString(R.string.msg_add_favorite));
        station.findViewById(R.id.fab_favorite_station).performClick();
        waitForText(station, station.getString(R.string.msg_already_favorite));

        // A single row proves the second tap inserted nothing; gps_lati comes from gpsY and
        // gps_long from gpsX.
        assertOnlyFavourite("data_type", ApiTypes.STATION_TYPE,
                "ars_id", "DJB8001793",
                "station_name", "대전시청",
                "gps_lati", "36.3504",
                "gps_long", "127.3845",
                "city_code", "25",
                "city_name", "대전광역시");
    }

    @Test
    public void stationMapFromTheMenuShowsTheStation() throws Exception {
        BSRBusStationArrivalActivity station = openCityHall();
        // The map menu item opens the station map screen, which is then launched from the captured
        // intent.
        shadowOf(station).clickMenuItem(R.id.action_map_station);
        Intent intent = nextStarted(station);
        assertEquals(BSRStationMapActivity.class.getName(), intent.getComponent().getClassName());

        BSRStationMapActivity mapScreen = launch(BSRStationMapActivity.class, intent);
        NaverMap map = mapOf(mapScreen);
        assertEquals("대전시청", ((TextView) mapScreen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(36.3504, 127.3845), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(36.3504, 127.3845), map.getCameraPosition().target);
        // The back button finishes the map screen.
        mapScreen.findViewById(R.id.ib_back).performClick();
        assertTrue(mapScreen.isFinishing());

        // The go-main menu item finishes the arrival screen.
        shadowOf(station).clickMenuItem(R.id.action_go_main);
        assertTrue(station.isFinishing());
    }

    @Test
    public void airQualityIsFetchedOncePerHourAndShown() throws Exception {
        BSRBusStationArrivalActivity station = openCityHall();
        // 대전's valid readings average to pm10 45, pm25 21.7 and o3 0.026.
        waitUntil(() -> text(station, R.id.tv_pm10).equals("보통"));
        // pm25 averages 21.7 and is shown as 보통; o3 at 0.026 is shown as 좋음.
        assertEquals("보통", text(station, R.id.tv_pm25));
        assertEquals("좋음", text(station, R.id.tv_o3));
        // The air row is drawn on the green background for these grades.
        assertEquals(R.drawable.bg_round_rect_air_green, drawableId(station.findViewById(R.id.ll_row_air)));
        assertEquals("2026-12-15 14:00 현재 (대전) / 제공 한국환경공단", text(station, R.id.tv_data_time));
        // The averaged reading is cached in prefs as JSON, stamped with the current hour.
        assertTrue(prefs().getString("air_info", "").contains("\"pm10\":45.0"));
        assertEquals(app().getCurrentHourStamp(), prefs().getString("air_info_time", ""));

        int requests = air.requestCount();
        // A second task for the same city within the same hour is served from that cache and sends
        // no request.
        AirInfoTask sameHour = new AirInfoTask(station, "대전");
        sameHour.start();
        sameHour.join();
        assertEquals(requests, air.requestCount());

        // After a city change, the same hour no longer matches the cache, so exactly one new
        // request goes out.
        app().changeCity("12", "세종특별시");
        AirInfoTask otherCity = new AirInfoTask(station, "세종");
        otherCity.start();
        otherCity.join();
        assertEquals(requests + 1, air.requestCount());
    }

    @Test
    public void airGradesAtTheBandEdgesAndTheHiddenPanel() throws Exception {
        startEdgeServers();
        // Only the air URL moves to the edge server, so city hall still lists its arrivals from
        // the shared data.
        prefs().putString("server_url_air", edgeAir.url());
        BSRBusStationArrivalActivity station = openCityHall();
        // 대전's edge values (pm10 80, pm25 35, o3 0.09) all still grade 보통, so each upper edge
        // belongs to that band.
        waitUntil(() -> text(station, R.id.tv_pm10).equals("보통"));
        assertEquals("보통", text(station, R.id.tv_pm25));
        assertEquals("보통", text(station, R.id.tv_o3));
        assertEquals(R.drawable.bg_round_rect_air_green, drawableId(station.findViewById(R.id.ll_row_air)));

        app().changeCity("12", "세종특별시");
        station.findViewById(R.id.fab_refresh_station).performClick();
        // One step above each edge (81, 36, 0.091) grades 나쁨, on an orange background.
        waitUntil(() -> text(station, R.id.tv_pm10).equals("나쁨"));
        assertEquals("나쁨", text(station, R.id.tv_pm25));
        assertEquals("나쁨", text(station, R.id.tv_o3));
        assertEquals(R.drawable.bg_round_rect_air_orange, drawableId(station.findViewById(R.id.ll_row_air)));
        assertTrue(shown(station.findViewById(R.id.ll_air_info)));

        // With the setting off, a newly opened screen hides the air panel at once.
        prefs().putBoolean("air_info_use", false);
        BSRBusStationArrivalActivity settingOff = launch(BSRBusStationArrivalActivity.class,
                stationIntent("DJB8001793", "대전시청", "127.3845", "36.3504"));
        assertFalse(shown(settingOff.findViewById(R.id.ll_air_info)));

        prefs().putBoolean("air_info_use", true);
        // Every reading for 제주 is "-", leaving no valid value, so the refresh hides the panel.
        app().changeCity("39", "제주도");
        station.findViewById(R.id.fab_refresh_station).performClick();
        waitUntil(() -> !shown(station.findViewById(R.id.ll_air_info)));
    }
}
