/*
 * Shows head-to-head results as rows of livescores_detali_item_parse: league, date time, team
 * names, score and both team logos, with the logos loaded by Picasso. It reads the list that
 * LivescoresDetali fills, so rows appear when that activity notifies after adding them. Tapping a
 * row does nothing.
 */
package com.melnotra.sports.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnotra.sports.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LivescoresDetaliAdapterParse extends RecyclerView.Adapter<LivescoresDetaliAdapterParse.ViewHolder>{

    /**
     * Starts as the caller's list itself, not a copy.
     */
    private ArrayList<LivescoresDetaliItemParse> parseItems;
    private Context context;


    public LivescoresDetaliAdapterParse(ArrayList<LivescoresDetaliItemParse> parseItems, Context context) {
        this.parseItems = parseItems;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.livescores_detali_item_parse, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LivescoresDetaliAdapterParse.ViewHolder holder, int position) {

        // A fresh local for each bind, so binds never share item state.
        LivescoresDetaliItemParse parseItem = parseItems.get(position);
        holder.league_game.setText(parseItem.getLeague());
        holder.data_game.setText(parseItem.getDateTime());
        holder.local_team_game.setText(parseItem.getLocalTeamName());
        holder.visitor_team_game.setText(parseItem.getVisitorTeamName());
        holder.scores_game.setText(parseItem.getScores());
        // Logos are fetched asynchronously from the URLs the item holds and are set when they
        // arrive.
        Picasso.get().load(parseItem.getLocalTeamLogo()).into(holder.local_team_logo_game);
        Picasso.get().load(parseItem.getVisitorTeamLogo()).into(holder.visitor_team_logo_game);




    }

    @Override
    public int getItemCount() {
        return parseItems.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView data_game;
        TextView league_game;
        TextView local_team_game;
        TextView visitor_team_game;
        TextView scores_game;
        ImageView local_team_logo_game;
        ImageView visitor_team_logo_game;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            data_game = itemView.findViewById(R.id.data_game);
            league_game = itemView.findViewById(R.id.league_game);
            local_team_game = itemView.findViewById(R.id.local_team_game);
            visitor_team_game = itemView.findViewById(R.id.visitor_team_game);
            scores_game = itemView.findViewById(R.id.scores_game);
            local_team_logo_game = itemView.findViewById(R.id.local_team_logo_game);
            visitor_team_logo_game = itemView.findViewById(R.id.visitor_team_logo_game);
            // The whole row receives taps, but onClick below is empty.
            itemView.setOnClickListener(this);


        }



        @Override
        public void onClick(View view) {


        }
    }
    /**
     * Points the adapter at a new copy of newList, so afterwards additions to the activity's
     * shared list no longer show; an empty newList clears all rows.
     */
    public void setFilter(ArrayList<LivescoresDetaliItemParse> newList) {
        parseItems = new ArrayList<>();
        parseItems.addAll(newList);
        notifyDataSetChanged();
    }
}
