/*
 * Builds a flat list of rows from depth chart groups: each group gives a header row and one row
 * per player it shows. The rows are rebuilt from positions whenever the items or an expanded state
 * change. Which groups are expanded is kept by name in expandedNames, so that state outlives new
 * items and can be saved to and restored from a Bundle. Clicks and header binds reach the listener
 * as one-entry maps of group to players, the same shape getFlatPosition takes back to find a row.
 */
package com.brivovex.mobile.android.gameday.teampage.adapters;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.DepthChartModel;
import com.brivovex.mobile.android.gameday.teampage.models.DepthChartPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists the groups of a depth chart, each as a row of its own followed by the rows of its shown players.
 * A group with more players than it shows collapsed can be expanded from its row.
 */
public class DepthChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String STATE_EXPANDED = "depth_chart_expanded";
    private static final int VIEW_TYPE_POSITION = 0;
    private static final int VIEW_TYPE_PLAYER = 1;

    public interface OnDepthChartClickedListener {
        /**
         * @param row the clicked row: its group, with the row's player (none when the group's own row was clicked)
         */
        void onDepthChartClicked(View view, Map<DepthChartPosition, List<DepthChartModel>> row);

        /**
         * @param row a group that came into view, with its shown players
         */
        void onDepthChartPositionVisible(Map<DepthChartPosition, List<DepthChartModel>> row);
    }

    private final int teamColor;
    private final OverrideStrings overrideStrings;
    /**
     * Flat rows, in order: a group's header (player null) followed by its shown players;
     * getItemCount and binding read only this list.
     */
    private final List<Row> rows = new ArrayList<>();
    private List<DepthChartPosition> positions = new ArrayList<>();
    /**
     * Names of expanded groups; groups with the same name share one entry.
     */
    private Set<String> expandedNames = new HashSet<>();
    private OnDepthChartClickedListener listener;

    public DepthChartAdapter(int teamColor, OverrideStrings overrideStrings) {
        this.teamColor = teamColor;
        this.overrideStrings = overrideStrings;
    }

    public void setOnDepthChartClickListener(OnDepthChartClickedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<DepthChartPosition> positions) {
        this.positions = positions != null ? positions : new ArrayList<DepthChartPosition>();
        for (DepthChartPosition position : this.positions) {
            int hidden = position.getHiddenCount();
            // A group hiding no players gets an empty label, which binding reads as not
            // expandable; with 3 hidden players the label string is formatted with 3.
            position.expandLabel = hidden > 0
                    ? overrideStrings.getStringWithFormat(R.string.depth_chart_expand_label, hidden) : "";
            // A group is expanded only if it still hides players and its name was expanded before,
            // so the state survives a reload of the items.
            position.expanded = hidden > 0 && expandedNames.contains(position.getName());
        }
        buildRows();
        notifyDataSetChanged();
    }

    private void buildRows() {
        rows.clear();
        for (DepthChartPosition position : positions) {
            rows.add(new Row(position, null));
            for (DepthChartModel player : position.getVisiblePlayers()) {
                rows.add(new Row(position, player));
            }
        }
    }

    /**
     * @return the index in the list of the row, -1 if it is not shown
     */
    public int getFlatPosition(Map<DepthChartPosition, List<DepthChartModel>> row) {
        if (row == null || row.isEmpty()) {
            return -1;
        }
        // Only the first entry is read; a list that is null or empty means the group's header row,
        // otherwise its first player.
        Map.Entry<DepthChartPosition, List<DepthChartModel>> entry = row.entrySet().iterator().next();
        DepthChartModel player = entry.getValue() == null || entry.getValue().isEmpty() ? null : entry.getValue().get(0);
        for (int i = 0; i < rows.size(); i++) {
            // The comparison is by identity, so the group and player must be the very objects this
            // adapter holds, such as those in a map from its own clicks.
            if (rows.get(i).position == entry.getKey() && rows.get(i).player == player) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows or hides the players a group hides while collapsed, after its expanded flag changed.
     *
     * @param flatPosition the index of the group's own row
     */
    public void togglePosition(DepthChartPosition position, int flatPosition) {
        // The caller must already have flipped position.expanded; this only records the new state
        // and rebuilds the rows.
        if (position.expanded) {
            expandedNames.add(position.getName());
        } else {
            expandedNames.remove(position.getName());
        }
        buildRows();
        // The hidden players start after the header and the players shown while collapsed: for a
        // header at index 4 the range starts at 5 + COLLAPSED_PLAYER_COUNT and spans
        // getHiddenCount rows.
        int firstHidden = flatPosition + 1 + DepthChartPosition.COLLAPSED_PLAYER_COUNT;
        if (position.expanded) {
            notifyItemRangeInserted(firstHidden, position.getHiddenCount());
        } else {
            notifyItemRangeRemoved(firstHidden, position.getHiddenCount());
        }
    }

    public void saveState(Bundle outState) {
        // Only the names are saved; the next setItems sets the flags on the groups again from
        // them.
        outState.putStringArrayList(STATE_EXPANDED, new ArrayList<>(expandedNames));
    }

    public void restoreState(Bundle savedState) {
        List<String> names = savedState.getStringArrayList(STATE_EXPANDED);
        // Replaces the set without touching rows or flags, so it must come before setItems for the
        // restored state to show.
        expandedNames = names != null ? new HashSet<>(names) : new HashSet<String>();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row with no player is a group header.
        return rows.get(position).player == null ? VIEW_TYPE_POSITION : VIEW_TYPE_PLAYER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_POSITION) {
            return new PositionViewHolder(inflater.inflate(R.layout.depth_chart_position_item, parent, false));
        }
        return new PlayerViewHolder(inflater.inflate(R.layout.depth_chart_player_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Row row = rows.get(position);
        if (holder instanceof PositionViewHolder) {
            PositionViewHolder positionHolder = (PositionViewHolder) holder;
            positionHolder.name.setText(row.position.getName());
            positionHolder.name.setTextColor(teamColor);
            // The expand label doubles as the expandable flag: an empty label means nothing is
            // hidden, so the label and arrow are hidden too.
            boolean expandable = !TextUtils.isEmpty(row.position.expandLabel);
            positionHolder.expandLabel.setVisibility(expandable ? View.VISIBLE : View.GONE);
            positionHolder.expandLabel.setText(row.position.expandLabel);
            positionHolder.expandIcon.setVisibility(expandable ? View.VISIBLE : View.GONE);
            positionHolder.expandIcon.setImageResource(row.position.expanded
                    ? R.drawable.depth_chart_expand_arrow_up : R.drawable.depth_chart_expand_arrow_down);
            // Fires on every bind of a header, so a group can be reported again each time it
            // scrolls back into view.
            if (listener != null) {
                listener.onDepthChartPositionVisible(
                        Collections.singletonMap(row.position, row.position.getVisiblePlayers()));
            }
        } else {
            PlayerViewHolder playerHolder = (PlayerViewHolder) holder;
            // The number is the player's 1-based place among all the group's players, not only the
            // shown ones, so it stays the same when the group is collapsed.
            playerHolder.order.setText(String.valueOf(row.position.getPlayers().indexOf(row.player) + 1));
            playerHolder.name.setText(row.player.getPlayer());
        }
        // A new listener is set on each bind so a recycled view reports the row it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDepthChartClicked(view, row.toMap());
                }
            }
        });
    }

    private static class Row {
        final DepthChartPosition position;
        final DepthChartModel player;

        Row(DepthChartPosition position, DepthChartModel player) {
            this.position = position;
            this.player = player;
        }

        Map<DepthChartPosition, List<DepthChartModel>> toMap() {
            // A header gives an empty list and a player a one-item list, matching what
            // getFlatPosition reads.
            List<DepthChartModel> players = player == null
                    ? Collections.<DepthChartModel>emptyList() : Collections.singletonList(player);
            return Collections.singletonMap(position, players);
        }
    }

    static class PositionViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView expandLabel;
        final ImageView expandIcon;

        PositionViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.depth_chart_position_name);
            expandLabel = (TextView) itemView.findViewById(R.id.depth_chart_expand_label);
            expandIcon = (ImageView) itemView.findViewById(R.id.expandIconIv);
        }
    }

    static class PlayerViewHolder extends RecyclerView.ViewHolder {
        final TextView order;
        final TextView name;

        PlayerViewHolder(View itemView) {
            super(itemView);
            order = (TextView) itemView.findViewById(R.id.depth_chart_player_order);
            name = (TextView) itemView.findViewById(R.id.depth_chart_player_name);
        }
    }
}
