package com.brivovex.mobile.android.gameday.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.StatsByCategoryListAdapter;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.StatsByCategoryFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsRequestResults;
import com.brivovex.mobile.android.gameday.models.StatsSeason;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.tasks.DownloadCategoryStatsTask;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.views.DarkReloadView;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.SourceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * A Fragment that shows a list of stats
 * according to parameters sent to it. It can toggle between hitting and pitching
 * events.
 *
 */
public class StatsByCategoryListFragment extends Fragment {
  
  private static final String TAG = StatsByCategoryListFragment.class.getSimpleName();
  
  public static final String ARGUMENT_STATS_ISBATTING = "statsIsBatting";
  private static final String INSTANCE_STATE_STATS_ISBATTING = "instance_statsIsBatting";
  
  private static final int MAX_RETRY = 3;
  
  private static final String PARAM_LEAGUE_CODE         = "mlbLeagueCode";
  private static final String PARAM_SEASON_CODE         = "gameTypeMLBSeasonCode";
  private static final String PARAM_RECORD_PER_PAGE     = "record_per_page";
  private static final String PARAM_ACTIVE_SW           = "activeOnly";
  private static final String PARAM_YEAR                = "year";
  
  private ListView _list;
  private StatsByCategoryListAdapter _adapter;
  private ProgressBar _progressBar;
  private DarkReloadView _reloadView;
  private StatsFilterModel _filterModel;
  private AsyncTask<Map<String, String>, Void, JSONObject> _lastStatsRequest;
  private List<StatsRequestResults> _results;
  
  @Inject
  TeamHelper teamHelper;
  
  private OnResponse _statsResponse = new OnResponse() {
    @Override
    public void success(Object response, Map<?, ?> params) {
      
      // The filter model goes to the adapter before the data, so the adapter holds the current
      // type when the new stats arrive.
      showStatsList();
      
      _adapter.setStatsFilterModel(_filterModel);
      _adapter.updateStats((JSONObject) response);
    }
    
    @Override
    public void failure(Exception error, Map<?, ?> params) {
      
      // With MAX_RETRY 3, a run of three failures shows the reload view: the first request plus
      // two retries. Only the reload button resets the count.
      retryCount++;
      if (retryCount < MAX_RETRY) {
        fetchStats(_filterModel);
      } else {
        
        showReloadView();
      }
    }
    
    // This must match the cast to JSONObject in success().
    public Class<?> getObjectType() {
      return JSONObject.class;
    }
  };
  
  
  /**
   * Checks and replaces the stats type with a more specific one
   * that can be used with other Android resources
   * @param model the filter model whose stats type is checked
   */
  private StatsType getStatsTypeForFragment(StatsFilterModel model){
    
    StatsType type = null;
    // Team types collapse to one hitting or pitching type. The all-time and single-season
    // distinctions are kept only for player types.
    if(model.getType().isTeamType()){
      // isBattingCategory is only set in onActivityCreated. If this runs before then, the field is
      // still false and a pitching type is chosen.
      if(isBattingCategory){
        type = StatsType.TEAM_HITTING;
      }else{
        type = StatsType.TEAM_PITCHING;
      }
    }else{
      
      type = model.getType();
      
      if(isBattingCategory){
        
        if(type.isCareerAllTime()){
          type = StatsType.PLAYER_CAREER_ALLTIME_HITTING;
        }else if(type.isCareerSingleSeason()){
          type = StatsType.PLAYER_CAREER_SINGLE_HITTING;
        }else{
          type = StatsType.PLAYER_HITTING;
        }
        
      }else{
        
        if(type.isCareerAllTime()){
          type = StatsType.PLAYER_CAREER_ALLTIME_PITCHING;
        }else if(type.isCareerSingleSeason()){
          type = StatsType.PLAYER_CAREER_SINGLE_PITCHING;
        }else{
          type = StatsType.PLAYER_PITCHING;
        }
      }
    }
    
    return type;
  }
  
