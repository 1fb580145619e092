/*
 * Plots a route's stations on the map handed to the showMap callback. The compass is tied to that
 * map, and every station with both coordinates gets a captioned marker. The camera then moves to
 * the first station plotted.
 */
package com.galvedex.busroall.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.binding.MapCompassBinding;
import com.galvedex.busroall.model.BusStationList;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.overlay.Marker;

import java.util.ArrayList;

/**
 * Map of a route's stations (extras busRouteNm, busStationList): a marker for each station with
 * coordinates and the camera on the first of them.
 */
public class BSRStationListMapActivity extends AppCompatActivity {

    private MapCompassBinding binding;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_station_list_map);

        ArrayList<BusStationList> stations = (ArrayList<BusStationList>) getIntent().getSerializableExtra("busStationList");
        binding.headerMap.titleText.setText(getIntent().getStringExtra("busRouteNm"));
        binding.headerMap.backButton.setOnClickListener(v -> finish());

        ((CommonAppMgr) getApplicationContext()).showMap(this, R.id.fm_map, naverMap -> {
            binding.compassView.setMap(naverMap);
            // Stays null until a station with coordinates is found, so a route with none leaves
            // the camera where the map starts it.
            LatLng first = null;
            for (BusStationList station : stations) {
                // Empty coordinates are skipped rather than parsed, since parseDouble throws on an
                // empty string; stations A (empty) and B (37.5, 127.0) give one marker and the
                // camera on B.
                if (station.getGpslati().isEmpty() || station.getGpslong().isEmpty()) {
                    continue;
                }
                LatLng position = new LatLng(Double.parseDouble(station.getGpslati()), Double.parseDouble(station.getGpslong()));
                Marker marker = new Marker();
                marker.setPosition(position);
                marker.setCaptionText(station.getNodenm());
                marker.setMap(naverMap);
                if (first == null) {
                    first = position;
                }
            }
            if (first != null) {
                // Zoom 14, two steps wider than the single-station screens' 16.
                naverMap.setCameraPosition(new CameraPosition(first, 14));
            }
        });
    }
}
