/*
 * Runs as its own thread and fetches the real-time air readings of one province as JSON, at most
 * once per hour stamp. It averages the positive pm10, pm25 and o3 values into one JSON object in
 * AppPrefs, then notifies listeners with a broadcast. The hour stamp is stored only after a
 * successful fetch, so a failure leaves it unchanged and the next run tries again.
 */
package com.galvedex.busroall.util;

import android.content.Context;
import android.content.Intent;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.model.AirInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the air-quality readings of one province, at most once per hour stamp. The means of the
 * readings above zero are stored in prefs "air_info" as {checkTime, dataTime, pm10, pm25, o3},
 * the hour stamp in "air_info_time", and then ACTION_REFRESH is broadcast.
 */
public class AirInfoTask extends Thread {
    /**
     * Receivers that show the air info listen for this action to reread the "air_info" pref.
     */
    public static final String ACTION_REFRESH = "com.galvedex.busroallaction_refresh_air_info";

    private final CommonAppMgr appMgr;
    private final String provinceName;

    public AirInfoTask(Context context, String provinceName) {
        this.appMgr = (CommonAppMgr) context.getApplicationContext();
        this.provinceName = provinceName;
    }

    @Override
    public void run() {
        AppPrefs prefs = new AppPrefs(appMgr);
        String hourStamp = appMgr.getCurrentHourStamp();
        // The stamp only has to equal the stored one; within the same hour the thread ends with no
        // network call.
        if (hourStamp.equals(prefs.getString("air_info_time", ""))) {
            return;
        }
        try {
            // The base address comes from "server_url_air" when that pref is set. The province
            // name is URL-encoded because it goes into the query string. The key from
            // "server_key_air" is appended as stored.
            String url = prefs.getString("server_url_air", "http://apis.data.go.kr/B552584/ArpltnInforInqireSvc")
                    + "/getCtprvnRltmMesureDnsty?returnType=json&numOfRows=100&pageNo=1&ver=1.0&sidoName="
                    + URLEncoder.encode(provinceName, "UTF-8") + "&serviceKey=" + prefs.getString("server_key_air", "");
            // A body without response or body objects throws here, and the catch below handles
            // that like any other failure.
            JsonObject body = JsonParser.parseString(fetch(url)).getAsJsonObject()
                    .getAsJsonObject("response").getAsJsonObject("body");
            AirInfo airInfo = new Gson().fromJson(body, AirInfo.class);

            // dataTime is taken from the first item only; with no items it stays "".
            String dataTime = "";
            // Slot 0 holds pm10, slot 1 pm25 and slot 2 o3, in the order of the values array
            // below.
            double[] sums = new double[3];
            int[] counts = new int[3];
            for (AirInfo.AirItem item : airInfo.getItems()) {
                if (dataTime.isEmpty()) {
                    dataTime = item.getDataTime();
                }
                String[] values = {item.getPm10Value(), item.getPm25Value(), item.getO3Value()};
                for (int i = 0; i < 3; i++) {
                    double value = parse(values[i]);
                    // Only readings above zero count toward a mean. For example, pm10 texts "30",
                    // "-" and "50" parse to 30, 0 and 50, giving a sum of 80 over a count of 2 and
                    // a mean of 40.
                    if (value > 0) {
                        sums[i] += value;
                        counts[i]++;
                    }
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("checkTime", appMgr.formatDate("yyyy-MM-dd HH:mm"));
            info.addProperty("dataTime", dataTime);
            // When a pollutant has no positive reading, 0 is stored instead of dividing by zero.
            info.addProperty("pm10", counts[0] > 0 ? sums[0] / counts[0] : 0);
            info.addProperty("pm25", counts[1] > 0 ? sums[1] / counts[1] : 0);
            info.addProperty("o3", counts[2] > 0 ? sums[2] / counts[2] : 0);
            prefs.putString("air_info", info.toString());
            // The stamp is written after the data, so it is only set once "air_info" has been
            // written for this hour.
            prefs.putString("air_info_time", hourStamp);
            appMgr.sendBroadcast(new Intent(ACTION_REFRESH));
        } catch (Exception e) {
            DebugLog.error("AirInfoTask", "air info failed : " + e);
        }
    }

    /**
     * Text that is not a number counts as 0, so the caller's value > 0 check leaves it out.
     */
    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each give up after 10 seconds by throwing, which run catches.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // For HTTP error statuses of 400 and up, getInputStream throws instead of returning the
        // error body.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The buffer is read until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            // The connection is released in finally, whether reading succeeded or threw.
            conn.disconnect();
        }
    }
}
