/*
 * Shows the selectable cities in a RecyclerView, one card per CityList entry labelled with its
 * sname. Tapping a card stores the city code and name in AppPrefs under "city_code" and
 * "city_name". It then ends the hosting activity and the activities below it with the same
 * affinity via finishAffinity, starts BSRMainActivity again and shows the chosen name in a toast.
 */
package com.galvedex.busroall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.R;
import com.galvedex.busroall.activity.BSRMainActivity;
import com.galvedex.busroall.util.AppPrefs;
import com.galvedex.busroall.model.CityList;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    private Context context;
    private ArrayList<CityList> cities;
    private AppPrefs prefs;

    public static class CityViewHolder extends RecyclerView.ViewHolder{
        public CardView card;
        public TextView nameText;
        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cv_card);
            nameText = itemView.findViewById(R.id.tv_city_name);
        }
    }

    public CityAdapter(Context context, ArrayList<CityList> cities){
        this.context = context;
        this.cities = cities;
        // One AppPrefs instance, built from the given context, serves every click.
        prefs = new AppPrefs(context);
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_select, parent, false);
        return new CityViewHolder(view);
    }

    public void updateCities(ArrayList<CityList> newClist){
        this.cities = newClist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        // The stored code comes from the city field and the label from sname; both are captured
        // for this row's listener.
        String cityCode = cities.get(position).city;
        String cityName = cities.get(position).sname;
        holder.nameText.setText(cityName);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are written before any activity is finished or started, so they are
                // stored before the new main screen launches.
                prefs.putString("city_code",cityCode);
                prefs.putString("city_name",cityName);
                // The context must be an Activity, otherwise this cast throws ClassCastException.
                androidx.core.app.ActivityCompat.finishAffinity((Activity) context);
                Intent intent = new Intent(context,BSRMainActivity.class);
                context.startActivity(intent);
                Toast.makeText(context,cityName,Toast.LENGTH_LONG).show();
            }
        });
    }
}
