/*
 * Feeds a list of video highlights, optionally preceded by one header row: a player search view
 * when showPlayerSearch is set, or else a search query view when the query is non-empty. The
 * header flags set the row count, the position-to-item shift and the view type together, so
 * getCount, getItem and getItemViewType must agree on whether row 0 is a header. Only setData
 * notifies the list, so changes made through setSearchQuery or setShowPlayerSearch show up on the
 * next setData or other refresh.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.gameday.videos.views.VideoHighlightView;
import com.brivovex.mobile.android.gameday.views.PlayerSearchView;
import com.brivovex.mobile.android.gameday.views.SearchQueryView;

import java.util.List;

/**
 * Adapter with multiple views: one for the search query, the player selector, and highlights.
 */
public class HighlightAdapter extends BaseAdapter {
    public static final int VIEW_HIGHLIGHT = 0;
    public static final int VIEW_PLAYER_SEARCH = 1;
    public static final int VIEW_SEARCH_QUERY = 2;

    /**
     * Passed together with searchQuery to the search query row.
     */
    TeamModel searchModel;
    String searchQuery;
    /**
     * Takes precedence over searchQuery: when both are set, only the player search row is shown.
     */
    boolean showPlayerSearch;

    List<HighlightModel> data;

    @Override
    public int getCount() {
        // With no data there are no rows at all, so no header appears before the first setData.
        if(data == null) {
            return 0;
        }

        // At most one header row is added; e.g. 5 highlights with player search on gives 6 rows.
        int count = data.size();
        if(showPlayerSearch) {
            count++;
        } else if(!TextUtils.isEmpty(searchQuery)) {
            count++;
        }
        return count;
    }

    @Override
    public HighlightModel getItem(int i) {
        // Without a header, positions map straight to data; with one, every row shifts down by one
        // (row 3 shows data index 2). getView only calls this for highlight rows, so position 0 is
        // never shifted while a header is showing.
        if(!showPlayerSearch && TextUtils.isEmpty(searchQuery)) {
            return data.get(i);
        }
        return data.get(i -1);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three VIEW_ constants; the list recycles convertView only within a type, so
        // the casts in getView get a view of the matching class.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 can be a header; all later rows are highlights.
        if(position == 0) {
            if(showPlayerSearch) {
                return VIEW_PLAYER_SEARCH;
            }

            if(!TextUtils.isEmpty(searchQuery)) {
                return VIEW_SEARCH_QUERY;
            }
        }
        return VIEW_HIGHLIGHT;
    }

    @Override
    public boolean isEnabled(int position) {
        // The search query row is not clickable; highlight and player search rows are.
        int type = getItemViewType(position);
        return type == VIEW_HIGHLIGHT || type == VIEW_PLAYER_SEARCH;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        if(type == VIEW_HIGHLIGHT) {
            VideoHighlightView highlightView = (VideoHighlightView) convertView;
            if(highlightView == null) {
                highlightView = new VideoHighlightView(parent.getContext());
            }

            // The thumbnail spans the parent's width minus padding on both sides, with height
            // 0.563 of that width; e.g. parent 1080 and padding 24 give width 1032 and height 581.
            int measuredWidth = parent.getMeasuredWidth();
            View container = highlightView.getThumbnailContainer();
            float padding = parent.getContext().getResources().getDimension(R.dimen.homepage_module3_padding);
            int width = measuredWidth - (int) (padding * 2.0f);
            // The existing layout params object is changed in place.
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = width;
            params.height = (int)(width * 0.563f);
            highlightView.setData(getItem(position));
            return highlightView;
        } else if(type == VIEW_PLAYER_SEARCH) {
            PlayerSearchView playerSearchView = (PlayerSearchView) convertView;
            if(playerSearchView == null) {
                // The player search row is returned without binding any data.
                return new PlayerSearchView(parent.getContext());
            }
            return playerSearchView;
        } else if(type == VIEW_SEARCH_QUERY) {
            SearchQueryView searchQueryView = (SearchQueryView) convertView;
            if(searchQueryView == null) {
                searchQueryView = new SearchQueryView(parent.getContext());
            }
            // Rebound on every call because a recycled view may still show an earlier query.
            searchQueryView.setData(searchModel, searchQuery);
            return searchQueryView;
        }

        return convertView;
    }

    /**
     * Update the adapter's data, notify the list that the data
     * has changed
     * @param model List of highlights.
     */
    public void setData(List<HighlightModel> model) {
        data = model;
        notifyDataSetChanged();
    }


    /**
     * Does not notify the list; the header change appears on the next refresh.
     */
    public void setSearchQuery(TeamModel model, String query) {
        searchModel = model;
        searchQuery = query;
    }

    public void setShowPlayerSearch(boolean showPlayerSearch) {
        this.showPlayerSearch = showPlayerSearch;
    }
}
