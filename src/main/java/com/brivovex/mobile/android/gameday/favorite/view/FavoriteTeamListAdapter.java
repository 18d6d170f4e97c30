/*
 * Maps adapter positions onto two lists plus two header rows: row 0 heads the favorites, favorites
 * fill rows 1 to n, row n+1 heads the others, and the others follow. Every lookup goes through
 * getOtherHeaderPosition and isFavoritePosition, so positions only mean something against the
 * current list sizes. For that reason the click, touch and long-press listeners read the holder's
 * adapter position when they fire. Drags and swipes start by handing the holder to the drag and
 * swipe listeners, and onItemMove and onItemDismiss apply the results to the favorites list.
 */
package com.brivovex.mobile.android.gameday.favorite.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.favorite.view.helper.OnStartDragListener;
import com.brivovex.mobile.android.gameday.favorite.view.helper.OnStartSwipeListener;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.ImageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the favorite teams, in the user's order, under a heading, then the other teams by name under another.
 * A team's star moves it between the two; a favorite is reordered by dragging its handle and dropped from the
 * favorites by swiping it away. The lists are the fragment's own: a team leaving one is handed to the callbacks,
 * which put it in the other.
 */
public class FavoriteTeamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_TEAM = 1;

    public interface FavoriteTeamCallbacks {
        void onFavToNonFav(TeamModel team);

        void onNonFavToFav(TeamModel team);
    }

    private final LayoutInflater inflater;
    private final OnStartDragListener dragListener;
    private final OnStartSwipeListener swipeListener;
    private final OverrideStrings overrideStrings;
    /**
     * The constructor and setters store the given lists themselves, so edits here change the
     * caller's lists; the setters do not notify the adapter.
     */
    private List<TeamModel> favoriteTeams;
    private List<TeamModel> otherTeams;
    private FavoriteTeamCallbacks favoriteTeamCallbacks;

    public FavoriteTeamListAdapter(Context context, List<TeamModel> favoriteTeams, List<TeamModel> otherTeams,
                                   OnStartDragListener dragListener, OnStartSwipeListener swipeListener,
                                   OverrideStrings overrideStrings) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so the size arithmetic below never meets null.
        this.favoriteTeams = favoriteTeams != null ? favoriteTeams : new ArrayList<TeamModel>();
        this.otherTeams = otherTeams != null ? otherTeams : new ArrayList<TeamModel>();
        this.dragListener = dragListener;
        this.swipeListener = swipeListener;
        this.overrideStrings = overrideStrings;
    }

    public FavoriteTeamListAdapter setFavoriteTeamCallbacks(FavoriteTeamCallbacks favoriteTeamCallbacks) {
        this.favoriteTeamCallbacks = favoriteTeamCallbacks;
        return this;
    }

    public FavoriteTeamListAdapter setFavoriteTeams(List<TeamModel> favoriteTeams) {
        this.favoriteTeams = favoriteTeams != null ? favoriteTeams : new ArrayList<TeamModel>();
        return this;
    }

    public FavoriteTeamListAdapter setOtherTeams(List<TeamModel> otherTeams) {
        this.otherTeams = otherTeams != null ? otherTeams : new ArrayList<TeamModel>();
        return this;
    }

    /**
     * @return the ids of the favorite teams, in the user's order
     */
    public Set<String> getFavoriteTeamIDSet() {
        // A LinkedHashSet keeps the favorites' order, so the set carries the user's ordering; a
        // duplicate id keeps only its first place.
        Set<String> ids = new LinkedHashSet<>();
        for (TeamModel team : favoriteTeams) {
            ids.add(team._teamId);
        }
        return ids;
    }

    private int getOtherHeaderPosition() {
        // With 3 favorites, rows 1 to 3 are teams and row 4 is the second header.
        return favoriteTeams.size() + 1;
    }

    /**
     * @return whether the row at the position is a favorite team
     */
    public boolean isFavoritePosition(int position) {
        // Excludes both headers: with 3 favorites, positions 1, 2 and 3 pass, while 0 and 4 fail.
        return position > 0 && position < getOtherHeaderPosition();
    }

    private TeamModel getTeam(int position) {
        if (isFavoritePosition(position)) {
            return favoriteTeams.get(position - 1);
        }
        // Past the second header: with 3 favorites, position 5 is otherTeams index 0 (5 - 4 - 1).
        // Callers must pass a team row, because header positions have no team.
        return otherTeams.get(position - getOtherHeaderPosition() - 1);
    }

    /**
     * Moves a favorite to another place among the favorites.
     *
     * @return whether both rows are favorites, and the move was made
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Refusing rows outside the favorites keeps a drag from crossing a header into the other
        // teams.
        if (!isFavoritePosition(fromPosition) || !isFavoritePosition(toPosition)) {
            return false;
        }
        // Remove then insert shifts the rows in between: moving position 1 to 3 with favorites [A,
        // B, C] gives [B, C, A].
        TeamModel team = favoriteTeams.remove(fromPosition - 1);
        favoriteTeams.add(toPosition - 1, team);
        // Only the moved row is announced, so the other holders are not rebound and keep their
        // bound positions.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Drops the favorite at the position from the favorites.
     */
    public void onItemDismiss(int position) {
        // A swipe on a header or a non-favorite row does nothing.
        if (isFavoritePosition(position)) {
            toggleFavorite(position);
        }
    }

    /**
     * Moves the team at the position from the favorites to the other teams, or the other way.
     */
    public void toggleFavorite(int position) {
        // The team and its group are read before any list changes, because the position only holds
        // against the current sizes.
        TeamModel team = getTeam(position);
        if (isFavoritePosition(position)) {
            // The team is only removed here; the callback, which runs before the sort, is left to
            // put it in the other list so the sort places it.
            favoriteTeams.remove(team);
            team._isFavoriteTeam = false;
            if (favoriteTeamCallbacks != null) {
                favoriteTeamCallbacks.onFavToNonFav(team);
            }
            // The other teams stay in name order. The favorites branch has no sort, so the
            // callback decides where a new favorite goes.
            Collections.sort(otherTeams, new Comparator<TeamModel>() {
                @Override
                public int compare(TeamModel left, TeamModel right) {
                    return left._teamName.compareToIgnoreCase(right._teamName);
                }
            });
        } else {
            otherTeams.remove(team);
            team._isFavoriteTeam = true;
            if (favoriteTeamCallbacks != null) {
                favoriteTeamCallbacks.onNonFavToFav(team);
            }
        }
        // The whole list is refreshed, since a row changes group and the second header moves.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the headers, so with both lists empty both headings still show.
        return favoriteTeams.size() + otherTeams.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 || position == getOtherHeaderPosition() ? VIEW_TYPE_HEADER : VIEW_TYPE_TEAM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.favorite_team_list_header, parent, false));
        }
        return new TeamHolder(inflater.inflate(R.layout.favorite_team_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText(overrideStrings.getString(position == 0
                    ? R.string.favorite_teams_header : R.string.favorite_teams_other_header));
            return;
        }
        final TeamHolder teamHolder = (TeamHolder) holder;
        final TeamModel team = getTeam(position);
        final boolean favorite = isFavoritePosition(position);
        teamHolder.name.setText(team._teamName);
        ImageHelper.setTeamLogoSVGWhite(teamHolder.logo, team._sportsCode, team._clubId);
        teamHolder.star.setImageResource(favorite ? R.drawable.favorite_team_star_on : R.drawable.favorite_team_star_off);
        teamHolder.star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because moves announced with notifyItemMoved
                // shift rows without rebinding this holder. NO_POSITION means the row has no
                // current place, so the click is ignored.
                int adapterPosition = teamHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    toggleFavorite(adapterPosition);
                }
            }
        });
        // INVISIBLE rather than GONE keeps the handle's space, so rows line up in both groups.
        teamHolder.dragHandle.setVisibility(favorite ? View.VISIBLE : View.INVISIBLE);
        teamHolder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event on a favorite starts a drag. Returning false lets the touch
                // go on to other handlers.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN
                        && isFavoritePosition(teamHolder.getAdapterPosition())) {
                    dragListener.onStartDrag(teamHolder);
                }
                return false;
            }
        });
        teamHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on a favorite starts a swipe and consumes the press; on other rows
                // the press is left unhandled.
                if (isFavoritePosition(teamHolder.getAdapterPosition())) {
                    swipeListener.onStartSwipe(teamHolder);
                    return true;
                }
                return false;
            }
        });
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.header_text);
        }
    }

    static class TeamHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final ImageView star;
        final ImageView dragHandle;

        TeamHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.favorite_team_logo);
            name = (TextView) itemView.findViewById(R.id.favorite_team_name);
            star = (ImageView) itemView.findViewById(R.id.favorite_team_star);
            dragHandle = (ImageView) itemView.findViewById(R.id.favorite_team_drag_handle);
        }
    }
}
