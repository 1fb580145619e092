/*
 * Lets the user bind a newly placed widget to one of their saved station favorites. onCreate takes
 * the widget id from the launching intent, and onResume lists the favorites read from the
 * database. A row tap saves that station's name, number, city name and city code under the widget
 * id, redraws the widget and returns the id with RESULT_OK. The static preference helpers are
 * shared with BSRAppWidget, which reads the values when drawing and deletes them when a widget is
 * removed.
 */
package com.galvedex.busroall.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.activity.BSRIntroActivity;
import com.galvedex.busroall.adapter.FavoriteConfigAdapter;
import com.galvedex.busroall.db.BusDatabase;
import com.galvedex.busroall.model.FavoriteItem;

import java.util.ArrayList;

public class BSRAppWidgetConfigureActivity extends AppCompatActivity implements View.OnClickListener{

	private ListView listView;
	private LinearLayout emptyView;
	private CommonAppMgr appMgr;
	private FavoriteConfigAdapter adapter;
	private BusDatabase db;

	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries an id; every preference key
	 * built below appends this value.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A cancel result is preset so that backing out or finishing early tells the widget host
		// to drop the placed widget. Only a row tap replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.bsr_app_widget_configure);

		appMgr = (CommonAppMgr) getApplicationContext();
		db = appMgr.getDbHelper();
		initViews();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}


		// Without a widget id there is nothing to configure, so the activity closes with the
		// cancel result set above.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
	}

	private void initViews(){
		setSupportActionBar((Toolbar)findViewById(R.id.tb_toobar));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setTitle(getString(R.string.title_widget_config));

		listView = (ListView)findViewById(R.id.lv_favorite);
		emptyView = (LinearLayout)findViewById(R.id.ll_no_result);
		Button btnRun = (Button)findViewById(R.id.btn_run_app);

		// The adapter starts empty, and loadFavorites refills it on each onResume.
		ArrayList<FavoriteItem> items = new ArrayList<FavoriteItem>();

		adapter = new FavoriteConfigAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				FavoriteItem item = (FavoriteItem)adapter.getItem(position);
				String stName = item.stationName;
				String arsId = item.arsId;
				String cityName = item.cityName;
				String cityCode = item.cityCode;

				// Keys are the field name plus the widget id; for example, widget 42 gets
				// "widget_ars_id42". BSRAppWidget.updateWidget reads the same four names and
				// deletePrefs removes them, so all three places must change together.
				savePref(getApplicationContext(), "widget_st_name" + appWidgetId, stName);
				savePref(getApplicationContext(), "widget_ars_id" + appWidgetId, arsId);
				savePref(getApplicationContext(), "city_name" + appWidgetId, cityName);
				savePref(getApplicationContext(), "city_code" + appWidgetId, cityCode);

				// Draws the widget at once from the values just saved. apply has already put them
				// in the in-memory preferences even if the disk write is still pending.
				BSRAppWidget.updateWidget(BSRAppWidgetConfigureActivity.this, AppWidgetManager.getInstance(BSRAppWidgetConfigureActivity.this), appWidgetId);

				// Make sure we pass back the original appWidgetId
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				setResult(RESULT_OK, resultValue);
				finish();
			}
		});
		btnRun.setOnClickListener(this);
	}

	/**
	 * Rebuilds the whole list from the favorites cursor, reading each column by name, and skips
	 * rows whose data_type is not "ST". The cursor is closed on both branches. The empty view
	 * replaces the list when the cursor has no rows or when none of its rows is a station.
	 */
	private void loadFavorites(){
		
		ArrayList<FavoriteItem> items = new ArrayList<FavoriteItem>();

		Cursor cursor = db.selectFavorites();

		if(cursor.getCount() > 0 ){

			for(int i = 0; i < cursor.getCount(); i++) {
				FavoriteItem item = new FavoriteItem();
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String arsId = cursor.getString(cursor.getColumnIndex("ars_id"));
				String stationName = cursor.getString(cursor.getColumnIndex("station_name"));
				String busRouteId = cursor.getString(cursor.getColumnIndex("bus_route_id"));
				String busRouteName = cursor.getString(cursor.getColumnIndex("bus_route_name"));
				String busRouteType = cursor.getString(cursor.getColumnIndex("bus_route_type"));
				String dataType = cursor.getString(cursor.getColumnIndex("data_type"));
				String memoDesc = cursor.getString(cursor.getColumnIndex("memo_desc"));
				int orderNum = cursor.getInt(cursor.getColumnIndex("order_num"));
				String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
				String cityCode = cursor.getString(cursor.getColumnIndex("city_code"));

				item.setId(id);
				item.setArsId(arsId);
				item.setStationName(stationName);
				item.setBusRouteId(busRouteId);
				item.setBusRouteName(busRouteName);
				item.setBusRouteType(busRouteType);
				item.setDataType(dataType);
				item.setMemoDesc(memoDesc);
				item.setOrderNum(orderNum);
				item.setCityName(cityName);
				item.setCityCode(cityCode);
				// Only station favorites can be shown on the widget
				if( dataType.equals("ST") ) {
					items.add(item);
				}

				cursor.moveToNext();
			}

			cursor.close();

			if( items.size() > 0 ) {
				adapter.setItems(items);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

		} else {
			cursor.close();
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * savePref, getPref and deletePrefs must use the same preferences file name, because a key is
	 * only found in the file it was written to.
	 */
	static void savePref(Context context, String key, String text) {
		SharedPreferences.Editor editor = context.getSharedPreferences("com.galvedex.busro.widget.BSRAppWidget", MODE_PRIVATE).edit();
		editor.putString(key, text);
		editor.apply();
	}

	/**
	 * Returns an empty string instead of null for a missing key, so callers can pass the result
	 * straight to setTextViewText or putExtra.
	 */
	static String getPref(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("com.galvedex.busro.widget.BSRAppWidget", MODE_PRIVATE);
		String prefVal = prefs.getString(key, null);
		if (prefVal != null) {
			return prefVal;
		} else {
			return "";
		}
	}

	/**
	 * Called from BSRAppWidget.onDeleted for each removed widget id. Removes exactly the four keys
	 * savePref writes for that id, in one apply.
	 */
	static void deletePrefs(Context context, int appWidgetId) {
		SharedPreferences.Editor editor =  context.getSharedPreferences("com.galvedex.busro.widget.BSRAppWidget", MODE_PRIVATE).edit();
		editor.remove("widget_st_name" + appWidgetId);
		editor.remove("widget_ars_id" + appWidgetId);
		editor.remove("city_name" + appWidgetId);
		editor.remove("city_code" + appWidgetId);
		editor.apply();
	}

	@Override
	public void onResume() {
		super.onResume();

		loadFavorites();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_run_app:
				// Opens the intro activity as a launcher would, in a new task. This activity stays
				// open, unlike BSRWidgetDialogActivity, which also finishes on the same button.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClass(getApplicationContext(), BSRIntroActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
