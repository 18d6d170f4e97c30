/*
 * Shows a team's staff in one RecyclerView by flattening the group map into a rows list: each
 * non-empty group adds its TeamStaffType as a heading row, followed by its members. A row's class
 * decides its view type, which picks one of two holders and how the row binds. update rebuilds the
 * rows and redraws the whole list.
 */
package com.brivovex.mobile.android.gameday.teampage.staff.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.viewholders.HeaderViewHolder;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff.TeamStaffType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists a team's staff: a heading for each group, followed by its members.
 */
class TeamsStaffListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for rows that hold a TeamStaffType.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    /**
     * View type for rows that hold a TeamStaff.
     */
    private static final int VIEW_TYPE_MEMBER = 1;

    private final LayoutInflater inflater;
    private final OverrideStrings overrideStrings;
    // a heading row holds its group, a member row the member
    private final List<Object> rows = new ArrayList<>();

    TeamsStaffListAdapter(Context context, Map<TeamStaffType, List<TeamStaff>> teamStaffMap, OverrideStrings overrideStrings) {
        this.inflater = LayoutInflater.from(context);
        this.overrideStrings = overrideStrings;
        // Rows are built before the first layout, so getItemCount is right from the start.
        buildRows(teamStaffMap);
    }

    void update(Map<TeamStaffType, List<TeamStaff>> teamStaffMap) {
        buildRows(teamStaffMap);
        // The whole list was rebuilt with no per-item diff, so every row is redrawn.
        notifyDataSetChanged();
    }

    private void buildRows(Map<TeamStaffType, List<TeamStaff>> teamStaffMap) {
        // Clearing first means a null map leaves an empty list rather than stale rows.
        rows.clear();
        if (teamStaffMap == null) {
            return;
        }
        // The loop follows enum order, not the map's, so headings always come manager, coach,
        // support. E.g. {COACH: [A, B]} gives rows [COACH, A, B], a count of 3.
        for (TeamStaffType type : TeamStaffType.values()) {
            List<TeamStaff> members = teamStaffMap.get(type);
            if (members != null && !members.isEmpty()) {
                rows.add(type);
                rows.addAll(members);
            }
        }
    }

    /**
     * STAFF, and any group without its own case, gets the support heading.
     */
    private String getHeading(TeamStaffType type) {
        switch (type) {
            case MANAGER:
                return overrideStrings.getString(R.string.team_staff_manager_header);
            case COACH:
                return overrideStrings.getString(R.string.team_staff_coaches_header);
            default:
                return overrideStrings.getString(R.string.team_staff_support_header);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the row's class, matching the instanceof check in
        // onBindViewHolder.
        return rows.get(position) instanceof TeamStaffType ? VIEW_TYPE_HEADER : VIEW_TYPE_MEMBER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.team_staff_header_item, parent, false));
        }
        return new MemberViewHolder(inflater.inflate(R.layout.team_staff_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // Each holder was created for the view type of the same row, so the casts to TeamStaffType
        // and TeamStaff hold.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).onBindViewData(getHeading((TeamStaffType) row));
        } else {
            TeamStaff member = (TeamStaff) row;
            MemberViewHolder memberHolder = (MemberViewHolder) holder;
            memberHolder.number.setText(member.getJerseyNumber());
            memberHolder.name.setText(member.getName());
            memberHolder.title.setText(member.getTitle());
        }
    }

    /**
     * Finds the three text views once, so binding doesn't search the layout again.
     */
    static class MemberViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView name;
        final TextView title;

        MemberViewHolder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.team_staff_item_number);
            name = (TextView) itemView.findViewById(R.id.team_staff_item_name);
            title = (TextView) itemView.findViewById(R.id.team_staff_item_title);
        }
    }
}
