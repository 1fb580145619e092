package com.galvedex.busroall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.model.StationInfo;

import java.util.ArrayList;

/**
 * Supplies one row_widget_dialog row per StationInfo. The list is kept by reference, not copied,
 * so changes made to it elsewhere appear only after notifyDataSetChanged.
 */
public class StationInfoAdapter extends BaseAdapter {
    private CommonAppMgr appManager;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<StationInfo> stations;

    public StationInfoAdapter(Context context, ArrayList<StationInfo> stations) {
        // The application object must be a CommonAppMgr, or this cast throws ClassCastException.
        this.appManager = (CommonAppMgr) context.getApplicationContext();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.stations = stations;
    }

    /**
     * Swaps the list reference and redraws. Passing null makes the next getCount throw
     * NullPointerException.
     */
    public void setStations(ArrayList<StationInfo> stations) {
        this.stations = stations;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.stations.size();
    }

    public Object getItem(int position) {
        return this.stations.get(position);
    }

    /**
     * The id is the position, so ids are not stable across a setStations call.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View tmpView = convertView;
        // Rows are recycled, so every style below is set on both branches. A missing setter would
        // leave the previous row's weight, visibility or color in place.
        if (tmpView == null) {
            tmpView = this.inflater.inflate(R.layout.row_widget_dialog, parent, false);
        }
        // Route type, formatted arrival text and vehicle type must be non-null, since each is
        // tested with contains below.
        StationInfo info = this.stations.get(position);
        String rtName = info.getRouteno();
        String rtTp = info.getRoutetp();
        String rtBstate = this.appManager.formatArrivalTime(info.getArrtime());
        String rtTerm = info.getArrprevstationcnt();
        String rtDetour = info.getVehicletp();
        TextView rt_nameTv = (TextView) tmpView.findViewById(R.id.tv_rt_name);
        TextView rt_tp_Tv = (TextView) tmpView.findViewById(R.id.tv_route_type);
        TextView rt_state_Tv = (TextView) tmpView.findViewById(R.id.tv_arr_time);
        TextView rt_term_Tv = (TextView) tmpView.findViewById(R.id.tv_arr_st_count);
        TextView rt_detour_Tv = (TextView) tmpView.findViewById(R.id.tv_low_bus);
        rt_nameTv.setText(rtName);
        rt_tp_Tv.setText(rtTp);
        rt_state_Tv.setText(rtBstate);
        rt_term_Tv.setText(rtTerm);
        // Typeface style 1 is BOLD and 0 is NORMAL.
        if (rtBstate.contains("도착")) {
            rt_state_Tv.setTypeface(null, 1);
        } else {
            rt_state_Tv.setTypeface(null, 0);
        }
        // Visibility 0 is VISIBLE and 8 is GONE, so a hidden badge takes no space.
        if (rtDetour.contains("저상")) {
            rt_detour_Tv.setVisibility(0);
        } else {
            rt_detour_Tv.setVisibility(8);
        }
        // The first matching keyword wins, so a type containing both "간선" and "급행" gets colorGSBg.
        // "급행" and "공항" share colorGHBg, and "좌석" and "순환" share colorSHBg. Any other type,
        // including an empty one, falls through to colorGNBg.
        if (rtTp.contains("간선")) {
            rt_nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.colorGSBg));
            rt_tp_Tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorGSBg));
        } else if (rtTp.contains("지선")) {
            rt_nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.colorJSBg));
            rt_tp_Tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorJSBg));
        } else if (rtTp.contains("광역")) {
            rt_nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.colorGYBg));
            rt_tp_Tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorGYBg));
        } else if (rtTp.contains("급행")) {
            rt_nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
            rt_tp_Tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
        } else if (rtTp.contains("공항")) {
            rt_nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
            rt_tp_Tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
        } else if (rtTp.contains("마을")) {
            rt_nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.colorMEBg));
            rt_tp_Tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorMEBg));
        } else if (rtTp.contains("외곽")) {
            rt_nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.colorICBg));
            rt_tp_Tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorICBg));
        } else if (rtTp.contains("좌석")) {
            rt_tp_Tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
            rt_nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
        } else if (rtTp.contains("순환")) {
            rt_tp_Tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
            rt_nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
        } else if (rtTp.contains("일반")) {
            rt_tp_Tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorNmBg));
            rt_nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.colorNmBg));
        } else {
            rt_nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.colorGNBg));
            rt_tp_Tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorGNBg));
        }
        return tmpView;
    }
}
