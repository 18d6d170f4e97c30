/*
 * Horizontal row of equal-width tabs, one per postseason series, each labelled with the away and
 * home team codes. setSeriesList must run before displaySeriesTabs, and displaySeriesTabs before
 * setSelectedTab, because the series-to-tab map is built there. Clicking a tab reports the series
 * at its index to the listener. The last selected tab is remembered so that the next selection
 * clears it.
 */
package com.brivovex.mobile.android.gameday.tabs;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeries;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesConfiguration;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesNumId;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class PostseasonTabStrip extends LinearLayout {
    /**
     * Away code first, then home; codes "ABC" and "XYZ" give "<b>ABC</b> vs <b>XYZ</b>", which is
     * rendered bold through Html.fromHtml.
     */
    private static final String TAB_INDICATOR_FORMAT = "<b>%s</b> vs <b>%s</b>";

    @Inject
    TeamHelper teamHelper;

    /**
     * Keyed by series id; if two series share an id, only the later tab can be selected.
     */
    private Map<PostseasonSeriesNumId, PostseasonTabIndicator> seriesMap;
    private List<PostseasonSeries> seriesList;
    private PostseasonTabStripListener listener;
    private PostseasonTabIndicator lastSelectedTab;

    public interface PostseasonTabStripListener {
        void onTabSelected(PostseasonSeries series);
    }

    public PostseasonTabStrip(Context context) {
        this(context, null);
    }

    public PostseasonTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostseasonTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DaggerInjector.getInstance().getComponent().inject(this);
    }


    /**
     * A null configuration gives the unbolded "TBD vs TBD". An empty code on one side becomes TBD
     * on that side only. Locale.US makes "abc" become "ABC" regardless of the device language.
     */
    private String getTabLabel(PostseasonSeriesConfiguration seriesConfig) {
        String label = "TBD vs TBD";
        if (seriesConfig != null) {
            TeamModel awayTeam  = teamHelper.getTeamModelByTeamId(seriesConfig.getAwayTeamId());
            TeamModel homeTeam = teamHelper.getTeamModelByTeamId(seriesConfig.getHomeTeamId());
            String awayTeamCode = TextUtils.isEmpty(awayTeam._teamCode) ? "TBD" : awayTeam._teamCode.toUpperCase(Locale.US);
            String homeTeamCode = TextUtils.isEmpty(homeTeam._teamCode) ? "TBD" : homeTeam._teamCode.toUpperCase(Locale.US);
            label = String.format(TAB_INDICATOR_FORMAT, awayTeamCode, homeTeamCode);
        }
        return label;
    }

    public void displaySeriesTabs() {
        // Clears the old tabs and the old map so that repeated calls do not stack duplicate tabs.
        this.removeAllViews();
        seriesMap = new HashMap<PostseasonSeriesNumId, PostseasonTabIndicator>();
        for (int i = 0; i < seriesList.size(); i++) {
            PostseasonSeries series = seriesList.get(i);
            PostseasonTabIndicator indicator = new PostseasonTabIndicator(getContext());
            indicator.setLabel(Html.fromHtml(getTabLabel(series.getSeriesConfiguration())));
            // Zero width with weight 1 splits the row evenly; with four series each tab gets a
            // quarter.
            indicator.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // The listener stores the index, not the series, so the series is looked up in
            // seriesList when the click happens.
            indicator.setOnClickListener(new TabIndicatorClickListener(i));
            seriesMap.put(series.getSeriesNumId(), indicator);
            this.addView(indicator);
        }

    }


    public List<PostseasonSeries> getSeriesList() {
        return this.seriesList;
    }

    public void setListener(PostseasonTabStripListener listener) {
        this.listener = listener;
    }
    /**
     * The previous tab is deselected even when the id is unknown; the method then returns false
     * with no tab selected.
     */
    public boolean setSelectedTab(PostseasonSeriesNumId seriesNumId) {
        boolean setSelectedTabSuccess = true;
        PostseasonTabIndicator tabIndicator = seriesMap.get(seriesNumId);
        if (lastSelectedTab != null)
            lastSelectedTab.setSelected(false);
        if (tabIndicator != null) {
            tabIndicator.setSelected(true);
            lastSelectedTab = tabIndicator;
        } else {
            setSelectedTabSuccess = false;
        }
        return setSelectedTabSuccess;
    }

    public void setSeriesList(List<PostseasonSeries> seriesList) {
        this.seriesList = seriesList;
    }

    private class TabIndicatorClickListener implements OnClickListener {

        private int indexOfThis;

        public TabIndicatorClickListener(int indexOfThis) {
            this.indexOfThis = indexOfThis;
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing until a listener is set.
            if(listener != null)
                listener.onTabSelected(seriesList.get(indexOfThis));
        }

    }
}
