/*
 * Declares the application-wide Dagger graph. Dagger generates an implementation that builds
 * objects from ApplicationModule and InteractorsModule and hands them out in two ways. The
 * no-argument getters return bindings to any code that holds the component. Because
 * WallpaperComponent names this interface as a dependency, these getters are also the only
 * bindings that component can reach. The void inject overloads fill the @Inject fields and methods
 * of objects that Android, layout inflation or a parser creates, since Dagger cannot construct
 * those itself. Singleton-scoped objects are cached per generated component instance, so building
 * a second component would create a second set of them.
 */
package com.brivovex.mobile.android.gameday.dagger.components;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.annotation.Nullable;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity;
import com.brivovex.mobile.android.gameday.activities.AboutPreferenceActivity;
import com.brivovex.mobile.android.gameday.activities.AudioActivity;
import com.brivovex.mobile.android.gameday.activities.CalvetraLoginActivity;
import com.brivovex.mobile.android.gameday.activities.CalvetraRegisterActivity;
import com.brivovex.mobile.android.gameday.activities.BlackoutActivity;
import com.brivovex.mobile.android.gameday.activities.DeepLinkRoutingActivity;
import com.brivovex.mobile.android.gameday.activities.EditorialVideoActivity;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.ForgotPasswordActivity;
import com.brivovex.mobile.android.gameday.activities.GamedayActivity;
import com.brivovex.mobile.android.gameday.activities.MlbTvPrerollActivity;
import com.brivovex.mobile.android.gameday.activities.OverLoadDataActivity;
import com.brivovex.mobile.android.gameday.activities.PaywallLinkingActivity;
import com.brivovex.mobile.android.gameday.activities.PlayerListActivity;
import com.brivovex.mobile.android.gameday.activities.PushNotificationSettingsActivity;
import com.brivovex.mobile.android.gameday.activities.ResponsiveGamedayActivity;
import com.brivovex.mobile.android.gameday.activities.SettingsActivity;
import com.brivovex.mobile.android.gameday.activities.StatsByLeaderActivity;
import com.brivovex.mobile.android.gameday.activities.TabletGameday600Activity;
import com.brivovex.mobile.android.gameday.activities.TabletGamedayActivity;
import com.brivovex.mobile.android.gameday.activities.TabletVideoPlayerActivity;
import com.brivovex.mobile.android.gameday.activities.TeamListActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionAudioActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionBallparkActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionBlackoutCheckActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionGamedayActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionOnboardingActivity;
import com.brivovex.mobile.android.gameday.activities.TvMediaActivity;
import com.brivovex.mobile.android.gameday.activities.TvMultifeedActivity;
import com.brivovex.mobile.android.gameday.activities.VideoSearchableActivity;
import com.brivovex.mobile.android.gameday.advertising.views.BannerView;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.auto.AtBatAutoMediaService;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.chromecast.MLBMetaDataPopulator;
import com.brivovex.mobile.android.gameday.chromecast.MLBVideoCastControllerActivity;
import com.brivovex.mobile.android.gameday.chromecast.MLBVideoCastControllerFragment;
import com.brivovex.mobile.android.gameday.core.config.ConfigManager;
import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.core.views.OverrideButton;
import com.brivovex.mobile.android.gameday.core.views.OverrideEditText;
import com.brivovex.mobile.android.gameday.core.views.OverrideTextView;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule;
import com.brivovex.mobile.android.gameday.dagger.modules.InteractorsModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGeneric;
import com.brivovex.mobile.android.gameday.dialog.StatsCategoryDialogFragment;
import com.brivovex.mobile.android.gameday.dialog.StatsFilterDialogFragment;
import com.brivovex.mobile.android.gameday.dialog.StatsSeasonDialogFragment;
import com.brivovex.mobile.android.gameday.favorite.view.FavoriteTeamListActivity;
import com.brivovex.mobile.android.gameday.favorite.view.FavoriteTeamListFragment;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.fragments.GamedayListFragment;
import com.brivovex.mobile.android.gameday.fragments.GamedayViewsFragment;
import com.brivovex.mobile.android.gameday.fragments.MlbTeamListFragment;
import com.brivovex.mobile.android.gameday.fragments.MlbTvFeedbackFragment;
import com.brivovex.mobile.android.gameday.fragments.PaywallFeaturesLoadingDialogFragment;
import com.brivovex.mobile.android.gameday.fragments.PaywallLinkingFragment;
import com.brivovex.mobile.android.gameday.fragments.SettingsPreferenceFragment;
import com.brivovex.mobile.android.gameday.fragments.StatsByCategoryListFragment;
import com.brivovex.mobile.android.gameday.fragments.StatsByLeaderListFragment;
import com.brivovex.mobile.android.gameday.fragments.TeamHomeGameDataFragment;
import com.brivovex.mobile.android.gameday.linescore.views.LineScoreView;
import com.brivovex.mobile.android.gameday.log.RemoteLogger;
import com.brivovex.mobile.android.gameday.mlbn.MLBNActivity;
import com.brivovex.mobile.android.gameday.mlbn.TransitionMLBNPlayerActivity;
import com.brivovex.mobile.android.gameday.mlbtv.interactors.transition.MlbTvTransitionInteractor;
import com.brivovex.mobile.android.gameday.mlbtv.interactors.videolist.MlbTvVideoListInteractor;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvActivity;
import com.brivovex.mobile.android.gameday.news.interactors.NewsFilterInteractor;
import com.brivovex.mobile.android.gameday.news.interactors.NewsInteractor;
import com.brivovex.mobile.android.gameday.news.interactors.NewsListInteractor;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsArticleFragment;
import com.brivovex.mobile.android.gameday.notification.CalvetraGCMIntentService;
import com.brivovex.mobile.android.gameday.parsers.ISO8601DateDeserializer;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallFragment;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallTvFragment;
import com.brivovex.mobile.android.gameday.postseason.PostseasonGamedayFragment;
import com.brivovex.mobile.android.gameday.postseason.PostseasonSeriesSelectorDialogActivity;
import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonDetailInteractor;
import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonSummaryInteractor;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonGameItemView;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonSeriesMatchupView;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonSeriesSummaryView;
import com.brivovex.mobile.android.gameday.preference.UserCredentialsPreference;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardGridItemView;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardListItemView;
import com.brivovex.mobile.android.gameday.service.LazyLoaderService;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;
import com.brivovex.mobile.android.gameday.service.UpdateTeamWidget;
import com.brivovex.mobile.android.gameday.service.UpdateWidget;
import com.brivovex.mobile.android.gameday.stats.SearchPlayersStatsActivity;
import com.brivovex.mobile.android.gameday.stats.fragments.SearchPlayersFragment;
import com.brivovex.mobile.android.gameday.sync.FordSyncLinkService;
import com.brivovex.mobile.android.gameday.tabs.PostseasonTabStrip;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamHomeWallFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamRosterFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamScoreboardFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamTicketsFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamVideoFragment;
import com.brivovex.mobile.android.gameday.teampage.staff.view.TeamStaffActivity;
import com.brivovex.mobile.android.gameday.teampage.staff.view.TeamStaffListFragment;
import com.brivovex.mobile.android.gameday.teampage.views.TeamHomeWallAdView;
import com.brivovex.mobile.android.gameday.teampage.views.TeamScoreboardGameSelector;
import com.brivovex.mobile.android.gameday.teampage.views.TeamScoreboardStatusLabel;
import com.brivovex.mobile.android.gameday.teamschedule.TeamScheduleActivity;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleCalendarChildFragment;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleFragment;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleListChildFragment;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.ConvivaManager;
import com.brivovex.mobile.android.gameday.video.interactors.AtBatVideoPlayerInteractor;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerActivity;
import com.brivovex.mobile.android.gameday.videos.viewcontrollers.activities.VideosActivity;
import com.brivovex.mobile.android.gameday.views.AudioPlayerView;
import com.brivovex.mobile.android.gameday.views.DateNavigationHeader;
import com.brivovex.mobile.android.gameday.views.StatsFilterSummaryView;
import com.brivovex.mobile.android.gameday.views.TeamHomeGameInfoView;
import com.brivovex.mobile.android.gameday.wallpapers.interactor.WallpaperInteractor;
import com.brivovex.mobile.android.gameday.widget.MLBTeamWidget;
import com.brivovex.mobile.android.gameday.widget.MLBWidget;
import com.brivovex.mobile.android.gameday.widget.config.TeamWidgetConfigurationActivity;
import com.brivovex.mobile.android.lib.calvetra_services.config.Platform;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        ApplicationModule.class, InteractorsModule.class
})
public interface ApplicationComponent {
    //services

