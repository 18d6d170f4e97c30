/*
 * Shows the players a search found as rows, each with a name line and a details line. getDetails
 * builds the details from the position and a team label: the full team name from TeamHelper when
 * the player has a team id, otherwise the team abbreviation. The format string depends on whether
 * the search was for active or historical players. A tap reports the row's current adapter
 * position to the listener, and a null player list is always swapped for an empty one so counting
 * and binding never meet null.
 */
package com.brivovex.mobile.android.gameday.stats.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.stats.model.Player;
import com.brivovex.mobile.android.gameday.stats.model.PlayerSearchType;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The players a player search found: name, then position and team (the current team of an active player,
 * the last one of a player of the past).
 */
public class SearchPlayersAdapter extends RecyclerView.Adapter<SearchPlayersAdapter.PlayerViewHolder> {

    /**
     * Gets only the position; the receiver must map it back to a player in the list it passed in.
     */
    public interface OnViewItemClickedListener {
        void onViewItemClicked(int position);
    }

    private final Context context;
    private final PlayerSearchType playerSearchType;
    private final OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;
    /**
     * Never null: both the constructor and updateAdapterData swap a null list for an empty one.
     */
    private List<Player> players;
    private OnViewItemClickedListener onViewItemClickedListener;

    public SearchPlayersAdapter(Context context, List<Player> players, PlayerSearchType playerSearchType,
                                OverrideStrings overrideStrings, TeamHelper teamHelper) {
        this.context = context;
        this.players = players != null ? players : new ArrayList<Player>();
        this.playerSearchType = playerSearchType;
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
    }

    public void setOnViewItemClickedListener(OnViewItemClickedListener listener) {
        onViewItemClickedListener = listener;
    }

    public void updateAdapterData(List<Player> players) {
        this.players = players != null ? players : new ArrayList<Player>();
        // A full refresh, since the whole list is replaced at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached to it; the RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_search_player, parent, false);
        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlayerViewHolder holder, int position) {
        Player player = players.get(position);
        holder.name.setText(player.getName());
        holder.details.setText(getDetails(player));
        // A new listener is set on each bind, replacing the one a recycled holder had from its
        // previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not bind time, because rows may have moved
                // since binding; NO_POSITION means the row no longer stands for an item, so the
                // tap is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (onViewItemClickedListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onViewItemClickedListener.onViewItemClicked(adapterPosition);
                }
            }
        });
    }

    String getDetails(Player player) {
        String team = player.getTeamAbbreviation();
        // A full team name from the id wins over the abbreviation. For example, an id that
        // TeamHelper resolves to a non-empty name replaces the abbreviation.
        if (!TextUtils.isEmpty(player.getTeamId())) {
            TeamModel teamModel = teamHelper.getTeamModelByTeamId(player.getTeamId());
            if (!TextUtils.isEmpty(teamModel._teamName)) {
                team = teamModel._teamName;
            }
        }
        // With neither a name nor an abbreviation there is no team to show, so the position is
        // shown alone.
        if (TextUtils.isEmpty(team)) {
            return player.getPosition();
        }
        int format = playerSearchType == PlayerSearchType.ACTIVE
                ? R.string.search_player_details_active : R.string.search_player_details_historical;
        // The format takes the position first and the team second, in the string chosen above for
        // the search type.
        return overrideStrings.getStringWithFormat(format, player.getPosition(), team);
    }

    /**
     * Holds the two text views so each bind can skip looking them up again.
     */
    static class PlayerViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView details;

        PlayerViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.search_player_name);
            details = (TextView) itemView.findViewById(R.id.search_player_details);
        }
    }
}
