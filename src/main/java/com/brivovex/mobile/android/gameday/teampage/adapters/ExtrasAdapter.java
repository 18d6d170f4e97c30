/*
 * Feeds the team page extras into a RecyclerView: update copies a new list in, and each row binds
 * the extra's title and its icon under the "icon" key. A tap passes the extra to the listener
 * given at construction.
 */
package com.brivovex.mobile.android.gameday.teampage.adapters;

import android.content.Context;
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
 * The "more" section of the team page: a row for each extra (an app to get, a page to read), its icon and title.
 */
public class ExtrasAdapter extends RecyclerView.Adapter<ExtrasAdapter.ExtraViewHolder> {
    private static final String ICON_KEY = "icon";

    /**
     * The inflater is made once from the constructor's context and used for every row.
     */
    private final LayoutInflater inflater;
    private final TeamExtrasListener listener;
    private final List<TeamPageMashupExtraData> extras = new ArrayList<>();

    public ExtrasAdapter(Context context, TeamExtrasListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void update(List<TeamPageMashupExtraData> newList) {
        // Items are copied into the adapter's own list, so the caller may change its list later;
        // null leaves the list empty.
        extras.clear();
        if (newList != null) {
            extras.addAll(newList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return extras.size();
    }

    @Override
    public ExtraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExtraViewHolder(inflater.inflate(R.layout.team_extras_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ExtraViewHolder holder, int position) {
        // Declared final so the click listener captures this row's extra.
        final TeamPageMashupExtraData extra = extras.get(position);
        holder.title.setText(extra.getTitle());
        String iconUrl = extra.getIconUrl(ICON_KEY);
        if (iconUrl != null) {
            ImageHelper.setImage(holder.icon, iconUrl);
        } else {
            // Cleared when there is no icon url, so a recycled row does not keep the previous
            // extra's icon.
            holder.icon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here: the listener given to the constructor must not be
                // null, or a tap throws.
                listener.onTeamExtrasClick(extra);
            }
        });
    }

    static class ExtraViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ExtraViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.team_extras_icon);
            title = (TextView) itemView.findViewById(R.id.team_extras_title);
        }
    }
}
