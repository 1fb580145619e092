/* Stand-in for the Naver Maps SDK's Marker, compiled with the app because the real SDK is not served here: keeps a position, a caption and the map it is on, draws nothing. */
package com.naver.maps.map.overlay;

import androidx.annotation.Nullable;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;

public class Marker {

    private LatLng position;
    private NaverMap map;
    private String captionText = "";

    public Marker() {
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Puts this marker on the given map, taking it off its previous one; null only removes it. */
    public void setMap(@Nullable NaverMap map) {
        if (this.map == map) {
            return;
        }
        if (this.map != null) {
            this.map.detachMarker(this);
        }
        this.map = map;
        if (map != null) {
            map.attachMarker(this);
        }
    }

    @Nullable
    public NaverMap getMap() {
        return map;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public String getCaptionText() {
        return captionText;
    }
}
