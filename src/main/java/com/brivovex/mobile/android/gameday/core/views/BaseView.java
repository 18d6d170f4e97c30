/*
 * Minimal view contract: every view must expose its Android Context.
 */
package com.brivovex.mobile.android.gameday.core.views;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
