/* Stand-in for the Naver Maps SDK's OnMapReadyCallback, compiled with the app because the real SDK is not served here. */
package com.naver.maps.map;

import androidx.annotation.NonNull;

public interface OnMapReadyCallback {

    void onMapReady(@NonNull NaverMap naverMap);
}
