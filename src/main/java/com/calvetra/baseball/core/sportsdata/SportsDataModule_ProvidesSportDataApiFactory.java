/*
 * Dagger factory for SportsDataApi. Each get call takes a Retrofit from the provider and passes it
 * to SportsDataModule.providesSportDataApi, so each call creates a new API implementation.
 */
package com.calvetra.baseball.core.sportsdata;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SportsDataModule_ProvidesSportDataApiFactory implements Factory<SportsDataApi> {
  private final SportsDataModule module;
  private final Provider<Retrofit> sportsDataRetrofitProvider;

  public SportsDataModule_ProvidesSportDataApiFactory(
      SportsDataModule module, Provider<Retrofit> sportsDataRetrofitProvider) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert sportsDataRetrofitProvider != null;
    this.sportsDataRetrofitProvider = sportsDataRetrofitProvider;
  }

  @Override
  public SportsDataApi get() {
    SportsDataApi provided = module.providesSportDataApi(sportsDataRetrofitProvider.get());
    // A null result fails at once with a NullPointerException and is never injected.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SportsDataApi> create(
      SportsDataModule module, Provider<Retrofit> sportsDataRetrofitProvider) {
    return new SportsDataModule_ProvidesSportDataApiFactory(
        module, sportsDataRetrofitProvider);
  }
}
