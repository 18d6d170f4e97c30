/*
 * Shows a three-column grid of wallpapers for one league and switches among the loading, empty,
 * error and content views as the injected presenter reports back. Every view-state method posts
 * its change through handler, so callers need not be on the main thread. Tapping an unlocked item
 * passes it to the presenter, and a locked item opens the paywall. A purchase result refetches the
 * list. Setting a wallpaper follows the fromApp argument: either generate the files and finish the
 * host activity with RESULT_OK, or open the system live wallpaper screen and then, on its result,
 * keep or delete the newly generated files. Data is fetched on every onResume, and presenter
 * cleanup runs on both onStop and onDestroy.
 */
package com.brivovex.mobile.android.gameday.wallpapers.view;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.BaseRecyclerViewAdapter;
import com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments.BaseFragment;
import com.brivovex.mobile.android.gameday.dagger.components.DaggerWallpaperComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.WallpaperModule;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser.League;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.wallpapers.model.BaseWallpaper;
import com.brivovex.mobile.android.gameday.wallpapers.presenter.WallpaperPresenter;
import com.brivovex.mobile.android.gameday.wallpapers.service.AtBatWallpaperService;
import com.brivovex.mobile.android.gameday.wallpapers.util.AtBatWallpaperManager;
import com.brivovex.mobile.android.gameday.wallpapers.util.WallpaperUtil;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class WallpaperListFragment extends BaseFragment implements WallpaperListView {

    // Argument keys written by newInstance and read back by initArgs.
    private static final String EXTRAS_LEAGUE = "extras_league";
    private static final String EXTRAS_FROM_APP = "extras_fromapp";
    // Request codes that let onActivityResult tell a paywall result from a live wallpaper result.
    private static final int REQUEST_CODE_PAYWALL = 1;
    private static final int REQUEST_CODE_SET_WALLPAPER = 499;

    private View emptyView;
    private View loadingView;
    private View errorView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    private WallpaperListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    // Starts as an empty list so the adapter is never built with null. updateUIData replaces it,
    // and showRecyclerView decides between the content and empty views from its size.
    private List<BaseWallpaper> wallpaperList = new ArrayList<>();
    private League league;

    @Inject
    WallpaperPresenter wallpaperPresenter;

    @Inject
    FeatureManager featureManager;

    @Inject
    OverrideStrings overrideStrings;

    // Chooses the route in handleSetWallpaper: true generates files and finishes the activity,
    // false opens the system live wallpaper screen. It stays false when no argument is given.
    private boolean fromApp = false;

    public WallpaperListFragment() {
        // empty public constructor...
    }

    // Stores league and fromApp in the fragment arguments rather than in fields, so the platform
    // restores them when it recreates the fragment.
    public static WallpaperListFragment newInstance(League league, boolean fromApp) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRAS_LEAGUE, league);
        args.putBoolean(EXTRAS_FROM_APP, fromApp);

        WallpaperListFragment wallpaperListFragment = new WallpaperListFragment();
        wallpaperListFragment.setArguments(args);
        return wallpaperListFragment;
    }

    // Undoes a cancelled preview. The generated pair is deleted only when both files exist. The
    // recorded latest choice is cleared in every case, so setNewWallpaper never reports it as a
    // success later.
    private void clearNewWallpaper() {
        File bgFile = WallpaperUtil.getLatestWallpaperBackgroundFile(getActivity());
        File fgFile = WallpaperUtil.getLatestWallpaperForegroundFile(getActivity());

        if (bgFile != null && fgFile != null) {
            // Delete the files
            WallpaperUtil.deleteFile(getActivity(), bgFile.getName());
            WallpaperUtil.deleteFile(getActivity(), fgFile.getName());
        }

        AtBatWallpaperManager.getInstance(getActivity()).clearUserLatestChoice();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be read before initRecyclerView, because the adapter is built with
        // league.
        if (getArguments() != null) {
            initArgs(getArguments());
        }

        emptyView = view.findViewById(R.id.no_data);
        loadingView = view.findViewById(R.id.loading_container);
        errorView = view.findViewById(R.id.error);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        initRecyclerView();
    }

    private void initArgs(Bundle args) {
        if(args != null) {
            league = (League) args.get(EXTRAS_LEAGUE);
            fromApp = args.getBoolean(EXTRAS_FROM_APP, false);
        }
    }

    private void initRecyclerView() {
        // Drawable.setTint exists only from API 21, so older devices keep the default progress
        // colour.
        if (UIUtil.hasLollipop()) {
            progressBar.getIndeterminateDrawable().setTint(getResources().getColor(R.color.colorAccent));
        }

        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Must match the span count of 3 given to the GridLayoutManager above. Positions 0
                // to 2 form the first row, so only they get top spacing. For example, with spacing
                // 8px the outer edges get 8px, two neighbouring columns are 16px apart (8 right
                // plus 8 left), and rows are 8px apart, since each item adds bottom spacing only.
                int spanCount = 3;
                int spacing = getResources().getDimensionPixelSize(R.dimen.wallpaper_grid_card_margin);
                int position = parent.getChildAdapterPosition(view);
                outRect.left = spacing;
                outRect.right = spacing;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }

                outRect.bottom = spacing; // item bottom
            }
        });


        // The adapter first gets the same list object as wallpaperList, and updateUIData later
        // pushes new lists into it. Both click listeners are attached here.
        adapter = new WallpaperListAdapter(getActivity(), wallpaperList, league, featureManager)
                .setOnUnlockedWallpaperClickListener(onUnlockedWallpaperClickeListener)
                .setOnLockedWallpaperClickListener(onLockedWallpaperClickListener);

        recyclerView.setAdapter(adapter);
    }

    // First asks for the preview of this app's own live wallpaper service. If no activity handles
    // that, it falls back to the generic live wallpaper chooser. If that is missing too, a
    // snackbar is shown. Both launches use REQUEST_CODE_SET_WALLPAPER, so the result ends up in
    // updateWallpaperData.
    private void launchLiveWallpaperActivity() {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getActivity(), AtBatWallpaperService.class));
            startActivityForResult(intent, REQUEST_CODE_SET_WALLPAPER);
        } catch (ActivityNotFoundException e) {
            LogHelper.e(TAG, e.getMessage());

            try {
                startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), REQUEST_CODE_SET_WALLPAPER);
            } catch (ActivityNotFoundException e1) {
                showSnackbar(overrideStrings.getString(R.string.error_livewallpaper_unmatchedlauncher));
            }
        }
    }


    // Marks the latest generated foreground and background files as the selected wallpaper, and
    // only then deletes the other files, so the kept pair is the one just recorded. The latest
    // choice is then reported as a success in upper case and cleared, so it is reported only once.
    private void setNewWallpaper() {
        File fgFile = WallpaperUtil.getLatestWallpaperForegroundFile(getActivity());
        File bgFile = WallpaperUtil.getLatestWallpaperBackgroundFile(getActivity());

        // 1. Set the File in AtBatWallpaperManager
        AtBatWallpaperManager.getInstance(getActivity()).setSelectedWallpaper(fgFile.getName(), bgFile.getName());

        // 2. Delete old files or any leftovers
        WallpaperUtil.deleteOldFiles(getActivity(), fgFile, bgFile);

        // Track user's latest choice as success
        String latestChoice = AtBatWallpaperManager.getInstance(getActivity()).getUserLatestChoice();
        if (!TextUtils.isEmpty(latestChoice)) {
            AdobeTracker.getInstance().trackActionWallpaperSetSuccess(latestChoice.toUpperCase());
            AtBatWallpaperManager.getInstance(getActivity()).clearUserLatestChoice();
        }
    }

    private void updateWallpaperData(int resultCode) {
        // The result is compared with the code that WallpaperUtil treats as success for the
        // preview screen, not with Activity.RESULT_OK directly. Any other result, including a
        // cancel, deletes the generated files.
        if (resultCode == WallpaperUtil.getLiveWallpaperPreviewResultCodeOk()) {
            setNewWallpaper();
            showSnackbar(getString(R.string.message_livewallpaper_set));
        } else {
            clearNewWallpaper();
        }
    }

    // Route used when fromApp is true: commit the files, then report RESULT_OK to the caller of
    // the host activity and close it.
    private void updateWallpaperForSettings() {
        setNewWallpaper();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    // When fromApp is true, the files are committed as soon as generation succeeds. Otherwise only
    // the system screen is opened, and committing waits for onActivityResult. A failure with an
    // empty message shows nothing.
    public void handleSetWallpaper(final BaseWallpaper wallpaper) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fromApp) {
                        WallpaperUtil.generateFiles(getActivity(), wallpaper, new WallpaperUtil.GenerateFileListener() {
                            @Override
                            public void onSuccess(String foregroundFilename, String backgroundFilename) {
                                updateWallpaperForSettings();
                            }

                            @Override
                            public void onFailed(String message) {
                                if (!TextUtils.isEmpty(message)) {
                                    showMessage(message);
                                }
                            }
                        });
                    } else {
                        launchLiveWallpaperActivity();
                    }

                }
            });
    }

    public void hideLoadingView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void injectDaggerMembers() {
        // Builds the component from the application component plus a WallpaperModule bound to this
        // fragment, then fills the @Inject fields. wallpaperPresenter, featureManager and
        // overrideStrings stay null until this runs.
        DaggerWallpaperComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .wallpaperModule(new WallpaperModule(this))
                .build()
                .inject(this);
    }

    private BaseRecyclerViewAdapter.OnViewItemClickListener onUnlockedWallpaperClickeListener = new BaseRecyclerViewAdapter.OnViewItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            // Looks up the tapped item by adapter position. It can still be locked, and in that
            // case it goes to the paywall instead of being set.
            BaseWallpaper wallpaper = adapter.getItemAt(position);
            if (wallpaper.isLocked()) {
                launchPayWallActivity();
            } else {
                wallpaperPresenter.setWallpaper(wallpaper);
            }
        }
    };

    // Separate listener that the adapter uses for locked items; it always opens the paywall.
    private View.OnClickListener onLockedWallpaperClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            launchPayWallActivity();
        }
    };

    public void launchPayWallActivity() {
        Intent intent = new Intent(getActivity(), PaywallActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PAYWALL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes other than the two known ones are ignored. For the paywall, only result
        // 102 triggers a refetch, and any other result leaves the list as it is.
        switch (requestCode) {
            case REQUEST_CODE_SET_WALLPAPER:
                updateWallpaperData(resultCode);
                break;
            case REQUEST_CODE_PAYWALL:
                switch (resultCode) {
                    // purchase succeeded, reload the wallpapers
                    case 102:
                        wallpaperPresenter.fetchAndDisplayWallpaperData(league);
                        break;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCleanUp also ran in onStop, so it is called twice when the fragment is stopped and
        // then destroyed.
        wallpaperPresenter.onCleanUp();
    }

    @Override
    public void onStop() {
        super.onStop();
        wallpaperPresenter.onCleanUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so the list also reloads after returning from the paywall or
        // the wallpaper screen.
        wallpaperPresenter.fetchAndDisplayWallpaperData(league);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallpaper_list_layout, container, false);
    }

    public void updateUIData(List<BaseWallpaper> newWallpaperList) {
        // The field is replaced at once, but the adapter only receives the list when the posted
        // runnable runs. The null check covers a call made before initRecyclerView.
        wallpaperList = newWallpaperList;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.updateData(wallpaperList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void showMessage(@NonNull String message) {
        showSnackbar(message);
    }

    // Each of the four state methods below leaves exactly one of the empty, loading, error and
    // list views visible.
    public void showContentView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showErrorView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    public void showLoadingView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    public void showNoDataView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    protected void showRecyclerView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Chooses between content and empty from the list as it is when the runnable runs,
                // so a preceding updateUIData call is taken into account.
                if (wallpaperList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }


}
