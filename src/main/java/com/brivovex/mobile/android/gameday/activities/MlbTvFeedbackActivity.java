/*
 * Shows the feedback layout in a window without a title bar. The feature request has to come
 * before setContentView.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.brivovex.mobile.android.gameday.R;

public class MlbTvFeedbackActivity extends FragmentActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.mlbtv_feedback_activity_layout);
	}
}
