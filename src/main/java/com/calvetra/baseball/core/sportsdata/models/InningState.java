/*
 * Lists the phases an inning can be in: top, middle, bottom and end.
 */
package com.calvetra.baseball.core.sportsdata.models;

public enum InningState {
  TOP,
  MID,
  BOTTOM,
  END,
}
