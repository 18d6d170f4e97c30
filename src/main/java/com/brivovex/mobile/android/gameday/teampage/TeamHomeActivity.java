/*
 * Shows the home page for one baseball club and routes taps on it to other screens. The team comes
 * either from a deep link whose data URI starts with the ballpark link, looked up by its club id
 * query parameter, or from the serialized "team" extra. onCreate builds the view references and
 * installs the section fragments in one transaction. Each onResume fetches the "teammashup" data
 * for the club and shows a progress, reload or content state; onPause cancels that fetch. The
 * static nested listener classes keep a reference to the activity and read its currentTeam and
 * mashupData when tapped, so those fields must be set before any tap.
 */
package com.brivovex.mobile.android.gameday.teampage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatActionBarMaker;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.PushNotificationSettingsActivity;
import com.brivovex.mobile.android.gameday.activities.StandingsWebviewActivity.StandingsWebViewIntentBuilder;
import com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.teamhome.TeamHomeModule;
import com.brivovex.mobile.android.gameday.data.AtBatDataRequestBuilder;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.dialog.ProgressDialogFragment;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.fragments.MlbTeamListFragment;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.models.BannerModel;
import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.gameday.models.StatsByCategoryFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsActivity;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsDetailActivity;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.stats.StatsByCategoryActivity;
import com.brivovex.mobile.android.gameday.teampage.adapters.OnTeamHomeWallClickListener;
import com.brivovex.mobile.android.gameday.teampage.adapters.TeamExtrasListener;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamExtrasFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamHomeWallFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamInsiderFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamScoreboardFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamTicketsFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamVideoFragment;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupData;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupExtraData;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupNews;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupTicketsData;
import com.brivovex.mobile.android.gameday.teampage.staff.view.TeamStaffActivity;
import com.brivovex.mobile.android.gameday.teampage.views.TeamPageAdView;
import com.brivovex.mobile.android.gameday.teampage.views.TeamSpinner;
import com.brivovex.mobile.android.gameday.teamschedule.TeamScheduleIntentBuilder;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.AppTransitionHelper;
import com.brivovex.mobile.android.gameday.util.BannerUtil;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.videos.viewcontrollers.activities.VideosActivity;
import com.brivovex.mobile.android.gameday.views.DarkReloadView;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Inject;

import org.joda.time.LocalDate;

public class TeamHomeActivity extends AdWrapperActivity implements OnTeamHomeWallClickListener, TeamExtrasListener, TeamTicketsFragment.TicketListener {
    /**
     * Tag used both to find and replace an existing loading dialog in showProgressDialog and to
     * look it up again in dismissDialog.
     */
    private static final String FRAGMENT_TAG_LOADING_ARTICLE_DIALOG = "tagLoadingArticleFrag";
    public static final String INTENT_EXTRA_CLUB_ID = "club_id";
    public static final String INTENT_EXTRA_SHOWDRAWERICON = "show_drawer_icon";
    /**
     * Key for the serialized TeamModel; onCreate reads the same "team" key when the screen is not
     * opened from the ballpark link.
     */
    public static final String INTENT_TEAM_EXTRA_TEAMMODEL = "team";
    public static final int MAX_ELEMENTS_IN_TABLE = 6;
    public static final int MAX_STATIC_ELEMENT_IN_TABLE = 4;
    private static final String TAG = "TeamHomeActivity";
    TeamPageAdView adView;

    @Inject
    AppIndexDispatcher appIndexDispatcher;
    /**
     * The club this page shows. onCreate sets it, and the views, fragments, tracking calls and
     * every listener dereference it, so it must be non-null once onCreate gets past its early
     * return.
     */
    TeamModel currentTeam;
    /**
     * Parsed team mashup response. getTeamScheduleCalendar, updatePageScheduleAndResults,
     * launchBallparkApplicationView and StatsClickListener dereference it, so they must only run
     * after a response has been stored here.
     */
    TeamPageMashupData mashupData;
    ViewGroup newsContainer;
    private TextView newsHeaderMoreButton;

    @Inject
    OverrideStrings overrideStrings;
    private ProgressBar progressBar;
    private DarkReloadView reloadView;
    private View resultsContainer;
    private ImageView resultsIcon;
    private TextView resultsLabel;
    private View scheduleContainer;
    private ImageView scheduleIcon;
    private TextView scheduleLabel;
    /**
     * Built in onCreate. Its range count decides whether the schedule button is shown and whether
     * a schedule date can be computed.
     */
    private ScoreboardCalendar scoreboardCalendar;
    private TeamScoreboardFragment scoreboardFragment;
    /**
     * Content id of the last tapped wall item. It stays set even when empty, in which case no
     * detail screen opens.
     */
    private String selectedContentId;
    private ImageView settingsIcon;
    private TextView settingsLabel;
    private TextView standingsHeaderMoreButton;
    private TextView statsHeaderMoreButton;
    private View teamCoachesContainer;
    private ImageView teamCoachesIcon;
    private TextView teamCoachesLabel;
    private View teamContainer;

    @Inject
    TeamHelper teamHelper;
    private View teamRosterContainer;
    private ImageView teamRosterIcon;
    private TextView teamRosterLabel;
    private View teamSettingsButton;
    private CardView teamSettingsContainer;
    private View teamStandingsContainer;
    private ImageView teamStandingsIcon;
    private TextView teamStandingsLabel;
    private View teamStatsContainer;
    private ImageView teamStatsIcon;
    private TextView teamStatsLabel;
    private ImageView teamTranactionsIcon;
    private View teamTransactionsContainer;
    private TextView teamTransactionsLabel;
    CardView ticketsContainer;
    TeamTicketsFragment ticketsFragment;
    ViewGroup ticketsHeader;
    private TextView ticketsHeaderMoreButton;
    View videoContainer;
    TeamVideoFragment videoFragment;
    private TextView videoHeaderMoreButton;
    TeamHomeWallFragment wallFragment;

