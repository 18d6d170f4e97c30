/*
 * Shows the upgrade layout in a window without a title bar. newIntent builds the explicit Intent
 * that callers use to start this screen.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.brivovex.mobile.android.gameday.R;

public class MlbTvOsNotSupportedActivity extends FragmentActivity
{
	public static Intent newIntent(Context ctx)
	{
		return new Intent(ctx, MlbTvOsNotSupportedActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.mlbtv_upgrade_activity_layout);
	}
}
