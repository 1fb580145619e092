package com.galvedex.busroall.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.adapter.RecentSearchAdapter;
import com.galvedex.busroall.adapter.TabPagerAdapter;
import com.galvedex.busroall.binding.MainBinding;
import com.galvedex.busroall.db.BusDatabase;
import com.galvedex.busroall.fragment.AroundListFragment;
import com.galvedex.busroall.fragment.BusListFragment;
import com.galvedex.busroall.fragment.FavoriteListFragment;
import com.galvedex.busroall.fragment.StationListFragment;
import com.galvedex.busroall.util.AppPrefs;
import com.galvedex.busroall.util.DebugLog;
import com.galvedex.busroall.model.CityList;
import com.galvedex.busroall.model.CurrentSearchItem;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BSRMainActivity extends AppCompatActivity {
	private AppPrefs prefs;
	private CommonAppMgr appMgr;

	private BusDatabase searchDb;

	private MainBinding binding;
	private TabPagerAdapter pagerAdapter;
	private TabLayout tabLayout;

	private FavoriteListFragment favoriteFragment;
	private StationListFragment stationFragment;
	private BusListFragment busFragment;
	private AroundListFragment aroundFragment;

	private volatile boolean backPressedOnce = false;
	private Timer backTimer;

	private MenuItem searchMenuItem;
	private SearchView searchView;

	// 평가 Dialog
	private void showRatingDialog() {
		AppRate rateDialog = AppRate.with(this);
		rateDialog.setInstallDays(10);
		rateDialog.setLaunchTimes(10);
		rateDialog.setRemindInterval(7);
		rateDialog.setShowLaterButton(true);
		rateDialog.setTextLater("나중에 하기");
		rateDialog.setTextNever("이미 했어요");
		rateDialog.setOnClickButtonListener(new OnClickButtonListener() {
			@Override
			public void onClickButton(int which) {
				// Only the positive button opens this app's market page. Any other button does
				// nothing here.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					String link = "market://details?id=" + getPackageName();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(link));
					startActivity(intent);
				}
			}
		});
		rateDialog.setTitle("전국 버스로 앱 평가");
		rateDialog.setMessage("평가는 앱의 발전에 큰 도움이 됩니다. 앱을 사용해 주셔서 대단히 감사합니다!");
		rateDialog.monitor();
		AppRate.showRateDialogIfMeetsConditions(this);
	}

	// 검색 메뉴 접기
	private void collapseSearch() {
		if (searchMenuItem != null) {
			searchMenuItem.setVisible(false);
			searchMenuItem.collapseActionView();
		}
	}

	// 각종 Listener 규정
	private void setupListeners() {
		// FloatingActionButton 처리
		binding.mainFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 정류소 탭에서 검색하는 경우
				if (binding.viewPager.getCurrentItem() == 1) {
                    // The FAB is visible only after tabs 1 to 3 are selected. The station and bus
                    // branches read searchView, which exists once the options menu is built.
                    searchStation(searchView.getQuery().toString());

                    // 시내버스 탭에서 검색하는 경우
				} else if (binding.viewPager.getCurrentItem() == 2) {
					searchBus(searchView.getQuery().toString());

                    // 주변정류소 탭에서 검색하는 경우
				} else if (binding.viewPager.getCurrentItem() == 3) {
					// 위치정보 기반 위치 찾기
					startLocationSearch();
				}
			}
		});

		// 하단 Tabs에 들어갈 프래그먼트들을 선언
		favoriteFragment = new FavoriteListFragment();
		stationFragment = new StationListFragment();
		busFragment = new BusListFragment();
		aroundFragment = new AroundListFragment();
	}

	private void loadBannerAd() {
		// 하단 Banner 광고 연동
		AdView adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		binding.adFrame.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		// AdView needs its size and unit id before loadAd, and both are set once here.
		adView.setAdSize(appMgr.getAdSize(this));
		adView.loadAd(adRequest);
	}

	// 입력값으로 버스 검색
	private void searchBus(String keywords) {
		if (!keywords.trim().equals("")) {
			// 버스번호 검색 결과 화면을 출력한다
			busFragment.searchBusRoutes(keywords.trim());

			// 키보드가 안보이게 포커스를 해제한다.
			searchView.clearFocus();

		} else  {
			// 아무것도 입력하지 않은 경우
			Toast.makeText(BSRMainActivity.this, "검색어를 입력해주세요.", Toast.LENGTH_SHORT).show();
			searchView.requestFocus();
			return;
		}

		// 검색 텍스트 키워드를 내부db에 저장한다.
		CurrentSearchItem csitem = new CurrentSearchItem();
		csitem.setSearchType("bus");
		csitem.setSearchText(keywords);
		searchDb.addSearchItem(csitem);

		// 최신 5건 까지만을 남기고 나머지 삭제
		trimSearchHistory("bus");
	}

	// 입력값으로 정류소 검색처리
	private void searchStation(String keywords) {
		// 공백을 제거하고, 하이픈을 제거한다.
		String newKeywords = keywords.trim().replace("-", "");

		if (!newKeywords.equals("")) {
			// 정류소명 검색 결과 화면을 출력한다
			stationFragment.searchStations(newKeywords);
			// 키보드가 안보이게 포커스를 해제한다.
			searchView.clearFocus();
		} else  {
			// 아무것도 입력하지 않은 경우
			Toast.makeText(BSRMainActivity.this, "검색어를 입력해주세요.", Toast.LENGTH_SHORT).show();
			searchView.requestFocus();
			return;
		}

		// 검색 텍스트 키워드를 내부db에 저장한다.
		CurrentSearchItem csitem = new CurrentSearchItem();
		csitem.setSearchType("station");
		csitem.setSearchText(keywords);
		searchDb.addSearchItem(csitem);

		// 최신 5건 까지만을 남기고 나머지 삭제
		trimSearchHistory("station");
	}

	private void trimSearchHistory(String searchType) {
		if (searchDb != null) {
			Cursor sCursor = searchDb.getRecentSearches(searchType);
			// Every row from index 5 onward in cursor order is deleted, so which five remain
			// depends on the order getRecentSearches returns.
			if (sCursor.getCount() > 0) {
				for (int i=0; i<sCursor.getCount(); i++) {
					if (i >= 5) {		// 최신 5건 이후의 기록은 삭제한다.
						// 기록 삭제
						CurrentSearchItem csitem = new CurrentSearchItem();
						String temp_search_type = sCursor.getString(sCursor.getColumnIndex("search_type"));
						String temp_search_text = sCursor.getString(sCursor.getColumnIndex("search_text"));
						csitem.setSearchType(temp_search_type);
						csitem.setSearchText(temp_search_text);

						searchDb.deleteSearchItem(csitem);
					}
					sCursor.moveToNext();
				}
				sCursor.close();
			}
		}
	}

	// Action Bar 타이틀 수정
	private void applyTitleAndStatusBar() {
		// 저장된 도시 명칭을 출력한다.
		String cityName = prefs.getString("city_name", "");
		binding.toolbar.setTitle("버스로 ＠ " + cityName);
		setSupportActionBar(binding.toolbar);

		// 상태바 색상 적용
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor exists only from API 21 (LOLLIPOP).
			getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
		}
	}

	// 탭 설정
	private void setupTabs() {
		// The list order fixes the tab indices every handler relies on: 0 favorites, 1 stations, 2
		// bus, 3 nearby. Reordering means updating the index checks in the FAB, page, query and
		// focus listeners and in deleteSearchHistory.
		ArrayList<Fragment> fragList = new ArrayList<Fragment>();
		fragList.add(favoriteFragment);
		fragList.add(stationFragment);
		fragList.add(busFragment);
		fragList.add(aroundFragment);
		pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), fragList);

		// ViewPager 설정
		binding.viewPager.setAdapter(pagerAdapter);
		// With four pages, a limit of 3 keeps every page alive from any position, so the fragment
		// fields stay attached when another tab calls into them.
		binding.viewPager.setOffscreenPageLimit(3);

		tabLayout = (TabLayout)findViewById(R.id.tl_tabs);
		tabLayout.setupWithViewPager(binding.viewPager);

		tabLayout.getTabAt(0).setIcon(R.drawable.icon_tab_favorite);
		tabLayout.getTabAt(1).setIcon(R.drawable.icon_tab_empty);
		tabLayout.getTabAt(2).setIcon(R.drawable.icon_tab_empty);
		tabLayout.getTabAt(3).setIcon(R.drawable.icon_tab_empty);

		// 사용자가 스크롤/클릭 했을때
		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 1면: 즐겨찾기
				if (position == 0) {
					tabLayout.getTabAt(0).setIcon(R.drawable.icon_tab_favorite);
					tabLayout.getTabAt(1).setIcon(R.drawable.icon_tab_empty);
					tabLayout.getTabAt(2).setIcon(R.drawable.icon_tab_empty);
					tabLayout.getTabAt(3).setIcon(R.drawable.icon_tab_empty);

					// 항상 검색 메뉴는 숨긴다.
					collapseSearch();
					binding.mainFab.hide();

					// 다시 즐겨찾기 목록을 출력한다.
					if (favoriteFragment != null) {
						favoriteFragment.reloadFavorites();
					} else {
						Toast.makeText(getApplicationContext(), "사용에 문제가 있으면, 앱을 다시 시작해주세요.", Toast.LENGTH_SHORT).show();
					}

					// 2면: 정류소
				} else if (position == 1) {
					tabLayout.getTabAt(0).setIcon(R.drawable.icon_tab_empty);
					tabLayout.getTabAt(1).setIcon(R.drawable.icon_tab_station);
					tabLayout.getTabAt(2).setIcon(R.drawable.icon_tab_empty);
					tabLayout.getTabAt(3).setIcon(R.drawable.icon_tab_empty);

					// 검색 메뉴를 보여준다.
					if (searchMenuItem != null) {
						searchMenuItem.setVisible(true);
						searchView.setIconifiedByDefault(false);
						searchMenuItem.expandActionView();

						// 검색창의 힌트 수정
						searchView.setQueryHint("정류소 이름 입력");

						searchView.setInputType(InputType.TYPE_CLASS_TEXT);
						// 최초로 들어왔을때, 자동으로 키보드가 나오지 않도록 함
						searchView.clearFocus();
					}
					// FloatingActionButton 의 아이콘 수정
					binding.mainFab.hide();
					// The icon is swapped while the button is hidden, and show() brings it back
					// with the new image.
					binding.mainFab.setImageResource(R.drawable.icon_search_black);
					binding.mainFab.show();

					// 3면: 시내버스
				} else if (position == 2) {
					tabLayout.getTabAt(0).setIcon(R.drawable.icon_tab_empty);
					tabLayout.getTabAt(1).setIcon(R.drawable.icon_tab_empty);
					tabLayout.getTabAt(2).setIcon(R.drawable.icon_tab_bus);
					tabLayout.getTabAt(3).setIcon(R.drawable.icon_tab_empty);

					// 검색 메뉴를 보여준다.
					if (searchMenuItem != null) {
						searchMenuItem.setVisible(true);
						searchView.setIconifiedByDefault(false);
						searchMenuItem.expandActionView();

						// 검색창의 힌트 수정
						searchView.setQueryHint("버스 번호 입력");

						searchView.setInputType(InputType.TYPE_CLASS_TEXT);
						// 최초로 들어왔을때, 자동으로 키보드가 나오지 않도록 함
						searchView.clearFocus();
					}

					// FloatingActionButton 의 아이콘 수정
					binding.mainFab.hide();
					binding.mainFab.setImageResource(R.drawable.icon_search_black);
					binding.mainFab.show();

					// 4면: 근처정류소
				} else if (position == 3) {
					tabLayout.getTabAt(0).setIcon(R.drawable.icon_tab_empty);
					tabLayout.getTabAt(1).setIcon(R.drawable.icon_tab_empty);
					tabLayout.getTabAt(2).setIcon(R.drawable.icon_tab_empty);
					tabLayout.getTabAt(3).setIcon(R.drawable.icon_tab_around);

					// 검색 메뉴를 숨긴다.
					collapseSearch();
					binding.mainFab.hide();
					binding.mainFab.setImageResource(R.drawable.icon_refresh);
					binding.mainFab.show();

					// 위치정보 이용에 동의하지 않은 경우 동의창을 띄운다.
					if (prefs.getBoolean("location_use", false)) {
						startLocationSearch();
					} else {
						showLocationConsentDialog();
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	// 위치정보 사용 동의창 열기
	private void showLocationConsentDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("위치정보 이용 동의");
		builder.setMessage("주변 정류소 검색을 위해 사용자의 현재 위치 정보가 필요합니다. 위치정보 이용에 동의하시겠습니까?");
		builder.setPositiveButton("동의", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.putBoolean("location_use", true);
				// 권한 부여를 했는지 확인
				if (isLocationPermissionMissing()) {
					requestLocationPermission();
				} else {
					// 위치 정보 검색 요청
					aroundFragment.searchAroundStations();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("미동의", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.putBoolean("location_use", false);
				// 시내버스 탭으로 이동한다.
				binding.viewPager.setCurrentItem(2);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("이용방침", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.putBoolean("location_use", false);
				// 시내버스 탭으로 이동한다.
				binding.viewPager.setCurrentItem(2);

				Intent lgActivity = new Intent(getApplicationContext(), BSRLocationGuideActivity.class);
				startActivity(lgActivity);
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	// 위치정보 사용 권한 요청
	public void requestLocationPermission() {
		// 권한 여부를 확인한다.
		if (isLocationPermissionMissing()) {
			// True only after an earlier denial without "don't ask again". It is false on the
			// first request and after a permanent denial, which is why the else branch offers the
			// app settings screen.
			boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
			if (showRationale) {
				// 권한 안내 메시지 보여주기
				Toast.makeText(this, "위치 기능 사용을 위해 권한이 필요합니다.", Toast.LENGTH_LONG).show();

			} else {
				// 권한을 얻도록 유도하기
				Snackbar snackbar = Snackbar.make(binding.coordinatorLayout, "위치정보 권한 설정이 필요합니다.", Snackbar.LENGTH_LONG);
				snackbar.setAction("설정", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 설정을 눌렀을때, 권한 설정창을 바로 열수 있도록 인텐트에 준비
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + getPackageName()));

						startActivityForResult(intent, 0);

						// 메시지 토스트 출력
						Toast.makeText(getApplicationContext(), "위치 권한 부여를 해주세요.", Toast.LENGTH_LONG).show();
					}
				});
				snackbar.show();
			}

			// 권한 요청창 띄우기
			requestPermissions(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, 100);

		}
	}

	// 현재 탭 종류의 검색어를 내부DB에서 삭제한다.
	public void deleteSearchHistory(String keywords) {
		if (searchDb != null) {
			int nCurrentTabIndex = binding.viewPager.getCurrentItem();
			// Only tabs 1 and 2 map to a search type. On any other tab the item is built with an
			// empty type.
			String searchType = "";
			if (nCurrentTabIndex == 1) {
				searchType = "station";
			} else if  (nCurrentTabIndex == 2) {
				searchType = "bus";
			}

			CurrentSearchItem csitem = new CurrentSearchItem();
			csitem.setSearchType(searchType);
			csitem.setSearchText(keywords);

			searchDb.deleteSearchItem(csitem);
		}
	}

	// 위치 권한이 허용되지 않았으면 true 를 반환한다.
	public boolean isLocationPermissionMissing() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
	}

	// 도시 정보 요청하기
	public void loadCityCodes() {
		// API 호출주소
		HashMap<String, String> params = new HashMap<>();
		String getCityListUrl = appMgr.buildApiUrl(this, "/BusRouteInfoInqireService/getCtyCodeList", params);

		final ArrayList<CityList> cityList = new ArrayList<CityList>();
		StringRequest xmlRequest = new StringRequest(Request.Method.GET, getCityListUrl,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					if (response != null) {
						try
						{
							// XPath Parser 를 만든다.
							InputSource is = new InputSource(new StringReader(response));
							DocumentBuilderFactory dbf= DocumentBuilderFactory.newInstance();
							// 외부 엔티티를 처리하지 않도록 한다.
							try {
								// With this feature any DOCTYPE makes parse() throw, so such a
								// response lands in the catch below and the stored city list is
								// left as it was. Parsers without the feature keep their defaults.
								dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
							} catch (ParserConfigurationException ignored) {
								// 지원하지 않는 파서에서는 기본 설정을 사용한다.
							}
							dbf.setExpandEntityReferences(false);
							DocumentBuilder db = dbf.newDocumentBuilder();
							Document docParse = db.parse(is);
							XPath xPath = XPathFactory.newInstance().newXPath();

							// item 노드 목록을 가져온다.
							NodeList itemList = (NodeList) xPath.evaluate("//item", docParse, XPathConstants.NODESET);
							final int itemSize = itemList.getLength();

							// An empty result leaves the stored city list untouched instead of
							// clearing it.
							if (itemSize > 0) {
								for (int i=0; i<itemSize; i++) {
									NodeList arrNode = itemList.item(i).getChildNodes();
									final CityList cityItem = new CityList();

									// 도시코드·도시명만 찾아서 값을 가져온다.
									for (int j = 0, len = arrNode.getLength(); j < len; j++) {
										if (arrNode.item(j).getNodeName().equals("citycode")) {
											cityItem.setCity(arrNode.item(j).getTextContent());
										} else if (arrNode.item(j).getNodeName().equals("cityname")) {
											cityItem.setSname(arrNode.item(j).getTextContent());
										}
									}
									// ArrayList 에 추가한다.
									cityList.add(cityItem);
								}

								// Application 전역변수에 도시 목록 배열을 저장한다.
								appMgr.setCityList(cityList);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					DebugLog.error("test", "error : " + error.getMessage());
					Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
				}
			})
			{
				@Override
				protected Response<String> parseNetworkResponse(NetworkResponse response) {
					try {
						// Decodes as UTF-8 whatever the Content-Type header says. The stock
						// StringRequest would use the header charset and fall back to ISO-8859-1.
						String str = new String(response.data, "UTF-8");
						return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						return Response.error(new ParseError(e));
					} catch (Exception e) {
						return Response.error(new ParseError(e));
					}
				}
			};

		// The queue is created on first use and kept in a static field, so later calls reuse the
		// same queue.
		if (CommonAppMgr.requestQueue == null) {
			CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		// 응답을 캐시하지 않는다.
		xmlRequest.setShouldCache(false);
		CommonAppMgr.requestQueue.add(xmlRequest);
	}

	// 내 위치 기준으로 검색 시작한다.
	public void startLocationSearch() {
		if (isLocationPermissionMissing()) {
			requestLocationPermission();
		} else {
			if (aroundFragment != null) {
				aroundFragment.searchAroundStations();
			}
		}
	}

	// 전달된 검색어로 요청하기
	public void applyQueryAndSearch(String txt) {
		// The query is set without submitting, so the FAB click is the one search on the current
		// tab.
		searchView.setQuery(txt, false);
		binding.mainFab.performClick();
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms finishes the activity. The reset runs on the Timer's own
		// thread, and the snackbar's cancel action clears the flag at once.
		if (!backPressedOnce) {
			// 2초 후에 종료 대기 상태를 해제한다.
			backTimer = new Timer();
			backTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Ends the Timer's thread once its one task has run.
					backTimer.cancel();
					backPressedOnce = false;
				}
			}, 2000);

			backPressedOnce = true;
			// Snackbar 메시지 출력
			Snackbar snackbar = Snackbar.make(binding.coordinatorLayout, "뒤로 버튼을 한번 더 누르면 종료됩니다.", Snackbar.LENGTH_SHORT);
			snackbar.setAction("취소", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					backPressedOnce =  false;
					if (backTimer != null) {
						backTimer.cancel();
					}
				}
			});
			snackbar.show();

		} else {
			// 종료한다.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fields are set first because every helper below reads them. setupListeners must run
		// before setupTabs, since it creates the four fragments that setupTabs puts into the
		// pager.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_main);
		appMgr = (CommonAppMgr) getApplicationContext();
		prefs = new AppPrefs(this);
		searchDb = appMgr.getDbHelper();

		// Actionbar 및 statusbar 설정 지정
		applyTitleAndStatusBar();

		// 각종 리스너 규정
		setupListeners();

		// 탭 구성 적용
		setupTabs();

		// 평가 Dialog 실행
		showRatingDialog();

		// 배너 광고 처리
		loadBannerAd();

		// 도시 목록 처리
		loadCityCodes();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_bsr_main, menu);

		// 메뉴의 Search 아이템을 가져온다.
		searchMenuItem = menu.findItem(R.id.menu_main_search);
		searchView = (SearchView) searchMenuItem.getActionView();

		// 즐겨찾기·주변정류소 탭에서는 검색 메뉴를 숨기도록 한다.
		if (binding.viewPager.getCurrentItem() == 0 || binding.viewPager.getCurrentItem() == 3) {
			searchMenuItem.setVisible(false);
		} else {
			// 그 이외의 탭에서는 검색 메뉴를 보여지도록 한다.
			searchMenuItem.setVisible(true);
		}

		// 검색 이벤트 등록
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// 정류소 탭에서 검색하는 경우
				if (binding.viewPager.getCurrentItem() == 1) {
					searchStation(query);

					// 시내버스 탭에서 검색하는 경우
				} else if (binding.viewPager.getCurrentItem() == 2) {
					searchBus(query);
				}
				// Returning false lets SearchView carry on with its default submit handling after
				// the search here.
				return false;
			}
		});

		// 검색창이 포커스를 가진경우, 키보드 아래에 최신 검색내역을 여기에 보여주도록 한다.
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					// 최신 검색내역을 뽑아서 query suggestion 항목에 넣어준다.
					ArrayList<String> queryList = new ArrayList<String>();

					// 현재 탭에 따라 검색 종류를 정한다.
					int nCurrentTabIndex = binding.viewPager.getCurrentItem();
					String searchType = "";
					if (nCurrentTabIndex == 1) {
						searchType = "station";
					} else if  (nCurrentTabIndex == 2) {
						searchType = "bus";
					}

					if (!TextUtils.isEmpty(searchType)) {
						Cursor sCursor = searchDb.getRecentSearches(searchType);
						// Only tabs 1 and 2 reach this query. An empty history leaves the
						// suggestion list as it was.
						if (sCursor.getCount() > 0) {
							for (int i=0; i<sCursor.getCount(); i++) {
								queryList.add(sCursor.getString(sCursor.getColumnIndex("search_text")));
								sCursor.moveToNext();
							}
						}
						sCursor.close();

						if (queryList.size() > 0) {
							// 검색창 아래에 최신 검색 항목들을 붙여준다.
							RecentSearchAdapter currAdapter = new RecentSearchAdapter(BSRMainActivity.this, queryList);
							binding.currentList.setAdapter(currAdapter);
							binding.currentList.setVisibility(View.VISIBLE);

							// 리스트의 top 은 actionbar + statusbar 높이와 동일하도록 한다.
							int marginTop = appMgr.getStatusBarHeight() + appMgr.getActionBarSize();
							int marginSide = appMgr.scaleByDensity(getApplicationContext(), 32);
							appMgr.setViewMargins(binding.currentList, marginSide, marginTop, marginSide, 0);
						}
					}

				} else {
					binding.currentList.setVisibility(View.GONE);
				}
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.menu_main_settings) {
			// 설정 페이지 보여주기
			Intent intent = new Intent(BSRMainActivity.this, BSRSettingsActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 최종적으로 Activity 가 "사용자에게 노출되지 않는 시점"에 현재시간을 저장
		prefs.putValue("main_pause_time", appMgr.getCurrentHourStamp());

		// Losing focus also hides the recent-search list through the focus listener. searchView
		// stays null until the options menu is created.
		if (searchView != null) {
			searchView.clearFocus();
		}
	}

	// 앱의 권한을 요청했을때 응답 결과값 처리
	@Override
	public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 100 :
			{
				// 권한을 허용했는지 확인한다.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					DebugLog.info("busro", "권한 획득");
					aroundFragment.searchAroundStations();

				} else {
					// 권한이 거부된 경우 로그만 남긴다.
					DebugLog.info("busro", "거부");
				}
			}
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Runs after onCreate and replaces the fragments made in setupListeners with the instances
		// the fragment manager kept. The keys must match onSaveInstanceState, and a fragment that
		// was not added when saved comes back as null.
		favoriteFragment = (FavoriteListFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fm_favorite_list");
		stationFragment = (StationListFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fm_station_list");
		busFragment = (BusListFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fm_bus_list");
		aroundFragment = (AroundListFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fm_around_list");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only attached fragments are stored, because putFragment throws for a fragment this
		// manager does not hold.
		if (favoriteFragment != null && favoriteFragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "fm_favorite_list", favoriteFragment);
		}

		if (stationFragment != null && stationFragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "fm_station_list", stationFragment);
		}

		if (busFragment != null && busFragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "fm_bus_list", busFragment);
		}

		if (aroundFragment != null && aroundFragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "fm_around_list", aroundFragment);
		}
	}
}
