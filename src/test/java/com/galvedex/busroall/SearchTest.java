/*
 * Exercises the main screen's search through Robolectric: station and route searches on tabs 1 and
 * 2, their result rows and the screens they open, no-result and error handling, and the
 * recent-search history kept per type. setUp launches the main activity into the shared field
 * main, and the helpers read from it: searchBox takes the SearchView from the toolbar's search
 * item, pageList finds a tab's list, and recent reads the history straight from the database
 * helper. Results arrive asynchronously, so every check after a query goes through waitUntil,
 * directly or via waitForStations or searchShowsNoResult.
 */
package com.galvedex.busroall;

import static com.galvedex.busroall.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.activity.BSRBusInfoActivity;
import com.galvedex.busroall.activity.BSRMainActivity;
import com.galvedex.busroall.activity.BSRStationMapActivity;
import com.galvedex.busroall.fragment.BusListFragment;
import com.galvedex.busroall.fragment.StationListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Launched fresh for each test in setUp; every helper finds its views through it.
     */
    private BSRMainActivity main;

    @Before
    public void setUp() throws Exception {
        useServers("25", "대전광역시");
        main = launch(BSRMainActivity.class, new Intent());
    }

    private SearchView searchBox() {
        Toolbar toolbar = main.findViewById(R.id.tb_toobar);
        return (SearchView) toolbar.getMenu().findItem(R.id.menu_main_search).getActionView();
    }

    private static List<String> recent(String type) {
        List<String> texts = new ArrayList<>();
        // Reads the database directly rather than the screen, so the assertions see the stored
        // order, which the tests expect to be newest first.
        Cursor cursor = app().getDbHelper().getRecentSearches(type);
        // One text per row in cursor order; with no rows the list comes back empty, which
        // deletingARecentSearchRemovesOnlyThatTypesRow expects.
        for (int i = 0; i < cursor.getCount(); i++, cursor.moveToNext()) {
            texts.add(cursor.getString(cursor.getColumnIndex("search_text")));
        }
        cursor.close();
        return texts;
    }

    /** Focuses the search box and returns the recent-search list shown under it. */
    private ListView focusSearchBox() throws Exception {
        searchBox().requestFocus();
        ListView currentList = main.findViewById(R.id.lv_current);
        // Requiring a child as well as visibility means callers can click a row as soon as this
        // returns.
        waitUntil(() -> shown(currentList) && currentList.getChildCount() > 0);
        return currentList;
    }

    /** Waits until the station page lists exactly these names. */
    private void waitForStations(String... names) throws Exception {
        RecyclerView list = pageList(main, StationListFragment.class);
        waitUntil(() -> {
            // Keeps waiting while the list is hidden or holds a different number of rows, so a
            // page left over from an earlier query does not pass.
            if (!shown(list) || list.getChildCount() != names.length) {
                return false;
            }
            for (int i = 0; i < names.length; i++) {
                // Names must match row by row, in the given order.
                if (!text(list.getChildAt(i), R.id.tv_station_name).equals(names[i])) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void stationSearchListsStationsAndOpensArrivalsAndMap() throws Exception {
        Toolbar toolbar = main.findViewById(R.id.tb_toobar);
        // The title carries the city name given in setUp after the ＠.
        assertEquals("버스로 ＠ 대전광역시", toolbar.getTitle().toString());
        // The search item is hidden on the first tab and appears once the station tab, index 1, is
        // picked.
        assertFalse(toolbar.getMenu().findItem(R.id.menu_main_search).isVisible());
        waitUntil(() -> app().getCityName("12").equals("세종특별시"));
        pickTab(main, 1);
        assertTrue(toolbar.getMenu().findItem(R.id.menu_main_search).isVisible());
        searchBox().setQuery("시청", true);
        waitForStations("대전시청", "시청역");
        View first = pageList(main, StationListFragment.class).getChildAt(0);
        // The station code is shown with a "DJB - " prefix.
        assertEquals("DJB - 41-234", text(first, R.id.tv_ars_id));

        // The card and the map button of the same row start different screens: the arrivals
        // screen, then the station map with the same arsId.
        first.findViewById(R.id.cv_card).performClick();
        assertOpensCityHallArrivals(nextStarted(main));

        first.findViewById(R.id.ib_st_map).performClick();
        Intent map = nextStarted(main);
        assertEquals(BSRStationMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("DJB8001793", map.getStringExtra("arsId"));
    }

    @Test
    public void stationSearchWithoutMatchShowsNoResultAndEmptyQueryToasts() throws Exception {
        pickTab(main, 1);
        searchBox().setQuery("없는정류소", true);
        RecyclerView list = pageList(main, StationListFragment.class);
        // The no-result panel is a sibling of the list, so it is found through the list's parent.
        View noResult = ((View) list.getParent()).findViewById(R.id.ll_no_result);
        waitUntil(() -> shown(noResult));
        assertFalse(shown(list));

        // A single-space query, run from the floating button, counts as empty and toasts the
        // prompt instead of searching.
        searchBox().setQuery(" ", false);
        main.findViewById(R.id.fab_main).performClick();
        assertEquals("검색어를 입력해주세요.", ShadowToast.getTextOfLatestToast());
    }

    /** Searches on the tab and waits for its page's no-result panel and one more toast. */
    private void searchShowsNoResult(int tab, Class<? extends Fragment> page, String query) throws Exception {
        // The count is taken first so the wait needs exactly one new toast from this search.
        int toasts = ShadowToast.shownToastCount();
        pickTab(main, tab);
        searchBox().setQuery(query, true);
        View noResult = ((View) pageList(main, page).getParent()).findViewById(R.id.ll_no_result);
        waitUntil(() -> shown(noResult) && ShadowToast.shownToastCount() == toasts + 1);
        assertEquals(app().getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableOrFailedSearchShowsNoResultAndToasts() throws Exception {
        // NOT_XML gives an unreadable answer and CLOSED_URL a failed connection; both must end on
        // the no-result panel and the server-error toast, on either tab.
        prefs().putString("server_url", answering(NOT_XML));
        searchShowsNoResult(2, BusListFragment.class, "1");
        prefs().putString("server_url", CLOSED_URL);
        searchShowsNoResult(2, BusListFragment.class, "10");
        searchShowsNoResult(1, StationListFragment.class, "시청");
    }

    @Test
    public void routeSearchFromFabListsColouredRoutesAndOpensRoute() throws Exception {
        pickTab(main, 2);
        // The query is set without submitting, so the search runs only from the floating button's
        // click.
        searchBox().setQuery("1", false);
        main.findViewById(R.id.fab_main).performClick();
        RecyclerView list = pageList(main, BusListFragment.class);
        waitUntil(() -> shown(list) && list.getAdapter().getItemCount() == 3);

        View first = list.getChildAt(0);
        // Colours follow the route type: the 간선버스 row uses colorGSBg on its name and left bar, and
        // the second row, 311, uses colorJSBg on its right bar.
        int trunk = ContextCompat.getColor(main, R.color.colorGSBg);
        assertEquals("101", text(first, R.id.tv_bus_name));
        // The type label keeps a trailing space.
        assertEquals("[간선버스] ", text(first, R.id.tv_bus_type));
        assertEquals("첫차 : 05:30", text(first, R.id.tv_first_tm));
        assertEquals("막차 : 22:40", text(first, R.id.tv_last_tm));
        assertEquals(trunk, ((TextView) first.findViewById(R.id.tv_bus_name)).getCurrentTextColor());
        assertEquals(trunk, ((ColorDrawable) first.findViewById(R.id.iv_type_left).getBackground()).getColor());
        View branch = list.getChildAt(1);
        assertEquals("311", text(branch, R.id.tv_bus_name));
        assertEquals(ContextCompat.getColor(main, R.color.colorJSBg),
                ((ColorDrawable) branch.findViewById(R.id.iv_type_right).getBackground()).getColor());

        // The card click passes route id, number and type under the same keys that
        // RouteDetailTest's routeIntent builds.
        first.findViewById(R.id.cv_card).performClick();
        Intent route = nextStarted(main);
        assertEquals(BSRBusInfoActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("DJB30300001", route.getStringExtra("busRouteId"));
        assertEquals("101", route.getStringExtra("busRouteNm"));
        assertEquals("간선버스", route.getStringExtra("busRouteType"));
    }

    @Test
    public void recentSearchesShowUnderTheBoxRunAgainAndDelete() throws Exception {
        pickTab(main, 1);
        searchBox().setQuery("시청", true);
        waitForStations("대전시청", "시청역");
        searchBox().setQuery("한밭", true);
        waitForStations("한밭수목원");
        // Two station searches leave two history rows, newest first.
        assertEquals(Arrays.asList("한밭", "시청"), recent("station"));

        ListView currentList = focusSearchBox();
        assertEquals(2, currentList.getChildCount());
        assertEquals("한밭", text(currentList.getChildAt(0), R.id.tv_title));
        assertEquals("시청", text(currentList.getChildAt(1), R.id.tv_title));

        // Row 1 is the older search, 시청; tapping it runs the search again, hides the list and
        // moves 시청 to the front.
        currentList.getChildAt(1).performClick();
        waitForStations("대전시청", "시청역");
        assertFalse(shown(currentList));
        assertEquals(Arrays.asList("시청", "한밭"), recent("station"));

        // Row 1 is now 한밭, so deleting it leaves only 시청, and the adapter count shows the
        // displayed list shrank too.
        focusSearchBox().getChildAt(1).findViewById(R.id.ib_delete).performClick();
        assertEquals(Arrays.asList("시청"), recent("station"));
        assertEquals(1, currentList.getAdapter().getCount());
    }

    @Test
    public void sixthSearchOfATypeDropsTheOldest() throws Exception {
        pickTab(main, 2);
        // One bus search first, so the station history limit can be checked separately from the
        // bus history.
        searchBox().setQuery("101", true);
        pickTab(main, 1);
        // Six station searches against a limit of five: the oldest, 대전, drops out, while the
        // single bus row stays.
        for (String name : new String[]{"대전", "시청", "역", "정부", "한밭", "유성"}) {
            searchBox().setQuery(name, true);
        }
        assertEquals(Arrays.asList("유성", "한밭", "정부", "역", "시청"), recent("station"));
        assertEquals(Arrays.asList("101"), recent("bus"));
    }

    @Test
    public void deletingARecentSearchRemovesOnlyThatTypesRow() throws Exception {
        pickTab(main, 2);
        searchBox().setQuery("101", true);
        pickTab(main, 1);
        // The same text is now stored once for each type, so deleting it from the station tab's
        // list must remove only the station row.
        searchBox().setQuery("101", true);

        focusSearchBox().getChildAt(0).findViewById(R.id.ib_delete).performClick();
        assertEquals(Arrays.asList(), recent("station"));
        assertEquals(Arrays.asList("101"), recent("bus"));
    }
}
