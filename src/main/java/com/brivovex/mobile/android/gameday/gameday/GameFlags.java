/*
 * Wraps one game's scoreboard JSON and answers questions about it: team names and records,
 * linescore, count, inning state, start and resume dates, series blurbs, media feeds, tickets and
 * special-game flags. The constructor copies the status, game type, source and game id into fields
 * inherited from BaseGameFlags. It then builds an electronic program guide from the video feeds
 * and an optional live look-in feed, and flags the guide when a look-in exists. Most other getters
 * read the shared game object on every call instead of caching it. The series and league-dependent
 * text comes from TeamHelper lookups and OverrideStrings resources.
 */
package com.brivovex.mobile.android.gameday.gameday;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.BasePitcherModel;
import com.brivovex.mobile.android.gameday.models.BatterModel;
import com.brivovex.mobile.android.gameday.models.BroadcastAuthConfigModel;
import com.brivovex.mobile.android.gameday.models.PitcherModel;
import com.brivovex.mobile.android.gameday.models.ProbablePitcherModel;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesNumId;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardListItem;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.JSONUtil;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields such as game, status, statusIndicator, gameType, loc, gameId and overrideStrings, and
 * checks such as gameEnd and the isInning methods, are inherited from BaseGameFlags; this class
 * supplies the JSON-backed answers.
 */
public class GameFlags extends BaseGameFlags 
{
    private static final String TAG = "GameFlags";
    
    /**
     * Parse pattern for the original start, built from the underscore-separated date at the front
     * of the game id plus the time and AM/PM fields, for example "yyyy_MM_dd" + " 7:05 PM".
     */
    private static final String DATE_FORMAT_COMPLETE = "yyyy_MM_dd h:mm a";
    /**
     * Resume dates use slashes instead of underscores because the resume_date field arrives in
     * that form, so it needs its own pattern.
     */
    private static final String DATE_FORMAT_COMPLETE_RESUME = "yyyy/MM/dd h:mm a";
    
    private static final String EMPTY_STRING = "";
    
    /* Warning messages for logging */
    private static final String WARNING_FAILED_TO_GET_OUTS = "Failed to get outs from status object. Defaulting to 0.";
    private static final String WARNING_FAILED_TO_GET_FOUL_BALLS = "Failed to get foul ball count from status object. Defaulting to 0.";
    private static final String WARNING_FAILED_TO_GET_STRIKES = "Failed to get strikes from status object. Defaulting to 0.";
    private static final String WARNING_FAILED_TO_PARSE_ORIGINAL_DATE = "Failed to parse complete date string data. Will return null for date.";
    private static final String WARNING_FAILED_TO_PARSE_COMPLETE_RESUME_DATE = "Failed to parse complete resume date string data. Will return null for resume date.";

    /**
     * Values compared against audio feed media_state and perspective fields; hasPlayableAudio
     * matches the media state case-insensitively but the perspective exactly.
     */
    public static final String MEDIA_STATE_ARCHIVE = "MEDIA_ARCHIVE";
    public static final String MEDIA_STATE_ON = "MEDIA_ON";
    public static final String VIDEO_PERSPECTIVE_HOME = "HOME";
    public static final String VIDEO_PERSPECTIVE_AWAY = "AWAY";
    public static final String VIDEO_PERSPECTIVE_NATIONAL = "NATIONAL";
    public static final String VIDEO_PERSPECTIVE_ENHANCED = "ENHANCED";
    public static final String VIDEO_PERSPECTIVE_INTERNATIONAL = "INTERNATIONAL";

	/**
	 * Resolves team ids to TeamModel; the series blurbs use it to pick league-specific names, and
	 * hasSaleableTickets uses it to check the home team.
	 */
	private final TeamHelper mTeamHelper;

    /**
     * Set once in the constructor and never null afterwards, so getElectronicProgramGuide can
     * promise a non-null result.
     */
    private ElectronicProgramGuide epg;
    /**
     * Null when the game has no usable live look-in; hasLiveLookinFeed and the guide's look-in
     * flag both depend on this null check.
     */
    private LiveLookinFeed liveLookinFeed;
    private FeatureManager mFeatureManager;
    
    /**
     * Reads the JSON once for the cached fields; everything else is read lazily from gameObject,
     * which is kept by reference.
     */
    public GameFlags(EZJSONObject gameObject, FeatureManager featureManager, OverrideStrings overrideStrings, TeamHelper teamHelper) {
		super(overrideStrings);
		this.mTeamHelper = teamHelper;
        game = gameObject;
        status = game.pathString("status.status");
        statusIndicator = game.pathString("status.ind");
        // A missing game_type counts as "R" here, so isExhibitionGame and isSpringTraining see
        // "R", while getGameType and isAllStarGame read the raw field with no default.
        gameType = game.optString("game_type", "R");
        loc = game.optString("source", "mlb");
        gameId = game.optString("gameday");
        mFeatureManager = featureManager;
        // The guide must be built before the look-in feed so that the next lines can mark it; the
        // guide only knows about the look-in through this boolean.
        epg = buildEPG(game);
        liveLookinFeed = buildLiveLookin(game);
        // The flag is true even when the look-in produced no playable entries, because
        // buildLiveLookin still returns a feed object in that case.
        epg.setLiveLookinGame(liveLookinFeed != null);
    }

