/*
 * Dagger factory that produces the sports-data Retrofit. It takes a config and an OkHttpClient
 * from their providers and passes them to SportsDataModule.providesRetrofit. Nothing is cached
 * here: each get call asks both providers again and builds a new Retrofit.
 */
package com.calvetra.baseball.core.sportsdata;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class SportsDataModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final SportsDataModule module;
  private final Provider<SportsDataConfig> sportsDataConfigProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public SportsDataModule_ProvidesRetrofitFactory(
      SportsDataModule module,
      Provider<SportsDataConfig> sportsDataConfigProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise, null arguments are
    // stored as they are.
    assert module != null;
    this.module = module;
    assert sportsDataConfigProvider != null;
    this.sportsDataConfigProvider = sportsDataConfigProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    Retrofit provided =
        module.providesRetrofit(sportsDataConfigProvider.get(), okHttpClientProvider.get());
    // A null from the module method becomes an immediate NullPointerException instead of being
    // injected.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<Retrofit> create(
      SportsDataModule module,
      Provider<SportsDataConfig> sportsDataConfigProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new SportsDataModule_ProvidesRetrofitFactory(
        module, sportsDataConfigProvider, okHttpClientProvider);
  }
}
