/*
 * Builds the nearby-stations map from intent extras alone. The header is titled and wired to
 * finish at once. The markers and camera are set in the callback handed to CommonAppMgr.showMap,
 * which receives the map.
 */
package com.galvedex.busroall.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.binding.MapBinding;
import com.galvedex.busroall.model.AroundList;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.overlay.Marker;

import java.util.ArrayList;

/**
 * Map of the nearby stations (extras stName, arsId, gpsX, gpsY of the tapped station and
 * busStationList): a marker for each station and the camera on the tapped one.
 */
public class BSRAroundMapActivity extends AppCompatActivity {

    private MapBinding binding;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_around_map);

        // Read before showMap so the callback closes over it; the extra is required here.
        ArrayList<AroundList> stations = (ArrayList<AroundList>) getIntent().getSerializableExtra("busStationList");
        String gpsY = getIntent().getStringExtra("gpsY");
        String gpsX = getIntent().getStringExtra("gpsX");
        binding.headerMap.titleText.setText(getIntent().getStringExtra("stName"));
        binding.headerMap.backButton.setOnClickListener(v -> finish());

        ((CommonAppMgr) getApplicationContext()).showMap(this, R.id.fm_map, naverMap -> {
            for (AroundList station : stations) {
                Marker marker = new Marker();
                // LatLng takes latitude first, so gpslati goes before gpslong; each must parse as
                // a double or parseDouble throws NumberFormatException.
                marker.setPosition(new LatLng(Double.parseDouble(station.gpslati), Double.parseDouble(station.gpslong)));
                marker.setCaptionText(station.nodenm);
                marker.setMap(naverMap);
            }
            // gpsY is the latitude and gpsX the longitude of the tapped station; zoom 16 is closer
            // than the route map's 14.
            naverMap.setCameraPosition(new CameraPosition(new LatLng(Double.parseDouble(gpsY), Double.parseDouble(gpsX)), 16));
        });
    }
}