    @NonNull
    private ElectronicProgramGuide buildEPG(@NonNull EZJSONObject gameJson)
    {
        // Regular feeds go into the guide first and multiview feeds after them, so the guide sees
        // them in that order.
        JSONArray feedArray = gameJson.pathArray("video.vfeed");
        ElectronicProgramGuide epg = new ElectronicProgramGuide();
        for(int i = 0; i < feedArray.length(); i++)
        {
            JSONObject feedObject = feedArray.optJSONObject(i);
            // Array slots that are not objects are skipped silently rather than failing the whole
            // guide.
            if(feedObject != null)
            {
                epg.addVideoFeed(new VideoFeed(feedObject));
            }
        }

        JSONArray feedMultiArray = gameJson.pathArray("video.vfeedmulti");
        for(int i = 0; i < feedMultiArray.length(); i++)
        {
            JSONObject feedObject = feedMultiArray.optJSONObject(i);
            if(feedObject != null)
            {
                // feeds from vfeedmulti are marked as multiview
                epg.addVideoFeed(new VideoFeed(feedObject, true));
            }
        }


        return epg;
    }

    @Nullable
    private LiveLookinFeed buildLiveLookin(@NonNull EZJSONObject gameJson)
    {
        // Only the first livelookin entry is used; any further entries are logged through the
        // length but otherwise ignored.
        LiveLookinFeed liveLookInFeed = new LiveLookinFeed();
        JSONArray liveLookinArray = gameJson.pathArray("livelookins.livelookin");
        // Returns null, meaning no look-in, when the array is missing or empty, when its first
        // slot is not an object, or when that entry has no playback scenario array.
        if(liveLookinArray == null)
        {
            return null;
        }
        if(liveLookinArray.length() <= 0)
        {
            return null;
        }

        LogHelper.d(TAG, "livelookins length: " + liveLookinArray.length());

        JSONObject llObject = liveLookinArray.optJSONObject(0);
        if(llObject == null)
        {
            return null;
        }
        JSONUtil jsonUtil = new JSONUtil(llObject);
        JSONArray playbackArray = jsonUtil.pathArray("playback_scenarios.playback_scenario");

        if (playbackArray == null) {
            return null;
        }

        // Each id field is a nested object whose text sits under "__text__"; getValueFromJSON
        // turns a missing field into an empty string, so these setters never receive null.
        liveLookInFeed.setContentId(getValueFromJSON(llObject.optJSONObject("content_id")));
        liveLookInFeed.setHeadline(getValueFromJSON(llObject.optJSONObject("headline")));
        liveLookInFeed.setHomeTeamId(getValueFromJSON(llObject.optJSONObject("home_team_id")));
        liveLookInFeed.setAwayTeamId(getValueFromJSON(llObject.optJSONObject("away_team_id")));
        liveLookInFeed.setGameId(getValueFromJSON(llObject.optJSONObject("game_id")));
        liveLookInFeed.setGamePk(getValueFromJSON(llObject.optJSONObject("game_pk")));
        liveLookInFeed.setCalendarEventId(getValueFromJSON(llObject.optJSONObject("calendar_event_id")));
        liveLookInFeed.setKicker(getValueFromJSON(llObject.optJSONObject("kicker")));

        for(int i = 0; i < playbackArray.length(); i++)
        {
            JSONUtil playbackUtil = new JSONUtil(playbackArray.optJSONObject(i));
            String name = playbackUtil.pathString("name.__text__");
            String url = playbackUtil.pathString("url.__text__");
            // A scenario without a URL is dropped, but one with a URL and an empty name is still
            // stored under the empty name.
            if(!TextUtils.isEmpty(url))
            {
                liveLookInFeed.addPlayback(name, url);
            }
        }

        return liveLookInFeed;
    }
    /**
     * Null-safe equality: two nulls are equal, a single null is not, and otherwise the first
     * argument's equals decides.
     */
    public static boolean equals(Object a, Object b)
    {
        return (a == b) || (a != null && b != null && a.equals(b));
    }


    /**
     * Returns the "__text__" value of an XML-style JSON node, or "" when the node itself is
     * absent.
     */
    private String getValueFromJSON(JSONObject liveLookinIdField) {
        return ((liveLookinIdField != null) ? liveLookinIdField.optString("__text__") : "");
    }

    @Override
    public boolean disableGameView()
    {
        // Always the inverse of showGameView, so the view is disabled exactly when there is
        // neither pitch data nor a finished game.
        return !showGameView();
    }

    /**
     * Returns the first broadcast-auth key from the cached config that appears as a field on a
     * media entry of type "game", compared case-insensitively; which key wins when several match
     * depends on the key set's iteration order. Returns null when no config is cached or nothing
     * matches.
     */
    public String getAuthRequired()
	{
        JSONArray mediaArray = game.pathArray("game_media.media");

		Context context = GamedayApplication.getInstance().getApplicationContext();
		BroadcastAuthConfigModel broadcastAuth = ExtrasHelper.getCachedBroadcastAuthConfig(context);
		if (broadcastAuth != null)
		{
			Set<String> authSet = broadcastAuth.getAuthMap().keySet();

			for (int i = 0; i < mediaArray.length(); i++)
			{
				// The cast relies on the media array holding EZJSONObject elements rather than
				// plain JSONObject.
				EZJSONObject mediaObject = (EZJSONObject) mediaArray.optJSONObject(i);
				String type = mediaObject.optString("type", "");
				if ("game".equalsIgnoreCase(type))
				{
					for(String key : authSet)
					{
						if (mediaObject.has(key))
						{
							return key;
						}
					}
				}
			}
		}

        return null;
    }
    
    public String getAwayTeamAbbreviation()
    {
        return game.optString("away_name_abbrev");
    }
    
    public String getAwayTeamCity()
    {
        return game.optString("away_team_city");
    }
    
    public String getAwayTeamErrors()
    {
        return game.pathString("linescore.e.away");
    }
    
