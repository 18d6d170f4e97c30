/*
 * Shows the news filter rows in a RecyclerView, one row per team model, and reports a tapped row's
 * model to the listener. The list and the postseason series names both come in through
 * onBindAdapterData. Series rows are found by position alone, as a run that begins at index
 * favoritesSize() + 1, with the favorites count taken from the team helper. Series rows get the
 * postseason logo and no favorite mark; other rows get the league or club logo and show the mark
 * for favorite teams.
 */
package com.brivovex.mobile.android.gameday.news.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.List;

/**
 * The rows of the news filter: MLB, the favorite teams, the postseason series (right after the favorites) and all
 * teams. A click on a row tells the listener its team.
 */
public class NewsFilterListAdapter extends RecyclerView.Adapter<NewsFilterListAdapter.FilterViewHolder> {

    private final TeamHelper teamHelper;
    private List<TeamModel> teamModels;
    /**
     * Starts empty and is never set to null, so isPostseasonRow can read its length before any
     * data is bound.
     */
    private String[] postseasonSeries = new String[0];
    private OnNewsFilterClickListener onNewsFilterClickListener;

    public NewsFilterListAdapter(List<TeamModel> teamModels, TeamHelper teamHelper) {
        this.teamModels = teamModels;
        this.teamHelper = teamHelper;
    }

    public void setOnNewsFilterClickListener(OnNewsFilterClickListener onNewsFilterClickListener) {
        this.onNewsFilterClickListener = onNewsFilterClickListener;
    }

    /**
     * @param teamModels       the rows, the postseason series among them
     * @param postseasonSeries the names of the postseason series, null if there are none
     */
    public void onBindAdapterData(List<TeamModel> teamModels, @Nullable String[] postseasonSeries) {
        this.teamModels = teamModels;
        // A null array becomes an empty one, which makes isPostseasonRow false for every position.
        this.postseasonSeries = postseasonSeries != null ? postseasonSeries : new String[0];
        notifyDataSetChanged();
    }

    /**
     * @return true if the row at the position is a postseason series
     */
    boolean isPostseasonRow(int position) {
        // With 2 favorites and 3 series, first is 3, so positions 3, 4 and 5 are series rows. The
        // series must sit in teamModels at those positions, since getItemCount and
        // onBindViewHolder read only that list.
        int first = teamHelper.favoritesSize() + 1;
        return position >= first && position < first + postseasonSeries.length;
    }

    @Override
    public int getItemCount() {
        return teamModels.size();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_filter_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // Final so the click listener created below captures this row's model rather than reading
        // the list at click time.
        final TeamModel teamModel = teamModels.get(position);

        holder.name.setText(teamModel._teamName);
        if (isPostseasonRow(position)) {
            ImageHelper.setTeamLogoSVGWhite(holder.logo, "mlb", "postseason");
            holder.favoriteIndicator.setVisibility(View.GONE);
        } else {
            // The league's own row is matched by its club id, case ignored, and shows the league
            // logo instead of a club logo.
            if ("mlb".equalsIgnoreCase(teamModel._clubId)) {
                ImageHelper.setTeamLogoSVGWhite(holder.logo, "mlb", "mlb");
            } else {
                ImageHelper.setTeamLogoSVGWhite(holder.logo, teamModel._sportsCode, teamModel._clubId);
            }
            holder.favoriteIndicator.setVisibility(teamHelper.isFavoriteTeam(teamModel._teamId) ? View.VISIBLE : View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets clicks;
                // with none set, a tap does nothing.
                if (onNewsFilterClickListener != null) {
                    onNewsFilterClickListener.onNewsFilterClicked(teamModel);
                }
            }
        });
    }

    /**
     * Looks up the row's views once, when the row is created, so each bind only sets their
     * content.
     */
    static class FilterViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final View favoriteIndicator;

        FilterViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.news_filter_item_logo);
            name = (TextView) itemView.findViewById(R.id.news_filter_item_name);
            favoriteIndicator = itemView.findViewById(R.id.news_filter_item_favorite);
        }
    }
}
