/*
 * Binds head-to-head rows to a RecyclerView, showing home team, away team, date, competition and
 * result for each TipsDetaliItemParse. The adapter keeps the list reference it is given, so
 * TipsDetali's appends followed by notifyDataSetChanged appear directly; setFilter instead swaps
 * in a copy. Each row registers a click listener whose handler has an empty body.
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

public class TipsDetaliAdapterParse extends RecyclerView.Adapter<TipsDetaliAdapterParse.ViewHolder>{

    /**
     * Shared with the caller until setFilter replaces it with a copy; binding and counting both
     * read this field.
     */
    private ArrayList<TipsDetaliItemParse> parseItems;
    private Context context;

    public TipsDetaliAdapterParse(ArrayList<TipsDetaliItemParse> parseItems, Context context){
        this.parseItems = parseItems;
        this.context = context;
    }

    @Override
    public TipsDetaliAdapterParse.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tips_detali_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TipsDetaliAdapterParse.ViewHolder holder, final int position) {

        TipsDetaliItemParse items = parseItems.get(position);

        holder.home_team_d.setText(items.getHome_team_d());
        holder.away_team_d.setText(items.getAway_team_d());
        holder.date_d.setText(items.getDate_d());
        holder.league_d.setText(items.getLeague_d());
        holder.prediction_d.setText(items.getPrediction_d());

    }

    @Override
    public int getItemCount() {
        return parseItems.size();
    }

    /**
     * A fresh list is built so that passing the current list as newList still works; clearing it
     * first would leave nothing to copy.
     */
    public void setFilter(ArrayList<TipsDetaliItemParse> newList){
        parseItems = new ArrayList<>();
        parseItems.addAll(newList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView home_team_d;
        TextView away_team_d;
        TextView date_d;
        TextView league_d;
        TextView prediction_d;

        public ViewHolder(View v){
            super(v);
            home_team_d = v.findViewById(R.id.home_team_d);
            away_team_d = v.findViewById(R.id.away_team_d);
            date_d = v.findViewById(R.id.date_d);
            league_d = v.findViewById(R.id.league_d);
            prediction_d = v.findViewById(R.id.prediction_d);

            // Rows receive taps, but onClick below is empty, so a tap has no effect.
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View view){
        }
    }

}
