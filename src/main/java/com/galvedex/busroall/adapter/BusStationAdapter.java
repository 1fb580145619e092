/*
 * Lists the stops along one bus route in a RecyclerView, followed by a single footer row that
 * scrolls the screen back to the top. The adapter reports one more item than its list and gives
 * type 1 to stops and type 2 to the last position, and creation and binding branch on that type
 * and on the holder class. Each stop row shows the name and a formatted stop number, highlights
 * stops whose id equals selectedArsId, and shows a bus marker where a bus is reported. It also
 * picks a bus icon from the route type read from the host. The context must be a
 * BSRBusInfoActivity, because binding and the footer click cast it to that class.
 */
package com.galvedex.busroall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.activity.BSRBusInfoActivity;
import com.galvedex.busroall.activity.BSRBusStationArrivalActivity;
import com.galvedex.busroall.binding.FooterBinding;
import com.galvedex.busroall.binding.ItemRowBinding;
import com.galvedex.busroall.model.BusStationList;

import java.util.ArrayList;

public class BusStationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private CommonAppMgr appMgr;

    private ArrayList<BusStationList> stations;
    /**
     * Fixed at construction and not changed by updateStations. Every row whose nodeid equals it
     * gets the red arrow and the highlight colour.
     */
    private String selectedArsId;


    public static class StationViewHolder extends RecyclerView.ViewHolder{
        public ItemRowBinding binding;
        public StationViewHolder(ItemRowBinding itemRowBinding){
            super(itemRowBinding.getRoot());
            binding = itemRowBinding;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterBinding binding;
        public FooterViewHolder(FooterBinding footerBinding) {
            super(footerBinding.getRoot());
            binding = footerBinding;
        }
    }

    public BusStationAdapter(Context context, ArrayList<BusStationList> stations, String selectedArsId) {
        this.context = context;
        this.appMgr = (CommonAppMgr) context.getApplicationContext();
        this.stations = stations;
        this.selectedArsId = selectedArsId;
    }

    /**
     * With n stations, positions 0 to n-1 are stops and position n is the footer; for example, 20
     * stations put the footer at position 20.
     */
    private boolean isFooterPosition(int position) {
        // 마지막 위치에서만 푸터를 표시
        return position == stations.size();
    }

    /**
     * Replaces the list reference; the footer moves with the new size because both the item count
     * and the footer test read stations.size().
     */
    public void updateStations(ArrayList<BusStationList> newStations) {
        this.stations = newStations;
        notifyDataSetChanged();  // 데이터를 갱신한 후 RecyclerView에 반영
    }

    @Override
    public int getItemCount() {
        return stations.size() + 1; // 데이터와 푸터를 추가
    }

    @Override
    public int getItemViewType(int position) {
        // The values 1 and 2 must match the branches in onCreateViewHolder.
        if (isFooterPosition(position)) {
            return 2;  // 푸터 아이템 타입
        } else {
            return 1;  // 일반 아이템 타입
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatch goes by holder class, which onCreateViewHolder chose from the view type of this
        // position.
        if (holder instanceof StationViewHolder){
            StationViewHolder stationHolder = (StationViewHolder) holder;

            // 데이터 바인딩
            BusStationList station = stations.get(position);
            String stName = station.nodenm;
            String arsId = station.nodeid;
            String arsNum = station.getNodeno();
            // The displayed number combines a region prefix derived from nodeid with the padded
            // nodeno, both built by appMgr. It is replaced by a fixed label further down when
            // nodeid is blank.
            arsNum = appMgr.formatRegionPrefix(arsId) + appMgr.padStationId(arsNum);

            String gpsY = station.getGpslati();
            String gpsX = station.getGpslong();

            String isBusPosInfo = station.getIsBusPosInfo();
            String busPlainNo = station.getPlainNo();

            stationHolder.binding.arsIdView.setText(stName);
            stationHolder.binding.plainNoView.setText(arsNum);


            // 선택된 정류장인지 확인 (arsId가 같으면 스타일 변경)
            if (arsId.equals(selectedArsId)){
                // Both branches set the arrow and the background, so a recycled row loses any
                // earlier highlight.
                stationHolder.binding.stationArrow.setBackgroundResource(R.drawable.icon_red_arrow);
                stationHolder.binding.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSelStBg));  // 선택된 정류장 배경색 변경
            }else {
                stationHolder.binding.stationArrow.setBackgroundResource(R.drawable.icon_direction_arrow);
                stationHolder.binding.rowLayout.setBackgroundColor(Color.WHITE);  // 배경색 기본으로 유지
            }

            // Only an exact "Y" shows the bus marker in place of the arrow, together with the last
            // four characters of the plate number; a plate of length 9 keeps substring(5, 9).
            if (isBusPosInfo.equals("Y")){
                stationHolder.binding.busPosLayout.setVisibility(View.VISIBLE);
                stationHolder.binding.stationArrow.setVisibility(View.GONE);
                busPlainNo = busPlainNo.substring(busPlainNo.length() - 4,busPlainNo.length());
                stationHolder.binding.stationNameView.setText(busPlainNo);
            }else{
                stationHolder.binding.busPosLayout.setVisibility(View.GONE);
                stationHolder.binding.stationArrow.setVisibility(View.VISIBLE);
            }

            // The route type comes from the hosting activity; any other host makes this cast throw
            // ClassCastException.
            BSRBusInfoActivity busInfoActivity = (BSRBusInfoActivity)context;
            String busType = busInfoActivity.getRouteType();
            // Maps the route-type text to a drawable-name suffix. The first matching keyword wins,
            // the first and the last checks both give "3", and a type matching nothing keeps "0".
            String routeType = "0";

            if (busType.contains("간선")) {
                routeType = "3";
            }else if (busType.contains("지선")) {
                routeType = "4";
            }else if (busType.contains("광역")) {
                routeType = "6";
            }else if (busType.contains("급행") || busType.contains("공항")) {
                routeType = "1";
            }else if (busType.contains("마을")) {
                routeType = "2";
            }else if (busType.contains("외곽")) {
                routeType = "9";
            }else if (busType.contains("좌석") || busType.contains("순환")) {
                routeType = "5";
            }else if(busType.contains("일반")){
                routeType = "3";
            }

            int iconResID = 0;
            try{
                // The drawable is resolved by name at runtime, so routeType "6" looks up
                // icon_bus_arr_6. getIdentifier returns 0 rather than throwing when no such
                // drawable exists.
                String iconName = "icon_bus_arr_" + routeType;
                iconResID = context.getResources().getIdentifier(
                        iconName, "drawable", context.getPackageName()
                );
                stationHolder.binding.busIcon.setBackgroundResource(iconResID);
            }catch(Exception e){
                e.printStackTrace();
                String iconName = "icon_bus_arr_0";
                iconResID = context.getResources().getIdentifier(
                        iconName, "drawable", context.getPackageName()
                );
                stationHolder.binding.busIcon.setBackgroundResource(iconResID);
            }

            // nodeid decides the row click. A blank id replaces the stop number with a fixed label
            // and only shows a toast, and so does an id of "0". Any other id opens the arrival
            // screen for that stop.
            if(arsId.trim().equals("")) {
                stationHolder.binding.plainNoView.setText("미정차");
                stationHolder.binding.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "데이터가 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (arsId.trim().equals("0")){
                stationHolder.binding.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,"데이터가 없습니다.",Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                stationHolder.binding.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the other stop lists, longitude travels as gpsX and latitude as
                        // gpsY.
                        Intent intent = new Intent(context, BSRBusStationArrivalActivity.class);
                        intent.putExtra("arsId", arsId);
                        intent.putExtra("stName", stName);
                        intent.putExtra("gpsX",gpsX);
                        intent.putExtra("gpsY",gpsY);
                        context.startActivity(intent);
                    }
                });
            }

        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The footer is set visible and given its listener on each bind; the click asks the
            // host activity to reset its scroll.
            footerHolder.binding.goTopLayout.setVisibility(View.VISIBLE);

            footerHolder.binding.goTopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BSRBusInfoActivity busInfoActivity = (BSRBusInfoActivity)context;
                    busInfoActivity.resetScroll();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only 1 or 2, so one of these branches builds the holder for that
        // type.
        if(viewType == 1){
            ItemRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.item_bus_station_list,parent,false);
            return new StationViewHolder(binding);
        }else if(viewType == 2){
            FooterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.item_station_footer,parent,false);
            return new FooterViewHolder(binding);
        }
        return null;
    }
}
