/*
 * Holds the base URL that SportsDataModule passes to the Retrofit builder.
 */
package com.calvetra.baseball.core.sportsdata;

public class SportsDataConfig {

  private String baseUrl;

  public SportsDataConfig(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public String getBaseUrl() {
    return this.baseUrl;
  }
}
