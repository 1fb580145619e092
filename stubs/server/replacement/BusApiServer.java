// Replacement for the public bus information API (TAGO, openapi.tago.go.kr/openapi/service), for
// tests and the start example: answers the eight XML endpoints the app calls, computed from the
// stations, routes and bus positions in stubs/data/bus-data.json; arrival times are derived from
// how many stops each route's nearest earlier bus still has to travel.
package replacement;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class BusApiServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs/data/bus-data.json");

    private static final String XML = "text/xml;charset=UTF-8";
    private static final String ARRIVALS = "/ArvlInfoInqireService/getSttnAcctoArvlPrearngeInfoList";
    private static final String KEY_ERROR = "<OpenAPI_ServiceResponse><cmmMsgHeader><errMsg>SERVICE ERROR</errMsg>"
            + "<returnAuthMsg>SERVICE_KEY_IS_NOT_REGISTERED_ERROR</returnAuthMsg>"
            + "<returnReasonCode>30</returnReasonCode></cmmMsgHeader></OpenAPI_ServiceResponse>";

    private final TransitData data;
    private final LocalServer server;
    private final Map<String, Function<Map<String, String>, List<Map<String, String>>>> endpoints = Map.of(
            "/BusRouteInfoInqireService/getCtyCodeList", q -> cities(),
            "/BusSttnInfoInqireService/getSttnNoList", this::stationsByName,
            "/BusSttnInfoInqireService/getCrdntPrxmtSttnList", this::stationsNear,
            "/BusRouteInfoInqireService/getRouteNoList", this::routesByNumber,
            "/BusRouteInfoInqireService/getRouteInfoIem", this::routeInfo,
            "/BusRouteInfoInqireService/getRouteAcctoThrghSttnList", this::routeStations,
            "/BusLcInfoInqireService/getRouteAcctoBusLcList", this::busLocations,
            ARRIVALS, this::arrivals);

    public BusApiServer(Path dataFile, String serviceKey) throws IOException {
        data = TransitData.load(dataFile);
        server = new LocalServer("/openapi/service", serviceKey, this::answer);
    }

    public BusApiServer start() throws IOException { server.start(); return this; }
    public String url() { return server.url(); }
    public int requestCount() { return server.requestCount(); }
    public void stop() { server.stop(); }

    private LocalServer.Reply answer(String endpoint, Map<String, String> q, boolean keyOk) {
        var handler = endpoints.get(endpoint);
        if (handler == null) return LocalServer.NOT_FOUND;
        if (!keyOk || (endpoint.equals(ARRIVALS) && !q.containsKey("nodeId"))) return new LocalServer.Reply(200, XML, KEY_ERROR);
        var page = LocalServer.page(handler.apply(q), q);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><header>"
                + "<resultCode>00</resultCode><resultMsg>NORMAL SERVICE.</resultMsg></header><body><items>");
        for (Map<String, String> item : page.items()) {
            xml.append("<item>");
            item.forEach((name, value) -> xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>'));
            xml.append("</item>");
        }
        xml.append("</items><numOfRows>").append(page.rows()).append("</numOfRows><pageNo>").append(page.pageNo())
                .append("</pageNo><totalCount>").append(page.total()).append("</totalCount></body></response>");
        return new LocalServer.Reply(200, XML, xml.toString());
    }

    private List<Map<String, String>> cities() {
        return data.cities.stream().map(c -> item("citycode", c.code, "cityname", c.name)).toList();
    }

    private List<Map<String, String>> stationsByName(Map<String, String> q) {
        String city = q.get("cityCode"), name = q.getOrDefault("nodeNm", "");
        return data.stations.stream().filter(s -> s.city.equals(city) && s.name.contains(name)).map(this::station).toList();
    }

    private List<Map<String, String>> stationsNear(Map<String, String> q) {
        double lat, lng;
        try {
            lat = Double.parseDouble(q.get("gpsLati"));
            lng = Double.parseDouble(q.get("gpsLong"));
        } catch (NullPointerException | NumberFormatException e) {
            return List.of();
        }
        Function<TransitData.Station, Double> away = s -> TransitData.distance(lat, lng, s.lat, s.lng);
        return data.stations.stream().filter(s -> away.apply(s) <= data.nearbyRadiusMeters)
                .sorted(Comparator.comparing(away)).map(this::station).toList();
    }

    private List<Map<String, String>> routesByNumber(Map<String, String> q) {
        String city = q.get("cityCode"), number = q.getOrDefault("routeNo", "");
        return data.routes.stream().filter(r -> r.city.equals(city) && r.no.contains(number)).map(this::route).toList();
    }

    private List<Map<String, String>> routeInfo(Map<String, String> q) {
        TransitData.Route r = data.route(q.get("cityCode"), q.get("routeId"));
        if (r == null) return List.of();
        Map<String, String> item = route(r);
        item.putAll(item("intervaltime", r.interval[0], "intervalsattime", r.interval[1], "intervalsuntime", r.interval[2]));
        return List.of(item);
    }

    private List<Map<String, String>> routeStations(Map<String, String> q) {
        TransitData.Route r = data.route(q.get("cityCode"), q.get("routeId"));
        if (r == null) return List.of();
        List<TransitData.Station> stops = data.stops(r);
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = 0; i < stops.size(); i++) {
            TransitData.Station s = stops.get(i);
            items.add(item("nodeid", s.id, "nodenm", s.name, "nodeno", s.no, "nodeord", i + 1,
                    "routeid", r.id, "gpslati", s.lat, "gpslong", s.lng));
        }
        return items;
    }

    private List<Map<String, String>> busLocations(Map<String, String> q) {
        TransitData.Route r = data.route(q.get("cityCode"), q.get("routeId"));
        if (r == null) return List.of();
        // Positions come from the data file, which is read once, so they never change between
        // calls; the public service reports where its vehicles are at the time of each request.
        return data.buses(r).stream().map(b -> {
            TransitData.Station s = data.station(r.stops.get(b.at));
            return item("gpslati", s.lat, "gpslong", s.lng, "nodeid", s.id, "nodenm", s.name, "nodeord", b.at + 1,
                    "routenm", r.no, "routetp", r.type, "vehicleno", b.vehicleNo);
        }).toList();
    }

    /** For each route of the city through the station, the nearest bus strictly before it; soonest first. */
    private List<Map<String, String>> arrivals(Map<String, String> q) {
        TransitData.Station s = data.station(q.get("nodeId"));
        if (s == null || !s.city.equals(q.get("cityCode"))) return List.of();
        List<Map<String, String>> items = new ArrayList<>();
        for (TransitData.Route r : data.routes) {
            int at = r.stops.indexOf(s.id);
            if (!r.city.equals(s.city) || at < 0) continue;
            data.buses(r).stream().filter(b -> b.at < at).max(Comparator.comparingInt(b -> b.at)).ifPresent(b -> {
                // The arrival time is a fixed estimate instead of the live prediction the public
                // service returns: for example, 3 stops left at 90 seconds each, with 40 seconds
                // already travelled, gives 270 − 40 = 230. Any negative result is raised to 0.
                int left = at - b.at, arrtime = Math.max(0, left * data.secondsPerStop - b.travelledSec);
                items.add(item("arrprevstationcnt", left, "arrtime", arrtime, "nodeid", s.id, "nodenm", s.name,
                        "routeid", r.id, "routeno", r.no, "routetp", r.type, "vehicletp", b.type));
            });
        }
        items.sort(Comparator.comparingInt(i -> Integer.parseInt(i.get("arrtime"))));
        return items;
    }

    private Map<String, String> station(TransitData.Station s) {
        return item("citycode", s.city, "gpslati", s.lat, "gpslong", s.lng, "nodeid", s.id, "nodenm", s.name, "nodeno", s.no);
    }

    private Map<String, String> route(TransitData.Route r) {
        List<TransitData.Station> stops = data.stops(r);
        return item("routeid", r.id, "routeno", r.no, "routetp", r.type,
                "startnodenm", stops.isEmpty() ? "" : stops.get(0).name,
                "endnodenm", stops.isEmpty() ? "" : stops.get(stops.size() - 1).name,
                "startvehicletime", r.first, "endvehicletime", r.last);
    }

    /** An item from alternating field names and values, in that order. */
    private static Map<String, String> item(Object... fields) {
        Map<String, String> item = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) item.put((String) fields[i], String.valueOf(fields[i + 1]));
        return item;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
