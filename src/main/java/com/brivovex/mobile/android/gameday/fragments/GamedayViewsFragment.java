/*
 * Shows one game in four tabs. The boxscore, plays and field tabs share one WebView, and the
 * videos tab is handed to a highlights controller. onCreateView builds the tabs, and
 * onActivityCreated sets up the WebView and a tab-change listener that records the previous and
 * current tab ids and then calls processTab. Before loading, both processTab and displayGame check
 * feature access for the tab; on denial they show the not-authorized layout and start the paywall
 * for a result, and onActivityResult refreshes content when that result is not a cancel. Page URLs
 * come from a format string, which a non-empty cached URL replaces, filled with game id, location
 * and tab id.
 */
package com.brivovex.mobile.android.gameday.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.controllers.TabletHighlightsController;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.tabs.CustomTabView;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;

import javax.inject.Inject;

import junit.framework.Assert;

public class GamedayViewsFragment extends Fragment {

    /**
     * Passed to startActivityForResult in showPaywall and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_PAYWALL = 1;

    /**
     * Created in onActivityCreated; onPause and onResume call it without a null check, so they
     * depend on that having run.
     */
    private TabletHighlightsController _highlightsController;

    private TabHost _tabHost;
    /**
     * Both ids are null until the first tab change after the listener is installed; on a change
     * from boxscore to plays, _lastTabId becomes "boxscore" and _currentTabId "plays".
     */
    private String _currentTabId;
    private String _lastTabId;
    private WebView _webView;
    /**
     * Set only by displayGame; until then processTab loads no page for the WebView tabs.
     */
    private BaseGameFlags _displayedGameFlags;
    /**
     * Shown over the content when access is denied; loadTab and refreshTab hide it again before
     * they switch or reload.
     */
    private View _notAuthView;
    private TextView _notAuthText;

    /**
     * Optional; notified after a paywall result that is not a cancel.
     */
    private OnRefreshGamedayContentListener _refreshGamedayContentListener;

    @Inject
    FeatureManager featureManager;
    @Inject
    OverrideStrings overrideStrings;

    /**
     * Ids are matched without regard to case; an id outside the four known tabs yields a
     * CustomTabView with no icon and no label. A null or empty id fails the assertion.
     */
    private View createTabView(Context context, String id) {
        Assert.assertTrue(id != null && id.length() > 0);

        CustomTabView view = new CustomTabView(context);

        Resources resources = context.getResources();

        if (id.equalsIgnoreCase("boxscore")) {
            // The cast throws ClassCastException unless the resource is a state-list drawable; the
            // same holds for the other three tabs.
            StateListDrawable drawable = (StateListDrawable) resources.getDrawable(R.drawable.icon_gameday_tab_box);
            String label = resources.getString(R.string.gameday_tab_button_boxscore);

            view.setIcon(drawable);
            view.setLabel(label);
        } else if (id.equalsIgnoreCase("field")) {
            StateListDrawable drawable = (StateListDrawable) resources.getDrawable(R.drawable.icon_gameday_tab_field);
            String label = resources.getString(R.string.gameday_tab_button_field);

            view.setIcon(drawable);
            view.setLabel(label);
        } else if (id.equalsIgnoreCase("plays")) {
            StateListDrawable drawable = (StateListDrawable) resources.getDrawable(R.drawable.icon_gameday_tab_plays);
            String label = resources.getString(R.string.gameday_tab_button_plays);

            view.setIcon(drawable);
            view.setLabel(label);
        } else if (id.equalsIgnoreCase("videos")) {
            StateListDrawable drawable = (StateListDrawable) resources.getDrawable(R.drawable.icon_gameday_tab_videos);
            String label = resources.getString(R.string.gameday_tab_button_videos);

            view.setIcon(drawable);
            view.setLabel(label);
        }

        return view;
    }

