/*
 * Receives a picked date as year, one-based month and day.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views;

public interface OnDateSelectedListener {

    void onDateChanged(final int year, final int month, final int day);
}
