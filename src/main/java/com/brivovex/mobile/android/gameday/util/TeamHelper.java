/*
 * Loads the team list once, from the locally cached "teamslist" data request, and answers lookups
 * by club code, team code or team ID. It also keeps an ordered set of favourite team IDs, mirrored
 * into default SharedPreferences as a JSON array string. The constructor parses the teams first
 * and then seeds or loads the favourites from the stored preference. Lookups return new AL/NL
 * league models for fixed keys and blank placeholder models when nothing matches. Add, remove and
 * set operations change the in-memory set, write it back with a synchronous commit, and reload
 * from preferences if the write reports failure.
 */
package com.brivovex.mobile.android.gameday.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for retrieving information about teams.
 * 
 */
public class TeamHelper {
    /**
     * Colour string used for both colour slots of the league models built in this class.
     */
    private static final String DEFAULT_COLOR = "#000000";
    
    /**
     * Stored value that means "no favourites". It is the default when the preference is absent,
     * and it is what the constructor and clearFavorites write.
     */
    private static final String EMPTY_FAVORITE_TEAMS = "[]";
    
    // used for storing preferences
    private static final String EMPTY_STRING = "";
    /**
     * SharedPreferences key under which the favourites are kept as a JSON array of team ID
     * strings.
     */
    public static final String FAVORITE_TEAM_PREF_KEY = "favoriteTeamPref";

    /**
     * Placeholder ID "0". It is the disabled flag of the league and blank models, the default
     * disabled value for a team entry without one, and what getFavoriteTeamID returns for an
     * out-of-range position.
     */
    public static final String INVALID_ID = "0";   
    
    private static final String PARSING_CLUB_COMMON_NAME_KEY = "clubCommonName";
    
    // club API object keys
    private static final String PARSING_CLUB_COMMON_URL_KEY = "clubCommonURL";

    // club API object keys
    private static final String PARSING_CLUB_FULL_NAME_KEY = "clubFullName";
    private static final String PARSING_CLUB_KEY = "club";

    // club API object keys
    private static final String PARSING_DISABLED_KEY = "disabled";
    private static final String PARSING_DISPLAY_CODE_KEY = "displayCode";
    private static final String PARSING_DIVISION_KEY = "division";
    private static final String PARSING_FIELD_KEY = "field";

    // club API object keys
    private static final String PARSING_LEAGUE_KEY = "league";

    /**
     * Top-level object of the team list response that holds the "teams" array.
     */
    private static final String PARSING_MLB_KEY = "MLB";

    // club API object keys
    private static final String PARSING_PRIMARY_KEY = "primary";
    private static final String PARSING_SECONDARY_CODE_KEY = "secondary";
    /**
     * Key of the per-team JSON array whose entries become the model's synonym vector.
     */
    private static final String PARSING_SYNONYMS_KEY = "syncSynonyms";
    private static final String PARSING_TEAMS_KEY = "teams";
    // API encoding keys
    private static final String PARSING_TEAM_CODE_KEY = "teamCode";

    // club API object keys
    private static final String PARSING_TEAM_ID_KEY = "teamId";

    // club API object keys
    private static final String PARSING_TICKETS_URL_PARAM_KEY = "ticketsUrlParam";
    private static final String PARSING_VENUE_ID_KEY = "venueId";

    // identifier for data request
    private static final String TEAM_LIST_REQUEST_KEY = "teamslist";
    private static String TAG = TeamHelper.class.getSimpleName();

    private final GamedayApplication application;
    private final OverrideStrings overrideStrings;

    /**
     * Favourite team IDs in insertion order, with repeats dropped. The iteration order gives each
     * favourite its position in getFavoriteTeamID, getFavoriteTeamIdMap and
     * getFavoriteTeamPosition.
     */
    private LinkedHashSet<String>   favoriteTeamSet     =   new LinkedHashSet<String>();
    /**
     * Filled on the first getTeamModels call and then reused; it is not reset anywhere in this
     * class.
     */
    private TeamModel[] enabledTeamModels;
    /**
     * Every parsed team in response order, disabled ones included, or null if parsing failed.
     */
    private TeamModel[] teamModels;

