/*
 * Feeds an expandable settings list whose first groups are on/off switches built from grouped MLB
 * subscribe channels, plus at most one Cut4 event switch, and whose remaining groups are teams
 * whose children are the events of the extras channel given to setChannel. The constructor loads
 * and sorts the teams and, given a notification, fills channels and the switches. getGroupCount
 * reports no groups until setChannel supplies an extras channel. Each team's alert state is read
 * and written under a key joining the extras channel id, the team id and the push language
 * extension, and child switches report flips back to the activity through EventChangeListener.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;

import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.notification.Notification;
import com.brivovex.mobile.android.gameday.notification.NotificationChannel;
import com.brivovex.mobile.android.gameday.notification.NotificationEvent;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser;
import com.brivovex.mobile.android.gameday.util.ImageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PushNotificationSettingsActivityTeamAdapter
  extends BaseExpandableListAdapter
{
  /**
   * Grouped, non-marketing subscribe channels filled by populateChannels; getGroupCount treats
   * null as nothing to show.
   */
  List<NotificationChannel> channels;
  Comparator<String> eventComparator;
  /**
   * Maps an event id to its index in the extras channel's ordered events; setChannel fills it and
   * EventPositionComparator reads it.
   */
  Map<String, Integer> eventToPosition = new HashMap();
  List<NotificationEvent> events;
  /**
   * Group positions currently expanded, kept by onGroupExpanded and onGroupCollapsed and passed to
   * each team view; they are positions, not ids.
   */
  Set<Integer> expanded = new HashSet();
  NotificationChannel extrasChannel;
  /**
   * Switch groups listed before the teams; their count is the offset that splits group positions
   * between switches and teams.
   */
  List<EventSwitch> mlbEventSwitches;
  
  /**
   * One listener shared by every child switch; it learns what a switch stands for from the
   * ChannelHolder in the switch's tag.
   */
  CompoundButton.OnCheckedChangeListener onEventChangeListener = new EventChangeListener(this);
  TeamModel[] teams;
  final PushNotificationSettingsActivity activity;
  
  PushNotificationSettingsActivityTeamAdapter(PushNotificationSettingsActivity activity, Notification notification)
  {
    this.activity = activity;
    // The first model TeamsParser generates is dropped, then the rest are sorted with
    // FavoriteTeamComparator and copied into the teams array.
    List teamList = new TeamsParser(activity, activity.teamHelper).generateTeamModels();
    teamList.remove(0);
    Collections.sort(teamList, new TeamModel.FavoriteTeamComparator());
    this.teams = new TeamModel[teamList.size()];
    teamList.toArray(this.teams);
    // Without a notification, channels is empty and no switch list is built.
    if (notification == null)
    {
      this.channels = Collections.emptyList();
      return;
    }
    // populateChannels runs first, so channels keeps the grouped MLB channels even though
    // updateMlbEventSwitches then removes them from the map getSubscribeChannels returned.
    populateChannels(notification);
    updateMlbEventSwitches(notification);
  }
  
  /**
   * Static entry that lets other code in the package refill channels through the private
   * populateChannels.
   */
  static void populateChannelsOf(PushNotificationSettingsActivityTeamAdapter adapter, Notification notification)
  {
    adapter.populateChannels(notification);
  }
  
  /**
   * Appends a switch for a whole channel, using its id and name; a null channel adds nothing, and
   * the list is created on first use.
   */
  private void addSwitch(NotificationChannel channel, String icon)
  {
    if (channel == null) {
      return;
    }
    if (this.mlbEventSwitches == null) {
      this.mlbEventSwitches = new ArrayList();
    }
    EventSwitch eventSwitch = new EventSwitch(this);
    eventSwitch.id = channel.getId();
    eventSwitch.name = channel.getName();
    eventSwitch.icon = icon;
    eventSwitch.channel = channel;
    this.mlbEventSwitches.add(eventSwitch);
  }
  
  private void populateChannels(Notification notification)
  {
    this.channels = new ArrayList(notification.getSubscribeChannels().size());
    Iterator iterator = notification.getSubscribeChannels().entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      NotificationChannel channel = (NotificationChannel)entry.getValue();
      if ((!channel.isMarketingChannel()) && (channel.isGrouped())) {
        this.channels.add(channel);
      }
    }
  }
  
  // Grouped MLB channels become switches and are taken out of the subscribe channels.
  private void updateMlbEventSwitches(Notification notification)
  {
    if (notification.getSubscribeChannels() != null)
    {
      this.mlbEventSwitches = new ArrayList();
      Iterator channelIterator = notification.getSubscribeChannels().entrySet().iterator();
      while (channelIterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)channelIterator.next();
        NotificationChannel channel = (NotificationChannel)entry.getValue();
        // The section match ignores case.
        if ((channel.isGrouped()) && (channel.getSection().equalsIgnoreCase("MLB")))
        {
          // The channel stored under this key gets its channel switch followed by a Cut4 event
          // switch; any other grouped MLB channel gets only the channel switch.
          if (entry.getKey().equals("atbat.mlbxxx"))
          {
            addSwitch(channel, "logo_w_round_mlb_mlb");
            // Only the first Cut4 event gets its own switch.
            Iterator eventIterator = channel.getOrderedEvents().iterator();
            while (eventIterator.hasNext())
            {
              NotificationEvent event = (NotificationEvent)eventIterator.next();
              if ((event != null) && (event.getName() != null) && (PushNotificationSettingsActivity.isCut4Event(event.getId())))
              {
                // The Cut4 switch carries the event's id and name but the MLB channel, so
                // getGroupView looks up events for that event id within that channel.
                EventSwitch eventSwitch = new EventSwitch(this);
                eventSwitch.name = event.getName();
                eventSwitch.id = event.getId();
                eventSwitch.icon = "icon_cut4";
                eventSwitch.channel = channel;
                this.mlbEventSwitches.add(eventSwitch);
                break;
              }
            }
          }
          else
          {
            addSwitch(channel, "logo_w_round_mlb_mlb");
          }
          // Removing through the iterator drops the entry from the map without a
          // ConcurrentModificationException during the loop.
          channelIterator.remove();
        }
      }
    }
  }
  
  /**
   * For a team group, returns the extras event at childPosition; getChildrenCount reports zero
   * children for every switch group.
   */
  public NotificationEvent getChild(int groupPosition, int childPosition)
  {
    NotificationEvent event = null;
    if (getGroupType(groupPosition) == 0)
    {
      EventSwitch eventSwitch = (EventSwitch)getGroup(groupPosition);
      if ((eventSwitch != null) && (eventSwitch.channel != null)) {
        eventSwitch.channel.getOrderedEvents().get(childPosition);
      }
    }
    else
    {
      event = this.events.get(childPosition);
    }
    return event;
  }
  
  public long getChildId(int groupPosition, int childPosition)
  {
    return 0L;
  }
  
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    PushNotificationSettingsActivity.NotificationView notificationView;
    if (convertView == null) {
      notificationView = new PushNotificationSettingsActivity.NotificationView(parent.getContext());
    } else {
      notificationView = (PushNotificationSettingsActivity.NotificationView)convertView;
    }
    NotificationEvent event = getChild(groupPosition, childPosition);
    notificationView.text.setText(event.getName());
    // A recycled view keeps its holder in the switch's tag; it is reused and overwritten with this
    // row's channel, event, team and extension.
    ChannelHolder holder = (ChannelHolder)notificationView.onOff.getTag();
    if (holder == null) {
      holder = new ChannelHolder(this);
    }
    holder.channel = this.extrasChannel;
    holder.event = event;
    TeamModel teamModel = (TeamModel)getGroup(groupPosition);
    holder.model = teamModel;
    holder.extension = PushNotificationSettingsActivity.getPushLanguageExtension();
    // Tag and listener are set before setChecked, so if setChecked changes the state the listener
    // sees this row's holder and, finding the stored state already equal, records nothing.
    notificationView.onOff.setTag(holder);
    notificationView.onOff.setOnCheckedChangeListener(this.onEventChangeListener);
    // Child switches can be flipped only while the global switch is both enabled and on.
    boolean enabled = (this.activity.globalSwitch.onOff.isEnabled()) && (this.activity.globalSwitch.onOff.isChecked());
    notificationView.onOff.setEnabled(enabled);
    // The key joins extras channel id, team id and extension: "x", "12" and "_e" give "x12_e", and
    // the switch is on when isChecked reports the event id stored under that key.
    notificationView.onOff.setChecked(PushNotificationSettingsActivity.isChecked(this.extrasChannel.getId() + teamModel._teamId + PushNotificationSettingsActivity.getPushLanguageExtension(), event.getId()));
    notificationView.setBackgroundResource(2131689576);
    return notificationView;
  }
  
  public int getChildrenCount(int groupPosition)
  {
    // Switch groups never have children; team groups list every event of the extras channel, and
    // none before setChannel gives one.
    if ((getGroupType(groupPosition) == 0) || (this.extrasChannel == null)) {
      return 0;
    }
    return this.extrasChannel.getEvents().size();
  }
  
  public Object getGroup(int groupPosition)
  {
    // Positions past the switches index the teams: with 3 switches, position 5 gives teams[2].
    if (groupPosition >= this.mlbEventSwitches.size()) {
      return this.teams[(groupPosition - this.mlbEventSwitches.size())];
    }
    return this.mlbEventSwitches.get(groupPosition);
  }
  
  public int getGroupCount()
  {
    if ((this.extrasChannel == null) || (this.channels == null)) {
      return 0;
    }
    // Switches first, then every team.
    return this.mlbEventSwitches.size() + this.teams.length;
  }
  
  public long getGroupId(int groupPosition)
  {
    return 0L;
  }
  
  public int getGroupType(int groupPosition)
  {
    // Type 0 is a switch group and type 1 a team group, matching the two types reported by
    // getGroupTypeCount.
    if (groupPosition >= this.mlbEventSwitches.size()) {
      return 1;
    }
    return 0;
  }
  
  public int getGroupTypeCount()
  {
    return 2;
  }
  
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    if (getGroupType(groupPosition) == 0)
    {
      PushNotificationSettingsActivity.NotificationView notificationView;
      if ((convertView != null) && ((convertView instanceof PushNotificationSettingsActivity.NotificationView))) {
        notificationView = (PushNotificationSettingsActivity.NotificationView)convertView;
      } else {
        notificationView = new PushNotificationSettingsActivity.NotificationView(parent.getContext());
      }
      EventSwitch eventSwitch = (EventSwitch)getGroup(groupPosition);
      if ((this.activity.globalSwitch.onOff.isEnabled()) && (this.activity.globalSwitch.onOff.isChecked())) {
        notificationView.onOff.setEnabled(true);
      } else {
        notificationView.onOff.setEnabled(false);
      }
      notificationView.image.setVisibility(0);
      ImageHelper.setSVG(notificationView.image, eventSwitch.icon);
      // The listener is detached so that setChecked, which only mirrors stored state, does not
      // reach activity.groupListener; it is reattached after.
      notificationView.onOff.setOnCheckedChangeListener(null);
      notificationView.setValue(eventSwitch.name, false, false);
      notificationView.onOff.setTag(eventSwitch);
      notificationView.onOff.setEnabled(this.activity.globalSwitch.onOff.isChecked());
      NotificationChannel channel = eventSwitch.channel;
      if (channel != null)
      {
        SwitchCompat switchCompat = notificationView.onOff;
        // The switch is on when getEvents, given the switch id and the channel id plus language
        // extension, returns a non-empty result.
        switchCompat.setChecked(!PushNotificationSettingsActivity.getEvents(eventSwitch.id, channel.getId() + PushNotificationSettingsActivity.getPushLanguageExtension()).isEmpty());
      }
      notificationView.onOff.setOnCheckedChangeListener(this.activity.groupListener);
      return notificationView;
    }
    PushNotificationSettingsActivity.TeamView teamView;
    if ((convertView != null) && ((convertView instanceof PushNotificationSettingsActivity.TeamView))) {
      teamView = (PushNotificationSettingsActivity.TeamView)convertView;
    } else {
      teamView = new PushNotificationSettingsActivity.TeamView(parent.getContext());
    }
    // The team view gets the event set stored under the team's key, the ordered extras events, the
    // activity's extras config and whether this position is expanded.
    Set eventsSet = PushNotificationSettingsActivity.getEventsSet(this.extrasChannel.getId() + ((TeamModel)getGroup(groupPosition))._teamId + PushNotificationSettingsActivity.getPushLanguageExtension());
    teamView.setTeamModel((TeamModel)getGroup(groupPosition), this.activity.extrasNotificationConfig, this.events, eventsSet, this.expanded.contains(Integer.valueOf(groupPosition)));
    return teamView;
  }
  
  /**
   * Like getGroup, but for a switch position returns the switch's channel rather than the
   * EventSwitch.
   */
  public Object getModelforPosition(int position)
  {
    if (position >= this.mlbEventSwitches.size()) {
      return this.teams[(position - this.mlbEventSwitches.size())];
    }
    return this.mlbEventSwitches.get(position).channel;
  }
  
  public boolean hasStableIds()
  {
    return false;
  }
  
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return false;
  }
  
  public void onGroupCollapsed(int groupPosition)
  {
    super.onGroupCollapsed(groupPosition);
    this.expanded.remove(Integer.valueOf(groupPosition));
  }
  
  public void onGroupExpanded(int groupPosition)
  {
    super.onGroupExpanded(groupPosition);
    this.expanded.add(Integer.valueOf(groupPosition));
  }
  
  /**
   * Installs the extras channel whose events become each team's children, and rebuilds the event
   * positions used for ordering.
   */
  public void setChannel(NotificationChannel extrasChannel)
  {
    this.extrasChannel = extrasChannel;
    if (extrasChannel != null)
    {
      this.events = extrasChannel.getOrderedEvents();
      // Ordered events a, b, c map a to 0, b to 1 and c to 2.
      for (int i = 0; i < extrasChannel.getOrderedEvents().size(); i++) {
        this.eventToPosition.put(extrasChannel.getOrderedEvents().get(i).getId(), Integer.valueOf(i));
      }
      this.eventComparator = new EventPositionComparator(this);
    }
    else
    {
      // A null channel empties the held event list and position map.
      if (this.events != null) {
        this.events.clear();
      }
      if (this.eventToPosition != null) {
        this.eventToPosition.clear();
      }
    }
    // Group and child counts depend on extrasChannel, so the list is redrawn.
    notifyDataSetChanged();
  }

  /**
   * What the switch of a team's alert stands for: the team, its channel, the event and the channel's language
   * extension.
   */
  static class ChannelHolder
  {
    NotificationChannel channel;
    NotificationEvent event;
    String extension;
    TeamModel model;
    final PushNotificationSettingsActivityTeamAdapter adapter;

    ChannelHolder(PushNotificationSettingsActivityTeamAdapter adapter)
    {
      this.adapter = adapter;
    }

    /**
     * @return the name of the team's channel, as the alerts are stored under it
     */
    String getChannelName()
    {
      return this.channel.getId() + this.model._teamId + this.extension;
    }
  }

  /**
   * One switch group: id is the channel id, or the event id for the Cut4 switch; icon is the SVG
   * name handed to ImageHelper.setSVG; channel is the channel whose stored events decide whether
   * the switch shows on.
   */
  static class EventSwitch
  {
    NotificationChannel channel;
    String icon;
    String id;
    String name;
    final PushNotificationSettingsActivityTeamAdapter adapter;
  
    EventSwitch(PushNotificationSettingsActivityTeamAdapter adapter)
    {
      this.adapter = adapter;
    }
  }

  /**
   * Turns a team's alert on or off as its switch is flipped, and records the change so it can be sent, or undone.
   */
  static class EventChangeListener
    implements CompoundButton.OnCheckedChangeListener
  {
    final PushNotificationSettingsActivityTeamAdapter adapter;

    EventChangeListener(PushNotificationSettingsActivityTeamAdapter adapter)
    {
      this.adapter = adapter;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
      PushNotificationSettingsActivityTeamAdapter.ChannelHolder holder = (PushNotificationSettingsActivityTeamAdapter.ChannelHolder)buttonView.getTag();
      // Rows whose holder lacks a channel or event are ignored.
      if ((holder == null) || (holder.channel == null) || (holder.event == null)) {
        return;
      }
      String channelName = holder.getChannelName();
      String eventId = holder.event.getId();
      // a switch shown again in a reused row is set to what is stored: nothing changed
      if (isChecked == PushNotificationSettingsActivity.isChecked(channelName, eventId)) {
        return;
      }
      // Stored state follows the switch: on adds the event id under the team's key, off removes
      // it.
      if (isChecked) {
        PushNotificationSettingsActivity.addEvent(channelName, eventId);
      } else {
        PushNotificationSettingsActivity.removeEvent(channelName, eventId);
      }
      // The activity records the key and event id, then the list is redrawn so team views rebuild
      // their event sets.
      this.adapter.activity.storeChange(channelName, eventId);
      this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Orders event ids as the team channel lists its events; ids it does not list come last.
   */
  static class EventPositionComparator
    implements Comparator<String>
  {
    final PushNotificationSettingsActivityTeamAdapter adapter;

    EventPositionComparator(PushNotificationSettingsActivityTeamAdapter adapter)
    {
      this.adapter = adapter;
    }

    public int compare(String left, String right)
    {
      Integer leftPosition = this.adapter.eventToPosition.get(left);
      Integer rightPosition = this.adapter.eventToPosition.get(right);
      // Unknown ids take Integer.MAX_VALUE and positions are compared rather than subtracted, so
      // there is no overflow: with a at 0 and b at 2, compare(b, a) is 1, and any known id
      // precedes an unknown one.
      int leftIndex = leftPosition != null ? leftPosition.intValue() : Integer.MAX_VALUE;
      int rightIndex = rightPosition != null ? rightPosition.intValue() : Integer.MAX_VALUE;
      if (leftIndex != rightIndex) {
        return leftIndex < rightIndex ? -1 : 1;
      }
      // Ids at the same index, including two unknown ones, fall back to string order so the result
      // stays consistent.
      return left.compareTo(right);
    }
  }
}
