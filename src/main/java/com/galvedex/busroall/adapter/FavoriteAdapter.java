/*
 * Shows the user's saved favorites in a RecyclerView, where each row is either a station or a bus
 * route, chosen by the item's dataType, and lets the user open, delete, annotate or reorder them.
 * Every row view holds both a station section and a bus section; binding fills one section and
 * hides the other. Taps first switch the app-wide city through CommonAppMgr and then start the
 * matching screen. Delete and memo taps are passed to the owning FavoriteListFragment. Drag moves
 * swap orderNum values, reported to that fragment first and then applied to the adapter's own
 * list.
 */
package com.galvedex.busroall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.ApiTypes;
import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.activity.BSRBusInfoActivity;
import com.galvedex.busroall.activity.BSRBusStationArrivalActivity;
import com.galvedex.busroall.fragment.FavoriteListFragment;
import com.galvedex.busroall.helper.ItemTouchHelperAdapter;
import com.galvedex.busroall.model.FavoriteItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements ItemTouchHelperAdapter so drag moves reach onItemMove; swipe dismissal does nothing.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> implements ItemTouchHelperAdapter {

    private Context context;
    /**
     * Receives delete, memo and reorder requests; the adapter itself holds no storage logic.
     */
    private FavoriteListFragment listener;
    /**
     * Holds the caller's list by reference, so onItemMove reorders that same list in place.
     */
    private ArrayList<FavoriteItem> items;

    private CommonAppMgr appManager;

    public FavoriteAdapter(Context context, FavoriteListFragment listener, ArrayList<FavoriteItem> favorites) {
        this.context = context;
        // The application object must be a CommonAppMgr, or this cast throws ClassCastException
        // when the adapter is built.
        this.appManager = (CommonAppMgr) this.context.getApplicationContext();

        this.listener = listener;
        this.items = favorites;

        // Stable ids come from getItemId, which returns each favorite's _ID. _ID values must
        // therefore be unique within the list for RecyclerView to track rows while they are
        // dragged.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, final int position) {
        FavoriteItem item = this.items.get(position);

        String dataType = item.dataType;
        final int itemId = item._ID;
        final String arsId = item.arsId;
        final String stationName = item.stationName;
        final String busRouteId = item.busRouteId;
        final String busRouteName = item.busRouteName;
        final String busRouteType = item.busRouteType;
        final String memoDesc = item.memoDesc;
        final String cityCode = item.cityCode;
        final String cityName = item.cityName;
        final String gpsLati = item.gpsLati;
        final String gpsLong = item.gpsLong;

        // dataType and memoDesc are dereferenced with equals, so both must be non-null; an empty
        // memo hides the memo line instead of showing a blank one.
        if (dataType.equals(ApiTypes.STATION_TYPE)) {
            holder.stationNameText.setText(stationName);

            holder.stationLayout.setVisibility(View.VISIBLE);
            holder.busLayout.setVisibility(View.GONE);

            // Station rows always get a white background with black memo text, while bus rows take
            // a route-type colour.
            holder.stationLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.memoStationText.setTextColor(Color.parseColor("#000000"));

            if (!memoDesc.equals("")) {
                holder.memoStationText.setText(memoDesc);
                holder.memoStationText.setVisibility(View.VISIBLE);
            } else {
                holder.memoStationText.setVisibility(View.GONE);
            }
            holder.stationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the app-wide city to the one stored with the favorite before
                    // opening the arrival screen.
                    appManager.changeCity(cityCode, cityName);

                    Intent intent = new Intent(context, BSRBusStationArrivalActivity.class);
                    intent.putExtra("arsId", arsId);
                    intent.putExtra("stName", stationName);
                    // gpsX carries longitude and gpsY latitude, the same mapping the station list
                    // uses.
                    intent.putExtra("gpsX", gpsLong);
                    intent.putExtra("gpsY", gpsLati);
                    context.startActivity(intent);
                }
            });

            holder.deleteStationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hands the row's _ID and station name to the fragment, which handles
                    // confirmation and removal.
                    listener.confirmDelete(itemId, stationName);
                }
            });
            holder.memoStationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the memo captured at bind time, so the dialog receives the text
                    // currently shown on this row.
                    listener.showMemoDialog(itemId, memoDesc);
                }
            });

            holder.cityStationText.setText(cityName);

        } else if (dataType.equals(ApiTypes.BUS_TYPE)) {
            holder.routeNameText.setText(busRouteName);

            holder.busLayout.setVisibility(View.VISIBLE);
            holder.stationLayout.setVisibility(View.GONE);

            holder.memoBusText.setTextColor(Color.parseColor("#ffffff"));

            if (!memoDesc.equals("")) {
                holder.memoBusText.setText(memoDesc);
                holder.memoBusText.setVisibility(View.VISIBLE);
            } else {
                holder.memoBusText.setVisibility(View.GONE);
            }
            holder.cityBusText.setText(cityName);

            // Route type is shown in brackets, for example [간선].
            holder.routeTypeText.setText("[" + busRouteType + "]");

            // Tests run top to bottom and the first keyword found wins, so a type containing both
            // 간선 and 급행 gets colorGSBg. 급행 and 공항 share colorGHBg, 좌석 and 순환 share colorSHBg, and
            // any unmatched type falls back to colorGNBg. busRouteType must be non-null.
            if (busRouteType.contains("간선")) { // 간선
                holder.busLayout.setBackgroundResource(R.color.colorGSBg);
            } else if (busRouteType.contains("지선")) { // 지선
                holder.busLayout.setBackgroundResource(R.color.colorJSBg);
            } else if (busRouteType.contains("광역")) { // 광역
                holder.busLayout.setBackgroundResource(R.color.colorGYBg);
            } else if (busRouteType.contains("급행")) { // 급행

                holder.busLayout.setBackgroundResource(R.color.colorGHBg);
            } else if (busRouteType.contains("공항")) { // 공항
                holder.busLayout.setBackgroundResource(R.color.colorGHBg);
            } else if (busRouteType.contains("마을")) { // 마을
                holder.busLayout.setBackgroundResource(R.color.colorMEBg);
            } else if (busRouteType.contains("외곽")) { // 외곽
                holder.busLayout.setBackgroundResource(R.color.colorICBg);

            } else if (busRouteType.contains("좌석")) { // 좌석
                holder.busLayout.setBackgroundResource(R.color.colorSHBg);
            } else if (busRouteType.contains("순환")) { // 순환
                holder.busLayout.setBackgroundResource(R.color.colorSHBg);

            } else if (busRouteType.contains("일반")) { // 일반
                holder.busLayout.setBackgroundResource(R.color.colorNmBg);
            } else {
                holder.busLayout.setBackgroundResource(R.color.colorGNBg);
            }

            holder.busLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with station rows, the city is switched first; the bus info screen
                    // receives the route id, name and type but no station.
                    appManager.changeCity(cityCode, cityName);

                    Intent intent = new Intent(context, BSRBusInfoActivity.class);
                    intent.putExtra("busRouteId", busRouteId);
                    intent.putExtra("busRouteNm", busRouteName);
                    intent.putExtra("busRouteType", busRouteType);

                    context.startActivity(intent);
                }
            });

            holder.deleteBusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.confirmDelete(itemId, busRouteName);
                }
            });
            holder.memoBusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.showMemoDialog(itemId, memoDesc);
                }
            });
        }

        // Both sections get the same long-press listener whatever the row type; it consumes the
        // press and only shows the drag hint.
        holder.busLayout.setOnLongClickListener(this.longClickListener);
        holder.stationLayout.setOnLongClickListener(this.longClickListener);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout contains both the station and bus sections; onBindViewHolder decides which
        // one is visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_list, parent, false);
        return new FavoriteViewHolder(view);
    }

    /**
     * Swaps in a new list and redraws every row, because no per-item change information is
     * available.
     */
    public void setItems(ArrayList<FavoriteItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        FavoriteItem fromItem = this.items.get(fromPosition);
        FavoriteItem toItem = this.items.get(toPosition);

        this.listener.swapOrder(fromItem, toItem);

        // 순서 교환
        int fromOrder = fromItem.orderNum;
        int toOrder = toItem.orderNum;

        fromItem.setOrderNum(toOrder);
        toItem.setOrderNum(fromOrder);

        // The list is swapped before notifyItemMoved so that RecyclerView's positions match the
        // data when the move is reported.
        Collections.swap(this.items, fromPosition, toPosition);
        this.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Swipe dismiss is not used.
    }

    /**
     * Returning true consumes the long press; the toast tells the user that rows can be reordered
     * by dragging.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            Toast.makeText(context, "드래그하여 순서를 변경할 수 있습니다.", Toast.LENGTH_SHORT).show();
            return true;
        }
    };

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The int _ID is widened to long; this is the stable id switched on in the constructor.
        return this.items.get(position)._ID;
    }

    /**
     * Caches both sections' views once per holder, so binding never searches the view tree.
     */
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout stationLayout;
        public LinearLayout busLayout;
        public TextView stationNameText;
        public TextView routeNameText;
        public TextView routeTypeText;

        public TextView memoStationText;
        public TextView memoBusText;

        public TextView cityStationText;
        public TextView cityBusText;

        public ImageButton deleteStationButton;
        public ImageButton deleteBusButton;

        public ImageButton memoStationButton;
        public ImageButton memoBusButton;

        public FavoriteViewHolder(View itemView) {
            super(itemView);

            // Every id is looked up in item_favorite_list; both sections exist in each holder
            // regardless of row type.
            this.stationLayout = (LinearLayout) itemView.findViewById(R.id.ll_station);
            this.busLayout = (LinearLayout) itemView.findViewById(R.id.ll_bus);

            this.stationNameText = (TextView) itemView.findViewById(R.id.tv_station_name);
            this.routeNameText = (TextView) itemView.findViewById(R.id.tv_route_name);
            this.routeTypeText = (TextView) itemView.findViewById(R.id.tv_route_type);

            this.memoStationText = (TextView) itemView.findViewById(R.id.tv_memo_st);
            this.memoBusText = (TextView) itemView.findViewById(R.id.tv_memo_bus);

            this.cityStationText = (TextView) itemView.findViewById(R.id.tv_city_st);
            this.cityBusText = (TextView) itemView.findViewById(R.id.tv_city_bus);

            this.deleteStationButton = (ImageButton) itemView.findViewById(R.id.ib_delete_st);
            this.deleteBusButton = (ImageButton) itemView.findViewById(R.id.ib_delete_bus);

            this.memoStationButton = (ImageButton) itemView.findViewById(R.id.ib_memo_st);
            this.memoBusButton = (ImageButton) itemView.findViewById(R.id.ib_memo_bus);
        }
    }

}
