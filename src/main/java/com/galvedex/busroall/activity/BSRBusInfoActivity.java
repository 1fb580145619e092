/*
 * Shows the detail screen for one bus route. It reads the route id, name, type and a station id
 * from the launching Intent, colours the app bar by route type, and sends three Volley GET
 * requests whose XML replies are parsed with DOM and XPath. The route-info reply fills the header
 * fields. The station reply fills the RecyclerView, scrolls near the given station, sets up the
 * slider and then starts the bus-position request, whose results are merged into the stations to
 * mark where buses are. The slider and the list stay in step through one scroll listener that the
 * slider detaches while it is being dragged.
 */
package com.galvedex.busroall.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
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

import com.github.florent37.androidslidr.Slidr;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.galvedex.busroall.ApiTypes;
import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.adapter.BusStationAdapter;
import com.galvedex.busroall.binding.ActivityBusDetailBinding;
import com.galvedex.busroall.db.BusDatabase;
import com.galvedex.busroall.util.AppPrefs;
import com.galvedex.busroall.util.DebugLog;
import com.galvedex.busroall.model.BusInfo;
import com.galvedex.busroall.model.BusPosList;
import com.galvedex.busroall.model.BusStationList;
import com.galvedex.busroall.model.FavoriteItem;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Volley delivers responses on the main thread, so the fields below are read and replaced only on
 * the UI thread. stationList and busPosList are replaced with new lists at the start of each
 * request. Their contents are then mutated by the response callbacks.
 */
public class BSRBusInfoActivity extends AppCompatActivity {

    /**
     * Set from the activity_bsr_bus_info layout in onCreate, and every view is reached through it.
     * The scroll listener built in the constructor touches it only when a scroll happens, which is
     * after onCreate.
     */
    private ActivityBusDetailBinding binding;

    /**
     * The four route fields start as empty strings and are overwritten in onCreate by Intent
     * extras, which are null when an extra is absent. A missing busRouteType would make the
     * contains calls in applyRouteTheme throw.
     */
    private String routeId;
    private String routeName;
    private String routeType;
    private String arsId;
    /**
     * Null until a route-info reply is parsed. Both favorite paths depend on it, either through
     * the button's null check or through saveFavorite's own check.
     */
    private BusInfo busInfo;
    /**
     * Sent whole to the map screen as a Serializable extra. mergeBusPositions edits its entries in
     * place, so the adapter and the map screen see the same objects that are marked.
     */
    private ArrayList<BusStationList> stationList;
    /**
     * Reset to an empty list when each position request is sent, so a null or unparsable reply
     * merges as "no buses anywhere".
     */
    private ArrayList<BusPosList> busPosList;
    private BusStationAdapter adapter;
    private AppPrefs prefs;

    /**
     * Null until onCreateOptionsMenu runs. The app bar offset listener and tintMenuIcons both
     * check for null first, because the offset callback can fire before the menu is inflated.
     */
    private Menu menu;

    private BusDatabase favoriteManager;
    private CommonAppMgr appMgr;

