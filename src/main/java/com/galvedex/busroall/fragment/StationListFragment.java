/*
 * Searches bus stops by name through an XML web service and lists the matches in a RecyclerView.
 * searchStations builds the URL from the saved city code and the typed name, then adds a Volley
 * GET to the request queue kept as a static field of CommonAppMgr. Its listener turns each item
 * element into a StationList, passes the complete list to StationListAdapter and switches the
 * display. showState picks one of four numbered states: initial, loading, no result and results. A
 * null body, a parse failure and a network error all end in the no-result state with a toast.
 */
package com.galvedex.busroall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.adapter.StationListAdapter;
import com.galvedex.busroall.util.AppPrefs;
import com.galvedex.busroall.util.DebugLog;
import com.galvedex.busroall.model.StationList;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StationListFragment extends Fragment {

    /**
     * Inflated layout stored by onCreateView; initViews looks up all the other views inside it.
     */
    private View rootView;
    private NestedScrollView scrollView;
    private LinearLayout emptyLayout;
    private LinearLayout searchingLayout;
    private LinearLayout noResultLayout;
    private RecyclerView recyclerView;

    private CommonAppMgr appMgr;
    /**
     * Built once with an empty list; each successful search passes it a new list through
     * setStations.
     */
    private StationListAdapter adapter;
    private AppPrefs prefs;

    /**
     * Sets up a vertical list with an empty adapter and starts in state 100, so the initial
     * placeholder shows until a search begins.
     */
    private void initViews() {
        scrollView = rootView.findViewById(R.id.nsv_view);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        searchingLayout = rootView.findViewById(R.id.ll_searching);
        noResultLayout = rootView.findViewById(R.id.ll_no_result);
        recyclerView = rootView.findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<StationList> stationLists = new ArrayList<>();
        adapter = new StationListAdapter(getActivity(), stationLists);
        recyclerView.setAdapter(adapter);

        showState(100);
    }

    /**
     * Makes one placeholder layout or the list visible: 100 initial, 200 loading, 300 no result,
     * 400 results. The scroll view is visible for 100 to 300 and hidden only for 400. Unknown
     * values change nothing.
     */
    private void showState(int state) {
        if (state == 100) {     // 초기
            scrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            searchingLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else if (state == 200) {  // 데이터 로딩중
            scrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            searchingLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else if (state == 300) {  // 데이터 없는 때
            scrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            searchingLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (state == 400) {  // 데이터 있는 때
            scrollView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            searchingLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs rootView, which onCreateView has already stored by the time this runs.
        initViews();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // appMgr and prefs are set here, before onViewCreated, so both exist before any search can
        // run. The cast works only while CommonAppMgr is the app's Application.
        appMgr = (CommonAppMgr) getActivity().getApplicationContext();
        prefs = new AppPrefs(getActivity());

        rootView = inflater.inflate(R.layout.fragment_station_list, container, false);
        return rootView;
    }


    /**
     * Call only after the view has been created, since it uses the view fields. The loading state
     * shows at once; the Volley listeners, run on the main thread, set the final state when the
     * reply or error arrives.
     */
    public void searchStations(String queryStr) {
        showState(200);

        // [BusSttnInfoInqireService] 버스 정류소정보 서비스 > 정류소명으로 정류소 목록 조회

        String cityCode = prefs.getString("city_code", "");
        String url;

        // Request Param
        HashMap<String, String> params = new HashMap<>();
        // When no city code has been saved, the preference default leaves cityCode empty and it is
        // sent that way.
        params.put("cityCode", cityCode);
        try {
            // The stop name is encoded as UTF-8, with a space becoming "+". If encoding throws,
            // nodeNm is left out and the request is still sent.
            params.put("nodeNm", URLEncoder.encode(queryStr, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Requests at most 100 rows in one page; further matches are not fetched.
        params.put("numOfRows", "100");

        // URL
        url = appMgr.buildApiUrl(getActivity(), "/BusSttnInfoInqireService/getSttnNoList", params);

        // Request
        final ArrayList<StationList> stationLists = new ArrayList<>();
        DebugLog.log("test", "requestStationByName : " + url);
        Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        // 파싱
                        InputSource is = new InputSource(new StringReader(response));
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
                        XPath xPath = XPathFactory.newInstance().newXPath();
                        // "//item" finds item elements at any depth, giving one node per stop.
                        Object result = xPath.evaluate("//item", doc, XPathConstants.NODESET);

                        NodeList nl = (NodeList) result;
                        int nl_size = nl.getLength();
                        if (nl_size > 0) {
                            // 데이터 있는 때
                            for (int i = 0; i < nl_size; i++) {
                                // Whitespace between elements shows up here as "#text" nodes,
                                // which match none of the names below and are skipped.
                                NodeList childNodes = nl.item(i).getChildNodes();  // item 아래의 childNodes
                                StationList stationList = new StationList();
                                int childCount = childNodes.getLength();     // item의 childNodes 갯수
                                // Copies only the five listed child elements, matched by exact,
                                // case-sensitive name; a missing element leaves its field unset.
                                for (int j = 0; j < childCount; j++) {
                                    if (childNodes.item(j).getNodeName().equals("gpslati")) {      // 위도
                                        stationList.setGpslati(childNodes.item(j).getTextContent());
                                    } else if (childNodes.item(j).getNodeName().equals("gpslong")) {   // 경도
                                        stationList.setGpslong(childNodes.item(j).getTextContent());
                                    } else if (childNodes.item(j).getNodeName().equals("nodeid")) {   // 정류소ID
                                        stationList.setNodeid(childNodes.item(j).getTextContent());
                                    } else if (childNodes.item(j).getNodeName().equals("nodenm")) {   // 정류소명
                                        stationList.setNodenm(childNodes.item(j).getTextContent());
                                    } else if (childNodes.item(j).getNodeName().equals("nodeno")) {   // 정류소번호
                                        stationList.setNodeno(childNodes.item(j).getTextContent());
                                    }
                                }

                                // 데이터 셋팅
                                stationLists.add(stationList);
                            }

                            // Called once after every item is parsed, so the adapter only receives
                            // the complete result list.
                            adapter.setStations(stationLists);

                            // 데이터 있는 화면 표시
                            showState(400);
                        } else {
                            // 데이터 없는 화면 표시
                            showState(300);
                        }
                    } catch (Exception e) {
                        // A parse failure shows the no-result screen plus a server error toast.
                        e.printStackTrace();
                        showState(300);
                        Toast.makeText(getActivity(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null body from the success path is treated the same as a server error.
                    showState(300);
                    Toast.makeText(getActivity(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors show the no-result screen plus a server error toast.
                DebugLog.log("test", "error : " + error.getMessage());
                showState(300);
                Toast.makeText(getActivity(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String result = new String(response.data, "UTF-8");
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // The queue is shared through CommonAppMgr and is created lazily by whichever fragment
        // sends the first request.
        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Turns off Volley's cache so that each name search sends a request to the service.
        request.setShouldCache(false);
        CommonAppMgr.requestQueue.add(request);
    }
}