    /**
     * Constructor for TeamHelper. Needs contextProvider for retrieving preference info
     * @param overrideStrings strings for Team Helper
     */
    public TeamHelper(GamedayApplication application, OverrideStrings overrideStrings) {
        this.application = application;
    	this.overrideStrings = overrideStrings;

    	// parse the teamsModel.
    	this.teamModels = parseTeamModels();

    	// Make sure there are some favorite teams as listed in preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        // When the key is missing, the "[]" default comes back, so both "nothing stored" and
        // "stored empty array" take the first branch.
        String favoritesJsonInPrefs = prefs.getString(FAVORITE_TEAM_PREF_KEY, EMPTY_FAVORITE_TEAMS);

        // Writes "[]" explicitly, so the key exists with a parseable value from now on.
        if(favoritesJsonInPrefs.equals(EMPTY_FAVORITE_TEAMS)) {
            prefs.edit().putString(FAVORITE_TEAM_PREF_KEY, EMPTY_FAVORITE_TEAMS).apply();
        }
        else {
            //we have something in the favorites pref.
            if(JSONUtil.isValidJSONArray(favoritesJsonInPrefs) ) {
                //a valid JSONArray
                refreshFavoriteSet();
            }

            //This is a single team id, but all in the same Prefs location, upgrade use case
            else if (favoritesJsonInPrefs.length() == 3) {
                // A stored value that is not a JSON array but is exactly three characters long is
                // taken as a single bare team ID. It is added to the set and rewritten in array
                // form, so later loads take the JSON array path.
                favoriteTeamSet.add(favoritesJsonInPrefs);
                saveFavorites();
            }
            else { //not a JSONArray and not a single team id, default.
                // refreshFavoriteSet is still called here; if the value cannot be parsed as a JSON
                // array there, it resets the preference to "[]" and empties the set.
                refreshFavoriteSet();
            }
        }
    }

    /**
     * Returns a fresh model on each call. Its ID "159" and code "al" are the keys the three lookup
     * methods map to it, and its name comes from the override strings.
     */
    private TeamModel getAmericanLeagueTeam() {
    	String alName = overrideStrings.getString(R.string.team_list_override_alname);
       return new TeamModel(alName,"159","al","al","al", alName, DEFAULT_COLOR,DEFAULT_COLOR,"","","","mlb", INVALID_ID, "", false);
    }

    /**
     * Starts from a model with every identifier blank and the disabled flag "0", then copies in
     * whichever non-empty key was given, so the caller gets back the key it searched for. For
     * example, getTeamModelByTeamId("999") with no match yields a blank model whose _teamId is
     * "999".
     */
    private TeamModel getEmptyTeam(String teamId, String clubId, String teamCode) {
        TeamModel emptyTeam = new TeamModel("","","","","","", "#000000","#000000","","","","",INVALID_ID,"", false);

        if (!TextUtils.isEmpty(teamId)) {
            emptyTeam._teamId = teamId;
        }

        if (!TextUtils.isEmpty(clubId)) {
        	emptyTeam._clubId = clubId;
        }

        if (!TextUtils.isEmpty(teamCode)) {
        	emptyTeam._teamCode = teamCode;
        }

        return emptyTeam;
    }

    /**
     * Same as the American League builder, but with ID "160", code "nl" and the NL override name.
     */
    private TeamModel getNationalLeagueTeam() {
    	String nlName = overrideStrings.getString(R.string.team_list_override_nlname);
        return new TeamModel(nlName,"160","nl","nl","nl", nlName, DEFAULT_COLOR,DEFAULT_COLOR,"","","","mlb", INVALID_ID, "", false);
    }

