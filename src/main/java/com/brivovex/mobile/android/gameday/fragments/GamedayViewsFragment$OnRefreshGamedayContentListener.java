package com.brivovex.mobile.android.gameday.fragments;

public interface GamedayViewsFragment$OnRefreshGamedayContentListener {
    public void onRefreshGamedayContent();
}
