/*
 * Supplies Dagger's app-wide objects, all built from the one GamedayApplication held in app:
 * Android services and resources, preferences, config, content, analytics, casting and playback
 * helpers. Most providers are @Singleton, so within one component each object is built once, on
 * first request, and then reused. GCMHelper, GoogleApiClient, ConvivaManager and
 * EnvironmentConfiguration are unscoped, so each injection builds a new one. Many bindings chain:
 * Context and Resources feed OverrideStrings, which feeds FeatureManager, TeamHelper and others;
 * Platform feeds PlatformChecker; SharedPreferences feeds PreferencesWrapper, which feeds
 * AppStartStateContext.
 */
package com.brivovex.mobile.android.gameday.dagger.modules;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.chromecast.MLBMetaDataPopulator;
import com.brivovex.mobile.android.gameday.core.config.ConfigManager;
import com.brivovex.mobile.android.gameday.core.config.ConfigServiceApi;
import com.brivovex.mobile.android.gameday.core.config.IConfigServiceApi;
import com.brivovex.mobile.android.gameday.core.content.ContentApi;
import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.platform.PlatformCheckerImpl;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGeneric;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGenericImpl;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.log.CrashlyticsLogger;
import com.brivovex.mobile.android.gameday.log.RemoteLogger;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.ConvivaManager;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.lib.calvetra_services.config.Platform;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@SuppressWarnings("unused")
@Module
public class ApplicationModule {

    /**
     * The single application instance every provider here builds from; it backs both the
     * Application and the Context binding.
     */
    private GamedayApplication app;

    public ApplicationModule(GamedayApplication application) {
        app = application;
    }

    /**
     * Builds the playback chooser from the feature, connectivity, preference and platform
     * bindings. It passes the app field rather than the injected Application, which is the same
     * object because provideApplication returns app.
     */
    @Provides
    @Singleton
    PlaybackScenarioChooser playbackScenarioChooser(
            Application application,
            FeatureManager featureManager,
            ConnectivityManager connectivityManager,
            SharedPreferences sharedPreferences,
            PlatformChecker platformChecker) {
        return new PlaybackScenarioChooser(
                app,
                featureManager,
                connectivityManager,
                sharedPreferences,
                platformChecker);
    }

    /**
     * Binds the interface to its implementation. Dagger builds AppIndexDispatcherGenericImpl
     * itself, and every request for AppIndexDispatcherGeneric gets that one singleton.
     */
    @Provides
    @Singleton
    AppIndexDispatcherGeneric provideAppIndexDispatcherGeneric(
            AppIndexDispatcherGenericImpl appIndexDispatcherGenericImpl) {
        return appIndexDispatcherGenericImpl;
    }

    @Provides
    @Singleton
    public Application provideApplication() {
        return app;
    }

    /**
     * Returns the same object as provideApplication, so code injected with Context and code
     * injected with Application share one instance.
     */
    @Provides
    @Singleton
    public Context provideApplicationContext() {
        return app;
    }

    @Provides
    @Singleton
    AppStartStateContext provideAtBatStateContext(PreferencesWrapper preferencesWrapper) {
        return new AppStartStateContext(preferencesWrapper);
    }

    @Provides
    @Singleton
    ConnectivityManager provideConnectivityManager() {
        // getSystemService returns Object, so the result has to be cast.
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Unscoped: each injection gets a new GCMHelper, including each one passed into
     * provideGoogleApiClient.
     */
    @Provides
    public GCMHelper provideGCMHelper() {
        return new GCMHelper(app);
    }

    @Provides
    @Nullable
    public GoogleApiClient provideGoogleApiClient(GCMHelper gcmHelper) {
        // Only builds an App Indexing client when Play Services are available; otherwise this
        // binding yields null, so every place that receives it must accept null.
        if (gcmHelper.isGooglePlayServicesAvailable()) {
            return new GoogleApiClient.Builder(app).addApi(AppIndex.API).build();
        }
        return null;
    }

    @Provides
    @Singleton
    public IContentApi provideIContentApi(OverrideStrings string) {
        return new ContentApi(app, string);
    }

    @Provides
    @Singleton
    public Platform providePlatform() {
        // Reads the platform name from the calvetraPlatform string resource and parses it;
        // PlatformChecker is then built from the result.
        return Platform.parsePlatform(app.getString(R.string.calvetraPlatform));
    }

    @Provides
    @Singleton
    public PlatformChecker providePlatformChecker(Platform platform) {
        return new PlatformCheckerImpl(platform);
    }

    @Provides
    @Singleton
    RemoteLogger provideRemoteLogger() {
        return new CrashlyticsLogger();
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences(Application application) {
        // Uses the app's default preferences store, the same one PreferencesWrapper and
        // PlaybackScenarioChooser receive.
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    ConfigManager providesConfigManager(
            IConfigServiceApi configServiceApi,
            OverrideStrings string) {
        return new ConfigManager(configServiceApi, string);
    }

    @Provides
    @Singleton
    IConfigServiceApi providesConfigServiceApi() {
        // The config service is built with the app's version name, and ConfigManager combines it
        // with OverrideStrings.
        return new ConfigServiceApi(app.getVersionName());
    }

    @Provides
    public ConvivaManager providesConvivaManager(EnvironmentConfiguration environmentConfiguration, OverrideStrings overrideStrings) {
        return new ConvivaManager(environmentConfiguration, overrideStrings);
    }

    /**
     * Unscoped, so each ConvivaManager gets a freshly built EnvironmentConfiguration.
     */
    @Provides
    public EnvironmentConfiguration providesEnvironmentConfiguration() {
        return new EnvironmentConfiguration(app);
    }

    @Provides
    @Singleton
    public FeatureManager providesFeatureManager(OverrideStrings string) {
        return new FeatureManager(string);
    }

    @Provides
    @Singleton
    MLBCastHelper providesMLBCastHelper(FeatureManager featureManager, TeamHelper teamHelper) {
        return new MLBCastHelper(featureManager, teamHelper);
    }

    @Provides
    @Singleton
    public MLBMetaDataPopulator providesMLBMetaDataPopulator(
            FeatureManager featureManager,
            OverrideStrings string,
            MLBCastHelper mlbCastHelper,
            TeamHelper teamHelper) {
        // The constructor order differs from the parameter order: OverrideStrings comes first,
        // then FeatureManager.
        return new MLBMetaDataPopulator(string, featureManager, mlbCastHelper, teamHelper);
    }

    @Provides
    @Singleton
    public OverrideStrings providesOverrideStrings(Context context, Resources resources) {
        // Built from the Context and Resources bindings above plus two fixed string arguments.
        // Many singletons here take it as a parameter, so it is created before them on first use.
        return new OverrideStrings(context, resources, "en", "sp");
    }

    @Provides
    @Singleton
    PreferencesWrapper providesPreferencesWrapper(Application application, SharedPreferences sharedPreferences) {
        return new PreferencesWrapper(application, sharedPreferences);
    }

    @Provides
    @Singleton
    public Resources providesResources() {
        return app.getResources();
    }

    @Provides
    @Singleton
    TeamHelper providesTeamHelper(OverrideStrings overrideStrings) {
        return new TeamHelper(app, overrideStrings);
    }

    @Provides
    @Singleton
    AnalyticsManager providesTrackingManager(OverrideStrings overrideStrings) {
        return new AnalyticsManager(app, overrideStrings);
    }
}
