/*
 * Builds the app's object graph and hands it out: a Builder takes the two modules, the constructor
 * fills every Provider and MembersInjector field in two passes, and the public getters and inject
 * overloads then read only from those fields. Providers wrapped in ScopedProvider build their
 * object on the first get() and return that same object afterwards, so it is shared by everything
 * this component serves. The unwrapped ones call their module method again on every get().
 * MembersInjectors fill the @Inject fields of objects the framework creates, such as activities,
 * fragments, views, widgets and services; many first run the injector of a superclass. Fields are
 * assigned in dependency order because each factory keeps the provider references it is handed at
 * the moment it is created.
 */
package com.brivovex.mobile.android.gameday.dagger.components;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.GamedayApplication_MembersInjector;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.activities.AboutPreferenceActivity;
import com.brivovex.mobile.android.gameday.activities.AboutPreferenceActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.activities.AudioActivity;
import com.brivovex.mobile.android.gameday.activities.CalvetraLoginActivity;
import com.brivovex.mobile.android.gameday.activities.CalvetraLoginActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.CalvetraRegisterActivity;
import com.brivovex.mobile.android.gameday.activities.CalvetraRegisterActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.BaseDeviceActivity;
import com.brivovex.mobile.android.gameday.activities.BaseDeviceActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.BaseIndexActivity;
import com.brivovex.mobile.android.gameday.activities.BlackoutActivity;
import com.brivovex.mobile.android.gameday.activities.DeepLinkRoutingActivity;
import com.brivovex.mobile.android.gameday.activities.DeepLinkRoutingActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.EditorialVideoActivity;
import com.brivovex.mobile.android.gameday.activities.EditorialVideoActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.ForgotPasswordActivity;
import com.brivovex.mobile.android.gameday.activities.MlbTvPrerollActivity;
import com.brivovex.mobile.android.gameday.activities.OverLoadDataActivity;
import com.brivovex.mobile.android.gameday.activities.PaywallLinkingActivity;
import com.brivovex.mobile.android.gameday.activities.PaywallLinkingActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.PlayerListActivity;
import com.brivovex.mobile.android.gameday.activities.PushNotificationSettingsActivity;
import com.brivovex.mobile.android.gameday.activities.PushNotificationSettingsActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.ResponsiveGamedayActivity;
import com.brivovex.mobile.android.gameday.activities.ResponsiveGamedayActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.SettingsActivity;
import com.brivovex.mobile.android.gameday.activities.TabletGameday600Activity;
import com.brivovex.mobile.android.gameday.activities.TabletGameday600Activity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.TabletGamedayActivity;
import com.brivovex.mobile.android.gameday.activities.TabletGamedayActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.TabletVideoPlayerActivity;
import com.brivovex.mobile.android.gameday.activities.TabletVideoPlayerActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.TeamListActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionAudioActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionAudioActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.TransitionBallparkActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionBallparkActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.TransitionBlackoutCheckActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionBlackoutCheckActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.TransitionGamedayActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionGamedayActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.TransitionOnboardingActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionOnboardingActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.TvMediaActivity;
import com.brivovex.mobile.android.gameday.activities.TvMediaActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.TvMultifeedActivity;
import com.brivovex.mobile.android.gameday.activities.TvMultifeedActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.VideoSearchableActivity;
import com.brivovex.mobile.android.gameday.activities.VideoSearchableActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.advertising.views.BannerView;
import com.brivovex.mobile.android.gameday.advertising.views.BannerView_MembersInjector;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.auto.AtBatAutoMediaService;
import com.brivovex.mobile.android.gameday.auto.AtBatAutoMediaService_MembersInjector;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.chromecast.MLBMetaDataPopulator;
import com.brivovex.mobile.android.gameday.chromecast.MLBVideoCastControllerActivity;
import com.brivovex.mobile.android.gameday.chromecast.MLBVideoCastControllerActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.chromecast.MLBVideoCastControllerFragment;
import com.brivovex.mobile.android.gameday.chromecast.MLBVideoCastControllerFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.core.config.ConfigManager;
import com.brivovex.mobile.android.gameday.core.config.IConfigServiceApi;
import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.core.views.OverrideButton;
import com.brivovex.mobile.android.gameday.core.views.OverrideButton_MembersInjector;
import com.brivovex.mobile.android.gameday.core.views.OverrideEditText;
import com.brivovex.mobile.android.gameday.core.views.OverrideEditText_MembersInjector;
import com.brivovex.mobile.android.gameday.core.views.OverrideTextView;
import com.brivovex.mobile.android.gameday.core.views.OverrideTextView_MembersInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_PlaybackScenarioChooserFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvideAppIndexDispatcherGenericFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvideApplicationFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvideAtBatStateContextFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvideConnectivityManagerFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvideGCMHelperFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvideGoogleApiClientFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvideIContentApiFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidePlatformCheckerFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidePlatformFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvideRemoteLoggerFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvideSharedPreferencesFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesConfigManagerFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesConfigServiceApiFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesConvivaManagerFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesEnvironmentConfigurationFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesFeatureManagerFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesMLBCastHelperFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesMLBMetaDataPopulatorFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesOverrideStringsFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesPreferencesWrapperFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesResourcesFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesTeamHelperFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule_ProvidesTrackingManagerFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.InteractorsModule;
import com.brivovex.mobile.android.gameday.dagger.modules.InteractorsModule_ProvideAtBatVideoPlayerInteractorFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.InteractorsModule_ProvideMlbTvTransitionInteractorFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.InteractorsModule_ProvideMlbTvVideoListInteractorFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.InteractorsModule_ProvideNewsFilterInteractorFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.InteractorsModule_ProvideNewsInteractorFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.InteractorsModule_ProvideNewsListInteractorFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.InteractorsModule_ProvidePostseasonDetailInteractorFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.InteractorsModule_ProvidePostseasonSummaryInteractorFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.InteractorsModule_ProvideWallpaperInteractorFactory;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGeneric;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGenericImpl;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGenericImpl_Factory;
import com.brivovex.mobile.android.gameday.dialog.StatsCategoryDialogFragment;
import com.brivovex.mobile.android.gameday.dialog.StatsCategoryDialogFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.dialog.StatsFilterDialogFragment;
import com.brivovex.mobile.android.gameday.dialog.StatsFilterDialogFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.dialog.StatsSeasonDialogFragment;
import com.brivovex.mobile.android.gameday.dialog.StatsSeasonDialogFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.favorite.view.FavoriteTeamListActivity;
import com.brivovex.mobile.android.gameday.favorite.view.FavoriteTeamListActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.favorite.view.FavoriteTeamListFragment;
import com.brivovex.mobile.android.gameday.favorite.view.FavoriteTeamListFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.fragments.GamedayListFragment;
import com.brivovex.mobile.android.gameday.fragments.GamedayListFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.fragments.GamedayViewsFragment;
import com.brivovex.mobile.android.gameday.fragments.GamedayViewsFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.fragments.MlbTeamListFragment;
import com.brivovex.mobile.android.gameday.fragments.MlbTeamListFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.fragments.MlbTvFeedbackFragment;
import com.brivovex.mobile.android.gameday.fragments.MlbTvFeedbackFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.fragments.PaywallFeaturesLoadingDialogFragment;
import com.brivovex.mobile.android.gameday.fragments.PaywallFeaturesLoadingDialogFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.fragments.PaywallLinkingFragment;
import com.brivovex.mobile.android.gameday.fragments.PaywallLinkingFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.fragments.SettingsPreferenceFragment;
import com.brivovex.mobile.android.gameday.fragments.SettingsPreferenceFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.fragments.StatsByCategoryListFragment;
import com.brivovex.mobile.android.gameday.fragments.StatsByCategoryListFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.fragments.StatsByLeaderListFragment;
import com.brivovex.mobile.android.gameday.fragments.StatsByLeaderListFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.fragments.TeamHomeGameDataFragment;
import com.brivovex.mobile.android.gameday.fragments.TeamHomeGameDataFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.linescore.views.LineScoreView;
import com.brivovex.mobile.android.gameday.linescore.views.LineScoreView_MembersInjector;
import com.brivovex.mobile.android.gameday.log.RemoteLogger;
import com.brivovex.mobile.android.gameday.mlbn.MLBNActivity;
import com.brivovex.mobile.android.gameday.mlbn.MLBNActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.mlbn.TransitionMLBNPlayerActivity;
import com.brivovex.mobile.android.gameday.mlbn.TransitionMLBNPlayerActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.mlbtv.interactors.transition.MlbTvTransitionInteractor;
import com.brivovex.mobile.android.gameday.mlbtv.interactors.videolist.MlbTvVideoListInteractor;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvActivity;
import com.brivovex.mobile.android.gameday.news.interactors.NewsFilterInteractor;
import com.brivovex.mobile.android.gameday.news.interactors.NewsInteractor;
import com.brivovex.mobile.android.gameday.news.interactors.NewsListInteractor;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsArticleFragment;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsArticleFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.notification.CalvetraGCMIntentService;
import com.brivovex.mobile.android.gameday.notification.CalvetraGCMIntentService_MembersInjector;
import com.brivovex.mobile.android.gameday.parsers.ISO8601DateDeserializer;
import com.brivovex.mobile.android.gameday.parsers.ISO8601DateDeserializer_MembersInjector;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallFragment;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallTvFragment;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallTvFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.postseason.PostseasonGamedayFragment;
import com.brivovex.mobile.android.gameday.postseason.PostseasonGamedayFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.postseason.PostseasonSeriesSelectorDialogActivity;
import com.brivovex.mobile.android.gameday.postseason.PostseasonSeriesSelectorDialogActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonDetailInteractor;
import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonSummaryInteractor;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonGameItemView;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonGameItemView_MembersInjector;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonSeriesMatchupView;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonSeriesMatchupView_MembersInjector;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonSeriesSummaryView;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonSeriesSummaryView_MembersInjector;
import com.brivovex.mobile.android.gameday.preference.UserCredentialsPreference;
import com.brivovex.mobile.android.gameday.preference.UserCredentialsPreference_MembersInjector;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardGridItemView;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardGridItemView_MembersInjector;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardListItemView;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardListItemView_MembersInjector;
import com.brivovex.mobile.android.gameday.service.LazyLoaderService;
import com.brivovex.mobile.android.gameday.service.LazyLoaderService_MembersInjector;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService_MembersInjector;
import com.brivovex.mobile.android.gameday.service.UpdateTeamWidget;
import com.brivovex.mobile.android.gameday.service.UpdateTeamWidget_MembersInjector;
import com.brivovex.mobile.android.gameday.service.UpdateWidget;
import com.brivovex.mobile.android.gameday.service.UpdateWidget_MembersInjector;
import com.brivovex.mobile.android.gameday.stats.SearchPlayersStatsActivity;
import com.brivovex.mobile.android.gameday.stats.StatsByLeaderActivity;
import com.brivovex.mobile.android.gameday.stats.StatsByLeaderActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.stats.fragments.SearchPlayersFragment;
import com.brivovex.mobile.android.gameday.stats.fragments.SearchPlayersFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.sync.FordSyncLinkService;
import com.brivovex.mobile.android.gameday.sync.FordSyncLinkService_MembersInjector;
import com.brivovex.mobile.android.gameday.tabs.PostseasonTabStrip;
import com.brivovex.mobile.android.gameday.tabs.PostseasonTabStrip_MembersInjector;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamHomeWallFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamHomeWallFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamRosterFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamRosterFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamScoreboardFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamScoreboardFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamTicketsFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamTicketsFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamVideoFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamVideoFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.teampage.staff.view.TeamStaffActivity;
import com.brivovex.mobile.android.gameday.teampage.staff.view.TeamStaffListFragment;
import com.brivovex.mobile.android.gameday.teampage.staff.view.TeamStaffListFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.teampage.views.TeamHomeWallAdView;
import com.brivovex.mobile.android.gameday.teampage.views.TeamHomeWallAdView_MembersInjector;
import com.brivovex.mobile.android.gameday.teampage.views.TeamScoreboardGameSelector;
import com.brivovex.mobile.android.gameday.teampage.views.TeamScoreboardGameSelector_MembersInjector;
import com.brivovex.mobile.android.gameday.teampage.views.TeamScoreboardStatusLabel;
import com.brivovex.mobile.android.gameday.teampage.views.TeamScoreboardStatusLabel_MembersInjector;
import com.brivovex.mobile.android.gameday.teamschedule.TeamScheduleActivity;
import com.brivovex.mobile.android.gameday.teamschedule.TeamScheduleActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleCalendarChildFragment;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleCalendarChildFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleFragment;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleListChildFragment;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleListChildFragment_MembersInjector;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.ConvivaManager;
import com.brivovex.mobile.android.gameday.video.interactors.AtBatVideoPlayerInteractor;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerActivity;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.videoads.FreewheelVideoPlayerActivity;
import com.brivovex.mobile.android.gameday.videoads.FreewheelVideoPlayerActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.videos.viewcontrollers.activities.VideosActivity;
import com.brivovex.mobile.android.gameday.videos.viewcontrollers.activities.VideosActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.views.AudioPlayerView;
import com.brivovex.mobile.android.gameday.views.AudioPlayerView_MembersInjector;
import com.brivovex.mobile.android.gameday.views.DateNavigationHeader;
import com.brivovex.mobile.android.gameday.views.DateNavigationHeader_MembersInjector;
import com.brivovex.mobile.android.gameday.views.StatsFilterSummaryView;
import com.brivovex.mobile.android.gameday.views.StatsFilterSummaryView_MembersInjector;
import com.brivovex.mobile.android.gameday.views.TeamHomeGameInfoView;
import com.brivovex.mobile.android.gameday.views.TeamHomeGameInfoView_MembersInjector;
import com.brivovex.mobile.android.gameday.wallpapers.interactor.WallpaperInteractor;
import com.brivovex.mobile.android.gameday.widget.MLBTeamWidget;
import com.brivovex.mobile.android.gameday.widget.MLBTeamWidget_MembersInjector;
import com.brivovex.mobile.android.gameday.widget.MLBWidget;
import com.brivovex.mobile.android.gameday.widget.MLBWidget_MembersInjector;
import com.brivovex.mobile.android.gameday.widget.config.TeamWidgetConfigurationActivity;
import com.brivovex.mobile.android.lib.calvetra_services.config.Platform;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Instances come only from Builder.build(), because the constructor is package-private. Each
 * instance owns its own ScopedProvider caches, so two components built from the same modules hold
 * two separate copies of every scoped object. Nothing here reassigns a field after the constructor
 * returns, so the wiring is fixed for the component's lifetime.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Scoped. Many InteractorsModule factories take this provider rather than the Context one, so
   * every interactor built here receives the same Application object.
   */
  private Provider<Application> provideApplicationProvider;
  /**
   * Scoped Context. Only the OverrideStrings factory consumes it in this graph, so the first
   * OverrideStrings build is also the first time this is resolved.
   */
  private Provider<Context> provideApplicationContextProvider;
  /**
   * Unscoped interactor provider. Each getter call reaches InteractorsModule again, but every
   * input it passes along (Application, FeatureManager, OverrideStrings, TeamHelper) is scoped and
   * therefore the same shared object on every call.
   */
  private Provider<MlbTvVideoListInteractor> provideMlbTvVideoListInteractorProvider;
  private Provider<MlbTvTransitionInteractor> provideMlbTvTransitionInteractorProvider;
  /**
   * Unscoped. Each get() resolves a helper through provideGCMHelperProvider, which is itself
   * unscoped, and then asks the module for a client, so nothing in this component caches the
   * client.
   */
  private Provider<GoogleApiClient> provideGoogleApiClientProvider;
  /**
   * Unscoped provider shared by three consumers: the client factory, the app-index dispatcher
   * implementation factory and getGcmHelper(). None of them receives a value cached by this
   * component.
   */
  private Provider<GCMHelper> provideGCMHelperProvider;
  private Provider<Resources> providesResourcesProvider;
  /**
   * The most widely injected dependency in this graph. It is scoped and built from the application
   * Context and Resources, so every view, fragment and factory that asks for it gets one shared
   * instance.
   */
  private Provider<OverrideStrings> providesOverrideStringsProvider;
  private Provider<IContentApi> provideIContentApiProvider;
  private Provider<Platform> providePlatformProvider;
  private Provider<PlatformChecker> providePlatformCheckerProvider;
  /**
   * Scoped, so the news-list interactor, the team video fragment and the playback chooser all read
   * the same ConnectivityManager object.
   */
  private Provider<ConnectivityManager> provideConnectivityManagerProvider;
  private Provider<TeamHelper> providesTeamHelperProvider;
  /**
   * Unscoped. getEnvironmentConfiguration() and one other factory in initialize read it, and each
   * of their get() calls reaches the module again.
   */
  private Provider<EnvironmentConfiguration> providesEnvironmentConfigurationProvider;
  private Provider<WallpaperInteractor> provideWallpaperInteractorProvider;
  private Provider<FeatureManager> providesFeatureManagerProvider;
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  /**
   * Scoped. Its factory needs five other providers, which are all scoped, so building the chooser
   * also builds any of those five that no caller has requested yet.
   */
  private Provider<PlaybackScenarioChooser> playbackScenarioChooserProvider;
  private Provider<RemoteLogger> provideRemoteLoggerProvider;
  private Provider<NewsListInteractor> provideNewsListInteractorProvider;
  private Provider<NewsInteractor> provideNewsInteractorProvider;
  private Provider<NewsFilterInteractor> provideNewsFilterInteractorProvider;
  /**
   * Holds an AnalyticsManager although the field name speaks of tracking; getAnalyticsManager()
   * and the injectors that take "providesTrackingManagerProvider" all read this one scoped
   * provider.
   */
  private Provider<AnalyticsManager> providesTrackingManagerProvider;
  private Provider<ConvivaManager> providesConvivaManagerProvider;
  private Provider<AtBatVideoPlayerInteractor> provideAtBatVideoPlayerInteractorProvider;
  private Provider<MLBCastHelper> providesMLBCastHelperProvider;
  private Provider<MLBMetaDataPopulator> providesMLBMetaDataPopulatorProvider;
  private Provider<PostseasonSummaryInteractor> providePostseasonSummaryInteractorProvider;
  private Provider<PostseasonDetailInteractor> providePostseasonDetailInteractorProvider;
  private Provider<PreferencesWrapper> providesPreferencesWrapperProvider;
  /**
   * Unscoped constructor-injection provider for the concrete dispatcher. The only consumer is the
   * module factory that exposes it as AppIndexDispatcherGeneric.
   */
  private Provider<AppIndexDispatcherGenericImpl> appIndexDispatcherGenericImplProvider;
  /**
   * Scoped interface-typed provider. Callers see this one through getAppIndexDispatcherGeneric()
   * and the schedule fragment injector, never the implementation provider directly.
   */
  private Provider<AppIndexDispatcherGeneric> provideAppIndexDispatcherGenericProvider;
  /**
   * Scoped. The getter that serves it is named getAtBatStateContext() and returns this
   * AppStartStateContext.
   */
  private Provider<AppStartStateContext> provideAtBatStateContextProvider;
  private Provider<IConfigServiceApi> providesConfigServiceApiProvider;
  /**
   * Scoped, and built last among the providers because it depends on the config service API and
   * OverrideStrings. The application, base device activity, onboarding and lazy loader injectors
   * read it.
   */
  private Provider<ConfigManager> providesConfigManagerProvider;
  /**
   * Each MembersInjector field is assigned once in initialize or initialize1 and read only by the
   * inject overload for its exact type.
   */
  private MembersInjector<GamedayApplication> gamedayApplicationMembersInjector;
  private MembersInjector<OverrideButton> overrideButtonMembersInjector;
  private MembersInjector<OverrideTextView> overrideTextViewMembersInjector;
  private MembersInjector<OverrideEditText> overrideEditTextMembersInjector;
  private MembersInjector<AtBatVideoPlayerActivity> atBatVideoPlayerActivityMembersInjector;
  /**
   * Root of the main activity chain. Every injector created with this one as its supertype
   * injector, directly or through a delegate, fills these nine fields first.
   */
  private MembersInjector<BaseDeviceActivity> baseDeviceActivityMembersInjector;
  /**
   * Typed as a subclass injector but delegates straight to the base device injector, so this type
   * contributes no fields of its own here.
   */
  private MembersInjector<AtBatDrawerActivity> atBatDrawerActivityMembersInjector;
  private MembersInjector<AdWrapperActivity> adWrapperActivityMembersInjector;
  private MembersInjector<TvMediaActivity> tvMediaActivityMembersInjector;
  private MembersInjector<NewsArticleFragment> newsArticleFragmentMembersInjector;
  private MembersInjector<TeamVideoFragment> teamVideoFragmentMembersInjector;
  private MembersInjector<PushNotificationSettingsActivity> pushNotificationSettingsActivityMembersInjector;
  private MembersInjector<TransitionAudioActivity> transitionAudioActivityMembersInjector;
  private MembersInjector<TransitionGamedayActivity> transitionGamedayActivityMembersInjector;
  private MembersInjector<TabletGamedayActivity> tabletGamedayActivityMembersInjector;
  private MembersInjector<TransitionOnboardingActivity> transitionOnboardingActivityMembersInjector;
  private MembersInjector<PaywallFragment> paywallFragmentMembersInjector;
  private MembersInjector<TeamHomeGameDataFragment> teamHomeGameDataFragmentMembersInjector;
  private MembersInjector<TeamHomeWallFragment> teamHomeWallFragmentMembersInjector;
  private MembersInjector<BlackoutActivity> blackoutActivityMembersInjector;
  private MembersInjector<EmbeddedWebViewActivity> embeddedWebViewActivityMembersInjector;
  private MembersInjector<TvMultifeedActivity> tvMultifeedActivityMembersInjector;
  private MembersInjector<FavoriteTeamListActivity> favoriteTeamListActivityMembersInjector;
  private MembersInjector<FavoriteTeamListFragment> favoriteTeamListFragmentMembersInjector;
  private MembersInjector<MLBNActivity> mLBNActivityMembersInjector;
  private MembersInjector<TransitionMLBNPlayerActivity> transitionMLBNPlayerActivityMembersInjector;
  private MembersInjector<MlbTvActivity> mlbTvActivityMembersInjector;
  private MembersInjector<SearchPlayersFragment> searchPlayersFragmentMembersInjector;
  private MembersInjector<TeamRosterFragment> teamRosterFragmentMembersInjector;
  private MembersInjector<TeamStaffListFragment> teamStaffListFragmentMembersInjector;
  private MembersInjector<TeamScheduleActivity> teamScheduleActivityMembersInjector;
  private MembersInjector<VideosActivity> videosActivityMembersInjector;
  private MembersInjector<BaseIndexActivity> baseIndexActivityMembersInjector;
  private MembersInjector<VideoSearchableActivity> videoSearchableActivityMembersInjector;
  private MembersInjector<BannerView> bannerViewMembersInjector;
  private MembersInjector<AtBatAutoMediaService> atBatAutoMediaServiceMembersInjector;
  private MembersInjector<FreewheelVideoPlayerActivity> freewheelVideoPlayerActivityMembersInjector;
  private MembersInjector<MlbTvPrerollActivity> mlbTvPrerollActivityMembersInjector;
  private MembersInjector<MLBVideoCastControllerActivity> mLBVideoCastControllerActivityMembersInjector;
  private MembersInjector<MLBVideoCastControllerFragment> mLBVideoCastControllerFragmentMembersInjector;
  private MembersInjector<EditorialVideoActivity> editorialVideoActivityMembersInjector;
  private MembersInjector<GamedayViewsFragment> gamedayViewsFragmentMembersInjector;
  private MembersInjector<PostseasonGamedayFragment> postseasonGamedayFragmentMembersInjector;
  private MembersInjector<SettingsPreferenceFragment> settingsPreferenceFragmentMembersInjector;
  private MembersInjector<ResponsiveGamedayActivity> responsiveGamedayActivityMembersInjector;
  private MembersInjector<LineScoreView> lineScoreViewMembersInjector;
  private MembersInjector<UpdateTeamWidget> updateTeamWidgetMembersInjector;
  private MembersInjector<UpdateWidget> updateWidgetMembersInjector;
  private MembersInjector<PostseasonSyncService> postseasonSyncServiceMembersInjector;
  private MembersInjector<GamedayListFragment> gamedayListFragmentMembersInjector;
  private MembersInjector<TeamHomeGameInfoView> teamHomeGameInfoViewMembersInjector;
  private MembersInjector<FordSyncLinkService> fordSyncLinkServiceMembersInjector;
  private MembersInjector<MLBWidget> mLBWidgetMembersInjector;
  private MembersInjector<LazyLoaderService> lazyLoaderServiceMembersInjector;
  private MembersInjector<ScoreboardListItemView> scoreboardListItemViewMembersInjector;
  private MembersInjector<AtBatAppCompactActivity> atBatAppCompactActivityMembersInjector;
  private MembersInjector<AboutPreferenceActivity> aboutPreferenceActivityMembersInjector;
  private MembersInjector<PaywallLinkingActivity> paywallLinkingActivityMembersInjector;
  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;
  private MembersInjector<SearchPlayersStatsActivity> searchPlayersStatsActivityMembersInjector;
  private MembersInjector<TeamStaffActivity> teamStaffActivityMembersInjector;
  private MembersInjector<PlayerListActivity> playerListActivityMembersInjector;
  private MembersInjector<ScoreboardActivity> scoreboardActivityMembersInjector;
  private MembersInjector<CalvetraLoginActivity> calvetraLoginActivityMembersInjector;
  private MembersInjector<TeamListActivity> teamListActivityMembersInjector;
  private MembersInjector<TransitionBlackoutCheckActivity> transitionBlackoutCheckActivityMembersInjector;
  private MembersInjector<AudioActivity> audioActivityMembersInjector;
  private MembersInjector<TabletGameday600Activity> tabletGameday600ActivityMembersInjector;
  private MembersInjector<CalvetraRegisterActivity> calvetraRegisterActivityMembersInjector;
  private MembersInjector<StatsByLeaderActivity> statsByLeaderActivityMembersInjector;
  /**
   * Injector for the StatsByLeaderActivity in the activities package, which differs from the one
   * imported from the stats package. This field delegates to the ad wrapper chain, while the stats
   * one has its own fields.
   */
  private MembersInjector<com.brivovex.mobile.android.gameday.activities.StatsByLeaderActivity> activitiesStatsByLeaderActivityMembersInjector;
  private MembersInjector<ForgotPasswordActivity> forgotPasswordActivityMembersInjector;
  private MembersInjector<StatsByLeaderListFragment> statsByLeaderListFragmentMembersInjector;
  private MembersInjector<DeepLinkRoutingActivity> deepLinkRoutingActivityMembersInjector;
  private MembersInjector<StatsCategoryDialogFragment> statsCategoryDialogFragmentMembersInjector;
  private MembersInjector<MlbTvFeedbackFragment> mlbTvFeedbackFragmentMembersInjector;
  private MembersInjector<PaywallFeaturesLoadingDialogFragment> paywallFeaturesLoadingDialogFragmentMembersInjector;
  private MembersInjector<PaywallLinkingFragment> paywallLinkingFragmentMembersInjector;
  private MembersInjector<PaywallTvFragment> paywallTvFragmentMembersInjector;
  private MembersInjector<TabletVideoPlayerActivity> tabletVideoPlayerActivityMembersInjector;
  private MembersInjector<TransitionBallparkActivity> transitionBallparkActivityMembersInjector;
  private MembersInjector<StatsSeasonDialogFragment> statsSeasonDialogFragmentMembersInjector;
  private MembersInjector<StatsFilterSummaryView> statsFilterSummaryViewMembersInjector;
  private MembersInjector<StatsFilterDialogFragment> statsFilterDialogFragmentMembersInjector;
  private MembersInjector<ScheduleCalendarChildFragment> scheduleCalendarChildFragmentMembersInjector;
  private MembersInjector<ScheduleListChildFragment> scheduleListChildFragmentMembersInjector;
  private MembersInjector<TeamScoreboardFragment> teamScoreboardFragmentMembersInjector;
  private MembersInjector<PostseasonSeriesSelectorDialogActivity> postseasonSeriesSelectorDialogActivityMembersInjector;
  private MembersInjector<ScoreboardGridItemView> scoreboardGridItemViewMembersInjector;
  private MembersInjector<TeamTicketsFragment> teamTicketsFragmentMembersInjector;
  private MembersInjector<TeamHomeWallAdView> teamHomeWallAdViewMembersInjector;
  private MembersInjector<TeamScoreboardGameSelector> teamScoreboardGameSelectorMembersInjector;
  private MembersInjector<TeamScoreboardStatusLabel> teamScoreboardStatusLabelMembersInjector;
  private MembersInjector<AudioPlayerView> audioPlayerViewMembersInjector;
  private MembersInjector<DateNavigationHeader> dateNavigationHeaderMembersInjector;
  private MembersInjector<TeamWidgetConfigurationActivity> teamWidgetConfigurationActivityMembersInjector;
  private MembersInjector<PostseasonGameItemView> postseasonGameItemViewMembersInjector;
  private MembersInjector<PostseasonSeriesMatchupView> postseasonSeriesMatchupViewMembersInjector;
  private MembersInjector<PostseasonSeriesSummaryView> postseasonSeriesSummaryViewMembersInjector;
  private MembersInjector<UserCredentialsPreference> userCredentialsPreferenceMembersInjector;
  private MembersInjector<PostseasonTabStrip> postseasonTabStripMembersInjector;
  private MembersInjector<CalvetraGCMIntentService> calvetraGCMIntentServiceMembersInjector;
  private MembersInjector<MLBTeamWidget> mLBTeamWidgetMembersInjector;
  private MembersInjector<StatsByCategoryListFragment> statsByCategoryListFragmentMembersInjector;
  private MembersInjector<MlbTeamListFragment> mlbTeamListFragmentMembersInjector;
  private MembersInjector<ScheduleFragment> scheduleFragmentMembersInjector;
  /**
   * Built without a supertype injector, unlike the others, so injecting a deserializer fills only
   * its own OverrideStrings field.
   */
  private MembersInjector<ISO8601DateDeserializer> iSO8601DateDeserializerMembersInjector;
  private MembersInjector<OverLoadDataActivity> overLoadDataActivityMembersInjector;

  /**
   * Takes the Builder only to read its two module fields. Both fields are already non-null here,
   * because build() enforces that before calling this constructor.
   */
  DaggerApplicationComponent(Builder builder) {  
    // Checked only when JVM assertions are enabled. Otherwise a null builder fails on the first
    // module read inside initialize instead.
    assert builder != null;
    // Must run before initialize1. The second pass reads injector fields set here, such as the
    // base device, drawer and ad wrapper injectors, and would capture null references if the order
    // were swapped.
    initialize(builder);
    initialize1(builder);
  }
  
  /**
   * Entry point for callers, since the Builder constructor is private. Set the ApplicationModule
   * on the returned Builder before calling build(), or build() throws.
   */
  public static Builder builder() {  
    return new Builder();
  }
  
  /**
   * First pass. Every provider is wired here, then the first group of injectors. A line may only
   * pass along fields assigned above it, because the factory stores whatever reference the field
   * holds at that moment, including null.
   */
  private void initialize(final Builder builder) {  
    // Application comes from the module with no other inputs. Being scoped, every interactor
    // factory below that takes this provider receives the same Application.
    this.provideApplicationProvider = ScopedProvider.create(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));
    // Platform is scoped and has two kinds of readers: the PlatformChecker right below, and the
    // push-settings and favorite-team injectors, which take Platform itself rather than the
    // checker.
    this.providePlatformProvider = ScopedProvider.create(ApplicationModule_ProvidePlatformFactory.create(builder.applicationModule));
    // PlatformChecker needs providePlatformProvider, which is why Platform is assigned on the line
    // above. With the two lines swapped, this factory would capture null instead of a provider.
    this.providePlatformCheckerProvider = ScopedProvider.create(ApplicationModule_ProvidePlatformCheckerFactory.create(builder.applicationModule, providePlatformProvider));
    // The application Context is scoped and comes from the module alone. It feeds OverrideStrings,
    // which is why it precedes that line.
    this.provideApplicationContextProvider = ScopedProvider.create(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    // Resources are also scoped and module-only; OverrideStrings is their only consumer here.
    this.providesResourcesProvider = ScopedProvider.create(ApplicationModule_ProvidesResourcesFactory.create(builder.applicationModule));
    // OverrideStrings is built from the Context and Resources assigned just above. The first get()
    // from anywhere builds it, and all later requests share it. Example: calling
    // getFeatureManager() and then getTeamHelper() builds OverrideStrings once, during the first
    // call, and the second call reuses it.
    this.providesOverrideStringsProvider = ScopedProvider.create(ApplicationModule_ProvidesOverrideStringsFactory.create(builder.applicationModule, provideApplicationContextProvider, providesResourcesProvider));
    // IContentApi is scoped and depends only on OverrideStrings. The transition, news filter, news
    // list and video player interactor factories all receive this same provider.
    this.provideIContentApiProvider = ScopedProvider.create(ApplicationModule_ProvideIContentApiFactory.create(builder.applicationModule, providesOverrideStringsProvider));
    // Not wrapped in ScopedProvider, so each get() calls the module method again. This component
    // caches nothing for it, and the shown code does not tell whether the module returns a new
    // object each time.
    this.provideGCMHelperProvider = ApplicationModule_ProvideGCMHelperFactory.create(builder.applicationModule);
    // Also unscoped. Each get() first calls provideGCMHelperProvider.get() and then the module, so
    // a client request also triggers a helper request.
    this.provideGoogleApiClientProvider = ApplicationModule_ProvideGoogleApiClientFactory.create(builder.applicationModule, provideGCMHelperProvider);
    // Scoped ConnectivityManager from the module alone. It is assigned before the news list
    // interactor and the playback chooser factories, which capture it.
    this.provideConnectivityManagerProvider = ScopedProvider.create(ApplicationModule_ProvideConnectivityManagerFactory.create(builder.applicationModule));
    // Unscoped environment configuration. Its getter and the manager factory assigned later in
    // this method are its only readers.
    this.providesEnvironmentConfigurationProvider = ApplicationModule_ProvidesEnvironmentConfigurationFactory.create(builder.applicationModule);
    // The postseason interactors take only the Application and are unscoped, so each getter call
    // runs the InteractorsModule method again, with the same shared Application each time.
    this.providePostseasonSummaryInteractorProvider = InteractorsModule_ProvidePostseasonSummaryInteractorFactory.create(builder.interactorsModule, provideApplicationProvider);
    // Same shape as the summary interactor above: a single Application input and no caching in
    // this component.
    this.providePostseasonDetailInteractorProvider = InteractorsModule_ProvidePostseasonDetailInteractorFactory.create(builder.interactorsModule, provideApplicationProvider);
    // FeatureManager is scoped and built from OverrideStrings. It must be assigned before the
    // wallpaper, video-list and transition interactors, the playback chooser and the cast helper,
    // which all capture it.
    this.providesFeatureManagerProvider = ScopedProvider.create(ApplicationModule_ProvidesFeatureManagerFactory.create(builder.applicationModule, providesOverrideStringsProvider));
    // Wallpaper interactor: unscoped, with the shared Application and FeatureManager as inputs.
    this.provideWallpaperInteractorProvider = InteractorsModule_ProvideWallpaperInteractorFactory.create(builder.interactorsModule, provideApplicationProvider, providesFeatureManagerProvider);
    // TeamHelper is scoped and depends only on OverrideStrings. It is assigned before the
    // interactor and cast factories that take it.
    this.providesTeamHelperProvider = ScopedProvider.create(ApplicationModule_ProvidesTeamHelperFactory.create(builder.applicationModule, providesOverrideStringsProvider));
    // Unscoped video-list interactor with four inputs, all scoped. Each new interactor therefore
    // sees the same Application, FeatureManager, OverrideStrings and TeamHelper as every other
    // consumer.
    this.provideMlbTvVideoListInteractorProvider = InteractorsModule_ProvideMlbTvVideoListInteractorFactory.create(builder.interactorsModule, provideApplicationProvider, providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    // The transition interactor adds IContentApi to the shared inputs. It is unscoped, so each
    // getter call makes the module produce a result again.
    this.provideMlbTvTransitionInteractorProvider = InteractorsModule_ProvideMlbTvTransitionInteractorFactory.create(builder.interactorsModule, provideApplicationProvider, providesFeatureManagerProvider, providesTeamHelperProvider, provideIContentApiProvider);
    // The news interactor needs only the Application and, like the other interactors, is not
    // cached here.
    this.provideNewsInteractorProvider = InteractorsModule_ProvideNewsInteractorFactory.create(builder.interactorsModule, provideApplicationProvider);
    // The news filter interactor takes OverrideStrings, TeamHelper and IContentApi as well as the
    // Application, all of which are shared scoped instances.
    this.provideNewsFilterInteractorProvider = InteractorsModule_ProvideNewsFilterInteractorFactory.create(builder.interactorsModule, provideApplicationProvider, providesOverrideStringsProvider, providesTeamHelperProvider, provideIContentApiProvider);
    // The news list interactor is the only interactor that receives the ConnectivityManager,
    // together with the Application and IContentApi.
    this.provideNewsListInteractorProvider = InteractorsModule_ProvideNewsListInteractorFactory.create(builder.interactorsModule, provideApplicationProvider, provideConnectivityManagerProvider, provideIContentApiProvider);
    // Unscoped even though OverrideStrings is scoped. Every call to its getter reaches the module
    // with a freshly requested EnvironmentConfiguration, which is unscoped too, and the shared
    // OverrideStrings.
    this.providesConvivaManagerProvider = ApplicationModule_ProvidesConvivaManagerFactory.create(builder.applicationModule, providesEnvironmentConfigurationProvider, providesOverrideStringsProvider);
    // SharedPreferences are scoped and come from the Application. They must precede the playback
    // chooser and the preferences wrapper, which both take this provider, so all three share one
    // preferences object.
    this.provideSharedPreferencesProvider = ScopedProvider.create(ApplicationModule_ProvideSharedPreferencesFactory.create(builder.applicationModule, provideApplicationProvider));
    // Scoped chooser with five inputs, all scoped. Example: if getPlaybackScenarioChooser() is the
    // first call on a fresh component, it builds OverrideStrings, FeatureManager,
    // ConnectivityManager, SharedPreferences, Platform and PlatformChecker on the way, and later
    // getters for those return the same objects.
    this.playbackScenarioChooserProvider = ScopedProvider.create(ApplicationModule_PlaybackScenarioChooserFactory.create(builder.applicationModule, provideApplicationProvider, providesFeatureManagerProvider, provideConnectivityManagerProvider, provideSharedPreferencesProvider, providePlatformCheckerProvider));
    // The video player interactor is unscoped; each call combines the shared IContentApi with the
    // shared chooser.
    this.provideAtBatVideoPlayerInteractorProvider = InteractorsModule_ProvideAtBatVideoPlayerInteractorFactory.create(builder.interactorsModule, provideIContentApiProvider, playbackScenarioChooserProvider);
    // The cast helper is scoped and built from FeatureManager and TeamHelper. It must come before
    // the metadata populator, which takes it as an input.
    this.providesMLBCastHelperProvider = ScopedProvider.create(ApplicationModule_ProvidesMLBCastHelperFactory.create(builder.applicationModule, providesFeatureManagerProvider, providesTeamHelperProvider));
    // The metadata populator is scoped and takes the cast helper built on the previous line, along
    // with FeatureManager, OverrideStrings and TeamHelper.
    this.providesMLBMetaDataPopulatorProvider = ScopedProvider.create(ApplicationModule_ProvidesMLBMetaDataPopulatorFactory.create(builder.applicationModule, providesFeatureManagerProvider, providesOverrideStringsProvider, providesMLBCastHelperProvider, providesTeamHelperProvider));
    // The preferences wrapper is scoped and combines the shared Application and SharedPreferences.
    // It must precede the state context factory and the many injectors that take it.
    this.providesPreferencesWrapperProvider = ScopedProvider.create(ApplicationModule_ProvidesPreferencesWrapperFactory.create(builder.applicationModule, provideApplicationProvider, provideSharedPreferencesProvider));
    // Scoped AnalyticsManager built from OverrideStrings. getAnalyticsManager(), the application
    // injector, the base device injector, the compat activity injector and the deep link injector
    // all share it.
    this.providesTrackingManagerProvider = ScopedProvider.create(ApplicationModule_ProvidesTrackingManagerFactory.create(builder.applicationModule, providesOverrideStringsProvider));
    // The remote logger is scoped, with no inputs besides the module; getRemoteLogger() is its
    // only reader here.
    this.provideRemoteLoggerProvider = ScopedProvider.create(ApplicationModule_ProvideRemoteLoggerFactory.create(builder.applicationModule));
    // Built through the implementation's own constructor factory rather than a module. It takes
    // both the unscoped helper and client providers and is itself unscoped.
    this.appIndexDispatcherGenericImplProvider = AppIndexDispatcherGenericImpl_Factory.create(provideGCMHelperProvider, provideGoogleApiClientProvider);
    // The scoped wrapper means the module method receiving the implementation provider runs at
    // most once per component. Its result is the one object shared by
    // getAppIndexDispatcherGeneric() and the schedule fragment injector.
    this.provideAppIndexDispatcherGenericProvider = ScopedProvider.create(ApplicationModule_ProvideAppIndexDispatcherGenericFactory.create(builder.applicationModule, appIndexDispatcherGenericImplProvider));
    // The state context is scoped and built from the preferences wrapper, so building it can also
    // trigger the builds of the wrapper, SharedPreferences and Application.
    this.provideAtBatStateContextProvider = ScopedProvider.create(ApplicationModule_ProvideAtBatStateContextFactory.create(builder.applicationModule, providesPreferencesWrapperProvider));
    // The config service API is scoped and module-only. It is assigned just before the config
    // manager, which captures it.
    this.providesConfigServiceApiProvider = ScopedProvider.create(ApplicationModule_ProvidesConfigServiceApiFactory.create(builder.applicationModule));
    // This is the last provider; the injectors start right after because several of them capture
    // this provider. OverrideStrings is shared here as everywhere else.
    this.providesConfigManagerProvider = ScopedProvider.create(ApplicationModule_ProvidesConfigManagerFactory.create(builder.applicationModule, providesConfigServiceApiProvider, providesOverrideStringsProvider));
    // The noOp first argument means nothing is injected for the superclass of the application
    // type. The providers are read each time injectMembers runs, and because all of them are
    // scoped, repeated injection stores the same instances again.
    this.gamedayApplicationMembersInjector = GamedayApplication_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesMLBCastHelperProvider, providesMLBMetaDataPopulatorProvider, providesOverrideStringsProvider, providesTeamHelperProvider, providesTrackingManagerProvider, providePlatformCheckerProvider, providesConfigManagerProvider);
    // These three Override* widget injectors take OverrideStrings only and have noOp supertypes,
    // so a widget gets exactly one field set.
    this.overrideButtonMembersInjector = OverrideButton_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.overrideTextViewMembersInjector = OverrideTextView_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.overrideEditTextMembersInjector = OverrideEditText_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    // Although it is an activity, this injector uses a noOp supertype and does not join the base
    // device chain. Only PlatformChecker is injected.
    this.atBatVideoPlayerActivityMembersInjector = AtBatVideoPlayerActivity_MembersInjector.create(MembersInjectors.noOp(), providePlatformCheckerProvider);
    // Base device injector with nine providers and a noOp supertype. Any injector built on top of
    // it, such as the drawer, ad wrapper, overload or blackout-check injectors, fills these fields
    // before its own.
    this.baseDeviceActivityMembersInjector = BaseDeviceActivity_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providePlatformCheckerProvider, providesFeatureManagerProvider, providesMLBCastHelperProvider, providesMLBMetaDataPopulatorProvider, providesTeamHelperProvider, providesTrackingManagerProvider, providesPreferencesWrapperProvider, providesConfigManagerProvider);
    // delegatingTo reuses the base injector typed for the subclass. Injecting a drawer activity
    // therefore fills exactly the base device fields and nothing more.
    this.atBatDrawerActivityMembersInjector = MembersInjectors.delegatingTo(baseDeviceActivityMembersInjector);
    // Delegates through the drawer injector to the base injector. Base, drawer and ad wrapper end
    // up as one injector, so anything built on the ad wrapper injector gets the nine base fields.
    this.adWrapperActivityMembersInjector = MembersInjectors.delegatingTo(atBatDrawerActivityMembersInjector);
    // A create(...) injector with a supertype injector runs that one first and then sets its own
    // fields. Example: inject(TvMediaActivity) sets the nine base fields, then the chooser,
    // FeatureManager, OverrideStrings and TeamHelper.
    this.tvMediaActivityMembersInjector = TvMediaActivity_MembersInjector.create(adWrapperActivityMembersInjector, playbackScenarioChooserProvider, providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    // The news article fragment has a noOp supertype and four fields, including the shared
    // playback chooser and PlatformChecker.
    this.newsArticleFragmentMembersInjector = NewsArticleFragment_MembersInjector.create(MembersInjectors.noOp(), playbackScenarioChooserProvider, providesOverrideStringsProvider, providesTeamHelperProvider, providePlatformCheckerProvider);
    // The team video fragment is one of only two injectors that take the ConnectivityManager
    // directly; the news list interactor is the other consumer of it.
    this.teamVideoFragmentMembersInjector = TeamVideoFragment_MembersInjector.create(MembersInjectors.noOp(), playbackScenarioChooserProvider, provideConnectivityManagerProvider, providesOverrideStringsProvider);
    // Built on the drawer injector, so it fills the base device fields and then Platform and
    // TeamHelper. It needs Platform itself, not only the checker.
    this.pushNotificationSettingsActivityMembersInjector = PushNotificationSettingsActivity_MembersInjector.create(atBatDrawerActivityMembersInjector, providePlatformProvider, providesTeamHelperProvider);
    // The transition activities below use noOp supertypes, so they receive only the fields listed
    // here and none of the base device fields.
    this.transitionAudioActivityMembersInjector = TransitionAudioActivity_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider);
    // Same pattern with four shared inputs, including PlatformChecker.
    this.transitionGamedayActivityMembersInjector = TransitionGamedayActivity_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider, providePlatformCheckerProvider);
    // Runs the full ad wrapper chain and then adds only FeatureManager.
    this.tabletGamedayActivityMembersInjector = TabletGamedayActivity_MembersInjector.create(adWrapperActivityMembersInjector, providesFeatureManagerProvider);
    // The onboarding transition reads FeatureManager and ConfigManager, so injecting it can build
    // the config service API and the config manager on first use.
    this.transitionOnboardingActivityMembersInjector = TransitionOnboardingActivity_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesConfigManagerProvider);
    // Fragment injectors like this one have noOp supertypes and take only the providers listed.
    this.paywallFragmentMembersInjector = PaywallFragment_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider);
    this.teamHomeGameDataFragmentMembersInjector = TeamHomeGameDataFragment_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider, providesPreferencesWrapperProvider);
    // The home wall fragment takes FeatureManager and PlatformChecker, both shared scoped objects.
    this.teamHomeWallFragmentMembersInjector = TeamHomeWallFragment_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providePlatformCheckerProvider);
    // The blackout activity has no fields of its own in this graph; injecting it fills only the
    // base device fields through the drawer delegate.
    this.blackoutActivityMembersInjector = MembersInjectors.delegatingTo(atBatDrawerActivityMembersInjector);
    // Embedded web view: ad wrapper delegate, so again only base device fields.
    this.embeddedWebViewActivityMembersInjector = MembersInjectors.delegatingTo(adWrapperActivityMembersInjector);
    // Built on the ad wrapper chain, adding TeamHelper after the base fields.
    this.tvMultifeedActivityMembersInjector = TvMultifeedActivity_MembersInjector.create(adWrapperActivityMembersInjector, providesTeamHelperProvider);
    // Built on the drawer chain, then TeamHelper and Platform are set.
    this.favoriteTeamListActivityMembersInjector = FavoriteTeamListActivity_MembersInjector.create(atBatDrawerActivityMembersInjector, providesTeamHelperProvider, providePlatformProvider);
    // The fragment counterpart has no base chain and takes OverrideStrings and TeamHelper.
    this.favoriteTeamListFragmentMembersInjector = FavoriteTeamListFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesTeamHelperProvider);
    // Built on the ad wrapper chain, with FeatureManager and OverrideStrings added.
    this.mLBNActivityMembersInjector = MLBNActivity_MembersInjector.create(adWrapperActivityMembersInjector, providesFeatureManagerProvider, providesOverrideStringsProvider);
    // This transition activity, unlike the other transition activities, is built on the drawer
    // chain, so it gets the base fields plus OverrideStrings.
    this.transitionMLBNPlayerActivityMembersInjector = TransitionMLBNPlayerActivity_MembersInjector.create(atBatDrawerActivityMembersInjector, providesOverrideStringsProvider);
    // Delegate of the ad wrapper injector; only base device fields are set.
    this.mlbTvActivityMembersInjector = MembersInjectors.delegatingTo(adWrapperActivityMembersInjector);
    // The search fragment takes OverrideStrings and TeamHelper.
    this.searchPlayersFragmentMembersInjector = SearchPlayersFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesTeamHelperProvider);
    this.teamRosterFragmentMembersInjector = TeamRosterFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.teamStaffListFragmentMembersInjector = TeamStaffListFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    // The schedule activity runs the ad wrapper chain, then OverrideStrings and TeamHelper.
    this.teamScheduleActivityMembersInjector = TeamScheduleActivity_MembersInjector.create(adWrapperActivityMembersInjector, providesOverrideStringsProvider, providesTeamHelperProvider);
    // The videos activity runs the ad wrapper chain and then adds OverrideStrings.
    this.videosActivityMembersInjector = VideosActivity_MembersInjector.create(adWrapperActivityMembersInjector, providesOverrideStringsProvider);
    // Must be assigned before the next line, which uses it as the supertype injector. It adds no
    // fields of its own.
    this.baseIndexActivityMembersInjector = MembersInjectors.delegatingTo(adWrapperActivityMembersInjector);
    // The deepest chain here: base fields through the drawer, ad wrapper and base index delegates,
    // then the cast helper and TeamHelper.
    this.videoSearchableActivityMembersInjector = VideoSearchableActivity_MembersInjector.create(baseIndexActivityMembersInjector, providesMLBCastHelperProvider, providesTeamHelperProvider);
    // A view injector with four shared inputs and no supertype fields.
    this.bannerViewMembersInjector = BannerView_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider, providePlatformCheckerProvider);
    // The auto media service receives FeatureManager, OverrideStrings and TeamHelper; it is a
    // service, so no activity chain applies.
    this.atBatAutoMediaServiceMembersInjector = AtBatAutoMediaService_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    // Root of a second, separate activity chain that injects only FeatureManager.
    this.freewheelVideoPlayerActivityMembersInjector = FreewheelVideoPlayerActivity_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider);
    // The preroll activity delegates to the video player injector just above, so it gets only that
    // FeatureManager field and none of the base device fields.
    this.mlbTvPrerollActivityMembersInjector = MembersInjectors.delegatingTo(freewheelVideoPlayerActivityMembersInjector);
    // The cast controller activity and fragment are wired with the same five providers, so both
    // see the same cast helper and metadata populator.
    this.mLBVideoCastControllerActivityMembersInjector = MLBVideoCastControllerActivity_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesMLBCastHelperProvider, providesOverrideStringsProvider, providesMLBMetaDataPopulatorProvider, providesTeamHelperProvider);
    this.mLBVideoCastControllerFragmentMembersInjector = MLBVideoCastControllerFragment_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesMLBCastHelperProvider, providesOverrideStringsProvider, providesMLBMetaDataPopulatorProvider, providesTeamHelperProvider);
  }
  
  /**
   * Second pass. It reads injector fields set in initialize (base device, drawer, ad wrapper), so
   * the constructor must call it after initialize; its own lines need no order among themselves
   * except the compat activity chain.
   */
  private void initialize1(final Builder builder) {  
    // The editorial video activity runs the ad wrapper chain, then the cast helper,
    // OverrideStrings and TeamHelper.
    this.editorialVideoActivityMembersInjector = EditorialVideoActivity_MembersInjector.create(adWrapperActivityMembersInjector, providesMLBCastHelperProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    this.gamedayViewsFragmentMembersInjector = GamedayViewsFragment_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider);
    // The postseason gameday fragment is the only fragment here that takes both PlatformChecker
    // and the playback chooser.
    this.postseasonGamedayFragmentMembersInjector = PostseasonGamedayFragment_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider, providePlatformCheckerProvider, playbackScenarioChooserProvider);
    // The settings fragment takes four shared inputs and has no supertype fields.
    this.settingsPreferenceFragmentMembersInjector = SettingsPreferenceFragment_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider, providePlatformCheckerProvider);
    // The responsive gameday activity runs the ad wrapper chain, then FeatureManager, the chooser
    // and TeamHelper.
    this.responsiveGamedayActivityMembersInjector = ResponsiveGamedayActivity_MembersInjector.create(adWrapperActivityMembersInjector, providesFeatureManagerProvider, playbackScenarioChooserProvider, providesTeamHelperProvider);
    // The line score view takes the preferences wrapper as well as the three common providers.
    this.lineScoreViewMembersInjector = LineScoreView_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider, providesPreferencesWrapperProvider);
    // The widget-update services, widgets, list views and sync service from here down share the
    // same trio of FeatureManager, OverrideStrings and TeamHelper, so each gets the same three
    // objects.
    this.updateTeamWidgetMembersInjector = UpdateTeamWidget_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    this.updateWidgetMembersInjector = UpdateWidget_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    this.postseasonSyncServiceMembersInjector = PostseasonSyncService_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    this.gamedayListFragmentMembersInjector = GamedayListFragment_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    this.teamHomeGameInfoViewMembersInjector = TeamHomeGameInfoView_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    this.fordSyncLinkServiceMembersInjector = FordSyncLinkService_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    this.mLBWidgetMembersInjector = MLBWidget_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    // The lazy loader takes ConfigManager instead of TeamHelper, so injecting it can build the
    // config manager on first use.
    this.lazyLoaderServiceMembersInjector = LazyLoaderService_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesConfigManagerProvider);
    this.scoreboardListItemViewMembersInjector = ScoreboardListItemView_MembersInjector.create(MembersInjectors.noOp(), providesFeatureManagerProvider, providesOverrideStringsProvider, providesTeamHelperProvider);
    // Root of a third activity chain with a noOp supertype and only the AnalyticsManager field. It
    // must be assigned before the about, paywall linking and delegate lines that follow.
    this.atBatAppCompactActivityMembersInjector = AtBatAppCompactActivity_MembersInjector.create(MembersInjectors.noOp(), providesTrackingManagerProvider);
    // Runs the compat injector first, then sets OverrideStrings.
    this.aboutPreferenceActivityMembersInjector = AboutPreferenceActivity_MembersInjector.create(atBatAppCompactActivityMembersInjector, providesOverrideStringsProvider);
    // Compat chain, then OverrideStrings and PlatformChecker.
    this.paywallLinkingActivityMembersInjector = PaywallLinkingActivity_MembersInjector.create(atBatAppCompactActivityMembersInjector, providesOverrideStringsProvider, providePlatformCheckerProvider);
    // The settings, player-search stats and team staff activities delegate to the compat injector,
    // so each gets only the AnalyticsManager field.
    this.settingsActivityMembersInjector = MembersInjectors.delegatingTo(atBatAppCompactActivityMembersInjector);
    this.searchPlayersStatsActivityMembersInjector = MembersInjectors.delegatingTo(atBatAppCompactActivityMembersInjector);
    this.teamStaffActivityMembersInjector = MembersInjectors.delegatingTo(atBatAppCompactActivityMembersInjector);
    // The player list activity is an ad wrapper delegate: base device fields only.
    this.playerListActivityMembersInjector = MembersInjectors.delegatingTo(adWrapperActivityMembersInjector);
    // Ad wrapper chain plus FeatureManager and the preferences wrapper.
    this.scoreboardActivityMembersInjector = ScoreboardActivity_MembersInjector.create(adWrapperActivityMembersInjector, providesFeatureManagerProvider, providesPreferencesWrapperProvider);
    // The login activity runs the ad wrapper chain and adds OverrideStrings.
    this.calvetraLoginActivityMembersInjector = CalvetraLoginActivity_MembersInjector.create(adWrapperActivityMembersInjector, providesOverrideStringsProvider);
    // The team list activity is another ad wrapper delegate.
    this.teamListActivityMembersInjector = MembersInjectors.delegatingTo(adWrapperActivityMembersInjector);
    // Uses the base device injector directly as its supertype. Because the drawer and ad wrapper
    // injectors delegate to the same base injector, the result matches going through them.
    this.transitionBlackoutCheckActivityMembersInjector = TransitionBlackoutCheckActivity_MembersInjector.create(baseDeviceActivityMembersInjector, playbackScenarioChooserProvider, providesTeamHelperProvider, providesOverrideStringsProvider);
    // The audio activity delegates to the drawer, so only base device fields are set.
    this.audioActivityMembersInjector = MembersInjectors.delegatingTo(atBatDrawerActivityMembersInjector);
    this.tabletGameday600ActivityMembersInjector = TabletGameday600Activity_MembersInjector.create(adWrapperActivityMembersInjector, providesOverrideStringsProvider);
    this.calvetraRegisterActivityMembersInjector = CalvetraRegisterActivity_MembersInjector.create(adWrapperActivityMembersInjector, providesOverrideStringsProvider);
    // The stats-package StatsByLeaderActivity: ad wrapper chain, then OverrideStrings and
    // TeamHelper.
    this.statsByLeaderActivityMembersInjector = StatsByLeaderActivity_MembersInjector.create(adWrapperActivityMembersInjector, providesOverrideStringsProvider, providesTeamHelperProvider);
    // The activities-package class of the same simple name delegates to the ad wrapper injector
    // and gets only base fields.
    this.activitiesStatsByLeaderActivityMembersInjector = MembersInjectors.delegatingTo(adWrapperActivityMembersInjector);
    // The forgot password activity delegates to the drawer chain.
    this.forgotPasswordActivityMembersInjector = MembersInjectors.delegatingTo(atBatDrawerActivityMembersInjector);
    this.statsByLeaderListFragmentMembersInjector = StatsByLeaderListFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesTeamHelperProvider);
    // The deep link activity has a noOp supertype but six fields, including AnalyticsManager and
    // the preferences wrapper.
    this.deepLinkRoutingActivityMembersInjector = DeepLinkRoutingActivity_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesFeatureManagerProvider, providesTeamHelperProvider, providesTrackingManagerProvider, providePlatformCheckerProvider, providesPreferencesWrapperProvider);
    // This run of dialog, fragment and view injectors takes only OverrideStrings, each with a noOp
    // supertype.
    this.statsCategoryDialogFragmentMembersInjector = StatsCategoryDialogFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.mlbTvFeedbackFragmentMembersInjector = MlbTvFeedbackFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.paywallFeaturesLoadingDialogFragmentMembersInjector = PaywallFeaturesLoadingDialogFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.paywallLinkingFragmentMembersInjector = PaywallLinkingFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.paywallTvFragmentMembersInjector = PaywallTvFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.tabletVideoPlayerActivityMembersInjector = TabletVideoPlayerActivity_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.transitionBallparkActivityMembersInjector = TransitionBallparkActivity_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.statsSeasonDialogFragmentMembersInjector = StatsSeasonDialogFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.statsFilterSummaryViewMembersInjector = StatsFilterSummaryView_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.statsFilterDialogFragmentMembersInjector = StatsFilterDialogFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    // The two schedule child fragments are wired identically, with OverrideStrings, TeamHelper and
    // the preferences wrapper.
    this.scheduleCalendarChildFragmentMembersInjector = ScheduleCalendarChildFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesTeamHelperProvider, providesPreferencesWrapperProvider);
    this.scheduleListChildFragmentMembersInjector = ScheduleListChildFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesTeamHelperProvider, providesPreferencesWrapperProvider);
    // The team scoreboard fragment takes OverrideStrings and the preferences wrapper.
    this.teamScoreboardFragmentMembersInjector = TeamScoreboardFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesPreferencesWrapperProvider);
    this.postseasonSeriesSelectorDialogActivityMembersInjector = PostseasonSeriesSelectorDialogActivity_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.scoreboardGridItemViewMembersInjector = ScoreboardGridItemView_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesTeamHelperProvider);
    this.teamTicketsFragmentMembersInjector = TeamTicketsFragment_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesTeamHelperProvider);
    this.teamHomeWallAdViewMembersInjector = TeamHomeWallAdView_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    // The game selector view adds TeamHelper to the pair used by the status label below.
    this.teamScoreboardGameSelectorMembersInjector = TeamScoreboardGameSelector_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesTeamHelperProvider, providesPreferencesWrapperProvider);
    this.teamScoreboardStatusLabelMembersInjector = TeamScoreboardStatusLabel_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesPreferencesWrapperProvider);
    this.audioPlayerViewMembersInjector = AudioPlayerView_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.dateNavigationHeaderMembersInjector = DateNavigationHeader_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    // The team widget configuration activity delegates to the drawer injector and gets only base
    // device fields.
    this.teamWidgetConfigurationActivityMembersInjector = MembersInjectors.delegatingTo(atBatDrawerActivityMembersInjector);
    // The postseason item views take the preferences wrapper alongside OverrideStrings.
    this.postseasonGameItemViewMembersInjector = PostseasonGameItemView_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesPreferencesWrapperProvider);
    this.postseasonSeriesMatchupViewMembersInjector = PostseasonSeriesMatchupView_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider, providesTeamHelperProvider, providesPreferencesWrapperProvider);
    // The summary view and tab strip take only TeamHelper.
    this.postseasonSeriesSummaryViewMembersInjector = PostseasonSeriesSummaryView_MembersInjector.create(MembersInjectors.noOp(), providesTeamHelperProvider);
    this.userCredentialsPreferenceMembersInjector = UserCredentialsPreference_MembersInjector.create(MembersInjectors.noOp(), providesOverrideStringsProvider);
    this.postseasonTabStripMembersInjector = PostseasonTabStrip_MembersInjector.create(MembersInjectors.noOp(), providesTeamHelperProvider);
    // The notification service injector takes TeamHelper alone.
    this.calvetraGCMIntentServiceMembersInjector = CalvetraGCMIntentService_MembersInjector.create(MembersInjectors.noOp(), providesTeamHelperProvider);
    // The team widget takes TeamHelper and PlatformChecker.
    this.mLBTeamWidgetMembersInjector = MLBTeamWidget_MembersInjector.create(MembersInjectors.noOp(), providesTeamHelperProvider, providePlatformCheckerProvider);
    this.statsByCategoryListFragmentMembersInjector = StatsByCategoryListFragment_MembersInjector.create(MembersInjectors.noOp(), providesTeamHelperProvider);
    this.mlbTeamListFragmentMembersInjector = MlbTeamListFragment_MembersInjector.create(MembersInjectors.noOp(), providesTeamHelperProvider);
    // The only injector that reads the app-index dispatcher, so injecting a schedule fragment can
    // trigger the dispatcher module method for the first time.
    this.scheduleFragmentMembersInjector = ScheduleFragment_MembersInjector.create(MembersInjectors.noOp(), providesPreferencesWrapperProvider, provideAppIndexDispatcherGenericProvider);
    // No supertype injector is passed here, unlike the other create calls, so only the
    // OverrideStrings field is filled.
    this.iSO8601DateDeserializerMembersInjector = ISO8601DateDeserializer_MembersInjector.create(providesOverrideStringsProvider);
    // The overload data activity delegates to the base device injector directly.
    this.overLoadDataActivityMembersInjector = MembersInjectors.delegatingTo(baseDeviceActivityMembersInjector);
  }
  
  /**
   * The provider is scoped, so every call returns the same AnalyticsManager. The cast only
   * restates the provider's type and changes nothing at run time.
   */
  @Override
  public AnalyticsManager getAnalyticsManager() {
    return (AnalyticsManager) providesTrackingManagerProvider.get();
  }
  
  /**
   * The first call runs the module method with the implementation provider; later calls return
   * that cached dispatcher.
   */
  @Override
  public AppIndexDispatcherGeneric getAppIndexDispatcherGeneric() {
    return (AppIndexDispatcherGeneric) provideAppIndexDispatcherGenericProvider.get();
  }
  
  /**
   * Returns the shared Application, the same object the interactor factories received.
   */
  @Override
  public Application getApplication() {
    return (Application) provideApplicationProvider.get();
  }
  
  /**
   * A first call can build the state context, the preferences wrapper, SharedPreferences and the
   * Application in one go, since they chain through scoped providers.
   */
  @Override
  public AppStartStateContext getAtBatStateContext() {
    return (AppStartStateContext) provideAtBatStateContextProvider.get();
  }
  
  /**
   * Not cached here: each call asks InteractorsModule again, with the shared IContentApi and
   * playback chooser as inputs.
   */
  @Override
  public AtBatVideoPlayerInteractor getAtBatVideoPlayerInteractor() {
    return (AtBatVideoPlayerInteractor) provideAtBatVideoPlayerInteractorProvider.get();
  }
  
  /**
   * Scoped; the same ConfigManager that the application and base device injectors put into their
   * fields.
   */
  @Override
  public ConfigManager getConfigManager() {
    return (ConfigManager) providesConfigManagerProvider.get();
  }
  
  /**
   * Scoped; the same instance held by the news list interactor, the chooser and the team video
   * fragment.
   */
  @Override
  public ConnectivityManager getConnectivityManager() {
    return (ConnectivityManager) provideConnectivityManagerProvider.get();
  }
  
  /**
   * Unscoped, so callers get whatever the module returns on each call; this component keeps no
   * reference to it.
   */
  @Override
  public ConvivaManager getConvivaManager() {
    return (ConvivaManager) providesConvivaManagerProvider.get();
  }
  
  /**
   * Unscoped, so each call reaches the module again.
   */
  @Override
  public EnvironmentConfiguration getEnvironmentConfiguration() {
    return (EnvironmentConfiguration) providesEnvironmentConfigurationProvider.get();
  }
  
  /**
   * Scoped; the object that almost every injector and several interactors share.
   */
  @Override
  public FeatureManager getFeatureManager() {
    return (FeatureManager) providesFeatureManagerProvider.get();
  }
  
  /**
   * Unscoped helper; each call reaches the module again.
   */
  @Override
  public GCMHelper getGcmHelper() {
    return (GCMHelper) provideGCMHelperProvider.get();
  }
  
  /**
   * Each call requests a helper through the unscoped helper provider and then a client from the
   * module; nothing here caches either.
   */
  @Override
  public GoogleApiClient getGoogleApiClient() {
    return (GoogleApiClient) provideGoogleApiClientProvider.get();
  }
  
  /**
   * Scoped content API, shared with the interactors that take it.
   */
  @Override
  public IContentApi getIContentApi() {
    return (IContentApi) provideIContentApiProvider.get();
  }
  
  /**
   * Scoped; a first call also builds FeatureManager and TeamHelper if they are not built yet.
   */
  @Override
  public MLBCastHelper getMlbCastHelper() {
    return (MLBCastHelper) providesMLBCastHelperProvider.get();
  }
  
  /**
   * Scoped; a first call builds the cast helper as a side effect when it does not exist yet.
   */
  @Override
  public MLBMetaDataPopulator getMlbMetaDataPopulator() {
    return (MLBMetaDataPopulator) providesMLBMetaDataPopulatorProvider.get();
  }
  
  /**
   * Unscoped transition interactor; only its inputs are shared.
   */
  @Override
  public MlbTvTransitionInteractor getMlbTvTransitionInteractor() {
    return (MlbTvTransitionInteractor) provideMlbTvTransitionInteractorProvider.get();
  }
  
  /**
   * Unscoped video-list interactor, not cached by this component.
   */
  @Override
  public MlbTvVideoListInteractor getMlbTvVideoListInteractor() {
    return (MlbTvVideoListInteractor) provideMlbTvVideoListInteractorProvider.get();
  }
  
  /**
   * The three news interactors are unscoped; each call goes back to InteractorsModule.
   */
  @Override
  public NewsFilterInteractor getNewsFilterInteractor() {
    return (NewsFilterInteractor) provideNewsFilterInteractorProvider.get();
  }
  
  @Override
  public NewsInteractor getNewsInteractor() {
    return (NewsInteractor) provideNewsInteractorProvider.get();
  }
  
  @Override
  public NewsListInteractor getNewsListInteractor() {
    return (NewsListInteractor) provideNewsListInteractorProvider.get();
  }
  
  /**
   * Scoped OverrideStrings; callers get the same instance that every view and fragment injector
   * uses.
   */
  @Override
  public OverrideStrings getOverrideStrings() {
    return (OverrideStrings) providesOverrideStringsProvider.get();
  }
  
  /**
   * Scoped Platform, also used by the checker and two activity injectors.
   */
  @Override
  public Platform getPlatform() {
    return (Platform) providePlatformProvider.get();
  }
  
  /**
   * Scoped PlatformChecker shared with the playback chooser and many injectors.
   */
  @Override
  public PlatformChecker getPlatformChecker() {
    return (PlatformChecker) providePlatformCheckerProvider.get();
  }
  
  /**
   * Scoped; the same chooser the video player interactors and media activities receive.
   */
  @Override
  public PlaybackScenarioChooser getPlaybackScenarioChooser() {
    return (PlaybackScenarioChooser) playbackScenarioChooserProvider.get();
  }
  
  /**
   * Unscoped postseason interactors; each call builds through InteractorsModule.
   */
  @Override
  public PostseasonDetailInteractor getPostseasonDetailInteractor() {
    return (PostseasonDetailInteractor) providePostseasonDetailInteractorProvider.get();
  }
  
  @Override
  public PostseasonSummaryInteractor getPostseasonSummaryInteractor() {
    return (PostseasonSummaryInteractor) providePostseasonSummaryInteractorProvider.get();
  }
  
  /**
   * Scoped wrapper over the shared SharedPreferences object.
   */
  @Override
  public PreferencesWrapper getPreferencesWrapper() {
    return (PreferencesWrapper) providesPreferencesWrapperProvider.get();
  }
  
  /**
   * Scoped logger built by the module on first use.
   */
  @Override
  public RemoteLogger getRemoteLogger() {
    return (RemoteLogger) provideRemoteLoggerProvider.get();
  }
  
  /**
   * Scoped; the same SharedPreferences object the wrapper and the chooser hold.
   */
  @Override
  public SharedPreferences getSharedPreferences() {
    return (SharedPreferences) provideSharedPreferencesProvider.get();
  }
  
  /**
   * Scoped TeamHelper shared across the whole graph.
   */
  @Override
  public TeamHelper getTeamHelper() {
    return (TeamHelper) providesTeamHelperProvider.get();
  }
  
  /**
   * Unscoped wallpaper interactor.
   */
  @Override
  public WallpaperInteractor getWallpaperInteractor() {
    return (WallpaperInteractor) provideWallpaperInteractorProvider.get();
  }
  
  /**
   * Fills the application's fields from scoped providers. A second call sets them again to the
   * same instances rather than new ones.
   */
  @Override
  public void inject(GamedayApplication gamedayApplication) {  
    gamedayApplicationMembersInjector.injectMembers(gamedayApplication);
  }
  
  /**
   * Uses the compat chain, which sets only AnalyticsManager.
   */
  @Override
  public void inject(AtBatAppCompactActivity atBatActionbarActivity) {  
    atBatAppCompactActivityMembersInjector.injectMembers(atBatActionbarActivity);
  }
  
  /**
   * The inject overload is chosen at compile time by the argument's static type. Passing a
   * subclass through a supertype-typed reference selects the supertype overload and leaves the
   * subclass's own fields unset.
   */
  @Override
  public void inject(AboutPreferenceActivity aboutPreferenceActivity) {  
    aboutPreferenceActivityMembersInjector.injectMembers(aboutPreferenceActivity);
  }
  
  /**
   * Drawer delegate: only base device fields are set.
   */
  @Override
  public void inject(AudioActivity audioActivity) {  
    audioActivityMembersInjector.injectMembers(audioActivity);
  }
  
  @Override
  public void inject(CalvetraLoginActivity calvetraLoginActivity) {  
    calvetraLoginActivityMembersInjector.injectMembers(calvetraLoginActivity);
  }
  
  @Override
  public void inject(CalvetraRegisterActivity calvetraRegisterActivity) {  
    calvetraRegisterActivityMembersInjector.injectMembers(calvetraRegisterActivity);
  }
  
  /**
   * Same as the audio activity, through the drawer delegate.
   */
  @Override
  public void inject(BlackoutActivity blackoutActivity) {  
    blackoutActivityMembersInjector.injectMembers(blackoutActivity);
  }
  
  /**
   * Sets six fields; there is no supertype chain.
   */
  @Override
  public void inject(DeepLinkRoutingActivity deepLinkRoutingActivity) {  
    deepLinkRoutingActivityMembersInjector.injectMembers(deepLinkRoutingActivity);
  }
  
  @Override
  public void inject(EditorialVideoActivity editorialVideoActivity) {  
    editorialVideoActivityMembersInjector.injectMembers(editorialVideoActivity);
  }
  
  @Override
  public void inject(EmbeddedWebViewActivity embeddedWebViewActivity) {  
    embeddedWebViewActivityMembersInjector.injectMembers(embeddedWebViewActivity);
  }
  
  @Override
  public void inject(ForgotPasswordActivity forgotPasswordActivity) {  
    forgotPasswordActivityMembersInjector.injectMembers(forgotPasswordActivity);
  }
  
  /**
   * Uses the second chain, so only the FeatureManager field from the video player injector is set.
   */
  @Override
  public void inject(MlbTvPrerollActivity mlbTvPrerollActivity) {  
    mlbTvPrerollActivityMembersInjector.injectMembers(mlbTvPrerollActivity);
  }
  
  /**
   * Only the base device fields.
   */
  @Override
  public void inject(OverLoadDataActivity overLoadDataActivity) {  
    overLoadDataActivityMembersInjector.injectMembers(overLoadDataActivity);
  }
  
  @Override
  public void inject(PaywallLinkingActivity paywallLinkingActivity) {  
    paywallLinkingActivityMembersInjector.injectMembers(paywallLinkingActivity);
  }
  
  /**
   * Only base device fields via the ad wrapper delegate.
   */
  @Override
  public void inject(PlayerListActivity playerListActivity) {  
    playerListActivityMembersInjector.injectMembers(playerListActivity);
  }
  
  @Override
  public void inject(PushNotificationSettingsActivity pushNotificationSettingsActivity) {  
    pushNotificationSettingsActivityMembersInjector.injectMembers(pushNotificationSettingsActivity);
  }
  
  @Override
  public void inject(ResponsiveGamedayActivity responsiveGamedayActivity) {  
    responsiveGamedayActivityMembersInjector.injectMembers(responsiveGamedayActivity);
  }
  
  /**
   * Only the AnalyticsManager field via the compat delegate.
   */
  @Override
  public void inject(SettingsActivity settingsActivity) {  
    settingsActivityMembersInjector.injectMembers(settingsActivity);
  }
  
  /**
   * Selected when the argument's static type is the activities-package class; a stats-package
   * instance goes to the other StatsByLeaderActivity overload, which sets more fields.
   */
  @Override
  public void inject(com.brivovex.mobile.android.gameday.activities.StatsByLeaderActivity statsByLeaderActivity) {  
    activitiesStatsByLeaderActivityMembersInjector.injectMembers(statsByLeaderActivity);
  }
  
  @Override
  public void inject(TabletGameday600Activity tabletGameday600Activity) {  
    tabletGameday600ActivityMembersInjector.injectMembers(tabletGameday600Activity);
  }
  
  @Override
  public void inject(TabletGamedayActivity tabletGamedayActivity) {  
    tabletGamedayActivityMembersInjector.injectMembers(tabletGamedayActivity);
  }
  
  /**
   * noOp supertype, so no base device fields, only OverrideStrings.
   */
  @Override
  public void inject(TabletVideoPlayerActivity tabletVideoPlayerActivity) {  
    tabletVideoPlayerActivityMembersInjector.injectMembers(tabletVideoPlayerActivity);
  }
  
  @Override
  public void inject(TeamListActivity teamListActivity) {  
    teamListActivityMembersInjector.injectMembers(teamListActivity);
  }
  
  @Override
  public void inject(TransitionAudioActivity transitionAudioActivity) {  
    transitionAudioActivityMembersInjector.injectMembers(transitionAudioActivity);
  }
  
  @Override
  public void inject(TransitionBallparkActivity transitionBallparkActivity) {  
    transitionBallparkActivityMembersInjector.injectMembers(transitionBallparkActivity);
  }
  
  @Override
  public void inject(TransitionBlackoutCheckActivity transitionBlackoutCheckActivity) {  
    transitionBlackoutCheckActivityMembersInjector.injectMembers(transitionBlackoutCheckActivity);
  }
  
  @Override
  public void inject(TransitionGamedayActivity transitionGamedayActivity) {  
    transitionGamedayActivityMembersInjector.injectMembers(transitionGamedayActivity);
  }
  
  @Override
  public void inject(TransitionOnboardingActivity transitionOnboardingActivity) {  
    transitionOnboardingActivityMembersInjector.injectMembers(transitionOnboardingActivity);
  }
  
  @Override
  public void inject(TvMediaActivity tvMediaActivity) {  
    tvMediaActivityMembersInjector.injectMembers(tvMediaActivity);
  }
  
  @Override
  public void inject(TvMultifeedActivity tvMultifeedActivity) {  
    tvMultifeedActivityMembersInjector.injectMembers(tvMultifeedActivity);
  }
  
  /**
   * Runs base device fields through three delegates, then the cast helper and TeamHelper.
   */
  @Override
  public void inject(VideoSearchableActivity videoSearchableActivity) {  
    videoSearchableActivityMembersInjector.injectMembers(videoSearchableActivity);
  }
  
  @Override
  public void inject(BannerView bannerView) {  
    bannerViewMembersInjector.injectMembers(bannerView);
  }
  
  @Override
  public void inject(AtBatAutoMediaService atBatAutoMediaService) {  
    atBatAutoMediaServiceMembersInjector.injectMembers(atBatAutoMediaService);
  }
  
  /**
   * Shares the cast helper and metadata populator with the fragment overload below.
   */
  @Override
  public void inject(MLBVideoCastControllerActivity MLBVideoCastControllerActivity) {  
    mLBVideoCastControllerActivityMembersInjector.injectMembers(MLBVideoCastControllerActivity);
  }
  
  @Override
  public void inject(MLBVideoCastControllerFragment mLBVideoCastControllerFragment) {  
    mLBVideoCastControllerFragmentMembersInjector.injectMembers(mLBVideoCastControllerFragment);
  }
  
  @Override
  public void inject(OverrideButton overrideButton) {  
    overrideButtonMembersInjector.injectMembers(overrideButton);
  }
  
  @Override
  public void inject(OverrideEditText overrideEditText) {  
    overrideEditTextMembersInjector.injectMembers(overrideEditText);
  }
  
  @Override
  public void inject(OverrideTextView overrideTextView) {  
    overrideTextViewMembersInjector.injectMembers(overrideTextView);
  }
  
  @Override
  public void inject(StatsCategoryDialogFragment statsCategoryDialogFragment) {  
    statsCategoryDialogFragmentMembersInjector.injectMembers(statsCategoryDialogFragment);
  }
  
  @Override
  public void inject(StatsFilterDialogFragment statsFilterDialogFragment) {  
    statsFilterDialogFragmentMembersInjector.injectMembers(statsFilterDialogFragment);
  }
  
  @Override
  public void inject(StatsSeasonDialogFragment statsSeasonDialogFragment) {  
    statsSeasonDialogFragmentMembersInjector.injectMembers(statsSeasonDialogFragment);
  }
  
  @Override
  public void inject(FavoriteTeamListActivity favoriteTeamListActivity) {  
    favoriteTeamListActivityMembersInjector.injectMembers(favoriteTeamListActivity);
  }
  
  @Override
  public void inject(FavoriteTeamListFragment favoriteTeamListFragment) {  
    favoriteTeamListFragmentMembersInjector.injectMembers(favoriteTeamListFragment);
  }
  
  @Override
  public void inject(GamedayListFragment gamedayListFragment) {  
    gamedayListFragmentMembersInjector.injectMembers(gamedayListFragment);
  }
  
  @Override
  public void inject(GamedayViewsFragment gamedayViewsFragment) {  
    gamedayViewsFragmentMembersInjector.injectMembers(gamedayViewsFragment);
  }
  
  @Override
  public void inject(MlbTeamListFragment mlbTeamListFragment) {  
    mlbTeamListFragmentMembersInjector.injectMembers(mlbTeamListFragment);
  }
  
  @Override
  public void inject(MlbTvFeedbackFragment mlbTvFeedbackFragment) {  
    mlbTvFeedbackFragmentMembersInjector.injectMembers(mlbTvFeedbackFragment);
  }
  
  @Override
  public void inject(PaywallFeaturesLoadingDialogFragment paywallFeaturesLoadingDialogFragment) {  
    paywallFeaturesLoadingDialogFragmentMembersInjector.injectMembers(paywallFeaturesLoadingDialogFragment);
  }
  
  @Override
  public void inject(PaywallLinkingFragment paywallLinkingFragment) {  
    paywallLinkingFragmentMembersInjector.injectMembers(paywallLinkingFragment);
  }
  
  @Override
  public void inject(SettingsPreferenceFragment settingsPreferenceFragment) {  
    settingsPreferenceFragmentMembersInjector.injectMembers(settingsPreferenceFragment);
  }
  
  @Override
  public void inject(StatsByCategoryListFragment statsByCategoryListFragment) {  
    statsByCategoryListFragmentMembersInjector.injectMembers(statsByCategoryListFragment);
  }
  
  @Override
  public void inject(StatsByLeaderListFragment statsByLeaderListFragment) {  
    statsByLeaderListFragmentMembersInjector.injectMembers(statsByLeaderListFragment);
  }
  
  @Override
  public void inject(TeamHomeGameDataFragment teamHomeGameDataFragment) {  
    teamHomeGameDataFragmentMembersInjector.injectMembers(teamHomeGameDataFragment);
  }
  
  @Override
  public void inject(LineScoreView lineScoreView) {  
    lineScoreViewMembersInjector.injectMembers(lineScoreView);
  }
  
  @Override
  public void inject(MLBNActivity mLBNActivity) {  
    mLBNActivityMembersInjector.injectMembers(mLBNActivity);
  }
  
  @Override
  public void inject(TransitionMLBNPlayerActivity transitionMLBNPlayerActivity) {  
    transitionMLBNPlayerActivityMembersInjector.injectMembers(transitionMLBNPlayerActivity);
  }
  
  @Override
  public void inject(MlbTvActivity mlbTvActivity) {  
    mlbTvActivityMembersInjector.injectMembers(mlbTvActivity);
  }
  
  @Override
  public void inject(NewsArticleFragment newsArticleFragment) {  
    newsArticleFragmentMembersInjector.injectMembers(newsArticleFragment);
  }
  
  @Override
  public void inject(CalvetraGCMIntentService calvetraGCMIntentService) {  
    calvetraGCMIntentServiceMembersInjector.injectMembers(calvetraGCMIntentService);
  }
  
  /**
   * The deserializer is not a framework component; any existing instance can be passed in to get
   * its OverrideStrings field.
   */
  @Override
  public void inject(ISO8601DateDeserializer iSO8601DateDeserializer) {  
    iSO8601DateDeserializerMembersInjector.injectMembers(iSO8601DateDeserializer);
  }
  
  @Override
  public void inject(PaywallFragment paywallFragment) {  
    paywallFragmentMembersInjector.injectMembers(paywallFragment);
  }
  
  @Override
  public void inject(PaywallTvFragment paywallTvFragment) {  
    paywallTvFragmentMembersInjector.injectMembers(paywallTvFragment);
  }
  
  @Override
  public void inject(PostseasonGamedayFragment postseasonGamedayFragment) {  
    postseasonGamedayFragmentMembersInjector.injectMembers(postseasonGamedayFragment);
  }
  
  @Override
  public void inject(PostseasonSeriesSelectorDialogActivity postseasonSeriesSelectorDialogActivity) {  
    postseasonSeriesSelectorDialogActivityMembersInjector.injectMembers(postseasonSeriesSelectorDialogActivity);
  }
  
  @Override
  public void inject(PostseasonGameItemView postseasonGameItemView) {  
    postseasonGameItemViewMembersInjector.injectMembers(postseasonGameItemView);
  }
  
  @Override
  public void inject(PostseasonSeriesMatchupView postseasonSeriesMatchupView) {  
    postseasonSeriesMatchupViewMembersInjector.injectMembers(postseasonSeriesMatchupView);
  }
  
  @Override
  public void inject(PostseasonSeriesSummaryView postseasonSeriesSummaryView) {  
    postseasonSeriesSummaryViewMembersInjector.injectMembers(postseasonSeriesSummaryView);
  }
  
  @Override
  public void inject(UserCredentialsPreference userCredentialsPreference) {  
    userCredentialsPreferenceMembersInjector.injectMembers(userCredentialsPreference);
  }
  
  @Override
  public void inject(ScoreboardActivity scoreboardActivity) {  
    scoreboardActivityMembersInjector.injectMembers(scoreboardActivity);
  }
  
  @Override
  public void inject(ScoreboardGridItemView scoreboardGridItemView) {  
    scoreboardGridItemViewMembersInjector.injectMembers(scoreboardGridItemView);
  }
  
  @Override
  public void inject(ScoreboardListItemView scoreboardListItemView) {  
    scoreboardListItemViewMembersInjector.injectMembers(scoreboardListItemView);
  }
  
  @Override
  public void inject(LazyLoaderService lazyLoaderService) {  
    lazyLoaderServiceMembersInjector.injectMembers(lazyLoaderService);
  }
  
  @Override
  public void inject(PostseasonSyncService postseasonSyncService) {  
    postseasonSyncServiceMembersInjector.injectMembers(postseasonSyncService);
  }
  
  @Override
  public void inject(UpdateTeamWidget updateTeamWidget) {  
    updateTeamWidgetMembersInjector.injectMembers(updateTeamWidget);
  }
  
  @Override
  public void inject(UpdateWidget updateWidget) {  
    updateWidgetMembersInjector.injectMembers(updateWidget);
  }
  
  @Override
  public void inject(SearchPlayersStatsActivity searchPlayersStatsActivity) {  
    searchPlayersStatsActivityMembersInjector.injectMembers(searchPlayersStatsActivity);
  }
  
  /**
   * The stats-package overload, which sets OverrideStrings and TeamHelper after the base fields.
   */
  @Override
  public void inject(StatsByLeaderActivity statsByLeaderActivity) {  
    statsByLeaderActivityMembersInjector.injectMembers(statsByLeaderActivity);
  }
  
  @Override
  public void inject(SearchPlayersFragment searchPlayersFragment) {  
    searchPlayersFragmentMembersInjector.injectMembers(searchPlayersFragment);
  }
  
  @Override
  public void inject(FordSyncLinkService fordSyncLinkService) {  
    fordSyncLinkServiceMembersInjector.injectMembers(fordSyncLinkService);
  }
  
  @Override
  public void inject(PostseasonTabStrip postseasonTabStrip) {  
    postseasonTabStripMembersInjector.injectMembers(postseasonTabStrip);
  }
  
  @Override
  public void inject(TeamHomeWallFragment teamHomeWallFragment) {  
    teamHomeWallFragmentMembersInjector.injectMembers(teamHomeWallFragment);
  }
  
  @Override
  public void inject(TeamRosterFragment teamRosterFragment) {  
    teamRosterFragmentMembersInjector.injectMembers(teamRosterFragment);
  }
  
  @Override
  public void inject(TeamScoreboardFragment teamScoreboardFragment) {  
    teamScoreboardFragmentMembersInjector.injectMembers(teamScoreboardFragment);
  }
  
  @Override
  public void inject(TeamTicketsFragment teamTicketsFragment) {  
    teamTicketsFragmentMembersInjector.injectMembers(teamTicketsFragment);
  }
  
  @Override
  public void inject(TeamVideoFragment teamVideoFragment) {  
    teamVideoFragmentMembersInjector.injectMembers(teamVideoFragment);
  }
  
  @Override
  public void inject(TeamStaffActivity teamStaffActivity) {  
    teamStaffActivityMembersInjector.injectMembers(teamStaffActivity);
  }
  
  @Override
  public void inject(TeamStaffListFragment teamStaffListFragment) {  
    teamStaffListFragmentMembersInjector.injectMembers(teamStaffListFragment);
  }
  
  @Override
  public void inject(TeamHomeWallAdView teamHomeWallAdView) {  
    teamHomeWallAdViewMembersInjector.injectMembers(teamHomeWallAdView);
  }
  
  @Override
  public void inject(TeamScoreboardGameSelector teamScoreboardGameSelector) {  
    teamScoreboardGameSelectorMembersInjector.injectMembers(teamScoreboardGameSelector);
  }
  
  @Override
  public void inject(TeamScoreboardStatusLabel teamScoreboardStatusLabel) {  
    teamScoreboardStatusLabelMembersInjector.injectMembers(teamScoreboardStatusLabel);
  }
  
  @Override
  public void inject(TeamScheduleActivity teamScheduleActivity) {  
    teamScheduleActivityMembersInjector.injectMembers(teamScheduleActivity);
  }
  
  @Override
  public void inject(ScheduleCalendarChildFragment scheduleCalendarChildFragment) {  
    scheduleCalendarChildFragmentMembersInjector.injectMembers(scheduleCalendarChildFragment);
  }
  
  /**
   * The only overload that can reach the app-index dispatcher.
   */
  @Override
  public void inject(ScheduleFragment scheduleFragment) {  
    scheduleFragmentMembersInjector.injectMembers(scheduleFragment);
  }
  
  @Override
  public void inject(ScheduleListChildFragment scheduleListChildFragment) {  
    scheduleListChildFragmentMembersInjector.injectMembers(scheduleListChildFragment);
  }
  
  @Override
  public void inject(AtBatVideoPlayerActivity atBatVideoPlayerActivity) {  
    atBatVideoPlayerActivityMembersInjector.injectMembers(atBatVideoPlayerActivity);
  }
  
  @Override
  public void inject(VideosActivity videosActivity) {  
    videosActivityMembersInjector.injectMembers(videosActivity);
  }
  
  @Override
  public void inject(AudioPlayerView audioPlayerView) {  
    audioPlayerViewMembersInjector.injectMembers(audioPlayerView);
  }
  
  @Override
  public void inject(DateNavigationHeader dateNavigationHeader) {  
    dateNavigationHeaderMembersInjector.injectMembers(dateNavigationHeader);
  }
  
  @Override
  public void inject(StatsFilterSummaryView statsFilterSummaryView) {  
    statsFilterSummaryViewMembersInjector.injectMembers(statsFilterSummaryView);
  }
  
  @Override
  public void inject(TeamHomeGameInfoView teamHomeGameInfoView) {  
    teamHomeGameInfoViewMembersInjector.injectMembers(teamHomeGameInfoView);
  }
  
  @Override
  public void inject(MLBTeamWidget mLBTeamWidget) {  
    mLBTeamWidgetMembersInjector.injectMembers(mLBTeamWidget);
  }
  
  @Override
  public void inject(MLBWidget mLBWidget) {  
    mLBWidgetMembersInjector.injectMembers(mLBWidget);
  }
  
  /**
   * Drawer delegate, so only base device fields.
   */
  @Override
  public void inject(TeamWidgetConfigurationActivity teamWidgetConfigurationActivity) {  
    teamWidgetConfigurationActivityMembersInjector.injectMembers(teamWidgetConfigurationActivity);
  }
  
  /**
   * Typical use: builder(), then applicationModule(module), then build(). The interactors module
   * may be omitted.
   */
  public static final class Builder {
    /**
     * Required; build() throws if this is still null.
     */
    private ApplicationModule applicationModule;
  
    /**
     * Optional; build() supplies a default when it is still null.
     */
    private InteractorsModule interactorsModule;
  
    /**
     * Private, so builder() is the only way to obtain a Builder.
     */
    private Builder() {  
    }
    
    /**
     * May be called more than once. Each call gives a new component with its own caches, while the
     * builder's module objects are reused, including a defaulted InteractorsModule stored on the
     * first call.
     */
    public ApplicationComponent build() {  
      // The message names the module's canonical class name, ending in "ApplicationModule must be
      // set".
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // The default is stored in the builder field, so the constructor reads it and later builds
      // reuse the same object.
      if (interactorsModule == null) {
        this.interactorsModule = new InteractorsModule();
      }
      // Both module fields are non-null here, so the constructor's reads cannot see null.
      return new DaggerApplicationComponent(this);
    }
    
    /**
     * Rejects null at the call site rather than at build(). It returns this for chaining, and
     * calling it twice keeps the last module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
    
    /**
     * Same null rule and chaining; a value set here replaces the default that build() would
     * supply.
     */
    public Builder interactorsModule(InteractorsModule interactorsModule) {
      if (interactorsModule == null) {
        throw new NullPointerException("interactorsModule");
      }
      this.interactorsModule = interactorsModule;
      return this;
    }
  }
}
