/*
 * Feeds a ListView-style list of favorites, each row showing a station name and its ARS id in
 * row_widget_config. Rows reuse convertView when one is given, and the two TextViews are looked up
 * on every call. setItems swaps in a new list and refreshes the whole list.
 */
package com.galvedex.busroall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvedex.busroall.R;
import com.galvedex.busroall.model.FavoriteItem;

import java.util.ArrayList;

public class FavoriteConfigAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<FavoriteItem> items;

    public FavoriteConfigAdapter(Context context, ArrayList<FavoriteItem> favorites) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = favorites;
    }

    public void setItems(ArrayList<FavoriteItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled row to reuse.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.row_widget_config, parent, false);
        }

        final FavoriteItem favorite = items.get(position);

        TextView stationNameText = (TextView) convertView.findViewById(R.id.tv_station_name);
        TextView arsIdText = (TextView) convertView.findViewById(R.id.tv_ars_id);

        stationNameText.setText(favorite.stationName);
        arsIdText.setText(favorite.arsId);

        return convertView;
    }
}
