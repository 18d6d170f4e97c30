package com.brivovex.mobile.android.gameday.util;

import android.content.DialogInterface;

final class DialogUtilClosure implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
