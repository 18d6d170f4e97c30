/*
 * Connects a SYNC head unit to the app's game-day audio, turning one day's games into voice
 * commands, choice sets, spoken prompts and hardware-button actions. onConnect resets state and
 * starts a FordSyncData request. FordSyncData later calls dataIsReady or dataFailed. dataIsReady
 * rebuilds the commands from the tmp lists and then copies those lists into games, feedsByGame and
 * feeds, which the index-based playback methods read. Voice and button input ends in selectFeed,
 * which speaks what changed, refreshes the display and schedules a task that carries out the
 * selection. correlationID is a shared counter incremented each time this class assigns an ID to a
 * request it sends.
 */
package com.brivovex.mobile.android.gameday.sync;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;
import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.RPCRequestFactory;
import com.ford.syncV4.proxy.TTSChunkFactory;
import com.ford.syncV4.proxy.rpc.AddCommand;
import com.ford.syncV4.proxy.rpc.ChangeRegistrationResponse;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.DeleteFileResponse;
import com.ford.syncV4.proxy.rpc.DiagnosticMessageResponse;
import com.ford.syncV4.proxy.rpc.EndAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.GetDTCsResponse;
import com.ford.syncV4.proxy.rpc.GetVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.ListFilesResponse;
import com.ford.syncV4.proxy.rpc.OnAudioPassThru;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnHashChange;
import com.ford.syncV4.proxy.rpc.OnKeyboardInput;
import com.ford.syncV4.proxy.rpc.OnLanguageChange;
import com.ford.syncV4.proxy.rpc.OnLockScreenStatus;
import com.ford.syncV4.proxy.rpc.OnSystemRequest;
import com.ford.syncV4.proxy.rpc.OnTouchEvent;
import com.ford.syncV4.proxy.rpc.OnVehicleData;
import com.ford.syncV4.proxy.rpc.PerformAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.PerformInteraction;
import com.ford.syncV4.proxy.rpc.PutFile;
import com.ford.syncV4.proxy.rpc.ReadDIDResponse;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;
import com.ford.syncV4.proxy.rpc.SetAppIcon;
import com.ford.syncV4.proxy.rpc.SetAppIconResponse;
import com.ford.syncV4.proxy.rpc.SetDisplayLayoutResponse;
import com.ford.syncV4.proxy.rpc.SliderResponse;
import com.ford.syncV4.proxy.rpc.Speak;
import com.ford.syncV4.proxy.rpc.SubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.SystemRequestResponse;
import com.ford.syncV4.proxy.rpc.TTSChunk;
import com.ford.syncV4.proxy.rpc.UnsubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.enums.ButtonName;
import com.ford.syncV4.proxy.rpc.enums.FileType;
import com.ford.syncV4.proxy.rpc.enums.InteractionMode;
import com.ford.syncV4.proxy.rpc.enums.SpeechCapabilities;
import com.ford.syncV4.proxy.rpc.enums.SyncDisconnectedReason;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * FordSyncData reports results through the FordSyncDataReceiver callbacks dataIsReady and
 * dataFailed. getProxy, getGrouper, stop and TAG are not declared here and are used throughout.
 */
public class FordSyncProxyListener extends AbstractSyncProxyListener implements FordSyncData.FordSyncDataReceiver {

    private final FeatureManager featureManager;

    /**
     * Stays true from onConnect until the end of the first dataIsReady. While true, button presses
     * are ignored, dataFailed shows a retry message, and dataIsReady does its one-time command
     * setup and opening prompt.
     */
    boolean isFirstInitialization = true;

    /**
     * The flat list of every feed in the current data set. updateDisplayForCurrentlySelectedFeed
     * searches it to re-match the selected feed after a refresh.
     */
    ArrayList<FordSyncFeed> feeds;
    /**
     * Holds the newest delivery while commands are rebuilt. It is then copied into feeds.
     */
    ArrayList<FordSyncFeed> tmpFeeds;

    /**
     * The outer index matches the position in games, and each inner list holds that game's feeds.
     * FordSyncFeed.getGameIndex and getFeedIndex are used directly as indices into this structure.
     */
    ArrayList<ArrayList<FordSyncFeed>> feedsByGame;
    /**
     * The pending replacement for feedsByGame, filled by dataIsReady before the commands are
     * rebuilt.
     */
    ArrayList<ArrayList<FordSyncFeed>> tmpFeedsByGame;

    /**
     * The order of this list defines game indices. PRESET_1 plays index 0, and the seek buttons
     * step through it with wrap-around.
     */
    List<GameFlags> games;
    /**
     * Read by createRotatingGamesChoiceSetCommands, which runs before games is replaced.
     */
    List<GameFlags> tmpGames;

    private Context context;
    /**
     * Every RPC this class numbers itself takes the current value and increments it, so successive
     * requests get distinct IDs.
     */
    int correlationID = 1;

    /**
     * The ID of the games choice set. Every paged games interaction and every voice-only "say list
     * games" prompt points at it.
     */
    int CHOICESET_INITIAL = 100;
    /**
     * The ID of the teams choice set built by createTeamsChoiceSet.
     */
    int CHOICESET_TEAMS = 200;

    int currentGameInteraction = 0;

    /**
     * One PerformInteraction per spoken page of games. Each rebuild replaces the whole list.
     */
    ArrayList<PerformInteraction> gameInteractions;

    /**
     * A new FordSyncData is created on each onConnect and dropped in onStop.
     * playFavoriteFeedOrFirstForGameAtIndex asks it for a game's playable feeds.
     */
    FordSyncData syncData;

    private final OverrideStrings overrideStrings;
    /**
     * Recreated on each onConnect. It supplies the date used in the spoken page headers and in the
     * loading and no-games displays.
     */
    ScoreboardCalendar scoreboardCalendar;

    /**
     * The number of games spoken per interaction page. With 7 games the pages hold 3, 3 and 1.
     */
    int choiceSetCapacity = 3;

    /**
     * Created on the first attemptAudio and set to null in onStop, so the next attempt builds a
     * new one.
     */
    FordSyncAudioPlayer audioPlayer;
    /**
     * Replaced on every selection. The previous executor is shut down first, so a selection still
     * pending from an earlier call is cancelled.
     */
    ScheduledExecutorService feedScheduler = null;

