package com.brivovex.mobile.android.gameday.activities;

import java.util.Comparator;

/**
 * Orders event ids as the team channel lists its events; ids it does not list come last.
 */
class PushNotificationSettingsActivityTeamAdapterClosure2
  implements Comparator<String>
{
  final PushNotificationSettingsActivity$TeamAdapter adapter;

  PushNotificationSettingsActivityTeamAdapterClosure2(PushNotificationSettingsActivity$TeamAdapter adapter)
  {
    this.adapter = adapter;
  }

  public int compare(String left, String right)
  {
    Integer leftPosition = this.adapter.eventToPosition.get(left);
    Integer rightPosition = this.adapter.eventToPosition.get(right);
    int leftIndex = leftPosition != null ? leftPosition.intValue() : Integer.MAX_VALUE;
    int rightIndex = rightPosition != null ? rightPosition.intValue() : Integer.MAX_VALUE;
    if (leftIndex != rightIndex) {
      return leftIndex < rightIndex ? -1 : 1;
    }
    return left.compareTo(right);
  }
}
