/*
 * Searches for bus stations near the device's last known location and shows them in a list.
 * searchAroundStations reads a fix from the GPS provider, else from the network provider, and
 * sends a Volley GET with its coordinates. The response lambda parses the XML item elements into
 * AroundList rows and passes them to the adapter together with the search's coordinates. showState
 * then switches between the panels. rootView and adapter are set in onCreateView and
 * onViewCreated, and every later step reads them.
 */
package com.galvedex.busroall.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.adapter.AroundStationAdapter;
import com.galvedex.busroall.model.AroundList;
import com.galvedex.busroall.util.DebugLog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stations near the device's last known location. Like the other search tabs it shows one of four
 * screens: initial prompt, searching, no result, or the station list.
 */
public class AroundListFragment extends Fragment {

    /**
     * Set in onCreateView and reused by showState, so panels are looked up in this fragment's own
     * layout.
     */
    private View rootView;
    private AroundStationAdapter adapter;
    private CommonAppMgr appMgr;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The application object is cast to CommonAppMgr; it is used here to build the API URL.
        appMgr = (CommonAppMgr) getActivity().getApplicationContext();
        rootView = inflater.inflate(R.layout.fragment_around_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with an empty list; updateAround later gives it the search results.
        adapter = new AroundStationAdapter(getActivity(), new ArrayList<AroundList>());
        recyclerView.setAdapter(adapter);
        // A new view always opens on the initial prompt until a search runs.
        showState(R.id.ll_empty);
    }

    /**
     * Shows one of ll_empty, ll_searching, ll_no_result or, for rv_list, the list alone.
     */
    private void showState(int shownId) {
        // nsv_view holds the three message panels and is hidden only while the list is shown. For
        // example, showState(R.id.ll_searching) leaves nsv_view and ll_searching visible and hides
        // ll_empty, ll_no_result and rv_list.
        rootView.findViewById(R.id.nsv_view).setVisibility(shownId == R.id.rv_list ? View.GONE : View.VISIBLE);
        for (int id : new int[]{R.id.ll_empty, R.id.ll_searching, R.id.ll_no_result, R.id.rv_list}) {
            rootView.findViewById(id).setVisibility(id == shownId ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The last known fix of the GPS provider, else of the network provider; null when there is
     * none or the permission is missing.
     */
    private Location getLastLocation() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The age and accuracy of the two fixes are not compared; any GPS fix wins over a
            // network fix.
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Call this only after onViewCreated. The list arrives later through the Volley callbacks.
     */
    public void searchAroundStations() {
        Location location = getLastLocation();
        if (location == null) {
            Toast.makeText(getActivity(), "현재 위치를 확인할 수 없습니다.", Toast.LENGTH_SHORT).show();
            // No request is sent; the no-result panel stays until the next search.
            showState(R.id.ll_no_result);
            return;
        }
        // The searching panel stays until one of the two callbacks below replaces it.
        showState(R.id.ll_searching);
        // lat and lng are captured by the response lambda, so distances are measured from the
        // point the search used even if the device has moved since.
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();

        HashMap<String, String> params = new HashMap<>();
        params.put("gpsLati", String.valueOf(lat));
        params.put("gpsLong", String.valueOf(lng));
        // At most 100 stations come back in one page; no further pages are requested.
        params.put("numOfRows", "100");
        String url = appMgr.buildApiUrl(getActivity(), "/BusSttnInfoInqireService/getCrdntPrxmtSttnList", params);

        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            ArrayList<AroundList> stations = new ArrayList<>();
            try {
                // The response string is turned back into UTF-8 bytes because the DOM parser reads
                // a stream.
                NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)))
                        .getElementsByTagName("item");
                // Each item element becomes one station. Child elements with other names match no
                // case and are skipped. A missing child leaves that AroundList field as the model
                // sets it.
                for (int i = 0; i < items.getLength(); i++) {
                    AroundList station = new AroundList();
                    for (Node child = items.item(i).getFirstChild(); child != null; child = child.getNextSibling()) {
                        // Whitespace text nodes between elements are visited too; their node name
                        // is "#text", so the switch ignores them.
                        String value = child.getTextContent();
                        switch (child.getNodeName()) {
                            case "citycode": station.setCitycode(value); break;
                            case "gpslati": station.setGpslati(value); break;
                            case "gpslong": station.setGpslong(value); break;
                            case "nodeid": station.setNodeid(value); break;
                            case "nodenm": station.setNodenm(value); break;
                            case "nodeno": station.setNodeno(value); break;
                        }
                    }
                    stations.add(station);
                }
            } catch (Exception e) {
                // A parse failure is only logged, and the stations added before it still reach the
                // adapter.
                DebugLog.error("test", "around parse error : " + e);
            }
            adapter.updateAround(stations, lat, lng);
            // An empty or unparseable response ends on the no-result panel rather than an empty
            // list.
            showState(stations.isEmpty() ? R.id.ll_no_result : R.id.rv_list);
        }, error -> {
            DebugLog.log("test", "error : " + error.getMessage());
            Toast.makeText(getActivity(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
            showState(R.id.ll_no_result);
        });
        // The request queue is shared through a static field and created on the first search that
        // finds it null.
        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Caching is off, so every search asks the server again even for the same coordinates.
        request.setShouldCache(false);
        CommonAppMgr.requestQueue.add(request);
    }
}