    /**
     * Fetches the team list with fetchLocal(application, false) in the app's language, reads
     * MLB.teams and builds one model per entry, in response order. Any exception during the whole
     * parse, including a missing MLB object or teams array (a null from optJSONObject or
     * optJSONArray), is caught and makes the result null.
     */
    private TeamModel[] parseTeamModels(){
      TeamModel[] teamModels = null;
      
      try {
        DataRequestFactory factory = new DataRequestFactory(application, new EnvironmentConfiguration(application));
    	
    	// execute the team request to get the full set of teams.
    	JSONObject response = (JSONObject) factory.getRequest(TEAM_LIST_REQUEST_KEY, application.getLangCode()).fetchLocal(this.application, false);
    	
        JSONArray teamsArray = response.optJSONObject(PARSING_MLB_KEY).optJSONArray(PARSING_TEAMS_KEY);
        teamModels = new TeamModel[teamsArray.length()];
        
        // parse each team in the response to get the data ready.
        for(int i = 0; i < teamModels.length; i++){
            JSONObject teamObj = teamsArray.getJSONObject(i);

            // Every string field uses optString, so missing keys become empty strings; a missing
            // disabled flag defaults to "0", which lookups and getTeamModels treat as enabled.
            TeamModel team = new TeamModel(teamObj.optString(PARSING_CLUB_FULL_NAME_KEY),
                                           teamObj.optString(PARSING_TEAM_ID_KEY),
                                           teamObj.optString(PARSING_CLUB_KEY),
                                           teamObj.optString(PARSING_DISPLAY_CODE_KEY),
                                           teamObj.optString(PARSING_TEAM_CODE_KEY),
                                           teamObj.optString(PARSING_CLUB_COMMON_NAME_KEY),
                                           teamObj.optString(PARSING_PRIMARY_KEY),
                                           teamObj.optString(PARSING_SECONDARY_CODE_KEY),
                                           teamObj.optString(PARSING_CLUB_COMMON_URL_KEY),
                                           teamObj.optString(PARSING_VENUE_ID_KEY),
                                           teamObj.optString(PARSING_FIELD_KEY),
                                           "mlb",
                                           teamObj.optString(PARSING_DISABLED_KEY, INVALID_ID),
                                           teamObj.optString(PARSING_TICKETS_URL_PARAM_KEY),
                                           isFavoriteTeam(teamObj.optString(PARSING_TEAM_ID_KEY)),
                                           teamObj.optString(PARSING_LEAGUE_KEY),
                                           teamObj.optString(PARSING_DIVISION_KEY));
            // Synonyms have their own try block. When the array is missing, optJSONArray returns
            // null, and the resulting exception is caught here, so the team keeps an empty vector
            // instead of failing the whole parse.
            Vector<String> vector = new Vector<String> ();
            try {
                // Adding synonyms
            JSONArray synonyms = teamObj.optJSONArray(PARSING_SYNONYMS_KEY);
                for(int x = 0; x < synonyms.length(); x++){
                    vector.add(synonyms.optString(x));
                    LogHelper.d(TAG,"adding synonym: " + synonyms.optString(x));
                }  
            } catch(Exception e) {
                LogHelper.d(TAG,e.toString());
            }
            team._syncSynonyms = vector;
            teamModels[i] = team;
        }
      } catch(Exception e) {
    	  LogHelper.e(TAG, "error getting team models",e);
    	  teamModels = null;
      }
      return teamModels;
    }

    /**
     * Writes the set, in iteration order, as a JSON array string; for example, {"111","147"} is
     * stored as ["111","147"]. commit writes synchronously and reports success, and callers use
     * that result to decide whether to reload.
     */
    private  boolean saveFavorites() {
        // Store our favorite teams as json representation of team ids in preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());

        JSONArray jsonFavoriteTeams = new JSONArray();
        Iterator<String>  sit   =   favoriteTeamSet.iterator();
        String teamId;
        while(sit.hasNext()){
            teamId = sit.next();
            jsonFavoriteTeams.put(teamId);
        }

        return prefs.edit().putString(FAVORITE_TEAM_PREF_KEY,jsonFavoriteTeams.toString()).commit();
    }

    /**
     * The ID goes into memory first. A failed save throws only to reach the log-and-reload path.
     * Because refreshFavoriteSet adds stored IDs without clearing the set, the new ID stays in
     * memory after a failed save.
     */
    public void addFavoriteTeam(String teamId) {
        // Add the team to the set, and then store it to preferences
        favoriteTeamSet.add(teamId);
        try {
            if (!saveFavorites()){
                throw new Exception("Exception occurred in addFavoriteTeam. store() returned false. " + teamId);
            }
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
            refreshFavoriteSet();
        }
    }

    /**
     * Builds a comma-separated list of the favourites' team codes, in favourite order.
     */
    public String appendFavoriteTeamsCodes() {
        StringBuilder   sb   =   new StringBuilder();
        Iterator<String>    it   =   favoriteTeamSet.iterator();
        String  teamId;

        while(it.hasNext()){
            teamId  =   it.next();
            if(sb.length() > 0) {
                sb.append(",");
            }
            // An ID with no matching team resolves to a blank model whose _teamCode is empty, so
            // it leaves an empty slot between commas, e.g. "bal,,nyy".
            sb.append(getTeamModelByTeamId(teamId)._teamCode);
        }
        return  sb.toString();
    }

