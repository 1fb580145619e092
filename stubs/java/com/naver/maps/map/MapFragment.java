/* Stand-in for the Naver Maps SDK's MapFragment, compiled with the app because the real SDK is not served here: owns one NaverMap, hands it to callbacks and shows a plain placeholder. */
package com.naver.maps.map;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {

    private final NaverMap naverMap = new NaverMap();
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean viewCreated;

    /**
     * Takes no NaverMapOptions, unlike the SDK's overload.
     */
    public static MapFragment newInstance() {
        return new MapFragment();
    }

    /**
     * Calls back on the main thread with this fragment's map: from onViewCreated if the view
     * does not exist yet, otherwise posted to the main looper.
     */
    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        if (viewCreated) {
            mainHandler.post(() -> callback.onMapReady(naverMap));
        } else {
            pendingCallbacks.add(callback);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // A blank FrameLayout stands where the SDK's fragment creates its MapView, so no map is
        // drawn.
        FrameLayout placeholder = new FrameLayout(inflater.getContext());
        placeholder.setBackgroundColor(Color.parseColor("#DDE8D8"));
        return placeholder;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(naverMap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }
}
