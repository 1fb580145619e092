/*
 * Shows a city picker that either opens a separate per-city app or offers its store page, and
 * fills a two-column list of cities fetched from a remote API. onCreate binds the layout, takes
 * the application object as CommonAppMgr, wires the ten fixed city buttons in initViews, then
 * starts the download in loadCityList. Each button checks whether its package is installed and
 * launches it. It falls back to that city's guide dialog when the package is absent or launching
 * throws. The XML reply is parsed into CityList objects, sorted by name and handed to the adapter,
 * which starts empty so the list can be drawn before data arrives.
 */
package com.galvedex.busroall.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.adapter.CityAdapter;
import com.galvedex.busroall.binding.CityListBinding;
import com.galvedex.busroall.model.CityList;
import com.galvedex.busroall.util.DebugLog;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BSRCitySelectActivity extends AppCompatActivity {

    /**
     * Application object cast in onCreate and used for package checks and API URL building, so it
     * must be set before initViews and loadCityList run.
     */
    private CommonAppMgr appMgr;
    private CityListBinding binding;
    private CityAdapter adapter;

    /**
     * Overwritten by each guide method with the latest dialog text and store link; the dialog
     * itself receives its values as arguments.
     */
    private String message = "";
    private String storeUrl = "";

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.tb_toobar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("도시 선택");

        // Two columns scrolling vertically; items of uneven height are packed without aligning
        // rows.
        binding.recyclerList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Starts empty; loadCityList later replaces the contents through updateCities.
        ArrayList<CityList> cities = new ArrayList<>();
        adapter = new CityAdapter(this, cities);
        binding.recyclerList.setAdapter(adapter);

        // Every city button follows the same pattern: launch the installed app for its package, or
        // show that city's store guide when the package is missing or starting it throws.
        binding.citySeoul.setOnClickListener(v -> {
            if (appMgr.isPackageInstalled("com.galvedex.busro")) {
                try {
                    launchApp("com.galvedex.busro");
                } catch (Exception e) {
                    e.printStackTrace();
                    showSeoulGuide();
                }
            } else {
                showSeoulGuide();
            }
        });
        binding.cityGyeonggi.setOnClickListener(v -> {
            if (appMgr.isPackageInstalled("com.galvedex.busrogg")) {
                try {
                    launchApp("com.galvedex.busrogg");
                } catch (Exception e) {
                    e.printStackTrace();
                    showGyeonggiGuide();
                }
            } else {
                showGyeonggiGuide();
            }
        });
        binding.cityBusan.setOnClickListener(v -> {
            if (appMgr.isPackageInstalled("com.galvedex.busrobusan")) {
                try {
                    launchApp("com.galvedex.busrobusan");
                } catch (Exception e) {
                    e.printStackTrace();
                    showBusanGuide();
                }
            } else {
                showBusanGuide();
            }
        });
        binding.cityDaejeon.setOnClickListener(v -> {
            if (appMgr.isPackageInstalled("com.galvedex.busrodaejeon")) {
                try {
                    launchApp("com.galvedex.busrodaejeon");
                } catch (Exception e) {
                    e.printStackTrace();
                    showDaejeonGuide();
                }
            } else {
                showDaejeonGuide();
            }
        });

        binding.cityDaegu.setOnClickListener(v -> {
            if (appMgr.isPackageInstalled("com.galvedex.busrodaegu")) {
                try {
                    launchApp("com.galvedex.busrodaegu");
                } catch (Exception e) {
                    e.printStackTrace();
                    showDaeguGuide();
                }
            } else {
                showDaeguGuide();
            }
        });
        binding.cityGwangju.setOnClickListener(v -> {
            if (appMgr.isPackageInstalled("com.galvedex.busrogwangju")) {
                try {
                    launchApp("com.galvedex.busrogwangju");
                } catch (Exception e) {
                    e.printStackTrace();
                    showGwangjuGuide();
                }
            } else {
                showGwangjuGuide();
            }
        });
        binding.cityUlsan.setOnClickListener(v -> {
            if (appMgr.isPackageInstalled("com.galvedex.busroulsan")) {
                try {
                    launchApp("com.galvedex.busroulsan");
                } catch (Exception e) {
                    e.printStackTrace();
                    showUlsanGuide();
                }
            } else {
                showUlsanGuide();
            }
        });
        binding.cityIncheon.setOnClickListener(v -> {
            if (appMgr.isPackageInstalled("com.galvedex.busroincheon")) {
                try {
                    launchApp("com.galvedex.busroincheon");
                } catch (Exception e) {
                    e.printStackTrace();
                    showIncheonGuide();
                }
            } else {
                showIncheonGuide();
            }
        });
        binding.cityJeonju.setOnClickListener(v -> {
            if (appMgr.isPackageInstalled("com.galvedex.busrojeonju")) {
                try {
                    launchApp("com.galvedex.busrojeonju");
                } catch (Exception e) {
                    e.printStackTrace();
                    showJeonjuGuide();
                }
            } else {
                showJeonjuGuide();
            }
        });
        binding.cityJeju.setOnClickListener(v -> {
            if (appMgr.isPackageInstalled("com.galvedex.busrojeju")) {
                try {
                    launchApp("com.galvedex.busrojeju");
                } catch (Exception e) {
                    e.printStackTrace();
                    showJejuGuide();
                }
            } else {
                showJejuGuide();
            }
        });
    }

    /**
     * Starts the package's launcher intent; any exception from starting it is caught by the
     * calling click handler, which then shows the guide.
     */
    private void launchApp(String pkg) {
        startActivity(getPackageManager().getLaunchIntentForPackage(pkg));
    }

    /**
     * Each guide method builds the prompt from a fixed city prefix plus the shared store text,
     * records it and the store link in the fields, and opens the dialog for that app's store page.
     */
    private void showBusanGuide() {
        message = "부산광역시는 " + getString(R.string.text_go_play_store);
        storeUrl = "market://details?id=com.galvedex.busrobusan";
        showStoreDialog("부산시 버스로", message, "market://details?id=com.galvedex.busrobusan");
    }

    private void showDaeguGuide() {
        message = "대구광역시는 " + getString(R.string.text_go_play_store);
        storeUrl = "market://details?id=com.galvedex.busrodaegu";
        showStoreDialog("대구시 버스로", message, "market://details?id=com.galvedex.busrodaegu");
    }

    private void showDaejeonGuide() {
        message = "대전광역시는 " + getString(R.string.text_go_play_store);
        storeUrl = "market://details?id=com.galvedex.busrodaejeon";
        showStoreDialog("대전시 버스로", message, "market://details?id=com.galvedex.busrodaejeon");
    }

    private void showGyeonggiGuide() {
        message = "경기도는 " + getString(R.string.text_go_play_store);
        storeUrl = "market://details?id=com.galvedex.busrogg";
        showStoreDialog("경기인천 버스로", message, "market://details?id=com.galvedex.busrogg");
    }

    private void showGwangjuGuide() {
        message = "광주광역시는 " + getString(R.string.text_go_play_store);
        storeUrl = "market://details?id=com.galvedex.busrogwangju";
        showStoreDialog("광주시 버스로", message, "market://details?id=com.galvedex.busrogwangju");
    }

    private void showIncheonGuide() {
        message = "인천광역시는 " + getString(R.string.text_go_play_store);
        storeUrl = "market://details?id=com.galvedex.busroincheon";
        showStoreDialog("인천시 버스로", message, "market://details?id=com.galvedex.busroincheon");
    }

    private void showJejuGuide() {
        message = "제주특별자치도는 " + getString(R.string.text_go_play_store);
        storeUrl = "market://details?id=com.galvedex.busrojeju";
        showStoreDialog("제주도 버스로", message, "market://details?id=com.galvedex.busrojeju");
    }

    private void showJeonjuGuide() {
        message = "전주시는 " + getString(R.string.text_go_play_store);
        storeUrl = "market://details?id=com.galvedex.busrojeonju";
        showStoreDialog("전주시 버스로", message, "market://details?id=com.galvedex.busrojeonju");
    }

    private void showSeoulGuide() {
        message = "서울특별시는 " + getString(R.string.text_go_play_store);
        storeUrl = "market://details?id=com.galvedex.busro";
        showStoreDialog("서울시 버스로", message, "market://details?id=com.galvedex.busro");
    }

    private void showUlsanGuide() {
        message = "울산광역시는 " + getString(R.string.text_go_play_store);
        storeUrl = "market://details?id=com.galvedex.busroulsan";
        showStoreDialog("울산시 버스로", message, "market://details?id=com.galvedex.busroulsan");
    }

    /**
     * OK opens the url with ACTION_VIEW, while Cancel only dismisses.
     */
    private void showStoreDialog(String title, String msg, final String url) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
                    try {
                        Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                        marketLaunch.setData(Uri.parse(url));
                        // A market: URI is resolved by whichever installed app handles that
                        // scheme; with none, startActivity throws and the catch below shows a long
                        // toast asking the user to search the store for the title.
                        startActivity(marketLaunch);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "오류 발생. 스토어에서 [" + title + "] 앱을 검색하세요.", Toast.LENGTH_LONG).show();
                    }
                    // Runs after both the success and failure paths, so the dialog always closes
                    // on OK.
                    dialog.dismiss();
                })
                .setNegativeButton(getString(android.R.string.cancel),
                        (dialog, whichButton) -> dialog.dismiss()).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before initViews, since every listener is set through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_city_select);
        appMgr = (CommonAppMgr) getApplicationContext();
        initViews();
        // Runs on each creation, including recreation, so the list is fetched again rather than
        // restored.
        loadCityList();
    }

    /**
     * Shows the loading overlay, requests the city code list with no extra parameters and fills
     * the adapter from the XML reply; the overlay is hidden in both the success and error
     * callbacks.
     */
    public void loadCityList() {
        binding.frameLoading.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        String url = appMgr.buildApiUrl(this, "/BusRouteInfoInqireService/getCtyCodeList", params);
        // Final so the response lambda can append to it; it is passed whole to the adapter once
        // all items are read.
        final ArrayList<CityList> cityLists = new ArrayList<>();
        DebugLog.log("teset", "requestCityList : " + url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    binding.frameLoading.setVisibility(View.GONE);
                    if (response != null) {
                        try {
                            InputSource inputSource = new InputSource(new StringReader(response));
                            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputSource);
                            XPath xPath = XPathFactory.newInstance().newXPath();
                            // "//item" matches item elements at any depth, so the wrapper
                            // structure of the reply does not matter.
                            NodeList itemList = (NodeList) xPath.evaluate("//item", doc, XPathConstants.NODESET);
                            int itemCount = itemList.getLength();

                            // With zero items the adapter and title are left as they were, and
                            // only the overlay is hidden.
                            if (itemCount > 0) {
                                for (int i = 0; i < itemCount; i++) {
                                    Node item = itemList.item(i);

                                    NodeList childList = item.getChildNodes();
                                    CityList city = new CityList();
                                    int iSize = childList.getLength();
                                    for (int s = 0; s < iSize; s++) {
                                        // Node names are lower-cased before comparing, so
                                        // cityCode, CITYCODE and citycode all match; other
                                        // children, including whitespace text nodes, are skipped,
                                        // and a missing field means its setter is never called.
                                        if (childList.item(s).getNodeName().toLowerCase().equals("citycode"))
                                            city.setCity(childList.item(s).getTextContent());
                                        else if (childList.item(s).getNodeName().toLowerCase().equals("cityname"))
                                            city.setSname(childList.item(s).getTextContent());
                                    }
                                    cityLists.add(city);

                                    // Re-sorting after each add keeps cityLists ordered by
                                    // getSname, compared with String.compareTo, so names sort by
                                    // their char values.
                                    Comparator<CityList> mComp = (o1, o2) -> o1.getSname().compareTo(o2.getSname());
                                    Collections.sort(cityLists, mComp);
                                }

                                adapter.updateCities(cityLists);
                                // The title carries the count, e.g. 17 parsed items put 17 in the
                                // parentheses.
                                setTitle("도시 선택 (" + cityLists.size() + ")");
                            }
                        } catch (Exception e) {
                            // Any parse or XPath failure is only printed; the list and title stay
                            // as before and no message is shown.
                            e.printStackTrace();
                        }
                    } else
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                },
                error -> {
                    // Network failures and error statuses arrive here; the overlay is hidden and a
                    // long server-error toast is shown.
                    DebugLog.log("test", "error : " + error.getMessage());
                    binding.frameLoading.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String utf8String;
                try {
                    // Decodes the body as UTF-8 regardless of the charset in the response headers,
                    // which StringRequest would otherwise use.
                    utf8String = new String(response.data, "UTF-8");
                    return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));

                } catch (Exception e) {
                    return Response.error(new ParseError(e));

                }
            }

        };
        // One queue lives in a static field of CommonAppMgr and is created on first use by
        // whichever screen sends first.
        if(CommonAppMgr.requestQueue == null)
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Turns off Volley's cache so every open fetches fresh data.
        request.setShouldCache(false);
        CommonAppMgr.requestQueue.add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in initViews, simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
