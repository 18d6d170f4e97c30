package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.notification.Notification;
import com.brivovex.mobile.android.gameday.notification.NotificationEvent;
import com.brivovex.mobile.android.gameday.util.ImageHelper;

import java.util.List;
import java.util.Set;

/**
 * The row of a team in the alert settings: the team, and how many of its alerts are on; it expands to the
 * switches of the alerts.
 */
class PushNotificationSettingsActivity$TeamView
  extends RelativeLayout
{
  ImageView expandIcon;
  ImageView logo;
  TextView name;
  TextView summary;

  PushNotificationSettingsActivity$TeamView(Context context)
  {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.push_notification_team_view, this);
    this.logo = ((ImageView)findViewById(R.id.push_team_logo));
    this.name = ((TextView)findViewById(R.id.push_team_name));
    this.summary = ((TextView)findViewById(R.id.push_team_summary));
    this.expandIcon = ((ImageView)findViewById(R.id.push_team_expand_icon));
  }

  /**
   * @param events    the alerts a team can have
   * @param eventsSet the ids of the team's alerts that are on
   */
  public void setTeamModel(TeamModel team, Notification config, List<NotificationEvent> events, Set<String> eventsSet, boolean expanded)
  {
    this.name.setText(team._teamName);
    ImageHelper.setTeamLogoSVGWhite(this.logo, team._sportsCode, team._clubId);
    int enabled = 0;
    if (events != null) {
      for (NotificationEvent event : events) {
        if ((event != null) && (eventsSet.contains(event.getId()))) {
          enabled++;
        }
      }
    }
    if (enabled == 0) {
      this.summary.setText(getResources().getString(R.string.push_team_alerts_off));
    } else {
      this.summary.setText(getResources().getQuantityString(R.plurals.push_team_alerts_on, enabled, enabled));
    }
    this.expandIcon.setRotation(expanded ? 180.0F : 0.0F);
  }
}
