package com.brivovex.mobile.android.gameday.service;

class PostseasonSyncServiceClosure5 implements Runnable {
    final PostseasonSyncService service;

    PostseasonSyncServiceClosure5(PostseasonSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.fetchPostseasonSeriesConfig();
    }
}