    /**
     * Uses apply, which saves asynchronously, unlike the commit in saveFavorites.
     */
    public void clearFavorites() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        prefs.edit().putString(FAVORITE_TEAM_PREF_KEY, EMPTY_FAVORITE_TEAMS).apply();
        favoriteTeamSet.clear();
    }

    public int favoritesSize(){
    	return favoriteTeamSet.size();
    }

    /**
     * Walks the set to the zero-based position pos. It returns "0" when pos is negative or past
     * the end; for example, pos 2 with two favourites yields "0".
     */
    public String getFavoriteTeamID(int pos) {
        int             i       =   0;
        Iterator<String>  sit   =   favoriteTeamSet.iterator();

        while(sit.hasNext()){
            if( i == pos){
                return sit.next();
            }
            i++;
            sit.next();
        }
        return INVALID_ID;
    }

    // get map of the favorite teams, with the team ID as the key and the visual priority as the value
    public Map<String,Integer> getFavoriteTeamIdMap () {
        // Values are zero-based positions in favourite order; for example, stored ["147","111"]
        // maps 147→0 and 111→1.
        Map<String, Integer> map = new HashMap<String, Integer>();
        Iterator<String> it =   favoriteTeamSet.iterator();
        int i = 0;
        while(it.hasNext()) {
            map.put(it.next(), i);
            i++;
        }
        return map;
    }

    /**
     * Returns the backing set itself, not a copy. Changes made through it are not written to
     * preferences until one of the saving methods runs.
     */
    public Set<String> getFavoriteTeamIdSet () {
        return  favoriteTeamSet;
    }

    /**
     * Returns the zero-based position of teamId, or -1 if it is not a favourite. teamId must not
     * be null, since equals is called on it.
     */
    public int getFavoriteTeamPosition(String teamId) {
        int i = 0;
        Iterator<String> it =   favoriteTeamSet.iterator();
        while(it.hasNext()) {
            if(teamId.equals(it.next())) {
                return i;
            }
            i++;
        }
        return -1;
    }


    // get a team model from the complete list of team models.
    public TeamModel getTeamModelByClubCode(String clubCode) {
    	// Null or blank input gives an empty no-argument TeamModel, "al"/"nl" give the league
    	// models, and anything else is searched among the parsed teams.
    	TeamModel team = null;

        // check for null or empty club code.
    	if(clubCode == null || clubCode.trim().length() == 0){
    		LogHelper.w(TAG, "Cannot search for team with a null or empty club code, returning an empty TeamModel");
    		
    		return new TeamModel();
    	}
    	
    	// check for AL team codes
        if (clubCode.equals("al")) {
            return getAmericanLeagueTeam();
        }

        // check for NL team codes
        if (clubCode.equals("nl")) {
            return getNationalLeagueTeam();
        }
        
        // A match whose disabled flag is not "1" stops the scan; a disabled match is kept but the
        // scan goes on. With entries [A disabled "1", B "0"] sharing a code, B is returned; if
        // every match is disabled, the last one is returned.
        for(TeamModel teamModel: this.teamModels){
        	if(clubCode.equals(teamModel._clubId)){
        		// matches the club code we're searching for.
        		team = teamModel;

        		// break out of the loop if the team is not disabled.
        		if(!team._disabled.equals("1")){
        			break;
        		}
            }
        }

        if (team != null) {
            return team;
        }

        LogHelper.w(TAG, "Could not find team with clubCode " + clubCode + ", creating new TeamModel.");

        // No parsed team has this club code, so a blank model carrying the code is returned.
        return getEmptyTeam(null, clubCode, null);
    }
    
    // get a team model from the complete list of team models.
    public TeamModel getTeamModelByTeamCode(String teamCode) {
    	// Same lookup rules as getTeamModelByClubCode, matched against _teamCode instead of
    	// _clubId.
    	TeamModel team = null;

        // check for null or empty team code.
    	if(teamCode == null || teamCode.trim().length() == 0){
    		LogHelper.w(TAG, "Cannot search for team with a null or empty team code, returning an empty TeamModel.");
    		
    		return new TeamModel();
    	}
    	
    	// check for AL team codes
        if (teamCode.equals("al")) {
            return getAmericanLeagueTeam();
        }

        // check for NL team codes
        if (teamCode.equals("nl")) {
            return getNationalLeagueTeam();
        }
        
        for(TeamModel teamModel: this.teamModels){
        	if(teamCode.equals(teamModel._teamCode)){
        		// matches the team code we're searching for.
        		team = teamModel;

        		// break out of the loop if the team is not disabled.
        		if(!team._disabled.equals("1")){
        			break;
        		}
            }
        }

        if (team != null) {
            return team;
        }

        LogHelper.w(TAG, "Could not find team with team code " + teamCode + ", creating new TeamModel.");

        // No parsed team has this team code, so a blank model carrying the code is returned.
        return getEmptyTeam(null, null, teamCode);
    }


    public TeamModel getTeamModelByTeamId(String teamId) {
    	// Same lookup rules as the code lookups, matched against _teamId.
    	TeamModel team = null;

        // check for null or empty team ID
    	if(teamId == null || teamId.trim().length() == 0){
    		LogHelper.w(TAG, "Cannot search for team with a null or empty team ID, returning an empty TeamModel");
    		
    		return new TeamModel();
    	}

        // "159" and "160" are the IDs the league builders assign, so those models are returned
        // without scanning.
        if (teamId.equals("159")) {
            return getAmericanLeagueTeam();
        }

        if (teamId.equals("160")) {
            return getNationalLeagueTeam();
        }
        
        for(TeamModel teamModel: this.teamModels){
        	if(teamId.equals(teamModel._teamId)){
        		// matches the team ID we're searching for.
        		team = teamModel;

        		// break out of the loop if the team is not disabled.
        		if(!team._disabled.equals("1")){
        			break;
        		}
            }
        }

        if (team != null) {
            return team;
        }

        LogHelper.w(TAG, "Could not find team with team ID " + teamId + ", creating new TeamModel.");

        // No parsed team has this ID, so a blank model carrying the ID is returned.
        return getEmptyTeam(teamId, null, null);
    }

    /**
     * Keeps teams whose disabled flag is "0" or empty, so any other value, not only "1", is left
     * out. This differs from the lookup methods, which treat only "1" as disabled.
     */
    public TeamModel[] getTeamModels() {
        // Only bother getting cleaned list once
        if(enabledTeamModels == null){
            List<TeamModel> teams = new ArrayList<TeamModel>();
            for(TeamModel team : this.teamModels){
                String disabled = team._disabled;
                if(disabled.equals("0") || disabled.equals("")){
                    teams.add(team);
                }
            }
            // create array and populate from list
            enabledTeamModels = new TeamModel[teams.size()];
            for(int i = 0; i < enabledTeamModels.length; i++){
                enabledTeamModels[i] = teams.get(i);
            }
        }
        return enabledTeamModels;
    }

    public boolean isFavoriteTeam(String teamId) {
        return favoriteTeamSet.contains(teamId);
    }

    /**
     * True when there are no favourites, because position 0 is then out of range and returns "0",
     * or when the first stored favourite is itself "0".
     */
    public boolean isFirstFavoriteInvalid() {
        return INVALID_ID.equals(getFavoriteTeamID(0));
    }

    /**
     * Retrieves the team id list from SharedPreferences and adds each id
     * to the favorite team set
     */
    public void refreshFavoriteSet(){        
        // Adds each stored array element to the current set without clearing it first, so IDs
        // already in memory remain and repeats are absorbed. If the JSON cannot be parsed,
        // clearFavorites resets both the preference and the set.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        String favoriteTeamsJsonString = prefs.getString(FAVORITE_TEAM_PREF_KEY,EMPTY_FAVORITE_TEAMS);

        try{
            JSONArray jsonFavoriteTeams   =   new JSONArray(favoriteTeamsJsonString);

            String teamId;
            for(int i = 0; i < jsonFavoriteTeams.length(); i++){
                teamId = jsonFavoriteTeams.getString(i);
                favoriteTeamSet.add(teamId);
            }
        } catch (JSONException e){
            LogHelper.e(TAG, "Exception occurred trying to parse favoriteTeams json. " + favoriteTeamsJsonString);
            clearFavorites();
        }
    }

    /**
     * If the save fails, the reload re-adds the stored IDs, so the removed ID comes back into
     * memory if it was in preferences.
     */
    public void removeFavoriteTeam(String teamId){
        favoriteTeamSet.remove(teamId);

        try{
            if (!saveFavorites()){
                throw new Exception("Exception occurred in removeFavoriteTeam. saveFavorites() returned false. " + teamId);
            }
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
            refreshFavoriteSet();
        }
    }

    /**
     * Replaces the whole set with teamIds in the collection's iteration order, dropping repeats,
     * then saves. A failed save reloads from preferences on top of the new set.
     */
    public void setFavoriteTeamIds(Collection<String> teamIds) {
        favoriteTeamSet.clear();
        Iterator<String>    it  =   teamIds.iterator();

        while(it.hasNext()){
            favoriteTeamSet.add(it.next());
        }

        try{
            if (!saveFavorites()){
                throw new Exception("Exception occurred in setFavoriteTeamIds. saveFavorites() returned false. " + teamIds);
            }
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
            refreshFavoriteSet();
        }
    }
}
