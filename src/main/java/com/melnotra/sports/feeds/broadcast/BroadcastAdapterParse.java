/*
 * Binds video items to rows that show a thumbnail, a title and a date, and opens a tapped item's
 * embed value in a web view activity. The list is held by reference, so changes its owner makes to
 * it appear after a notify call, until setFilter swaps in a copy.
 */
package com.melnotra.sports.feeds.broadcast;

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
import com.melnotra.sports.WebViewActivityVideo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BroadcastAdapterParse extends RecyclerView.Adapter<BroadcastAdapterParse.ViewHolder> {
    /**
     * Reused by every bind, so it holds the most recently bound item, not the one a given holder
     * shows; onClick reads its own local instead.
     */
    BroadcastItemParse parseItem;
    private ArrayList<BroadcastItemParse> parseItems;
    private Context context;

    public BroadcastAdapterParse(ArrayList<BroadcastItemParse> parseItems, Context context) {
        this.parseItems = parseItems;
        this.context = context;
    }

    @NonNull
    @Override
    public BroadcastAdapterParse.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_item_parse, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BroadcastAdapterParse.ViewHolder holder, int position) {
        parseItem = parseItems.get(position);
        holder.api_title.setText(parseItem.getApi_title());
        holder.api_date_clear.setText(parseItem.getApi_date_clear());
        // Picasso loads the thumbnail off the main thread and cancels an earlier request on the
        // same ImageView, so a recycled row does not keep a stale image.
        Picasso
                .get()
                .load(parseItem.getApi_thumbnail())
                .into(holder.img_thumbnail);
    }

    @Override
    public int getItemCount() {
        return parseItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_thumbnail;
        TextView api_title;
        TextView api_date_clear;

        public ViewHolder(View itemView) {
            super(itemView);
            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            api_title = itemView.findViewById(R.id.api_title);
            api_date_clear = itemView.findViewById(R.id.api_date_clear);
            // The holder itself is the listener, so the position is looked up at tap time rather
            // than captured at bind time.
            itemView.setOnClickListener(this);
        }

        /**
         * Opens the tapped item's embed value in WebViewActivityVideo under the "link" extra. The
         * position is read at tap time, so it indexes whatever list the adapter holds then; until
         * the next layout after a change it is unknown, and the tap opens nothing.
         */
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            BroadcastItemParse parseItem = parseItems.get(position);
            Intent intent = new Intent(context, WebViewActivityVideo.class);
            intent.putExtra("link", parseItem.getApi_embed());
            context.startActivity(intent);
            Toast.makeText(context.getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the given items into a fresh list, so later changes to the caller's list, or to the
     * list passed to the constructor, no longer reach this adapter; an empty filter leaves no
     * rows.
     */
    public void setFilter(ArrayList<BroadcastItemParse> filter) {
        parseItems = new ArrayList<>();
        parseItems.addAll(filter);
        notifyDataSetChanged();
    }
}
