/*
 * Supplies list rows of station arrival info from an ArrayList of StationInfo to an adapter-backed
 * list view. getView inflates a row or reuses one. It copies the route number, route type,
 * formatted arrival time and previous-station count into the row's text views, then styles the row
 * from substring checks on those strings. The list is held by reference, and setStations swaps it
 * and calls notifyDataSetChanged so the list view asks getCount and getView again.
 */
package com.galvedex.busroall.adapter;

import android.content.Context;
import android.graphics.Typeface;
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

public class StationInfoAdapter extends BaseAdapter {
    private CommonAppMgr appManager;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Assigned, not copied, by both the constructor and setStations. getCount, getItem and getView
     * read it directly, so it must be non-null.
     */
    private ArrayList<StationInfo> stations;

    public StationInfoAdapter(Context context, ArrayList<StationInfo> stations) {
        // Throws ClassCastException if the application object is not a CommonAppMgr.
        this.appManager = (CommonAppMgr) context.getApplicationContext();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.stations = stations;
    }

    public void setStations(ArrayList<StationInfo> stations) {
        this.stations = stations;
        // Tells the attached list view that the data changed, so it rebinds its rows from the new
        // list.
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.stations.size();
    }

    public Object getItem(int position) {
        return this.stations.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable: after setStations the same id can
        // name a different station.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View tmpView = convertView;
        // Reuses a recycled row when the list offers one. Otherwise it inflates with attachToRoot
        // false, so the row takes the parent's layout params but the list view adds it itself.
        if (tmpView == null) {
            tmpView = this.inflater.inflate(R.layout.row_widget_dialog, parent, false);
        }
        // A position outside the list throws IndexOutOfBoundsException from ArrayList.get.
        StationInfo info = this.stations.get(position);
        String routeNo = info.getRouteno();
        String routeType = info.getRoutetp();
        // The formatted text is shown as is and is also tested below for "도착".
        String arrTime = this.appManager.formatArrivalTime(info.getArrtime());
        String arrPrevCnt = info.getArrprevstationcnt();
        String vehicleType = info.getVehicletp();
        TextView routeNoText = (TextView) tmpView.findViewById(R.id.tv_rt_name);
        TextView routeTypeText = (TextView) tmpView.findViewById(R.id.tv_route_type);
        TextView arrivalTimeText = (TextView) tmpView.findViewById(R.id.tv_arr_time);
        TextView prevStationText = (TextView) tmpView.findViewById(R.id.tv_arr_st_count);
        TextView lowFloorText = (TextView) tmpView.findViewById(R.id.tv_low_bus);
        routeNoText.setText(routeNo);
        routeTypeText.setText(routeType);
        arrivalTimeText.setText(arrTime);
        prevStationText.setText(arrPrevCnt);
        // Each check below sets its typeface, visibility or color in both outcomes, because a
        // reused row still carries the previous row's styling. arrTime, vehicleType and routeType
        // must be non-null, since contains is called on each.
        if (arrTime.contains("도착")) {
            arrivalTimeText.setTypeface(null, Typeface.BOLD);
        } else {
            arrivalTimeText.setTypeface(null, Typeface.NORMAL);
        }
        // A hidden badge is GONE, so it takes no space.
        if (vehicleType.contains("저상")) {
            lowFloorText.setVisibility(View.VISIBLE);
        } else {
            lowFloorText.setVisibility(View.GONE);
        }
        // The first match wins, so order matters: a type containing both "간선" and "급행" gets
        // colorGSBg. "급행" and "공항" share colorGHBg, "좌석" and "순환" share colorSHBg, and a type
        // matching none falls through to colorGNBg.
        if (routeType.contains("간선")) {
            routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGSBg));
            routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGSBg));
        } else if (routeType.contains("지선")) {
            routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorJSBg));
            routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorJSBg));
        } else if (routeType.contains("광역")) {
            routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGYBg));
            routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGYBg));
        } else if (routeType.contains("급행")) {
            routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
            routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
        } else if (routeType.contains("공항")) {
            routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
            routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGHBg));
        } else if (routeType.contains("마을")) {
            routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorMEBg));
            routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorMEBg));
        } else if (routeType.contains("외곽")) {
            routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorICBg));
            routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorICBg));
        } else if (routeType.contains("좌석")) {
            routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
            routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
        } else if (routeType.contains("순환")) {
            routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
            routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorSHBg));
        } else if (routeType.contains("일반")) {
            routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorNmBg));
            routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorNmBg));
        } else {
            routeNoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGNBg));
            routeTypeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorGNBg));
        }
        return tmpView;
    }
}
