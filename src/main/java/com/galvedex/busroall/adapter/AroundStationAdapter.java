/*
 * Shows nearby bus stops in a RecyclerView, one card per AroundList entry with the stop name, its
 * city name and stop number, and a distance from the last position passed in. The list is given at
 * construction, and updateAround later replaces the list and the reference point together before
 * rebinding. Binding asks the shared CommonAppMgr for the city name, the distance and the number
 * formatting. It also attaches two click handlers: the card switches the app's city and opens the
 * arrival screen for that stop, and the map button opens the map screen with the whole list.
 */
package com.galvedex.busroall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.activity.BSRAroundMapActivity;
import com.galvedex.busroall.activity.BSRBusStationArrivalActivity;
import com.galvedex.busroall.binding.CardStationBinding;
import com.galvedex.busroall.model.AroundList;

import java.util.ArrayList;

public class AroundStationAdapter extends RecyclerView.Adapter<AroundStationAdapter.AroundViewHolder> {
    private Context context;
    /**
     * Shared application helper, used for city names, distance calculation, number formatting and
     * switching the current city.
     */
    private CommonAppMgr appMgr;
    private ArrayList<AroundList> aroundList;
    /**
     * Reference point for the distance column; both coordinates stay 0.0 until updateAround
     * supplies a position.
     */
    private double currentLat;
    private double currentLng;

    public static class AroundViewHolder extends RecyclerView.ViewHolder {
        CardStationBinding binding;

        public AroundViewHolder(CardStationBinding cardStationBinding) {
            super(cardStationBinding.getRoot());
            this.binding = cardStationBinding;
        }
    }

    public AroundStationAdapter(Context context, ArrayList<AroundList> aroundList){
        this.context = context;
        // The application object is cast to CommonAppMgr, so construction throws
        // ClassCastException if the app's Application class is anything else.
        this.appMgr = (CommonAppMgr) context.getApplicationContext();
        this.aroundList = aroundList;
    }

    @NonNull
    @Override
    public AroundStationAdapter.AroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardStationBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext())
                , R.layout.item_around_list
                , parent
                , false);
        return new AroundViewHolder(binding);
    }

    /**
     * Stores the given list reference as is and the new reference point, then notifyDataSetChanged
     * rebinds the rows so their distances are computed again from the new point.
     */
    public void updateAround(ArrayList<AroundList> newAlist, double lat,double lng) {
        this.aroundList = newAlist;
        this.currentLat = lat;
        this.currentLng = lng;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AroundViewHolder holder, int position) {
        AroundList aroundL = aroundList.get(position);
        String nodenm = aroundL.nodenm;
        String nodeid = aroundL.nodeid;
        String citycode = aroundL.citycode;
        String cityNm = appMgr.getCityName(citycode);
        String gpslati = aroundL.gpslati;
        String gpslong = aroundL.gpslong;
        String nodeno = aroundL.getNodeno();
        // The stored latitude and longitude strings are parsed here on every bind, so a
        // non-numeric coordinate throws NumberFormatException while the row is being bound.
        String distance = appMgr.calcDistance(currentLat,currentLng,Double.parseDouble(aroundL.gpslati),Double.parseDouble(aroundL.gpslong));

        // calcDistance yields text, so the unit is added as a plain suffix; a result of "350" is
        // shown as "350m".
        distance = distance + "m";

        holder.binding.stationNameView.setText(nodenm);
        holder.binding.cityNameView.setText(cityNm + " [" + appMgr.insertDash(nodeno) + "]");
        holder.binding.distanceView.setText(distance);

        holder.binding.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A nodeid of "0" only produces the no-data toast. Any other id first switches the
                // app's current city to this stop's city, then opens the arrival screen.
                if (!nodeid.equals("0")){
                    appMgr.changeCity(citycode,cityNm);

                    Intent intent = new Intent(context, BSRBusStationArrivalActivity.class);
                    // The extras carry the raw stored strings, with longitude under gpsX and
                    // latitude under gpsY.
                    intent.putExtra("arsId",nodeid);
                    intent.putExtra("stName",nodenm);
                    intent.putExtra("gpsX",gpslong);
                    intent.putExtra("gpsY",gpslati);

                    context.startActivity(intent);
                }else{
                    Toast.makeText(context,context.getString(R.string.toast_msg_no_station_data),Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.binding.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BSRAroundMapActivity.class);
                intent.putExtra("stName",nodenm);
                intent.putExtra("arsId",nodeid);
                intent.putExtra("gpsX",gpslong);
                intent.putExtra("gpsY",gpslati);
                // The whole current list goes with the intent through the Serializable overload of
                // putExtra, so the map screen receives every nearby stop, not only the tapped one.
                intent.putExtra("busStationList", aroundList);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per entry, with no header or footer rows.
        return aroundList.size();
    }
}
