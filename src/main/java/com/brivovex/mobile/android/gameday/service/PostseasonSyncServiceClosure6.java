package com.brivovex.mobile.android.gameday.service;

class PostseasonSyncServiceClosure6 implements Runnable {
    final PostseasonSyncService service;

    PostseasonSyncServiceClosure6(PostseasonSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.fetchPostseasonSeriesSchedule();
    }
}