    /**
     * Null until the user first picks a feed. While null, the OK, tune and seek buttons do nothing
     * and the display shows "No Games".
     */
    FordSyncFeed selectedSyncFeed = null;

    /**
     * The last status suffix shown, such as "Paused". updateDisplayForCurrentlySelectedFeed shows
     * it again after a data refresh when the same station is still selected.
     */
    String audioStatusMessage = null;

    private final TeamHelper teamHelper;

    /**
     * Filled on the first getTeamModels call and then reused.
     */
    private TeamModel[] teamModels = null;
    private HashMap<String, TeamModel> teamModelsMap = new HashMap<String, TeamModel>();
    /**
     * Read once in the constructor. Both favorite checks return false while it is null.
     */
    private Set<String> favoriteTeams = null;

    /**
     * Tracks whether showLockScreen or clearLockScreen ran last. getLockScreenStatus reports it.
     */
    boolean lockScreenUp = false;

    /**
     * putAppIconOnSync uploads the icon under this file name, and setAppIcon refers to it by the
     * same name, so the two must match.
     */
    private static final String APP_ICON_NAME = "AtBatIcon";

    /**
     * Constructor for the class that extends the proxy listener abstract class
     * @param context
     */
    public FordSyncProxyListener(final Context context, final FeatureManager featureManager, final OverrideStrings stringOverrides, final TeamHelper teamHelper) {
        this.context = context;
        this.featureManager = featureManager;
        this.overrideStrings = stringOverrides;
        this.teamHelper = teamHelper;
        // The favorite set is taken once here and is not read again by this class.
        this.favoriteTeams = teamHelper.getFavoriteTeamIdSet();
    }

    /**
     * Plays a feed, or marks it ended if the game is final.
     */
    public void attemptAudio(FordSyncFeed syncFeed) {
        LogHelper.d(TAG,"attemptAudio");
        // The feed is recorded as the selection even when its game has ended. OK and the
        // navigation buttons therefore still work from it.
        this.selectedSyncFeed = syncFeed;

        if (audioPlayer == null) {
            LogHelper.d(TAG,"audioPlayer is null, create it");
            audioPlayer = new FordSyncAudioPlayer(this, featureManager, overrideStrings, teamHelper);
            LogHelper.d(TAG,"auidioPlayer created");
        }

        GameFlags game = syncFeed.getGame();
        // A final, a tie-breaker final and a tied final all count as ended. In each case the
        // player gets null and is stopped, and the display shows the "Ended" suffix instead of
        // starting playback.
        if (game.isGameFinal() || game.isGameFinalTieBreaker() || game.isGameFinalTied()) {
            LogHelper.d(TAG,"game ended, stop audio player, say 'ended'");
            audioPlayer.playFeed(null);
            audioPlayer.stopAudio();
            showAudioStatusMessage("Ended");
        }
        else {
            LogHelper.d(TAG,"calling audioPlayer playFeed");
            // The feed passed to the player is the one just stored in selectedSyncFeed.
            audioPlayer.playFeed(this.selectedSyncFeed);
        }
    }

    @Override
    public void clearLockScreen() {
        // getInstance is static, so the activity is told to exit only if one exists. The flag is
        // cleared either way.
        if (FordSyncLockScreenActivity.getInstance() != null)
            FordSyncLockScreenActivity.getInstance().exit();

        lockScreenUp = false;
    }

    public void createPlayPauseNextPrevCommands() {
        // All four commands share one PlayPauseCommandListener. The key string passed with each
        // ("play", "pause", "next", "prev") is the data that tells them apart.
        SyncCommandGrouper.SyncCommandGroup commands = getGrouper().createGroup("playPauseNextPrevCommands");

        PlayPauseCommandListener playPauseListener = new PlayPauseCommandListener(this);
        Vector<String> play_vrCommands = new Vector<String>();
        play_vrCommands.add("Play");
        play_vrCommands.add("Play Audio");
        // The Vector holds the voice phrases that trigger the command. The second argument is the
        // menu text.
        AddCommand addCommand = RPCRequestFactory.buildAddCommand(Integer.valueOf(0), "Play", play_vrCommands, Integer.valueOf(0));
        commands.addCommand(addCommand, "play", playPauseListener);

        Vector<String> pause_vrCommands = new Vector<String>();
        pause_vrCommands.add("Pause");
        pause_vrCommands.add("Pause Audio");
        AddCommand addCommand2 = RPCRequestFactory.buildAddCommand(Integer.valueOf(0), "Pause", pause_vrCommands, Integer.valueOf(0));
        commands.addCommand(addCommand2, "pause", playPauseListener);

        Vector<String> next_vrCommands = new Vector<String>();
        next_vrCommands.add("Next Feed");
        next_vrCommands.add("Next");
        AddCommand addCommand3 = RPCRequestFactory.buildAddCommand(Integer.valueOf(0), "Next", next_vrCommands, Integer.valueOf(0));
        commands.addCommand(addCommand3, "next", playPauseListener);

        Vector<String> prev_vrCommands = new Vector<String>();
        prev_vrCommands.add("Previous Feed");
        prev_vrCommands.add("Previous");
        AddCommand addCommand4 = RPCRequestFactory.buildAddCommand(Integer.valueOf(0), "Previous", prev_vrCommands, Integer.valueOf(0));
        commands.addCommand(addCommand4, "prev", playPauseListener);

        // The four commands are collected in the group and then pushed together.
        commands.pushCommands();
    }

