/*
 * Robolectric tests of the favourites tab and the main screen. Favourites are saved into the
 * database, then the tests check how rows are drawn, what a tap stores and opens, memo editing,
 * deletion, drag reordering, the double back press and the rate dialog. stored reads the database
 * directly, so each change can be checked apart from the list.
 */
package com.galvedex.busroall;

import static com.galvedex.busroall.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.activity.BSRBusInfoActivity;
import com.galvedex.busroall.activity.BSRMainActivity;
import com.galvedex.busroall.fragment.FavoriteListFragment;
import com.galvedex.busroall.model.FavoriteItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hotchemi.android.rate.AppRate;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    @Before
    public void setUp() throws Exception {
        useServers("25", "대전광역시");
    }

    /** Stored favourites in stored order, as "name/memo". */
    private static List<String> stored() {
        List<String> rows = new ArrayList<>();
        Cursor cursor = app().getDbHelper().selectFavorites();
        // getString is called before the first moveToNext, so the cursor from selectFavorites must
        // already stand on its first row. A station row has an empty route name, so a station
        // saved without a memo reads as "대전시청/".
        for (int i = 0; i < cursor.getCount(); i++, cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("station_name"))
                    + cursor.getString(cursor.getColumnIndex("bus_route_name"));
            rows.add(name + "/" + cursor.getString(cursor.getColumnIndex("memo_desc")));
        }
        cursor.close();
        return rows;
    }

    private static RecyclerView favourites(BSRMainActivity main, int rows) throws Exception {
        RecyclerView list = pageList(main, FavoriteListFragment.class);
        // Waiting for the row count as well as visibility ensures the rows are laid out before a
        // test reads getChildAt.
        waitUntil(() -> shown(list) && list.getChildCount() == rows);
        return list;
    }

    private static void pressBack(BSRMainActivity main) {
        // Both a down and an up event are sent, and idling the main looper then runs what the
        // activity posted in response, such as the snackbar.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a dialog's button; the dialog hands the click on through the main looper. */
    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouritesAreListedAndOpenInTheirOwnCity() throws Exception {
        // The station is saved in city 25, the city set in setUp, while the route carries city 12,
        // so opening each one shows a city switch.
        saveStation("DJB8001793", "대전시청", "36.3504", "127.3845");
        FavoriteItem route = new FavoriteItem();
        route.setBusRouteId("SJB293000001");
        route.setBusRouteName("B1");
        route.setBusRouteType("급행버스");
        route.setDataType(ApiTypes.BUS_TYPE);
        route.setCityCode("12");
        route.setCityName("세종특별시");
        route.setMemoDesc("출근");
        app().getDbHelper().insertFavorite(route);

        BSRMainActivity main = launch(BSRMainActivity.class, new Intent());
        RecyclerView list = favourites(main, 2);
        View station = list.getChildAt(0);
        assertTrue(shown(station.findViewById(R.id.ll_station)));
        assertFalse(shown(station.findViewById(R.id.ll_bus)));
        assertEquals("대전시청", text(station, R.id.tv_station_name));
        // A station without a memo has its memo view hidden rather than shown empty.
        assertFalse(shown(station.findViewById(R.id.tv_memo_st)));
        View bus = list.getChildAt(1);
        assertTrue(shown(bus.findViewById(R.id.ll_bus)));
        assertEquals("B1", text(bus, R.id.tv_route_name));
        assertEquals("[급행버스]", text(bus, R.id.tv_route_type));
        assertEquals("출근", text(bus, R.id.tv_memo_bus));
        assertTrue(shown(bus.findViewById(R.id.tv_memo_bus)));
        // The route type 급행버스 gives the bus row the colorGHBg background.
        assertEquals(ContextCompat.getColor(main, R.color.colorGHBg),
                ((ColorDrawable) bus.findViewById(R.id.ll_bus).getBackground()).getColor());

        bus.findViewById(R.id.ll_bus).performClick();
        // Tapping a favourite first switches the stored city to the favourite's own city, here 12.
        assertEquals("12", prefs().getString("city_code", ""));
        assertEquals("세종특별시", prefs().getString("city_name", ""));
        Intent routeScreen = nextStarted(main);
        assertEquals(BSRBusInfoActivity.class.getName(), routeScreen.getComponent().getClassName());
        assertEquals("SJB293000001", routeScreen.getStringExtra("busRouteId"));
        assertEquals("B1", routeScreen.getStringExtra("busRouteNm"));
        assertEquals("급행버스", routeScreen.getStringExtra("busRouteType"));

        // The station is tapped after the route, so this checks that the city changes back to 25.
        station.findViewById(R.id.ll_station).performClick();
        assertEquals("25", prefs().getString("city_code", ""));
        assertOpensCityHallArrivals(nextStarted(main));
    }

    @Test
    public void deleteAndMemoChangeTheDatabase() throws Exception {
        saveStation("DJB8001793", "대전시청", "36.3504", "127.3845");
        BSRMainActivity main = launch(BSRMainActivity.class, new Intent());

        favourites(main, 1).getChildAt(0).findViewById(R.id.ib_memo_st).performClick();
        AlertDialog memo = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) memo.findViewById(R.id.et_team_name)).setText(" 집 앞 ");
        tap(memo, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("대전시청/집 앞"), stored());
        View row = favourites(main, 1).getChildAt(0);
        assertEquals("집 앞", text(row, R.id.tv_memo_st));

        row.findViewById(R.id.ib_memo_st).performClick();
        memo = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText input = memo.findViewById(R.id.et_team_name);
        // Reopening the dialog must show the memo now stored.
        assertEquals("집 앞", input.getText().toString());
        input.setText("회사");
        // The keyboard's done action must save and close the dialog without any button.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("대전시청/회사"), stored());
        assertFalse(memo.isShowing());

        // Rows are looked up again after every change rather than holding on to the earlier views.
        favourites(main, 1).getChildAt(0).findViewById(R.id.ib_delete_st).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the delete dialog must leave the database as it was.
        tap(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, stored().size());
        favourites(main, 1).getChildAt(0).findViewById(R.id.ib_delete_st).performClick();
        tap((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(), stored());
        View page = (View) pageList(main, FavoriteListFragment.class).getParent();
        // With the last favourite gone, the page shows its message panel and hides the list.
        waitUntil(() -> shown(page.findViewById(R.id.nsv_view)));
        assertFalse(shown(pageList(main, FavoriteListFragment.class)));
    }

    @Test
    public void dragSwapsTheStoredOrder() throws Exception {
        saveStation("DJB8001793", "대전시청", "36.3504", "127.3845");
        saveStation("DJB8001794", "시청역", "36.3511", "127.3884");
        BSRMainActivity main = launch(BSRMainActivity.class, new Intent());
        RecyclerView list = favourites(main, 2);

        // Long-press the first row, then drag it below the second.
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        float x = first.getWidth() / 2f;
        // The press starts at the centre of the first row.
        float y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout lets ItemTouchHelper begin the drag, which
        // FavoriteTouchCallback enables through long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Just past the second row's bottom: further down would start the list's auto-scroll.
        float step = (second.getBottom() - first.getBottom() + 10) / 4f;
        for (int i = 0; i < 4; i++) {
            y += step;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            // Moves are spaced 20 ms apart so ItemTouchHelper handles each one before the next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The one-second idle covers the drop animation and the writing of the new order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("시청역/", "대전시청/"), stored());
        // After switching tabs and coming back, the list must still show the swapped order.
        pickTab(main, 1);
        pickTab(main, 0);
        RecyclerView reloaded = favourites(main, 2);
        assertEquals("시청역", text(reloaded.getChildAt(0), R.id.tv_station_name));
        assertEquals("대전시청", text(reloaded.getChildAt(1), R.id.tv_station_name));
    }

    @Test
    public void backTwiceFinishesBackOnceDoesNot() throws Exception {
        BSRMainActivity main = launch(BSRMainActivity.class, new Intent());
        pressBack(main);
        assertFalse(main.isFinishing());
        TextView message = main.findViewById(R.id.snackbar_text);
        assertEquals("뒤로 버튼을 한번 더 누르면 종료됩니다.", message.getText().toString());

        // After the snackbar's action is tapped, one back press must again only warn, and only the
        // next one finishes.
        main.findViewById(R.id.snackbar_action).performClick();
        pressBack(main);
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogPositiveButtonOpensTheStorePage() throws Exception {
        // Debug mode makes the rate dialog appear at launch. It is turned off in finally so later
        // tests do not see the dialog.
        AppRate.with(app()).setDebug(true);
        try {
            BSRMainActivity main = launch(BSRMainActivity.class, new Intent());
            AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(rate.isShowing());
            assertEquals("전국 버스로 앱 평가", shadowOf(rate).getTitle().toString());
            tap(rate, DialogInterface.BUTTON_POSITIVE);
            // The library opens the store's web page itself; after it the app's listener (-1)
            // opens this app's market page.
            Intent market = nextStarted(main);
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=com.galvedex.busroall", market.getDataString());
        } finally {
            AppRate.with(app()).setDebug(false);
        }
    }
}
