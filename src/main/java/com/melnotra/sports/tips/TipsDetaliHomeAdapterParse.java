/*
 * RecyclerView adapter that inflates one tips_detali_item row per list entry and fills its date,
 * result and prediction texts from that entry's getters. The away adapter reuses it unchanged by
 * passing its own item list through the constructor.
 */
package com.melnotra.sports.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnotra.sports.R;

import java.util.ArrayList;

/**
 * Binds a team's last matches (date, full-time result, "Team X: Won") to tips_detali_item views;
 * TipsDetaliAwayAdapterParse binds the away team's the same way.
 */
public class TipsDetaliHomeAdapterParse extends RecyclerView.Adapter<TipsDetaliHomeAdapterParse.ViewHolder>{

    /**
     * The wildcard lets this hold home items or any subclass such as the away items; the adapter
     * only reads from it.
     */
    private ArrayList<? extends TipsDetaliHomeItemParse> parseItems;
    private Context context;

    public TipsDetaliHomeAdapterParse(ArrayList<? extends TipsDetaliHomeItemParse> parseItems, Context context){
        this.parseItems = parseItems;
        this.context = context;
    }

    @Override
    public TipsDetaliHomeAdapterParse.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row RecyclerView layout params while
        // leaving attachment to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tips_detali_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TipsDetaliHomeAdapterParse.ViewHolder holder, final int position) {

        TipsDetaliHomeItemParse items = parseItems.get(position);

        holder.date_d.setText(items.getDate_h());
        holder.league_d.setText(items.getLeague_h());
        // Away items fill these same _h fields through the superclass constructor, so one binding
        // serves both lists.
        holder.prediction_d.setText(items.getPrediction_h());

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so later changes to it show only after a notify call.
        return parseItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date_d;
        TextView league_d;
        TextView prediction_d;

        /**
         * Views are looked up once per holder, so binding never searches the row again.
         */
        public ViewHolder(View v){
            super(v);
            date_d = v.findViewById(R.id.date_d);
            league_d = v.findViewById(R.id.league_d);
            prediction_d = v.findViewById(R.id.prediction_d);
        }
    }

}
