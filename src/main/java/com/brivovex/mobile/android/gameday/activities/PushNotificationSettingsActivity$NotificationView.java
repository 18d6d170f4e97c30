package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PushNotificationSettingsActivity$NotificationView
  extends RelativeLayout
{
  ImageView image;
  SwitchCompat onOff;
  TextView text;
  
  PushNotificationSettingsActivity$NotificationView(Context context)
  {
    super(context);
    LayoutInflater.from(context).inflate(2130903404, this);
    this.onOff = ((SwitchCompat)findViewById(2131756459));
    this.text = ((TextView)findViewById(2131755425));
    this.image = ((ImageView)findViewById(2131755906));
  }
  
  public void enable()
  {
    this.onOff.setEnabled(true);
  }
  
  public void setValue(String label, boolean checked, boolean enabled)
  {
    this.text.setText(label);
    this.onOff.setChecked(checked);
    this.onOff.setEnabled(enabled);
  }
}