    /**
     * Reads tmpGames rather than games because dataIsReady calls it before it replaces games.
     */
    public void createRotatingGamesChoiceSetCommands() throws SyncException {
        ArrayList<PerformInteraction> commands = new ArrayList<PerformInteraction>();
        List<Choice> choices = new ArrayList<Choice>();
        Vector<TTSChunk> ttsChunks = new Vector<TTSChunk>();

        // Each page of speech opens with a header chunk built from "Games For", the long date and
        // a "--" pause.
        StringBuffer buff = new StringBuffer("Games For");
        buff.append(FordSyncStringHelpers.getDateStringLong(scoreboardCalendar.getCalendar()));
        buff.append("--");

        ttsChunks.add(TTSChunkFactory.createChunk(SpeechCapabilities.TEXT, buff.toString()));

        for (int i = 0; i < tmpGames.size(); i++) {
            GameFlags game = tmpGames.get(i);

            Choice gameChoice = new Choice();

            // A game ID ending in "_2" gets " Game 2" appended, so two games between the same
            // teams on one day get different menu names.
            if (game.getGameId().endsWith("_2")) {
                gameChoice.setMenuName(game.getAwayTeamAbbreviation() + " @ " + game.getHomeTeamAbbreviation() + " Game 2");
            } else {
                gameChoice.setMenuName(game.getAwayTeamAbbreviation() + " @ " + game.getHomeTeamAbbreviation());
            }
            gameChoice.setVrCommands(FordSyncStringHelpers.getGameSynonyms(game));
            // The choice is wrapped together with its GameFlags so the listener can recover which
            // game was chosen.
            SyncChoiceDataModel choiceModel = new SyncChoiceDataModel(gameChoice, game);
            choices.add(choiceModel);


            // Each game's spoken summary is split by SyncUtil with a limit of 100 and added to the
            // current page's speech.
            ttsChunks.addAll(SyncUtil.getTTSChunksForLargeString(FordSyncStringHelpers.getGameString(game, true) + "--", 100));

            // one interaction per page of choiceSetCapacity games
            if ((i + 1) % choiceSetCapacity == 0 || i == tmpGames.size() - 1) {
                // Reached at i = 2, 5, 8 and so on, and at the last game. With 4 games and a
                // capacity of 3, pages close at i = 2 and i = 3, so the second page speaks one
                // game. Each page ends with the "say more" prompt.
                ttsChunks.add(TTSChunkFactory.createChunk(SpeechCapabilities.TEXT, "Say the game or team name for audio -- Say more for more games --"));


                Vector<Integer> choiceSetIdList = new Vector<Integer>();
                choiceSetIdList.add(Integer.valueOf(CHOICESET_INITIAL));
                // Every page points at the same CHOICESET_INITIAL set, so an answer on any page
                // can name any game of the day, not only the games spoken on that page.
                PerformInteraction peformInteraction = RPCRequestFactory.buildPerformInteraction(ttsChunks, "Games", choiceSetIdList, null, null, InteractionMode.BOTH, null, null, Integer.valueOf(0));
                commands.add(peformInteraction);

                // A fresh vector is needed so the next page starts empty. Reusing the old one
                // would repeat earlier games. After the last game no header is added, so the next
                // page's header comes only from the initial vector.
                ttsChunks = new Vector<TTSChunk>();
            }
        }

        Choice listChoice = new Choice();
        listChoice.setMenuName("List Games");
        Vector<String> listStrings = new Vector<String>();
        listStrings.add("List Games");
        listStrings.add("List");
        listStrings.add("Games");
        listChoice.setVrCommands(listStrings);
        // The string payloads "list" and "more" mark these as non-game choices, in place of a
        // GameFlags. They are added even when there are no games.
        SyncChoiceDataModel listChoiceModel = new SyncChoiceDataModel(listChoice, "list");
        choices.add(listChoiceModel);


        Choice moreChoice = new Choice();
        moreChoice.setMenuName("More Games");
        Vector<String> moreStrings = new Vector<String>();
        moreStrings.add("More Games");
        moreStrings.add("More");
        moreChoice.setVrCommands(moreStrings);
        SyncChoiceDataModel moreChoiceModel = new SyncChoiceDataModel(moreChoice, "more");
        choices.add(moreChoiceModel);

        // Any pages built from earlier data are discarded.
        this.gameInteractions = commands;

        SyncCommandGrouper.SyncCommandGroup commandGroup = getGrouper().createGroup("rotatingGames");
        RotatingGamesChoiceSetListener choiceSetListener = new RotatingGamesChoiceSetListener(this);
        // dataIsReady and playFeedForTeam look this group up again by the name "rotatingGames" to
        // push voice-only prompts against this choice set, so the names must stay in step.
        commandGroup.buildChoiceSetCommand(CHOICESET_INITIAL, choices, choiceSetListener);
        commandGroup.pushCommands();
    }

    /**
     * Registers one voice command per eligible team, with the TeamModel itself as the payload for
     * TeamCommandListener.
     */
    public void createTeamCommands() {
        SyncCommandGrouper.SyncCommandGroup commandGroup = getGrouper().createGroup("teamCommands");
        TeamCommandListener listener = new TeamCommandListener(this);
        TeamModel teams[] = getTeamModels();
        for (int i = 0; i < teams.length; i++) {
            TeamModel teamModel = teams[i];
            // A team is eligible if it is valid, its name is not "None" and _disabled is not "1".
            // createTeamsChoiceSet applies the same filter.
            if (teamModel.isValidTeam() && !teamModel._teamName.equals("None") && !teamModel._disabled.equals("1")) {
                String name = teamModel._teamName;
                // For the team whose ID is "119", the menu name is "LA " plus the short name
                // instead of the full team name.
                if (teamModel._teamId.equalsIgnoreCase("119"))
                    name = "LA " + teamModel._teamShortname;
                // The voice phrases come from the team's _syncSynonyms, not from its names.
                AddCommand addCommand = RPCRequestFactory.buildAddCommand(Integer.valueOf(0), name, teamModel._syncSynonyms, Integer.valueOf(0));
                commandGroup.addCommand(addCommand, teamModel, listener);
            }
        }
        commandGroup.pushCommands();
    }


    /**
     * Builds the CHOICESET_TEAMS choice set. The full and short team names are the voice patterns,
     * and the TeamModel is the payload.
     */
    public void createTeamsChoiceSet() {
        List<Choice> choices = new ArrayList<Choice>();

        TeamModel teams[] = getTeamModels();
        for (TeamModel teamModel : teams) {
            // Same eligibility filter as createTeamCommands. Ineligible teams are only logged.
            if (teamModel.isValidTeam() && !teamModel._teamName.equals("None") && !teamModel._disabled.equals("1")) {
                Choice teamChoice = new Choice();

                Vector<String> patterns = new Vector<String>();

                teamChoice.setMenuName(teamModel._teamName);
                patterns.add(teamModel._teamName);
                patterns.add(teamModel._teamShortname);
                teamChoice.setVrCommands(patterns);
                SyncChoiceDataModel choiceModel = new SyncChoiceDataModel(teamChoice, teamModel);
                choices.add(choiceModel);
            } else {
                LogHelper.d(TAG,"not a valid team");
            }
        }

        // The choice set is rebuilt on every data delivery because dataIsReady calls this each
        // time.
        SyncCommandGrouper.SyncCommandGroup commandGroup = getGrouper().createGroup("teamsCommandGroup");
        TeamsChoiceSetListener choiceSetListener = new TeamsChoiceSetListener(this);
        commandGroup.buildChoiceSetCommand(CHOICESET_TEAMS, choices, choiceSetListener);
        commandGroup.pushCommands();
    }