    Application getApplication();

    // Getters are the contract with dependent components. Dropping or retyping one, such as this
    // AppStartStateContext getter, fails code generation for any dependent component or module
    // that consumes the type. Its name does not match its return type, and callers use it as
    // written.
    AppStartStateContext getAtBatStateContext();

    // Whether repeated calls return the same IContentApi object depends only on whether its
    // provider in the modules is scoped; unscoped providers run again on every call.
    IContentApi getIContentApi();

    FeatureManager getFeatureManager();

    PlatformChecker getPlatformChecker();

    // Needs exactly one unqualified SharedPreferences binding across both modules. A second
    // unqualified binding makes Dagger fail with a duplicate-binding error, and a qualified-only
    // binding would not satisfy this getter.
    SharedPreferences getSharedPreferences();

    // ConnectivityManager is a platform type with no @Inject constructor, so it resolves only if a
    // module method provides it.
    ConnectivityManager getConnectivityManager();

    // Platform and EnvironmentConfiguration come from a library package. Like every getter's type,
    // each must resolve to a module provider or an @Inject constructor, or component generation
    // fails.
    Platform getPlatform();

    EnvironmentConfiguration getEnvironmentConfiguration();

    MLBMetaDataPopulator getMlbMetaDataPopulator();

    // Exposed beside the metadata populator above. If either cast type injects the other, the
    // graph must not form a cycle without a Provider or Lazy in between.
    MLBCastHelper getMlbCastHelper();