    public String getAwayTeamFileCode()
    {
        return game.optString("away_file_code");
    }
    
    public String getAwayTeamHits()
    {
        return game.pathString("linescore.h.away");
    }

    public String getAwayTeamId()
    {
        return game.optString("away_team_id");
    }

    public String getAwayTeamLosses()
    {
        return game.optString("away_loss");
    }
    
    public String getAwayTeamName()
    {
        return game.optString("away_team_name");
    }
    
    public ProbablePitcherModel getAwayTeamProbablePitcher()
    {
        ProbablePitcherModel returnObject = null;
        JSONObject model = game.optJSONObject("away_probable_pitcher");
        if(model != null)
        {
            returnObject = new ProbablePitcherModel(model);
        }
        return returnObject;
    }

    public String getAwayTeamRuns()
    {
        return game.pathString("linescore.r.away");
    }
    
    public String getAwayTeamSportsCode()
    {
        return game.pathString("away_sport_code");
    }

    public String getAwayTeamWins()
    {
        return game.optString("away_win");
    }
    
    //returns the home team broadcast station's name
    public String getBroadcasterName()
    {
        // An absent broadcast.home.tv node gives "" rather than null.
        JSONObject tvObject = game.pathObject("broadcast.home.tv");
        return (tvObject == null)? "" : tvObject.optString("__text__", "");
    }

    public BatterModel getCurrentBatter()
    {
        BatterModel returnObject = null;
        JSONObject model = game.optJSONObject("batter");
        if(model != null)
        {
            returnObject = new BatterModel(model);
        }
        return returnObject;
    }
    
    public PitcherModel getCurrentPitcher()
    {
        PitcherModel returnObject = null;
        JSONObject model = game.optJSONObject("pitcher");
        if(model != null)
        {
            returnObject = new PitcherModel(model);
        }
        return returnObject;
    }

    public DateTime getDate()
    {
        // A resumed game is dated by its resume time; only when no resume date can be built does
        // the original date from the game id apply.
        DateTime returnObject = getResumeDate();

        if (returnObject == null)
        {
            returnObject = getOriginalDate();
        }

        return returnObject;
    }

    @Override
    public String getDisplayStartTime(String delayedStartStr)
    {
    	// getStartTime may return null when time or AM/PM is missing; getDisplayTime in the base
    	// class gets that null together with the delayed-start text.
    	return getDisplayTime(delayedStartStr, getStartTime());
    }

    /*
     * Format the game date in Eastern time with the given pattern and return it as a String.
     */
    public String getEasternStartTime(String easternTimeZone)
    {
    	String returnValue = null;
    	boolean valid = true;
    	if(easternTimeZone == null || easternTimeZone.length() <= 0)
    		valid = false;
    	
    	DateTime dateTime = getDate();
    	if(dateTime != null && valid)
    	{
    		DateTimeFormatter eastTimeFormater = DateUtil.getEasternTimeDateFormat(easternTimeZone);
    		returnValue = eastTimeFormater.print(dateTime);
    	}
    	
    	return returnValue;
    } 
    
    @NonNull
    public ElectronicProgramGuide getElectronicProgramGuide()
    {
        return epg;
    }

    public int getFoulBalls()
    {
        // Reads status.b. Empty or missing gives 0, and text that is not a number also gives 0
        // after logging a warning, so callers never see an exception.
        int returnValue = 0;

        try
        {
            String foulBallsString = game.pathString("status.b");
            if(foulBallsString != null && foulBallsString.length() > 0)
            {
                returnValue = Integer.parseInt(foulBallsString);
            }
        }
        catch(NumberFormatException ex)
        {
            LogHelper.w(TAG, WARNING_FAILED_TO_GET_FOUL_BALLS);
        }

        return returnValue;
    }

    public String getGamePK()
    {
        return game.optString("game_pk");
    }

    public String getGameStatus()
    {
        return status;
    }
    
    public String getGameType() 
    {
        return game.optString("game_type");
    }

    public String getHomeTeamAbbreviation()
    {
        return game.optString("home_name_abbrev");
    }
    
    public String getHomeTeamCity()
    {
    	return game.optString("home_team_city");
    }
    
    public String getHomeTeamErrors()
    {
        return game.pathString("linescore.e.home");
    }
    
    public String getHomeTeamFileCode()
    {
        return game.optString("home_file_code");
    }
    
    public String getHomeTeamHits()
    {
        return game.pathString("linescore.h.home");
    }

    public String getHomeTeamId()
    {
        return game.optString("home_team_id");
    }

    public String getHomeTeamLosses()
    {
        return game.optString("home_loss");
    }
    
    public String getHomeTeamName()
    {
        return game.optString("home_team_name");
    }
    
    public ProbablePitcherModel getHomeTeamProbablePitcher()
    {
        ProbablePitcherModel returnObject = null;
        JSONObject model = game.optJSONObject("home_probable_pitcher");
        if(model != null)
        {
            returnObject = new ProbablePitcherModel(model);
        }
        return returnObject;
    }
    
    public String getHomeTeamRuns()
    {
        return game.pathString("linescore.r.home");
    }
    
    public String getHomeTeamSportsCode()
    {
    	return game.pathString("home_sport_code");
    }

    public String getHomeTeamWins()
    {
        return game.optString("home_win");
    }
    
