/*
 * Runs a player search screen: a search field in the action bar over a two-page pager, with active
 * players on the first page and historical players on the second. The query is kept in
 * searchQuery. It is read from launch extras or saved state, given to each page when the page is
 * created, and pushed to attached pages when a query is submitted or a new intent arrives. Pages
 * report themselves through the listener callbacks, which look them up by tag. Closing the search
 * field ends the activity, and saved state keeps the query and the selected page.
 */
package com.brivovex.mobile.android.gameday.stats;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.stats.fragments.SearchPlayersFragment;
import com.brivovex.mobile.android.gameday.stats.model.PlayerSearchType;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.views.SlidingTabLayout;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class SearchPlayersStatsActivity extends AtBatAppCompactActivity implements SearchPlayersFragment.SearchPlayersListener{
	
	static final String TAG = SearchPlayersStatsActivity.class.getSimpleName();
	/**
	 * Bundle key for the selected page, read from both launch extras and saved state and written
	 * on save.
	 */
	private static final String EXTRAS_CURRENT_TAB = "extras_current_tab";
	
	private ViewPager viewPager;
	private SlidingTabLayout slidingTabLayout;
	
	/**
	 * Set only when the fragment reports attachment, so it stays null until then and
	 * loadSearchData skips that page.
	 */
	private SearchPlayersFragment activePlayersFragment;
	private SearchPlayersFragment historicalPlayersFragment;
	
	/**
	 * Assigned in onCreateOptionsMenu, so hideKeyboard and loadSearchData need the menu to have
	 * been created first.
	 */
	SearchView searchView;
	/**
	 * Never null: initArgs turns a missing query into an empty string.
	 */
	String searchQuery = "";
	/**
	 * Defaults to 0, the active-players page, when no extras or saved state give a value.
	 */
	private int currentTabIndex;
	
	@Override
	public void injectDaggerMembers() {
		DaggerInjector.getInstance().getComponent().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		slidingTabLayout = (SlidingTabLayout) findViewById(getSlidingTabLayoutId());
		viewPager = (ViewPager) findViewById(getViewPagerId());
		
		// Launch extras win over saved state: if the intent carries any extras, the saved bundle
		// is not read here.
		if (getIntent().getExtras() != null) {
			initArgs(getIntent().getExtras());
		} else if (savedInstanceState != null) {
			initArgs(savedInstanceState);
		}
		
		setUpToolbar();
		initViewPager();
		
	}
	
	final void hideKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed through the search field's window token.
        inputMgr.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
	
	private SearchView.OnCloseListener onCloseListener = new SearchView.OnCloseListener() {

		@Override
		public boolean onClose() {
			// Returning true consumes the close event, so the search field does not just collapse
			// and the whole screen finishes instead.
			finish();
			return true;
		}
	 
	 };
	 
	 private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		 
	 @Override
	 public void onFocusChange(View v, boolean hasFocus) {
		 // Only losing focus matters here; submitting calls clearFocus, which lands in this branch
		 // and hides the keyboard.
		 if (!hasFocus) {
              LogHelper.d(TAG, "no focus");
              hideKeyboard();
		 }
		 }
	 };
	 
	 private void initArgs(Bundle extras) {
		 if (extras != null) {
			 searchQuery = extras.getString(SearchManager.QUERY) != null ? extras.getString(SearchManager.QUERY) : "";
			 // getInt falls back to 0 when the key is absent, which selects the first page.
			 currentTabIndex = extras.getInt(EXTRAS_CURRENT_TAB);
		 }
	 }
	 
	 private void initViewPager() {
		 
		 // The adapter must be set before setCurrentItem, and the tab layout is attached last so
		 // it builds its tabs from that adapter.
		 viewPager.setAdapter(new SearchPlayersAdapter(this, getSupportFragmentManager()));
		 viewPager.setCurrentItem(currentTabIndex);
		 slidingTabLayout.setDistributeEvenly(true);    
	     slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
	            @Override
	            public int getIndicatorColor(int position) {
	                // Every tab gets the same indicator colour, whatever its position.
	                return getResources().getColor(R.color.scoreboard_typeface);
	            }
			});
	     slidingTabLayout.setViewPager(viewPager);
	 }
	 
	 
	 private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
		 
		 @Override
		public boolean onQueryTextChange(String newQuery) {
			// Returning false leaves typing to the default behaviour, so a search runs only on
			// submit.
			return false;
		 }
		 
		 @Override
		public boolean onQueryTextSubmit(String query) {
			searchQuery = query;
			 searchView.clearFocus();
			 loadSearchData(searchQuery);
			 
			 return true;
		}
	 };
	 
	 
	 final void loadSearchData(String query) {
		 // Passing false rewrites the field without submitting it again, so this cannot loop back
		 // into onQueryTextSubmit.
		 searchView.setQuery(searchQuery, false);
		 hideKeyboard();
		 if(activePlayersFragment!=null){
			 activePlayersFragment.loadSearchData(query);
		 }
		 if(historicalPlayersFragment!=null){
			 historicalPlayersFragment.loadSearchData(query);
		 }
	 }
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(getMenuLayoutId(), menu);
	     SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	     MenuItem menuItem = menu.findItem(R.id.action_search_players);
	     searchView = (SearchView) menuItem.getActionView();
	     // Links the field to this activity's searchable configuration before the listeners and
	     // the initial text are set.
	     searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	     // Expanded now and kept expanded, so the field never collapses back to an icon.
	     searchView.setIconified(false);
	     searchView.setIconifiedByDefault(false);
	     searchView.setOnCloseListener(onCloseListener);
	     searchView.setOnQueryTextFocusChangeListener(onFocusChangeListener);
	     searchView.setOnQueryTextListener(onQueryTextListener);
	     // Stops the keyboard from opening its full-screen edit box, for example in landscape.
	     searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	     // Shows a query restored from extras or saved state in the freshly built field.
	     if(!TextUtils.isEmpty(searchQuery)) {
	    	 searchView.setQuery(searchQuery, false);
	     }
	     
	    return super.onCreateOptionsMenu(menu);
	 }
	 
	 @Override
	 public void onNewIntent(Intent newIntent) {
		 setIntent(newIntent);
		 
		 if(Intent.ACTION_SEARCH.equals(newIntent.getAction())) {
			 // After setIntent, getIntent() returns newIntent, so the app-data bundle is read from
			 // the incoming search and merged into its own extras before initArgs reads them.
			 Bundle appData = getIntent().getBundleExtra(SearchManager.APP_DATA);
			 
			 if(appData != null) {
				 newIntent.putExtras(appData);
			 }
			 
			 setIntent(newIntent);
			 
		 }
	     initArgs(newIntent.getExtras());
	     loadSearchData(searchQuery);
	 }
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 // Only the up button is handled, and it behaves like back; every other item returns
		 // false.
		 switch(item.getItemId()) {
		 case android.R.id.home :
			 onBackPressed();
			 return true;
		 }
			return false;
	 }
	 
	 @Override
	 public void onSaveInstanceState(Bundle outState) {
		 outState.putString(SearchManager.QUERY, searchQuery);
		 // The pager's live page is read at save time, so a rebuilt screen reopens on the page the
		 // user left.
		 currentTabIndex = viewPager.getCurrentItem();
		 outState.putInt(EXTRAS_CURRENT_TAB, currentTabIndex);
		 super.onSaveInstanceState(outState);
	 }
	 
	 
	 private void setUpToolbar() {
		 ActionBar actionBar = getSupportActionBar();
		 actionBar.setElevation(0);
		 
		 actionBar.setTitle("");
		 actionBar.setDisplayHomeAsUpEnabled(true);
		 actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_translucent)));
		 UIUtil.setDefaultStatusBarColor(this);
	 }

	private int getMenuLayoutId() {
		return R.menu.menu_search_players;
	}

	
	/**
	 * Carries no extras, so the screen opens with an empty query on the first page.
	 */
	public static Intent newIntent(Context context){
		 return new Intent(context, SearchPlayersStatsActivity.class);
	 }
	
	 
	
	/**
	 * Protected layout and view ids that onCreate reads, so a subclass can override them.
	 */
	protected int getLayoutId(){
		return R.layout.activity_search_players_stats;
	}
	
	protected int getViewPagerId(){
		
		return R.id.vpPagerContainer;
	}
	
	protected int getSlidingTabLayoutId() {
		return R.id.pagerTabLayout;
	}
	
	/**
	 * Two fixed pages. FragmentPagerAdapter calls getItem only when no fragment exists yet for a
	 * position, so the query passed to newInstance is the one current at creation, and later
	 * queries arrive through loadSearchData.
	 */
	class SearchPlayersAdapter extends FragmentPagerAdapter {
		
		final SearchPlayersStatsActivity activity;
		
		public SearchPlayersAdapter(SearchPlayersStatsActivity activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return 2;
		}
		
		
	 	@Override
	 	public Fragment getItem(int position) {
	 		// Any position other than 0 yields the historical page.
	 		if(position == 0) {
	 			return SearchPlayersFragment.newInstance(activity.searchQuery, PlayerSearchType.ACTIVE);
	 		} else {
	 			return SearchPlayersFragment.newInstance(activity.searchQuery, PlayerSearchType.HISTORICAL);
	 		}
	 	}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			if(position == 0) {
				return getString(R.string.active_players);
			} else {
				return getString(R.string.past_players);
			}
		}
	 }


	@Override
	public void onSearchActivePlayersAttached(String tag) {
		// The cast assumes the tag belongs to a SearchPlayersFragment held by the support fragment
		// manager.
		activePlayersFragment = (SearchPlayersFragment)getSupportFragmentManager().findFragmentByTag(tag);
	}


	@Override
	public void onSearchHistoricalPlayersAttached(String tag) {
		historicalPlayersFragment = (SearchPlayersFragment)getSupportFragmentManager().findFragmentByTag(tag);
	}
}
