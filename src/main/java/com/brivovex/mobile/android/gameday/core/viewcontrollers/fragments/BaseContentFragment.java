/*
 * Base fragment that inflates a subclass layout and finds its optional loading, no-data and error
 * views by ids the subclass supplies. It toggles these views, and a tap on the error view calls
 * fetchData again as a retry. Visibility changes are posted through the inherited handler rather
 * than applied directly.
 */
package com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base control for loading, no-data and error views
 */
public abstract class BaseContentFragment extends BaseFragment {
    protected View loadingView;
    protected View noDataView;
    protected View errorView;

    protected abstract int getNoDataViewId();
    protected abstract int getLoadingViewId();
    protected abstract int getErrorViewId();
    protected abstract int getLayoutId();
    protected abstract void fetchData();

    protected void showLoadingProgress() {
        // Showing loading also hides the error and no-data views so that only one state view is
        // visible.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null)
                    loadingView.setVisibility(View.VISIBLE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                if (noDataView != null)
                    noDataView.setVisibility(View.GONE);
            }
        });
    }

    public void hideLoadingProgress() {
        // Only the loading view is hidden here; the error and no-data views are left to
        // showErrorView and showNoDataView.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);

            }
        });
    }

    protected abstract void showNoDataView();

    protected abstract void showErrorView();

    protected void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }

        view.setVisibility(visibility);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViewById returns null when the layout lacks an id, which is why every use of these
        // fields checks for null.
        loadingView = view.findViewById(getLoadingViewId());
        noDataView = view.findViewById(getNoDataViewId());
        errorView = view.findViewById(getErrorViewId());

        if (errorView != null) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchData();
                }
            });
        }
    }
}
