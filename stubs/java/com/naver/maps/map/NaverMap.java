/* Stand-in for the Naver Maps SDK's NaverMap, compiled with the app because the real SDK is not served here: keeps the camera and the markers, draws nothing. */
package com.naver.maps.map;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NaverMap {

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition =
            new CameraPosition(new LatLng(37.5666102, 126.9783881), 14);

    NaverMap() {
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setCameraPosition(@NonNull CameraPosition cameraPosition) {
        // Only stores the position, whereas the SDK moves the visible map and notifies
        // camera-change listeners.
        this.cameraPosition = cameraPosition;
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The stand-in's own accessor, not part of the real SDK: an unmodifiable view of the
     * markers currently on this map.
     */
    @NonNull
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Called by Marker.setMap; not for app code. */
    public void attachMarker(@NonNull Marker marker) {
        if (!markers.contains(marker)) {
            markers.add(marker);
        }
    }

    /** Called by Marker.setMap; not for app code. */
    public void detachMarker(@NonNull Marker marker) {
        markers.remove(marker);
    }
}