    // Each interactor getter in this block must resolve within the two modules listed above. A
    // dependent component cannot supply a missing binding back up to this one.
    PostseasonDetailInteractor getPostseasonDetailInteractor();

    AppIndexDispatcherGeneric getAppIndexDispatcherGeneric();

    PlaybackScenarioChooser getPlaybackScenarioChooser();

    RemoteLogger getRemoteLogger();

    WallpaperInteractor getWallpaperInteractor();

    ConfigManager getConfigManager();

    AtBatVideoPlayerInteractor getAtBatVideoPlayerInteractor();

    // Returns whatever instance the modules bind for NewsFilterInteractor; an unscoped binding
    // yields a fresh one per call.
    NewsFilterInteractor getNewsFilterInteractor();


    MlbTvTransitionInteractor getMlbTvTransitionInteractor();


    NewsInteractor getNewsInteractor();


    MlbTvVideoListInteractor getMlbTvVideoListInteractor();

    NewsListInteractor getNewsListInteractor();

    // Dependent components reach ConvivaManager only through this method. Removing it leaves their
    // consumers without a binding even if a module still provides the type.
    ConvivaManager getConvivaManager();

    GCMHelper getGcmHelper();

    PostseasonSummaryInteractor getPostseasonSummaryInteractor();

    TeamHelper getTeamHelper();

    // Marked @Nullable so the component may hand out a null client. Dagger only accepts this when
    // the binding itself is nullable, and every caller and injection site must handle null.
    @Nullable GoogleApiClient getGoogleApiClient();


    PreferencesWrapper getPreferencesWrapper();

    // OverrideStrings is the one getter type imported from outside the app and its library
    // packages. Its binding still has to come from one of the two modules or an @Inject
    // constructor.
    OverrideStrings getOverrideStrings();

    // Last getter. Any type added below this point as a getter becomes visible to dependent
    // components, while inject overloads do not.
    AnalyticsManager getAnalyticsManager();

    //end services

    //activities

    void inject(GamedayApplication gamedayApplicaton);

    // Members injection follows the declared parameter type. Passing a subclass here fills only
    // the @Inject members visible from this class, so a subclass with its own @Inject fields needs
    // an overload for its exact type.
    void inject(AtBatAppCompactActivity atBatAppCompactActivity);

    void inject(AboutPreferenceActivity aboutPreferenceActivity);

    void inject(AudioActivity audioActivity);

    // Each activity is instantiated by Android, not Dagger, so its @Inject fields stay null until
    // it calls the matching overload here.
    void inject(CalvetraLoginActivity calvetraLoginActivity);

    void inject(CalvetraRegisterActivity calvetraRegisterActivity);


    void inject(BlackoutActivity blackoutActivity);

    void inject(DeepLinkRoutingActivity deepLinkRoutingActivity);


    void inject(EditorialVideoActivity editorialVideoActivity);


    void inject(EmbeddedWebViewActivity embeddedWebViewActivity);

    void inject(ForgotPasswordActivity forgotPasswordActivity);

    // The argument must not be null; the generated injector dereferences it to set fields.
    void inject(GamedayActivity gamedayActivity);

    void inject(MlbTvPrerollActivity mlbTvPrerollActivity);

