/*
 * Centres the map, in the showMap callback, on one station taken from the intent, and marks it
 * with a marker captioned with the same name as the header title.
 */
package com.galvedex.busroall.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.binding.MapHeaderBinding;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.overlay.Marker;

/**
 * Map of one station (extras stName, arsId, gpsX = longitude, gpsY = latitude): a marker at the
 * station and the camera on it.
 */
public class BSRStationMapActivity extends AppCompatActivity {

    private MapHeaderBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_station_map);

        // Kept in a local so the callback can reuse it as the marker caption.
        String stName = getIntent().getStringExtra("stName");
        String gpsY = getIntent().getStringExtra("gpsY");
        String gpsX = getIntent().getStringExtra("gpsX");
        binding.headerMap.titleText.setText(stName);
        binding.headerMap.backButton.setOnClickListener(v -> finish());

        ((CommonAppMgr) getApplicationContext()).showMap(this, R.id.fm_map, naverMap -> {
            // gpsY goes first because LatLng is (latitude, longitude); both extras must hold
            // numbers or parseDouble throws.
            LatLng position = new LatLng(Double.parseDouble(gpsY), Double.parseDouble(gpsX));
            Marker marker = new Marker();
            marker.setPosition(position);
            marker.setCaptionText(stName);
            marker.setMap(naverMap);
            // Zoom 16, the same close view as the nearby-stations map.
            naverMap.setCameraPosition(new CameraPosition(position, 16));
        });
    }
}
