/*
 * Lists bus routes in a RecyclerView, one card per BusList entry showing route type, route number,
 * start and end stops, and first and last departure times. Each holder looks up its views once
 * with findViewById and reuses them whenever a recycled row is bound again. Binding picks a colour
 * resource from the route-type text and applies it to both side icons and to the type and name
 * text. It hides the type label and the time lines when their strings are empty, and makes the
 * card open the route detail screen. updateRoutes swaps in a new list and rebinds the rows.
 */
package com.galvedex.busroall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.activity.BSRBusInfoActivity;
import com.galvedex.busroall.model.BusList;

import java.util.ArrayList;

public class BusRouteAdapter extends RecyclerView.Adapter<BusRouteAdapter.RouteViewHolder> {
    private Context context;
    private CommonAppMgr appMgr;
    private ArrayList<BusList> routes;

    /**
     * Keeps direct references to the row's views so a rebind of a recycled row needs no new
     * lookups.
     */
    public static class RouteViewHolder extends RecyclerView.ViewHolder{
        public CardView card;
        public TextView typeText;
        public TextView nameText;
        public ImageView leftIcon;
        public ImageView rightIcon;
        public TextView startStationText;
        public TextView endStationText;
        public TextView firstTimeText;
        public TextView lastTimeText;

        public RouteViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cv_card);
            typeText = itemView.findViewById(R.id.tv_bus_type);
            nameText = itemView.findViewById(R.id.tv_bus_name);
            startStationText = itemView.findViewById(R.id.tv_st_station);
            endStationText = itemView.findViewById(R.id.tv_ed_station);
            firstTimeText = itemView.findViewById(R.id.tv_first_tm);
            lastTimeText = itemView.findViewById(R.id.tv_last_tm);
            leftIcon = itemView.findViewById(R.id.iv_type_left);
            rightIcon = itemView.findViewById(R.id.iv_type_right);
        }
    }

    public BusRouteAdapter(Context context, ArrayList<BusList> routes){
        this.context = context;
        // Construction throws ClassCastException unless the application object is a CommonAppMgr.
        this.appMgr = (CommonAppMgr) context.getApplicationContext();
        this.routes = routes;
    }

    @NonNull
    @Override
    public BusRouteAdapter.RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_list, parent, false);
        return new RouteViewHolder(view);
    }

    /**
     * Keeps the passed list reference without copying it, then rebinds all rows from it.
     */
    public void updateRoutes(ArrayList<BusList> newBlist){
        this.routes = newBlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BusRouteAdapter.RouteViewHolder holder, int position) {
        // The route type and both vehicle times are used with equals and contains below, so these
        // getters are expected to return non-null strings.
        BusList busL = routes.get(position);
        String routeid = busL.getRouteid();
        String routeno = busL.getRouteno();
        String routetp = busL.getRoutetp();
        String startnodenm = busL.getStartnodenm();
        String endnodenm = busL.getEndnodenm();
        String startvehicletime = busL.getStartvehicletime();
        String endvehicletime = busL.getEndvehicletime();

        // 값 설정
        if (!routetp.equals("")) {
            // Both branches are needed because holders are recycled, and a row that hid the label
            // must show it again. A non-empty type is shown in brackets with a trailing space
            // before the route number, and an empty one is removed from layout with GONE.
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText("[" + routetp + "] ");
        }else{
            holder.typeText.setVisibility(View.GONE);
        }
        // The branches are tested in order and the first keyword contained in routetp wins, so a
        // type holding two keywords gets the earlier branch's colour. Some keywords share a
        // colour: the fourth and fifth branches both use colorGHBg, and the eighth and ninth both
        // use colorSHBg.
        if (routetp.contains("간선")){
            // Every branch sets the same four properties, so a recycled row never keeps an icon or
            // text colour from the route it showed before.
            holder.leftIcon.setBackgroundResource(R.color.colorGSBg);
            holder.rightIcon.setBackgroundResource(R.color.colorGSBg);
            holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.colorGSBg));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorGSBg));
        }
        else if (routetp.contains("지선")){
            holder.leftIcon.setBackgroundResource(R.color.colorJSBg);
            holder.rightIcon.setBackgroundResource(R.color.colorJSBg);
            holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.colorJSBg));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorJSBg));
        }
        else if (routetp.contains("광역")){
            holder.leftIcon.setBackgroundResource(R.color.colorGYBg);
            holder.rightIcon.setBackgroundResource(R.color.colorGYBg);
            holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.colorGYBg));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorGYBg));
        }
        else if (routetp.contains("급행")){
            holder.leftIcon.setBackgroundResource(R.color.colorGHBg);
            holder.rightIcon.setBackgroundResource(R.color.colorGHBg);
            holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.colorGHBg));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorGHBg));
        }
        else if (routetp.contains("공항")){
            holder.leftIcon.setBackgroundResource(R.color.colorGHBg);
            holder.rightIcon.setBackgroundResource(R.color.colorGHBg);
            holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.colorGHBg));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorGHBg));
        }
        else if (routetp.contains("마을")){
            holder.leftIcon.setBackgroundResource(R.color.colorMEBg);
            holder.rightIcon.setBackgroundResource(R.color.colorMEBg);
            holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.colorMEBg));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorMEBg));
        }
        else if (routetp.contains("외곽")){
            holder.leftIcon.setBackgroundResource(R.color.colorICBg);
            holder.rightIcon.setBackgroundResource(R.color.colorICBg);
            holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.colorICBg));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorICBg));
        }
        else if (routetp.contains("좌석")){
            holder.leftIcon.setBackgroundResource(R.color.colorSHBg);
            holder.rightIcon.setBackgroundResource(R.color.colorSHBg);
            holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.colorSHBg));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorSHBg));
        }
        else if (routetp.contains("순환")){
            holder.leftIcon.setBackgroundResource(R.color.colorSHBg);
            holder.rightIcon.setBackgroundResource(R.color.colorSHBg);
            holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.colorSHBg));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorSHBg));
        }
        else if (routetp.contains("일반")){
            holder.leftIcon.setBackgroundResource(R.color.colorNmBg);
            holder.rightIcon.setBackgroundResource(R.color.colorNmBg);
            holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.colorNmBg));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorNmBg));
        }
        else{
            // Fallback colour for any type that contains none of the keywords, including an empty
            // routetp.
            holder.leftIcon.setBackgroundResource(R.color.colorGNBg);
            holder.rightIcon.setBackgroundResource(R.color.colorGNBg);
            holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.colorGNBg));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorGNBg));
        }

        // Route number, start stop and end stop are set without checks; an empty string simply
        // shows a blank field.
        holder.nameText.setText(routeno);
        holder.startStationText.setText(startnodenm);
        holder.endStationText.setText(endnodenm);


        if (!startvehicletime.equals("")) {
            // Each time line is shown only when its string is non-empty. The string is passed
            // through appMgr.formatTime and prefixed with its label, and the GONE branch resets
            // recycled rows in the same way as the type label.
            holder.firstTimeText.setVisibility(View.VISIBLE);
            holder.firstTimeText.setText("첫차 : " + appMgr.formatTime(startvehicletime));
        }else{
            holder.firstTimeText.setVisibility(View.GONE);
        }
        if (!endvehicletime.equals("")) {
            holder.lastTimeText.setVisibility(View.VISIBLE);
            holder.lastTimeText.setText("막차 : " + appMgr.formatTime(endvehicletime));
        }else{
            holder.lastTimeText.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind and captures this row's effectively final
        // routeid, routeno and routetp. A recycled card therefore opens the route it currently
        // displays.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BSRBusInfoActivity.class);
                // These key names are what the route detail screen receives: the id, the displayed
                // number and the raw type text.
                intent.putExtra("busRouteId",routeid);
                intent.putExtra("busRouteNm",routeno);
                intent.putExtra("busRouteType",routetp);

                context.startActivity(intent);
            }
        });

    }
}
