/*
 * Lists the buses arriving at one station, one row per StationInfo, followed by a footer row with
 * a go-to-top button. The footer is not kept as separate state: setStations appends an empty
 * StationInfo to the list it receives and treats the last position as the footer, so getItemCount
 * includes it. Arrival rows show the route number, route type, formatted arrival time, remaining
 * stops and a low-floor mark, all coloured by route type, and open the route's bus info screen
 * when tapped. The footer button calls back into BSRBusStationArrivalActivity.
 */
package com.galvedex.busroall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.activity.BSRBusInfoActivity;
import com.galvedex.busroall.activity.BSRBusStationArrivalActivity;
import com.galvedex.busroall.binding.ItemStationArrivalBinding;
import com.galvedex.busroall.model.StationInfo;

import java.util.ArrayList;

public class StationArrivalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Once setStations has run, the last element is the footer placeholder, not a real arrival.
     */
    private ArrayList<StationInfo> stations;

    private Context context;
    private CommonAppMgr appManager;

    public StationArrivalAdapter(Context context, ArrayList<StationInfo> stations) {
        this.context = context;
        // The application object must be a CommonAppMgr; it formats the arrival times.
        this.appManager = (CommonAppMgr) this.context.getApplicationContext();

        this.stations = stations;
    }

    /**
     * Only the final index counts as the footer: with three arrivals plus the placeholder, size is
     * 4 and only position 3 matches.
     */
    private boolean isFooter(int position) {
        return position == (this.stations.size() - 1);
    }

    /**
     * The placeholder is appended to the list passed in, so callers should pass a freshly loaded
     * list each time.
     */
    public void setStations(ArrayList<StationInfo> stations) {
        this.stations = stations;
        stations.add(new StationInfo()); // footer
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.stations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 3 marks the footer and 1 an arrival row; onCreateViewHolder builds holders from these
        // same two numbers.
        if(this.isFooter(position)) {
            return 3; // footer
        } else {
            return 1; // normal
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which onCreateViewHolder chose from the view type.
        if (holder instanceof ArrivalViewHolder) {
            ArrivalViewHolder stationArrivalViewHolder = (ArrivalViewHolder) holder;

            StationInfo stationInfo = this.stations.get(position);

            final String routeId = stationInfo.getRouteid();
            final String routeNo = stationInfo.getRouteno();
            final String routeType = stationInfo.getRoutetp();
            final String nodeId = stationInfo.getNodeid();

            // The raw arrtime is turned into display text by CommonAppMgr, and the bold check
            // below tests that formatted text.
            String arrTime = this.appManager.formatArrivalTime(stationInfo.getArrtime());
            String arrPrevCnt = stationInfo.getArrprevstationcnt();
            String vehicleType = stationInfo.getVehicletp();

            stationArrivalViewHolder.binding.routeNoText.setText(routeNo);

            // A null or empty route type hides the label; otherwise the word 버스 is removed, so
            // 간선버스 is shown as [간선].
            if (routeType != null && !routeType.equals("")) {
                stationArrivalViewHolder.binding.routeTypeText.setText("[" + routeType.replace("버스", "") + "]");
                stationArrivalViewHolder.binding.routeTypeText.setVisibility(View.VISIBLE);
            } else {
                stationArrivalViewHolder.binding.routeTypeText.setVisibility(View.GONE);
            }
            stationArrivalViewHolder.binding.arrivalTimeText.setText(arrTime);
            stationArrivalViewHolder.binding.prevStationText.setText(arrPrevCnt);

            // The time is bold only when the formatted text contains 도착; otherwise the weight is
            // reset for recycled rows.
            if (arrTime.contains("도착")) {
                stationArrivalViewHolder.binding.arrivalTimeText.setTypeface(null, Typeface.BOLD);
            } else {
                stationArrivalViewHolder.binding.arrivalTimeText.setTypeface(null, Typeface.NORMAL);
            }

            // lowFloorView is shown only when the vehicle type contains 저상.
            if(vehicleType.contains("저상")) {
                stationArrivalViewHolder.binding.lowFloorView.setVisibility(View.VISIBLE);
            } else {
                stationArrivalViewHolder.binding.lowFloorView.setVisibility(View.GONE);
            }

            // The first keyword found decides a single colour, applied to the background, the
            // border, the route number and the type label alike. The order matters: 간선 is tested
            // before 급행, for example. The colour resources are the same ones FavoriteAdapter uses
            // for bus rows, and unmatched types get colorGNBg.
            if (routeType.contains("간선")) {
                stationArrivalViewHolder.binding.routeBgImage.setBackgroundResource(R.color.colorGSBg);
                stationArrivalViewHolder.binding.routeBorderImage.setBackgroundResource(R.color.colorGSBg);

                stationArrivalViewHolder.binding.routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGSBg));
                stationArrivalViewHolder.binding.routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGSBg));
            } else if (routeType.contains("지선")) { // 지선
                stationArrivalViewHolder.binding.routeBgImage.setBackgroundResource(R.color.colorJSBg);
                stationArrivalViewHolder.binding.routeBorderImage.setBackgroundResource(R.color.colorJSBg);

                stationArrivalViewHolder.binding.routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorJSBg));
                stationArrivalViewHolder.binding.routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorJSBg));
            } else if (routeType.contains("광역")) { // 광역
                stationArrivalViewHolder.binding.routeBgImage.setBackgroundResource(R.color.colorGYBg);
                stationArrivalViewHolder.binding.routeBorderImage.setBackgroundResource(R.color.colorGYBg);

                stationArrivalViewHolder.binding.routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGYBg));
                stationArrivalViewHolder.binding.routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGYBg));
            } else if (routeType.contains("급행")) { // 급행

                stationArrivalViewHolder.binding.routeBgImage.setBackgroundResource(R.color.colorGHBg);
                stationArrivalViewHolder.binding.routeBorderImage.setBackgroundResource(R.color.colorGHBg);

                stationArrivalViewHolder.binding.routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
                stationArrivalViewHolder.binding.routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
            } else if (routeType.contains("공항")) { // 공항
                stationArrivalViewHolder.binding.routeBgImage.setBackgroundResource(R.color.colorGHBg);
                stationArrivalViewHolder.binding.routeBorderImage.setBackgroundResource(R.color.colorGHBg);

                stationArrivalViewHolder.binding.routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
                stationArrivalViewHolder.binding.routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
            } else if (routeType.contains("마을")) { // 마을
                stationArrivalViewHolder.binding.routeBgImage.setBackgroundResource(R.color.colorMEBg);
                stationArrivalViewHolder.binding.routeBorderImage.setBackgroundResource(R.color.colorMEBg);

                stationArrivalViewHolder.binding.routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorMEBg));
                stationArrivalViewHolder.binding.routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorMEBg));
            } else if (routeType.contains("외곽")) { // 외곽
                stationArrivalViewHolder.binding.routeBgImage.setBackgroundResource(R.color.colorICBg);
                stationArrivalViewHolder.binding.routeBorderImage.setBackgroundResource(R.color.colorICBg);

                stationArrivalViewHolder.binding.routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorICBg));
                stationArrivalViewHolder.binding.routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorICBg));
            } else if (routeType.contains("좌석")) { // 좌석
                stationArrivalViewHolder.binding.routeBgImage.setBackgroundResource(R.color.colorSHBg);
                stationArrivalViewHolder.binding.routeBorderImage.setBackgroundResource(R.color.colorSHBg);

                stationArrivalViewHolder.binding.routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
                stationArrivalViewHolder.binding.routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
            } else if (routeType.contains("순환")) { // 순환
                stationArrivalViewHolder.binding.routeBgImage.setBackgroundResource(R.color.colorSHBg);
                stationArrivalViewHolder.binding.routeBorderImage.setBackgroundResource(R.color.colorSHBg);

                stationArrivalViewHolder.binding.routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
                stationArrivalViewHolder.binding.routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
            } else if (routeType.contains("일반")) { // 일반
                stationArrivalViewHolder.binding.routeBgImage.setBackgroundResource(R.color.colorNmBg);
                stationArrivalViewHolder.binding.routeBorderImage.setBackgroundResource(R.color.colorNmBg);

                stationArrivalViewHolder.binding.routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorNmBg));
                stationArrivalViewHolder.binding.routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorNmBg));
            } else {
                stationArrivalViewHolder.binding.routeBgImage.setBackgroundResource(R.color.colorGNBg);
                stationArrivalViewHolder.binding.routeBorderImage.setBackgroundResource(R.color.colorGNBg);

                stationArrivalViewHolder.binding.routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGNBg));
                stationArrivalViewHolder.binding.routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGNBg));
            }

            // Unlike a bus favorite, this tap also sends the station's nodeId as arsId to the bus
            // info screen.
            stationArrivalViewHolder.binding.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BSRBusInfoActivity.class);
                    intent.putExtra("busRouteId", routeId);
                    intent.putExtra("busRouteNm", routeNo);
                    intent.putExtra("busRouteType", routeType);
                    intent.putExtra("arsId", nodeId);

                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            // The size includes the footer, so the button appears only with at least four
            // arrivals. Four arrivals plus the footer give 5, which passes; three arrivals give 4,
            // which does not.
            if(this.stations.size() > 4) {
                footerViewHolder.goTopButton.setVisibility(View.VISIBLE);
                // The handler casts context to BSRBusStationArrivalActivity, so the adapter must
                // be created with that activity as its context.
                footerViewHolder.goTopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BSRBusStationArrivalActivity)context).scrollToTop();
                    }
                });
            } else {
                footerViewHolder.goTopButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Arrival rows are inflated through data binding so the holder keeps the generated
        // binding; the footer uses a plain view.
        if (viewType == 1) {
            ItemStationArrivalBinding stationArrivalBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_station_arrival, parent, false);
            return new ArrivalViewHolder(stationArrivalBinding);
        } else if (viewType == 3) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_footer, parent, false);
            return new FooterViewHolder(footerView);
        }

        return null;
    }

    /**
     * Keeps the generated binding, which gives typed access to every view in an arrival row.
     */
    public static class ArrivalViewHolder extends RecyclerView.ViewHolder {
        public ItemStationArrivalBinding binding;

        public ArrivalViewHolder(ItemStationArrivalBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout goTopButton;

        public FooterViewHolder(View itemView) {
            super(itemView);

            // The go-top control is a LinearLayout that acts as the button.
            this.goTopButton = (LinearLayout) itemView.findViewById(R.id.ll_go_top);
        }
    }
}
