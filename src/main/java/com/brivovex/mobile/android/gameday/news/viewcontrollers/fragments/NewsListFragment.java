/*
 * Shows a team's articles in a RecyclerView and switches among a full-screen spinner, the list, an
 * empty view and a reload view as an injected presenter reports the state of each fetch. The host
 * activity picks the club through setCurrentClubId, which recolors the action bar and starts a
 * fetch. The presenter answers through the view callbacks, chiefly updateUIData, which binds the
 * items to an adapter chosen by device size and orientation. The club, the fetched list, the
 * fromNewsPage flag and the item position are saved to the instance-state bundle and read back
 * from it or from intent extras. When auto-select is enabled, each newly bound list selects the
 * article at the stored position once.
 */
package com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.viewholders.BaseViewHolder;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments.BaseFragment;
import com.brivovex.mobile.android.gameday.dagger.components.news.DaggerNewsListComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsListModule;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.adapters.NewsListAdapter;
import com.brivovex.mobile.android.gameday.news.adapters.NewsListHandsetAdapter;
import com.brivovex.mobile.android.gameday.news.adapters.NewsListLandscapeAdapter;
import com.brivovex.mobile.android.gameday.news.adapters.NewsListTabletAdapter;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.news.presenters.NewsListPresenter;
import com.brivovex.mobile.android.gameday.news.utils.NewsUtils;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsActivity;
import com.brivovex.mobile.android.gameday.news.views.NewsListView;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.views.ReloadView;
import com.brivovex.mobile.android.gameday.views.itemdecorations.DividerItemDecoration;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment displaying a list of articles for a selected team. Shows progress, data, or network error depending on the
 * state of the data request.
 */
public class NewsListFragment extends BaseFragment implements NewsListView {

    private static final String WARNING_FAILED_TO_FETCH_NEWS_INDEX =
            "Failed to fetch the news index, showing reload element instead.";
    private static final String WARNING_FAILED_TO_RESTORE_SAVED_ARTICLE_LIST_FROM_BUNDLE =
            "Failed to get article list data from saved instance state bundle, will show progress bar.";

    /**
     * BUNDLE_CURRENT_ITEM_POSITION is written by saveListScrollPosition, while
     * INTENT_ARTICLE_POSITION is only read, as a fallback, by initArgs.
     */
    private static final String BUNDLE_CURRENT_ITEM_POSITION = "newsItemPosition";
    private static final String INTENT_ARTICLE_POSITION = "articleIndexPosition";
    private static final String BUNDLE_NEWS_LIST_DATA = "newsListData";
    private static final String BUNDLE_CURRENT_CLUB_ID = "currentClubId";
    private static final String BUNDLE_FROM_NEWS_PAGE = "fromNewsPage";

    /**
     * The injected fields stay null until injectDaggerMembers has run, and the lifecycle methods
     * below call the presenter directly.
     */
    @SuppressWarnings("WeakerAccess")
    @Inject
    NewsListPresenter newsListPresenter;

    @SuppressWarnings("WeakerAccess")
    @Inject
    PlatformChecker platformChecker;

    @SuppressWarnings("WeakerAccess")
    @Inject
    TeamHelper teamHelper;

    /**
     * With auto-select on, currentItemPosition means the selected article rather than a scroll
     * position, and the adapter keeps an active index for the highlight.
     */
    private boolean isAutoSelectEnabled = false;
    /**
     * Makes auto-select fire once per bound list; resetList clears it before each new fetch.
     */
    private boolean autoSelectDoneForThisList = false;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View loadingView;
    private View emptyView;
    private ReloadView reloadView;
    /**
     * Created in initRecyclerView and null before that, which is why resetList and setActiveIndex
     * check it.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private NewsListAdapter adapter;
    @SuppressWarnings("FieldCanBeLocal")
    private RecyclerView.LayoutManager layoutManager;
    private String currentClubId;
    private NewsList newsList;
    /**
     * The adapter position of the selected item in auto-select mode; otherwise the first fully
     * visible item, captured when state is saved.
     */
    private int currentItemPosition;
    private boolean fromNewsPage;
    private String requestedArticleContentId;

    /**
     * The host activity must implement this, and onAttach rejects any context that does not.
     */
    public interface OnNewsItemClickListener {
        void onNewsItemClicked(INewsModel newsItemModel);
    }

    private OnNewsItemClickListener onNewsItemClickListener;

    /**
     * Set when a position is restored or a fetch starts, then used once by the next updateUIData,
     * which scrolls there and clears it.
     */
    private boolean resetListPosition = false;

