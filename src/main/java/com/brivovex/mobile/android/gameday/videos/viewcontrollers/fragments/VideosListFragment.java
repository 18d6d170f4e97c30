/*
 * Shows the video index list and passes the user's taps, searches and lifecycle events to the
 * presenter, which calls back through the VideosListView methods to switch between the list, a
 * loading indicator, the empty text and the retry text. Dagger fills the injected fields, but the
 * presenter gets this view and its interactor only in init, which is separate from the lifecycle.
 * Until init runs, initialized is false and the lifecycle callbacks leave the presenter alone. The
 * app index dispatch starts and stops together with the presenter's resume and pause, using the
 * presenter's current team.
 */
package com.brivovex.mobile.android.gameday.videos.viewcontrollers.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.HighlightAdapter;
import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments.BaseFragment;
import com.brivovex.mobile.android.gameday.dagger.components.videos.DaggerVideosListComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.videos.VideosListModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.videos.interactors.VideosInteractor;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.gameday.videos.presenters.VideosListPresenter;
import com.brivovex.mobile.android.gameday.videos.views.VideosListView;
import com.brivovex.mobile.android.gameday.videos.views.VideosView;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The video index: the highlights of the chosen team (or the editorial ones), with a search of them. A video
 * plays when it is tapped.
 */
public class VideosListFragment extends BaseFragment implements VideosListView {

    /**
     * Preference that plays the videos in the native VOD player rather than in the video player with ads
     */
    public static final String PREF_TUG_REAL_MODE = "tugRealMode";

    /**
     * Set by injectDaggerMembers; it is usable only after init, which hands it this view.
     */
    @Inject
    VideosListPresenter presenter;

    @Inject
    AppIndexDispatcher appIndexDispatcher;

    @Inject
    IContentApi contentApi;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    OverrideStrings overrideStrings;

    private ListView listView;
    private EditText searchText;
    private View loadingView;
    private TextView emptyView;
    private TextView errorView;
    private HighlightAdapter adapter;
    private AlertDialog dialog;
    /**
     * The last query the user submitted, kept so the search results header can show it; it is
     * cleared when the team changes.
     */
    private String searchQuery;
    /**
     * Guards every presenter call from the lifecycle. It is set by init and cleared by
     * onDestroyView, so a fragment that was never initialized does nothing on resume or pause.
     */
    private boolean initialized;

    @Override
    public void injectDaggerMembers() {
        DaggerVideosListComponent.builder()
                .applicationComponent(getInjectorComponent())
                .videosListModule(new VideosListModule())
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached here, because the fragment framework adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.fragment_videos_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.videos_list);
        searchText = (EditText) view.findViewById(R.id.videos_search_text);
        loadingView = view.findViewById(R.id.videos_loading);
        emptyView = (TextView) view.findViewById(R.id.videos_empty);
        errorView = (TextView) view.findViewById(R.id.videos_error);

        // The empty view only ever shows the no-results text, so it is set once here.
        emptyView.setText(overrideStrings.getString(R.string.search_nresult));
        searchText.setHint(overrideStrings.getString(R.string.search_hint_all));