    @Inject
    FeatureManager featureManager;
    FrameLayout teamAdContainer;
    View teamBallparkContainer;
    private ImageView teamBallparkIcon;
    TextView teamBallparkLabel;
    CardView teamMoreContainer;
    TeamExtrasFragment teamMoreFragment;
    TextView teamMoreTitle;
    View insiderContainer;
    TeamInsiderFragment teamInsiderFragment;
    TextView insiderHeaderTitle;
    private CardView teamInfoContainer;
    private TextView teamInfoTitle;
    ImageView teamWatermark;
    ViewGroup gameViewContainer;
    MlbTeamListFragment teamListFragment;
    /**
     * Callback attached to every team mashup request built in processDataRequest.
     */
    OnResponse dataOnResponse = new TeamHomeActivityClosure14(this);
    /**
     * Rebuilds the action bar when the "favoriteTeamPref" preference key changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener favoriteTeamPreferenceListener = new FavoriteTeamPreferenceListener(this);
    /**
     * Handle to the latest asynchronous mashup fetch. It is cancelled before a new fetch replaces
     * it and again in onPause, so a stale response is not left running behind a newer one.
     */
    Future<?> requestFuture;

    @Override
    public void injectDaggerMembers() {
        // Builds the team-home component on top of the application component with a fresh
        // TeamHomeModule and fills the @Inject fields. onCreate reads overrideStrings while
        // resolving a deep link, so injection has to be done before that point.
        DaggerTeamHomeComponent.builder().applicationComponent(DaggerInjector.getInstance().getComponent()).teamHomeModule(new TeamHomeModule()).build().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones get a fixed requested orientation; tablets keep whatever the platform chooses.
        if (!this.platformChecker.isTablet()) {
            setRequestedOrientation(7);
        }
        setContentView(R.layout.team_home);
        // Created before the team is resolved so the schedule logic always has a calendar to
        // consult.
        this.scoreboardCalendar = new ScoreboardCalendarFactory().create();
        if (isIntentFromBallpark()) {
            LogHelper.d(TAG, "this page is loaded by the intent filter");
            // The name of the club id query parameter comes from an override string.
            // configureActivityForTeamId either sets currentTeam or redirects to the scoreboard
            // and finishes.
            configureActivityForTeamId(getIntent().getData().getQueryParameter(this.overrideStrings.getString(R.string.team_page_model_club_id)));
            // After a redirect currentTeam is still unset. Returning here skips view and fragment
            // setup, which would otherwise dereference the missing team.
            if (this.currentTeam == null) {
                return;
            }
        } else {
            LogHelper.d(TAG, "this page is NOT loaded by the intent filter");
            this.currentTeam = (TeamModel) getIntent().getSerializableExtra("team");
        }
        // Needs currentTeam, because it reads the club id and color code while wiring the views.
        initializeViewReferences();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // One transaction installs all six section fragments, each built from the current team or
        // its gameday code, and hides the team list. The sections therefore appear together when
        // it commits.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        this.scoreboardFragment = TeamScoreboardFragment.newInstance(this.currentTeam);
        transaction.replace(R.id.fragment_container_team_scoreboard, this.scoreboardFragment);
        this.wallFragment = TeamHomeWallFragment.newInstance(this.currentTeam);
        transaction.replace(R.id.fragment_container_team_wall, this.wallFragment);
        this.videoFragment = TeamVideoFragment.newInstance(this.currentTeam._gamedayTeamCode);
        transaction.replace(R.id.fragment_container_team_video, this.videoFragment);
        this.ticketsFragment = TeamTicketsFragment.newInstance(this.currentTeam);
        transaction.replace(R.id.fragment_container_team_tickets, this.ticketsFragment);
        this.teamInsiderFragment = TeamInsiderFragment.newInstance(this.currentTeam);
        transaction.replace(R.id.fragment_container_team_insider, this.teamInsiderFragment);
        this.teamMoreFragment = TeamExtrasFragment.newInstance(this.currentTeam);
        transaction.replace(R.id.fragment_container_team_more, this.teamMoreFragment);
        // The team list fragment is found by id rather than created here, so the layout must
        // already contain it. It starts hidden and is shown only by the team spinner's dropdown.
        this.teamListFragment = (MlbTeamListFragment) fragmentManager.findFragmentById(R.id.fragment_container_team_list);
        this.teamListFragment.setOnItemClickListener(new TeamListItemClickListener(this));
        transaction.hide(this.teamListFragment);
        transaction.commit();
        AdobeTracker.getInstance().trackTeamPage(this.currentTeam._clubId);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, so the action bar is configured against the fully
        // built screen using the launching intent's flags.
        configureActionBar(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the mashup on every resume. This pairs with the cancel in onPause, so
        // returning to the page always reloads.
        processDataRequest();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts app indexing for the current team; onStop stops it for the same team, keeping the
        // calls paired on the visible lifetime.
        this.appIndexDispatcher.startTeamHomeAppIndexDispatch(this.currentTeam);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.appIndexDispatcher.stopTeamHomeAppIndexDispatch(this.currentTeam);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels an in-flight fetch so its callback does not update a paused page.
        if (this.requestFuture != null) {
            this.requestFuture.cancel(true);
        }
        // The banner view is only paused when it has been set.
        if (this.adView != null) {
            this.adView.pauseBanner();
        }
        LogHelper.d(TAG, "inside onPause");
    }

    @Override
    public String getAdSectionName() {
        // Combines the team's gameday code and the localized section name with a slash. For
        // example, a code "bos" gives "bos/" followed by that string.
        return String.format("%s/%s", this.currentTeam._gamedayTeamCode, this.overrideStrings.getString(R.string.ad_section_name_this_team));
    }

    @Override
    public Map<String, String> getAdTargetingParameters() {
        // Reuses the parent's targeting map when there is one; otherwise a new map is created so
        // the club entry can still be added.
        Map<String, String> targetingParams = super.getAdTargetingParameters();
        if (targetingParams == null) {
            targetingParams = new HashMap<>();
        }
        // The "CLUB_ID" entry carries the team code rather than the club id, and it is only added
        // when that code is non-empty.
        if (this.currentTeam != null && !TextUtils.isEmpty(this.currentTeam._teamCode)) {
            targetingParams.put("CLUB_ID", this.currentTeam._teamCode);
        }
        return targetingParams;
    }

    @Override
    public void onTeamHomeWallItemClick(View container) {
        // The wall fragment stores the news model as a tag on the tapped view; the content id is
        // read from it.
        TeamPageMashupNews news = (TeamPageMashupNews) container.getTag(R.id.tag_team_home_wall_news);
        this.selectedContentId = news.getContentId();
        // Without a content id nothing opens and only a log line is written.
        if (TextUtils.isEmpty(this.selectedContentId)) {
            LogHelper.d(TAG, "unable to Show News Detail View since no url present");
        } else if (this.platformChecker.isTenInchTablet()) {
            startActivity(NewsActivity.newIntent(this, this.selectedContentId, this.currentTeam));
        } else {
            startActivity(NewsDetailActivity.newIntent(this, this.selectedContentId, this.currentTeam._clubId, false));
        }
    }

    @Override
    public void onTeamExtrasClick(TeamPageMashupExtraData data) {
        // The extra's type picks the action; types other than the two handled cases are ignored.
        TeamPageMashupExtraData.ExtraType type = data.getType();
        switch (type) {
            case APPLICATION_PROMO:
                if (data != null) {
                    String packageName = data.getPackageName();
                    // The ballpark app promo is tracked with its own event, matched on the package
                    // name ignoring case; any other promo is tracked as a generic team extra by
                    // title.
                    if ("com.brivovex.mobile.android.ballpark".equalsIgnoreCase(packageName)) {
                        AdobeTracker.getInstance().trackBallpark(this.currentTeam._clubId);
                    } else {
                        AdobeTracker.getInstance().trackTeamExtra(this.currentTeam._clubId, data.getTitle());
                    }
                    launchApplicationPromoView(data);
                    return;
                }
                return;
            case SHORT_CONTENT:
                AdobeTracker.getInstance().trackTeamExtra(this.currentTeam._clubId, data.getTitle());
                // Short content opens either in the external browser through a VIEW intent on its
                // URL or in the in-app web view, depending on the item's own flag.
                if (data.showInBrowser()) {
                    Intent i = new Intent("android.intent.action.VIEW", Uri.parse(data.getUrl()));
                    startActivity(i);
                    return;
                }
                processWebView(data.getTitle(), data.getUrl(), this.currentTeam);
                return;
            default:
                return;
        }
    }

    final void configureActionBar(Intent intent) {
        boolean isWidget = false;
        boolean showDrawer = false;
        // Sets the team title first, so the picker added below sits alongside an
        // already-configured bar.
        AtBatActionBarMaker.configureTeamActionBar(this, this.currentTeam._teamShortname, this.currentTeam);
        // The drawer flags are read from the activity's current intent. A missing extra counts as
        // false.
        if (getIntent() != null) {
            showDrawer = getIntent().getBooleanExtra(INTENT_EXTRA_SHOWDRAWERICON, false);
            isWidget = getIntent().getBooleanExtra("isWidget", false);
        }
        // The team picker, drawer toggle and drawer appear when either the widget flag or the
        // show-drawer flag is true.
        if (isWidget || showDrawer) {
            configureTeamPicker();
            setActionBarToggleEnabled(true);
            enableDrawer();
        }
        View topNavBar = findViewById(R.id.v_teampage_top_navbar);
        View bottomNavBar = findViewById(R.id.v_teampage_bottom_navbar);
        // The navbar strips exist only in some layouts, so both are colored only when both are
        // found. Color.parseColor throws IllegalArgumentException if _colorCode is not a parseable
        // color.
        if (topNavBar != null && bottomNavBar != null) {
            topNavBar.setBackgroundColor(Color.parseColor(this.currentTeam._colorCode));
            bottomNavBar.setBackgroundColor(Color.parseColor(this.currentTeam._colorCode));
        }
    }

    private boolean isIntentFromBallpark() {
        // The ballpark link prefix comes from resources; a matching data URI marks a deep-link
        // launch.
        String ballparkUri = getResources().getString(R.string.ballpark_org_at_bat_link);
        return doesIntentStartWithUri(ballparkUri);
    }

    private boolean doesIntentStartWithUri(String uriToCheck) {
        Intent intent = getIntent();
        String uri = intent.getDataString();
        // An intent without data gives a null string and so never counts as a match. Otherwise a
        // plain prefix comparison decides.
        return uri != null && uri.startsWith(uriToCheck);
    }

    /**
     * Builds the launch intent with the same keys onCreate and configureActionBar read.
     * showDrawerIcon controls whether the drawer and team picker appear.
     */
    public static Intent getTeamHomeIntent(Context context, TeamModel teamModel, boolean showDrawerIcon) {
        Intent intent = new Intent(context, TeamHomeActivity.class);
        intent.putExtra(INTENT_TEAM_EXTRA_TEAMMODEL, teamModel);
        intent.putExtra(INTENT_EXTRA_SHOWDRAWERICON, showDrawerIcon);
        return intent;
    }

    final void launchBallparkApplicationView() {
        // The ballpark package name and the app URI go to AppTransitionHelper, which decides
        // between opening the app and opening the store.
        String packageName = this.overrideStrings.getString(R.string.ballpark_package);
        String playStoreUrl = null;
        // Google market builds link to the Play store URL; any other market type uses the Amazon
        // store URL.
        if (GamedayApplication.getInstance().getMarketType() == MarketType.GOOGLE) {
            playStoreUrl = this.overrideStrings.getString(R.string.team_page_mashup_extra_ballpark_playstore_url);
        } else {
            playStoreUrl = this.overrideStrings.getString(R.string.team_page_mashup_extra_ballpark_amazon_url);
        }
        // The app URI is made by formatting the ballpark intent template with the mashup's
        // ballpark id, so this needs mashupData to be loaded.
        launchApplicationPromoView(playStoreUrl, String.format(this.overrideStrings.getString(R.string.ballpark_intent_data), this.mashupData.getBallparkId()), packageName);
    }

    private void configureActivityForTeamId(String teamId) {
        // Turns the id into a model through TeamHelper; an unknown id yields whatever the helper
        // returns, and the next method handles a null.
        TeamModel teamModel = this.teamHelper.getTeamModelByTeamId(teamId);
        configureActivityForTeam(teamModel);
    }

    private void configureActivityForTeam(TeamModel theTeam) {
        // Rejects a missing team, an empty team code, and the league-level codes "al" and "nl".
        // None of these can drive a team page, so the user is sent to the scoreboard instead.
        if (theTeam == null || TextUtils.isEmpty(theTeam._teamCode) || "al".equals(theTeam._teamCode) || "nl".equals(theTeam._teamCode)) {
            LogHelper.d(TAG, "unable to find team or team is AL/NL:" + (theTeam != null ? theTeam._teamCode : null));
            redirectToScoreboardActivity();
        } else {
            LogHelper.d(TAG, "Found team :" + theTeam._teamCode);
            // Set only on success, so after a redirect onCreate sees it still unset and stops.
            this.currentTeam = theTeam;
        }
    }

    private void redirectToScoreboardActivity() {
        LogHelper.d(TAG, "going to redirect to scoreboard");
        Intent i = new Intent(this, (Class<?>) ScoreboardActivity.class);
        startActivity(i);
        // Finishing removes this screen so Back does not return to a page with no team.
        finish();
    }

    private void configureTeamPicker() {
        ActionBar actionBar = getSupportActionBar();
        // The title is hidden because the spinner added to the toolbar shows the team instead.
        actionBar.setDisplayShowTitleEnabled(false);
        Toolbar toolbar = getToolbar();
        TeamSpinner teamSpinner = new TeamSpinner(this);
        teamSpinner.setTeam(this.currentTeam);
        // The spinner's dropdown arrow toggles the hidden team list fragment through
        // TeamSpinnerDropdownListener.
        teamSpinner.setListener(new TeamSpinnerDropdownListener(this));
        toolbar.addView(teamSpinner);
    }

    private void initializeViewReferences() {
        this.teamContainer = findViewById(R.id.team_container);
        this.progressBar = (ProgressBar) findViewById(R.id.team_progressBar);
        this.reloadView = (DarkReloadView) findViewById(R.id.view_reload);
        // Tapping the reload view refetches the mashup through processDataRequest.
        this.reloadView.setOnClickListener(new ReloadClickListener(this));
        this.gameViewContainer = (ViewGroup) findViewById(R.id.fragment_container_team_scoreboard);
        this.newsContainer = (ViewGroup) findViewById(R.id.fragment_container_team_wall);
        this.newsHeaderMoreButton = (TextView) findViewById(R.id.textview_news_more_button);
        this.videoContainer = findViewById(R.id.fragment_container_team_video);
        this.videoHeaderMoreButton = (TextView) findViewById(R.id.textview_video_more_button);
        this.ticketsHeader = (ViewGroup) findViewById(R.id.ticketsheader);
        this.ticketsContainer = (CardView) findViewById(R.id.fragment_container_team_tickets);
        this.ticketsHeaderMoreButton = (TextView) findViewById(R.id.textview_tickets_more_button);
        this.insiderHeaderTitle = (TextView) findViewById(R.id.textview_team_insider_header_more_title_button);
        this.insiderContainer = findViewById(R.id.fragment_container_team_insider);
        this.standingsHeaderMoreButton = (TextView) findViewById(R.id.textview_standings_more_button);
        this.statsHeaderMoreButton = (TextView) findViewById(R.id.textview_stats_more_button);
        this.teamInfoContainer = (CardView) findViewById(R.id.container_team_info);
        this.teamInfoTitle = (TextView) findViewById(R.id.textview_team_info_title);
        // Zero is View.VISIBLE: the team info card is always shown on this page.
        this.teamInfoContainer.setVisibility(0);
        // Each info button is an included layout with child views icon_view and label_view, so the
        // same two ids are looked up inside each container.
        this.teamRosterContainer = findViewById(R.id.button_info_roster);
        this.teamRosterIcon = (ImageView) this.teamRosterContainer.findViewById(R.id.icon_view);
        this.teamRosterLabel = (TextView) this.teamRosterContainer.findViewById(R.id.label_view);
        this.teamRosterLabel.setText(this.overrideStrings.getString(R.string.team_roster_show_top));
        ImageHelper.setSVG(this.teamRosterIcon, "navigation_roster");
        this.teamRosterContainer.setOnClickListener(new RosterClickListener(this));
        this.teamStandingsContainer = findViewById(R.id.button_info_standings);
        this.teamStandingsIcon = (ImageView) this.teamStandingsContainer.findViewById(R.id.icon_view);
        this.teamStandingsLabel = (TextView) this.teamStandingsContainer.findViewById(R.id.label_view);
        this.teamStandingsLabel.setText(getResources().getString(R.string.team_standings_show_top));
        ImageHelper.setSVG(this.teamStandingsIcon, "navigation_standings");
        // Standings is reachable from this info button and from the standings header "more"
        // button; each gets its own listener instance.
        this.teamStandingsContainer.setOnClickListener(new StandingsClickListener(this));
        this.teamStatsContainer = findViewById(R.id.button_info_stats);
        this.teamStatsIcon = (ImageView) this.teamStatsContainer.findViewById(R.id.icon_view);
        this.teamStatsLabel = (TextView) this.teamStatsContainer.findViewById(R.id.label_view);
        this.teamStatsLabel.setText(getResources().getString(R.string.team_stats_show_top));
        ImageHelper.setSVG(this.teamStatsIcon, "navigation_stats");
        this.teamStatsContainer.setOnClickListener(new StatsClickListener(this));
        this.teamCoachesContainer = findViewById(R.id.button_info_coaches);
        this.teamCoachesIcon = (ImageView) this.teamCoachesContainer.findViewById(R.id.icon_view);
        this.teamCoachesLabel = (TextView) this.teamCoachesContainer.findViewById(R.id.label_view);
        this.teamCoachesLabel.setText(getResources().getString(R.string.team_coaches_show_top));
        ImageHelper.setSVG(this.teamCoachesIcon, "navigation_coaches");
        this.teamCoachesContainer.setOnClickListener(new CoachesClickListener(this));
        this.teamTransactionsContainer = findViewById(R.id.button_info_transactions);
        this.teamTranactionsIcon = (ImageView) this.teamTransactionsContainer.findViewById(R.id.icon_view);
        this.teamTransactionsLabel = (TextView) this.teamTransactionsContainer.findViewById(R.id.label_view);
        this.teamTransactionsLabel.setText(getResources().getString(R.string.team_transactions_show_top));
        ImageHelper.setSVG(this.teamTranactionsIcon, "navigation_transactions");
        this.teamTransactionsContainer.setOnClickListener(new TransactionsClickListener(this));
        // The ballpark label is looked up but not given text in this method.
        this.teamBallparkContainer = findViewById(R.id.button_info_ballpark);
        this.teamBallparkIcon = (ImageView) this.teamBallparkContainer.findViewById(R.id.icon_view);
        ImageHelper.setSVG(this.teamBallparkIcon, "navigation_ballpark");
        this.teamBallparkLabel = (TextView) this.teamBallparkContainer.findViewById(R.id.label_view);
        this.teamBallparkContainer.setOnClickListener(new BallparkClickListener(this));
        // The results and schedule buttons start visible here; updatePageScheduleAndResults later
        // hides either one based on the mashup and the calendar.
        this.resultsContainer = findViewById(R.id.button_info_results);
        this.resultsIcon = (ImageView) this.resultsContainer.findViewById(R.id.icon_view);
        ImageHelper.setSVG(this.resultsIcon, "navigation_schedule_info");
        this.resultsLabel = (TextView) this.resultsContainer.findViewById(R.id.label_view);
        this.resultsLabel.setText(this.overrideStrings.getString(R.string.team_page_results));
        this.resultsContainer.setOnClickListener(new ResultsClickListener(this));
        this.scheduleContainer = findViewById(R.id.button_info_schedule);
        this.scheduleIcon = (ImageView) this.scheduleContainer.findViewById(R.id.icon_view);
        this.scheduleLabel = (TextView) this.scheduleContainer.findViewById(R.id.label_view);
        ImageHelper.setSVG(this.scheduleIcon, "navigation_schedule_2017");
        this.scheduleLabel.setText(this.overrideStrings.getString(R.string.team_page_schedule));
        this.scheduleContainer.setOnClickListener(new ScheduleClickListener(this));
        this.teamMoreContainer = (CardView) findViewById(R.id.fragment_container_team_more);
        this.teamMoreTitle = (TextView) findViewById(R.id.team_more_section_title);
        this.teamSettingsContainer = (CardView) findViewById(R.id.container_team_settings);
        this.teamSettingsButton = findViewById(R.id.button_team_settings);
        this.settingsIcon = (ImageView) this.teamSettingsButton.findViewById(R.id.icon_view);
        ImageHelper.setSVG(this.settingsIcon, "navigation_settings");
        this.settingsLabel = (TextView) this.teamSettingsButton.findViewById(R.id.label_view);
        this.teamWatermark = (ImageView) findViewById(R.id.page_watermark);
        // The watermark asset name ends with the club id. For example, club id "147" gives
        // "logo_watermark_mlb_147".
        ImageHelper.setSVG(this.teamWatermark, "logo_watermark_mlb_" + this.currentTeam._clubId);
        String marketTypeString = getResources().getString(R.string.market_type);
        // The settings card appears only when notifications are cached as enabled and the
        // market_type resource parses to GOOGLE. Otherwise the whole card is hidden (8 is
        // View.GONE) and its button gets no listener.
        if (ExtrasHelper.getCachedNotificationsEnabled(this) && MarketType.GOOGLE.equals(MarketType.fromString(marketTypeString))) {
            this.settingsLabel.setText(this.overrideStrings.getString(R.string.team_settings_label_option));
            this.teamSettingsButton.setOnClickListener(new SettingsClickListener(this));
        } else {
            this.teamSettingsContainer.setVisibility(8);
        }
        this.teamAdContainer = (FrameLayout) findViewById(R.id.team_page_ad_container);
        // The ad container starts hidden (View.GONE) at this point.
        this.teamAdContainer.setVisibility(8);
        // The team color is parsed once and applied to the five section "more" buttons.
        int theColor = Color.parseColor(this.currentTeam._colorCode);
        this.newsHeaderMoreButton.setTextColor(theColor);
        this.videoHeaderMoreButton.setTextColor(theColor);
        this.ticketsHeaderMoreButton.setTextColor(theColor);
        this.standingsHeaderMoreButton.setTextColor(theColor);
        this.statsHeaderMoreButton.setTextColor(theColor);
        this.newsHeaderMoreButton.setOnClickListener(new NewsClickListener(this));
        this.videoHeaderMoreButton.setOnClickListener(new VideoClickListener(this));
        this.ticketsHeaderMoreButton.setOnClickListener(new TicketsClickListener(this));
        this.standingsHeaderMoreButton.setOnClickListener(new StandingsClickListener(this));
        this.statsHeaderMoreButton.setOnClickListener(new StatsClickListener(this));
        // The info title is the formatted resource string filled in with the team's short name.
        this.teamInfoTitle.setText(String.format(getString(R.string.team_page_team_info_title_formatter), this.currentTeam._teamShortname));
    }

    final void processDataRequest() {
        // Builds the "teammashup" request for the app's language with the club id as the "club"
        // URL parameter; dataOnResponse receives the result.
        DataRequest request = AtBatDataRequestBuilder.request("teammashup", GamedayApplication.getLanguageCode()).withUrlParam("club", this.currentTeam._clubId).setCallback(this.dataOnResponse);
        // The previous handle is cancelled before it is overwritten, otherwise that fetch could no
        // longer be cancelled from here.
        if (this.requestFuture != null) {
            this.requestFuture.cancel(true);
        }
        this.requestFuture = request.fetchAsync();
        // Switches to the loading state as soon as the fetch is started.
        showProgressBar();
    }

    /**
     * Shows only the progress bar. This, showReloadButton and showTeamPage each make exactly one
     * of the progress bar, reload view and team container visible and hide the other two.
     */
    private void showProgressBar() {
        this.progressBar.setVisibility(0);
        this.reloadView.setVisibility(8);
        this.teamContainer.setVisibility(8);
    }

    final void showReloadButton() {
        this.progressBar.setVisibility(8);
        this.reloadView.setVisibility(0);
        this.teamContainer.setVisibility(8);
    }

    final void showTeamPage() {
        this.progressBar.setVisibility(8);
        this.reloadView.setVisibility(8);
        this.teamContainer.setVisibility(0);
    }

    private void showProgressDialog(String message, boolean cancelable) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Any dialog already under the tag is removed in the same transaction that shows the new
        // one, so the tag never refers to two dialogs.
        Fragment previousDialog = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOADING_ARTICLE_DIALOG);
        if (previousDialog != null) {
            transaction.remove(previousDialog);
        }
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(message, cancelable);
        // The style and theme arguments are passed straight to DialogFragment.setStyle.
        dialog.setStyle(3, 0);
        dialog.show(transaction, FRAGMENT_TAG_LOADING_ARTICLE_DIALOG);
    }

    private void dismissDialog() {
        ProgressDialogFragment dialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOADING_ARTICLE_DIALOG);
        if (dialog != null) {
            // dismiss commits a fragment transaction, which can throw IllegalStateException after
            // the activity has saved its state. The error is logged instead of crashing.
            try {
                dialog.dismiss();
            } catch (IllegalStateException e) {
                LogHelper.e(TAG, "Error occurred trying to dismiss dialog in TeamHomeActivity " + e.getMessage());
            }
        }
    }

    @Override
    public void onTicketClickListener(TeamPageMashupTicketsData ticketsData) {
        // Opens the in-app web view on the ticket URL with an up button and the tickets title,
        // then tracks the click with the team code and the game's pk.
        Intent i = new Intent(this, (Class<?>) EmbeddedWebViewActivity.class);
        i.putExtra("actionBar_setAsUpEnabled", true);
        i.putExtra("actionBar_title", getResources().getString(R.string.team_page_tickets_button_text));
        i.putExtra("url", ticketsData.getTicketsUrl());
        i.putExtra("team", this.currentTeam);
        AdobeTracker.getInstance().trackTickets(this.currentTeam._teamCode, true, ticketsData.getGamePk());
        startActivity(i);
    }

    @Override
    public void onTeamHomeWallReloadClick() {
        // A reload requested from the wall refetches the whole mashup, not only the wall section.
        processDataRequest();
    }

    /**
     * The currentTeam parameter shadows the field; callers pass the field. Unlike the ticket
     * screens, this web view also suppresses action items.
     */
    final void processWebView(String title, String url, TeamModel currentTeam) {
        Intent webViewIntent = new Intent(this, (Class<?>) EmbeddedWebViewActivity.class);
        webViewIntent.putExtra("actionBar_setAsUpEnabled", true);
        webViewIntent.putExtra("actionBar_suppressActionItems", true);
        webViewIntent.putExtra("actionBar_title", title);
        webViewIntent.putExtra("team", currentTeam);
        webViewIntent.putExtra("url", url);
        startActivity(webViewIntent);
    }

    private void launchApplicationPromoView(TeamPageMashupExtraData data) {
        String packageName = data.getPackageName();
        // The store URL is picked by market type from the same two ballpark store strings used in
        // launchBallparkApplicationView. The app URI comes from the extra's own intent string.
        String playStoreUrlOrAmazonStoreUrl = null;
        if (GamedayApplication.getInstance().getMarketType() == MarketType.GOOGLE) {
            playStoreUrlOrAmazonStoreUrl = this.overrideStrings.getString(R.string.team_page_mashup_extra_ballpark_playstore_url);
        } else {
            playStoreUrlOrAmazonStoreUrl = this.overrideStrings.getString(R.string.team_page_mashup_extra_ballpark_amazon_url);
        }
        launchApplicationPromoView(playStoreUrlOrAmazonStoreUrl, data.getIntentString(), packageName);
    }

    private void launchApplicationPromoView(String storeUri, String appUri, String packageName) {
        // The helper returns null when it cannot build an intent; in that case nothing is started.
        Intent intent = AppTransitionHelper.generateIntent(this, packageName, appUri, storeUri);
        if (intent != null) {
            startActivity(intent);
        }
    }

    final void launchTeamResultsView() {
        launchTeamInfoScheduleView(false);
    }

    final void launchTeamScheduleView() {
        launchTeamInfoScheduleView(true);
    }

    /**
     * No activity opens when getTeamScheduleCalendar returns null, which happens for the schedule
     * when the calendar has only one range.
     */
    private void launchTeamInfoScheduleView(boolean isSchedule) {
        TeamScheduleIntentBuilder builder = new TeamScheduleIntentBuilder(this.currentTeam);
        LocalDate jodaCalendar = getTeamScheduleCalendar(isSchedule);
        if (jodaCalendar != null) {
            startActivity(builder.setCalendar(jodaCalendar).build(this));
        }
    }

    private LocalDate getTeamScheduleCalendar(boolean isSchedule) {
        // Starts from today's date in Eastern time and replaces the year, month and day with
        // values from the mashup.
        LocalDate easternTimeDate = DateUtil.getEasternTimeCalendar().toLocalDate();
        if (isSchedule) {
            // The schedule needs more than one calendar range. The first day of the mashup's
            // schedule year and month is snapped by the calendar to its closest date inside those
            // ranges.
            if (this.scoreboardCalendar.hasMoreThanOneRange()) {
                LocalDate date2 = easternTimeDate.withYear(this.mashupData.getInfoScheduleYear()).withMonthOfYear(this.mashupData.getInfoScheduleMonth()).withDayOfMonth(1);
                LocalDate calendar = this.scoreboardCalendar.getClosestDateToDateRanges(date2);
                return calendar;
            }
            return null;
        }
        // Results open on the first day of the mashup's results month. Joda clamps the day when
        // the month changes, so today being the 31st followed by a 30-day month still works before
        // the day is set to 1.
        return easternTimeDate.withYear(this.mashupData.getInfoResultsYear()).withMonthOfYear(this.mashupData.getInfoResultsMonth()).withDayOfMonth(1);
    }

    final void updatePageBanner() {
        // Builds its own targeting map with the same "CLUB_ID" team-code rule as
        // getAdTargetingParameters, then passes both the banner model and the map to the page ad
        // view.
        Map<String, String> targetingParams = new HashMap<>();
        if (this.currentTeam != null && !TextUtils.isEmpty(this.currentTeam._teamCode)) {
            targetingParams.put("CLUB_ID", this.currentTeam._teamCode);
        }
        // BannerUtil picks the banner for the "TeamPageAdInterstial" placement from the feature
        // manager and platform checker.
        BannerModel banner = new BannerUtil(this, "TeamPageAdInterstial", targetingParams, this.featureManager, this.platformChecker).getBanner();
        this.adView.updateBanner(banner, targetingParams, this);
    }

    final void updatePageScheduleAndResults() {
        boolean showSchedule = !this.mashupData.shouldHideInfoSchedule();
        boolean showResults = !this.mashupData.shouldHideInfoResults();
        if (showResults) {
            this.resultsContainer.setVisibility(0);
        } else {
            this.resultsContainer.setVisibility(8);
        }
        // The schedule button needs both the mashup flag and a multi-range calendar. This mirrors
        // getTeamScheduleCalendar returning null for a single range, so the button is never shown
        // when tapping it would do nothing.
        if (showSchedule && this.scoreboardCalendar.hasMoreThanOneRange()) {
            this.scheduleContainer.setVisibility(0);
        } else {
            this.scheduleContainer.setVisibility(8);
        }
    }

    /**
     * Opens standings for the team's code and id, tracking the tap by team code first.
     */
    static class StandingsClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        StandingsClickListener(TeamHomeActivity activity) {
          this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View v) {
          StandingsWebViewIntentBuilder intentBuilder = new StandingsWebViewIntentBuilder(teamHomeActivity.overrideStrings, teamHomeActivity.featureManager);
          intentBuilder.setSelectedTeam(teamHomeActivity.currentTeam._teamCode);
          intentBuilder.setTeamId(teamHomeActivity.currentTeam._teamId);
          Intent i = intentBuilder.build(teamHomeActivity);
          AdobeTracker.getInstance().trackStandings(teamHomeActivity.currentTeam._teamCode);
          teamHomeActivity.startActivity(i);
      }
    }

    /**
     * Opens batting league stats for the team, filtered by league, team id, and the season and
     * season year from the mashup. It therefore needs mashupData.
     */
    static class StatsClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        StatsClickListener(TeamHomeActivity activity) {
          this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View v) {
          StatsByCategoryFilterModel filterModel = new StatsByCategoryFilterModel(teamHomeActivity.currentTeam._league, teamHomeActivity.mashupData.getStatsSeason(), StatsType.from("stats_batting_league"), teamHomeActivity.mashupData.getStatsSeasonYear(), teamHomeActivity.currentTeam._teamId);
          Intent intent = StatsByCategoryActivity.getStatsIntent(teamHomeActivity, teamHomeActivity.currentTeam, filterModel);
          intent.putExtra("actionBar_setAsUpEnabled", true);
          teamHomeActivity.startActivity(intent);
        }
    }

    /**
     * Opens the roster screen for the current team.
     */
    static class RosterClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        RosterClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View view) {
            teamHomeActivity.startActivity(TeamRosterActivity.newIntent(teamHomeActivity, teamHomeActivity.currentTeam));
        }
    }

    /**
     * Opens the coaching staff screen for the current team.
     */
    static class CoachesClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        CoachesClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View view) {
            teamHomeActivity.startActivity(TeamStaffActivity.newIntent(teamHomeActivity, teamHomeActivity.currentTeam));
        }
    }

    /**
     * Opens an in-app web view whose URL is an override string formatted with the team's tickets
     * URL parameter, titled from a resource string.
     */
    static class TransactionsClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        TransactionsClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View view) {
            final String url = String.format(teamHomeActivity.overrideStrings.getString(2131231601), teamHomeActivity.currentTeam._ticketsURLParam);
            final String title = teamHomeActivity.getResources().getString(2131231600);
            teamHomeActivity.processWebView(title, url, teamHomeActivity.currentTeam);
        }
    }

    /**
     * Delegates to launchBallparkApplicationView, which chooses the store by market and needs
     * mashupData for the ballpark id.
     */
    static class BallparkClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        BallparkClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View view) {
            teamHomeActivity.launchBallparkApplicationView();
        }
    }

    /**
     * Opens the team schedule screen on the first day of the mashup's results month.
     */
    static class ResultsClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        ResultsClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View view) {
            teamHomeActivity.launchTeamResultsView();
        }
    }

    /**
     * Opens the team schedule screen at the mashup's schedule month snapped into the calendar
     * ranges. It does nothing when the calendar has a single range.
     */
    static class ScheduleClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        ScheduleClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View v) {
            teamHomeActivity.launchTeamScheduleView();
        }
    }

    /**
     * Opens push notification settings for the team id. It is attached only when the settings card
     * is shown.
     */
    static class SettingsClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        SettingsClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = PushNotificationSettingsActivity.intent(teamHomeActivity, teamHomeActivity.currentTeam._teamId);
            teamHomeActivity.startActivity(intent);
        }
    }

    /**
     * Opens the news list for the team, with ACTION_SEARCH set as the intent's action.
     */
    static class NewsClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        NewsClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View v) {
            final Intent intent = NewsActivity.newIntent(teamHomeActivity, teamHomeActivity.currentTeam);
            intent.setAction(Intent.ACTION_SEARCH);
            teamHomeActivity.startActivity(intent);
        }
    }

    /**
     * Opens the videos screen through its team-page entry point for the current team.
     */
    static class VideoClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        VideoClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View v) {
            final Intent intent = VideosActivity.newIntentFromTeamPage(teamHomeActivity, teamHomeActivity.currentTeam);
            teamHomeActivity.startActivity(intent);
        }
    }

    /**
     * Tracks with an empty game id, unlike onTicketClickListener, which passes a specific game's
     * pk.
     */
    static class TicketsClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        TicketsClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View v) {
            final String ticketsParams = teamHomeActivity.currentTeam._ticketsURLParam;
            // The team-wide tickets URL is an override string formatted with the team's tickets
            // URL parameter.
            final String ticketsURL = String.format(teamHomeActivity.overrideStrings.getString(2131231632), ticketsParams);

            Intent browserIntent = new Intent(teamHomeActivity, EmbeddedWebViewActivity.class);
            browserIntent.putExtra("actionBar_setAsUpEnabled", true);
            browserIntent.putExtra("actionBar_title", teamHomeActivity.getString(2131231598));
            browserIntent.putExtra("team", teamHomeActivity.currentTeam);
            browserIntent.putExtra("url", ticketsURL);

            AdobeTracker.getInstance().trackTickets(teamHomeActivity.currentTeam._teamCode, true, "");

            teamHomeActivity.startActivity(browserIntent);
        }
    }

    /**
     * Only the "favoriteTeamPref" key triggers a rebuild; the action bar is reconfigured from the
     * activity's current intent.
     */
    static class FavoriteTeamPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        final TeamHomeActivity teamHomeActivity;

        FavoriteTeamPreferenceListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("favoriteTeamPref")) {
                teamHomeActivity.configureActionBar(teamHomeActivity.getIntent());
            }
        }
    }

    /**
     * Switches to the team picked in the list. Picking the team already shown does nothing.
     */
    static class TeamListItemClickListener implements AdapterView.OnItemClickListener {
        final TeamHomeActivity teamHomeActivity;

        TeamListItemClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            final TeamModel selectedTeam = (TeamModel) parent.getItemAtPosition(position);
            if (teamHomeActivity.currentTeam._teamId.equals(selectedTeam._teamId)) {
                return;
            }
            // The new page always shows the drawer icon, carries the team id as "activityID", and
            // uses FLAG_ACTIVITY_CLEAR_TOP so an existing instance of this activity in the task is
            // reused rather than stacked again.
            final Intent teamIntent = TeamHomeActivity.getTeamHomeIntent(teamHomeActivity, selectedTeam, true);
            teamIntent.putExtra("activityID", selectedTeam._teamId);
            teamIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            teamHomeActivity.startActivity(teamIntent);
        }
    }

    /**
     * Retries the mashup fetch from the reload view, which returns the page to the loading state.
     */
    static class ReloadClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        ReloadClickListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View view) {
            teamHomeActivity.processDataRequest();
        }
    }

    /**
     * Shows the hidden team list fragment when the arrow state is true and hides it when false.
     * Both directions use the same animation pair.
     */
    static class TeamSpinnerDropdownListener implements TeamSpinner.SpinnerDropdownListener {
        final TeamHomeActivity teamHomeActivity;

        TeamSpinnerDropdownListener(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void onDropDownClicked(boolean arrowState) {
            FragmentManager manager = teamHomeActivity.getSupportFragmentManager();
            if (arrowState) {
                manager.beginTransaction()
                        .setCustomAnimations(2130968603, 2130968607)
                        .show(teamHomeActivity.teamListFragment).commit();
            } else {
                manager.beginTransaction()
                        .setCustomAnimations(2130968603, 2130968607)
                        .hide(teamHomeActivity.teamListFragment).commit();
            }
        }
    }
}
