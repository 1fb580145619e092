/*
 * Shows live bus arrivals for the station a widget was set up with, in an activity opened by
 * tapping that widget. onCreate binds the buttons, the list and a banner ad, and shows the station
 * from the intent extras. onResume and the reload button then call loadStations. It requests the
 * arrival API through the shared Volley queue, parses the XML items into StationInfo objects,
 * sorts them by the saved order and hands them to the adapter. Leaving the foreground finishes the
 * activity, so each tap starts a fresh instance.
 */
package com.galvedex.busroall.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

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
import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.activity.BSRIntroActivity;
import com.galvedex.busroall.adapter.StationInfoAdapter;
import com.galvedex.busroall.binding.ProgressListBinding;
import com.galvedex.busroall.util.AppPrefs;
import com.galvedex.busroall.util.DebugLog;
import com.galvedex.busroall.model.StationInfo;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BSRWidgetDialogActivity extends AppCompatActivity implements View.OnClickListener {

	private ProgressListBinding binding;
	private CommonAppMgr appMgr;
	private StationInfoAdapter adapter;
	private AppPrefs prefs;

	private void initList() {
		binding.runAppButton.setOnClickListener(this);
		binding.closeButton.setOnClickListener(this);
		binding.reloadButton.setOnClickListener(this);

		ArrayList<StationInfo> items = new ArrayList<StationInfo>();
		adapter = new StationInfoAdapter(this, items);
		binding.listView.setAdapter(adapter);
	}

	/**
	 * Builds the banner at runtime, adds it to adFrame, and sizes it through
	 * CommonAppMgr.getAdSize before sending the request.
	 */
	private void loadAd() {
		AdView adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		binding.adFrame.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.setAdSize(appMgr.getAdSize(this));
		adView.loadAd(adRequest);
	}

	/**
	 * Fills the station labels from the widget's extras, defaulting missing ones to empty strings.
	 * It also passes the widget's city to changeCity before onResume makes the first loadStations
	 * call.
	 */
	private void bindExtras(){

		String stName = getIntent().getExtras().getString("stName", "");
		String arsId = getIntent().getExtras().getString("arsId", "");
		String cityName = getIntent().getExtras().getString("city_name", "");
		String cityCode = getIntent().getExtras().getString("city_code", "");
		binding.stationNameText.setText(stName);
		binding.arsIdText.setText(arsId);

		appMgr.changeCity(cityCode, cityName);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_widget_dialog);

		appMgr = (CommonAppMgr) getApplicationContext();
		prefs = new AppPrefs(this);

		initList();
		loadAd();
		bindExtras();
	}

	/**
	 * Asks the arrival API for up to 30 entries at the given node id. The city code is read from
	 * the "city_code" entry of AppPrefs, not from the intent extras.
	 */
	public void loadStations(String arsId){
		String cityCode = prefs.getString("city_code","");

		HashMap params = new HashMap();
		params.put("cityCode", cityCode);
		params.put("nodeId", arsId);
		params.put("numOfRows", "30");

		String url = appMgr.buildApiUrl(this, "/ArvlInfoInqireService/getSttnAcctoArvlPrearngeInfoList", params);

		final ArrayList<StationInfo> stations = new ArrayList<StationInfo>();
		binding.progressBar.setVisibility(View.VISIBLE);
		StringRequest reqXml = new StringRequest(
				Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						binding.progressBar.setVisibility(View.GONE);
						// Parsing and sorting share one catch block. A non-numeric arrtime or a
						// missing routetp throws before setStations, so the list keeps its
						// previous rows and the server error toast shows.
						if (response != null) {

							try {
								InputSource is = new InputSource(new StringReader(response));
								DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
								Document doc = builder.parse(is);
								XPath xPath = XPathFactory.newInstance().newXPath();
								String expression = "//item";
								// Each <item> element becomes one StationInfo. Child elements with
								// other names are ignored, and a missing child leaves that field
								// unset.
								NodeList nodeList = (NodeList) xPath.evaluate(expression, doc, XPathConstants.NODESET);
								int nodeCnt = nodeList.getLength();

								for (int i = 0; i < nodeCnt; i++) {

									NodeList childNodes = nodeList.item(i).getChildNodes();
									StationInfo station = new StationInfo();
									int childCnt = childNodes.getLength();
									for (int j = 0; j < childCnt; j++) {
										if (childNodes.item(j).getNodeName().equals("arrprevstationcnt")) {
											station.setArrprevstationcnt(childNodes.item(j).getTextContent());
										} else if (childNodes.item(j).getNodeName().equals("arrtime")) {
											station.setArrtime(childNodes.item(j).getTextContent());
										} else if (childNodes.item(j).getNodeName().equals("nodeid")) {
											station.setNodeid(childNodes.item(j).getTextContent());
										} else if (childNodes.item(j).getNodeName().equals("nodenm")) {
											station.setNodenm(childNodes.item(j).getTextContent());
										} else if (childNodes.item(j).getNodeName().equals("routeid")) {
											station.setRouteid(childNodes.item(j).getTextContent());
										} else if (childNodes.item(j).getNodeName().equals("routeno")) {
											station.setRouteno(childNodes.item(j).getTextContent());
										} else if (childNodes.item(j).getNodeName().equals("routetp")) {
											station.setRoutetp(childNodes.item(j).getTextContent());
										} else if (childNodes.item(j).getNodeName().equals("vehicletp")) {
											station.setVehicletp(childNodes.item(j).getTextContent());
										}
									}

									stations.add(station);
								}

								// The saved order defaults to the first label. Only an exact match
								// on the second label sorts by arrival time; any other value sorts
								// by route.
								String arrivalSort = prefs.getString("arrival_list_order", "이름순");
								if (arrivalSort.equals("도착순")) {
									Comparator<StationInfo> arrivalTimeComp = new Comparator<StationInfo>() {

										@Override
										public int compare(StationInfo lhs, StationInfo rhs) {

											// Parses arrtime on each comparison; for example,
											// entries with arrtime "120" and "45" end up ordered
											// 45, then 120.
											if (Integer.parseInt(lhs.getArrtime()) < Integer.parseInt(rhs.getArrtime()))
												return -1;
											else if (Integer.parseInt(lhs.getArrtime()) == Integer.parseInt(rhs.getArrtime()))
												return 0;
											else
												return 1;
										}
									};

									Collections.sort(stations, arrivalTimeComp);
								} else {
									Comparator<StationInfo> arrivalRouteNameComp = new Comparator<StationInfo>() {

										@Override
										public int compare(StationInfo lhs, StationInfo rhs) {
											// Groups by route type first, then orders by route
											// number within a type. Both compare as text, so route
											// "100" sorts before route "20".
											if (lhs.getRoutetp().equals(rhs.getRoutetp())) {
												return lhs.getRouteno().compareTo(rhs.getRouteno());
											} else {
												return lhs.getRoutetp().compareTo(rhs.getRoutetp());
											}
										}
									};

									Collections.sort(stations, arrivalRouteNameComp);
								}
								// Replaces the adapter's rows even when the response had no items,
								// so an empty result clears the list before the toast explains it.
								adapter.setStations(stations);

								if( nodeList.getLength() == 0 ) {
									Toast.makeText(getApplication(), getString(R.string.toast_msg_no_station_data), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP failures land here, as do ParseErrors from
				// parseNetworkResponse, and all show the generic server error toast.
				DebugLog.log("test", "error : "+error.getMessage());
				Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					String xmlString = new String(response.data, "UTF-8");
					return Response.success(xmlString, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (Exception e) {
					return Response.error(new ParseError(e));
				}
			}
		};

		// The queue is a static on CommonAppMgr, created lazily from the application context, so
		// it is shared and outlives this activity.
		if (CommonAppMgr.requestQueue == null) {
			CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		// With caching off, every reload goes to the network instead of returning a stored
		// response with old arrival times.
		reqXml.setShouldCache(false);

		CommonAppMgr.requestQueue.add(reqXml);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Launches the app's intro screen in a new task and closes this activity.
			case R.id.btn_run_app:
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClass(getApplicationContext(), BSRIntroActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(intent);
				finish();
				break;
			case R.id.btn_close:
				finish();
				break;
			// Reload reads the node id from the original intent again, the same value onResume
			// uses.
			case R.id.ib_reload:
				loadStations(getIntent().getStringExtra("arsId"));
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onPause finishes the activity, so an instance reaches this point once, right after
		// onCreate; later refreshes come only from the reload button.
		loadStations(getIntent().getStringExtra("arsId"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog closes as soon as it leaves the foreground
		finish();
	}
}