  public void updateFilter(StatsFilterModel model){
    // The copy is built first and gets its type replaced below, so the caller's model object is
    // not the one handed to setType. _filterModel is what later retries and the reload button
    // fetch again.
    this._filterModel = new StatsByCategoryFilterModel(model);
    
    if(_filterModel != null) {
      
      StatsType updatedStatsType = getStatsTypeForFragment(_filterModel);
      _filterModel.setType(updatedStatsType);
      
      fetchStats(_filterModel);
      
      AdobeTracker.getInstance().trackStats(_filterModel);
    }
  }
  
  private void fetchStats(StatsFilterModel model){
    
    Map<String, String> params = getCategoryRequestParameters(
        model.getType(), model.getLeagueCode(), model.getSeason(), 
        model.getYear(), 40,
        model.getTeamId(), model.isActiveOnly());
    // Only the latest task is kept, and each retry overwrites it, so onStop can cancel only the
    // most recent request.
    _lastStatsRequest = new DownloadCategoryStatsTask(model.getType(), _statsResponse).execute(params);
  }
  
  /**
   * Retrieves parameters that will be used in a Stats
   * category request
   * @param type stats type
   * @param leagueCode league code
   * @param season StatsSeason enum code
   * @param year season year
   * @param recordCount amount of records to retrieve
   * @param teamId team id, used when no league code is given
   * @param activeOnly whether only active players are requested for career stats
   * 
   * @return HashMap pair parameters
   */
  public Map<String, String> getCategoryRequestParameters(
      StatsType type, String leagueCode, StatsSeason season, int year, int recordCount,
      String teamId, boolean activeOnly){
    
    String league               = "";
    
    // The scope is chosen in this order: league code, then team id, then sport code. The sport
    // code is used only for career types; any other type with no scope sends an empty string. A
    // team id of "0" counts as absent, so leagueCode null with teamId "0" on a career type gives
    // "&sport_code='mlb'".
    if(leagueCode != null && leagueCode.length() > 0){
      
      league = "&league_code='" + leagueCode + "'";
      
    }else if(teamId != null && teamId.length() > 0 && !teamId.equalsIgnoreCase("0")){
      
      league = "&team_id='" + teamId + "'";
    }else {
      
      if (type.isCareerAllTime()) {
        
        league = "&sport_code='mlb'";
      } else if (type.isCareerSingleSeason()) {
        
        league = "&sport_code='mlb'";
      }
    }
    
    String seasonCode 		= "";
    if(season == StatsSeason.POSTSEASON){
      
      // Postseason sends four game_type values; every other season sends the single code from
      // season.getCode().
      seasonCode = "&game_type='D'&game_type='L'&game_type='W'&game_type='F'";
      
    }else {
      
      seasonCode = "&game_type='" + season.getCode() + "'";
    }
    
    // Scope, season and active values are query fragments that start with '&' and quote their
    // values. Record count and year are bare numbers.
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_LEAGUE_CODE, league);
    params.put(PARAM_SEASON_CODE, seasonCode);
    params.put(PARAM_RECORD_PER_PAGE, Integer.toString(recordCount));
      
    // The active key is only present for career types. There it maps to an empty string when
    // activeOnly is false.
    if(type.isCareerAllTime() || type.isCareerSingleSeason()){
      
      String isActive = "";
      if(activeOnly){
        
        isActive = "&active_sw='Y'";
      }
        
      params.put(PARAM_ACTIVE_SW, isActive);
    }
    
    params.put(PARAM_YEAR, Integer.toString(year));
    