    /*
     *  Returns the display string for the current inning state.
     *  A mid inning whose bottom half will not be played shows as top.
     */
    public String getInningState()
    {
    	// Stays null when none of the four inning checks match, for example before the game has
    	// started.
    	String retStr = null;
    	
    	if(isInningTop())
    	{
        	retStr = overrideStrings.getString(R.string.matchup_inning_top);
    	}
    	else if(isInningBottom())
    	{
        	retStr = overrideStrings.getString(R.string.matchup_inning_bottom);
    	}
    	else if(isInningMid())
    	{
    		// A mid-ninth with the home team leading is labelled as the top of the inning, since
    		// the home half will not follow.
    		if(isBottomHalfOfInningNotGoingToBePlayed())
    		{
    			retStr =  overrideStrings.getString(R.string.matchup_inning_top);
    		}
	    	else
	    	{
	    		retStr =  overrideStrings.getString(R.string.matchup_inning_mid);
	    	}
    	}
    	else if(isInningEnd())
    	{
    		retStr =  overrideStrings.getString(R.string.matchup_inning_end);
    	}
    	
    	return retStr;
    }

    @Override
    public String getInningString()
    {
        return game.pathString("status.inning");
    }

    @Nullable
    public LiveLookinFeed getLiveLookinFeed()
    {
        return liveLookinFeed;
    }
    
    public BasePitcherModel getLosingPitcher()
    {
        PitcherModel returnObject = null;
        JSONObject model = game.optJSONObject("losing_pitcher");
        if(model != null)
        {
            returnObject = new PitcherModel(model);
        }
        return returnObject;
    }
    
    public DateTime getOriginalDate()
    {
        DateTime returnObject = null;
       
        // The first ten characters of the game id are taken as the underscore date; an id shorter
        // than ten characters makes substring throw StringIndexOutOfBoundsException before any
        // validation runs.
        String startDate = gameId.substring(0, 10); //grab yyyy_mm_dd is first 10 chars of game id.
        String startTime = game.optString("time");
        String meridian = game.optString("ampm");
        
        boolean valid = true;

        if(startDate == null || startDate.length() <= 0)
        {
            valid = false;
        }

        if(null == startTime || startTime.length() <= 0)
        {
            valid = false;
        }

        if(null == meridian || meridian.length() <= 0)
        {
            valid = false;
        }
        
        // All three parts must be non-empty. If the combined text does not fit "yyyy_MM_dd h:mm
        // a", Joda's parseDateTime throws IllegalArgumentException rather than returning null.
        if(valid)
        {
            String startingTime = startDate + " " + startTime + " " + meridian;
            DateTimeFormatter eastTimeFormater = DateUtil.getEasternTimeDateFormat(DATE_FORMAT_COMPLETE);
            
            returnObject = eastTimeFormater.parseDateTime(startingTime);
        }
        
        return returnObject;
    }
    
    @Override
    public int getOuts() {
        int returnValue = 0;

        try
        {
            // Same pattern as getFoulBalls, but for status.o: empty gives 0, and a non-number
            // gives 0 plus a logged warning.
            String outsString = game.pathString("status.o");
            if(outsString != null && outsString.length() > 0)
            {
                returnValue = Integer.parseInt(outsString);
            }
        }
        catch(NumberFormatException e)
        {
            LogHelper.w(TAG, WARNING_FAILED_TO_GET_OUTS);
        }

        return returnValue;
    }
    
    @Override
    public String getReason()
    {
    	String returnReason = "";
    	
    	// Without a reason the result is "" rather than null; otherwise the raw status.reason
    	// passes through the base-class translation.
    	if(hasReason())
    	{
    	    String statusReason = game.pathString("status.reason");
            returnReason = getTranslatedReason(statusReason);
    	}
    	
    	return returnReason;
    }
    
    public DateTime getResumeDate()
    {
        DateTime returnObject = null;
        // Shares the time and ampm fields with getOriginalDate, so a resumed game is assumed to
        // start at the same clock time; only the date part differs.
        String startDate = game.optString("resume_date");
        String startTime = game.optString("time");
        String meridian = game.optString("ampm");
        
        boolean valid = true;

        if(startDate == null || startDate.length() <= 0)
        {
            valid = false;
        }

        if(null == startTime || startTime.length() <= 0)
        {
            valid = false;
        }

        if(null == meridian || meridian.length() <= 0)
        {
            valid = false;
        }
        
        if(valid)
        {
            // For example, "yyyy/MM/dd" + " " + "7:05" + " " + "PM" parses against
            // DATE_FORMAT_COMPLETE_RESUME. Text that does not fit throws instead of returning
            // null.
            String startingTime = startDate + " " + startTime + " " + meridian;
            DateTimeFormatter dateFormat = DateUtil.getEasternTimeDateFormat(DATE_FORMAT_COMPLETE_RESUME);
            returnObject = dateFormat.parseDateTime(startingTime);
        }
        
        return returnObject;
    }

    public String getRunnersOnBaseStatus()
    {
        return game.pathString("runners_on_base.status");
    }
    
    /*
     * Returns the save pitcher only if both first and last name are present.
     */
    public BasePitcherModel getSavePitcher()
    {
        BasePitcherModel returnObject = null;
        JSONObject model = game.optJSONObject("save_pitcher");
        if(model != null)
        {
            // The save pitcher is built as a PitcherModel only to read its names; if either name
            // is empty the model is discarded and null is returned.
            returnObject = new PitcherModel(model);
            
            boolean validName = true;

            if(returnObject.getFirstName() == null || returnObject.getFirstName().length() <= 0)
            {
                validName = false;
            }

            if(null == returnObject.getLastName() || returnObject.getLastName().length() <= 0)
            {
                validName = false;
            }
            
            if(!validName)
            {
            	returnObject = null;
            }
        }

        return returnObject;
    }

