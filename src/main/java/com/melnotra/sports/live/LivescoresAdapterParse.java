/*
 * Binds a list of LivescoresItemParse matches to rows of livescores_item_parse, filling the text
 * fields and loading both team logos through Picasso. Tapping a row copies that match's fields
 * into an Intent and starts LivescoresDetali, whose onCreate reads the same extra keys, so the
 * keys here and there must stay in step. setFilter swaps the shown list for a copy of another one.
 */
package com.melnotra.sports.live;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnotra.sports.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LivescoresAdapterParse extends RecyclerView.Adapter<LivescoresAdapterParse.ViewHolder>{

    /**
     * Starts as the caller's own list, so the caller's changes show after a notify; setFilter
     * later points it at a private copy.
     */
    private ArrayList<LivescoresItemParse> parseItems;
    private Context context;
    /**
     * Shared by every bind and overwritten each time; onClick uses its own local instead, so it
     * reads the tapped row and not the last bound one.
     */
    LivescoresItemParse parseItem;

    public LivescoresAdapterParse(ArrayList<LivescoresItemParse> parseItems, Context context) {
        this.parseItems = parseItems;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.livescores_item_parse, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LivescoresAdapterParse.ViewHolder holder, int position) {

        parseItem = parseItems.get(position);
        holder.textView_league.setText(parseItem.getLeague());
        holder.textView_status.setText(parseItem.getStatus());
        holder.local_team.setText(parseItem.getLocalTeamName());
        holder.visitor_team.setText(parseItem.getVisitorTeamName());
        holder.textView_scores.setText(parseItem.getScores());
        holder.textView_minute.setText(parseItem.getMinute());
        holder.textView_date_time.setText(parseItem.getDateTime());
        // Logos load asynchronously from the item's URLs, so the image can appear after the row is
        // already shown.
        Picasso.get().load(parseItem.getLocalTeamLogo()).into(holder.local_team_logo);
        Picasso.get().load(parseItem.getVisitorTeamLogo()).into(holder.visitor_team_logo);




    }

    @Override
    public int getItemCount() {
        return parseItems.size();
    }
    /**
     * Each holder looks up its views once and listens for taps on the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView local_team_logo;
        ImageView visitor_team_logo;
        TextView textView_league;
        TextView textView_status;
        TextView visitor_team;
        TextView local_team;
        TextView textView_scores;
        TextView textView_minute;
        TextView textView_date_time;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            local_team_logo = itemView.findViewById(R.id.local_team_logo);
            visitor_team_logo = itemView.findViewById(R.id.visitor_team_logo);
            textView_league = itemView.findViewById(R.id.textView_league);
            textView_status = itemView.findViewById(R.id.textView_status);
            local_team = itemView.findViewById(R.id.local_team);
            visitor_team = itemView.findViewById(R.id.visitor_team);
            textView_scores = itemView.findViewById(R.id.textView_scores);
            textView_minute = itemView.findViewById(R.id.textView_minute);
            textView_date_time = itemView.findViewById(R.id.textView_date_time);
            itemView.setOnClickListener(this);


        }



        @Override
        public void onClick(View view) {

            // The position is read at click time, so after setFilter it indexes the current list;
            // until the next layout it is unknown, and the tap opens nothing.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            LivescoresItemParse parseItem =  parseItems.get(position);
            // Extras are plain strings; LivescoresDetali uses idlocalTeam and idvisitorTeam for
            // its head-to-head request and post_id for its highlights request.
            Intent intent = new Intent(context, LivescoresDetali.class);

            intent.putExtra("textView_league", parseItem.getLeague());
            intent.putExtra("textView_status", parseItem.getStatus());
            intent.putExtra("local_team", parseItem.getLocalTeamName());
            intent.putExtra("visitor_team", parseItem.getVisitorTeamName());
            intent.putExtra("textView_scores", parseItem.getScores());
            intent.putExtra("textView_minute", parseItem.getMinute());
            intent.putExtra("textView_date_time", parseItem.getDateTime());
            intent.putExtra("localTeam", parseItem.getLocalTeamLogo());
            intent.putExtra("visitorTeam", parseItem.getVisitorTeamLogo());
            intent.putExtra("idlocalTeam", parseItem.getIdlocalTeam());
            intent.putExtra("idvisitorTeam", parseItem.getIdvisitorTeam());
            intent.putExtra("post_id", (parseItem.getPost_id()));
            context.startActivity(intent);
            // The toast is shown right after the activity is started, while the detail screen
            // loads its data.
            Toast.makeText(context.getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Copies newList into a new list, so later changes to newList do not show until setFilter is
     * called again; an empty newList clears all rows.
     */
    public void setFilter(ArrayList<LivescoresItemParse> newList) {
        parseItems = new ArrayList<>();
        parseItems.addAll(newList);
        notifyDataSetChanged();
    }
}