        adapter = new HighlightAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only highlight rows play; rows of any other view type in the adapter ignore
                // taps.
                if (adapter.getItemViewType(position) == HighlightAdapter.VIEW_HIGHLIGHT) {
                    presenter.playVideo(adapter.getItem(position));
                }
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view is also the retry button; it is shown only when nothing loaded,
                // and tapping it runs the same load again.
                presenter.refreshVideos();
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // IME_NULL is what a hardware Enter key sends, so both the keyboard's search
                // action and Enter submit the query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // The trimmed text is kept so showSearchResultsHeader, which the presenter
                    // calls from search, can show it.
                    searchQuery = textView.getText().toString().trim();
                    hideKeyboard();
                    presenter.search(searchQuery);
                    return true;
                }
                return false;
            }
        });

        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The team spinner is hidden while the search box has focus and shown again when
                // focus leaves, which hideKeyboard causes by clearing the focus.
                if (getActivity() instanceof VideosView) {
                    ((VideosView) getActivity()).changeTeamSpinnerVisibility(!hasFocus);
                }
            }
        });

        // One dialog is built once and reused; the presenter sets its message through getDialog
        // each time, and a null button listener lets OK just close it.
        dialog = new AlertDialog.Builder(getContext())
                .setTitle(overrideStrings.getString(R.string.videos_dialog_title))
                .setPositiveButton(overrideStrings.getString(R.string.ok_button), null)
                .create();
    }

    /**
     * @param currentTeam the team whose videos to show, null for the editorial highlights
     * @param videoId     the content id of a video to play at once, or null
     */
    public void init(@Nullable TeamModel currentTeam, @Nullable String videoId) {
        // The preference is read only here, so a change takes effect the next time init runs.
        presenter.init(this, new VideosInteractor(contentApi, AndroidSchedulers.mainThread()), currentTeam,
                sharedPreferences.getBoolean(PREF_TUG_REAL_MODE, false));
        initialized = true;

        // A deep-linked video is requested before the list loads, so it does not wait for the
        // list.
        if (videoId != null) {
            presenter.playVideoImmediately(videoId);
        }
        // If init comes after onResume already ran, the initialized check skipped it there, so the
        // presenter is resumed now instead.
        if (isResumed()) {
            resumePresenter();
        }
    }

    public VideosListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initialized) {
            resumePresenter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (initialized) {
            // This stops the dispatch that resumePresenter started, for the same current team.
            appIndexDispatcher.stopAppIndexDispatch(presenter.getCurrentTeam(), null);
            presenter.pause();
        }
    }

    private void resumePresenter() {
        appIndexDispatcher.startAppIndexDispatch(presenter.getCurrentTeam(), null);
        presenter.resume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to this view, so it is closed with it rather than left showing.
        dialog.dismiss();
        if (initialized) {
            presenter.destroy();
            // The flag is reset so later pause and resume calls do not reach a presenter whose
            // view is gone.
            initialized = false;
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        // Clearing focus also fires the focus listener, which shows the team spinner again.
        searchText.clearFocus();
    }

    @Override
    public AlertDialog getDialog() {
        return dialog;
    }

    @Override
    public void selectedTeamChanged(TeamModel selectedTeam) {
        searchQuery = null;
        searchText.setText("");
        // A null team or the league-wide list gets the general hint; any other team gets the hint
        // with its name filled in.
        if (selectedTeam != null && !VideosInteractor.isLeagueWide(selectedTeam)) {
            searchText.setHint(String.format(overrideStrings.getString(R.string.search_hint_team), selectedTeam._teamName));
        } else {
            searchText.setHint(overrideStrings.getString(R.string.search_hint_all));
        }
    }

    @Override
    public void showSearchResultsHeader() {
        TeamModel team = presenter.getCurrentTeam();
        // For the league-wide list no team is passed, so the header shows the query alone.
        adapter.setSearchQuery(VideosInteractor.isLeagueWide(team) ? null : team, searchQuery);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideSearchResultsHeader() {
        adapter.setSearchQuery(null, null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTeamSpinner(@NonNull TeamModel team) {
        if (getActivity() instanceof VideosView) {
            ((VideosView) getActivity()).setTeamSpinner(team);
        }
    }

    @Override
    public void updateUIData(List<HighlightModel> data, boolean reloading) {
        adapter.setData(data);
        if (reloading) {
            // After a reload the new list starts at its first row, not at the old scroll position.
            listView.setSelection(0);
        }
    }

    @Override
    public void updateUIData(List<HighlightModel> data) {
        // Without the flag the list keeps its scroll position.
        updateUIData(data, false);
    }

    @Override
    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(boolean clear) {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // With clear false the old list stays visible under the loading indicator during a reload.
        if (clear) {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showNoData() {
        // The adapter is emptied, so old rows are not left behind the no-results text.
        adapter.setData(null);
        listView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        // Errors appear as a snackbar and do not replace the list.
        showSnackbar(error);
    }

    @Override
    public void hideRetry() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {
        // The list and the empty text are hidden, so the retry text is all that shows.
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setText(overrideStrings.getString(R.string.videos_retry));
        errorView.setVisibility(View.VISIBLE);
    }
}
