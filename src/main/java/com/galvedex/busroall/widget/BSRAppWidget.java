/*
 * Draws each placed home-screen widget from the station saved for its id and makes a tap on it
 * open the arrival dialog. onUpdate loops over the ids the system sends and calls updateWidget for
 * each one. BSRAppWidgetConfigureActivity also calls updateWidget directly right after saving a
 * choice. The per-id values live in preferences written by the configure activity, and onDeleted
 * removes them when a widget is taken off the home screen.
 */
package com.galvedex.busroall.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;

public class BSRAppWidget extends AppWidgetProvider {

	private static CommonAppMgr app;

	/**
	 * Reads the four values saved under this widget id, shows three of them, and packs all four as
	 * extras for the dialog activity. getPref turns a missing key into an empty string, so a
	 * widget whose values were never saved shows blank text instead of failing.
	 */
	static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bsr_app_widget);


		String stName = BSRAppWidgetConfigureActivity.getPref(context, "widget_st_name" + appWidgetId);
		String arsId = BSRAppWidgetConfigureActivity.getPref(context, "widget_ars_id" + appWidgetId);
		String cityName = BSRAppWidgetConfigureActivity.getPref(context, "city_name" + appWidgetId);
		String cityCode = BSRAppWidgetConfigureActivity.getPref(context, "city_code" + appWidgetId);

		if( app == null )
			app = (CommonAppMgr)context.getApplicationContext();

		views.setTextViewText(R.id.tv_ars_id, arsId);
		views.setTextViewText(R.id.tv_station_name, stName);
		views.setTextViewText(R.id.tv_city_name, cityName);

		// Create an Intent to open the arrival dialog for this station
		Intent intent = new Intent(context, BSRWidgetDialogActivity.class);
		// These extra names must match the ones BSRWidgetDialogActivity reads in bindExtras,
		// onResume and onClick.
		intent.putExtra("arsId", arsId);
		intent.putExtra("stName", stName);
		intent.putExtra("city_name", cityName);
		intent.putExtra("city_code", cityCode);
		// Time based request code keeps each widget's extras apart
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)(System.currentTimeMillis()&0xfffffff), intent, 0);
		views.setOnClickPendingIntent(R.id.ll_widget, pendingIntent);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			BSRAppWidgetConfigureActivity.deletePrefs(context, appWidgetId);
		}
	}

	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onDisabled(Context context) {
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		app = (CommonAppMgr)context.getApplicationContext();
		for( int appWidgetId : appWidgetIds) {

			updateWidget(context, appWidgetManager, appWidgetId);
		}
	}


}
