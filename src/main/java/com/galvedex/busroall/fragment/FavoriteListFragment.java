/*
 * Lists the user's saved favorites from the local database and lets them be deleted, given a memo
 * or reordered by dragging. reloadFavorites reads the rows from BusDatabase.selectFavorites into
 * FavoriteItem objects, hands them to FavoriteAdapter and switches between the list and the scroll
 * view. It runs on every onResume and after each delete or memo save. The adapter gets a reference
 * to this fragment, so actions in the list can reach confirmDelete, showMemoDialog and swapOrder.
 * appMgr is set in onCreateView and read in onViewCreated, so those two must run in that order.
 */
package com.galvedex.busroall.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.adapter.FavoriteAdapter;
import com.galvedex.busroall.db.BusDatabase;
import com.galvedex.busroall.helper.FavoriteTouchCallback;
import com.galvedex.busroall.model.FavoriteItem;

import java.util.ArrayList;

public class FavoriteListFragment extends Fragment {

    private View rootView;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;

    private FavoriteAdapter adapter;
    private CommonAppMgr appMgr;
    /**
     * Database helper obtained from CommonAppMgr; every read and write of favorites in this class
     * goes through it.
     */
    private BusDatabase favoriteDao;

    /**
     * Builds the list with an empty adapter and attaches drag handling. The data itself arrives
     * later, through reloadFavorites.
     */
    private void initViews() {
        scrollView = rootView.findViewById(R.id.nsv_view);
        recyclerView = rootView.findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<FavoriteItem> favoriteItems = new ArrayList<>();
        adapter = new FavoriteAdapter(getActivity(), this, favoriteItems);
        recyclerView.setAdapter(adapter);

        // Drag & Drop 순서바꾸기 처리
        FavoriteTouchCallback adapterTouchCallback = new FavoriteTouchCallback(adapter);
        // FavoriteTouchCallback is built on the adapter, and ItemTouchHelper turns its callbacks
        // into drag gestures on this RecyclerView.
        ItemTouchHelper touchHelper = new ItemTouchHelper(adapterTouchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Depends on appMgr, which onCreateView set; it would still be null here if that step were
        // skipped.
        favoriteDao = appMgr.getDbHelper();
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        appMgr = (CommonAppMgr) getActivity().getApplicationContext();

        rootView = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        return rootView;
    }


    /**
     * Asks for confirmation before deleting the favorite with database id _id, using the station
     * name as the title. OK deletes the row and reloads from the database so the screen matches
     * storage. Cancel only closes the dialog.
     */
    public void confirmDelete(final int _id, String stationName) {
        new AlertDialog.Builder(getActivity())
                .setTitle(stationName)
                .setMessage("삭제하시겠습니까?")
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        favoriteDao.delete(_id);
                        reloadFavorites();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }




    /**
     * memoDesc must not be null, because its length sets the cursor position. The dialog opens
     * with the current memo filled in. OK and the keyboard's Done action both save the trimmed
     * text with updateMemo and reload the list.
     */
    public void showMemoDialog(int _id, String memoDesc) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the dialog supplies the container through setView.
        final View dialogView = inflater.inflate(R.layout.dialog_edit_favor_memo, null);
        final EditText et_input = dialogView.findViewById(R.id.et_team_name);

        et_input.setText(memoDesc);
        // Places the cursor after the existing text; for a memo of 5 characters it lands at index
        // 5.
        et_input.setSelection(memoDesc.length());

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("메모")
                .setView(dialogView)
                .setPositiveButton(getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String memo = et_input.getText().toString().trim();
                        favoriteDao.updateMemo(_id, memo);
                        reloadFavorites();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();

        // Keyboard 열기
        Handler handler = new Handler();
        // Focus and the keyboard are requested 200 ms after show(), so the dialog's window is
        // already up when the field takes focus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_input.requestFocus();
                appMgr.showKeyboard(et_input);
            }
        }, 200);

        // Keyboard 에디터 액션
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isAction = false;
                // Only Done saves; for any other action this returns false and the system handles
                // it as usual. The keyboard is hidden before dismissing so it does not stay open
                // over the list.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String memo = et_input.getText().toString().trim();
                    favoriteDao.updateMemo(_id, memo);
                    reloadFavorites();
                    appMgr.hideKeyboard(et_input);
                    dialog.dismiss();
                    isAction = true;
                }
                return isAction;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen resumes, so the list matches the database again.
        reloadFavorites();
    }

    /**
     * Does nothing until initViews has created the adapter. Each call builds a new list and
     * replaces the adapter's items instead of editing the old ones.
     */
    public void reloadFavorites() {
        if (adapter != null) {
            ArrayList<FavoriteItem> favorList = new ArrayList<FavoriteItem>();

            Cursor cursor = favoriteDao.selectFavorites();
            int cursorCount = cursor.getCount();

            if (cursorCount > 0) {
                for (int i=0; i<cursorCount; i++) {
                    FavoriteItem favoriteItem = new FavoriteItem();
                    // Each named column must be in the cursor returned by selectFavorites, since
                    // getColumnIndex gives -1 for a missing one.
                    int _ID = cursor.getInt(cursor.getColumnIndex("_id"));
                    String arsId = cursor.getString(cursor.getColumnIndex("ars_id"));
                    String stationName = cursor.getString(cursor.getColumnIndex("station_name"));
                    String busRouteId = cursor.getString(cursor.getColumnIndex("bus_route_id"));
                    String busRouteName = cursor.getString(cursor.getColumnIndex("bus_route_name"));
                    String busRouteType = cursor.getString(cursor.getColumnIndex("bus_route_type"));
                    String dataType = cursor.getString(cursor.getColumnIndex("data_type"));
                    String memoDesc = cursor.getString(cursor.getColumnIndex("memo_desc"));
                    int orderNum = cursor.getInt(cursor.getColumnIndex("order_num"));
                    String cityCode = cursor.getString(cursor.getColumnIndex("city_code"));
                    String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                    String gpsLati = cursor.getString(cursor.getColumnIndex("gps_lati"));
                    String gpsLong = cursor.getString(cursor.getColumnIndex("gps_long"));
                    favoriteItem.setId(_ID);
                    favoriteItem.setArsId(arsId);
                    favoriteItem.setStationName(stationName);
                    favoriteItem.setBusRouteId(busRouteId);
                    favoriteItem.setBusRouteName(busRouteName);
                    favoriteItem.setBusRouteType(busRouteType);
                    favoriteItem.setDataType(dataType);
                    favoriteItem.setMemoDesc(memoDesc);
                    favoriteItem.setOrderNum(orderNum);
                    favoriteItem.setCityCode(cityCode);
                    favoriteItem.setCityName(cityName);
                    favoriteItem.setGpsLati(gpsLati);
                    favoriteItem.setGpsLong(gpsLong);

                    favorList.add(favoriteItem);

                    cursor.moveToNext();
                }
                // Closed here and in the empty branch, so the cursor is released on both paths.
                cursor.close();

                adapter.setItems(favorList);

                // With rows present, the list shows and the scroll view hides. In the empty branch
                // below it is the other way round.
                recyclerView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            } else {
                cursor.close();
                recyclerView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Swaps the stored order numbers of two favorites: if A has order 3 and B has 5, B is written
     * with 3 and A with 5. Only the database rows change; the two objects keep their old orderNum
     * values until the next reload.
     */
    public void swapOrder(FavoriteItem itemA, FavoriteItem itemB) {
        favoriteDao.updateOrder(itemB._ID, itemA.orderNum);
        favoriteDao.updateOrder(itemA._ID, itemB.orderNum);
    }
}