    /**
     * Reached from the tab-change listener and from refreshTab; it either opens the paywall,
     * delegates to the highlights controller, or loads a page into the shared WebView.
     */
    private void processTab(String id) {
        boolean canAccess = featureManager.checkGamedayFeatureAccess(id, false);

        if (!canAccess) {
            _notAuthView.setVisibility(View.VISIBLE);

            // The paywall gets the tab fields, not id; when called from the listener,
            // _currentTabId already equals id.
            showPaywall(_currentTabId, _lastTabId);
        } else {

            // Checked before the game-flag test, so the highlights controller is asked even when
            // no game has been set and gets null flags.
            if (id.equals("videos")) {
                _highlightsController.showHighlightsForGame(_displayedGameFlags);
                return; // the highlights controller handles the videos tab
            }

            // if there hasn't been a game flag set, don't even try to load the WebView
            if ( _displayedGameFlags == null ) {
                return;
            }

            String urlFormat = getString(R.string.GAMEDAY_URL);
            String cachedTabletGamedayUrl = ExtrasHelper.getCachedTabletGamedayUrl(getActivity());

            if (cachedTabletGamedayUrl != null && cachedTabletGamedayUrl.length() > 0) {
                urlFormat = cachedTabletGamedayUrl;
            }

            // The format takes three arguments in this order: game id, location and tab id. For
            // example, a format "x/%s/%s/%s" with game "123", location "home" and tab "plays"
            // gives "x/123/home/plays".
            String url = String.format(urlFormat, _displayedGameFlags.getGameId(), _displayedGameFlags.getLoc(), id);
            _webView.loadUrl(url);

        }
    }

    /**
     * Always switches to boxscore, then checks access for the tag that is current after the
     * switch. On denial it hides the WebView as well as showing the not-authorized layout, which
     * processTab does not do. Uses _tabHost and _webView, so it must not be called before
     * onCreateView.
     */
    public void displayGame(BaseGameFlags gameFlags) {
        _displayedGameFlags = gameFlags;

        // default tab is always boxscore. regardless of earlier tab
        _tabHost.setCurrentTabByTag("boxscore");
        _webView.setVisibility(View.VISIBLE);

        // Same URL choice as processTab: the cached URL wins only when it is non-null and
        // non-empty.
        String urlFormat = getString(R.string.GAMEDAY_URL);
        String cachedTabletGamedayUrl = ExtrasHelper.getCachedTabletGamedayUrl(getActivity());

        if (cachedTabletGamedayUrl != null && cachedTabletGamedayUrl.length() > 0) {
            urlFormat = cachedTabletGamedayUrl;
        }

        boolean canAccess = featureManager.checkGamedayFeatureAccess(_tabHost.getCurrentTabTag(), false);

        if (!canAccess) {
            _notAuthView.setVisibility(View.VISIBLE);
            _webView.setVisibility(View.GONE);
             
            showPaywall(_currentTabId, _lastTabId);
        } else {
            _webView.loadUrl(String.format(urlFormat, gameFlags.getGameId(), gameFlags.getLoc(), _tabHost.getCurrentTabTag()));
        }

    }

    public String getCurrentTabId() {
        return _currentTabId;
    }

    public String getLastTabId() {
        return _lastTabId;
    }

