/*
 * Hosts the news list, a hidden filter list and, when the layout provides one, an article pane.
 * onCreate inflates the layout and looks up the fragments first. It then reads the team, club id
 * and requested article from saved state or intent extras into clubId and currentTeam, and
 * setUpActivityFlow routes widget and deep-link launches before handing currentTeam to the
 * injected presenter; onPostCreate then builds the toolbar. Fragment clicks and spinner toggles go
 * to the presenter, while the NewsView methods update the fragments, spinner and app-index
 * dispatch. clubId and currentTeam are shared state read by the toolbar, ad targeting, detail
 * launches and onStop.
 */
package com.brivovex.mobile.android.gameday.news.viewcontrollers.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatActionBarMaker;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.dagger.components.news.DaggerNewsComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.adapters.OnNewsFilterClickListener;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.news.presenters.NewsPresenter;
import com.brivovex.mobile.android.gameday.news.utils.NewsUtils;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsArticleFragment;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsArticleFragment.NewsArticleListener;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsFilterListFragment;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsListFragment;
import com.brivovex.mobile.android.gameday.news.views.NewsView;
import com.brivovex.mobile.android.gameday.teampage.views.TeamSpinner;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.Streams;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Displays news content in either single-pane form or two-pane form.
 *
 * Acts as the MVP View for {@link NewsPresenter}.
 *
 * If a club id passed via {@link NewsActivity#EXTRAS_CLUB_ID} then that team will be initially associated with the news list
 *
 * @see NewsPresenter
 */
public class NewsActivity extends AdWrapperActivity implements OnNewsFilterClickListener, NewsListFragment.OnNewsItemClickListener, NewsArticleListener, NewsView {
    private static final String TAG = NewsActivity.class.getSimpleName();

    private static final String EXTRAS_CLUB_ID = "extras_club_id";
    private static final String EXTRAS_CURRENT_TEAM = "extras_current_team";
    public static final String EXTRAS_DEEPLINK_CLUB_ID = "extras_deeplink_club_id";
    private static final String EXTRAS_FROM_DEEPLINK = "extras_from_deeplink";
    public static final String EXTRAS_REQUESTED_ARTICLE_ID = "extras_requested_article_id";

    /**
     * Key used only for the instance-state bundle; initArgs checks it first, so a restored team
     * wins over any other team key.
     */
    private static final String EXTRAS_SAVED_TEAM_MODEL = "extras_saved_team_model";

    @Inject
    OverrideStrings overrideStrings;
    // Injected presenter
    @Inject
    NewsPresenter newsPresenter;
    /**
     * Tracks app-index dispatch for the list screen and is always passed a null article.
     */
    @Inject AppIndexDispatcher newsListDispatcher;
    /**
     * Tracks app-index dispatch for the article pane; it is used only when the two-pane article
     * fragment exists.
     */
    @Inject AppIndexDispatcher newsArticleDispatcher;

    @Inject TeamHelper teamHelper;

    /**
     * Starts as "mlb", the club id of NewsUtils.getDefaultTeamModel, and keeps that value unless
     * an extra or a filter selection supplies a team.
     */
    private String clubId = "mlb";
    /**
     * May stay null until setUpActivityFlow or setUpSpinnerToolbar substitutes the default model;
     * setUpToolbar's drawer-disabled path dereferences it, so it must be set before that runs.
     */
    private TeamModel currentTeam;
    private FragmentManager fragmentManager;
    /**
     * Null on single-pane layouts; this null check selects the pane mode throughout the class.
     */
    private NewsArticleFragment newsArticleFragment;
    private NewsFilterListFragment newsFilterListFragment;
    private NewsListFragment newsListFragment;

    private String templateLandscape;
    private String templatePortrait;
    /**
     * Overwritten only when an incoming bundle carries the requested-article extra.
     */
    private String requestedArticleContentId;
    private int fontSize = 0;

    /**
     * Team sources are tried in a fixed priority: saved team model, then the team from newIntent,
     * then a plain club id, then a non-empty deep-link club id; only the first key present is
     * used. The club-id paths look the team up through teamHelper, so injection must be done
     * first. A failed lookup leaves currentTeam null for setUpActivityFlow to replace. A bundle
     * without disableDrawer enables the drawer, since getBoolean defaults to false.
     */
    private void initArgs(Bundle args) {
        if (args != null) {
            setDrawerDisabled(args.getBoolean("disableDrawer"));
            if (args.containsKey(EXTRAS_SAVED_TEAM_MODEL)) {
                currentTeam = (TeamModel) args.get(EXTRAS_SAVED_TEAM_MODEL);
                clubId = currentTeam._clubId;
            } else if (args.containsKey(EXTRAS_CURRENT_TEAM)) {
                currentTeam = (TeamModel) args.get(EXTRAS_CURRENT_TEAM);
                clubId = currentTeam._clubId;
            } else if (args.containsKey(EXTRAS_CLUB_ID)) {
                clubId = args.getString(EXTRAS_CLUB_ID);
                currentTeam = teamHelper.getTeamModelByClubCode(clubId);
            } else if (args.containsKey(EXTRAS_DEEPLINK_CLUB_ID)) {
                String deepLinkClubId = args.getString(EXTRAS_DEEPLINK_CLUB_ID);

                if(!TextUtils.isEmpty(deepLinkClubId)) {
                    clubId = deepLinkClubId;
                    currentTeam = teamHelper.getTeamModelByClubCode(clubId);
                }
            }

            if(args.containsKey(EXTRAS_REQUESTED_ARTICLE_ID)) {
                requestedArticleContentId = args.getString(EXTRAS_REQUESTED_ARTICLE_ID);
            }
        }
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();

        newsListFragment = (NewsListFragment)fragmentManager.findFragmentById(R.id.news_list_fragment);
        newsFilterListFragment = (NewsFilterListFragment)fragmentManager.findFragmentById(R.id.news_filter_list_fragment);
        // The filter list starts hidden; showNewsFilterView and hideNewsFilterView toggle it later
        // without recreating it.
        fragmentManager.beginTransaction().hide(newsFilterListFragment).commit();

        // if exists, we are on two-pane layout, otherwise, we defer display to NewsDetailActivity
        newsArticleFragment = (NewsArticleFragment)fragmentManager.findFragmentById(R.id.news_article_fragment);

        // Templates are loaded only for the two-pane article fragment; a read failure hands it
        // empty strings instead of aborting creation.
        if(newsArticleFragment != null) {
            try {
                templatePortrait = Streams.read(getResources().openRawResource(R.raw.news_template_portrait)).toString();
                templateLandscape = Streams.read(getResources().openRawResource(R.raw.news_template_landscape)).toString();
            }
            catch(Exception x) {
                templatePortrait = "";
                templateLandscape = "";
            }

            newsArticleFragment.setTemplates(templatePortrait, templateLandscape);
        }
    }

    /**
     * A non-null team also disables the drawer, which makes setUpToolbar show a fixed team title
     * instead of the team spinner. REORDER_TO_FRONT brings an existing instance forward and
     * delivers the intent through onNewIntent.
     */
    public static Intent newIntent(Context context, @Nullable TeamModel team) {
        Intent intent = new Intent(context, NewsActivity.class);

        if(team != null) {
            intent.putExtra(EXTRAS_CURRENT_TEAM, team);
            intent.putExtra("disableDrawer", true);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        return intent;
    }

    /**
     * Adds the requested article id only when it is non-empty, so a null or empty id leaves no
     * extra for initArgs to read.
     */
    public static Intent newIntent(Context context, @Nullable String requestedArticleContentId, @Nullable TeamModel forcedFilterTeam) {
        Intent intent = newIntent(context, forcedFilterTeam);

        if(!TextUtils.isEmpty(requestedArticleContentId)) {
            intent.putExtra(NewsActivity.EXTRAS_REQUESTED_ARTICLE_ID, requestedArticleContentId);
        }

        return intent;
    }

    /**
     * Passes a null team so the drawer stays enabled and the club arrives through the deep-link
     * key, which initArgs reads last. NEW_TASK with CLEAR_TASK starts this activity as the root of
     * a fresh task, so onCreate rather than onNewIntent handles it.
     */
    public static Intent newIntentFromDeepLink(Context context, @Nullable String requestedArticleContentId, @Nullable String deepLinkClubId) {
        Intent intent = newIntent(context, requestedArticleContentId, null);

        if(!TextUtils.isEmpty(deepLinkClubId)) {
            intent.putExtra(NewsActivity.EXTRAS_DEEPLINK_CLUB_ID, deepLinkClubId);
        }

        intent.putExtra(EXTRAS_FROM_DEEPLINK, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
    /**
     * The id becomes the last path segment of the intent's data URI. The position extra is read in
     * setUpActivityFlow as the list's active index on two-pane layouts.
     */
    public static Intent newIntentFromWidget(Context context, String articleId, int position, long id) {
        Intent intent = newIntent(context, articleId, null);

        intent.setData(Uri.withAppendedPath(Uri.parse("something://widget/id/news"), String.valueOf(id)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("activityID", "newsActivity");
        intent.putExtra("isFromWidget", true);
        intent.putExtra("position", position);

        return intent;
    }

    // MVP VIEW IMPLEMENTATION

    @Override
    public String getClubId() {
        return clubId;
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity, so holders of it do not keep this
        // activity alive.
        return this.getApplicationContext();
    }

    @Override
    @UiThread
    public void hideNewsFilterView() {
        // Show and hide only change the fragment's visibility; it stays attached and keeps its
        // state between toggles.
        fragmentManager.beginTransaction()
                .setCustomAnimations(2130968603, 2130968607)
                .hide(newsFilterListFragment)
                .commit();
    }

    @Override
    public void injectDaggerMembers() {
        // Builds the news component from the application component and a module given this view,
        // then fills the @Inject fields. Those fields are null until this runs, and initArgs and
        // setUpActivityFlow use them.
        DaggerNewsComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .newsModule(new NewsModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);
        // Must run before setUpActivityFlow, which uses newsArticleFragment to pick the pane mode
        // and calls into newsListFragment.
        initViews();

        // Saved state takes precedence over the intent. This class saves only the team and the
        // drawer flag, so on restore the intent's requested article and deep-link club are not
        // read again.
        if(savedInstanceState != null) {
            initArgs(savedInstanceState);
        } else if(getIntent().getExtras() != null) {
            initArgs(getIntent().getExtras());
        }

        setUpActivityFlow();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogHelper.d(this.getClass().getSimpleName(), "onNewIntent - intent: " + intent.toString());
        // setIntent must come first because setUpActivityFlow reads its flags from getIntent().
        // The toolbar is rebuilt because the team or the drawer flag may have changed.
        setIntent(intent);
        initArgs(intent.getExtras());
        setUpActivityFlow();
        setUpToolbar();
    }

    @Override
    public void onNewsFilterClicked(TeamModel newsFilterTeamModel) {
        newsPresenter.onNewsFilterItemSelected(newsFilterTeamModel);
    }

    @Override
    public void onNewsItemClicked(INewsModel newsItemModel) {
        newsPresenter.onNewsListItemClicked(newsItemModel);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Built here, after onCreate's setUpActivityFlow has made currentTeam non-null.
        setUpToolbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored as a Serializable and read back through the highest-priority branch of initArgs.
        outState.putSerializable(EXTRAS_SAVED_TEAM_MODEL, currentTeam);
        outState.putBoolean("disableDrawer", isDrawerDisabled());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends the dispatches started in updateFragmentsWithTeam and, on two-pane layouts, in
        // showNewsArticle.
        newsListDispatcher.stopAppIndexDispatch(currentTeam, null);

        if (newsArticleFragment != null) {
            newsArticleDispatcher.stopAppIndexDispatch(currentTeam,newsArticleFragment.getArticle());
        }
    }

    @Override
    public void showNewsArticle(INewsModel selectedArticle) {
        // if we are in two pane, set data in article fragment
        // else, set up activity and launch dedicated activity

        if(newsArticleFragment == null) { // set up
            // The detail activity gets the article id, the current club id and whether the drawer
            // is enabled.
            startActivity(NewsDetailActivity.newIntent(this, selectedArticle.getContentId(), clubId, !isDrawerDisabled()));
        } else {  // update
            newsArticleFragment.setUpArticle(selectedArticle, "", true, false);
            newsArticleFragment.showArticle(selectedArticle);
            // Paired with the stop call in onStop.
            newsArticleDispatcher.startAppIndexDispatch(currentTeam, selectedArticle);
        }
    }

    @Override
    @UiThread
    public void showNewsFilterView() {
        fragmentManager.beginTransaction()
                .setCustomAnimations(2130968603, 2130968607)
                .show(newsFilterListFragment)
                .commit();
    }

    @Override
    public void updateFragmentsWithTeam(TeamModel newsFilterTeamModel) {
        // State is updated first so that getClubId, the toolbar, ad targeting and later detail
        // launches all see the new filter. The list then reloads for that club and is told whether
        // the drawer is enabled.
        this.currentTeam = newsFilterTeamModel;
        this.clubId = newsFilterTeamModel._clubId;

        newsListFragment.setCurrentClubId(clubId, !isDrawerDisabled());

        newsListDispatcher.startAppIndexDispatch(this.currentTeam, null);
    }

    @Override
    public void updateSpinner(TeamModel newsFilterTeamModel, boolean isOpenSelected) {
        getToolbarSpinner().updateSpinnerData(newsFilterTeamModel, isOpenSelected);
    }

    // END VIEW IMPLEMENTATION

    private void setUpActivityFlow() {
        Intent intent = getIntent();
        // Both launch flags are one-shot: they are read, then removed from the intent, so a later
        // run on the same intent object does not repeat widget or deep-link navigation.
        boolean isFromWidget = intent.getBooleanExtra("isFromWidget", false);
        boolean isFromDeepLink = intent.getBooleanExtra(EXTRAS_FROM_DEEPLINK, false);

        if(isFromWidget) {
            intent.removeExtra("isFromWidget");
        }

        if(isFromDeepLink) {
            intent.removeExtra(EXTRAS_FROM_DEEPLINK);
        }

        if (newsArticleFragment != null) {
            // The list auto-selects, using the widget position (0 when absent) as the active index
            // and the requested article id when one is set.
            newsListFragment.enableAutoSelect();

            if(isFromWidget) {
                int selectedPosition = intent.getIntExtra("position", 0);

                newsListFragment.setActiveIndex(selectedPosition);
            }

            if(!TextUtils.isEmpty(requestedArticleContentId)) {
                newsListFragment.setRequestedArticleContentId(requestedArticleContentId);
            }
        } else { // there was no article fragment (single-pane layout)
            // A widget launch opens the detail activity without a club id. A deep link does so
            // only when it named an article, and it passes the current club id.
            if(isFromWidget) {
                startActivity(NewsDetailActivity.newIntent(this, requestedArticleContentId, null, !isDrawerDisabled()));
            } else if(isFromDeepLink && !TextUtils.isEmpty(requestedArticleContentId)) {
                startActivity(NewsDetailActivity.newIntent(this, requestedArticleContentId, clubId, !isDrawerDisabled()));
            }
        }

        // Guarantees a team from here on, so the presenter never receives null.
        if (currentTeam == null) {
            currentTeam = NewsUtils.getDefaultTeamModel(overrideStrings);
        }

        newsPresenter.initialize(currentTeam);
    }

    private void setUpSpinnerToolbar() {
        // The title is hidden because the spinner shows the team. Opening or closing the spinner
        // is reported to the presenter with its new open state.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (currentTeam == null) {
            currentTeam = NewsUtils.getDefaultTeamModel(overrideStrings);
        }

        showTeamSpinnerToolbar(currentTeam, new TeamSpinner.SpinnerDropdownListener() {
            @Override
            public void onDropDownClicked(boolean isOpenSelected) {
                newsPresenter.onShowNewsFilter(isOpenSelected);
            }
        });
    }

    private void setUpToolbar() {
        // A disabled drawer means a team came in through newIntent. The spinner is replaced by a
        // fixed title: the team short name, a space and the news label string.
        if (isDrawerDisabled()) {
            resetSpinnerToolbar();
            AtBatActionBarMaker.configureTeamActionBar(this, currentTeam._teamShortname + " " + getString(R.string.news_label), currentTeam);
        } else {
            setUpSpinnerToolbar();
        }
    }

    @Override
    protected String getAdSectionName() {
        String sectionName;
        // A team page gets "<gameday team code>/<news section>"; for example, code "abc" gives
        // "abc/" followed by the ad_section_news string. A null team or the "mlb" club id, in any
        // case, uses the ad_section_mlb_news string.
        if(currentTeam != null && !"mlb".equalsIgnoreCase(currentTeam._clubId)) {
            sectionName = String.format("%s/%s", currentTeam._gamedayTeamCode, overrideStrings.getString(R.string.ad_section_news));
        }
        else {
            sectionName = overrideStrings.getString(R.string.ad_section_mlb_news);
        }

        return sectionName;
    }

    @Override
    protected Map<String, String> getAdTargetingParameters() {
        Map<String, String> adParams = new HashMap<>();

        // Uses the same team test as getAdSectionName: the default club or a null team gets an
        // empty map, and any other team gets a single CLUB_ID entry holding its gameday team code.
        if (currentTeam != null && !"mlb".equalsIgnoreCase(currentTeam._clubId)) {
            adParams.put("CLUB_ID", currentTeam._gamedayTeamCode);
        }

        return adParams;
    }

    @Override
    public int getFontSize() {
        return fontSize;
    }
}