    @Override
    public void dataFailed() {
        LogHelper.d(TAG,"DATA FAILED");

        // Only the first load shows the error. Later failures leave the current display as it is.
        if (isFirstInitialization) {
            showMessage("Connection Error", "Retrying...");
        }
    }

    @Override
    public void dataIsReady(ArrayList<FordSyncFeed> feeds, ArrayList<ArrayList<FordSyncFeed>> feedsByGame, List<GameFlags> games) {
        // Synchronized on this, the same lock used by showMessage and showAudioStatusMessage, so
        // display updates from other threads wait until the rebuild finishes.
        synchronized (this) {
            LogHelper.d(TAG,"data is ready");

            // The new data is parked in the tmp fields first because the create methods below read
            // tmpGames.
            this.tmpFeeds = feeds;
            this.tmpFeedsByGame = feedsByGame;

            this.tmpGames = games;

            if (isFirstInitialization) {
                LogHelper.d(TAG,"first initialization");

                // The one-time setup runs in this order: the basic List Games and List Teams
                // commands, the button subscriptions, the play/pause/next/previous commands, then
                // the per-team commands.
                SyncCommandGrouper.SyncCommandGroup commandGroup = getGrouper().createGroup("basicCommands");

                GamesCommandListener commandListener = new GamesCommandListener(FordSyncProxyListener.this);
                Vector<String> vrCommands = new Vector<String>();
                vrCommands.add("List Games");
                vrCommands.add("List");
                vrCommands.add("Games");
                AddCommand addCommand = RPCRequestFactory.buildAddCommand(Integer.valueOf(0), "List Games", vrCommands, Integer.valueOf(0));
                // The key "games" identifies this command to GamesCommandListener. The "teams"
                // command below uses TeamsCommandListener.
                commandGroup.addCommand(addCommand, "games", commandListener);

                TeamsCommandListener teamsListener = new TeamsCommandListener(this);
                Vector<String> teamVrCommands = new Vector<String>();
                teamVrCommands.add("Teams");
                teamVrCommands.add("List Teams");
                AddCommand teamCommand = RPCRequestFactory.buildAddCommand(Integer.valueOf(0), "List Teams", teamVrCommands, Integer.valueOf(0));
                commandGroup.addCommand(teamCommand, "teams", teamsListener);

                commandGroup.pushCommands();

                subscribeButtons();

                createPlayPauseNextPrevCommands();

                createTeamCommands();
            }

            // The games and teams choice sets are rebuilt on every delivery. If building the games
            // set throws, the teams set is skipped for this round, but the new data is still
            // copied over below.
            try {
                createRotatingGamesChoiceSetCommands();

                createTeamsChoiceSet();
            } catch (SyncException e) {
                LogHelper.e(TAG,"cant create games commands", e);
            }


            // From here on, index-based lookups such as presets, seek and team searches use the
            // new lists.
            this.games = this.tmpGames;
            this.feedsByGame = this.tmpFeedsByGame;
            this.feeds = this.tmpFeeds;


            if (isFirstInitialization) {
                try {
                    LogHelper.d(TAG,"say list games");
                    // With games, the display shows the prompt and a voice-only interaction is
                    // pushed against the games choice set. With no games, the display shows "No
                    // Games" with the date and the same message is spoken.
                    if (FordSyncProxyListener.this.games.size() > 0) {
                        getProxy().show("Say List Games", "or a Team Name", TextAlignment.LEFT_ALIGNED, correlationID++);

                        PerformInteraction peformInteraction = RPCRequestFactory.buildPerformInteraction("Say list games or a team name to start.", "Say list games", Integer.valueOf(CHOICESET_INITIAL), Integer.valueOf(correlationID++));
                        peformInteraction.setInteractionMode(InteractionMode.VR_ONLY);
                        // The prompt goes through the "rotatingGames" group built just above, not
                        // straight to the proxy.
                        getGrouper().getGroup("rotatingGames").addCommand(peformInteraction);
                        getGrouper().getGroup("rotatingGames").pushCommands();

                    } else {
                        String prettyTime = DateUtil.getDisplayTime(scoreboardCalendar.getCalendar().toDateTimeAtCurrentTime(), "EEE, MMM d");
                        getProxy().show("No Games", "for " + prettyTime, TextAlignment.LEFT_ALIGNED, correlationID++);

                        Speak speak = RPCRequestFactory.buildSpeak("No games for today.", Integer.valueOf(correlationID++));
                        getProxy().sendRPCRequest(speak);
                    }
                } catch (SyncException e) {
                    LogHelper.e(TAG, "first initialization error", e);
                }
            } else if (selectedSyncFeed != null) {
                updateDisplayForCurrentlySelectedFeed();
            }


            // Cleared only after the whole pass, so button presses stay ignored until games has
            // been set.
            isFirstInitialization = false;
        }
    }

    /**
     * Returns false whenever favoriteTeams is null. Otherwise it checks the game's away team ID
     * against the favorite set.
     */
    public boolean gameAwayTeamIsFavorite(GameFlags game) {
        if (favoriteTeams == null)
            return false;

        return favoriteTeams.contains(game.getAwayTeamId());
    }