    /**
     * Blank ids are ignored. Selecting the tab that is already current does not fire the
     * tab-change listener, so in that case nothing loads; refreshTab reprocesses the current tab.
     */
    public void loadTab(String id) {
        if (id == null || id.trim().length() == 0) {
            return;
        }

        _notAuthView.setVisibility(View.GONE);
        _webView.setVisibility(View.VISIBLE);
        _tabHost.setCurrentTabByTag(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Given getView(), so it relies on onCreateView having returned the layout.
        _highlightsController = new TabletHighlightsController(overrideStrings);
        _highlightsController.onCreate(getActivity(), new Handler(), getView());

        // The pause and resume methods call a page script through javascript: URLs, which needs
        // JavaScript enabled.
        _webView.getSettings().setDomStorageEnabled(true);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keep every page inside this WebView.
                return false;
            }
        });

        // Installed after onCreateView has already chosen boxscore, so that first selection does
        // not run processTab.
        _tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Must run before processTab, because the paywall path reads these two fields.
                _lastTabId = _currentTabId;
                _currentTabId = tabId;

                processTab(tabId);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PAYWALL: {
                // Compared against resultCode, not requestCode.
                final int REQUEST_CODE_MLBTV = 100;

                switch (resultCode) {
                    case Activity.RESULT_CANCELED: {return;}
                    case REQUEST_CODE_MLBTV: {
                        if (_refreshGamedayContentListener != null) {
                            _refreshGamedayContentListener.onRefreshGamedayContent();
                        }

                        return;
                    }
                    default: {

                        if (_refreshGamedayContentListener != null) {
                            _refreshGamedayContentListener.onRefreshGamedayContent();
                        }

                        // Reruns the access check for the current tab; a null _currentTabId makes
                        // refreshTab return without doing anything.
                        refreshTab(_currentTabId);
                    }
                }

                break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fills featureManager and overrideStrings before onCreateView and onActivityCreated use
        // them.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_fragment_game_views, null);

        _notAuthText = (TextView) view.findViewById(R.id.text_not_auth);
        _notAuthView = view.findViewById(R.id.layout_not_auth);
        _webView = (WebView) view.findViewById(R.id.wv_tablet_content);
        _tabHost = (TabHost) view.findViewById(R.id.tabhost);
        // A TabHost found by id must have setup() called before tabs are added.
        _tabHost.setup();

        View boxScoreTabView = createTabView(getActivity(), "boxscore");
        // The three web tabs all use the same WebView as content; only videos uses native_content.
        _tabHost.addTab(_tabHost.newTabSpec("boxscore").setIndicator(boxScoreTabView).setContent(R.id.wv_tablet_content));

        View playsTabView = createTabView(getActivity(), "plays");
        _tabHost.addTab(_tabHost.newTabSpec("plays").setIndicator(playsTabView).setContent(R.id.wv_tablet_content));

        View fieldTabView = createTabView(getActivity(), "field");
        _tabHost.addTab(_tabHost.newTabSpec("field").setIndicator(fieldTabView).setContent(R.id.wv_tablet_content));

        View videosTabView = createTabView(getActivity(), "videos");
        // The videos tab shows native_content, which the highlights controller fills, instead of
        // the WebView.
        _tabHost.addTab(_tabHost.newTabSpec("videos").setIndicator(videosTabView).setContent(R.id.native_content));

        _tabHost.getTabWidget().setStripEnabled(true);

        // Set up the initial tab
        _tabHost.setCurrentTabByTag("boxscore");

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (_highlightsController != null) {
            _highlightsController.onDestroy();
        }

        if (_webView != null) {
            // clearCache(true) also deletes disk files. stopLoading comes before destroy, and the
            // WebView must not be used after destroy.
            _webView.clearCache(true);
            _webView.stopLoading();
            _webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseWebViews();
        _highlightsController.pauseHighlightUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebViews();
        _highlightsController.unPauseHighlighUpdates();
    }

    public void pauseWebViews() {
        if (_webView != null) {
            // A javascript: URL runs the script in the page that is currently loaded, so this only
            // has an effect if that page defines PageController.
            _webView.loadUrl("javascript:PageController.stopHeartbeat()");
        }
    }

    /**
     * Unlike loadTab, it calls processTab directly, so it also works for the tab that is already
     * selected.
     */
    public void refreshTab(String id) {
        if (id == null || id.trim().length() == 0) {
            return;
        }

        _notAuthView.setVisibility(View.GONE);
        _webView.setVisibility(View.VISIBLE);
        processTab(id);
    }

    public void resumeWebViews() {
        if (_webView != null) {
            _webView.loadUrl("javascript:PageController.unStopHeartbeat()");
        }
    }

    public void setOnRefreshGamedayContentListener(OnRefreshGamedayContentListener listener) {
        _refreshGamedayContentListener = listener;
    }

    /**
     * Needs an attached activity. The fade-in animation applies to the paywall entering, and 0
     * gives the current screen no exit animation.
     */
    public void showPaywall(String previousTab, String lastTab) {
        Intent intent = new Intent(getActivity(), PaywallActivity.class);

        startActivityForResult(intent, REQUEST_CODE_PAYWALL);
        getActivity().overridePendingTransition(R.anim.anim_fade_in, 0);
    }

    /**
     * Implemented by the host and registered with setOnRefreshGamedayContentListener.
     */
    public interface OnRefreshGamedayContentListener {
        public void onRefreshGamedayContent();
    }
}
