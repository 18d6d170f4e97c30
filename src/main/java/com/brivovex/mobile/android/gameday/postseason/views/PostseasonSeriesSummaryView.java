/*
 * Shows a summary card for one postseason series: its title, the team matchup, the current game
 * and a button that opens the full series. The constructor must inflate the layout, run injection
 * and then look up the child views, and only after that may bindPostseasonSeries fill them. A tap
 * on the current game or the button opens a PostseasonDetailFragment for the series. On tablets it
 * goes in the right pane and on phones in the main content container, and it is added to the back
 * stack. The button tap is also sent to the analytics tracker, using team data from the injected
 * TeamHelper.
 */
package com.brivovex.mobile.android.gameday.postseason.views;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.postseason.PostseasonDetailFragment;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeries;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesConfiguration;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import javax.inject.Inject;

public class PostseasonSeriesSummaryView extends RelativeLayout {
    Context context;
    PostseasonSeriesTitle seriesTitle;
    PostseasonSeriesMatchupView seriesMatchup;
    PostseasonGameItemViewSummary gameView;
    Button viewSeriesButton;
    View lastDivider;

    @Inject
    TeamHelper teamHelper;


    /**
     * Passes null attributes, so the view gets only default styling.
     */
    public PostseasonSeriesSummaryView(Context context) {
        this(context, null);
    }

    public PostseasonSeriesSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this view as the root adds the layout's children to it, so the
        // findViewById lookups that follow can find them.
        LayoutInflater.from(context).inflate(R.layout._postseason_series_summary_view, this);

        // Must run before any button tap, because click tracking uses the injected teamHelper.
        DaggerInjector.getInstance().getComponent().inject(this);

        initializeViewReferences();
    }

    private void initializeViewReferences() {
        seriesTitle = (PostseasonSeriesTitle) findViewById(R.id.seriesSummaryTitle);
        seriesMatchup = (PostseasonSeriesMatchupView) findViewById(R.id.summarySeriesMatchup);
        gameView = (PostseasonGameItemViewSummary) findViewById(R.id.summaryGameItemView);
        viewSeriesButton = (Button) findViewById(R.id.viewFullSeriesButton);
        lastDivider = findViewById(R.id.last_divider);
    }

    /**
     * Sends the tracking event only when the configuration exists, both teams resolve, the family
     * is set, and the family code and both short names are non-empty. Otherwise the tap goes
     * untracked, and navigation still happens.
     */
    private void trackViewSeriesButtonClick(PostseasonSeries postseasonSeries) {
        PostseasonSeriesConfiguration postseasonSeriesConfig = postseasonSeries.getSeriesConfiguration();
        if (postseasonSeriesConfig != null) {
            TeamModel awayTeam = teamHelper.getTeamModelByTeamId(postseasonSeriesConfig.getAwayTeamId());
            TeamModel homeTeam = teamHelper.getTeamModelByTeamId(postseasonSeriesConfig.getHomeTeamId());
            PostseasonSeriesFamily seriesFamily = postseasonSeriesConfig.getSeriesId().getFamily();

            if (seriesFamily != null
                    && homeTeam != null
                    && awayTeam != null
                    && !TextUtils.isEmpty(homeTeam._teamShortname)
                    && !TextUtils.isEmpty(awayTeam._teamShortname)
                    && !TextUtils.isEmpty(seriesFamily.getCode())) {
                AdobeTracker.getInstance().trackActionPostSeasonViewFullSeriesClick(seriesFamily.getCode(), homeTeam._teamShortname, awayTeam._teamShortname);
            }
        }
    }

    public void bindPostseasonSeries(final PostseasonSeries series) {
        seriesTitle.setNameFromSeriesFamily(series.getSeriesConfiguration());
        seriesMatchup.bindPostseasonSeries(series);
        // With no current game, the game view is neither filled in nor given a click listener.
        if (series.getCurrentGame() != null) {
            gameView.populateView(series, series.getCurrentGame());
            gameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires the view to be hosted directly in an AppCompatActivity, or the cast
                    // throws ClassCastException.
                    AppCompatActivity activity = (AppCompatActivity) v.getContext();
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    // Boolean.valueOf is true only for the resource text "true", in any case. Any
                    // other value picks the phone container.
                    if (Boolean.valueOf(v.getResources().getString(R.string.tablet))) {
                        ft.replace(R.id.tablet_right_view, PostseasonDetailFragment.newPostseasonDetailFragment(series.getSeriesNumId()));
                    } else {
                        ft.replace(R.id.main_content_container, PostseasonDetailFragment.newPostseasonDetailFragment(series.getSeriesNumId()));
                    }
                    // Adding to the back stack lets the Back key return to the summary.
                    ft.addToBackStack(null).commit();
                }
            });
        }
        PostseasonSeriesFamily family = series.getSeriesNumId().getFamily();
        // Tie-breaker and wild-card series hide the button and the last divider, and no click
        // listener is set on the button.
        if (family == PostseasonSeriesFamily.TIE_BREAKER || family == PostseasonSeriesFamily.WILD_CARD) {
            viewSeriesButton.setVisibility(GONE);
            lastDivider.setVisibility(GONE);
        } else {
            viewSeriesButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking runs before the fragment transaction, so the event is recorded even
                    // if navigation fails.
                    trackViewSeriesButtonClick(series);

                    AppCompatActivity activity = (AppCompatActivity) v.getContext();
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    if (Boolean.valueOf(v.getResources().getString(R.string.tablet))) {
                        ft.replace(R.id.tablet_right_view, PostseasonDetailFragment.newPostseasonDetailFragment(series.getSeriesNumId()));
                    } else {
                        ft.replace(R.id.main_content_container, PostseasonDetailFragment.newPostseasonDetailFragment(series.getSeriesNumId()));
                    }
                    ft.addToBackStack(null).commit();
                }
            });
        }
    }
}