    return params;
  }
  
  private boolean isBattingCategory;
  private int retryCount;
  
  private StatsByCategoryListener listener;
  
  /**
   * Overrides Fragment.onAttach() to inject dependencies and to
   * require the host activity to implement StatsByCategoryListener.
   */
  @Override
  public void onAttach(Activity activity) {
      super.onAttach(activity);
      
      injectDaggerMembers();
      
      // The host activity must implement StatsByCategoryListener; otherwise attaching fails with
      // ClassCastException.
      if(activity instanceof StatsByCategoryListener){
        
        listener = (StatsByCategoryListener)activity;        
      }else {
        
        throw new ClassCastException("activity is not an instance of StatsByCategoryListener");
      }
  }
  
  private void injectDaggerMembers() {
    DaggerInjector.getInstance().getComponent().inject(this);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.categorystats_list, null);
    _reloadView = (DarkReloadView)v.findViewById(R.id.categorystats_list_reloadview);
    _list = (ListView)v.findViewById(R.id.categorystats_list_view);
    _progressBar = (ProgressBar)v.findViewById(R.id.categorystats_list_progressbar);
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    setHasOptionsMenu(true);
    
    //Prepare the ListView and set its adapter
    _adapter = new StatsByCategoryListAdapter(getActivity());
    
    _list.setAdapter(_adapter);
    _list.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
      }
    });
    
    _reloadView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        
        showProgressBar();
        
        // Resetting here gives each press of the reload button a fresh set of three attempts.
        retryCount = 0;
        fetchStats(_filterModel);
      }
    });
    
    // uses either the value from the saved instance or from our arguments
    if(savedInstanceState != null && savedInstanceState.containsKey(INSTANCE_STATE_STATS_ISBATTING)) {
      isBattingCategory = savedInstanceState.getBoolean(INSTANCE_STATE_STATS_ISBATTING);
    } else if(getArguments() != null && getArguments().containsKey(ARGUMENT_STATS_ISBATTING)) {
      isBattingCategory = getArguments().getBoolean(ARGUMENT_STATS_ISBATTING);
    }
    
    // The host is told only after the batting flag has been resolved, so it hears the right
    // category together with this fragment's tag.
    if(isBattingCategory){
      listener.batterFragmentAttached(getTag());
    }else{
      listener.pitcherFragmentAttached(getTag());
    }
    
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The value is stored under the saved-state key, not the argument key, so a restored value is
    // not confused with the initial argument.
    outState.putSerializable(INSTANCE_STATE_STATS_ISBATTING, isBattingCategory);
    super.onSaveInstanceState(outState);
  }
  
  @Override
  public void onStart() {
    super.onStart();
  }
  
  @Override
  public void onStop() {
    super.onStop();
    
    // cancel(true) also interrupts the running worker thread.
    if(_lastStatsRequest != null){
      //Cancel previous stats request
      _lastStatsRequest.cancel(true);
    }
  }
  
  private void showProgressBar(){
    
    _list.setVisibility(View.GONE);
    _reloadView.setVisibility(View.GONE);
    _progressBar.setVisibility(View.VISIBLE);
  }
  
  private void showReloadView(){
    
    _list.setVisibility(View.GONE);
    _progressBar.setVisibility(View.GONE);
    _reloadView.setVisibility(View.VISIBLE);
  }
  
  private void showStatsList(){
    
    _progressBar.setVisibility(View.GONE);
    _reloadView.setVisibility(View.GONE);
    _list.setVisibility(View.VISIBLE);
  }
  
  /**
   * Indicates that this fragment can provide a StatsFilterModel if one is 
   * currently defined/active.
   * @return the current StatsFilterModel instance if one is defined, otherwise null is returned
   */
  public StatsFilterModel getFilterModel(){
    
    // Null until updateFilter has been called.
    return _filterModel;
  }

  /**
   * A listener to define common interaction between a StatsByCategoryListFragment 
   * and a StatsView implementation
   * 
   *
   */
  public interface StatsByCategoryListener {

	/**
	 * Called when the StatsByCategoryListFragment's fragment
	 * is attached to an activity, indicating that pitching stats
	 * are being called into the list.
	 * 
	 * @param tag fragment's tag
	 */
	void pitcherFragmentAttached(String tag);
	
	/**
	 * Called when the StatsByCategoryListFragment's fragment
	 * is attached to an activity, indicating that batting stats
	 * are being called into the list.
	 * 
	 * @param tag fragment's tag
	 */
	void batterFragmentAttached(String tag);
  }
}