    /**
     * The scroll listener is built once here so the slider touch handler can remove and re-add
     * this exact instance. removeOnScrollListener only detaches the same object that was added.
     */
    public BSRBusInfoActivity() {
        this.routeId = "";
        this.routeName = "";
        this.routeType = "";
        this.arsId = "";
        this.scrollListener =  new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 리스트 스크롤 위치를 슬라이더에 반영한다.
                int lastCompletelyVisibleItemPosition = LinearLayoutManager.class.cast(
                        recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                binding.slider.setCurrentValue(lastCompletelyVisibleItemPosition);
            }
        };
    }

    /**
     * Looks the favorite up by BUS_TYPE and the routeId from the Intent, not by the route id in
     * busInfo. A duplicate shows a snackbar instead of a second insert.
     */
    private void addFavoriteIfAbsent() {
        // 이미 즐겨찾기에 있다면 추가하지 않는다.
        if (!favoriteManager.isFavoriteExists(ApiTypes.BUS_TYPE, routeId)) {
            saveFavorite();
        } else {
            Snackbar snackbar = Snackbar
                    .make(binding.contentsLayout, getString(R.string.msg_already_favorite), Snackbar.LENGTH_LONG);
            snackbar.setAction("Action", null);
            snackbar.show();
        }
    }

    /**
     * 정류장 목록과 버스 위치 목록을 비교하여
     * 버스가 있는 정류장에 표시하고 차량 번호를 설정한다.
     */
    private void mergeBusPositions() {
        // Compares every station with every bus, so the cost is stations times buses, and the
        // first bus with an equal nodeid wins. For example, with stations A, B, C and one bus at B
        // with vehicle number X, A and C end as "N" and B ends as "Y" with plainNo X.
        int busStationListSize = stationList.size();
        int busPositionListSize;

        for (int i = 0; i < busStationListSize; i++) {
            BusStationList station = stationList.get(i);
            busPositionListSize = busPosList.size();
            // Cleared first, so a station that an earlier refresh marked loses its bus when this
            // position list, even an empty one, has none there.
            station.setIsBusPosInfo("N");

            for (int j = 0; j < busPositionListSize; j++) {
                BusPosList busPos = busPosList.get(j);

                if (station.getNodeid().equals(busPos.getNodeid())) {
                    stationList.get(i).setIsBusPosInfo("Y");
                    stationList.get(i).setPlainNo(busPos.getVehicleno());
                    break;
                } else {
                    // Each non-matching bus writes "N", so a station ends as "N" unless a later
                    // bus matches and breaks the loop.
                    stationList.get(i).setIsBusPosInfo("N");
                }
            }
        }

        // Pushes the whole edited list to the adapter so the bus markers are redrawn. This runs
        // even when no station changed.
        adapter.updateStations(stationList);
    }

    /**
     * Returns without touching the slider when there are no stations, so the placeholder formatter
     * from setupViews stays in place.
     */
    private void setupSlider(final ArrayList<BusStationList> stations) {
        if (stations == null || !(stations.size() > 0)) {
            return;
        }

        // 버스 정류장 리스트에 따라 슬라이더의 최대값 설정.
        final int size = stations.size();
        // Slider values map straight onto list indices. For example, 40 stations give a range of 0
        // to 39.
        binding.slider.setMax(size - 1);

        int lastCompletelyVisibleItemPosition = LinearLayoutManager.class.cast(
                binding.recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        // Starts the slider at the list's current position, which may have just been moved to the
        // Intent's station by requestStations.
        binding.slider.setCurrentValue(lastCompletelyVisibleItemPosition);

        // 슬라이더에 버스 정류장 리스트 스크롤 위치 적용.
        binding.slider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.recyclerView.removeOnScrollListener(scrollListener);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int p = (int) binding.slider.getCurrentValue();
                            // An offset of 0 places the chosen station at the top edge of the
                            // list.
                            LinearLayoutManager.class.cast(binding.recyclerView.getLayoutManager())
                                    .scrollToPositionWithOffset(p, 0);
                        }
                    }, 100);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.recyclerView.addOnScrollListener(scrollListener);
                        }
                    }, 500);
                }

                return false;
            }
        });

        // 슬라이더에 버스 정류장 리스트 이름 적용.
        binding.slider.setTextFormatter(new Slidr.TextFormatter() {
            @Override
            public String format(float position) {
                String positionName;
                int indexPos = Math.round(position);

                if (indexPos < 0){
                    positionName = stations.get(0).getNodenm();
                } else if (indexPos >= size) {
                    positionName = stations.get(size - 1).getNodenm();
                } else {
                    positionName = stations.get(indexPos).getNodenm();
                }

                return positionName;
            }
        });
    }

    /**
     * Installs the toolbar as the action bar. It also creates the adapter with an empty list so
     * the RecyclerView has an adapter before any reply arrives. Replies later fill it through
     * updateStations.
     */
    private void setupViews() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Setting UI.
        ArrayList<BusStationList> stations = new ArrayList<>();
        // The adapter also receives the station id from the Intent.
        adapter = new BusStationAdapter(this, stations, arsId);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addOnScrollListener(scrollListener);

        binding.btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (busInfo != null) {
                    addFavoriteIfAbsent();
                }
            }
        });

        binding.btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 버스 위치를 다시 요청하는 동안 버튼을 비활성화시킨다.
                binding.btnRefresh.setEnabled(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.btnRefresh.setEnabled(true);
                    }
                }, 2000); // Disabled for 2sec.

                requestBusPositions(routeId);
            }
        });

        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // offset is 0 when the bar is fully collapsed and equals minus totalScrollRange
                // when it is fully expanded. For example, with a range of 600 px, a verticalOffset
                // of -450 gives -150, so the first menu item shows. A verticalOffset of -300 gives
                // -300, so it hides.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int offset = Math.abs(verticalOffset) - totalScrollRange;

                if (menu != null) {
                    if (offset > -200) { // 접혀질 때
                        menu.getItem(0).setVisible(true);
                    } else {
                        menu.getItem(0).setVisible(false);
                    }
                }
            }
        });

        // These are placeholder labels for the two ends. The empty formatter stays in use until
        // setupSlider replaces it with station names once stations load.
        binding.slider.setTextMin("기점");
        binding.slider.setTextMax("종점");
        binding.slider.setTextFormatter(new Slidr.TextFormatter() {
            @Override
            public String format(float position) {
                return "";
            }
        });
    }

    /**
     * The unit id and ad size are set before loadAd, which AdView requires. The size comes from
     * appMgr for this activity.
     */
    private void setupAdView() {
        // AdView
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        binding.adContainer.addView(adView);
        AdRequest adRequest =
                new AdRequest.Builder().build();
        adView.setAdSize(appMgr.getAdSize(this));
        adView.loadAd(adRequest);
    }

    /**
     * Saves only when route info has loaded with a non-empty route id. It stores the route id,
     * number and type from busInfo, plus the city code and name from preferences, which default to
     * empty strings. The success snackbar does not depend on any result from insertFavorite.
     */
    private void saveFavorite() {
        if (busInfo != null && !TextUtils.isEmpty(busInfo.routeid)) {
            FavoriteItem favoriteItem = new FavoriteItem();
            favoriteItem.setBusRouteId(busInfo.routeid);
            favoriteItem.setBusRouteName(busInfo.routeno);
            favoriteItem.setBusRouteType(busInfo.routetp);
            favoriteItem.setDataType(ApiTypes.BUS_TYPE);
            favoriteItem.setCityCode(prefs.getString("city_code", ""));
            favoriteItem.setCityName(prefs.getString("city_name", ""));

            favoriteManager.insertFavorite(favoriteItem);

            Snackbar snackbar = Snackbar
                    .make(binding.contentsLayout, getString(R.string.msg_add_favorite), Snackbar.LENGTH_LONG);
            snackbar.setAction("Action", null);
            snackbar.show();
        } else {
            Toast.makeText(this, "데이터를 저장할 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    // 노선 유형에 따른 테마 결정
    private void applyRouteTheme(String routeName, String routeType) {
        setTitle(routeName);
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarBus);
        binding.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        if (routeType.contains("간선")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorGSBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorGSBg));
            binding.appBarLayout.setBackgroundResource(R.color.colorGSBg);
        } else if (routeType.contains("지선")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorJSBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorJSBg));
            binding.appBarLayout.setBackgroundResource(R.color.colorJSBg);
        } else if (routeType.contains("광역")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorGYBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorGYBg));
            binding.appBarLayout.setBackgroundResource(R.color.colorGYBg);
        } else if (routeType.contains("급행")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorGHBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorGHBg));
            binding.appBarLayout.setBackgroundResource(R.color.colorGHBg);
        } else if (routeType.contains("공항")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorGHBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorGHBg));
            binding.appBarLayout.setBackgroundResource(R.color.colorGHBg);
        } else if (routeType.contains("마을")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorMEBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorMEBg));
            binding.appBarLayout.setBackgroundResource(R.color.colorMEBg);
        } else if (routeType.contains("외곽")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorICBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorICBg));
            binding.appBarLayout.setBackgroundResource(R.color.colorICBg);
        } else if (routeType.contains("좌석")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorSHBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorSHBg));
            binding.appBarLayout.setBackgroundResource(R.color.colorSHBg);
        } else if (routeType.contains("순환")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorSHBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorSHBg));
            binding.appBarLayout.setBackgroundResource(R.color.colorSHBg);
        } else if (routeType.contains("일반")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorNmBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorNmBg));
            binding.appBarLayout.setBackgroundResource(R.color.colorNmBg);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorGNBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorGNBg));
            binding.appBarLayout.setBackgroundResource(R.color.colorGNBg);
        }
    }

    /**
     * Fills the header from busInfo. An interval of exactly "0" is shown as 정보없음, and any other
     * value gets 분 appended, so "12" becomes "12분". Empty start or end times also show 정보없음;
     * non-empty ones go through appMgr.formatTime. An empty route type makes its view INVISIBLE,
     * which keeps the layout space.
     */
    private void showRouteInfo(BusInfo busInfo) {
        String busRouteType = busInfo.getRoutetp();
        String intervalTime = busInfo.getIntervaltime();
        String intervalSatTime = busInfo.getIntervalsattime();
        String intervalSunTime = busInfo.getIntervalsuntime();
        String startVehicleTime = busInfo.getStartvehicletime();
        String endVehicleTime = busInfo.getEndvehicletime();

        // Update UI.
        binding.tvRouteRange.setText(busInfo.startnodenm + " ~ " + busInfo.endnodenm);
        binding.tvRouteRange.setSelected(true); // set focus to start auto scroll
        if (!busRouteType.equals("")) {
            binding.tvRouteType.setText("[" + busRouteType + "]");
        } else {
            binding.tvRouteType.setVisibility(View.INVISIBLE);
        }
        if (!intervalTime.equals("0")) {
            binding.tvIntervalTime.setText(intervalTime + "분");
        } else {
            binding.tvIntervalTime.setText("정보없음");
        }
        if (!intervalSatTime.equals("0")) {
            binding.tvIntervalSatTime.setText(intervalSatTime + "분");
        } else {
            binding.tvIntervalSatTime.setText("정보없음");
        }
        if (!intervalSunTime.equals("0")) {
            binding.tvIntervalSunTime.setText(intervalSunTime + "분");
        } else {
            binding.tvIntervalSunTime.setText("정보없음");
        }
        if (!startVehicleTime.equals("")) {
            binding.tvStartTime.setText(appMgr.formatTime(startVehicleTime));
        } else {
            binding.tvStartTime.setText("정보없음");
        }
        if (!endVehicleTime.equals("")) {
            binding.tvEndTime.setText(appMgr.formatTime(endVehicleTime));
        } else {
            binding.tvEndTime.setText("정보없음");
        }
    }

    /**
     * Assumes the inflated menu has at least three items, each with an icon. It runs from both
     * onCreateOptionsMenu and onResume. The null check covers the first onResume, which happens
     * before the menu is inflated.
     */
    private void tintMenuIcons() {
        if (menu != null) {
            menu.getItem(0).getIcon().setColorFilter
                    (ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            menu.getItem(1).getIcon().setColorFilter
                    (ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            menu.getItem(2).getIcon().setColorFilter
                    (ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public String getRouteType() {
        return routeType;
    }

    public void resetScroll() {
        // Init UI
        binding.appBarLayout.setExpanded(true);
        binding.recyclerView.scrollToPosition(0);
    }

    /**
     * Builds the URL through appMgr from the saved city code, the service path and the route id.
     * The position list is replaced before the request is sent. Only the success listener calls
     * mergeBusPositions, so after a network error the markers from the previous refresh stay on
     * screen.
     */
    public void requestBusPositions(String routeId) {
        // 해당 버스의 실시간 위치 정보를 보여주기 위함.
        String cityCode = prefs.getString("city_code", "");

        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("routeId", routeId);
        String requestUrl = appMgr.buildApiUrl(this, "/BusLcInfoInqireService/getRouteAcctoBusLcList", params);

        // 리스트 초기화
        busPosList = new ArrayList<>();
        // Prep.
        binding.spinKit.setVisibility(View.VISIBLE);

        // StringRequest is subclassed so the body is always decoded as UTF-8. Volley's default
        // would use the charset from the response headers and fall back to ISO-8859-1. Caching is
        // turned off further down.
        Request<String> request = new StringRequest(
                Request.Method.GET,
                requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if (result != null) {
                            try {
                                InputSource input = new InputSource(new StringReader(result));
                                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                Document doc = db.parse(input);
                                XPath xPath =  XPathFactory.newInstance().newXPath();
                                // "//item" matches item elements at any depth. Within each item
                                // only the listed child tag names set fields. Whitespace text
                                // nodes report the name "#text", so they and any unknown tags are
                                // skipped.
                                String item = "//item";
                                NodeList items = (NodeList) xPath.evaluate(item, doc, XPathConstants.NODESET);

                                int itemsLength = items.getLength();

                                for (int i = 0; i < itemsLength; i++) {
                                    Node childNode = items.item(i);
                                    NodeList childNodeChild = childNode.getChildNodes();
                                    BusPosList busPos = new BusPosList();
                                    int childNodeChildLength = childNodeChild.getLength();
                                    for (int j = 0; j < childNodeChildLength; j++) {
                                        if(childNodeChild.item(j).getNodeName().equals("gpslati")){
                                            busPos.setGpslati(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("gpslong")){
                                            busPos.setGpslong(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("nodeid")){
                                            busPos.setNodeid(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("nodenm")){
                                            busPos.setNodenm(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("nodeord")){
                                            busPos.setNodeord(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("routenm")){
                                            busPos.setRoutenm(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("routetp")){
                                            busPos.setRoutetp(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("vehicleno")){
                                            busPos.setVehicleno(childNodeChild.item(j).getTextContent());
                                        }
                                    }
                                    // One BusPosList is added per item even if none of its tags
                                    // matched, leaving its fields unset.
                                    busPosList.add(busPos);
                                }
                            } catch (Exception e) {
                                // On a parse failure, the items read before the failure stay in
                                // busPosList, and the merge below still runs with that partial
                                // list.
                                e.printStackTrace();
                            }

                            mergeBusPositions();
                        } else {
                            // A null body reaches the merge with the empty list made when the
                            // request was sent, so every station is cleared to "N".
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                            mergeBusPositions();
                        }

                        // Dismiss.
                        final int ANIMATION_DELAY = 500;
                        // On success the spinner is hidden after a 500 ms delay. The error
                        // listener below hides it at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.spinKit.setVisibility(View.GONE);
                            }
                        }, ANIMATION_DELAY);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        DebugLog.debug("test", "error : " + err.getMessage());
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                        binding.spinKit.setVisibility(View.GONE);
                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String utf8String = new String(response.data, "UTF-8");
                    return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        // The queue is created lazily and kept as a static on CommonAppMgr. It is built from the
        // application context so it does not hold this activity. All three request methods share
        // it.
        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setShouldCache(false);
        CommonAppMgr.requestQueue.add(request);
    }

    /**
     * Sends the route-info request. When the reply contains several item elements, later ones
     * overwrite fields written by earlier ones in the same BusInfo.
     */
    public void requestRouteInfo(String routeId) {
        // 해당 노선의 기본 정보 요청.
        String cityCode = prefs.getString("city_code", "");

        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("routeId", routeId);
        String requestUrl = appMgr.buildApiUrl(this, "/BusRouteInfoInqireService/getRouteInfoIem", params);

        DebugLog.debug("test", "requestRouteInfo : " + requestUrl);

        // Prep.
        binding.spinKit.setVisibility(View.VISIBLE);

        Request<String> request = new StringRequest(
                Request.Method.GET,
                requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if (result != null) {
                            try {
                                InputSource input = new InputSource(new StringReader(result));
                                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                Document doc = db.parse(input);
                                XPath xPath =  XPathFactory.newInstance().newXPath();

                                // Assigned before the items are read. If parsing throws midway,
                                // busInfo stays as a non-null object holding only the fields read
                                // so far, and the favorite button will accept it.
                                busInfo = new BusInfo();

                                String item = "//item";
                                NodeList items = (NodeList) xPath.evaluate(item, doc, XPathConstants.NODESET);
                                int itemsLength = items.getLength();
                                for (int i = 0; i < itemsLength; i++) {
                                    Node childNode = items.item(i);
                                    NodeList childNodeChild = childNode.getChildNodes();
                                    int childNodeChildLength = childNodeChild.getLength();
                                    for (int j = 0; j < childNodeChildLength; j++) {
                                        if (childNodeChild.item(j).getNodeName().equals("routeid")) {
                                            busInfo.setRouteid(childNodeChild.item(j).getTextContent());
                                        } else if (childNodeChild.item(j).getNodeName().equals("routeno")) {
                                            busInfo.setRouteno(childNodeChild.item(j).getTextContent());
                                        } else if (childNodeChild.item(j).getNodeName().equals("routetp")) {
                                            busInfo.setRoutetp(childNodeChild.item(j).getTextContent());
                                        } else if (childNodeChild.item(j).getNodeName().equals("startnodenm")) {
                                            busInfo.setStartnodenm(childNodeChild.item(j).getTextContent());
                                        } else if (childNodeChild.item(j).getNodeName().equals("endnodenm")) {
                                            busInfo.setEndnodenm(childNodeChild.item(j).getTextContent());
                                        } else if (childNodeChild.item(j).getNodeName().equals("startvehicletime")) {
                                            busInfo.setStartvehicletime(childNodeChild.item(j).getTextContent());
                                        } else if (childNodeChild.item(j).getNodeName().equals("endvehicletime")) {
                                            busInfo.setEndvehicletime(childNodeChild.item(j).getTextContent());
                                        } else if (childNodeChild.item(j).getNodeName().equals("intervaltime")) {
                                            busInfo.setIntervaltime(childNodeChild.item(j).getTextContent());
                                        } else if (childNodeChild.item(j).getNodeName().equals("intervalsattime")) {
                                            busInfo.setIntervalsattime(childNodeChild.item(j).getTextContent());
                                        } else if (childNodeChild.item(j).getNodeName().equals("intervalsuntime")) {
                                            busInfo.setIntervalsuntime(childNodeChild.item(j).getTextContent());
                                        }
                                    }
                                }

                                // showRouteInfo runs only inside the try, so any exception it
                                // throws is caught by the printStackTrace below.
                                showRouteInfo(busInfo);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                            binding.spinKit.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        DebugLog.debug("test", "error : " + err.getMessage());
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                        binding.spinKit.setVisibility(View.GONE);
                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String utf8String = new String(response.data, "UTF-8");
                    return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setShouldCache(false);
        CommonAppMgr.requestQueue.add(request);
    }

    /**
     * Asks for up to 500 rows in one reply, so routes with more stops than that arrive cut short.
     * The station list is replaced before sending, which means the map menu item can send an empty
     * list while this request is in flight.
     */
    public void requestStations(String routeId) {
        // 해당 노선의 경유 정류장 목록 요청.
        String cityCode = prefs.getString("city_code", "");

        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("routeId", routeId);
        params.put("numOfRows", "500");
        String requestUrl = appMgr.buildApiUrl(this, "/BusRouteInfoInqireService/getRouteAcctoThrghSttnList", params);

        // Prep.
        stationList = new ArrayList<>();

        DebugLog.debug("test", "requestStaionByRoute : " + requestUrl);

        Request<String> request = new StringRequest(
                Request.Method.GET,
                requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if (result != null) {
                            try {
                                InputSource input = new InputSource(new StringReader(result));
                                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                Document doc = db.parse(input);
                                XPath xPath =  XPathFactory.newInstance().newXPath();
                                String item = "//item";
                                NodeList items = (NodeList) xPath.evaluate(item, doc, XPathConstants.NODESET);

                                int itemsLength = items.getLength();

                                for (int i = 0; i < itemsLength; i++) {
                                    Node childNode = items.item(i);
                                    NodeList childNodeChild = childNode.getChildNodes();
                                    BusStationList station = new BusStationList();
                                    int childNodeChildLength = childNodeChild.getLength();
                                    for (int j = 0; j < childNodeChildLength; j++) {
                                        if(childNodeChild.item(j).getNodeName().equals("nodeid")){
                                            station.setNodeid(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("nodenm")){
                                            station.setNodenm(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("nodeord")){
                                            station.setNodeord(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("routeid")){
                                            station.setRouteid(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("nodeno")){
                                            station.setNodeno(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("gpslati")){
                                            station.setGpslati(childNodeChild.item(j).getTextContent());
                                        } else if(childNodeChild.item(j).getNodeName().equals("gpslong")){
                                            station.setGpslong(childNodeChild.item(j).getTextContent());
                                        }
                                    }
                                    // Each item becomes one station in document order, and that
                                    // order is the order the adapter and slider use.
                                    stationList.add(station);
                                }
                                // UI update.
                                adapter.updateStations(stationList);

                                // arsId 정류장 위치로 스크롤.
                                int size = stationList.size();
                                for (int i = 0; i < size; i++) {
                                    if (stationList.get(i).nodeid.equals(arsId)) {
                                        // Scrolls to one row above the matching station so the
                                        // stop before it stays visible. For example, a match at
                                        // index 7 puts index 6 at the top. Stations with no match
                                        // leave the list at the top.
                                        LinearLayoutManager.class.cast(binding.recyclerView.getLayoutManager())
                                                .scrollToPositionWithOffset(i - 1, 0);
                                        break;
                                    }
                                }

                                // 슬라이더 설정.
                                setupSlider(stationList);
                                // 해당 버스의 실시간 위치 정보를 보여주기 위해서 수행하는 함수.
                                requestBusPositions(routeId);
                            } catch (Exception e) {
                                // Catches failures from parsing through requestBusPositions.
                                // Because bus positions are requested last, a failed station reply
                                // means no position request is sent.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                                binding.spinKit.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                            binding.spinKit.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        DebugLog.debug("test", "error : " + err.getMessage());
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                        binding.spinKit.setVisibility(View.GONE);
                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String utf8String = new String(response.data, "UTF-8");
                    return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setShouldCache(false);
        CommonAppMgr.requestQueue.add(request);
    }

    /**
     * Assigned only in the constructor. setupViews and the slider handler both depend on this one
     * stable reference.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Order matters: the binding and helpers are created first, then the Intent extras are read,
     * then views, the ad and the theme are set up. The requests come last because their callbacks
     * use the adapter, the slider and the binding. The route-info and station requests run at the
     * same time, so their replies can arrive in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_bus_info);
        // Init environ.
        appMgr = (CommonAppMgr) getApplicationContext();
        appMgr.registerActivity(this);
        prefs = new AppPrefs(this);
        favoriteManager = appMgr.getDbHelper();

        routeId = getIntent().getStringExtra("busRouteId");
        routeName = getIntent().getStringExtra("busRouteNm");
        routeType = getIntent().getStringExtra("busRouteType");
        arsId = getIntent().getStringExtra("arsId");

        // UI init.
        setupViews();
        setupAdView();
        applyRouteTheme(routeName, routeType);

        // Request server.
        requestRouteInfo(routeId);
        requestStations(routeId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu reference is kept so the app bar offset listener can show or hide item 0 as the
        // bar collapses.
        getMenuInflater().inflate(R.menu.menu_bsr_bus_info, menu);
        // Update menu icon's color to white.
        this.menu = menu;
        tintMenuIcons();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The favorite item calls addFavoriteIfAbsent without the button's busInfo check, so
        // before route info loads, saveFavorite shows its "cannot save" toast instead. The map
        // item passes the current station list and route name to BSRStationListMapActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_favorite:
                // 즐겨찾기 클릭
                addFavoriteIfAbsent();
                return true;
            case R.id.action_go_main:
                appMgr.finishActivities();
                return true;
            case R.id.action_map_station:
                if (stationList != null && routeId != null) {
                    Bundle intentExtras = new Bundle();
                    Intent intent = new Intent(this, BSRStationListMapActivity.class);
                    intent.putExtra("busRouteNm", routeName);
                    intentExtras.putSerializable("busStationList", stationList );
                    intent.putExtras(intentExtras);
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tintMenuIcons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appMgr.unregisterActivity(this);
    }

}