    /**
     * @return the game as the scoreboard list's overflow menu needs it, null without a game id
     */
    public ScoreboardListItem getScoreboardListItem()
    {
        if (TextUtils.isEmpty(getGameId()))
        {
            return null;
        }
        return new ScoreboardListItem(getGameId(), getAwayTeamName(), getHomeTeamName());
    }

    public String getSeries()
    {
    	return game.optString("series");
    }
    
    /**
     * @return the series blurb of the game as of its own date
     */
    public String getSeriesBlurb()
    {
        // Uses the game's resume or original date. With neither, it falls back to the scoreboard
        // calendar's current date, which makes the game count as not in the future.
        DateTime date = getDate();
        return getSeriesBlurb(date != null ? date.toLocalDate() : new ScoreboardCalendarFactory().create().getCalendar());
    }

    public String getSeriesBlurb(LocalDate openingDate)
    {
        // Gathers every field up front; the tiebreaker branch below may replace series, seriesNum
        // and seriesHomeNumber with synthetic values.
        String series = getSeries();
        String seriesNum = getSeriesNum();
        String awayWins = getAwayTeamWins();
        String homeWins = getHomeTeamWins();
        String awayName = getAwayTeamName();
        String homeName = getHomeTeamName();
        String gameType = getGameType();
        String seriesHomeNumber = getSeriesHomeNumber();
        
        //tiebreakers without series data get a league tiebreaker name
        if(TextUtils.isEmpty(series) || TextUtils.isEmpty(seriesNum))
        {
            // A tiebreaker with no series data gets a league tiebreaker name and is treated as
            // game 1 with home number 1. If the team is in neither league, series stays empty but
            // the method continues.
            if(isTieBreaker())
            {
                String leagueTeamDefinerTeamId;
                if(TextUtils.isEmpty(getHomeTeamId())){
                    leagueTeamDefinerTeamId = getAwayTeamId();
                } else {
                    leagueTeamDefinerTeamId = getHomeTeamId();
                }
                //using one of the teams to base the league off of -- will be the same
                TeamModel teamModel = mTeamHelper.getTeamModelByTeamId(leagueTeamDefinerTeamId);
                // The home team id picks the league unless it is empty; a TeamHelper result of
                // null would make this line throw.
                if (teamModel.isAmericanLeague())
                {
                    series = overrideStrings.getString(R.string.series_name_tiebreaker_american_league);
                }
                else if(teamModel.isNationalLeague())
                {
                    series = overrideStrings.getString(R.string.series_name_tiebreaker_national_league);
                }
                seriesNum = "1";
                seriesHomeNumber = "1";
            } else {
                return null; //nothing to display
            }
        }
        
        ScoreboardCalendar cal = new ScoreboardCalendarFactory().create();
        // Compares only day-of-year, not years. For example, an opening day 200 against a calendar
        // day 198 gives 200 > 199, a future series, and only the short blurb is shown.
        boolean isFutureSeries = (openingDate.getDayOfYear() > (cal.getCalendar().getDayOfYear() + 1)) ? true : false;
        
        if(TextUtils.isEmpty(awayWins) ||
                TextUtils.isEmpty(homeWins) ||
                isFutureSeries){
            return getShortSeriesBlurb(false);
        }

       //0-0 shows only the short blurb
       if(awayWins.equals("0") && homeWins.equals("0")){
           return getShortSeriesBlurb(false);
       }

        // The family comes from the game type and series home number; for the tiebreaker fallback
        // above, seriesHomeNumber is the synthetic "1".
        PostseasonSeriesNumId seriesFamilyId = PostseasonSeriesNumId.from(gameType, seriesHomeNumber); 
        // In a wild-card game the first team with a win string of exactly "1" is named the winner.
        // If neither has "1", no later branch runs and the method returns null.
        if(PostseasonSeriesFamily.WILD_CARD == seriesFamilyId.getFamily())
        {
            //Wild card shows a win blurb once a team has one win
            if(awayWins.equals("1")) 
            {
                return overrideStrings.getStringWithFormat(R.string.series_win_blurb, awayName, series);
            }
            else if(homeWins.equals("1"))
            {
                return overrideStrings.getStringWithFormat(R.string.series_win_blurb, homeName, series);
            }
        }
        else if(PostseasonSeriesFamily.TIE_BREAKER == seriesFamilyId.getFamily())
        {
            String winningTeamName = homeName;
            // The win counts are compared as strings, so "1" against "0" picks the away team; on
            // equal strings the home team is named.
            if (awayWins.compareTo(homeWins) > 0)
            {
            	winningTeamName = awayName;
            }
            return overrideStrings.getStringWithFormat(R.string.series_win_blurb,winningTeamName, series);
        }
        else if (awayWins.equals(homeWins))
        {
            // TIED
            return overrideStrings.getStringWithFormat(R.string.series_tied_blurb, series, seriesNum, awayWins, homeWins);
        }
        else if (series.endsWith("DS") && homeWins.equals("3")) //a DS is decided at three wins
        {
        	return overrideStrings.getStringWithFormat(R.string.series_not_tied_and_win_blurb_numeric, series, seriesNum, 
                                                                        homeName, homeWins, awayWins);
        }
        else if (series.endsWith("DS") && awayWins.equals("3"))
        {
        	return overrideStrings.getStringWithFormat(R.string.series_not_tied_and_win_blurb_numeric, series, seriesNum,
                                                                        awayName, awayWins, homeWins);
        }
        else if (homeWins.equals("4"))
        {
            // WIN
            return overrideStrings.getStringWithFormat(R.string.series_not_tied_and_win_blurb_numeric, series, seriesNum, 
                                                                        homeName, homeWins, awayWins);
        }
        else if (awayWins.equals("4"))
        {
            // WIN
            return overrideStrings.getStringWithFormat(R.string.series_not_tied_and_win_blurb_numeric, series, seriesNum,
                                                                        awayName, awayWins, homeWins);
        }
        else if (Integer.valueOf(homeWins) > Integer.valueOf(awayWins))
        {
            // NOT TIED - home leading
            return overrideStrings.getStringWithFormat(R.string.series_not_tied_blurb_numeric, series, seriesNum, homeName,
                                                                        homeWins, awayWins);
        }
        else if (Integer.valueOf(awayWins) > Integer.valueOf(homeWins))
        {
            // NOT TIED - away leading
            return overrideStrings.getStringWithFormat(R.string.series_not_tied_blurb_numeric, series, seriesNum, awayName,
                                                                        awayWins, homeWins);
        }
        // Reached only when a wild-card game has no team at exactly one win.
        return null;
    }
    