    /**
     * Pull-to-refresh and the reload button both go through fetchNewsList, so both drop the old
     * position and selection.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            fetchNewsList();
        }
    };

    private View.OnClickListener onReloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fetchNewsList();
        }
    };

    public NewsListFragment() {
        // Required empty public constructor
    }

    /**
     * Resetting first means the answer to this request arrives with position 0 and the auto-select
     * flag cleared.
     */
    private void fetchNewsList() {
        resetList();
        newsListPresenter.fetchNewsListData(currentClubId);
    }

    /**
     * Clears the highlight with -1 only in auto-select mode; position 0 makes the next bound list
     * scroll to the top or auto-select its first item.
     */
    private void resetList() {
        if (adapter != null && isAutoSelectEnabled) {
            adapter.setActiveIndex(-1);
        }
        currentItemPosition = 0;
        resetListPosition = true;
        autoSelectDoneForThisList = false;
    }

    /**
     * Without auto-select the position is read from the layout manager; with it, the selected
     * position is saved unchanged. findFirstCompletelyVisibleItemPosition returns
     * RecyclerView.NO_POSITION (-1) when no row is fully visible.
     */
    private void saveListScrollPosition(Bundle outState) {
        if (!isAutoSelectEnabled) {
            if (layoutManager instanceof LinearLayoutManager) {
                currentItemPosition =
                        ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                currentItemPosition =
                        ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            }
        }
        outState.putInt(BUNDLE_CURRENT_ITEM_POSITION, currentItemPosition);
    }

    /**
     * Sets the background color of the action bar and the tint of the loading view to the primary color of the
     * team in context
     */
    private void setUpActionBarColors() {
        TeamModel teamModel;
        // Zero means no color chosen yet, so a parsed team color that is itself 0 also falls back
        // to the default below.
        int primaryColor = 0;
        int secondaryColor = 0;

        // The team color is used only for a non-empty club other than "mlb" (any case), with a
        // known team model, and when not opened from the news page. Color.parseColor throws
        // IllegalArgumentException for a code it cannot parse.
        if (!TextUtils.isEmpty(currentClubId) && !currentClubId.equalsIgnoreCase("mlb")) {
            teamModel = teamHelper.getTeamModelByClubCode(currentClubId);
            if (teamModel != null && !fromNewsPage) {
                primaryColor = Color.parseColor(teamModel._colorCode);
                secondaryColor = Color.parseColor(teamModel._secondaryColorCode);
            }
        }

        if (primaryColor == 0) {
            primaryColor = getResources().getColor(R.color.default_theme_color);
        }

        if (secondaryColor == 0) {
            getResources().getColor(R.color.android_transparent);
        }

        // Drawable.setTint needs API 21, hence the version check; the loading view must be a
        // ProgressBar in the layout.
        if (UIUtil.hasLollipop()) {
            ((ProgressBar)loadingView).getIndeterminateDrawable().setTint(primaryColor);
        }

        // The cast requires the host to be a NewsActivity whenever this runs.
        UIUtil.setActionBarBackground((NewsActivity) getActivity(), primaryColor);
    }

