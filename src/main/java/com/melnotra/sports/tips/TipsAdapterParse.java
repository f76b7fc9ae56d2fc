/*
 * Shows a list of tips in a RecyclerView and opens the detail screen for a tapped row. Each
 * ViewHolder caches five text views and registers itself as its row's click listener. Binding
 * copies five fields of the item at that position. A tap reads the same list at the holder's
 * current position and sends seven fields as extras to TipsDetali, including prediction and id,
 * which the row does not show. setFilter swaps the backing list for a copy and redraws every row.
 */
package com.melnotra.sports.tips;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melnotra.sports.R;

import java.util.ArrayList;

public class TipsAdapterParse extends RecyclerView.Adapter<TipsAdapterParse.ViewHolder>{

    /**
     * Holds the caller's own list until setFilter runs; binding, counting and tap handling all
     * read this field, so they always agree on which list is shown.
     */
    private ArrayList<TipsItemParse> parseItems;
    private Context context;

    public TipsAdapterParse(ArrayList<TipsItemParse> parseItems, Context context){
        this.parseItems = parseItems;
        this.context = context;
    }

    @Override
    public TipsAdapterParse.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tips_item_parse, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TipsAdapterParse.ViewHolder holder, final int position) {

        TipsItemParse items = parseItems.get(position);

        holder.team.setText(items.getTeam());
        holder.country.setText(items.getCountry());
        holder.date.setText(items.getDate());
        holder.federation.setText(items.getFederation());
        holder.league.setText(items.getLeague());

    }

    @Override
    public int getItemCount() {
        return parseItems.size();
    }

    /**
     * Copying into a fresh list, rather than clearing the current one, also works when newList is
     * the current list: clear-then-addAll on the same list would leave it empty.
     */
    public void setFilter(ArrayList<TipsItemParse> newList){
        parseItems = new ArrayList<>();
        parseItems.addAll(newList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView team;
        TextView country;
        TextView date;
        TextView federation;
        TextView league;

        public ViewHolder(View v){
            super(v);
            team = v.findViewById(R.id.team);
            country = v.findViewById(R.id.country);
            date = v.findViewById(R.id.date);
            federation = v.findViewById(R.id.federation);
            league = v.findViewById(R.id.league);

            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View view){
            // The position is read at click time rather than at bind time, so it follows the row
            // after the list has changed. Until the next layout it is unknown, and the tap opens
            // nothing.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            TipsItemParse tipsItemParse = parseItems.get(pos);

            Intent intent = new Intent(context, TipsDetali.class);

            intent.putExtra("team", tipsItemParse.getTeam());
            intent.putExtra("country", tipsItemParse.getCountry());
            intent.putExtra("date", tipsItemParse.getDate());
            intent.putExtra("federation", tipsItemParse.getFederation());
            intent.putExtra("league", tipsItemParse.getLeague());
            intent.putExtra("prediction", tipsItemParse.getPrediction());
            // TipsDetali appends this id to each of its request paths; a null id is concatenated
            // as the text null.
            intent.putExtra("id", tipsItemParse.getId());

            context.startActivity(intent);
            Toast.makeText(context.getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
        }
    }

}
