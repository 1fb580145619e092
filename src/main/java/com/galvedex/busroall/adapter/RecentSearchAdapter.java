/*
 * Backs a plain ListView of recent search keywords for BSRMainActivity, one row per string.
 * Tapping a row hands its keyword to the activity to run the search again. The delete button asks
 * the activity to delete that keyword from its history, then removes it from this adapter's list
 * and redraws.
 */
package com.galvedex.busroall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvedex.busroall.R;
import com.galvedex.busroall.activity.BSRMainActivity;

import java.util.ArrayList;

public class RecentSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private BSRMainActivity activity;
    private ArrayList<String> keywords;

    public RecentSearchAdapter(Context context,ArrayList<String> keywords){

        // The context must be BSRMainActivity, because both row actions call methods on it.
        activity = (BSRMainActivity) context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id shifts when an earlier keyword is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their inflated layout; only the text and the two listeners are set
        // again below.
        if(null == convertView)
            convertView = inflater.inflate(R.layout.row_current_search,parent,false);

        final String keyword = keywords.get(position);

        LinearLayout rowL = (LinearLayout) convertView.findViewById(R.id.ll_row);
        TextView titleV = (TextView) convertView.findViewById(R.id.tv_title);
        ImageButton deleteB = (ImageButton) convertView.findViewById(R.id.ib_delete);

        titleV.setText(keyword);

        rowL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.applyQueryAndSearch(keyword);
            }
        });

        deleteB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.deleteSearchHistory(keyword);
                // keywords is the same list object the caller passed in, so this removal also
                // changes the caller's list. notifyDataSetChanged then rebinds rows with fresh
                // positions.
                keywords.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