    /**
     * @return the page about the game's postseason series, as the scoreboard links it; empty if none
     */
    public String getSeriesDetailURL()
    {
        return game.optString("series_detail_url");
    }

    public String getSeriesHomeNumber()
    {
    	return game.optString("ser_home_nbr");
    }

    public String getSeriesNum()
    {
    	return game.optString("series_num");
    }
    
    /**
     * Unlike getSeriesBlurb, this resolves the team model before any checks, so it needs a
     * TeamModel for every game, not just tiebreakers.
     */
    public String getShortSeriesBlurb(boolean includeLeague)
    {
        String series = getSeries();
        String seriesNum = getSeriesNum();
        String gameType = getGameType();
        String seriesHomeNumber = getSeriesHomeNumber();
        String leagueTeamDefinerTeamId;
        if(TextUtils.isEmpty(getHomeTeamId())){
            leagueTeamDefinerTeamId = getAwayTeamId();
        } else {
            leagueTeamDefinerTeamId = getHomeTeamId();
        }
        
        //using one of the teams to base the league off of -- will be the same
        TeamModel teamModel = mTeamHelper.getTeamModelByTeamId(leagueTeamDefinerTeamId);
        
        //post season checks
        if (isTieBreaker())
        {
            if (teamModel.isAmericanLeague())
            {
                return overrideStrings.getString(R.string.series_name_tiebreaker_american_league);
            }
            else if (teamModel.isNationalLeague())
            {
                return overrideStrings.getString(R.string.series_name_tiebreaker_national_league);
            }
            else{
                return series;
            }
        }
            
        
        //Check to see if the caller wants to show league name and if its a wildcard game
        PostseasonSeriesNumId id = PostseasonSeriesNumId.from(gameType, seriesHomeNumber);
        if(PostseasonSeriesFamily.WILD_CARD == id.getFamily())
        {
            // For wild cards, includeLeague chooses a league-specific label, or "" when the league
            // is unknown; without it the raw series text is returned, even if that is empty.
            if(includeLeague)
            {
                if (teamModel.isNationalLeague())
                {
                    return overrideStrings.getString(R.string.season_handle_postseason_wild_card_national);	
                }
                else if(teamModel.isAmericanLeague())
                {
                    return overrideStrings.getString(R.string.season_handle_postseason_wild_card_american);	
                }
                else
                {
                    return "";
                }
            }
            else
            {
                return series;
            }
        }
        
        //Shows series name and game number
        if(TextUtils.isEmpty(series) || TextUtils.isEmpty(seriesNum))
        {
            return "";
        }
        else
        {
            return overrideStrings.getStringWithFormat(R.string.series_game_num_num, series, seriesNum);
        }
    }
    
    public String getStartDateTimecode()
    {
    	return game.optString("start_datetime");
    }
    
    public String getStartTime()
    {
      String gameTime = null;
      
      // The date parts come from DateUtil's split of the game id; only the keys "yyyy", "mm" and
      // "dd" are used.
      Map<String, String> dateMap = DateUtil.getDateMapFromGameId(gameId);

      String time = game.optString("time");
      String ampm = game.optString("ampm");
      
      boolean valid = true;

      if(time == null || time.length() <= 0)
      {
          valid = false;
      }

      if(ampm == null || ampm.length() <= 0)
      {
          valid = false;
      }

      if(valid)
      {
          // The parts are joined without separators, giving the form "yyyymmdd h:mm AM". Returns
          // null when time or AM/PM is empty.
          gameTime = dateMap.get("yyyy") + dateMap.get("mm") + dateMap.get("dd") + " " + time + " " + ampm;
      }
      else
      {
          gameTime = null;
      }

      return gameTime;
  }

  public String getStartTimecode()
  {
  	return game.optString("start_timecode");  
  }
  
  public int getStrikes() 
  {
      int returnValue = 0;

      try
      {
          String strikeString = game.pathString("status.s");
          if(strikeString != null && strikeString.length() > 0)
          {
              returnValue = Integer.parseInt(strikeString);
          }
      }
      catch(NumberFormatException e)
      {
          LogHelper.w(TAG, WARNING_FAILED_TO_GET_STRIKES);
      }

      return returnValue;
  }
  
