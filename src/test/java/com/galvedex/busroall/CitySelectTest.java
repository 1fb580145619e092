/*
 * Robolectric tests of the city selection screen. They check the sorted city list and its count in
 * the title, what tapping a city stores and opens, the failure paths of the city request, and the
 * dialog of a region card. Each test resets the servers through useServers before it starts.
 */
package com.galvedex.busroall;

import static com.galvedex.busroall.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.activity.BSRCitySelectActivity;
import com.galvedex.busroall.activity.BSRMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J2: choosing a city.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySelectTest {
    @Before
    public void setUp() throws Exception {
        useServers(null, null);
    }

    private static BSRCitySelectActivity launchCities() {
        return launch(BSRCitySelectActivity.class, new Intent(app(), BSRCitySelectActivity.class));
    }

    /**
     * Scrolls to each position and waits for its view holder, because RecyclerView only binds
     * holders for rows in view. It ends by scrolling back to the top and waiting for row 1, so the
     * caller can click that row right away.
     */
    private static List<String> cityNames(RecyclerView list) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(position);
            waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_city_name)).getText().toString());
        }
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        return names;
    }

    @Test
    public void citiesAreSortedAndCountedAndATapStoresTheCity() throws Exception {
        BSRCitySelectActivity activity = launchCities();
        // The title reaches this text only once the five cities are in, so the wait also marks the
        // end of loading.
        waitUntil(() -> activity.getTitle().toString().equals("도시 선택 (5)"));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(List.of("대구광역시", "대전광역시", "세종특별시", "수원시", "제주도"), cityNames(list));

        // Position 1 is the second name in the sorted list, so the stored code and name must be
        // that city's.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("25", prefs().getString("city_code", ""));
        assertEquals("대전광역시", prefs().getString("city_name", ""));
        assertEquals(BSRMainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("대전광역시", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCallToastsAndRefusedKeyLeavesTheListEmpty() throws Exception {
        // Pointing server_url at CLOSED_URL makes the city request fail, which should show the
        // server error toast and hide the loading panel.
        prefs().putString("server_url", CLOSED_URL);
        BSRCitySelectActivity failed = launchCities();
        waitUntil(() -> app().getString(R.string.msg_server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(failed.findViewById(R.id.fl_loading)));

        // The servers are reset before the second launch, so only the wrong key differs from a
        // normal run.
        useServers(null, null);
        prefs().putString("server_key", "wrong-key");
        BSRCitySelectActivity refused = launchCities();
        // Waiting for a recorded request as well keeps the check from passing before the call was
        // made, while the loading panel may still be hidden.
        waitUntil(() -> bus.requestCount() > 0 && !shown(refused.findViewById(R.id.fl_loading)));
        assertEquals(0, ((RecyclerView) refused.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // With no cities the title carries no count.
        assertEquals("도시 선택", refused.getTitle().toString());
    }

    @Test
    public void regionCardWithoutItsAppOffersTheStore() throws Exception {
        BSRCitySelectActivity activity = launchCities();
        activity.findViewById(R.id.cv_busan).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("부산시 버스로", shadowOf(dialog).getTitle().toString());

        // The positive button must lead to a store page, opened as an ACTION_VIEW intent with a
        // market URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
        Intent market = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.galvedex.busrobusan", market.getDataString());
    }
}
