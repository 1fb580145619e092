/* Stand-in for the Naver Maps SDK's CameraPosition, compiled with the app because the real SDK is not served here: a target and a zoom level. */
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

public final class CameraPosition {

    public final LatLng target;
    /**
     * No tilt or bearing, both of which the SDK's CameraPosition also carries.
     */
    public final double zoom;

    public CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