  public String getTicketsLink() 
  {
  		// The tickets node may carry tlink either as an array or as a single object, so it is read
  		// both ways; the object form overrides the array form when present.
  		String tlinksText = "";
  		String deprecatedLinkText = "";
  		
  		try
  		{
  			JSONObject ticketsObject = game.pathObject("tickets");
  			if(ticketsObject != null)
  			{
  				JSONArray tlinkArray = game.pathArray("tickets.tlink");

			    if(tlinkArray != null && tlinkArray.length() > 0)
			    {
			        // Only the first array entry's text is kept.
			        JSONObject tlinkObject = tlinkArray.optJSONObject(0);

			        if(tlinkObject != null)
			        {
			        	// Get the tickets link text
			        	tlinksText = tlinkObject.optString("__text__", "");
			        	                                    
			        }
			    }
  			}
  		}
  		catch (Exception ex)
  		{
  			LogHelper.e(TAG, ex.getMessage());
  		}	
  		
  		try
  		{
  			JSONObject ticketsObject = game.pathObject("tickets");
  			if(ticketsObject != null)
  			{
  				JSONObject tlinkObject = game.pathObject("tickets.tlink");
  				// Seeded with the array result so that, when tlink is an array and pathObject
  				// returns null, the array text is still returned.
  				deprecatedLinkText = tlinksText;
		        if(tlinkObject != null)
		        {
		                //TODO: make tlink an EZJSONObject
		                deprecatedLinkText = tlinkObject.optString("__text__", "");
		        }
  			}
  		}
  		catch (Exception ex)
  		{
  			LogHelper.e(TAG, ex.getMessage());
  			// If the object pass fails, the array pass's text is returned instead of losing both.
  			return tlinksText;
  		}
  		
  		return deprecatedLinkText;
  }
  @Override
  public String getTime() {
    return game.optString("time");
  }

  
  @Override
  public String getTopInningString() {
      return game.pathString("status.top_inning");

  }

  public String getVenueId()
  {
  	return game.optString("venue_id");
  }
  
  public String getVenueName()
  {
  	return game.optString("venue");
  }
  
  public BasePitcherModel getWinningPitcher()
  {
      PitcherModel returnObject = null;
      JSONObject model = game.optJSONObject("winning_pitcher");
      if(model != null)
      {
          returnObject = new PitcherModel(model);
      }
      return returnObject;
  }

  public boolean hasAudio()
  {
  	boolean result = true;
  	// True whenever the audio.afeed path resolves to an array, even an empty one; playability is
  	// checked separately by hasPlayableAudio.
  	if(null == game.pathArray("audio.afeed"))
  	{
  		result = false;
  	}
  	return result;
  } 

    public boolean hasLiveLookinFeed(String playbackValue)
  {
        // True only when a look-in exists and its playback map holds a non-empty URL under exactly
        // the requested scenario name.
        if(liveLookinFeed != null && liveLookinFeed.getPlaybackScenerioMap().size() > 0 && !TextUtils.isEmpty(liveLookinFeed.getPlaybackScenerioMap().get(playbackValue)))
            return true;


      return false;
  }
  @Override
  public boolean hasPitchData() {
    // The gameday_sw values "E", "Y" and "P" all count as pitch data, matched case-sensitively.
    return ("E".equals(game.optString("gameday_sw")) || "Y".equals(game.optString("gameday_sw")) || "P".equals(game.optString("gameday_sw")));
  }
  
  /* Checks for an audio feed with these characteristics:
   *    1. The perspective is either HOME or AWAY
   *    2. The media state is MEDIA_ON
   *    3. The playback scenario matches the given audio type
   */
	public boolean hasPlayableAudio(String audioType)
	{
		boolean result = false;
		JSONArray audioFeeds = game.pathArray("audio.afeed");
		if (audioFeeds != null)
		{
			for (int i = 0; i < audioFeeds.length(); ++i)
			{		
				// audioType is dereferenced for each feed that is on and home or away, so a null
				// audioType throws there; the loop stops at the first match.
				EZJSONObject feedObj = (EZJSONObject) audioFeeds.optJSONObject(i);
				String perspective = feedObj.optString("perspective");
				String mediaStateValue = feedObj.optString("media_state");
				String playbackScenario = feedObj.optString("playback_scenario");
				
				boolean isMediaOn = MEDIA_STATE_ON.equalsIgnoreCase(mediaStateValue);	
				boolean isValidPerspective = VIDEO_PERSPECTIVE_HOME.equals(perspective) 
						                   || VIDEO_PERSPECTIVE_AWAY.equals(perspective);
			
				if (isMediaOn && isValidPerspective && audioType.equals(playbackScenario))
				{
					result = true;
					break;
				}
			}
		}

		return result;
	}

    @Override
    public boolean hasReason() 
    {
        String reason = game.pathString("status.reason");
        // Any non-empty status.reason counts; getReason relies on this check before translating.
        return (reason.length() > 0);
    }
    
    
    
    public boolean hasSaleableTickets()
	{
		// Short-circuit order matters: getTicketsLink, which parses the tickets node twice, only
		// runs when the home team resolves and the game is not an All-Star game. The game must
		// also be scheduled, in pregame or in a delayed start.
		if(isHomeTeamValidMLBTeam() && !isAllStarGame()
				&& !TextUtils.isEmpty(getTicketsLink()) && (isGameScheduled() || isGamePregame() || isGameDelayedStart()))
		{
			return true;
		}
		else
		{
			return false;
		}

	}
    
    public boolean isAllStarGame()
	{
		// Reads the raw game_type, so a missing field is not an All-Star game; "a" also matches
		// because the comparison ignores case.
		if (getGameType() != null && getGameType().equalsIgnoreCase("A")) return true;
		else return false;
	}
    
	public boolean isAuthRequired() 
	{
		// Any non-empty auth key from getAuthRequired makes the game require auth.
		return (!TextUtils.isEmpty(getAuthRequired()))? true : false;
	}

