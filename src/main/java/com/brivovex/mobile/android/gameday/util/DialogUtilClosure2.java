package com.brivovex.mobile.android.gameday.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class DialogUtilClosure2 implements DialogInterface.OnClickListener {

	final Activity activity;
	final Intent externalIntent;

	DialogUtilClosure2(Activity activity, Intent externalIntent) {
		this.activity = activity;
		this.externalIntent = externalIntent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.startActivity(this.externalIntent);
	}
}
