// Replacement for the public air-quality API (AirKorea, apis.data.go.kr/B552584/ArpltnInforInqireSvc),
// for tests and the start example: answers getCtprvnRltmMesureDnsty in JSON with the province's
// readings from stubs/data/bus-data.json; grades are derived from the values with AirKorea's bands.
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AirApiServer {
    private static final String JSON = "application/json;charset=UTF-8";
    private static final String KEY_ERROR = "{\"response\":{\"header\":{\"resultCode\":\"30\",\"resultMsg\":"
            + "\"SERVICE_KEY_IS_NOT_REGISTERED_ERROR\"},\"body\":{\"items\":[],\"totalCount\":0}}}";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final TransitData data;
    private final LocalServer server;

    public AirApiServer(Path dataFile, String serviceKey) throws IOException {
        data = TransitData.load(dataFile);
        server = new LocalServer("/B552584/ArpltnInforInqireSvc", serviceKey, this::answer);
    }

    public AirApiServer start() throws IOException { server.start(); return this; }
    public String url() { return server.url(); }
    public int requestCount() { return server.requestCount(); }
    public void stop() { server.stop(); }

    private LocalServer.Reply answer(String endpoint, Map<String, String> q, boolean keyOk) {
        if (!endpoint.equals("/getCtprvnRltmMesureDnsty")) return LocalServer.NOT_FOUND;
        if (!keyOk) return new LocalServer.Reply(200, JSON, KEY_ERROR);
        String sido = q.getOrDefault("sidoName", "");
        // sidoName is matched exactly, so 전국, which the public service takes as all provinces,
        // gets an empty list here.
        var page = LocalServer.page(data.air.stream().filter(r -> r.sido.equals(sido)).toList(), q);
        List<Map<String, String>> items = page.items().stream().map(AirApiServer::item).toList();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("items", items);
        body.put("numOfRows", page.rows());
        body.put("pageNo", page.pageNo());
        body.put("totalCount", page.total());
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("resultCode", "00");
        header.put("resultMsg", "NORMAL_CODE");
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("header", header);
        response.put("body", body);
        // Always JSON regardless of returnType; the public service answers in XML unless
        // returnType=json is sent.
        return new LocalServer.Reply(200, JSON, GSON.toJson(Map.of("response", response)));
    }

    private static Map<String, String> item(TransitData.Reading r) {
        // Only PM10, PM2.5 and ozone are given; the public service also returns SO2, CO, NO2 and
        // the integrated index.
        Map<String, String> item = new LinkedHashMap<>();
        item.put("stationName", r.station);
        item.put("sidoName", r.sido);
        item.put("dataTime", r.time);
        item.put("pm10Value", r.pm10);
        item.put("pm25Value", r.pm25);
        item.put("o3Value", r.o3);
        item.put("pm10Grade", grade(r.pm10, 30, 80, 150));
        item.put("pm25Grade", grade(r.pm25, 15, 35, 75));
        item.put("o3Grade", grade(r.o3, 0.030, 0.090, 0.150));
        return item;
    }

    /** "1" (good) to "4" (very bad) by the upper bounds of the first three bands; "" when there is no reading. */
    private static String grade(String value, double good, double normal, double bad) {
        try {
            double v = Double.parseDouble(value);
            return v <= good ? "1" : v <= normal ? "2" : v <= bad ? "3" : "4";
        } catch (NullPointerException | NumberFormatException e) {
            return "";
        }
    }
}
