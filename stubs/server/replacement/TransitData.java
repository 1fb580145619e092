// Data model shared by the replacements for the public bus information API (TAGO, BusApiServer)
// and the public air-quality API (AirKorea, AirApiServer), for tests and the start example: reads
// the hand-written data file (stubs/data/bus-data.json) with Gson and answers the lookups both need.
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

final class TransitData {
    static final class City { String code, name; }
    static final class Station { String city, id, no, name; double lat, lng; }
    static final class Route {
        String city, id, no, type, first, last;
        int[] interval = {0, 0, 0};   // weekday, saturday, sunday minutes; 0 = unknown
        List<String> stops = List.of();
    }
    static final class Bus { String vehicleNo, route, type; int at, travelledSec; }
    static final class Reading { String sido, station, time, pm10, pm25, o3; }

    int secondsPerStop = 90;
    double nearbyRadiusMeters = 500;
    List<City> cities = List.of();
    List<Station> stations = List.of();
    List<Route> routes = List.of();
    List<Bus> buses = List.of();
    List<Reading> air = List.of();

    static TransitData load(Path file) throws IOException {
        TransitData data;
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, TransitData.class);
        } catch (JsonParseException e) {
            throw new IOException("Malformed data file " + file + ": " + e.getMessage(), e);
        }
        if (data == null) throw new IOException("Empty data file " + file);
        data.check(file);
        return data;
    }

    /** Fails early on the mistakes a hand-edited file is likely to contain. */
    private void check(Path file) throws IOException {
        for (Route r : routes) {
            for (String id : r.stops) {
                if (station(id) == null) throw new IOException(file + ": route " + r.id + " stops at unknown station " + id);
            }
            if (r.interval == null || r.interval.length != 3) throw new IOException(file + ": route " + r.id + " needs 3 intervals");
        }
        for (Bus b : buses) {
            Route r = route(b.route);
            if (r == null || b.at < 0 || b.at >= r.stops.size()) throw new IOException(file + ": bus " + b.vehicleNo + " is off its route");
        }
    }

    Station station(String id) {
        return stations.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
    }

    Route route(String id) {
        return routes.stream().filter(r -> r.id.equals(id)).findFirst().orElse(null);
    }

    /** The route with that id, only if it belongs to the city. */
    Route route(String city, String id) {
        Route r = route(id);
        return r != null && Objects.equals(r.city, city) ? r : null;
    }

    List<Station> stops(Route r) {
        return r.stops.stream().map(this::station).toList();
    }

    List<Bus> buses(Route r) {
        return buses.stream().filter(b -> b.route.equals(r.id)).toList();
    }

    /** Great-circle (haversine) distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }
}