    void inject(OverLoadDataActivity overLoadDataActivity);

    void inject(PaywallLinkingActivity paywallLinkingActivity);

    void inject(PlayerListActivity playerListActivity);


    void inject(PushNotificationSettingsActivity pushNotificationSettingsActivity);


    void inject(ResponsiveGamedayActivity responsiveGamedayActivity);


    void inject(SettingsActivity settingsActivity);

    // This overload takes the activities-package StatsByLeaderActivity. A second class with the
    // same simple name is injected by a separate overload that spells out its full package.
    void inject(StatsByLeaderActivity statsByLeaderActivity);


    // Tablet and phone activities are separate types, so each has its own overload even when they
    // share @Inject members. Calling the wrong overload is a compile error, not a silent partial
    // injection.
    void inject(TabletGameday600Activity tabletGameday600Activity);


    void inject(TabletGamedayActivity tabletGamedayActivity);


    void inject(TabletVideoPlayerActivity tabletVideoPlayerActivity);


    void inject(TeamListActivity teamListActivity);


    void inject(TransitionAudioActivity transitionAudioActivity);


    void inject(TransitionBallparkActivity transitionBallparkActivity);


    void inject(TransitionBlackoutCheckActivity transitionBlackoutCheckActivity);


    void inject(TransitionGamedayActivity transitionGamedayActivity);


    void inject(TransitionOnboardingActivity transitionOnboardingActivity);

    void inject(TvMediaActivity tvMediaActivity);

    void inject(TvMultifeedActivity tvMultifeedActivity);

    // Last activity overload. The FavoriteTeamListActivity and other activity overloads further
    // down behave the same way despite sitting under the fragments heading.
    void inject(VideoSearchableActivity videoSearchableActivity);

    //end activities
    //fragments
    void inject(BannerView bannerView);

    // Dialog fragments can be recreated by the framework through their no-argument constructor, so
    // dependencies arrive through this call rather than constructor parameters.
    void inject(StatsCategoryDialogFragment statsCategoryDialogFragment);

    void inject(StatsFilterDialogFragment statsFilterDialogFragment);

    void inject(StatsSeasonDialogFragment statsSeasonDialogFragment);

    void inject(FavoriteTeamListActivity favoriteTeamListActivity);

    // Overloads resolve at compile time by the argument's static type. A variable typed as a
    // common superclass would select that superclass's overload, if one existed, and skip this
    // class's fields.
    void inject(FavoriteTeamListFragment favoriteTeamListFragment);

    void inject(GamedayListFragment gamedayListFragment);

    void inject(GamedayViewsFragment gamedayViewsFragment);

    void inject(MlbTeamListFragment mlbTeamListFragment);

    void inject(MlbTvFeedbackFragment mlbTvFeedbackFragment);

    void inject(PaywallFeaturesLoadingDialogFragment paywallFeaturesLoadingDialogFragment);

    void inject(PaywallLinkingFragment paywallLinkingFragment);

    // A preference fragment is created by the framework, so its @Inject members are filled only by
    // this call.
    void inject(SettingsPreferenceFragment settingsPreferenceFragment);

    void inject(StatsByCategoryListFragment statsByCategoryListFragment);

    void inject(StatsByLeaderListFragment statsByLeaderListFragment);


    void inject(TeamHomeGameDataFragment teamHomeGameDataFragment);

    void inject(NewsArticleFragment newsArticleFragment);

    // Phone and TV paywall fragments get separate overloads. Each must be called with its own
    // exact type for its fields to be filled.
    void inject(PaywallFragment paywallFragment);

    void inject(PaywallTvFragment paywallTvFragment);

    void inject(SearchPlayersFragment searchPlayersFragment);

    void inject(TeamHomeWallFragment teamHomeWallFragment);

    void inject(TeamRosterFragment teamRosterFragment);


    void inject(TeamScoreboardFragment teamScoreboardFragment);

    void inject(TeamTicketsFragment teamTicketsFragment);

    void inject(TeamVideoFragment teamVideoFragment);

    void inject(TeamStaffListFragment teamStaffListFragment);

    // Child fragments are injected independently of their parent ScheduleFragment. Injecting the
    // parent does not reach the children's fields.
    void inject(ScheduleCalendarChildFragment scheduleCalendarChildFragment);


    void inject(ScheduleFragment scheduleFragment);

    void inject(ScheduleListChildFragment scheduleListChildFragment);

