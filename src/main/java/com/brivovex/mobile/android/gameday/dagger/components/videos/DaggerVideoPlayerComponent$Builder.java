package com.brivovex.mobile.android.gameday.dagger.components.videos;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.videos.VideoPlayerModule;

public final class DaggerVideoPlayerComponent$Builder {
    VideoPlayerModule videoPlayerModule;
    private ApplicationComponent applicationComponent;

    DaggerVideoPlayerComponent$Builder() {
    }

    static ApplicationComponent getApplicationComponent(DaggerVideoPlayerComponent$Builder builder) {
        return builder.applicationComponent;
    }

    public VideoPlayerComponent build() {
        if (this.videoPlayerModule == null) {
            this.videoPlayerModule = new VideoPlayerModule();
        }

        if (this.applicationComponent == null) {
            throw new IllegalStateException("applicationComponent must be set");
        } else {
            return new DaggerVideoPlayerComponent(this);
        }
    }

    public DaggerVideoPlayerComponent$Builder videoPlayerModule(VideoPlayerModule videoPlayerModule) {
        if (videoPlayerModule == null) {
            throw new NullPointerException("videoPlayerModule");
        }
        this.videoPlayerModule = videoPlayerModule;
        return this;
    }

    public DaggerVideoPlayerComponent$Builder applicationComponent(ApplicationComponent applicationComponent) {
        if (applicationComponent == null) {
            throw new NullPointerException("applicationComponent");
        }
        this.applicationComponent = applicationComponent;
        return this;
    }
}
