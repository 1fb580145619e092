/*
 * Acts as the launch gate: on every resume it checks connectivity, then probes the arrival-info
 * endpoint, and only a successful reply moves on. Being offline shows the network error panel, and
 * a failed probe shows the server error panel, each with exit and retry buttons. On success a key
 * from the native "keys" library is stored in preferences. The user then goes to the main screen
 * if a city code is saved, otherwise to city selection.
 */
package com.galvedex.busroall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.binding.ConnectionCheckBinding;
import com.galvedex.busroall.util.AppPrefs;
import com.galvedex.busroall.util.DebugLog;
import com.galvedex.busroall.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class BSRIntroActivity extends AppCompatActivity implements View.OnClickListener {

    private ConnectionCheckBinding binding;
    private AppPrefs prefs;

    static {
        // Loaded once when the class is initialised, before getServerKey1 can be called; if the
        // library cannot be loaded, class initialisation fails.
        System.loadLibrary("keys");
    }

    public native String getServerKey1();

    private void checkNetworkAndLoad() {
        if (NetworkUtil.isConnected(this))
            checkServer();
        else {
            binding.layoutNetworkError.setVisibility(View.VISIBLE);
            binding.layoutServerError.setVisibility(View.GONE);
        }
    }

    private void saveServerKeys() {
        String serverKey = getServerKey1();
        prefs.putString("server_key", serverKey);
        // The same value is written under both preference names, so readers of either get it.
        prefs.putString("server_key_air", serverKey);
    }

    private void navigateToNextScreen() {
        // An empty or absent city_code means no city has been chosen yet, so the city picker opens
        // instead of the main screen.
        if (!prefs.getString("city_code", "").equals("")) {
            startActivity(new Intent(getApplicationContext(), BSRMainActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // finish removes this screen, so Back from the next screen does not return here and
            // re-run the check.
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), BSRCitySelectActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    private void initViews() {
        binding.textNetworkError.setText(Html.fromHtml("인터넷에 연결되어 있지 않습니다.<br><font color='blue'>네트워크 연결 상태</font>를 확인 후<br>다시 이용해 주세요."));
        binding.textServerError.setText(Html.fromHtml("<font color='blue'>데이터 제공 서버</font>에 문제가 발생한 것 같습니다.  이용에 불편을 드려 죄송합니다. 잠시 후 다시 이용해 주세요."));

        binding.btnExitNetwork.setOnClickListener(this);
        binding.btnRefreshNetwork.setOnClickListener(this);

        binding.btnExitServer.setOnClickListener(this);
        binding.btnRefreshServer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both exit buttons close the activity; network refresh repeats the connectivity check,
        // while server refresh skips it and probes the server directly.
        switch (view.getId()) {
            case R.id.btn_exit_network:
            case R.id.btn_exit_server:
                finish();
                break;
            case R.id.btn_refresh_network:
                checkNetworkAndLoad();
                break;
            case R.id.btn_refresh_server:
                checkServer();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_intro);
        prefs = new AppPrefs(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen retries the check automatically.
        checkNetworkAndLoad();
    }

    public void checkServer() {
        // The base URL comes from the server_url preference with a built-in fallback; any
        // successful reply counts, since the body is never read.
        StringRequest request = new StringRequest(Request.Method.GET, prefs.getString("server_url", "http://openapi.tago.go.kr/openapi/service") + "/ArvlInfoInqireService/getSttnAcctoArvlPrearngeInfoList",
                response -> {
                    saveServerKeys();
                    navigateToNextScreen();
                },
                error -> {
                    DebugLog.log("test", "error : " + error.getMessage());
                    binding.layoutNetworkError.setVisibility(View.GONE);
                    binding.layoutServerError.setVisibility(View.VISIBLE);
                }) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // parseNetworkResponse runs on a Volley worker thread, so the status toast is
                // posted to the UI thread.
                if (response != null)
                    if (response.statusCode != 200)
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), response.statusCode + " : " + response.toString(), Toast.LENGTH_SHORT).show());
                try {
                    return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Uses the same lazily created static queue as the city screen.
        if (CommonAppMgr.requestQueue == null)
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
        request.setShouldCache(false);
        CommonAppMgr.requestQueue.add(request);
    }
}
