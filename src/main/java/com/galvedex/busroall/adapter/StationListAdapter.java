/*
 * Shows station search results as cards, each with a formatted stop number and two actions. The
 * displayed number is built with CommonAppMgr: a region prefix derived from the node id, followed
 * by the node number with a dash inserted. Tapping the card opens the arrival screen unless the
 * node id is the string "0", in which case a toast reports that there is no data. The map button
 * opens the station map with the same name, id and coordinates.
 */
package com.galvedex.busroall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.activity.BSRBusStationArrivalActivity;
import com.galvedex.busroall.activity.BSRStationMapActivity;
import com.galvedex.busroall.model.StationList;

import java.util.ArrayList;

public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.StationViewHolder> {
    private ArrayList<StationList> stations;

    private Context context;
    private CommonAppMgr appManager;

    public StationListAdapter(Context context, ArrayList<StationList> stations) {
        this.context = context;
        // The application object must be a CommonAppMgr; it supplies the number formatting
        // helpers.
        this.appManager = (CommonAppMgr) this.context.getApplicationContext();

        this.stations = stations;
    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_list, parent, false);
        return new StationViewHolder(view);
    }

    /**
     * Replaces the list reference and redraws every card.
     */
    public void setStations(ArrayList<StationList> stations) {
        this.stations = stations;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.stations.size();
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {
        StationList station = stations.get(position);

        final String stationName = station.nodenm;
        final String arsId = station.nodeid;
        final String gpsLati = station.gpslati;
        final String gpsLong = station.gpslong;
        String nodeNo = station.getNodeno();

        // The prefix is derived from the node id while the digits come from nodeno, so both fields
        // feed the one label.
        String city = this.appManager.formatRegionPrefix(arsId);
        nodeNo = this.appManager.insertDash(nodeNo);
        nodeNo = city + nodeNo;

        holder.stationNameText.setText(stationName);
        holder.arsIdText.setText(nodeNo);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A node id of "0" means there is no arrival data for the station; the card then
                // shows only a toast.
                if(!arsId.equals("0")) {
                    Intent intent = new Intent(context, BSRBusStationArrivalActivity.class);
                    intent.putExtra("arsId", arsId);
                    intent.putExtra("stName", stationName);
                    // gpsX carries longitude and gpsY latitude, matching the other adapters.
                    intent.putExtra("gpsX", gpsLong);
                    intent.putExtra("gpsY", gpsLati);

                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getString(R.string.toast_msg_no_station_data), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The map button has no "0" check, so stations without arrival data can still be opened on
        // the map.
        holder.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BSRStationMapActivity.class);
                intent.putExtra("stName", stationName);
                intent.putExtra("arsId", arsId);
                intent.putExtra("gpsX", gpsLong);
                intent.putExtra("gpsY", gpsLati);

                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches the card, both labels and the map button once per holder.
     */
    public static class StationViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextView stationNameText;
        public TextView arsIdText;

        public ImageButton mapButton;

        public StationViewHolder(View itemView) {
            super(itemView);

            this.card = (CardView) itemView.findViewById(R.id.cv_card);
            this.stationNameText = (TextView) itemView.findViewById(R.id.tv_station_name);
            this.arsIdText = (TextView) itemView.findViewById(R.id.tv_ars_id);

            this.mapButton = (ImageButton) itemView.findViewById(R.id.ib_st_map);
        }
    }

}
