package com.calvetra.baseball.core.sportsdata.models;

/**
 * Defines the current state of a game.
 */
public enum GameState {
  /**
   * Each constant wraps the status code that from() matches against.
   */
  WARMUP("P"),
  SCHEDULED("S"),
  LIVE("I"),
  POSTPONED("DR"),
  CANCELLED("CR"),
  FINAL("F"),
  UNKNOWN("unknown");  // Catch all.

  private String statusCode;

  GameState(String statusCode) {
    this.statusCode = statusCode;
  }

  /**
   * Convert the status string into its equivalent GameState, with
   * {@link #UNKNOWN} as a fallback.
   */
  public static GameState from(String statusCode) {
    // Matching is exact and case-sensitive. A null or unrecognized code falls through to UNKNOWN.
    for (GameState state : GameState.values()) {
      if (state.getStatusCode().equals(statusCode)) {
        return state;
      }
    }
    return UNKNOWN;
  }

  public String getStatusCode() {
    return this.statusCode;
  }
}
