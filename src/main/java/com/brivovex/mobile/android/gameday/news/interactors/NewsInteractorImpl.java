/*
 * Implements the empty news contract and only keeps the given context.
 */
package com.brivovex.mobile.android.gameday.news.interactors;

import android.content.Context;

public class NewsInteractorImpl implements NewsInteractor {
    private Context context;

    public NewsInteractorImpl(Context context) {
        this.context = context;
    }
}