    public boolean gameHomeTeamIsFavorite(GameFlags game) {
        if (favoriteTeams == null)
            return false;

        return favoriteTeams.contains(game.getHomeTeamId());
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the positions in games where the team plays home or away, in list order. The list is
     * empty when the team has no game, and two teams meeting twice in a day yields two indexes.
     */
    public ArrayList<Integer> getGameIndexesForTeam(TeamModel team) {
        LogHelper.d(TAG,"getGameIndexesForTeam");

        ArrayList<Integer> ret = new ArrayList<Integer>();
        for (int i = 0; i < games.size(); i++) {
            GameFlags game = games.get(i);

            LogHelper.d(TAG,"game.getHomeTeamId()=" + game.getHomeTeamId() + " team = " + team._teamId);
            if (game.getHomeTeamId().equals(team._teamId) || game.getAwayTeamId().equals(team._teamId))
                ret.add(Integer.valueOf(i));
        }

        LogHelper.d(TAG,"getGqmeIndexesForTeam1");
        return ret;
    }

    public boolean getLockScreenStatus() {
        return lockScreenUp;
    }

    @Override
    public String getProxyName() {
        return "MLB.com At Bat";
    }

    /**
     * Returns null rather than throwing when gameIndex or feedIndex is past the end of feedsByGame
     * or of that game's feed list.
     */
    public FordSyncFeed getSyncFeedAtGameIndex(int gameIndex, int feedIndex) {

        if (gameIndex < feedsByGame.size()) {
            ArrayList<FordSyncFeed> feeds = feedsByGame.get(gameIndex);
            if (feedIndex < feeds.size()) {
                FordSyncFeed feed = feeds.get(feedIndex);
                return feed;
            }
        }
        return null;
    }

    /**
     * The team models are fetched from teamHelper once and then cached for the life of this
     * listener.
     */
    public TeamModel[] getTeamModels() {
        if (teamModels == null)
            teamModels = this.teamHelper.getTeamModels();

        return teamModels;
    }

    @Override
    public void onChangeRegistrationResponse(ChangeRegistrationResponse arg0) {
        // not used
    }

    /**
     * Runs in this order: a new calendar, the welcome speech, the loading display, a reset of
     * first-initialization, then the data request. The data arrives later through dataIsReady or
     * dataFailed. Any exception is logged, so setup can stop partway.
     */
    @Override
    public void onConnect() {

        LogHelper.d(TAG,"onconnect");
        try {
            scoreboardCalendar = new ScoreboardCalendarFactory().create();

            Speak speak = RPCRequestFactory.buildSpeak("Welcome to MLB.com At Bat", Integer.valueOf(correlationID++));
            getProxy().sendRPCRequest(speak);

            String prettyTime = DateUtil.getDisplayTime(scoreboardCalendar.getCalendar().toDateTimeAtStartOfDay(), "EEE, MMM d");
            getProxy().show("Loading Scoreboard", "for " + prettyTime, TextAlignment.LEFT_ALIGNED, correlationID++);

            // The flag is reset before makeRequest so a delivery for this connection takes the
            // first-initialization path and registers its commands again.
            isFirstInitialization = true;

            // A new FordSyncData per connection, with this listener as its receiver.
            syncData = new FordSyncData(this, featureManager, overrideStrings, teamHelper);
            syncData.makeRequest();

            AdobeTracker.getInstance().trackAction("MLB At Bat : Android : Ford Sync Connected");
        }
        catch(Exception e) {
            LogHelper.d(TAG, "error occoured" + e);
            LogHelper.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onDeleteFileResponse(DeleteFileResponse arg0) {
        // not used
    }

    @Override
    public void onDiagnosticMessageResponse(DiagnosticMessageResponse arg0) {
        // not used
    }

    @Override
    public void onEndAudioPassThruResponse(EndAudioPassThruResponse response) {
        // not used
    }

    @Override
    public void onError(String message, Exception e) {
        LogHelper.e(TAG,message, e);
    }

    @Override
    public void onGetDTCsResponse(GetDTCsResponse arg0) {
        // not used
    }

    @Override
    public void onGetVehicleDataResponse(GetVehicleDataResponse arg0) {
        // not used
    }

    @Override
    public void onListFilesResponse(ListFilesResponse arg0) {
        // not used
    }

    @Override
    public void onOnAudioPassThru(OnAudioPassThru arg0) {
        // not used
    }

    @Override
    public void onOnButtonPress(OnButtonPress press) {
        // Until the first data arrives, games is unset, so every button is ignored.
        if (isFirstInitialization)
            return;

        // OK toggles playback: it pauses and shows "Paused" if audio is playing, and otherwise
        // replays the selected feed. It does nothing if no feed is selected.
        if (press.getButtonName() == ButtonName.OK) {
            if (this.selectedSyncFeed != null) {
                if (audioPlayer != null && audioPlayer.isAudioAlreadyPlaying()) {
                    showAudioStatusMessage("Paused");
                    audioPlayer.stopAudio();
                } else {
                    attemptAudio(this.selectedSyncFeed);
                }
            }
        } else if (press.getButtonName().toString().contains("PRESET")) {
            // The number after "PRESET_" in the enum name is parsed, so PRESET_3 gives 3 and game
            // index 2.
            int preset = Integer.parseInt(press.getButtonName().toString().substring("PRESET_".length()));

            // PRESET_0 maps to the tenth game
            if (preset == 0)
                preset = 10;
            // PRESET_0 becomes 10 and therefore index 9. Presets beyond the number of games are
            // ignored.
            int gameIndex = preset - 1;
            if (gameIndex < games.size())
                playFavoriteFeedOrFirstForGameAtIndex(gameIndex, true);
        } else if (press.getButtonName() == ButtonName.TUNEUP) {
            // TUNEUP and TUNEDOWN move to the previous or next feed within the current game.
            // SEEKLEFT and SEEKRIGHT move to another game. All four take the delayed path.
            playPrevForCurrentGameDelay(true);
        } else if (press.getButtonName() == ButtonName.TUNEDOWN) {
            playNextForCurrentGameDelay(true);
        } else if (press.getButtonName() == ButtonName.SEEKLEFT) {
            playPrevGameDelay(true);
        } else if (press.getButtonName() == ButtonName.SEEKRIGHT) {
            playNextGameDelay(true);
        }
    }

    @Override
    public void onOnHashChange(OnHashChange response) {
        // not used
    }

    @Override
    public void onOnKeyboardInput(OnKeyboardInput arg0) {
        // not used
    }

    @Override
    public void onOnLanguageChange(OnLanguageChange arg0) {
        // not used
    }

    @Override
    public void onOnLockScreenNotification(OnLockScreenStatus arg0) {
        // not used
    }

    @Override
    public void onOnSystemRequest(OnSystemRequest arg0) {
        // not used
    }

    @Override
    public void onOnTouchEvent(OnTouchEvent arg0) {
        // not used
    }

    @Override
    public void onOnVehicleData(OnVehicleData arg0) {
        // not used
    }

    @Override
    public void onPerformAudioPassThruResponse(PerformAudioPassThruResponse response) {
        // not used
    }

    @Override
    public void onProxyClosed(String arg0, Exception e, SyncDisconnectedReason reason) {
        LogHelper.e(TAG,"ON PROXY CLOSED", e);
        stop();
    }

    @Override
    public void onReadDIDResponse(ReadDIDResponse arg0) {
        // not used
    }

    @Override
    public void onScrollableMessageResponse(ScrollableMessageResponse response) {
        // not used

    }

    @Override
    public void onSetAppIconResponse(SetAppIconResponse arg0) {
        // not used
    }

    @Override
    public void onSetDisplayLayoutResponse(SetDisplayLayoutResponse response) {
        // not used

    }

    @Override
    public void onSliderResponse(SliderResponse arg0) {
        // not used
    }

    /**
     * Stops the data source and the audio and sets both to null. The selection and the game lists
     * are kept.
     */
    @Override
    public void onStop() {
        LogHelper.d(TAG,"stop audio");
        if (syncData != null) {
            syncData.stop();
            syncData = null;
        }

        if (audioPlayer != null) {
            audioPlayer.stopAudio();
            audioPlayer = null;
        }
    }

    @Override
    public void onSubscribeVehicleDataResponse(SubscribeVehicleDataResponse arg0) {
        // not used
    }

    @Override
    public void onSystemRequestResponse(SystemRequestResponse arg0) {
        // not used
    }

    @Override
    public void onUnsubscribeVehicleDataResponse(UnsubscribeVehicleDataResponse arg0) {
        // not used
    }

    /**
     * Chooses the home feed unless the team is the away team. A team that is neither counts as
     * home. The first feed with a matching audio perspective wins, and if none matches, the game's
     * first feed is used.
     */
    public void playAudioForGameAtIndex(int gameIndex, TeamModel team) {
        LogHelper.d(TAG,"playAudioForGameAtIndex:" + gameIndex + " team=" + team._teamId);
        GameFlags game = games.get(gameIndex);
        LogHelper.d(TAG," game = " + game);
        boolean useHomeTeam = true;
        if (team._teamId.equals(game.getAwayTeamId()))
            useHomeTeam = false;

        LogHelper.d(TAG," 1");
        FordSyncFeed findsyncFeed = null;

        boolean feedFound = false;
        LogHelper.d(TAG," 2");
        // This local list shadows the feeds field and holds only this game's feeds.
        ArrayList<FordSyncFeed> feeds = feedsByGame.get(gameIndex);
        LogHelper.d(TAG," 3, feeds = " + feeds);
        for (int i = 0; i < feeds.size(); i++) {
            FordSyncFeed syncfeed = feeds.get(i);

            LogHelper.d(TAG," 4");
            if (useHomeTeam) {
                LogHelper.d(TAG," 4.1.0");
                if (syncfeed.getAudioFeed() != null && syncfeed.getAudioFeed().isHomeFeed()) {
                    LogHelper.d(TAG," 4.1.1");
                    findsyncFeed = syncfeed;
                    feedFound = true;
                    break;
                }
            } else {
                LogHelper.d(TAG," 4.2.0");
                LogHelper.d(TAG,"Audiofeed=" + syncfeed);
                LogHelper.d(TAG,"audioFeed.getAudioFeed()= " + syncfeed.getAudioFeed());
                if (syncfeed.getAudioFeed() != null && syncfeed.getAudioFeed().isAwayFeed()) {
                    LogHelper.d(TAG," 4.2.1");
                    LogHelper.d(TAG,"audioFeed.getAudioFeed().isAwayFeed= " + syncfeed.getAudioFeed().isAwayFeed());
                    findsyncFeed = syncfeed;
                    feedFound = true;
                    break;
                }
            }
        }
        LogHelper.d(TAG," feedfound=" + feedFound);
        LogHelper.d(TAG," 5");
        if (feedFound) {
            LogHelper.d(TAG," 6");
            selectFeed(findsyncFeed);
        } else {
            LogHelper.d(TAG," 7");
            selectFeed(feeds.get(0));
            LogHelper.d(TAG," 8");
        }
    }

    /**
     * The home team is checked first, so when both teams are favorites the home broadcast is
     * preferred. Without a matching feed, feed 0 is used.
     */
    public void playFavoriteFeedOrFirstForGameAtIndex(int gameIndex, boolean trackAction) {
        GameFlags game = games.get(gameIndex);

        boolean feedFound = false;
        int feedIndex = 0;
        if (gameHomeTeamIsFavorite(game)) {
            // The position found in the playable-feed list is used as a feed index into
            // feedsByGame, so the two lists must share their order.
            List<AudioFeed> audioFeeds = syncData.getPlayableAudioFeeds(game);
            for (int i = 0; i < audioFeeds.size(); i++) {
                if (audioFeeds.get(i).isHomeFeed()) {
                    feedFound = true;
                    feedIndex = i;
                    break;
                }
            }
        } else if (gameAwayTeamIsFavorite(game)) {
            List<AudioFeed> audioFeeds = syncData.getPlayableAudioFeeds(game);
            for (int i = 0; i < audioFeeds.size(); i++) {
                if (audioFeeds.get(i).isAwayFeed()) {
                    feedFound = true;
                    feedIndex = i;
                    break;
                }
            }
        }

        if (feedFound)
            selectFeed(this.getSyncFeedAtGameIndex(gameIndex, feedIndex), trackAction);
        else
            selectFeed(this.getSyncFeedAtGameIndex(gameIndex, 0), trackAction);
    }

    /**
     * With no game, a voice-only prompt is pushed against the games choice set. Otherwise only the
     * first game found is played, even if the team plays twice that day.
     */
    public void playFeedForTeam(TeamModel team) {
        LogHelper.d(TAG,"playFeedForTeam1");
        ArrayList<Integer> gameIndexes = getGameIndexesForTeam(team);
        LogHelper.d(TAG,"num games = " + gameIndexes.size());
        if (gameIndexes.size() == 0) {
            LogHelper.d(TAG,"no games");

            String message = "No Games for " + team._teamShortname + ", Say list games or a team name to continue.";
            PerformInteraction peformInteraction = RPCRequestFactory.buildPerformInteraction(message, "No Games, Say list games or a team name", Integer.valueOf(CHOICESET_INITIAL), Integer.valueOf(correlationID++));
            peformInteraction.setInteractionMode(InteractionMode.VR_ONLY);
            getGrouper().getGroup("rotatingGames").addCommand(peformInteraction);
            getGrouper().getGroup("rotatingGames").pushCommands();
        } else if (gameIndexes.size() > 0) {
            // here we directly play the first game
            LogHelper.d(TAG,"one game");
            playAudioForGameAtIndex(gameIndexes.get(0).intValue(), team);
            return;
        }
    }

    /**
     * Steps to the next feed of the selected game and wraps around. With 3 feeds, index 2 goes
     * back to 0.
     */
    public void playNextForCurrentGameDelay(boolean delay) {
        if (this.selectedSyncFeed == null)
            return;

        int gameIndex = this.selectedSyncFeed.getGameIndex();
        int feedIndex = this.selectedSyncFeed.getFeedIndex();

        feedIndex += 1;
        if (feedIndex >= feedsByGame.get(gameIndex).size()) {
            feedIndex = 0;
        }


        selectFeed(feedsByGame.get(gameIndex).get(feedIndex), delay);
    }

    /**
     * Steps to the next game and wraps from the last to index 0, then plays its favorite-team feed
     * or its first feed.
     */
    public void playNextGameDelay(boolean delay) {
        if (this.selectedSyncFeed == null)
            return;
        int gameIndex = this.selectedSyncFeed.getGameIndex();

        gameIndex += 1;
        if (gameIndex >= feedsByGame.size()) {
            gameIndex = 0;
        }
        playFavoriteFeedOrFirstForGameAtIndex(gameIndex, delay);
    }

    /**
     * Steps to the previous feed and wraps. With 3 feeds, index 0 goes to 2.
     */
    public void playPrevForCurrentGameDelay(boolean delay) {
        if (this.selectedSyncFeed == null)
            return;
        int gameIndex = this.selectedSyncFeed.getGameIndex();
        int feedIndex = this.selectedSyncFeed.getFeedIndex();

        feedIndex -= 1;
        if (feedIndex < 0) {
            feedIndex = feedsByGame.get(gameIndex).size() - 1;
        }


        selectFeed(feedsByGame.get(gameIndex).get(feedIndex), delay);
    }

    /**
     * Steps to the previous game and wraps from index 0 to the last game.
     */
    public void playPrevGameDelay(boolean delay) {
        if (this.selectedSyncFeed == null)
            return;
        int gameIndex = this.selectedSyncFeed.getGameIndex();

        gameIndex -= 1;
        if (gameIndex < 0) {
            gameIndex = feedsByGame.size() - 1;
        }

        playFavoriteFeedOrFirstForGameAtIndex(gameIndex, delay);
    }

    @Override
    public void putAppIconOnSync() {
        LogHelper.d(TAG,"putAppIconOnSync Called");
        // The file is marked persistent on the head unit, stored under APP_ICON_NAME and declared
        // as a PNG graphic.
        PutFile file = new PutFile();
        file.setSyncFileName(APP_ICON_NAME);
        file.setFileType(FileType.GRAPHIC_PNG);
        file.setPersistentFile(true);
        file.setCorrelationID(this.correlationID++);

        Bitmap bm = BitmapFactory.decodeResource(this.getContext().getResources(), 2130838074);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The image is encoded as PNG to match the GRAPHIC_PNG type declared above. The encoded
        // bytes become the upload's bulk data.
        bm.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] bArray = new byte[os.toByteArray().length];
        file.setBulkData(os.toByteArray());
        try {
            LogHelper.d(TAG,"Sending App Icon to SYNC");
            getProxy().sendRPCRequest(file);
        } catch (SyncException e) {
            LogHelper.d(TAG,"Got exception trying to send app icon");
        }
    }

    /**
     * Ignores feeds that have no game.
     */
    public void selectFeed(FordSyncFeed syncFeed) {
        LogHelper.d(TAG,"9");
        if (syncFeed.getGame() == null) {
            return;
        }

        LogHelper.d(TAG,"10");

        StringBuilder textToSpeak = new StringBuilder();
        LogHelper.d(TAG,"11");
        // The game summary is spoken only when nothing was selected before or when the game
        // changes, compared by gamePK.
        if (this.selectedSyncFeed == null || !this.selectedSyncFeed.getGame().getGamePK().equals(syncFeed.getGame().getGamePK())) {
            LogHelper.d(TAG,"11.1");
            textToSpeak.append(FordSyncStringHelpers.getGameString(syncFeed.getGame(), false));
            textToSpeak.append(" -- ");
        }


        String selectedStation = null;

        if (this.selectedSyncFeed != null && selectedSyncFeed.getAudioFeed() != null) {
            selectedStation = selectedSyncFeed.getAudioFeed().getStation();
        }

        // The station is spoken only when it differs from the previous one. Switching stations
        // within the same game speaks just the new station. An unchanged feed speaks an empty
        // string.
        if (syncFeed.getAudioFeed() != null && !syncFeed.getAudioFeed().getStation().equals(selectedStation)) {
            textToSpeak.append(FordSyncStringHelpers.getAudioStringForSpeech(syncFeed.getAudioFeed()));
        }


        // Set before showAudioStatusMessage so the display describes the new feed. The empty text
        // leaves out any status suffix.
        this.selectedSyncFeed = syncFeed;


        this.showAudioStatusMessage("");
        this.speakMessage(textToSpeak.toString());
        LogHelper.d(TAG,"13");
        // Cancels any selection task still pending from an earlier call.
        if (feedScheduler != null) {
            LogHelper.d(TAG,"13.1");
            feedScheduler.shutdownNow();
        }
        LogHelper.d(TAG,"14");

        this.selectedSyncFeed = syncFeed;

        // A new two-thread scheduler runs SelectFeedTask with zero delay. The task receives only
        // this listener, and the chosen feed is left in selectedSyncFeed.
        feedScheduler = Executors.newScheduledThreadPool(2);
        feedScheduler.schedule(new SelectFeedTask(this), 0, TimeUnit.SECONDS);
    }

    /**
     * With delay false, the feed is announced and selected right away on the caller's thread. With
     * delay true, any pending task is cancelled and DelayedSelectFeedTask receives the feed
     * itself, scheduled at zero seconds, so this call returns without announcing anything.
     */
    public void selectFeed(FordSyncFeed syncFeed, boolean delay) {
        if (!delay) {
            this.selectFeed(syncFeed);
        } else {
            if (feedScheduler != null)
                feedScheduler.shutdownNow();

            feedScheduler = Executors.newScheduledThreadPool(2);
            feedScheduler.schedule(new DelayedSelectFeedTask(this, syncFeed), 0, TimeUnit.SECONDS);
        }
    }

    /**
     * Points the head unit's app icon at the file uploaded under APP_ICON_NAME, so it assumes
     * putAppIconOnSync has run. A failure is only logged.
     */
    @Override
    public void setAppIcon() {
        try {
            LogHelper.d(TAG,"Inside onPutFileResponse");
            SetAppIcon msg = new SetAppIcon();
            msg.setSyncFileName(APP_ICON_NAME);
            msg.setCorrelationID(this.correlationID++);
            getProxy().sendRPCRequest(msg);
        } catch (SyncException e1) {
            LogHelper.d(TAG,"Failed to set an app icon " + e1.getMessage());
        }
    }

    /**
     * Line one is the short game string. Line two is the short audio string, with " - " and the
     * text appended when the text is not empty. For example, "Paused" shows the station followed
     * by " - Paused". With no selection, the display shows "No Games" and the stored status is
     * cleared.
     */
    public void showAudioStatusMessage(String text) {
        synchronized (this) {
            LogHelper.d(TAG,"UPDATE TEXT: " + text + " selectedSyncFeed=" + selectedSyncFeed);
            if (selectedSyncFeed == null) {
                this.audioStatusMessage = null;
                this.showMessage("No Games", "");
            } else {

                if (TextUtils.isEmpty(text))
                    this.showMessage(FordSyncStringHelpers.getGameStringShort(selectedSyncFeed.getGame(), true), FordSyncStringHelpers.getAudioStringShort(selectedSyncFeed.getAudioFeed()));
                else
                    this.showMessage(FordSyncStringHelpers.getGameStringShort(selectedSyncFeed.getGame(), true), FordSyncStringHelpers.getAudioStringShort(selectedSyncFeed.getAudioFeed()) + " - " + text);
                this.audioStatusMessage = text;

            }
        }
    }

    @Override
    public void showLockScreen() {
        LogHelper.d(TAG,"showLockScreen");
        LogHelper.d(TAG,"showLockScreen1");

        LogHelper.d(TAG,"showLockScreen2");
        // A new lock screen is started only when none exists. NEW_TASK is needed because the
        // context may not be an activity, and SINGLE_TOP with CLEAR_TOP reuses an existing
        // instance.
        if (FordSyncLockScreenActivity.getInstance() == null) {
            LogHelper.d(TAG,"showLockScreen3");
            Intent intent = new Intent(this.context, FordSyncLockScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(intent);
        }

        lockScreenUp = true;
    }

    /**
     * Any failure is printed and swallowed, so a failed display update never reaches the caller.
     */
    public void showMessage(String message1, String message2) {
        synchronized (this) {
            try {
                getProxy().show(message1, message2, TextAlignment.LEFT_ALIGNED, correlationID++);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures are swallowed. selectFeed may call this with an empty string when nothing changed.
     */
    public void speakMessage(String message) {
        try {
            Speak speak = RPCRequestFactory.buildSpeak(message, Integer.valueOf(correlationID++));
            getProxy().sendRPCRequest(speak);
        } catch (Exception e) { /* Nothing to do, just eat the exception */ }
    }

    /**
     * Subscribes every button that onOnButtonPress handles, including all ten presets. An
     * exception stops the remaining subscriptions.
     */
    public void subscribeButtons() {
        try {
            getProxy().subscribeButton(ButtonName.OK, correlationID++);
            getProxy().subscribeButton(ButtonName.SEEKLEFT, correlationID++);
            getProxy().subscribeButton(ButtonName.SEEKRIGHT, correlationID++);
            getProxy().subscribeButton(ButtonName.TUNEUP, correlationID++);
            getProxy().subscribeButton(ButtonName.TUNEDOWN, correlationID++);
            getProxy().subscribeButton(ButtonName.PRESET_1, correlationID++);
            getProxy().subscribeButton(ButtonName.PRESET_2, correlationID++);
            getProxy().subscribeButton(ButtonName.PRESET_3, correlationID++);
            getProxy().subscribeButton(ButtonName.PRESET_4, correlationID++);
            getProxy().subscribeButton(ButtonName.PRESET_5, correlationID++);
            getProxy().subscribeButton(ButtonName.PRESET_6, correlationID++);
            getProxy().subscribeButton(ButtonName.PRESET_7, correlationID++);
            getProxy().subscribeButton(ButtonName.PRESET_8, correlationID++);
            getProxy().subscribeButton(ButtonName.PRESET_9, correlationID++);
            getProxy().subscribeButton(ButtonName.PRESET_0, correlationID++);
        } catch (SyncException e2) {
        }
    }

    /**
     * Runs after a refresh. It finds the fresh feed for the selected game by gameId and makes it
     * the selection so the display shows current game state. When the audio matches by station and
     * perspective, the earlier status suffix is kept.
     */
    public void updateDisplayForCurrentlySelectedFeed() {
        for (int i = 0; i < feeds.size(); i++) {
            FordSyncFeed testFeed = feeds.get(i);
            if (testFeed.getGame().getGameId().equals(selectedSyncFeed.getGame().getGameId())) {

                // If the selection had no audio feed, every feed of that game matches and the last
                // one in the list wins, because the loop does not stop. Its status suffix is
                // cleared.
                if (selectedSyncFeed.getAudioFeed() == null) {
                    this.selectedSyncFeed = testFeed;
                    showAudioStatusMessage("");
                } else if (selectedSyncFeed.getAudioFeed().hasSameStationAndPerspective(testFeed.getAudioFeed())) {
                    this.selectedSyncFeed = testFeed;
                    showAudioStatusMessage(this.audioStatusMessage);
                }
            }
        }
    }

}
