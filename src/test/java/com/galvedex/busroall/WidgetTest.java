/*
 * Robolectric tests that take a home-screen widget from placement to arrivals. The configure
 * activity lists only station favourites, and picking one stores four prefs suffixed with the
 * widget id and redraws the widget. Tapping the widget then starts BSRWidgetDialogActivity with
 * the station's extras, and the dialog fetches and orders that station's arrivals. Each test seeds
 * favourites or prefs before launching the activity that reads them. setUp selects a different
 * city from the station's, so the city seen in prefs, views and extras shows it travelled with the
 * saved station.
 */
package com.galvedex.busroall;

import static com.galvedex.busroall.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.galvedex.busroall.activity.BSRIntroActivity;
import com.galvedex.busroall.model.FavoriteItem;
import com.galvedex.busroall.widget.BSRAppWidget;
import com.galvedex.busroall.widget.BSRAppWidgetConfigureActivity;
import com.galvedex.busroall.widget.BSRWidgetDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Robolectric's shadow of the AppWidgetManager: it hands out widget ids, keeps the RemoteViews
     * last pushed for each id and inflates them into a View on request, so no launcher is needed.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // The app's own city is Sejong; the widget's station is in Daejeon.
        useServers("12", "세종특별시");
        widgets = shadowOf(AppWidgetManager.getInstance(app()));
    }

    @Test
    public void pickedStationIsDrawnAndTapOpensItsArrivals() throws Exception {
        // A route favourite is saved next to the station one, so the count of 1 below shows that
        // the configure list leaves route favourites out.
        addRouteFavourite();
        saveStation("DJB8001793", "대전시청", "36.3504", "127.3845");
        // The id returned here is the suffix of every per-widget pref key, and it is the extra the
        // configure activity must hand back.
        int id = widgets.createWidget(BSRAppWidget.class, R.layout.bsr_app_widget);

        BSRAppWidgetConfigureActivity config = configure(id);
        assertEquals(1, ((ListView) config.findViewById(R.id.lv_favorite)).getCount());
        pickFirst(config);

        SharedPreferences stored = widgetPrefs();
        assertEquals("대전시청", stored.getString("widget_st_name" + id, null));
        assertEquals("DJB8001793", stored.getString("widget_ars_id" + id, null));
        // The widget stores 25 and 대전광역시 although setUp chose another city, so the city is kept
        // per widget together with the station.
        assertEquals("25", stored.getString("city_code" + id, null));
        assertEquals("대전광역시", stored.getString("city_name" + id, null));
        View widget = widgets.getViewFor(id);
        assertEquals("대전시청", text(widget, R.id.tv_station_name));
        assertEquals("DJB8001793", text(widget, R.id.tv_ars_id));
        assertEquals("대전광역시", text(widget, R.id.tv_city_name));
        // The configure activity has to finish with RESULT_OK and the same id in
        // EXTRA_APPWIDGET_ID, because a host discards a newly placed widget whose configure
        // activity is cancelled.
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // Clicking the inflated root fires the PendingIntent set on ll_widget. Robolectric records
        // the resulting start instead of running it, so the intent can be inspected.
        widget.findViewById(R.id.ll_widget).performClick();
        Intent tap = shadowOf(app()).getNextStartedActivity();
        assertEquals(BSRWidgetDialogActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("DJB8001793", tap.getStringExtra("arsId"));
        assertEquals("대전시청", tap.getStringExtra("stName"));
        assertEquals("25", tap.getStringExtra("city_code"));

        // The dialog is started from the very intent the widget produced, so the extras travel the
        // same way a real tap would send them.
        BSRWidgetDialogActivity dialog = launch(BSRWidgetDialogActivity.class, tap);
        assertEquals("대전시청", text(dialog, R.id.tv_station_name));
        assertEquals("DJB8001793", text(dialog, R.id.tv_ars_id));
        // Arrivals load asynchronously, so the rows are polled until all three routes of this
        // station are present.
        waitUntil(() -> routes(dialog).size() == 3);
        // Showing the dialog also switches the app-wide city_code to the widget station's 25.
        assertEquals("25", prefs().getString("city_code", ""));
        // By route type (간선, 마을, 지선), as the station screen sorts by default.
        assertEquals(List.of("101", "서구1", "311"), routes(dialog));
    }

    @Test
    public void configureWithoutStationFavouritesShowsEmptyPanelAndInvalidIdCancels() throws Exception {
        addRouteFavourite();
        BSRAppWidgetConfigureActivity config = configure(widgets.createWidget(BSRAppWidget.class, R.layout.bsr_app_widget));
        // With no station favourite the list is hidden and ll_no_result is shown; its button
        // starts the app through the launcher intent.
        assertFalse(shown(config.findViewById(R.id.lv_favorite)));
        assertTrue(shown(config.findViewById(R.id.ll_no_result)));
        config.findViewById(R.id.btn_run_app).performClick();
        assertLauncherIntent(nextStarted(config));

        // Built with no intent, so there is no widget id: the activity cancels and finishes during
        // create instead of showing a list.
        Activity noId = Robolectric.buildActivity(BSRAppWidgetConfigureActivity.class).create().get();
        assertTrue(noId.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).getResultCode());
    }

    @Test
    public void deletingTheWidgetRemovesItsPrefs() throws Exception {
        saveStation("DJB8001793", "대전시청", "36.3504", "127.3845");
        int id = widgets.createWidget(BSRAppWidget.class, R.layout.bsr_app_widget);
        pickFirst(configure(id));
        // Four entries: station name, ARS id, city code and city name, all for this one id.
        assertEquals(4, widgetPrefs().getAll().size());

        // AppWidgetProvider.onReceive turns ACTION_APPWIDGET_DELETED with a single
        // EXTRA_APPWIDGET_ID into onDeleted for that id, just as when the user removes the widget.
        widgets.getAppWidgetProviderFor(id).onReceive(app(),
                new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Empty, not just smaller: with only one widget placed, this shows that all four keys for
        // its id were removed.
        assertTrue(widgetPrefs().getAll().isEmpty());
    }

    @Test
    public void dialogSortsByArrivalTimeWhenChosenAndReloads() throws Exception {
        // The sort pref holds the option's display string, so the test writes the app's own
        // resource string rather than a literal.
        prefs().putString("arrival_list_order", app().getString(R.string.text_sort_time));
        BSRWidgetDialogActivity dialog = launch(BSRWidgetDialogActivity.class, dialogIntent("DJB8001793", "대전시청"));
        waitUntil(() -> routes(dialog).size() == 3);
        // Soonest arrival first.
        assertEquals(List.of("서구1", "311", "101"), routes(dialog));

        // The order is changed while the dialog stays open; the reload click makes the dialog
        // fetch and sort again.
        prefs().putString("arrival_list_order", app().getString(R.string.text_sort_route));
        dialog.findViewById(R.id.ib_reload).performClick();
        // The test waits on the first row rather than on the size, since the list already has
        // three rows in the old order.
        waitUntil(() -> routes(dialog).get(0).equals("101"));
        assertEquals(List.of("101", "서구1", "311"), routes(dialog));
    }

    @Test
    public void dialogButtonsAndPauseCloseIt() throws Exception {
        Intent intent = dialogIntent("DJB8001793", "대전시청");
        BSRWidgetDialogActivity runApp = launch(BSRWidgetDialogActivity.class, intent);
        // Run app starts the launcher intent and closes the dialog; close only finishes it.
        runApp.findViewById(R.id.btn_run_app).performClick();
        assertLauncherIntent(nextStarted(runApp));
        assertTrue(runApp.isFinishing());

        BSRWidgetDialogActivity close = launch(BSRWidgetDialogActivity.class, intent);
        close.findViewById(R.id.btn_close).performClick();
        assertTrue(close.isFinishing());

        // setup() runs create, start and resume, so the only step here that can finish the dialog
        // is pause.
        BSRWidgetDialogActivity paused = Robolectric.buildActivity(BSRWidgetDialogActivity.class, intent).setup().pause().get();
        assertTrue(paused.isFinishing());
    }

    @Test
    public void stationWithoutArrivalsToasts() throws Exception {
        // 충남대학교 is the first stop of its only route, so no bus is on the way.
        BSRWidgetDialogActivity dialog = launch(BSRWidgetDialogActivity.class, dialogIntent("DJB8002101", "충남대학교"));
        String noData = app().getString(R.string.toast_msg_no_station_data);
        // No rows are drawn in this case, so the toast text is what the test waits on before
        // checking that the list is empty.
        waitUntil(() -> noData.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(routes(dialog).isEmpty());
    }

    /**
     * A BUS_TYPE favourite in the same city, used as the entry the configure list must skip.
     */
    private static void addRouteFavourite() {
        FavoriteItem item = new FavoriteItem();
        item.setDataType(ApiTypes.BUS_TYPE);
        item.setBusRouteId("DJB30300001");
        item.setBusRouteName("101");
        item.setBusRouteType("간선버스");
        item.setCityCode("25");
        item.setCityName("대전광역시");
        app().getDbHelper().insertFavorite(item);
    }

    /**
     * Starts the configure activity the way a host does after placement:
     * ACTION_APPWIDGET_CONFIGURE with the widget id.
     */
    private static BSRAppWidgetConfigureActivity configure(int id) {
        return launch(BSRAppWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    }

    private static void pickFirst(BSRAppWidgetConfigureActivity config) {
        ListView list = config.findViewById(R.id.lv_favorite);
        // Goes through ListView.performItemClick so the activity's item-click listener runs as on
        // a tap. getChildAt(0) returns the first row only once the list has laid out its children.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
    }

    private static Intent dialogIntent(String arsId, String stName) {
        // Carries the same extras the widget tap sends, plus city_name, all for Daejeon.
        return new Intent(app(), BSRWidgetDialogActivity.class).putExtra("arsId", arsId).putExtra("stName", stName)
                .putExtra("city_code", "25").putExtra("city_name", "대전광역시");
    }

    private static SharedPreferences widgetPrefs() {
        // The widget's own prefs file, opened by name so the tests can read and count its raw
        // per-widget keys.
        return app().getSharedPreferences("com.galvedex.busro.widget.BSRAppWidget", Context.MODE_PRIVATE);
    }

    /** Route numbers in the dialog's rows, top to bottom. */
    private static List<String> routes(Activity dialog) {
        ListView list = dialog.findViewById(R.id.lv_list);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row for each position, so rows off
            // screen still count and keep the adapter's order.
            numbers.add(text(list.getAdapter().getView(i, null, list), R.id.tv_rt_name));
        }
        return numbers;
    }

    private static void assertLauncherIntent(Intent intent) {
        // The app is started as from the home screen: BSRIntroActivity with ACTION_MAIN and
        // CATEGORY_LAUNCHER.
        assertEquals(BSRIntroActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
