/*
 * Application subclass that holds app-wide state and the helpers the screens share. onCreate
 * builds the preferences wrapper and the bus database; the preference-based methods, changeCity
 * and buildApiUrl, need it to have run first. Activities register and unregister themselves in a
 * list so finishActivities can close them all at once, and a city list pushed in through
 * setCityList backs code-to-name lookups. The remaining methods turn raw values into display text
 * (distances, times, arrival countdowns, padded IDs, region names) or wrap display, settings,
 * package and input-method services.
 */
package com.galvedex.busroall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.RequestQueue;

import com.galvedex.busroall.activity.BSRIntroActivity;
import com.galvedex.busroall.db.BusDatabase;
import com.galvedex.busroall.model.CityList;
import com.galvedex.busroall.util.AppPrefs;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.OnMapReadyCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CommonAppMgr extends Application {
    /**
     * Activities currently open, walked by finishActivities. remove drops the first entry equal to
     * the argument, so an activity registered twice needs two unregister calls.
     */
    private ArrayList<AppCompatActivity> activities = new ArrayList<AppCompatActivity>();
    private BusDatabase dbHelper;
    /**
     * Null until setCityList is called; until then getCityName returns an empty string for every
     * code.
     */
    private ArrayList<CityList> cityList;

    public static RequestQueue requestQueue;
    /**
     * Created in onCreate; changeCity and buildApiUrl read it, so they must not run before the
     * application is created.
     */
    private AppPrefs prefs;

    /**
     * finishActivities finishes every activity registered here. Each one leaves the list through
     * unregisterActivity when it is destroyed.
     */
    public void registerActivity(AppCompatActivity appCompatActivity){
        if (activities != null){
            activities.add(appCompatActivity);
        }
    }

    public void unregisterActivity(AppCompatActivity appCompatActivity){
        if (activities != null){
            activities.remove(appCompatActivity);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files at the earliest hook, before onCreate, so classes
        // outside the main dex can load.
        androidx.multidex.MultiDex.install(this);
    }


    /**
     * Saves a city only when the selected code is non-empty and differs from the stored city_code
     * (empty when none is stored). Picking the current city again writes nothing and shows no
     * toast. On a change it stores the code and name and empties air_info_time. A null code throws
     * NullPointerException.
     */
    public void changeCity(String provideSelectedCode, String provideSelectedCity){
        String currentProvideCode = prefs.getString("city_code","");
        if (!provideSelectedCode.equals("") && !currentProvideCode.equals(provideSelectedCode)){
            prefs.putString("city_code", provideSelectedCode);
            prefs.putString("city_name", provideSelectedCity);
            Toast.makeText(CommonAppMgr.this, provideSelectedCity + getString(R.string.toast_msg_chage_city), Toast.LENGTH_SHORT).show();
            prefs.putString("air_info_time", "");
        }
    }
    public void finishActivities(){
        if (activities != null){
            for (AppCompatActivity ac: activities) {
                ac.finish();
            }
        }
    }

    /**
     * Converts dp to px with densityDpi / 160: 320 dpi gives 2, 240 dpi gives 1.5 (10 dp is 15 px).
     */
    public int scaleByDensity(Context context, int dp){
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }
    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels with the current
     * display metrics; returns 0 when the theme does not define it.
     */
    public int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)){
            return TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        return 0;
    }
    /**
     * Width in dp is pixels divided by density, for example 1080 px at density 3.0 gives 360, used
     * for an anchored adaptive banner.
     */
    public com.google.android.gms.ads.AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Puts a dash after the first two characters when the text is longer than three: "12345"
     * becomes "12-345", "123" stays as is, null becomes "".
     */
    public String insertDash(String data){
        if (data != null) {
            int length = data.length();
            if (length > 3) {
                data = data.substring(0, 2) + "-" + data.substring(2, length);
            }
        }else{
            data = "";
        }
        return data;
    }
    /**
     * Formats the current moment with the caller's SimpleDateFormat pattern in the default locale
     * and time zone; an invalid pattern throws IllegalArgumentException.
     */
    public String formatDate(String style){
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(style);
        return sdf.format(now);
    }
    /**
     * Ten digits: year, month, day and 24-hour hour, so calls within the same hour return the same
     * stamp.
     */
    public String getCurrentHourStamp(){
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
        return sdf.format(now);
    }
    public BusDatabase getDbHelper(){
        return this.dbHelper;
    }

    // return meter unit
    public String calcDistance(double latitude, double longitude, double latitude2, double longitude2) {
        // Exactly equal coordinates short-circuit to "0" without entering the formula.
        if (latitude == latitude2 && longitude == longitude2) {
            return "0";
        }
        // single-pass Vincenty inverse formula on the WGS-84 ellipsoid
        double lat2Rad = latitude2 * Math.PI / 180.0;
        double lonDiff = Math.PI * longitude2 / 180.0 - longitude * Math.PI / 180.0;
        // Both latitudes become reduced latitudes U1 and U2 by scaling the tangent with the same
        // factor.
        double reducedLat1 = Math.atan(Math.tan(latitude * Math.PI / 180.0) * 0.9966471893);
        double sinU1 = Math.sin(reducedLat1);
        double cosU1 = Math.cos(reducedLat1);
        double reducedLat2 = Math.atan(0.9966471893 * Math.tan(lat2Rad));
        double sinU2 = Math.sin(reducedLat2);
        double cosU2 = Math.cos(reducedLat2);
        // crossTerm plus the squared bracket gives sin²σ for the angular distance σ. lonDiff is
        // used directly as λ.
        double crossTerm = Math.sin(lonDiff) * cosU2 * cosU2 * Math.sin(lonDiff);
        double cosU1SinU2 = cosU1 * sinU2;
        double sinU1CosU2 = sinU1 * cosU2;
        double sinSqSigma = crossTerm + (cosU1SinU2 - Math.cos(lonDiff) * sinU1CosU2) * (cosU1SinU2 - sinU1CosU2 * Math.cos(lonDiff));
        double cosU1CosU2 = cosU1 * cosU2;
        double cosSigma = sinU1 * sinU2 + Math.cos(lonDiff) * cosU1CosU2;
        double tanSigma = Math.sqrt(sinSqSigma) / cosSigma;
        double cos2SigmaM = 0.0;
        double sinAlpha;
        // sinAlpha is cosU1·cosU2·sinλ / sinσ. The guard covers sinσ = 0, which happens when the
        // points coincide on the auxiliary sphere or are exactly opposite.
        if (sinSqSigma == 0.0) {
            sinAlpha = 0.0;
        } else {
            sinAlpha = cosU1CosU2 * Math.sin(lonDiff) / Math.sqrt(sinSqSigma);
        }
        // cos²α is recomputed as cos(asin(sinAlpha))². It is zero on a path along the equator, and
        // then cos2SigmaM stays 0.
        if (Math.cos(Math.asin(sinAlpha)) * Math.cos(Math.asin(sinAlpha)) != 0.0) {
            cos2SigmaM = cosSigma - sinU1 * 2.0 * sinU2 / (Math.cos(Math.asin(sinAlpha)) * Math.cos(Math.asin(sinAlpha)));
        }
        // uSq is Vincenty's u² term. coefB is B, and the bracket in the return is A; both are
        // series in uSq.
        double uSq = Math.cos(Math.asin(sinAlpha)) * Math.cos(Math.asin(sinAlpha)) * 2.723316074331797E11 / 4.040829998333582E13;
        double coefB = uSq / 1024.0 * (uSq * ((74.0 - 47.0 * uSq) * uSq - 128.0) + 256.0);
        double deltaSigma = Math.sqrt(sinSqSigma) * coefB * (cos2SigmaM + coefB / 4.0
                * ((2.0 * cos2SigmaM * cos2SigmaM - 1.0) * cosSigma - coefB / 6.0 * cos2SigmaM * (sinSqSigma * 4.0 - 3.0) * (4.0 * cos2SigmaM * cos2SigmaM - 3.0)));
        // Distance is the constant radius times A times (σ − Δσ), where σ is atan(tanSigma),
        // rounded to whole meters by formatDistance.
        return formatDistance((uSq / 16384.0 * (((320.0 - 175.0 * uSq) * uSq - 768.0) * uSq + 4096.0) + 1.0) * 6.35675231414091E06
                * (Math.atan(tanSigma) - deltaSigma));
    }
    /**
     * "31010" gives "310 - "; codes of three characters or fewer, and "", give "". A null code
     * throws NullPointerException.
     */
    public String formatRegionPrefix(String provideCode){
        String prefix = "";
        if (!provideCode.equals("")) {
            if (provideCode.length() > 3) {
                prefix = provideCode.substring(0, 3);
                prefix += " - ";
            }
        }
        return prefix;
    }
    /**
     * Exact two-digit codes are checked before the prefix branches, so "120" matches neither "12"
     * nor any prefix and returns "". "31010" matches the "31" prefix. Unknown codes give "".
     */
    public String getProvinceName(String provideCode){
        String provinceName = "";
        if (provideCode.equals("12")) {
            provinceName = "세종";
        } else if (provideCode.equals("22")) {
            provinceName = "대구";
        } else if (provideCode.equals("23")) {
            provinceName = "인천";
        } else if (provideCode.equals("24")) {
            provinceName = "광주";
        } else if (provideCode.equals("25")) {
            provinceName = "대전";
        } else if (provideCode.equals("26")) {
            provinceName = "울산";
        } else if (provideCode.equals("39")) {
            provinceName = "제주";
        } else if (provideCode.startsWith("31")) {
            provinceName = "경기";
        } else if (provideCode.startsWith("32")) {
            provinceName = "강원";
        } else if (provideCode.startsWith("33")) {
            provinceName = "충북";
        } else if (provideCode.startsWith("34")) {
            provinceName = "충남";
        } else if (provideCode.startsWith("35")) {
            provinceName = "전북";
        } else if (provideCode.startsWith("36")) {
            provinceName = "전남";
        } else if (provideCode.startsWith("37")) {
            provinceName = "경북";
        } else if (provideCode.startsWith("38")) {
            provinceName = "경남";
        }
        return provinceName;
    }
    /**
     * Base URL from server_url (built-in default if unset), then api, "?", each arg as key=value&
     * in HashMap order, then serviceKey. For example, api "/X" with {a=1} and key K gives base +
     * "/X?a=1&serviceKey=K".
     */
    public String buildApiUrl(Context mContext, String api, HashMap<String, String> args){
        String serverUrl = prefs.getString("server_url", "http://openapi.tago.go.kr/openapi/service") + api + "?";
        for (String key : args.keySet()) {
            serverUrl = serverUrl + key + "=" + args.get(key) + "&";
        }
        String serviceKey = prefs.getString("server_key", "");
        if (serviceKey.equals("")){
            // With no stored key, the caller's task is closed and the intro screen starts in a new
            // task. mContext must be an Activity or the cast throws. The URL is still returned,
            // ending in "serviceKey=".
            androidx.core.app.ActivityCompat.finishAffinity((Activity)mContext);
            Intent intent = new Intent(getApplicationContext(), BSRIntroActivity.class);
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            startActivity(intent);
            Toast.makeText(getApplicationContext(), "앱을 재시작 합니다.", Toast.LENGTH_SHORT).show();
        }
        return serverUrl + "serviceKey=" + serviceKey;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Built here and not in field initialisers because both take this as a Context, which has
        // no base context until attachBaseContext.
        prefs = new AppPrefs(this);
        dbHelper = new BusDatabase(this);
        dbHelper.init();
    }
    /**
     * Left-pads with zeros to five characters: "123" becomes "00123". Five or more characters pass
     * unchanged, and "" falls to the default branch and becomes "00000".
     */
    public String padStationId(String nodeId) {
        switch (nodeId.isEmpty() ? 0 : nodeId.length()) {
            case 1:
                return "0000" + nodeId;
            case 2:
                return "000" + nodeId;
            case 3:
                return "00" + nodeId;
            case 4:
                return "0" + nodeId;
            default:
                return nodeId.isEmpty() ? "00000" : nodeId;
        }
    }
    public int getStatusBarHeight(){
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, and the height then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * "0930" becomes "09:30". Text shorter than four characters, or null, throws inside the try
     * and yields "--:--".
     */
    public String formatTime(String timeValue){
        try{
            return timeValue.substring(0, 2) + ":" + timeValue.substring(2, 4);
        } catch(Exception e){
            return "--:--";
        }
    }


    /**
     * Seconds to countdown text: 3725 gives 1 hour 2 min 5 s, and 150 gives 2 min 30 s. Anything
     * under 120 seconds, including negatives, gives the arriving-soon text. Non-numeric input
     * gives the error text.
     */
    public String formatArrivalTime(String timeValue){
        String defaultReturnValue = "오류";
        try {
            int totalSeconds = Integer.parseInt(timeValue);
            int hours = totalSeconds / 3600;
            int minutes = (totalSeconds % 3600) / 60;
            int seconds = (totalSeconds % 3600) % 60;
            if (hours > 0) {
                defaultReturnValue = hours + "시간 " + minutes + "분 " + seconds + "초 후";
            } else if (minutes > 1) {
                defaultReturnValue = minutes + "분 " + seconds + "초 후";
            } else {
                defaultReturnValue = "곧 도착";
            }
        } catch(Exception e){
            // non-numeric input keeps the error text
        }
        return defaultReturnValue;
    }

    /**
     * Linear scan returning the sname of the first entry whose city equals the code. No list or no
     * match gives "".
     */
    public String getCityName(String fCityCode){
        if (cityList != null) {
            for (int i = 0; i < cityList.size(); i++) {
                CityList item = cityList.get(i);
                if (item.city.equals(fCityCode)) {
                    return item.sname;
                }
            }
        }
        return "";
    }
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    public boolean isAutoTimeEnabled() {
        boolean enabled = false;
        try {
            // True only when AUTO_TIME reads exactly 1. A missing setting or any other exception
            // leaves it false.
            enabled = Settings.Global.getInt(getContentResolver(),
                    Settings.Global.AUTO_TIME) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return enabled;
    }

    public boolean isPackageInstalled(String packageName) {
        final PackageManager packageManager = getPackageManager();
        // Scans every application the package manager returns to this app, comparing package names
        // exactly.
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if (packageName.equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }
    public void setViewMargins(View v, int left, int top, int right, int bottom){
        // Views whose layout params do not support margins are left untouched. requestLayout makes
        // the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)v.getLayoutParams()).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }
    /**
     * Puts a map into the activity's container, reusing one that survived re-creation, and hands
     * it to the callback once it is ready.
     */
    public void showMap(AppCompatActivity activity, int containerId, OnMapReadyCallback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        MapFragment mapFragment = (MapFragment) fm.findFragmentById(containerId);
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            fm.beginTransaction().add(containerId, mapFragment).commit();
        }
        mapFragment.getMapAsync(callback);
    }

    public void setCityList(ArrayList<CityList> list){
        this.cityList = list;
    }

    /**
     * A null field is ignored here, unlike hideKeyboard, which reads the window token of a
     * non-null view.
     */
    public void showKeyboard(EditText mEditText){
        if (mEditText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private String formatDistance(double value){
        try {
            // "%.0f" rounds half up to a whole number, so 1234.5 gives "1235". The "0" fallback is
            // used only if formatting throws.
            return String.format("%.0f", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }
}
