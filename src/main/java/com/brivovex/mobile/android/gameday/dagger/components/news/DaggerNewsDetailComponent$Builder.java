package com.brivovex.mobile.android.gameday.dagger.components.news;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsDetailModule;

public final class DaggerNewsDetailComponent$Builder {
    private ApplicationComponent applicationComponent;
    NewsDetailModule newsDetailModule;

    DaggerNewsDetailComponent$Builder() {
    }

    static ApplicationComponent getApplicationComponent(DaggerNewsDetailComponent$Builder builder) {
        return builder.applicationComponent;
    }

    public DaggerNewsDetailComponent$Builder applicationComponent(ApplicationComponent applicationComponent) {
        if (applicationComponent == null) {
            throw new NullPointerException("applicationComponent");
        }
        this.applicationComponent = applicationComponent;
        return this;
    }

    public NewsDetailComponent build() {
        if (this.newsDetailModule == null) {
            throw new IllegalStateException("newsDetailModule must be set");
        } else if (this.applicationComponent != null) {
            return new DaggerNewsDetailComponent(this);
        } else {
            throw new IllegalStateException("applicationComponent must be set");
        }
    }

    public DaggerNewsDetailComponent$Builder newsDetailModule(NewsDetailModule newsDetailModule) {
        if (newsDetailModule == null) {
            throw new NullPointerException("newsDetailModule");
        }
        this.newsDetailModule = newsDetailModule;
        return this;
    }
}
