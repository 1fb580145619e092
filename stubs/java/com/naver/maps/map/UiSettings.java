/* Stand-in for the Naver Maps SDK's UiSettings, compiled with the app because the real SDK is not served here: keeps two flags, shows no controls. */
package com.naver.maps.map;

public final class UiSettings {

    private boolean compassEnabled = true;
    private boolean zoomControlEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setZoomControlEnabled(boolean enabled) {
        zoomControlEnabled = enabled;
    }

    public boolean isZoomControlEnabled() {
        return zoomControlEnabled;
    }
}