    @UiThread
    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void enableAutoSelect() {
        isAutoSelectEnabled = true;
    }

    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @UiThread
    @Override
    public void handleNewsItemClicked(NewsItemModel newsItemModel, int position) {
        if (isAutoSelectEnabled) {
            adapter.setActiveIndex(position);

            // Looks up the previous row by adapter position and then by layout position; a holder
            // is null when that row is not laid out, and then only the adapter's active index
            // changes.
            BaseViewHolder prevViewHolder =
                    (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(currentItemPosition);
            if (prevViewHolder == null) {
                prevViewHolder =
                        (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(currentItemPosition);
            }
            if (prevViewHolder != null) {
                prevViewHolder.itemView.setActivated(false);
            }


            BaseViewHolder viewHolder =
                    (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder == null) {
                viewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            }
            if (viewHolder != null) {
                viewHolder.itemView.setActivated(true);
            }
        }
        // Updated only after the previous row is cleared, because the lookup above needs the old
        // position.
        currentItemPosition = position;
        if (onNewsItemClickListener != null) {
            onNewsItemClickListener.onNewsItemClicked(newsItemModel);
        }
    }

    @UiThread
    @Override
    public void hideLoading() {
        // Stops both indicators, since a fetch may have been started by a pull or by a full-screen
        // load.
        swipeRefreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
    }

    @UiThread
    @Override
    public void hideRetry() {
        reloadView.setVisibility(View.GONE);
    }

    /**
     * A null bundle, such as an intent without extras, leaves every field as it is.
     */
    protected void initArgs(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // A saved list position wins over an article position from the intent; either one asks the
        // next data bind to scroll there.
        if (bundle.containsKey(BUNDLE_CURRENT_ITEM_POSITION)) {
            currentItemPosition = bundle.getInt(BUNDLE_CURRENT_ITEM_POSITION);
            resetListPosition = true;
        } else if (bundle.containsKey(INTENT_ARTICLE_POSITION)) {
            currentItemPosition = bundle.getInt(INTENT_ARTICLE_POSITION);
            resetListPosition = true;
        } else {
            currentItemPosition = 0;
        }

        if (bundle.containsKey(BUNDLE_CURRENT_CLUB_ID)) {
            currentClubId = bundle.getString(BUNDLE_CURRENT_CLUB_ID);
        }

        // Checked after the saved club id, so a deep-link club id overrides it when a bundle holds
        // both.
        if (bundle.containsKey("extras_deeplink_club_id")) {
            currentClubId = bundle.getString("extras_deeplink_club_id");
        }

        if (bundle.containsKey(BUNDLE_NEWS_LIST_DATA)) {
            Parcelable newsData = bundle.getParcelable(BUNDLE_NEWS_LIST_DATA);
            // instanceof is already false for null, so a missing or foreign parcelable leaves
            // newsList unchanged.
            if (newsData != null && newsData instanceof NewsList) {
                newsList = (NewsList) newsData;
            }
        }

        if (bundle.containsKey(BUNDLE_FROM_NEWS_PAGE)) {
            fromNewsPage = bundle.getBoolean(BUNDLE_FROM_NEWS_PAGE);
        }
    }

    /**
     * Initializes the recycler view with a decorator, an adapter, and a layout manager based on the device type and
     * orientation. In landscape mode on devices that are not ten inch tablets a grid layout is used, while a linear
     * one is used in other cases.
     */
    protected void initRecyclerView() {

        //create the divider item decorator to display divider lines between items
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                         LinearLayoutManager.VERTICAL, getResources().getColor(R.color.stories_divider_color), false,
                false);
        // The divider is inset by the regular padding on left and right only.
        int padding = getResources().getDimensionPixelSize(R.dimen.gameday_padding_size_regular);

        // Add the padding to the left and the right of the divider.
        dividerItemDecoration.setAdditionalPadding(padding, 0, padding, 0);
        // Ten-inch tablets get the tablet adapter in a single column whatever the orientation.
        if (platformChecker.isTenInchTablet()) {
            layoutManager = new LinearLayoutManager(this.getContext());
            adapter = new NewsListTabletAdapter(this.getContext());
        } else if (UIUtil.isLandscape(this.getContext())) {
            layoutManager = new GridLayoutManager(this.getContext(), 2);

            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Rows for which isLargeView is true take both spans and fill a row alone; the
                    // others share a row two by two.
                    return NewsListLandscapeAdapter.isLargeView(position) ? 2 : 1;
                }
            });
            adapter = new NewsListLandscapeAdapter(this.getContext());
            dividerItemDecoration.setHideFirstDivider(false);

        } else {
            layoutManager = new LinearLayoutManager(this.getContext());
            adapter = new NewsListHandsetAdapter(this.getContext());
        }

        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter.setNewsListPresenter(newsListPresenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // A list restored from state is bound at once so it shows before any fetch; its scroll
        // position is restored only when auto-select is off.
        if (newsList != null) {
            //noinspection unchecked
            adapter.onBindAdapterData(newsList.getNewsItemModels());
            if (!isAutoSelectEnabled) {
                scrollToPosition(currentItemPosition);
            }
        }
    }

    protected void initSwipeRefreshLayout() {
        TeamModel teamModel;
        int primaryColor = 0;

        // Unlike setUpActionBarColors, this does not skip "mlb" or the news-page case, so the
        // spinner gets the team color whenever a team model is found.
        if (!TextUtils.isEmpty(currentClubId)) {
            teamModel = teamHelper.getTeamModelByClubCode(currentClubId);
            if (teamModel != null) {
                primaryColor = Color.parseColor(teamModel._colorCode);
            }
        }

        if (primaryColor == 0) {
            primaryColor = getResources().getColor(R.color.default_theme_color);
        }

        swipeRefreshLayout.setColorSchemeColors(primaryColor);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void injectDaggerMembers() {
        // Builds the news list component on the application component, with a module holding this
        // fragment as the view.
        DaggerNewsListComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .newsListModule(new NewsListModule(this))
                .build().inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state takes precedence over the launching intent's extras; the views from
        // onViewCreated and the injected fields must already exist here.
        if (savedInstanceState != null) {
            initArgs(savedInstanceState);
        } else if (getActivity().getIntent() != null) {
            initArgs(getActivity().getIntent().getExtras());
        }

        // Ads are requested before the recycler view is built, and only when NewsUtils reports
        // native ads as enabled.
        if (NewsUtils.isNativeAdsEnabled(getContext(), platformChecker)) {
            newsListPresenter.loadAds();
        }
        initSwipeRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a clearer message instead of later on the first click.
        try {
            onNewsItemClickListener = (OnNewsItemClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling context must implement OnNewsItemClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter follows the fragment lifecycle through destroy, pause and resume.
        newsListPresenter.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        newsListPresenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        newsListPresenter.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // newsList may be null before the first answer; initArgs then finds the key but no
        // NewsList and skips it.
        outState.putParcelable(BUNDLE_NEWS_LIST_DATA, newsList);
        outState.putString(BUNDLE_CURRENT_CLUB_ID, currentClubId);
        outState.putBoolean(BUNDLE_FROM_NEWS_PAGE, fromNewsPage);

        saveListScrollPosition(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views must be bound before any show or hide callback, since those methods use the
        // fields without null checks.
        recyclerView = (RecyclerView) view.findViewById(R.id.news_list_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.news_list_swipe_refresh_layout);
        loadingView = view.findViewById(R.id.gameday_loading_view);
        emptyView = view.findViewById(R.id.news_list_empty_view);
        reloadView = (ReloadView) view.findViewById(R.id.news_list_reload_view);
        reloadView.setOnClickListener(onReloadClickListener);
        reloadView.setReloadText(this.getString(R.string.fragment_news_no_news_available));
    }

    public void scrollToPosition(int pos) {
        recyclerView.scrollToPosition(pos);
    }

    /**
     * Ignored until initRecyclerView has created the adapter, and whenever auto-select is off.
     */
    public void setActiveIndex(int activeIndex) {
        if (adapter != null && isAutoSelectEnabled) {
            adapter.setActiveIndex(activeIndex);
        }
    }

    /**
     * Both fields are set before setUpActionBarColors, which reads them; this needs the views and
     * injected helpers, so it belongs after onActivityCreated.
     */
    public void setCurrentClubId(String clubId, boolean fromNews) {
        currentClubId = clubId;
        this.fromNewsPage = fromNews;
        setUpActionBarColors();
        fetchNewsList();
    }

    public void setRequestedArticleContentId(String articleContentId) {
        requestedArticleContentId = articleContentId;
    }

    @UiThread
    @Override
    public void showContent() {

        // Shows the empty view or the list from the adapter's item count; it leaves the loading
        // view as it is.
        if (adapter.getItemCount() == 0) {
            showNoData();
        } else {
            showRecyclerView();
        }
    }

    @UiThread
    @Override
    public void showError(String msg) {
        showSnackbar(msg);
    }

    @UiThread
    @Override
    public void showLoading(boolean pullToRefresh) {
        // Pull-to-refresh keeps the list visible under the swipe spinner; any other load hides
        // every other view behind the full-screen loader.
        if (pullToRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            reloadView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @UiThread
    @Override
    public void showNoData() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
    }

    @UiThread
    @Override
    public void showRetry() {
        // Hides all other views, loading included, so only the reload element remains.
        reloadView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @UiThread
    @Override
    @SuppressWarnings("unchecked")
    public void updateUIData(final NewsList newsList) {
        // Stored so that onSaveInstanceState can keep it; with ads enabled the bound list also
        // holds ad entries, so positions count those entries too.
        this.newsList = newsList;
        if (NewsUtils.isNativeAdsEnabled(getContext(), platformChecker)) {
            adapter.onBindAdapterData(newsList.getNewsItemswithAds());
        } else {
            adapter.onBindAdapterData(newsList.getNewsItemModels());
        }

        if (isAutoSelectEnabled && !autoSelectDoneForThisList) {
            // wait for the adapter to bind its data before selecting the current article
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int position = currentItemPosition;
                    // Picks the same list the adapter was given so that the position indexes the
                    // same entries.
                    List<?> items = NewsUtils.isNativeAdsEnabled(getContext(), platformChecker)
                            ? newsList.getNewsItemswithAds() : newsList.getNewsItemModels();
                    // Only an article can be selected: with 10 entries and position 3 on an
                    // article, the list scrolls there and the click runs; with position 12 or an
                    // ad at 3 nothing is selected, yet the flag is still set.
                    if (position >= 0 && position < items.size()
                            && items.get(position) instanceof NewsItemModel) {
                        recyclerView.scrollToPosition(position);
                        handleNewsItemClicked((NewsItemModel) items.get(position), position);
                    }
                    autoSelectDoneForThisList = true;
                }
            });
        } else if (resetListPosition) {
            // A one-shot scroll to a restored or reset position; clearing the flag keeps later
            // binds from jumping back.
            scrollToPosition(currentItemPosition);
            resetListPosition = false; // set flag back to false;
        }
    }

}