    // MlbTvActivity sits in the fragments block, but members injection does not depend on
    // grouping.
    void inject(MlbTvActivity mlbTvActivity);

    // Services are constructed by Android. A service that uses injected fields before calling this
    // method will find them null.
    void inject(AtBatAutoMediaService atBatAutoMediaService);

    // The cast controller fragment and activity are distinct types, so injecting one leaves the
    // other's fields untouched.
    void inject(MLBVideoCastControllerFragment mlbVideoCastControllerFragment);

    void inject(MLBVideoCastControllerActivity mlbVideoCastControllerActivity);

    void inject(LazyLoaderService lazyLoaderService);

    void inject(FordSyncLinkService fordSyncLinkService);

    // Fully qualified because a different class named StatsByLeaderActivity from the activities
    // package already has an overload. The two methods are distinct overloads chosen by argument
    // type.
    void inject(com.brivovex.mobile.android.gameday.stats.StatsByLeaderActivity statsByLeaderActivity);

    void inject(SearchPlayersStatsActivity searchPlayersStatsActivity);

    // Widget update services, like the other services, rely on this call for their injected state.
    void inject(UpdateTeamWidget updateTeamWidget);

    void inject(UpdateWidget updateWidget);

    void inject(PostseasonSyncService postseasonSyncService);

    // The push message service is also built by Android and follows the same rule as the services
    // above.
    void inject(CalvetraGCMIntentService calvetraGCMIntentService);

    // Custom views in this group are inflated from layouts. Each view instance must be passed here
    // before its injected members are used.
    void inject(LineScoreView lineScoreView);

    void inject(TeamScoreboardGameSelector teamScoreboardGameSelector);

    void inject(TeamScoreboardStatusLabel teamScoreboardStatusLabel);

    void inject(PostseasonGameItemView postseasonGameItemView);

    void inject(PostseasonSeriesMatchupView postseasonSeriesMatchupView);

    void inject(PostseasonSeriesSummaryView postseasonSeriesSummaryView);

    // A date deserializer is created by the parsing setup rather than by Dagger, so its injected
    // fields are filled only when it is passed here.
    void inject(ISO8601DateDeserializer iso8601DateDeserializer);

    // Each override widget type needs its own overload. Injecting an OverrideTextView does not
    // fill an OverrideButton even if they declare the same fields.
    void inject(OverrideButton overrideButton);

    void inject(OverrideEditText overrideEditText);

    void inject(OverrideTextView overrideTextView);

    void inject(PostseasonGamedayFragment postseasonGamedayFragment);

    void inject(PostseasonSeriesSelectorDialogActivity postseasonSeriesSelectorDialogActivity);

    void inject(ScoreboardActivity scoreboardActivity);

    // Grid and list scoreboard items are separate view types. Every inflated item instance needs
    // its own call.
    void inject(ScoreboardGridItemView scoreboardGridItemView);

    void inject(ScoreboardListItemView scoreboardListItemView);

    // AtBatVideoPlayerActivity is injected through this overload only. The interactor it may use
    // is separately exposed by the getter above.
    void inject(AtBatVideoPlayerActivity atBatVideoPlayerActivity);


    void inject(VideosActivity videosActivity);

    void inject(MLBNActivity mlbnActivity);


    void inject(TransitionMLBNPlayerActivity transitionMLBNPlayerActivity);

    // A tab strip view inflated from layout, injected on the same terms as the other custom views.
    void inject(PostseasonTabStrip postseasonTabStrip);

    void inject(AudioPlayerView audioPlayerView);

    void inject(DateNavigationHeader dateNavigationHeader);

    void inject(StatsFilterSummaryView statsFilterSummaryView);

    void inject(TeamHomeGameInfoView teamHomeGameInfoView);

    void inject(TeamHomeWallAdView teamHomeWallAdView);

    // Preferences built from XML are framework-created, so this call is how
    // UserCredentialsPreference receives its dependencies.
    void inject(UserCredentialsPreference userCredentialsPreference);

    void inject(TeamStaffActivity teamStaffActivity);

    void inject(TeamScheduleActivity teamScheduleActivity);

    // Widget classes are instantiated by the system rather than Dagger, so each receives
    // dependencies only through its own overload here.
    void inject(MLBTeamWidget mlbTeamWidget);

    void inject(MLBWidget mlbWidget);

    // Final overload. Any new framework-created class that declares @Inject members needs an entry
    // like this, or those members stay null.
    void inject(TeamWidgetConfigurationActivity teamWidgetConfigurationActivity);
}
