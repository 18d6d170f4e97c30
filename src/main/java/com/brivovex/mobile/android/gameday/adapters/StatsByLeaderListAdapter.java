/*
 * Fills the item rows of a paginated leader list. PaginatedAdapter owns the items and the paging
 * and calls getItemView only for item rows. Each item is cast to StatsEntity, so the page listener
 * has to return entities of that type.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.StatsEntity;

/**
 * The ranked lines of a leader list, a page at a time: rank, player (with his team) or team, and the value.
 */
public class StatsByLeaderListAdapter extends PaginatedAdapter {

    /**
     * Supplies the text shown when an entity has no value.
     */
    private final OverrideStrings overrideStrings;

    public StatsByLeaderListAdapter(Context context, int layoutResourceId, OnNextPageRequestedListener nextPageListener,
                                    OverrideStrings overrideStrings) {
        super(context, layoutResourceId, nextPageListener);
        this.overrideStrings = overrideStrings;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A convert view without this holder as its tag is replaced by a newly inflated row rather
        // than reused.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.rank = (TextView) convertView.findViewById(R.id.stats_leader_rank);
            holder.name = (TextView) convertView.findViewById(R.id.stats_leader_name);
            holder.team = (TextView) convertView.findViewById(R.id.stats_leader_team);
            holder.value = (TextView) convertView.findViewById(R.id.stats_leader_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast throws ClassCastException for any item that is not a StatsEntity.
        StatsEntity entity = (StatsEntity) getItem(position);
        holder.rank.setText(entity.getRank());
        holder.name.setText(entity.getPerformer().getName());
        // An empty or null value shows the missing-value string instead.
        holder.value.setText(TextUtils.isEmpty(entity.getValue()) ? overrideStrings.getString(R.string.stats_value_missing) : entity.getValue());

        // Only the two team leader types count as team lines, which hide the team column. A player
        // without an abbreviation hides it too.
        boolean isTeam = entity.getStatsLeaderType() == StatsEntity.StatsLeaderType.HITTING_TEAM
                || entity.getStatsLeaderType() == StatsEntity.StatsLeaderType.PITCHING_TEAM;
        String teamAbbreviation = entity.getPerformer().getTeamAbbreviation();
        if (isTeam || TextUtils.isEmpty(teamAbbreviation)) {
            holder.team.setVisibility(View.GONE);
        } else {
            holder.team.setText(teamAbbreviation);
            // Visibility is set in both branches because rows are reused.
            holder.team.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView rank;
        TextView name;
        TextView team;
        TextView value;
    }
}
