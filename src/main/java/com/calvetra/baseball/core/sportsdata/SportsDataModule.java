/*
 * Dagger module that builds the sports-data Retrofit client and then creates the SportsDataApi
 * from it. The Retrofit instance is bound under the qualifier sportsDataRetrofit, and
 * providesSportDataApi requests that same qualifier to get it. Its Gson reads GameState and
 * DateTime through custom adapters, and its calls return RxJava Observables.
 */
package com.calvetra.baseball.core.sportsdata;

import com.calvetra.baseball.core.sportsdata.models.GameState;
import com.calvetra.baseball.core.sportsdata.models.deserializers.DateTimeTypeAdapter;
import com.calvetra.baseball.core.sportsdata.models.deserializers.GameStateTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import okhttp3.OkHttpClient;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class SportsDataModule {

  public SportsDataModule() {
  }

  @Provides
  @Named("sportsDataRetrofit")
  public Retrofit providesRetrofit(SportsDataConfig config, OkHttpClient client) {
    // GameState and DateTime fields in the response models, such as ScheduleGame.gameDate, are
    // read through these adapters.
    Gson gson = new GsonBuilder()
        .registerTypeAdapter(GameState.class, new GameStateTypeAdapter())
        .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter())
        .create();

    // The RxJava call adapter lets SportsDataApi methods return Observable. The Gson converter
    // turns response bodies into the model classes.
    return new Retrofit.Builder()
        .baseUrl(config.getBaseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
  }

  @Provides
  public SportsDataApi providesSportDataApi(@Named("sportsDataRetrofit") Retrofit retrofit) {
    // Retrofit builds the interface implementation at runtime from its annotations.
    return retrofit.create(SportsDataApi.class);
  }
}
