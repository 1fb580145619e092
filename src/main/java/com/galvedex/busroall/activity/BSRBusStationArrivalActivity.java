/*
 * Shows the buses due at one stop, the stop's place on a map, and an air-quality panel. The stop
 * id, name and coordinates come from the launching intent. loadArrivals fetches the arrival XML
 * with Volley, parses each item into a StationInfo, sorts the rows by the stored order and hands
 * them to the adapter. The map callback runs separately and places a marker once the map exists.
 * The stationInfo field ends up holding the last parsed row, and the favorite and map-menu actions
 * read it, so both do nothing useful until a response has produced at least one row. The air panel
 * is drawn from a JSON string kept in preferences and is redrawn whenever a refresh broadcast
 * arrives.
 */
package com.galvedex.busroall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Marker;
import com.galvedex.busroall.ApiTypes;
import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.adapter.StationArrivalAdapter;
import com.galvedex.busroall.binding.ActivityStationBinding;
import com.galvedex.busroall.db.BusDatabase;
import com.galvedex.busroall.model.FavoriteItem;
import com.galvedex.busroall.model.StationInfo;
import com.galvedex.busroall.util.AirInfoTask;
import com.galvedex.busroall.util.AppPrefs;
import com.galvedex.busroall.util.DebugLog;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BSRBusStationArrivalActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityStationBinding binding;
    private CommonAppMgr appMgr;
    private AirInfoTask airInfoTask;

    private BusDatabase favoriteDb;
    private AppPrefs preferences;
    private StationInfo stationInfo;

    /**
     * Comes from the intent's "arsId" extra and serves as the node id for each arrival request and
     * as the key for the favorite check.
     */
    private String arsId = "";  // 관련 버스 정류장 ID
    private String stationName = "";
    private String gpsY = "";
    private String gpsX = "";
    /**
     * Stays null until onMapReady calls setupMap, and addMarker and moveCamera both dereference
     * it.
     */
    private NaverMap naverMap;
    private StationArrivalAdapter arrivalAdapter;

    /**
     * Ranges from minus the app bar's scroll range (fully expanded) up to 0 (fully collapsed). It
     * starts at 0, so the icons are tinted white before the first offset callback.
     */
    private int scrollOffset = 0;
    /**
     * Stays null until onCreateOptionsMenu runs, which can be after onResume, so
     * updateToolbarIcons checks it before tinting menu items.
     */
    private Menu optionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, updateAirInfo and updateHeader run, because all
        // three reach views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_bus_station_arrival);
        appMgr = (CommonAppMgr) getApplicationContext();
        appMgr.registerActivity(this);

        preferences = new AppPrefs(this);
        favoriteDb = appMgr.getDbHelper();

        Intent intent = getIntent();
        // All four extras are read once here. gpsY and gpsX are later parsed as doubles in
        // loadStationFromIntent, so the launcher must supply them as numeric strings.
        arsId = intent.getStringExtra("arsId");
        stationName = getIntent().getStringExtra("stName");
        gpsY = intent.getStringExtra("gpsY");
        gpsX = intent.getStringExtra("gpsX");

        initViews();
        loadBannerAd();

        updateAirInfo();
        updateHeader();
        // Registered unconditionally here and unregistered in onDestroy, so the two calls stay
        // paired.
        registerAirReceiver();

        FragmentManager fm = getSupportFragmentManager();

        MapFragment mapFragment = (MapFragment) fm.findFragmentById(R.id.fm_map);
        // After recreation the fragment manager restores the old MapFragment, so a new one is
        // added only when none is found; otherwise a second map would stack in the container.
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fm_map, mapFragment);
            transaction.commit();
        }
        // Map is ready callback
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(NaverMap naverMap) {
                setupMap(naverMap);
                loadStationFromIntent();
            }
        });

        // load arrivals
        loadArrivals();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bsr_bus_station, menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appMgr.unregisterActivity(this);
        // Must match the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home){
            finish();
            return true;
        }else if(id == R.id.action_go_main){
            // Hands off to the application object, which was given this activity through
            // registerActivity in onCreate.
            appMgr.finishActivities();
            return true;
        }else if(id == R.id.action_map_station){
            // stationInfo is null until a response yields an item, so an early tap does nothing
            // but still reports the item as handled.
            if (stationInfo != null) {
                Intent intent = new Intent(BSRBusStationArrivalActivity.this, BSRStationMapActivity.class);
                // The name and node id come from the last parsed arrival row, while the
                // coordinates come from the intent.
                intent.putExtra("stName", stationInfo.getNodenm());
                intent.putExtra("arsId", stationInfo.getNodeid());
                intent.putExtra("gpsX", gpsX);
                intent.putExtra("gpsY", gpsY);
                startActivity(intent);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the tint for the current scrollOffset, since the icons may have been redrawn
        // while the activity was away.
        updateToolbarIcons();
    }

    private void initViews() {
        setSupportActionBar(binding.toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        binding.sortInclude.listOrderLayout.setOnClickListener(this);

        // 정류장별 도착 버스 정보 어답터
        ArrayList<StationInfo> stations = new ArrayList<>();
        // Starts empty; requestArrivals replaces the list through setStations after each
        // successful parse.
        arrivalAdapter = new StationArrivalAdapter(this, stations);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(arrivalAdapter);

        setTitle(stationName);

        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarSt);
        binding.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully expanded gives minus the total range, and fully collapsed gives 0. With a
                // 600 px range and verticalOffset = -500 the value is -100, which
                // updateToolbarIcons treats as near collapsed.
                scrollOffset = Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange();
                // The tint is recomputed on every offset change, so it flips as soon as the bar
                // crosses the threshold used in updateToolbarIcons.
                updateToolbarIcons();
            }
        });

        // 즐겨찾기 정류장 추가 버튼 Listener
        FloatingActionButton fabFavoriteStation = (FloatingActionButton) findViewById(R.id.fab_favorite_station);
        FloatingActionButton fabRefreshStation = (FloatingActionButton) findViewById(R.id.fab_refresh_station);

        fabFavoriteStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The existence check uses arsId from the intent, while addFavorite saves the node
                // id of the last parsed row and inserts only when such a row exists.
                if (!favoriteDb.isFavoriteExists(ApiTypes.STATION_TYPE, arsId)) {
                    addFavorite();
                    Snackbar.make(view, getString(R.string.msg_add_favorite), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } else {
                    Snackbar.make(view, getString(R.string.msg_already_favorite), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }
        });

        // 정류장 도착 정보 갱신 버튼 Listener
        fabRefreshStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the full request, which also restarts the air task when that is enabled.
                loadArrivals();
            }
        });
    }

    private void loadBannerAd() {
        // 배너 광고 적용
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        binding.adViewFrame.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The size must be set before loadAd; the view is already attached to the frame by this
        // point.
        adView.setAdSize(appMgr.getAdSize(this));
        adView.loadAd(adRequest);
    }

    private void addFavorite() {
        // Needs a parsed arrival row. City code and name fall back to "" when preferences lack
        // them, and the coordinates are the intent strings as given.
        if (stationInfo != null) {
            FavoriteItem item = new FavoriteItem();
            item.setArsId(stationInfo.getNodeid());
            item.setStationName(stationInfo.getNodenm());
            item.setDataType(ApiTypes.STATION_TYPE);
            item.setCityCode(preferences.getString("city_code", ""));
            item.setCityName(preferences.getString("city_name", ""));
            item.setGpsLati(gpsY);
            item.setGpsLong(gpsX);
            favoriteDb.insertFavorite(item);
        }
    }

    private void updateAirInfo() {
        // 대기 정보 사용자 설정 체크
        boolean airInfoUse = preferences.getBoolean("air_info_use", true);
        if (airInfoUse) {
            binding.airInfo.airInfoLayout.setVisibility(View.VISIBLE);

            // 대기 정보 불러오기
            try {
                String airInfo = preferences.getString("air_info", "");
                String checkTime, dataTime, pm10, pm25, o3;
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Gson fills a raw HashMap, so numbers arrive as Double and strings as String;
                // toString followed by parseDouble handles both. A missing entry, a missing key or
                // a non-numeric value throws, and the catch below hides the panel.
                map = new Gson().fromJson(airInfo, map.getClass());
                checkTime = map.get("checkTime").toString();
                dataTime = map.get("dataTime").toString();
                pm10 = map.get("pm10").toString();
                pm25 = map.get("pm25").toString();
                o3 = map.get("o3").toString();

                double dPm10 = Double.parseDouble(pm10);
                double dPm25 = Double.parseDouble(pm25);
                double dO3 = Double.parseDouble(o3);

                String cityCode = preferences.getString("city_code", "");
                String cityName = appMgr.getProvinceName(cityCode);

                // Only dataTime is shown; the province name is looked up from the stored city
                // code.
                binding.airInfo.airInfoTime.setText(dataTime + " 현재 (" + cityName + ") / 제공 한국환경공단");

                // Each threshold is a strict greater-than, so a value that sits exactly on a
                // boundary falls into the milder band. For example, pm10 = 80 reads normal, pm10 =
                // 85 reads bad, and 0 or a negative value reads error.
                if (dPm10 > 150) {
                    binding.airInfo.pm10Text.setText(R.string.air_very_bad);
                    binding.airInfo.pm10Text.setTextColor(Color.WHITE);
                    binding.airInfo.pm10Text.setBackgroundResource(R.drawable.bg_round_rect_red);
                } else if (dPm10 > 80) {
                    binding.airInfo.pm10Text.setText(R.string.air_bad);
                    binding.airInfo.pm10Text.setTextColor(Color.WHITE);
                    binding.airInfo.pm10Text.setBackgroundResource(R.drawable.bg_round_rect_orange);
                } else if (dPm10 > 30) {
                    binding.airInfo.pm10Text.setText(R.string.air_normal);
                    binding.airInfo.pm10Text.setTextColor(Color.WHITE);
                    binding.airInfo.pm10Text.setBackgroundResource(R.drawable.bg_round_rect_green);
                } else if (dPm10 > 0) {
                    binding.airInfo.pm10Text.setText(R.string.air_good);
                    binding.airInfo.pm10Text.setTextColor(Color.WHITE);
                    binding.airInfo.pm10Text.setBackgroundResource(R.drawable.bg_round_rect_blue);
                } else {
                    binding.airInfo.pm10Text.setText(R.string.air_error);
                    binding.airInfo.pm10Text.setTextColor(Color.RED);
                    binding.airInfo.pm10Text.setBackgroundColor(Color.WHITE);
                }

                // The PM2.5 bands use the same pattern with lower cut-offs: above 75 is very bad,
                // above 35 is bad, above 15 is normal, and above 0 is good.
                if (dPm25 > 75) {
                    binding.airInfo.pm25Text.setText(R.string.air_very_bad);
                    binding.airInfo.pm25Text.setTextColor(Color.WHITE);
                    binding.airInfo.pm25Text.setBackgroundResource(R.drawable.bg_round_rect_red);
                } else if (dPm25 > 35) {
                    binding.airInfo.pm25Text.setText(R.string.air_bad);
                    binding.airInfo.pm25Text.setTextColor(Color.WHITE);
                    binding.airInfo.pm25Text.setBackgroundResource(R.drawable.bg_round_rect_orange);
                } else if (dPm25 > 15) {
                    binding.airInfo.pm25Text.setText(R.string.air_normal);
                    binding.airInfo.pm25Text.setTextColor(Color.WHITE);
                    binding.airInfo.pm25Text.setBackgroundResource(R.drawable.bg_round_rect_green);
                } else if (dPm25 > 0) {
                    binding.airInfo.pm25Text.setText(R.string.air_good);
                    binding.airInfo.pm25Text.setTextColor(Color.WHITE);
                    binding.airInfo.pm25Text.setBackgroundResource(R.drawable.bg_round_rect_blue);
                } else {
                    binding.airInfo.pm25Text.setText(R.string.air_error);
                    binding.airInfo.pm25Text.setTextColor(Color.RED);
                    binding.airInfo.pm25Text.setBackgroundColor(Color.WHITE);
                }

                // Ozone is compared on its own fractional scale. For example, 0.1 is above 0.09
                // but not above 0.15, so it reads bad.
                if (dO3 > 0.15) {
                    binding.airInfo.o3Text.setText(R.string.air_very_bad);
                    binding.airInfo.o3Text.setTextColor(Color.WHITE);
                    binding.airInfo.o3Text.setBackgroundResource(R.drawable.bg_round_rect_red);
                } else if (dO3 > 0.09) {
                    binding.airInfo.o3Text.setText(R.string.air_bad);
                    binding.airInfo.o3Text.setTextColor(Color.WHITE);
                    binding.airInfo.o3Text.setBackgroundResource(R.drawable.bg_round_rect_orange);
                } else if (dO3 > 0.03) {
                    binding.airInfo.o3Text.setText(R.string.air_normal);
                    binding.airInfo.o3Text.setTextColor(Color.WHITE);
                    binding.airInfo.o3Text.setBackgroundResource(R.drawable.bg_round_rect_green);
                } else if (dO3 > 0) {
                    binding.airInfo.o3Text.setText(R.string.air_good);
                    binding.airInfo.o3Text.setTextColor(Color.WHITE);
                    binding.airInfo.o3Text.setBackgroundResource(R.drawable.bg_round_rect_blue);
                } else {
                    binding.airInfo.o3Text.setText(R.string.air_error);
                    binding.airInfo.o3Text.setTextColor(Color.RED);
                    binding.airInfo.o3Text.setBackgroundColor(Color.WHITE);
                }

                // The summary box compares the label text just set against Korean literals, so its
                // colour works only while the string resources keep exactly those words.
                String pm10State = binding.airInfo.pm10Text.getText().toString();
                String pm25State = binding.airInfo.pm25Text.getText().toString();
                String o3State = binding.airInfo.o3Text.getText().toString();

                // The checks run in order of precedence: any very bad, then any bad, then any
                // error, then blue only when all three are good, otherwise green. For example,
                // good, normal and good gives green.
                if (pm10State.equals("매우나쁨") || pm25State.equals("매우나쁨") || o3State.equals("매우나쁨")) {
                    binding.airInfo.airStateBox.setBackgroundResource(R.drawable.bg_round_rect_air_red);
                } else if (pm10State.equals("나쁨") || pm25State.equals("나쁨") || o3State.equals("나쁨")) {
                    binding.airInfo.airStateBox.setBackgroundResource(R.drawable.bg_round_rect_air_orange);
                } else if (pm10State.equals("오류") || pm25State.equals("오류") || o3State.equals("오류")) {
                    binding.airInfo.airStateBox.setBackgroundResource(R.drawable.bg_round_rect_air_grey);
                } else if (pm10State.equals("좋음") && pm25State.equals("좋음") && o3State.equals("좋음")) {
                    binding.airInfo.airStateBox.setBackgroundResource(R.drawable.bg_round_rect_air_blue);
                } else {
                    binding.airInfo.airStateBox.setBackgroundResource(R.drawable.bg_round_rect_air_green);
                }

                // Even after labels are assigned, the whole panel is hidden when all three
                // readings are zero or below, that is, when every label shows an error.
                if (dPm10 <= 0 && dPm25 <= 0 && dO3 <= 0) {
                    binding.airInfo.airInfoLayout.setVisibility(View.GONE);
                } else {
                    binding.airInfo.airInfoLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                binding.airInfo.airInfoLayout.setVisibility(View.GONE);
            }
        } else {
            binding.airInfo.airInfoLayout.setVisibility(View.GONE);
        }
    }

    private void updateToolbarIcons() {
        // A value above -200 means the bar is within 200 px of collapsed. Icons are white there
        // and translucent black once the header is expanded further.
        if (scrollOffset > -200) {
            binding.toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (optionsMenu != null) {
                // Index 0 and 1 are tinted without a size check, so the inflated menu needs at
                // least two items, each with an icon.
                optionsMenu.getItem(0).getIcon().setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
                optionsMenu.getItem(1).getIcon().setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        else {
            binding.toolbar.getNavigationIcon().setColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_ATOP);
            if (optionsMenu != null) {
                optionsMenu.getItem(0).getIcon().setColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_ATOP);
                optionsMenu.getItem(1).getIcon().setColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void updateHeader() {
        // The pattern yields text such as 14시 05분 09초. It is called after each successful parse,
        // so it shows when the list last refreshed.
        String nowTime = appMgr.formatDate("HH시 mm분 ss초");
        binding.sortInclude.infoTimeText.setText(nowTime);

        // Shows the stored sort text, falling back to text_sort_route, the order the list takes when
        // none is saved.
        String order = preferences.getString("arrival_list_order", getString(R.string.text_sort_route));
        binding.sortInclude.listOrderText.setText(order);
    }

    /**
     * Called only from onMapReady after setupMap, because addMarker and moveCamera need naverMap.
     * A null or non-numeric gpsY or gpsX throws from parseDouble inside the map callback.
     */
    private void loadStationFromIntent() {
        // 전달된 정류장 정보 가져오기
        String stName = getIntent().getStringExtra("stName");
        String stationId = getIntent().getStringExtra("arsId");
        String stY = getIntent().getStringExtra("gpsY");
        String stX = getIntent().getStringExtra("gpsX");
        double lati = Double.parseDouble(stY);
        double longi = Double.parseDouble(stX);
        // Resets the title from the intent, matching what initViews already set from the same
        // extra.
        setTitle(stName);

        // 정류장에 마커 추가, 지도 이동
        addMarker(lati, longi, stName, stationId);
        moveCamera(lati, longi);
    }

    // 네이버 지도 호출 시 설정
    private void setupMap(NaverMap naverMap) {
        this.naverMap = naverMap;
        // Only the compass and zoom buttons are turned off; gestures keep the SDK defaults.
        naverMap.getUiSettings().setCompassEnabled(false);
        naverMap.getUiSettings().setZoomControlEnabled(false);
    }

    // 정류장에 마커 표시
    public void addMarker(double latitude, double longitude, String stationName, String arsId) {
        // Only the position is used; the marker is shown once setMap attaches it to the live map.
        Marker marker = new Marker();
        marker.setPosition(new LatLng(latitude, longitude));
        marker.setMap(naverMap);
    }

    // 입력된 Ars ID로 버스 정류장 도착 정보 요청 및 결과 출력
    public void loadArrivals() {

        // Arrivals are requested on every call, regardless of the air setting.
        requestArrivals(arsId);

        // 대기 정보 요청
        boolean airInfoUse = preferences.getBoolean("air_info_use", true);
        String cityCode = preferences.getString("city_code", "");
        // The air task needs both the setting on and a stored city code, because the province name
        // is derived from that code; each call replaces airInfoTask with a new started task.
        if (airInfoUse && !cityCode.equals("")) {
            String cityName = appMgr.getProvinceName(cityCode);
            airInfoTask = new AirInfoTask(this, cityName);
            airInfoTask.start();
        }
    }

    // 도착 정보 영역 상단으로 이동
    public void scrollToTop() {
        // Expanding the app bar is needed as well as the scroll, since the collapsed bar would
        // otherwise still hide the top of the list.
        binding.appBar.setExpanded(true);
        binding.scrollView.smoothScrollTo(0, 0);
    }

    // 대기 정보 갱신 리시버 등록
    public void registerAirReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match the one the broadcaster sends, character for character, or
        // updateAirInfo is never triggered.
        intentFilter.addAction("com.galvedex.busroallaction_refresh_air_info");
        registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * Created with the activity instance, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.galvedex.busroallaction_refresh_air_info")) {
                // Rereads the stored JSON, so the panel reflects whatever the sender saved before
                // broadcasting.
                updateAirInfo();
            }
        }
    };

    // 버스 정류장 ID 도착 정보 요청 처리
    public void requestArrivals(String stationId) {
        String cityCode = preferences.getString("city_code", "");

        // 정류장 정보 요청 URL 구성
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cityCode", cityCode);
        params.put("nodeId", stationId);
        // Caps one response at 50 arrival rows; the code makes no further page requests.
        params.put("numOfRows", "50");
        // appMgr assembles the endpoint path and these parameters into the request URL.
        String url = appMgr.buildApiUrl(this, "/ArvlInfoInqireService/getSttnAcctoArvlPrearngeInfoList", params);

        // A fresh list per request, so the adapter never receives a list that an older response is
        // still filling.
        final ArrayList<StationInfo> stations = new ArrayList<StationInfo>();

        // ProgressBar 나타나기
        binding.spinKit.setVisibility(View.VISIBLE);

        // 정류장 도착 정보 요청
        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers the response on the main thread, so the view and adapter updates
                // below run there.
                DebugLog.log("test", "requestStationById : " + url);
                DebugLog.log("test", "response : " + response);

                if (response != null) {
                    try {
                        // 서버 응답 string XML 파싱
                        InputSource is = new InputSource(new StringReader(response));
                        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                        // DOCTYPE(외부 엔티티) 차단, 지원하지 않는 파서에서는 무시
                        try {
                            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                        }
                        DocumentBuilder builder = builderFactory.newDocumentBuilder();
                        Document xmlDocument = builder.parse(is);
                        XPath xPath = XPathFactory.newInstance().newXPath();
                        // Matches every item element at any depth, so the exact envelope around
                        // the items does not matter.
                        String expression = "//item";
                        NodeList nodeList = (NodeList) xPath.evaluate(expression, xmlDocument, XPathConstants.NODESET);
                        int count = nodeList.getLength();

                        // item 태그 내의 내용을 파싱해서 Station 객체로 만들고, 배열에 추가
                        for (int i = 0; i < count; i++) {
                            // Child nodes include whitespace text nodes; those and any unlisted
                            // tags fall through the name checks, and absent tags leave the
                            // matching StationInfo fields unset.
                            NodeList child = nodeList.item(i).getChildNodes();
                            // Assigns the shared field rather than a local variable, so after the
                            // loop it holds the last item. With zero items it keeps its previous
                            // value.
                            stationInfo = new StationInfo();

                            int childCount = child.getLength();
                            for( int j = 0 ; j < childCount ; j++ ) {
                                if (child.item(j).getNodeName().equals("arrprevstationcnt")) {
                                    stationInfo.setArrprevstationcnt(child.item(j).getTextContent());
                                } else if (child.item(j).getNodeName().equals("arrtime")) {
                                    stationInfo.setArrtime(child.item(j).getTextContent());
                                } else if (child.item(j).getNodeName().equals("nodeid")) {
                                    stationInfo.setNodeid(child.item(j).getTextContent());
                                } else if (child.item(j).getNodeName().equals("nodenm")) {
                                    stationInfo.setNodenm(child.item(j).getTextContent());
                                } else if (child.item(j).getNodeName().equals("routeid")) {
                                    stationInfo.setRouteid(child.item(j).getTextContent());
                                } else if (child.item(j).getNodeName().equals("routeno")) {
                                    stationInfo.setRouteno(child.item(j).getTextContent());
                                } else if (child.item(j).getNodeName().equals("routetp")) {
                                    stationInfo.setRoutetp(child.item(j).getTextContent());
                                } else if (child.item(j).getNodeName().equals("vehicletp")) {
                                    stationInfo.setVehicletp(child.item(j).getTextContent());
                                }
                            }
                            stations.add(stationInfo);
                        }

                        // With no rows the empty view is shown and the adapter is given the empty
                        // list, so earlier rows leave it.
                        if (stations.size() > 0) {
                            // 정렬 방법 가져오기
                            String orderBy = preferences.getString("arrival_list_order", "이름순");

                            // Arrival order is used only when the stored text equals that literal;
                            // any other stored value, including the default, sorts by route.
                            if (orderBy.equals("도착순")) {
                                // 도착 시간 순 정렬
                                Comparator<StationInfo> comparator = new Comparator<StationInfo>(){
                                    @Override
                                    public int compare(StationInfo o1, StationInfo o2) {
                                        // arrtime must parse as an int. A missing or non-numeric
                                        // value throws inside the sort, and the outer catch
                                        // shows the server error toast. The list and the header
                                        // are then left unchanged.
                                        if (Integer.parseInt(o1.getArrtime()) < Integer.parseInt(o2.getArrtime()))
                                            return -1;
                                        else if (Integer.parseInt(o1.getArrtime()) == Integer.parseInt(o2.getArrtime()))
                                            return 0;
                                        else return 1;
                                    }
                                };
                                // Collections.sort is stable, so buses with equal arrtime keep the
                                // server's order.
                                Collections.sort(stations, comparator);
                            } else {
                                // 버스 이름순 정렬
                                Comparator<StationInfo> comparator = new Comparator<StationInfo>(){
                                    @Override
                                    public int compare(StationInfo o1, StationInfo o2) {
                                        // Route type is the primary key, then route number
                                        // compared as text, so "100" sorts before "9". A null
                                        // route type or number throws and is caught the same
                                        // way.
                                        if (o1.getRoutetp().equals(o2.getRoutetp())) {
                                            return o1.getRouteno().compareTo(o2.getRouteno());
                                        }
                                        else
                                            return o1.getRoutetp().compareTo(o2.getRoutetp());
                                    }
                                };
                                // Sorting happens in place on the local list before it is handed
                                // to the adapter.
                                Collections.sort(stations, comparator);
                            }
                            binding.emptyLayout.setVisibility(View.GONE);
                            arrivalAdapter.setStations(stations);
                        } else {
                            binding.emptyLayout.setVisibility(View.VISIBLE);
                            arrivalAdapter.setStations(stations);
                        }

                        // 정류장 도착 정보 헤더 갱신
                        updateHeader();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                }

                // ProgressBar 숨기기
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.spinKit.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors skip onResponse entirely, so the list keeps its previous
                // rows and only the spinner is cleared.
                DebugLog.log("test", "error : " + error.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();

                // ProgressBar 숨기기
                binding.spinKit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                // Runs on a Volley worker thread. The body is decoded as UTF-8 whatever charset
                // the headers declare, and any failure becomes a ParseError, which reaches the
                // error listener.
                String str = null;
                Response result = null;
                try {
                    str = new String(response.data, "UTF-8");
                    result = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    result = Response.error(new ParseError(e));
                } catch (Exception e) {
                    result = Response.error(new ParseError(e));
                }
                return result;
            }
        };

        // The queue is created lazily on a static field and shared. It is built with the
        // application context, so it does not hold this activity.
        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Caching is off so that every refresh goes to the network for current arrival times.
        stringRequest.setShouldCache(false);
        CommonAppMgr.requestQueue.add(stringRequest);
    }

    // 카메라 이동
    public void moveCamera(double latitude, double longitude) {
        CameraPosition cameraPosition = new CameraPosition(new LatLng(latitude, longitude), 16);
        naverMap.setCameraPosition(cameraPosition);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_list_order){
            // The default matches updateHeader's, so an unset preference toggles from route order
            // to time order on the first tap.
            String order = preferences.getString("arrival_list_order", getString(R.string.text_sort_route));
            // Toggles between the two resource strings. A stored value that is neither is left as
            // is, and the tap then only reloads.
            if (order.equals(getString(R.string.text_sort_route))) {
                preferences.putString("arrival_list_order", getString(R.string.text_sort_time));
            } else if (order.equals(getString(R.string.text_sort_time))) {
                preferences.putString("arrival_list_order", getString(R.string.text_sort_route));
            }
            // Reloading re-sorts the list under the new order and refreshes the header text
            // through updateHeader.
            loadArrivals();
        }
    }
}
