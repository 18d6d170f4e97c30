/*
 * Handles the result of the team page's combined data request for a TeamHomeActivity. On failure
 * it posts a task to the UI thread that shows the reload button. On success it parses the JSON
 * response into a TeamPageMashupData and stores it on the activity. Only while the activity's
 * requestFuture exists and is not cancelled does it post a UI-thread task that shows the page and
 * sets each section's visibility and content from that data. Both callbacks read and write the
 * activity's fields directly, so the activity owns all view and fragment state.
 */
package com.brivovex.mobile.android.gameday.teampage;

import android.text.TextUtils;
import android.view.View;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupData;
import com.brivovex.mobile.android.gameday.teampage.views.TeamPageAdView;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

import org.json.JSONObject;

    class TeamHomeActivityClosure14 extends OnResponse {
        /**
         * Activity whose fields and views both callbacks update.
         */
        final TeamHomeActivity teamHomeActivity;

        TeamHomeActivityClosure14(TeamHomeActivity activity) {
            this.teamHomeActivity = activity;
        }

        @Override
        public void failure(Exception e, Map<?, ?> headers) {
            // View changes must happen on the UI thread, so the reload button is shown through
            // runOnUiThread rather than directly.
            teamHomeActivity.runOnUiThread(new ShowReloadRunnable());
        }

        @Override
        public void success(Object response, Map<?, ?> headers) {
            LogHelper.d("TeamHomeActivity", "onsuccess");
            // The cast assumes the response is a JSONObject; any other type throws
            // ClassCastException here, before mashupData is stored.
            final TeamPageMashupData mashupData = new TeamPageMashupData((JSONObject) response);
            // Stored even when the request turns out to be cancelled, so the activity keeps the
            // latest parsed data whether or not the views are redrawn.
            teamHomeActivity.mashupData = mashupData;
            
            // A null or cancelled future skips the UI update, so a request the activity no longer
            // tracks does not redraw the page.
            if(teamHomeActivity.requestFuture != null && !teamHomeActivity.requestFuture.isCancelled()) {
                teamHomeActivity.runOnUiThread(new UpdateRunnable(mashupData));
            }
        }

        /**
         * Applies one parsed result to the activity's views. It runs on the UI thread through
         * runOnUiThread.
         */
        private class UpdateRunnable implements Runnable {
            final TeamPageMashupData mashupData;

            UpdateRunnable(TeamPageMashupData mashupData) {
                this.mashupData = mashupData;
            }

            @Override
            public void run() {
                // The page and its schedule are shown first; the sections below only adjust
                // visibility and content within it.
                teamHomeActivity.showTeamPage();
                teamHomeActivity.updatePageScheduleAndResults();

                // Ballpark
                if (!TextUtils.isEmpty(mashupData.getBallparkName())) {
                    teamHomeActivity.teamBallparkContainer.setVisibility(View.VISIBLE);
                    teamHomeActivity.teamBallparkLabel.setText(mashupData.getBallparkName());
                } else {
                    teamHomeActivity.teamBallparkContainer.setVisibility(View.GONE);
                }

                // Game View
                if (mashupData.shouldHideSchedule()) {
                    teamHomeActivity.gameViewContainer.setVisibility(View.GONE);
                } else {
                    teamHomeActivity.gameViewContainer.setVisibility(View.VISIBLE);
                }

                // News
                if (mashupData.getNewsList().size() == 0) {
                    teamHomeActivity.newsContainer.setVisibility(View.GONE);
                } else {
                    teamHomeActivity.newsContainer.setVisibility(View.VISIBLE);
                    teamHomeActivity.wallFragment.showView(mashupData.getNewsList());
                }

                // Video
                if (mashupData.getVideoList().size() == 0) {
                    teamHomeActivity.videoContainer.setVisibility(View.GONE);
                } else {
                    teamHomeActivity.videoContainer.setVisibility(View.VISIBLE);
                    teamHomeActivity.videoFragment.setVideoList(mashupData.getVideoList());
                }

                // Tickets
                if (mashupData.shouldHideTickets()) {
                    teamHomeActivity.ticketsContainer.setVisibility(View.GONE);
                    teamHomeActivity.ticketsHeader.setVisibility(View.GONE);
                } else {
                    teamHomeActivity.ticketsContainer.setVisibility(View.VISIBLE);
                    teamHomeActivity.ticketsFragment.setTicketsList(mashupData.getTicketsList());
                }

                // Insider
                if (mashupData.getInsiderList().size() == 0) {
                    teamHomeActivity.insiderContainer.setVisibility(View.GONE);
                    teamHomeActivity.insiderHeaderTitle.setVisibility(View.GONE);
                } else {
                    teamHomeActivity.insiderContainer.setVisibility(View.VISIBLE);
                    // The header is built by filling the current team's short name into the
                    // inside_team_header format string.
                    teamHomeActivity.insiderHeaderTitle.setText(String.format(teamHomeActivity.getString(R.string.inside_team_header), teamHomeActivity.currentTeam._teamShortname));
                    teamHomeActivity.teamInsiderFragment.updateData(mashupData.getInsiderList());
                }

                // More
                if (mashupData.getMoreList().size() == 0) {
                    teamHomeActivity.teamMoreContainer.setVisibility(View.GONE);
                    teamHomeActivity.teamMoreTitle.setVisibility(View.GONE);
                } else {
                    teamHomeActivity.teamMoreContainer.setVisibility(View.VISIBLE);
                    teamHomeActivity.teamMoreTitle.setText(teamHomeActivity.getString(R.string.team_more, teamHomeActivity.currentTeam._teamShortname));
                    teamHomeActivity.teamMoreFragment.setExtrasData(mashupData.getMoreList());
                }

                // Ad
                if (teamHomeActivity.featureManager.isAndroidFeatureAvailable("mobile.atBatAccess")) {
                    teamHomeActivity.teamAdContainer.setVisibility(View.GONE);
                } else {
                    // The ad view is created once and reused on later updates, which is why the
                    // null check comes before it is built.
                    if (teamHomeActivity.adView == null) {
                        teamHomeActivity.adView = new TeamPageAdView(teamHomeActivity);
                    }
                    if (teamHomeActivity.adView != null && teamHomeActivity.adView.hasConfig()) {
                        teamHomeActivity.adView.setTeam(teamHomeActivity.currentTeam);
                        teamHomeActivity.teamAdContainer.setVisibility(View.VISIBLE);
                        // The reused adView may already sit in this container, and adding a view
                        // that still has a parent throws, so the container is emptied first.
                        teamHomeActivity.teamAdContainer.removeAllViews();
                        teamHomeActivity.teamAdContainer.addView(teamHomeActivity.adView);
                        teamHomeActivity.updatePageBanner();
                    } else {
                        // An ad view without a config leaves the container hidden rather than
                        // showing an empty slot.
                        teamHomeActivity.teamAdContainer.setVisibility(View.GONE);
                    }
                }

                // Watermark
                teamHomeActivity.teamWatermark.setVisibility(View.VISIBLE);
            }
        }

        private class ShowReloadRunnable implements Runnable {
            @Override
            public void run() {
                teamHomeActivity.showReloadButton();
            }
        }
    }
