/*
 * Binds a list of insider items to recycled item views and passes a tapped item to the listener
 * given at construction. Each view shows the item's title and the image found under IMAGE_KEY.
 * update replaces the whole list and asks for a full rebind, and RecyclerView then reads that list
 * through getItemCount and onBindViewHolder.
 */
package com.brivovex.mobile.android.gameday.teampage.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupExtraData;
import com.brivovex.mobile.android.gameday.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The insider section of the team page, in a row: each piece its image and title.
 */
public class TeamPageInsiderAdapter extends RecyclerView.Adapter<TeamPageInsiderAdapter.InsiderViewHolder> {
    /**
     * Key handed to getIconUrl to choose which image of an item is shown. An item with nothing
     * under this key gets an empty image view.
     */
    private static final String IMAGE_KEY = "640x360";

    private final List<TeamPageMashupExtraData> items = new ArrayList<>();
    /**
     * Called on every tap with no null check, so it must not be null.
     */
    private final TeamInsiderListener listener;

    public TeamPageInsiderAdapter(TeamInsiderListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's. A null
     * list empties the adapter. The full-change notice makes every visible row rebind.
     */
    public void update(List<TeamPageMashupExtraData> insiderList) {
        items.clear();
        if (insiderList != null) {
            items.addAll(insiderList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public InsiderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InsiderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.team_page_insider_item, parent, false));
    }

    @Override
    public void onBindViewHolder(InsiderViewHolder holder, int position) {
        final TeamPageMashupExtraData item = items.get(position);
        holder.title.setText(item.getTitle());
        String imageUrl = item.getIconUrl(IMAGE_KEY);
        if (imageUrl != null) {
            ImageHelper.setImage(holder.image, imageUrl);
        } else {
            holder.image.setImageDrawable(null);
        }
        // The click listener is replaced on each bind and captures this item, so a reused view
        // reports the item it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInsiderClick(item);
            }
        });
    }

    static class InsiderViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        InsiderViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.team_page_insider_image);
            title = (TextView) itemView.findViewById(R.id.team_page_insider_title);
        }
    }

    public interface TeamInsiderListener {
        void onInsiderClick(TeamPageMashupExtraData extras);
    }
}