    @Override
    public boolean isAwayWinner()
    {
        // Before the game ends neither side is the winner. After it ends both run totals must be
        // integers, or parseInt throws NumberFormatException; a tie returns false here and in
        // isHomeWinner.
        if(!gameEnd())
            return false;
        int awayScore = Integer.parseInt(game.pathString("linescore.r.away"));
        int homeScore = Integer.parseInt(game.pathString("linescore.r.home"));

        if(awayScore > homeScore)
            return true;
        else
            return false;
    }

	/**
	 * Whether the game is live: warming up, in progress, delayed or under review, whatever its date.
	 */
	public boolean isGameActiveAbsolute()
	{
		return isGameWarmup() || isGameInProgress() || isGameDelayed() || isGameReplay();
	}

	/**
	 * Whether the game was stopped and is not played on its date: suspended or postponed.
	 */
	public boolean isGameSuspendedAbsolute()
	{
		return isGameSuspended() || isGamePostPoned();
	}

	public boolean isBottomHalfOfInningNotGoingToBePlayed()
	{
		boolean retVal = false;
		try
		{
			// check to see if it's 9th inning, mid inning;
			if ("9".equals(getInningString()) && isInningMid() && isHomeTeamAhead())
			{
				retVal = true;
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "trouble with mid, 9th inning check");
		}

		return retVal;

	}

	// returns true if series and series number are defined and the series number is at most 3
	public boolean isEarlySeriesGame()
	{
		String series = game.optString("series");
		String seriesNumber = game.optString("series_num");

		boolean isValid = true;
		// Missing series fields read as "" through optString, so either one absent means not
		// early.
		if ("".equals(series) || "".equals(seriesNumber))
			isValid = false;

		if (isValid)
		{
			int nbr = 0;
			try
			{
				// A non-numeric series number is logged and treated as not early, instead of
				// propagating the exception.
				nbr = Integer.parseInt(seriesNumber);
			} catch (Exception e)
			{
				LogHelper.e(TAG, "error checking game number/series  ", e);
				return false;
			}
			if (nbr <= 3)
				return true;

		}
		return false;
	}
	
    public boolean isExhibitionGame() 
    {
        // Uses the cached gameType, so a game with no game_type (defaulted to "R") is never an
        // exhibition.
        if ("E".equals(gameType)) 
        {
          return true;
        } 
        else 
        {
          return false;
        }
     }
    
	public boolean isHomeTeamAhead()
	{
		// Strictly greater, so a tied game is not ahead; non-numeric runs throw
		// NumberFormatException to the caller, which isBottomHalfOfInningNotGoingToBePlayed
		// catches.
		int awayScore = Integer.parseInt(game.pathString("linescore.r.away"));
		int homeScore = Integer.parseInt(game.pathString("linescore.r.home"));

		if (homeScore > awayScore) { return true; }

		return false;
	}

	public boolean isHomeTeamValidMLBTeam()
	{
		boolean retVal = false;
		boolean isValid = true;
		TeamModel teamModel = null;
		String teamName = "";
		// Any failure, including a null model from TeamHelper that makes the field access throw
		// NullPointerException, is logged and counts as invalid.
		try
		{
			teamModel = mTeamHelper.getTeamModelByTeamId(getHomeTeamId());
			teamName = teamModel._teamName;
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "unable to get teamid: ", e);
			isValid = false;
		}
		// The team counts as valid only when it resolves and has a non-empty team name.
		if (!TextUtils.isEmpty(teamName) && isValid)
		{
			retVal = true;
		}
		return retVal;
	}


    @Override
    public boolean isHomeWinner()
    {
        if(!gameEnd())
            return false;
        int awayScore = Integer.parseInt(game.pathString("linescore.r.away"));
        int homeScore = Integer.parseInt(game.pathString("linescore.r.home"));

        if(homeScore > awayScore)
            return true;
        else
            return false;
    }

    public boolean isNoHitter()
    {
       // Only "Y", in any case, counts; an absent flag is false.
       return "Y".equalsIgnoreCase(game.pathString("status.is_no_hitter"));
    }
    
    public boolean isPerfectGame()
    {
    	return "Y".equalsIgnoreCase(game.pathString("status.is_perfect_game"));
    }
    
    @Override
    public boolean isSpringTraining() {

        if ("S".equals(gameType)) {
          return true;
        } else {
          return false;
        }
    };
    
    @Override
    public boolean isTied() 
    {
        boolean returnValue = false;
        // A missing diff is not tied; a present diff must parse as an integer, or the exception
        // reaches the caller.
        if(game.pathString("linescore.r.diff") != null 
        		&& Integer.parseInt(game.pathString("linescore.r.diff")) == 0)
        {
            returnValue = true;
        }

        return returnValue;
    }
    
    @Override
    public boolean mayHaveMedia() {
        // Unconditionally true for this game type, so callers always go on to look for media.
        return true;
    }

    //TODO: should this check to see if the game is also in progress? is it possible that the user will see these indicators on final games?
    public String setSpecialGameIndicator()
    {
        String returnString = null;
        // A perfect game takes precedence over a no-hitter; with neither flag set the result is
        // null.
        if(isPerfectGame())
        {
            returnString = overrideStrings.getString(R.string.game_indicator_perfect);
        }
        else if(isNoHitter())
        {
            returnString = overrideStrings.getString(R.string.game_indicator_no_hitter);
        }
        return returnString;
    }

    @Override
    public boolean showGameView()
	{
        // The game view is available once pitch data exists or the game is over, even when the
        // game had no pitch data.
        boolean hasPitchData = hasPitchData();
        boolean isFinal = gameEnd();
        
        if(hasPitchData || isFinal)
        {
            return true;
        }

        return false;
    }
}
