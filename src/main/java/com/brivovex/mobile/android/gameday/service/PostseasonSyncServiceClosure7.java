package com.brivovex.mobile.android.gameday.service;

class PostseasonSyncServiceClosure7 implements Runnable {
    final PostseasonSyncService service;

    PostseasonSyncServiceClosure7(PostseasonSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.fetchScoreboard();
    }
}
